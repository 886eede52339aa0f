package com.belretor.oden.dxyled_telink;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as Android would (see README): the cloud replacement and two lamp stand-ins, the
 * launcher activity through the splash to the home screen; prints what the screen shows and saves
 * a PNG of it as target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHarness harness = new AppHarness().withCloud();
        try {
            harness.useMesh("homeMesh");
            harness.addLamp("A4:C1:38:00:01:11", "homeMesh", "123", "Lamp1");
            harness.addLamp("A4:C1:38:00:01:22", "homeMesh", "123", "Lamp2");
            harness.launch(4000);
            for (int i = 0; i < 100 && harness.connectedLamp() == null; i++) {
                harness.run(100); // until the app has found the lamps and logged in to one
            }
            harness.run(1000);
            View screen = harness.current.getWindow().getDecorView();
            System.out.println("Showing: " + harness.current.getClass().getName());
            System.out.println("Texts: " + AppHarness.visibleTexts(screen));
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved: target/start.png");
        } finally {
            harness.stop();
        }
    }
}
