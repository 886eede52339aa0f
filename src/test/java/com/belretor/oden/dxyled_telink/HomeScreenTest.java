/*
 * Drives the home grid from launch with two LampStandIn lamps in mesh "homeMesh" (password "123").
 * Tap, drag, group-dialog, reset, title-tap and back-key tests check lamp state, BleGroupTab and
 * BleMemberTab rows, the cloud's member map, toasts and dialogs. startHome waits for the home
 * activity, a connected lamp and every lamp's name before any step. The helpers find cells by the
 * label BlesItem.getGroupName gives and simulate touches on them. Group changes are checked in
 * three places: each lamp's groups set, the tables, and cloudGroups, which turns the server's
 * entries into a string. waitFor here polls up to 150 times at 50 ms.
 */
package com.belretor.oden.dxyled_telink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.activeandroid.query.Select;
import com.belretor.oden.dxyled_telink.app.Activity.BleLightsActivity_;
import com.belretor.oden.dxyled_telink.app.Activity.BlesDeviceActivity_;
import com.belretor.oden.dxyled_telink.app.Service.BleManagerService_;
import com.belretor.oden.dxyled_telink.app.addDevices.AddDevicesActivity_;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.model.BlesItem;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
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
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import cloudstub.CloudServer;
import lampstub.LampStandIn;

