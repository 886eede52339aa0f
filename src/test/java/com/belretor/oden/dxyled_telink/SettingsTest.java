/*
 * Drives the lights screen's settings tab end to end under Robolectric, with an in-process lamp
 * and cloud supplied through AppHarness. setUp puts one lamp in mesh "homeMesh" and in a cloud
 * group "Kitchen", then launches the app with the cloud. It waits until home lists the group and a
 * lamp is connected. Each test then calls openSettings to reach the tab and tapRow to press a
 * numbered row of the settings list. Outcomes are read from Robolectric's shadow dialog and toast
 * records, while the harness's run and waitFor advance the main looper until a condition holds.
 * tearDown stops the harness after every test.
 */
package com.belretor.oden.dxyled_telink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.Activity.BleLightsActivity_;
import com.belretor.oden.dxyled_telink.app.fragment.SettingFragment_;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.TreeNode;
import com.belretor.oden.dxyled_telink.model.BlesItem;
import com.belretor.oden.dxyled_telink.model.sqltab.BleGroupTab;
import com.belretor.oden.dxyled_telink.model.sqltab.BleMemberTab;
import com.belretor.oden.leoled.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import cloudstub.CloudServer;
import lampstub.LampStandIn;

/** Issue 11: the settings tab (rename, about, app update, firmware upgrade) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The lamp's MAC; the cloud keys its members by BleUtils.formatMacAddress of it, which is why
     * the rename test converts it before the lookup.
     */
    private static final String MAC = "A4:C1:38:00:01:11";
    private final AppHarness harness = new AppHarness();
    private LampStandIn lamp;

    @Before
    public void setUp() throws Exception {
        harness.useMesh("homeMesh");
        // The LampStandIn object is kept so tests can read the lamp's name, firmware and packet
        // counters directly instead of through the app.
        lamp = harness.addLamp(MAC, "homeMesh", "123", "Lamp1");
        harness.cloudGroup(1, "Kitchen", lamp);
        harness.withCloud().launch(500);
        // Both the group label and a connected lamp are required, so no test begins before the app
        // can actually send to the lamp.
        harness.waitFor("home lists the group, logged in", () -> {
            java.util.List<String> texts = AppHarness.visibleTexts(harness.current.getWindow().getDecorView());
            return texts.contains("Kitchen") && harness.connectedLamp() != null;
        });
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void renameReachesLampTablesTitleAndCloud() throws Exception {
        // Rows as the tests use them: 1 renames, 2 checks for updates, 3 opens About.
        openSettings("Lamp1");
        tapRow(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = dialog.findViewById(R.id.edt_input);
        // OK with the input still empty must be refused: the dialog stays showing and a toast asks
        // for a name.
        dialog.findViewById(R.id.tv_ok).performClick();
        harness.run(100);
        assertTrue("empty name keeps the dialog", dialog.isShowing());
        assertEquals(harness.app.getString(R.string.please_input_name), ShadowToast.getTextOfLatestToast());

        input.setText("Desk");
        dialog.findViewById(R.id.tv_ok).performClick();
        // Polling lamp.name shows the new name reached the lamp over the mesh, not just the
        // screen.
        harness.waitFor("lamp renamed", () -> "Desk".equals(lamp.name));
        assertFalse(dialog.isShowing());
        assertEquals("Desk", ((TextView) harness.current.findViewById(R.id.tv_title)).getText().toString());
        String addr = BleUtils.formatMacAddress(MAC);
        // Every local member row under every group must carry the new name, and the count of
        // exactly one also shows the rename updated the existing row rather than adding a second
        // one.
        int members = 0;
        for (BleGroupTab group : BleGroupTab.getAll()) {
            for (BleMemberTab row : BleMemberTab.getByMemberId(group.getId())) {
                assertEquals("Desk", row.getBleName());
                members++;
            }
        }
        assertEquals(1, members);
        // The cloud member is looked up once and its lampName polled, since the cloud copy is
        // awaited separately from the lamp's.
        CloudServer.Member member = harness.cloud.mesh("homeMesh").members.get(addr);
        harness.waitFor("cloud renamed", () -> "Desk".equals(member.lampName));
    }

    @Test
    public void renameIsRefusedForAGroup() throws Exception {
        openSettings("Kitchen");
        // The latest dialog is remembered before the tap, so assertSame proves that tapping rename
        // on a group opened no new dialog and only showed the toast.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tapRow(1);
        assertEquals(harness.app.getString(R.string.please_switch_to_single), ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aboutOpensAndListShowsAppVersion() throws Exception {
        openSettings("Lamp1");
        tapRow(3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(harness.app.getString(R.string.about), shadowOf(dialog).getTitle().toString());
        // The expected version comes from the package manager, so the assertion follows whatever
        // versionName the build declares; row 2 is where the list displays it.
        String version = harness.app.getPackageManager().getPackageInfo(harness.app.getPackageName(), 0).versionName;
        assertNotNull(version);
        View row = settingRow(2);
        assertEquals(version, ((TextView) row.findViewById(R.id.ItemTitle2)).getText().toString());
    }

    @Test
    public void newAppVersionIsDownloadedAndInstallAsked() throws Exception {
        openSettings("Lamp1");
        tapRow(2);
        // The check-updates row opens a chooser; rl_app_upgrade is the app-upgrade choice and
        // rl_ota_upgrade the firmware one.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_app_upgrade).performClick();
        AlertDialog found = waitForDialog(R.string.Found_new_version);
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        // Not harness.run: it drops intents for other apps. The download thread needs real time.
        for (long end = System.currentTimeMillis() + 20000; install == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            install = shadowOf(harness.app).getNextStartedActivity();
            if (install == null) Thread.sleep(20);
        }
        assertNotNull(install);
        // The install request must be an ACTION_VIEW for an APK whose path points at the
        // downloaded file, with the exact size the cloud served.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("MeshLed_50.apk", apk.getName());
        assertEquals(4096, apk.length());
        assertTrue(harness.cloud.requests.contains("passivityDownAndroidApp"));
    }

    @Test
    public void upToDateAppShowsNewestVersion() throws Exception {
        // Lowering the cloud's advertised android_build to 49 makes the check report the installed
        // app as newest, so only the toast appears.
        harness.cloud.updates.setProperty("android_build", "49");
        openSettings("Lamp1");
        tapRow(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_app_upgrade).performClick();
        String newest = harness.app.getString(R.string.is_newest_version);
        harness.waitFor("newest version toast", () -> newest.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void firmwareUpgradeSendsTheImageToTheLamp() throws Exception {
        openSettings("Lamp1");
        startFirmwareUpgrade();
        harness.waitFor("firmware in the lamp", () -> lamp.firmware != null);
        // The saved image is read back from external storage so the bytes the lamp received can be
        // compared with the file the app downloaded.
        File bin = new File(Environment.getExternalStorageDirectory(), "MeshLedDownload/MeshLed_lamp_2.bin");
        byte[] image = Files.readAllBytes(bin.toPath());
        assertEquals(2048, image.length);
        assertArrayEquals(image, lamp.firmware);
        // No bad OTA packets means the lamp rejected none of the transferred chunks.
        assertEquals(0, lamp.badOtaPackets);
        String success = harness.app.getString(R.string.upgrade_success);
        harness.waitFor("success shown", () -> ShadowToast.showedToast(success));
        // The progress dialog is still the latest after success; progress equal to max shows it
        // ran to the end.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(128, progress.getMax());
        assertEquals(128, progress.getProgress());
    }

    @Test
    public void firmwareNoNewerThanTheAppsBuildIsNotOffered() throws Exception {
        // A bin_build of "0" makes the cloud's firmware no newer than the app's, so no
        // found-firmware dialog may appear.
        harness.cloud.updates.setProperty("bin_build", "0");
        openSettings("Lamp1");
        checkFirmware();
        // Waiting for the "bin" request first proves the check really ran; the extra second gives
        // a late dialog time to show before the absence is asserted.
        harness.waitFor("firmware asked", () -> harness.cloud.requests.contains("bin"));
        harness.run(1000);
        String found = harness.app.getString(R.string.Found_new_firmware);
        Dialog latest = ShadowDialog.getLatestDialog();
        // Fails only when the newest dialog is a showing AlertDialog whose title starts with the
        // found-firmware text.
        assertFalse(latest instanceof AlertDialog && latest.isShowing()
                && shadowOf((AlertDialog) latest).getTitle().toString().startsWith(found));
    }

    @Test
    public void failedFirmwareDownloadClosesItsProgress() throws Exception {
        openSettings("Lamp1");
        checkFirmware();
        AlertDialog found = waitForDialog(R.string.Found_new_firmware);
        harness.cloud.stop(); // the network is gone when the download starts
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's progress dialog be created and shown before it is captured.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        harness.waitFor("progress closed", () -> !progress.isShowing());
        // The failed download must leave the lamp without any firmware.
        assertEquals(null, lamp.firmware);
    }

    @Test
    public void secondUpgradeThatLosesTheLinkIsReportedAsFailed() throws Exception {
        openSettings("Lamp1");
        startFirmwareUpgrade();
        String success = harness.app.getString(R.string.upgrade_success);
        harness.waitFor("first upgrade done", () -> ShadowToast.showedToast(success));
        ShadowDialog.getLatestDialog().cancel(); // the user closes it
        harness.run(200);
        // The device comes from the same adapter the app uses, so its shadow GATTs are the app's
        // own connections.
        BluetoothDevice device = ((BluetoothManager) harness.app.getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter().getRemoteDevice(MAC);
        harness.app.registerReceiver(new BroadcastReceiver() { // the link is lost as the second upgrade starts
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every GATT open to this device reports a disconnection for the lamp's MAC, so
                // the app sees the link drop as the upgrade starts.
                for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
                    shadowOf(gatt).notifyDisconnection(MAC);
                }
            }
        }, new IntentFilter("ACTION_START_OTA"));
        startFirmwareUpgrade();
        String failed = harness.app.getString(R.string.ota_upgrade_fail);
        harness.waitFor("failure shown", () -> ShadowToast.showedToast(failed));
    }

    @Test
    public void repeatedUpgradeStartLeavesOneProgressToClose() throws Exception {
        openSettings("Lamp1");
        harness.app.registerReceiver(new BroadcastReceiver() { // the start broadcast arrives twice
            // The flag limits the re-send to once; the receiver hears its own broadcast, so
            // without it the loop would never end.
            private boolean repeated;
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!repeated) {
                    repeated = true;
                    // A copy of the received intent is broadcast, making the app get the start
                    // signal twice.
                    context.sendBroadcast(new Intent(intent));
                }
            }
        }, new IntentFilter("ACTION_START_OTA"));
        startFirmwareUpgrade();
        String success = harness.app.getString(R.string.upgrade_success);
        harness.waitFor("success shown", () -> ShadowToast.showedToast(success));
        // Exactly one ProgressDialog may still be showing, so the doubled start must not leave a
        // second, orphaned progress open.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()).count());
    }

    // ---- the user's steps

    /** Settings "check updates" -> firmware -> upgrade on the dialog that found a new one. */
    private void startFirmwareUpgrade() throws Exception {
        checkFirmware();
        // The confirm dialog exists only after the cloud replies, so waitForDialog blocks until it
        // shows before its positive button is pressed.
        waitForDialog(R.string.Found_new_firmware).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Settings "check updates" -> firmware: asks the cloud for a newer firmware. */
    private void checkFirmware() throws Exception {
        tapRow(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ota_upgrade).performClick();
    }

    /** Opens the group from the home grid, picks the target in the drawer, then the settings tab. */
    private void openSettings(String target) throws Exception {
        AdapterView<?> grid = harness.current.findViewById(R.id.gride);
        // The loop does not stop at the first match, so every Kitchen folder cell found would be
        // clicked.
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) { // the last cell adds lamps
            BlesItem item = (BlesItem) grid.getAdapter().getItem(i);
            if (item.isFolder() && "Kitchen".equals(item.getGroupName())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        harness.waitFor("lights screen", () -> harness.current instanceof BleLightsActivity_);
        // The fixed 300 ms lets the lights screen settle; when the target is the group itself it
        // stays selected and the title is not checked.
        harness.run(300);
        if (!target.equals("Kitchen")) {
            // The menu opens the right drawer, whose items are TreeNode entries matched by name.
            assertTrue(harness.current.findViewById(R.id.img_menu).performClick());
            ListView drawer = harness.current.findViewById(R.id.right_drawer);
            for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
                if (target.equals(((TreeNode) drawer.getAdapter().getItem(i)).getName())) {
                    drawer.performItemClick(drawer.getChildAt(i), i, i);
                }
            }
            harness.run(300);
            // The title confirms the drawer selection changed the control target before settings
            // are opened.
            assertEquals(target, ((TextView) harness.current.findViewById(R.id.tv_title)).getText().toString());
        }
        assertTrue(harness.current.findViewById(R.id.rl_setting).performClick());
        harness.run(200);
    }

    private void tapRow(int row) throws Exception {
        assertTrue(settingRow(row).performClick());
        harness.run(200);
    }

    /**
     * Searches the current activity's fragments for SettingFragment_;
     * findViewHolderForAdapterPosition returns null for a row not laid out, so only visible rows
     * can be fetched.
     */
    private View settingRow(int position) {
        for (Fragment fragment : harness.current.getFragmentManager().getFragments()) {
            if (fragment instanceof SettingFragment_) {
                RecyclerView list = fragment.getView().findViewById(R.id.mRecyclerView);
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError("no settings tab");
    }

    /**
     * Matches the title by prefix, so a title that continues after the string resource still
     * counts; the latest dialog is returned once the wait succeeds.
     */
    private AlertDialog waitForDialog(int title) throws Exception {
        String text = harness.app.getString(title);
        harness.waitFor(text, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof AlertDialog && dialog.isShowing()
                    && shadowOf((AlertDialog) dialog).getTitle().toString().startsWith(text);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
