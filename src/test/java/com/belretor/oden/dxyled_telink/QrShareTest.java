/*
 * Robolectric tests that drive the app through AppHarness to check two things: sharing the mesh as
 * a QR code, and importing a mesh by scanning one. The sharing tests put the mesh name, id and
 * right into AppPrefs and open a share screen, either from the home screen's popup or directly.
 * They then read the QR text back by decoding the shown bitmap with zxing. The scanning tests draw
 * a QR code into a built NV21 camera frame and feed it to the capture screen's preview callback.
 * They hand the capture result back to the home screen, then check the prefs, the group table, the
 * cloud bindings and the connected lamp.
 */
package com.belretor.oden.dxyled_telink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Rect;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.Activity.BlesDeviceActivity_;
import com.belretor.oden.dxyled_telink.app.Activity.MyCaptureActivity;
import com.belretor.oden.dxyled_telink.app.Activity.ShareQrActivity_;
import com.belretor.oden.dxyled_telink.app.Activity.ShareQrsActivity_;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.core.BleInMeshManager;
import com.belretor.oden.dxyled_telink.model.QrModule.QrShareItem;
import com.belretor.oden.dxyled_telink.model.sqltab.BleGroupTab;
import com.belretor.oden.dxyled_telink.model.sqltab.BleInMeshTab;
import com.belretor.oden.leoled.R;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cloudstub.CloudServer;

import lampstub.LampStandIn;

/** Issue 13: share the mesh as a QR code, and import a mesh by scanning one. */
@RunWith(RobolectricTestRunner.class)
public class QrShareTest {
    /**
     * JUnit 4 makes a new instance for each test method, so every test gets its own harness, and
     * prefs bound to that harness's application.
     */
    private final AppHarness harness = new AppHarness();
    private final AppPrefs prefs = new AppPrefs(harness.app);