/** Issue 8: the home screen (lamp and group grid) from the app's start, on lamp stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final AppHarness harness = new AppHarness();
    private LampStandIn lamp1;
    private LampStandIn lamp2;
    private Activity home;
    private AdapterView<?> grid;

    @Before
    public void setUp() throws Exception {
        // debugMode is a static field, and seventhQuickTitleTapAsksDebugPassword leaves it true
        // after "dxy", so each test sets it back first.
        AppConfig.debugMode = false;
        harness.useMesh("homeMesh");
        // Both lamps use the mesh and password given to useMesh. The last two MAC bytes show up
        // later as a lamp's control address.
        lamp1 = harness.addLamp("A4:C1:38:00:01:11", "homeMesh", "123", "Lamp1");
        lamp2 = harness.addLamp("A4:C1:38:00:01:22", "homeMesh", "123", "Lamp2");
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void tapOpensLampOrGroupOnceConnected() throws Exception {
        harness.cloudGroup(1, "Kitchen", lamp1, lamp2);
        startHome("Kitchen");
        tap("Lamp2");
        waitFor("lights screen", () -> harness.current instanceof BleLightsActivity_);
        assertEquals("Lamp2", harness.current.getIntent().getStringExtra("mTitle"));
        // A single lamp is addressed by its last two MAC bytes: 01:22 gives {0x01, 0x22}.
        assertArrayEquals(new byte[] {0x01, 0x22}, ConnectStatue.controlAddr);

        tap("Kitchen");
        // The same activity class shows the group, so the wait keys on the title instead. Group 1
        // is expected as {0x80, 1}.
        waitFor("group's lights screen", () -> "Kitchen".equals(harness.current.getIntent().getStringExtra("mTitle")));
        assertArrayEquals(new byte[] {(byte) 0x80, 1}, ConnectStatue.controlAddr);
    }

    @Test
    public void addCellNeedsUserRightZero() throws Exception {
        startHome();
        // Written straight to "MyPrefs" with commit, so the value is in place before the click.
        // The last grid position is the add cell.
        prefs().edit().putInt("userRight", 1).commit();
        grid.performItemClick(null, grid.getCount() - 1, 0);
        assertEquals(home.getString(R.string.no_enough_permission), ShadowToast.getTextOfLatestToast());
        prefs().edit().putInt("userRight", 0).commit();
        grid.performItemClick(null, grid.getCount() - 1, 0);
        harness.run(200);
        assertTrue(harness.current instanceof AddDevicesActivity_);
    }

    @Test
    public void dragLampOntoLampThenOntoFolderMakesGroup() throws Exception {
        harness.addLamp("A4:C1:38:00:01:33", "homeMesh", "123", "Lamp3");
        startHome("Lamp3");
        // The last cell is dragged each time: no other cell slides, the group is made on the drop.
        LampStandIn a = lampAt(0), b = lampAt(1), c = lampAt(2);
        drag(c.name, a.name);
        // The first group made gets index 1 and the name "Group1". members() counts member rows
        // over all groups, so 2 means only these two lamps.
        waitFor("both lamps in group 1", () -> a.groups.contains(1) && c.groups.contains(1) && members() == 2);
        assertEquals("Group1", BleGroupTab.getAll().get(0).groupName);
        assertTrue(folder("Group1").getBleName().containsAll(List.of(a.name, c.name)));
        // Dropping a lamp on the folder adds it to the existing group 1; no new group is made.
        drag(b.name, "Group1");
        waitFor("third lamp joins", () -> b.groups.contains(1) && members() == 3);
        // Entries come out in the order the lamps are passed: a, b, c.
        waitFor("cloud has all three", () -> cloudGroups(a, b, c).equals("[{1=Group1}, {1=Group1}, {1=Group1}]"));
    }

    @Test
    public void dropTargetLeavesItsNewFolderOnLampAndCloud() throws Exception {
        startHome();
        LampStandIn a = lampAt(0), b = lampAt(1);
        drag(b.name, a.name);
        waitFor("group made", () -> a.groups.contains(1) && b.groups.contains(1) && members() == 2);
        Dialog dialog = openGroupDialog("Group1");
        // rl_edit switches the dialog to editing. The 100 ms run comes before the first delete
        // icon is clicked.
        dialog.findViewById(R.id.rl_edit).performClick();
        harness.run(100);
        dialog.findViewById(R.id.img_delete).performClick(); // the first member: the drop target
        waitFor("drop target leaves", () -> a.groups.isEmpty() && members() == 1);
        // Only the drop target leaves: a has no membership on the server, while b keeps group 1.
        waitFor("cloud knows", () -> cloudGroups(a, b).equals("[{}, {1=Group1}]"));
    }

    @Test
    public void cancelledDragLeavesNoFloatingCopyAndShowsTheCellAgain() throws Exception {
        startHome();
        // Counts window views. The long press must add one floating view, and the cancel must
        // remove it again.
        ShadowWindowManagerImpl windows = Shadow.extract(home.getSystemService(Context.WINDOW_SERVICE));
        int before = windows.getViews().size();
        String name = lampAt(1).name;
        View cell = grid.getChildAt(position(name));
        long t = SystemClock.uptimeMillis();
        AppHarness.touch(grid, t, MotionEvent.ACTION_DOWN, cell);
        // 800 ms of looper time passes the long-press delay, so the drag has started before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(before + 1, windows.getViews().size());
        AppHarness.touch(grid, t, MotionEvent.ACTION_CANCEL, cell);
        harness.run(100);
        assertEquals(before, windows.getViews().size());
        assertEquals(View.VISIBLE, grid.getChildAt(position(name)).getVisibility());
    }

    @Test
    public void longPressReleasedInPlaceAfterADropMakesNoGroup() throws Exception {
        harness.addLamp("A4:C1:38:00:01:33", "homeMesh", "123", "Lamp3");
        startHome("Lamp3");
        LampStandIn a = lampAt(0), b = lampAt(1), c = lampAt(2);
        drag(c.name, b.name);
        waitFor("group made", () -> b.groups.contains(1) && c.groups.contains(1) && members() == 2);
        // Released on the cell where it was pressed. The 1500 ms run gives any delayed group work
        // time to happen, yet a must stay out of every group and the member count must stay at 2.
        harness.longPress(grid, position(a.name)); // released where it was pressed
        harness.run(1500);
        assertTrue(a.groups.isEmpty());
        assertEquals(2, members());
    }

    @Test
    public void dragWithoutConnectionAsksToTryAgain() throws Exception {
        startHome();
        LampStandIn connected = harness.connectedLamp();
        // With both lamps out of range and the live link dropped, the app cannot reconnect. The
        // drag must then show the connecting dialog.
        lamp1.inRange = false;
        lamp2.inRange = false;
        connected.dropLink();
        harness.run(300);
        drag(lampAt(1).name, lampAt(0).name);
        waitFor("connecting dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        // Cancelling that dialog must give the try_again toast and leave no group on either lamp
        // or in the table.
        waitFor("try again", () -> home.getString(R.string.try_again).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lamp1.groups.isEmpty() && lamp2.groups.isEmpty());
        assertEquals(0, BleGroupTab.getAll().size());
    }

    @Test
    public void groupDialogRenamesRefusingEmptyOrTakenNames() throws Exception {
        harness.cloudGroup(1, "Kitchen", lamp1, lamp2);
        harness.cloudGroup(2, "Hall", lamp1);
        startHome("Kitchen");
        Dialog dialog = openGroupDialog("Kitchen");
        assertTrue(AppHarness.visibleTexts(dialog.getWindow().getDecorView()).containsAll(List.of("Lamp1", "Lamp2")));
        dialog.findViewById(R.id.rl_edit).performClick();
        EditText name = dialog.findViewById(R.id.edit_group_name);
        // Each pair is a refused name and the string resource, looked up by name, whose toast must
        // follow. An empty name is refused, and so is "Hall", the name of the other group.
        for (String[] refused : new String[][] {{"", "cannot_empty"}, {"Hall", "in_existence"}}) {
            name.setText(refused[0]);
            dialog.findViewById(R.id.rl_edit).performClick();
            assertEquals(home.getString(home.getResources().getIdentifier(refused[1], "string", home.getPackageName())), ShadowToast.getTextOfLatestToast());
        }
        name.setText("Dining");
        dialog.findViewById(R.id.rl_edit).performClick();
        // Lamp2 is only in group 1, so its map must be exactly {1=Dining}; Lamp1 would also list
        // group 2.
        waitFor("renamed in the cloud", () -> cloudGroups(lamp2).equals("[{1=Dining}]"));
        assertTrue(folder("Dining") != null && BleGroupTab.getByGroupName("Kitchen") == null);
    }

    @Test
    public void groupDialogRemovesMembersAndEmptiedGroupGoes() throws Exception {
        harness.cloudGroup(1, "Kitchen", lamp1, lamp2);
        startHome("Kitchen");
        Dialog dialog = openGroupDialog("Kitchen");
        dialog.findViewById(R.id.rl_edit).performClick();
        harness.run(100);
        // The first delete icon belongs to Lamp1, the first member.
        dialog.findViewById(R.id.img_delete).performClick();
        waitFor("first lamp leaves", () -> lamp1.groups.isEmpty() && members() == 1);
        assertEquals(List.of("Lamp2"), folder("Kitchen").getBleName());
        assertFalse(AppHarness.visibleTexts(dialog.getWindow().getDecorView()).contains("Lamp1"));
        // Removing the last member must delete the group row and the folder cell too, not leave an
        // empty group.
        dialog.findViewById(R.id.img_delete).performClick();
        waitFor("group goes", () -> lamp2.groups.isEmpty() && BleGroupTab.getAll().isEmpty() && folder("Kitchen") == null);
        waitFor("cloud knows", () -> cloudGroups(lamp1, lamp2).equals("[{}, {}]"));
    }

    @Test
    public void resetUnbindsClearsAndEmptiesGrid() throws Exception {
        harness.cloudGroup(1, "Kitchen", lamp1, lamp2);
        startHome("Kitchen");
        // Waits for the binding, so the reset has something to undo.
        waitFor("bound", () -> harness.cloud.bindings.containsValue("homeMesh"));
        home.findViewById(R.id.img_search).performClick();
        PopupWindow popup = shadowOf(harness.app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_reset).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("unbound and disconnected", () -> !harness.cloud.bindings.containsValue("homeMesh") && harness.connectedLamp() == null);
        assertEquals(0, BleGroupTab.getAll().size() + members());
        // After the reset, the stored mesh name is AppConfig.nullText.
        assertEquals(AppConfig.nullText, prefs().getString("userMeshName", ""));
        assertEquals(1, grid.getAdapter().getCount()); // only the "+" cell
    }

    @Test
    public void seventhQuickTitleTapAsksDebugPassword() throws Exception {
        harness.withCloud().launch(800);
        View title = harness.current.findViewById(R.id.tv_title);
        for (String word : new String[] {"abc", "dxy"}) {
            // No password dialog may show before any of the seven taps; it must be there right
            // after the seventh.
            for (int i = 0; i < 7; i++) {
                assertNull(passwordDialog());
                title.performClick();
            }
            AlertDialog dialog = passwordDialog();
            ((EditText) shadowOf(dialog).getView()).setText(word);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // "abc" must leave debugMode false, and "dxy" must turn it on.
            assertEquals(word.equals("dxy"), AppConfig.debugMode);
            Thread.sleep(2100); // the next taps start a new series
        }
    }

    @Test
    public void backTwiceClosesAppAndStopsService() throws Exception {
        Activity activity = harness.withCloud().launch(800);
        back(activity);
        // The first back press only warns with the press_again toast; the second finishes the
        // activity.
        assertEquals(activity.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity); // Android destroys a finished activity
        // Destroying the finished home activity must stop BleManagerService_.
        assertEquals(BleManagerService_.class.getName(), shadowOf(harness.app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void rotatedHomeKeepsTheServiceThatWouldEndTheApp() throws Exception {
        startHome();
        // Recreating stands for a rotation. Home must stay current, and the service must not be
        // stopped.
        harness.recreateCurrent();
        harness.run(300);
        assertNull(shadowOf(harness.app).getNextStoppedService()); // its onDestroy ends the process
        assertTrue(harness.current instanceof BlesDeviceActivity_);
    }

    // ---- the user's steps

    private void startHome(String... alsoShown) throws Exception {
        // alsoShown names, such as a group's name, must be visible as well as every lamp in
        // harness.air.
        harness.withCloud().launch(500);
        waitFor("home screen", () -> harness.current instanceof BlesDeviceActivity_);
        home = harness.current;
        grid = home.findViewById(R.id.gride);
        waitFor("logged in, groups listed", () -> harness.connectedLamp() != null && texts().containsAll(List.of(alsoShown)));
        for (LampStandIn lamp : harness.air.lamps()) {
            waitFor("home lists " + lamp.name, () -> texts().contains(lamp.name));
        }
    }

    private List<String> texts() {
        return AppHarness.visibleTexts(home.getWindow().getDecorView());
    }

    private int position(String label) {
        // Stops before the last cell, the add cell, so it is never matched. A missing label fails
        // the test with that label.
        for (int i = 0; i < grid.getCount() - 1; i++) {
            if (label.equals(((BlesItem) grid.getItemAtPosition(i)).getGroupName())) return i;
        }
        throw new AssertionError(label + " not in the grid");
    }

    private LampStandIn lampAt(int position) {
        // Maps a grid position to the lamp with that name, so tests don't depend on the order in
        // which the grid lists the lamps.
        String name = ((BlesItem) grid.getItemAtPosition(position)).getGroupName();
        for (LampStandIn lamp : harness.air.lamps()) if (lamp.name.equals(name)) return lamp;
        throw new AssertionError(name);
    }

    private BlesItem folder(String name) {
        // Returns null when no folder has the name; tests use that to check that a group is gone.
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            BlesItem item = (BlesItem) grid.getAdapter().getItem(i);
            if (item.isFolder() && name.equals(item.getGroupName())) return item;
        }
        return null;
    }

    private void tap(String label) {
        int at = position(label);
        // The position is passed as the id too.
        grid.performItemClick(grid.getChildAt(at), at, at);
    }

    /** Long-press on one cell, then move the finger onto another and lift it, as MyGrideView receives it. */
    private void drag(String from, String to) throws Exception {
        // Both cells are looked up before the gesture starts.
        View a = grid.getChildAt(position(from));
        View b = grid.getChildAt(position(to));
        // All three events share the down time t, so the grid sees one gesture. The 800 ms idle
        // makes it a long press before the finger moves onto b and lifts there.
        long t = SystemClock.uptimeMillis();
        AppHarness.touch(grid, t, MotionEvent.ACTION_DOWN, a);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        AppHarness.touch(grid, t, MotionEvent.ACTION_MOVE, b);
        AppHarness.touch(grid, t, MotionEvent.ACTION_UP, b);
        harness.run(100);
    }

    private Dialog openGroupDialog(String name) throws Exception {
        return harness.longPress(grid, position(name));
    }

    private static AlertDialog passwordDialog() {
        // Only a showing alert whose custom view is an EditText counts, so other alerts never pass
        // for the password prompt.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && shadowOf(dialog).getView() instanceof EditText ? dialog : null;
    }

    private void back(Activity activity) {
        // Both the down and the up are sent, then the looper idles so the key's handling runs
        // before the asserts.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String cloudGroups(LampStandIn... lamps) {
        StringBuilder groups = new StringBuilder("[");
        synchronized (harness.cloud) {
            for (LampStandIn lamp : lamps) {
                CloudServer.Member member = harness.cloud.mesh("homeMesh").members.get(BleUtils.formatMacAddress(lamp.mac));
                // A lamp the server has no member for shows as "{}". The separator is skipped for
                // the first entry, since the builder then holds only "[". For example, two lamps
                // give "[{}, {1=Group1}]".
                groups.append(groups.length() > 1 ? ", " : "").append(member == null ? "{}" : member.groups);
            }
        }
        return groups.append("]").toString();
    }

    private static int members() {
        // Counts every member row in every group.
        return new Select().from(BleMemberTab.class).execute().size();
    }

    private android.content.SharedPreferences prefs() {
        // The app's preference file, which addCellNeedsUserRightZero writes to directly.
        return harness.app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    private void waitFor(String what, BooleanSupplier condition) throws Exception {
        // Up to 150 rounds of 50 ms, about 7.5 s of app time. The failure message names what was
        // awaited.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            harness.run(50);
        }
        assertTrue("waited for: " + what, condition.getAsBoolean());
    }
}
