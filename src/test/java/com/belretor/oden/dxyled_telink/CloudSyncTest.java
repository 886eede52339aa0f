/*
 * Runs the app from launch under AppHarness against a CloudServer, then checks what reached the
 * server, what AppPrefs holds, the group tables and what the screen shows. Each test first sets up
 * the server (serverMesh or plain withCloud), then launches, then polls with waitFor, which
 * advances the harness in 100 ms steps until a condition holds. Requests are counted from the
 * server's request log while holding the server's lock, because the app's background threads add
 * to that log. tearDown stops the harness after every test.
 */
package com.belretor.oden.dxyled_telink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.belretor.oden.dxyled_telink.app.Activity.BlesDeviceActivity_;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.model.freeCloud.GroupInfo;
import com.belretor.oden.dxyled_telink.model.sqltab.BleGroupTab;
import com.belretor.oden.dxyled_telink.model.sqltab.BleMemberTab;
import com.belretor.oden.dxyled_telink.model.sqltab.GroupInfoOfflineTab;
import com.belretor.oden.leoled.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cloudstub.CloudServer;

/** The cloud jobs of issue 7, each run from the app's start against the cloud replacement. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    /**
     * MESH is the mesh name the server binds to this phone's Wi-Fi MAC; LAMP is the member key for
     * the lamp in the server's mesh.
     */
    private static final String MESH = "0102030405";
    private static final String LAMP = "FFEEDDCCBBAA";
    private final AppHarness harness = new AppHarness();
    /**
     * Reads the same preferences the app writes, so the asserts see the values the app stored
     * during the run.
     */
    private final AppPrefs prefs = new AppPrefs(harness.app);

    @After
    public void tearDown() {
        // JUnit runs this after each test, whether it passed or failed.
        harness.stop();
    }

    /** The server knows this phone's mesh, with lamp LAMP ("Desk") in group 3 "Kitchen". */
    private CloudServer.Mesh serverMesh() throws Exception {
        // withCloud must come first, because harness.cloud is used right after it. An
        // android_build of 49 keeps the upgrade offer away: noNewerVersionShowsNothing shows that
        // this value brings no alert, so the group dialogs stay the latest dialogs.
        harness.withCloud();
        harness.cloud.updates.setProperty("android_build", "49");
        // With this binding the server can tell the phone its mesh, which withNoMeshStored… relies
        // on when no mesh name is stored.
        harness.cloud.bindings.put(BleUtils.getWifiMacAddress(harness.app), MESH);
        CloudServer.Mesh mesh = harness.cloud.mesh(MESH);
        CloudServer.Member desk = new CloudServer.Member();
        desk.lampName = "Desk";
        desk.groups.put(3, "Kitchen");
        mesh.members.put(LAMP, desk);
        // The app copies this change counter into prefs.handleCount; several tests wait for 7
        // there to know the first sync has finished.
        mesh.handleCount = 7;
        return mesh;
    }

    /**
     * Up to 300 rounds of 100 ms, about 30 s of app time. The condition is checked once more at
     * the end, so a timeout fails the assert instead of passing silently.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            harness.run(100);
        }
        assertTrue(condition.call());
    }

    private List<String> screenTexts() {
        return AppHarness.visibleTexts(harness.current.getWindow().getDecorView());
    }

    /**
     * Counts exact matches only. For example, "android" is logged once per launch's version check,
     * so two launches give 2.
     */
    private long count(String request) {
        synchronized (harness.cloud) {
            return harness.cloud.requests.stream().filter(request::equals).count();
        }
    }

    /** Long-presses the group cell on the home grid and renames the group in its dialog. */
    private void renameGroupOnHomeScreen(String newName) throws Exception {
        // The grid first gets a down event at (10,10), inside its first cell. Then its long-click
        // listener is called directly for position 0.
        GridView grid = harness.current.findViewById(R.id.gride);
        // Kept so that the wait only passes for a dialog this long press opened, not one left over
        // from an earlier step.
        Dialog before = ShadowDialog.getLatestDialog();
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first click on rl_edit starts editing; the second, after the text is set, submits
        // the new name.
        dialog.findViewById(R.id.rl_edit).performClick();
        ((EditText) dialog.findViewById(R.id.edit_group_name)).setText(newName);
        dialog.findViewById(R.id.rl_edit).performClick();
    }

    @Test
    public void serverClockOffsetIsStoredAndUsedForLaterEdits() throws Exception {
        // The server's clock runs one hour ahead. The app must store an offset of about 3 600 000
        // ms (within 5 s), and a later rename must stamp lastFreshTime with the phone's time plus
        // that offset (within 10 s).
        CloudServer.Mesh mesh = serverMesh();
        harness.cloud.clockOffset = 3_600_000L;
        harness.launch(300);
        waitFor(() -> prefs.timeDelayFromService().get() > 3_500_000L);
        assertEquals(3_600_000L, prefs.timeDelayFromService().get(), 5_000);
        waitFor(() -> screenTexts().contains("Kitchen"));
        renameGroupOnHomeScreen("Hall");
        waitFor(() -> "Hall".equals(mesh.members.get(LAMP).groups.get(3)));
        assertEquals(System.currentTimeMillis() + 3_600_000L, mesh.lastFreshTime, 10_000);
    }

    @Test
    public void withNoMeshStoredThePhonesMeshComesFromTheServerAndGroupEditsNameIt() throws Exception {
        CloudServer.Mesh mesh = serverMesh();
        // Holding the server's lock stalls every request until the home screen is up.
        synchronized (harness.cloud) { // the server answers once the home screen shows, as over a slow network
            harness.launch(300);
            waitFor(() -> harness.current instanceof BlesDeviceActivity_);
        }
        waitFor(() -> prefs.boundMeshNameFlag().get());
        // The mesh name now comes from the server's binding. A zero count of "boundUser" shows the
        // app did not send that name back to be bound.
        assertEquals(MESH, prefs.userMeshName().get());
        assertEquals(0, count("boundUser"));
        waitFor(() -> screenTexts().contains("Kitchen"));
        renameGroupOnHomeScreen("Hall");
        waitFor(() -> "Hall".equals(mesh.members.get(LAMP).groups.get(3)));
    }

    @Test
    public void storedMeshIsBoundOnce() throws Exception {
        // The mesh name is stored before the first launch, so that launch should bind it and set
        // boundMeshNameFlag.
        harness.withCloud();
        prefs.userMeshName().put(MESH);
        harness.launch(300);
        waitFor(() -> prefs.boundMeshNameFlag().get());
        assertEquals(MESH, harness.cloud.bindings.get(BleUtils.getWifiMacAddress(harness.app)));

        // The second launch is awaited through its "android" request plus 500 ms. Only then is
        // "boundUser" checked to have been sent exactly once across both starts.
        harness.launch(300);
        waitFor(() -> count("android") == 2);
        harness.run(500);
        assertEquals(1, count("boundUser"));
    }

    @Test
    public void groupSyncBringsServerGroupsToTablesAndGrid() throws Exception {
        CloudServer.Mesh mesh = serverMesh();
        harness.launch(300);
        waitFor(() -> screenTexts().contains("Kitchen"));
        // Checks the local copy: the group row for index 3, and the member rows found through that
        // group's id.
        BleGroupTab group = BleGroupTab.getByGroupIndex(3);
        assertEquals("Kitchen", group.groupName);
        List<BleMemberTab> members = BleMemberTab.getByMemberId(group.getId());
        assertEquals(LAMP, members.get(0).getBleAddr());
        assertEquals("Desk", members.get(0).getBleName());
        assertEquals(7, (int) prefs.handleCount().get());

        // Another phone's change: the counter the app keeps tells it to fetch again.
        mesh.members.get(LAMP).groups.put(3, "Hall");
        mesh.handleCount++;
        // The stored counter must follow the server from 7 to 8 once the sync triggered by this
        // broadcast is done.
        harness.app.sendBroadcast(new Intent("com.belretor.oden.ACTION_START_GROUP_SYNC"));
        waitFor(() -> screenTexts().contains("Hall"));
        assertEquals(8, (int) prefs.handleCount().get());
    }

    @Test
    public void groupShareWithAnEmptyIndexListStillEndsItsSync() throws Exception {
        serverMesh();
        // The sync still has to finish, which the handleCount of 7 shows. Because the share lists
        // no group, no group row is written.
        prefs.userRight().put(1); // a share of groups that names none
        prefs.userRightDetail().put("");
        harness.launch(300);
        waitFor(() -> prefs.handleCount().get() == 7);
        assertTrue(BleGroupTab.getAll().isEmpty());
    }

    @Test
    public void lampGroupEditsReachTheServer() throws Exception {
        CloudServer.Mesh mesh = serverMesh();
        harness.launch(300);
        waitFor(() -> prefs.handleCount().get() == 7);
        // Formatted the same way as the server's member keys, so the lookups below find the lamp.
        String lamp2 = BleUtils.formatMacAddress("11:22:33:44:55:66");
        // As the lamp callbacks and screens call them once a lamp has done its part.
        DeviceController.syncGroup(new GroupInfo("11:22:33:44:55:66", MESH, "Lamp 2", 3, "Kitchen", 1L));
        waitFor(() -> mesh.members.containsKey(lamp2));
        assertEquals("Kitchen", mesh.members.get(lamp2).groups.get(3));
        assertEquals("Lamp 2", mesh.members.get(lamp2).lampName);
        DeviceController.renameBle(MESH, "Porch", lamp2, 2L);
        waitFor(() -> "Porch".equals(mesh.members.get(lamp2).lampName));
        DeviceController.deleteBleFromGroup(MESH, LAMP, 3, 3L);
        waitFor(() -> mesh.members.get(LAMP).groups.isEmpty());
        DeviceController.resetBle(lamp2, 4L);
        waitFor(() -> !mesh.members.containsKey(lamp2));
        assertEquals(4L, mesh.lastFreshTime);
        // Every edit changes the server's counter, and the app's stored counter must catch up with
        // the final value.
        waitFor(() -> prefs.handleCount().get() == mesh.handleCount);
    }

    @Test
    public void editsMadeOfflineAreSentOldestFirstOnTheNextStart() throws Exception {
        CloudServer.Mesh mesh = serverMesh();
        harness.launch(300);
        waitFor(() -> screenTexts().contains("Kitchen"));
        // With the server stopped, each rename must add one row to GroupInfoOfflineTab, and the
        // server must still say Kitchen.
        harness.cloud.stop();
        renameGroupOnHomeScreen("Hall");
        waitFor(() -> GroupInfoOfflineTab.getAll().size() == 1);
        renameGroupOnHomeScreen("Porch");
        waitFor(() -> GroupInfoOfflineTab.getAll().size() == 2);
        assertEquals("Kitchen", mesh.members.get(LAMP).groups.get(3));

        // After the restart, the table has to drain. The server must end on "Porch", the later
        // edit; if the rows went newest first, "Hall" would be left instead.
        harness.cloud.start(0);
        harness.cloud.useAsProxy();
        harness.launch(300);
        waitFor(() -> GroupInfoOfflineTab.getAll().isEmpty());
        assertEquals("Porch", mesh.members.get(LAMP).groups.get(3));
    }

    @Test
    public void newerAppVersionOffersUpgradeUntilIgnored() throws Exception {
        // The server's default android_build brings the upgrade offer. Its negative button stores
        // the ignored version.
        harness.withCloud();
        harness.launch(300);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(harness.app.getString(R.string.Found_new_version), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4096", prefs.ignoreVersion().get());

        // Clears the record of the first alert, so the null check below only sees dialogs from the
        // second launch.
        ShadowAlertDialog.reset();
        harness.launch(300);
        // Waits for the second version check plus 500 ms, giving any late offer time to show.
        waitFor(() -> count("android") == 2);
        harness.run(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void upgradeDownloadsWithProgressThenAsksToInstall() throws Exception {
        harness.withCloud();
        harness.launch(300);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The positive button starts the download; the dialog shown next is the progress dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();

        Intent install = null;
        // Each round idles the main looper for 100 ms and sleeps 50 ms of real time, so the
        // download thread can progress. There are up to 300 rounds.
        for (int i = 0; i < 300 && install == null; i++) { // harness.run would take the intent
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            install = shadowOf(harness.app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point at a downloaded file of the full 4096 bytes.
        File apk = new File(install.getData().getPath());
        assertEquals("MeshLed_50.apk", apk.getName());
        assertEquals(4096, apk.length());
        // Lets the final progress update and the dismiss reach the dialog before its state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        harness.withCloud();
        // Same build as serverMesh. One version check plus 500 ms must pass with no alert.
        harness.cloud.updates.setProperty("android_build", "49");
        harness.launch(300);
        waitFor(() -> count("android") == 1);
        harness.run(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