    @Before
    public void setUp() {
        BleInMeshManager.tabs = null; // the lamp list is cached statically; reload it from this test's database
    }

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so the harness is always stopped.
        harness.stop();
    }

    /** Starts the app to the home screen, taps a button of its share popup and returns the home screen. */
    private Activity sharePopupButton(int button) throws Exception {
        // The cloud is enabled before launch so the home screen can log in and sync.
        harness.withCloud().launch(1500);
        harness.current.findViewById(R.id.img_search).performClick();
        // The home screen is captured before the popup tap, so the wait below can tell when
        // another screen has come on top.
        Activity home = harness.current;
        // The popup is the latest PopupWindow Robolectric recorded for the application; the
        // requested button is looked up inside its content view.
        shadowOf(harness.app).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        harness.waitFor(() -> harness.current != home);
        return home;
    }

    /** The text of the QR code an ImageView shows, read with zxing. */
    private static String qrText(Activity activity, int imageId) throws Exception {
        // Requires the ImageView to hold a BitmapDrawable; with no drawable this line fails, which
        // is why the no-mesh test checks getDrawable() directly instead.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(imageId)).getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the pixels as ARGB ints, row-major with a stride of w, which is the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // RGBLuminanceSource turns the pixels into luminance, HybridBinarizer thresholds them to
        // black and white, and QRCodeReader decodes the result; decode throws if no code is found,
        // which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void shareMeshShowsQrOfMeshNameAndId() throws Exception {
        prefs.userMeshName().put("Mesh012345");
        prefs.userMeshNameId().put("02:00:00:00:00:00");
        sharePopupButton(R.id.btn_camera);
        assertEquals(ShareQrActivity_.class, harness.current.getClass());
        // The JSON must match exactly, including key order: meshName before userId.
        assertEquals("{\"meshName\":\"Mesh012345\",\"userId\":\"02:00:00:00:00:00\"}", qrText(harness.current, R.id.qrImage));
    }

    @Test
    public void shareWithoutMeshSaysNoLampAdded() throws Exception {
        // No mesh name is stored in prefs here, so the share screen has nothing to encode.
        sharePopupButton(R.id.btn_camera);
        assertEquals(ShareQrActivity_.class, harness.current.getClass());
        TextView text = harness.current.findViewById(R.id.noLedText);
        assertEquals(harness.app.getString(R.string.no_add_led), text.getText().toString());
        assertNull(((ImageView) harness.current.findViewById(R.id.qrImage)).getDrawable());
    }

    /** The cloud holds a lamp of mesh Mesh012345 in a group. */
    private void cloudLamp(String address, String name, int group, String groupName) {
        // Builds the cloud's record of a lamp: the lamp is keyed by its address in the mesh's
        // members, and its groups map holds the group index and name.
        CloudServer.Member lamp = new CloudServer.Member();
        lamp.lampName = name;
        lamp.groups.put(group, groupName);
        harness.cloud.mesh("Mesh012345").members.put(address, lamp);
        harness.cloud.mesh("Mesh012345").handleCount = 1;
    }

    /**
     * The right argument goes into prefs and shows up as the "right" field of the shared codes (0
     * all, 1 group, 2 lamp); it also decides which share tabs are visible.
     */
    private Activity startShareQrs(int right) throws Exception {
        prefs.userMeshName().put("Mesh012345");
        prefs.userRight().put(right);
        cloudLamp("A4:C1:38:00:01:11", "Lamp1", 3, "Hall");
        if (right == 2) { // the sync stores no groups for this right: the lamp is one the phone already knew
            new BleInMeshTab("Lamp1", "A4:C1:38:00:01:11").save();
        }
        harness.withCloud().launch(1500);
        // Waits until the cloud has answered "getSync" and the lamp row exists locally, so the
        // share screen's lists are filled when it opens.
        harness.waitFor(() -> harness.cloud.requests.contains("getSync") && BleInMeshTab.getByAddr("A4:C1:38:00:01:11") != null);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an activity.
        harness.app.startActivity(new Intent(harness.app, ShareQrsActivity_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        harness.waitFor(() -> harness.current instanceof ShareQrsActivity_);
        return harness.current;
    }

    /** Taps a view of the screen, then lets the app run. */
    private void tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        harness.run(100);
    }

    /** Taps the first row of the list in the tab that is shown. */
    private void tapFirstRow(Activity share) throws Exception {
        ViewGroup tabs = share.findViewById(R.id.fragcontent);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The tabs share one container; only the visible child that holds a list is tapped, so
            // the row comes from the tab the user sees.
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE && tabs.getChildAt(i).findViewById(R.id.mRecyclerView) != null) {
                RecyclerView list = tabs.getChildAt(i).findViewById(R.id.mRecyclerView);
                // Requires the list to be laid out with at least one row; otherwise the view
                // holder is null and the test fails here.
                list.findViewHolderForAdapterPosition(0).itemView.performClick();
            }
        }
        harness.run(100);
    }

    private String toastAfterShare(Activity share) throws Exception {
        // Cleared first, so a tap that shows no toast returns null rather than some earlier
        // toast's text.
        ShadowToast.reset();
        tap(share, R.id.btn_ok);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void shareAllGroupsOrLamps() throws Exception {
        Activity share = startShareQrs(0);
        String choose = harness.app.getString(R.string.Please_choose);
        // Right 0 starts on the share-all tab, so the code holds only the right and the mesh name.
        assertEquals("{\"right\":0,\"meshName\":\"Mesh012345\"}", qrText(share, R.id.img_qr));
        tap(share, R.id.rl_share_group);
        // Pressing OK on the group tab before choosing a group only shows the "Please choose"
        // toast.
        assertEquals(choose, toastAfterShare(share));
        tapFirstRow(share);
        tap(share, R.id.btn_ok);
        // The first group row is group 3 ("Hall"); its index appears as the string "3", and the
        // right becomes 1.
        assertEquals("{\"right\":1,\"meshName\":\"Mesh012345\",\"group\":\"3\"}", qrText(share, R.id.img_qr));
        tap(share, R.id.rl_share_group); // sharing left the group tab, which dropped its choice
        assertEquals(choose, toastAfterShare(share));
        tap(share, R.id.rl_share_lamps);
        tapFirstRow(share);
        tap(share, R.id.rl_share_group); // leaving the lamp tab drops its choice
        tap(share, R.id.rl_share_lamps);
        assertEquals(choose, toastAfterShare(share));
        tapFirstRow(share);
        tap(share, R.id.btn_ok);
        // The lamp share carries right 2 and the lamp's address under "light".
        assertEquals("{\"right\":2,\"meshName\":\"Mesh012345\",\"light\":\"A4:C1:38:00:01:11\"}", qrText(share, R.id.img_qr));
    }

    @Test
    public void lampRightShowsOnlyTheLampTab() throws Exception {
        Activity share = startShareQrs(2);
        // With right 2, the all and group tabs are GONE, so tapFirstRow can only reach the lamp
        // list.
        assertEquals(View.GONE, share.findViewById(R.id.rl_share_all).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.rl_share_group).getVisibility());
        tapFirstRow(share);
        tap(share, R.id.btn_ok);
        assertEquals("{\"right\":2,\"meshName\":\"Mesh012345\",\"light\":\"A4:C1:38:00:01:11\"}", qrText(share, R.id.img_qr));
    }

    /** An NV21 preview frame (width x height) showing text as a QR code inside the scan window, which is in the frame rotated 90 degrees. */
    private static byte[] previewFrame(String text, int width, int height, Rect window) throws Exception {
        // The code is drawn 20 pixels smaller than the window's shorter side; the -10 offsets
        // below leave a 10-pixel quiet margin on each side of it.
        int side = Math.min(window.width(), window.height()) - 20;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // An NV21 frame is a width*height luminance plane followed by half as many bytes of
        // chroma; only the luminance plane is written.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Worked example: with height 480 and a window at left 100, top 50, the frame
                // pixel x=60, y=369 gives rx = 479-369-100-10 = 0 and ry = 60-50-10 = 0, which is
                // the code's top-left module.
                int rx = height - 1 - y - window.left - 10; // where DecodeHandler's rotation puts this pixel
                int ry = x - window.top - 10;
                boolean dark = rx >= 0 && ry >= 0 && rx < side && ry < side && qr.get(rx, ry);
                // Dark modules become luminance 0 and everything else 255.
                frame[x + y * width] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** Scans a code from the home screen's share popup (the user allows the camera), back on the home screen. */
    private Activity scan(String code) throws Exception {
        Activity home = sharePopupButton(R.id.btn_photo);
        MyCaptureActivity capture = (MyCaptureActivity) harness.current;
        // surfaceCreated is called directly with the preview's holder, so the screen reaches the
        // point where it would open the camera; the next line checks that it waits for permission
        // first.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.capture_preview)).getHolder());
        assertFalse("no camera before it is allowed", capture.getCameraManager().isOpen());
        harness.allowPermissions();
        // The camera manager keeps its Camera in a private field, so it is read by reflection; its
        // shadow can then deliver a preview frame.
        Field cameraField = capture.getCameraManager().getClass().getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(capture.getCameraManager());
        Camera.Size size = capture.getCameraManager().getPreviewSize();
        // The frame is built at the camera's preview size, with the code placed inside the capture
        // screen's crop rectangle so the decoder finds it.
        shadowOf(camera).invokePreviewCallback(previewFrame(code, size.width, size.height, capture.getCropRect()));
        harness.waitFor(capture::isFinishing);
        // The capture screen finishes with the scanned text as the "result" extra.
        assertEquals(code, shadowOf(capture).getResultIntent().getStringExtra("result"));
        // The capture result is delivered to the home screen, which is where the import happens.
        harness.returnTo(home, capture);
        return home;
    }

    @Test
    public void scanImportsMeshBindsAndReconnects() throws Exception {
        prefs.userMeshName().put("OldMesh123");
        // A group is saved under the old mesh so the test can check that the import clears it.
        new BleGroupTab("Hall", 3, "OldMesh123").save();
        LampStandIn lamp = harness.addLamp("A4:C1:38:00:01:11", "Mesh012345", "123", "Lamp1");
        scan(new Gson().toJson(new QrShareItem("Mesh012345", "someone")));
        assertEquals("Mesh012345", prefs.userMeshName().get());
        assertEquals(0, (int) prefs.userRight().get());
        // The import replaces the mesh name, resets the right to 0 and removes every stored group.
        assertTrue(BleGroupTab.getAll().isEmpty());
        harness.waitFor(() -> harness.cloud.bindings.containsValue("Mesh012345"));
        // The app then binds the new mesh in the cloud and connects to the lamp added to
        // Mesh012345.
        harness.waitFor(() -> harness.connectedLamp() == lamp);
    }

    @Test
    public void scannedGroupShareSyncsOnlyThoseGroupsAndForbidsEdits() throws Exception {
        prefs.userMeshName().put("OldMesh123");
        cloudLamp("A4:C1:38:00:01:11", "Lamp1", 5, "Hall");
        cloudLamp("A4:C1:38:00:01:22", "Lamp2", 7, "Den");
        // This code shares only group 5, so only that group is synced: Den (group 7) must not be
        // stored.
        Activity home = scan("{\"right\":1,\"meshName\":\"Mesh012345\",\"group\":\"5\"}");
        harness.waitFor(() -> BleGroupTab.getByGroupIndex(5) != null);
        assertEquals(1, (int) prefs.userRight().get());
        assertEquals(1, BleGroupTab.getAll().size());
        AdapterView<?> grid = home.findViewById(R.id.gride);
        // With right 1, tapping the grid's last cell only shows the no_enough_permission toast.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        assertEquals(home.getString(R.string.no_enough_permission), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The edit button of the first cell's long-press menu is refused the same way.
        harness.longPress(grid, 0).findViewById(R.id.rl_edit).performClick();
        assertEquals(home.getString(R.string.no_enough_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedTextWithoutTenCharacterMeshIsIgnored() throws Exception {
        prefs.userMeshName().put("OldMesh123");
        Activity home = sharePopupButton(R.id.btn_photo);
        // "Short" is five characters, not ten, so it is not accepted as a mesh name.
        Intent result = new Intent().putExtra("result", new Gson().toJson(new QrShareItem("Short", "someone")));
        // The result goes straight to the home screen, with the capture screen's intent as the
        // request, so no camera frame is needed.
        shadowOf(home).receiveResult(harness.current.getIntent(), Activity.RESULT_OK, result);
        harness.run(300);
        assertEquals("OldMesh123", prefs.userMeshName().get());
        // Nothing is bound in the cloud under the rejected name.
        assertFalse(harness.cloud.bindings.containsValue("Short"));
    }
}
