package com.belretor.oden.dxyled_telink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cloudstub.CloudServer;

/**
 * Runs the app under Robolectric the way Android would: the manifest's launcher activity first,
 * then every activity and service that the app starts, with the main looper and the app's
 * background threads given time to run.
 */
public class AppHarness {
    public final Application app = RuntimeEnvironment.getApplication();
    public final CloudServer cloud = new CloudServer();
    public final List<Service> services = new ArrayList<>();
    public Activity current;
    private boolean cloudStarted;

    /** Starts the cloud replacement on this machine and points the app's HTTP at it. */
    public AppHarness withCloud() throws Exception {
        cloud.start(0);
        cloud.useAsProxy();
        cloudStarted = true;
        return this;
    }

    public void stop() {
        if (cloudStarted) {
            cloud.stop();
        }
    }

    /** Starts the launcher activity from the manifest and follows the app for the given time. */
    public Activity launch(long millis) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        current = start(launch);
        return run(millis);
    }

    /** Lets the app run for about the given time, starting what it asks Android to start. */
    public Activity run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                services.add(startService(service));
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null) { // the others are for other apps
                    current = start(next);
                }
                continue;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return current;
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private Service startService(Intent intent) throws Exception {
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /** The texts of the visible TextViews (buttons included) under a view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
