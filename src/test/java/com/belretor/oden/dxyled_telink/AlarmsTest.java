/*
 * Robolectric tests of the alarm list and editor, run against two lamps in homeMesh grouped in the
 * cloud as Kitchen. Each test seeds alarms straight into a lamp's alarms list with alarm(), walks
 * from home to the alarm screen with openAlarms, then taps rows, switches, dialogs and the drawer.
 * It waits for the lamp's stored alarms, its received packets or the row texts to change. list
 * holds the alarm list activity across editor visits, because back() must hand it the editor's
 * result and resume it by hand.
 */
package com.belretor.oden.dxyled_telink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belretor.oden.dxyled_telink.app.Activity.AlarmAddActivity_;
import com.belretor.oden.dxyled_telink.app.Activity.AlarmSetActivity_;
import com.belretor.oden.dxyled_telink.app.Activity.BleLightsActivity_;
import com.belretor.oden.dxyled_telink.app.util.TreeNode;
import com.belretor.oden.dxyled_telink.model.BlesItem;
import com.belretor.oden.leoled.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lampstub.LampStandIn;

/** Issue 10: the alarm list and editor (settings item 0), against two lamp stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private final AppHarness harness = new AppHarness();
    private LampStandIn lamp1;
    private LampStandIn lamp2;
    private AlarmSetActivity_ list;

    /**
     * Runs before each test, so every test starts with both lamps in homeMesh and cloud group 1,
     * Kitchen, holding them both.
     */
    @Before
    public void setUp() {
        harness.useMesh("homeMesh");
        lamp1 = harness.addLamp("A4:C1:38:00:01:11", "homeMesh", "123", "Lamp1");
        lamp2 = harness.addLamp("A4:C1:38:00:01:22", "homeMesh", "123", "Lamp2");
        harness.cloudGroup(1, "Kitchen", lamp1, lamp2);
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void listShowsTheLampsAlarms() throws Exception {
        // The list is expected to label the one-shot alarm 2 as Today even though its month is
        // next month.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        alarm(lamp1, 1, 0x91, 0, 0x0A, 7, 30, 0);                             // Mon, Wed, on
        // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 month the alarm stores.
        alarm(lamp1, 2, 0x80, next.get(Calendar.MONTH) + 1, 1, 15, 5, 0);    // once, next month, mode off
        alarm(lamp2, 1, 0x91, 0, 0x7F, 9, 0, 0);
        openAlarms("Lamp1");
        assertEquals(2, rowCount());
        assertEquals(List.of("07:30", "Turn on", "Mon,Wed,", "AM"), row(0));
        // 15:05 is shown as 03:05 with PM in its own column, so the list uses a 12-hour clock.
        assertEquals(List.of("03:05", "Turn off", "Today", "PM"), row(1));
        assertTrue(switchOn(0) && switchOn(1));
        // Reading the list sends a 0xE6 packet addressed to that lamp's own mesh address.
        assertEquals(lamp1.meshAddress, lamp1.received(0xE6).get(0).dst);
    }

    @Test
    public void addAlarmWithDaysAndMode() throws Exception {
        openAlarms("Lamp1");
        assertEquals(0, rowCount());
        clickView(R.id.img_add);
        harness.waitFor("editor", () -> harness.current instanceof AlarmAddActivity_);
        setTime(6, 45);
        chooseRepeat(R.id.rl_never, R.id.rl_mon, R.id.rl_fri);
        clickView(R.id.rl_mode);
        AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
        // Position 3 of the mode dialog is expected to read Fade on.
        modes.getListView().performItemClick(null, 3, 3);
        modes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        harness.run(100);
        assertEquals("Fade on", text(R.id.tv_mode));
        clickView(R.id.tv_ok);
        // The editor writes straight to the lamp; the list shows the new row only after back()
        // resumes it.
        harness.waitFor("stored", () -> lamp1.alarms.size() == 1);
        LampStandIn.Alarm stored = lamp1.alarms.get(0);
        // With 06:45, Mon and Fri and Fade on, the lamp must store cmd 0x93, month 0 and day 0x22.
        assertEquals(List.of(0x93, 0, 0x22, 6, 45), List.of(stored.cmd, stored.month, stored.day, stored.hour, stored.minute));
        back();
        harness.waitFor("listed", () -> rows().getChildCount() == 1);
        assertEquals(List.of("06:45", "Fade on", "Mon,Fri,", "AM"), row(0));
    }

    @Test
    public void editRowsToOnceAndBackToWeekly() throws Exception {
        alarm(lamp1, 1, 0x91, 0, 0x0A, 7, 30, 0);
        alarm(lamp1, 2, 0x90, 0, 0x01, 8, 0, 0);
        openAlarms("Lamp1");
        rowView(0).performClick();
        harness.waitFor("editor", () -> harness.current instanceof AlarmAddActivity_);
        TimePicker picker = (TimePicker) harness.current.findViewById(R.id.mTimePicker);
        // The editor opens with the row's own time, 07:30.
        assertEquals(List.of(7, 30), List.of(picker.getCurrentHour(), picker.getCurrentMinute()));
        setTime(23, 59);
        // Choosing never turns the weekly alarm into a one-shot: cmd 0x81, today's month and day,
        // hour 23.
        chooseRepeat(R.id.rl_never);
        clickView(R.id.tv_ok);
        LampStandIn.Alarm once = lamp1.alarm(1);
        // The Alarm object is fetched before the write, so the wait relies on the lamp updating
        // that same object.
        harness.waitFor("edited", () -> once.minute == 59);
        Calendar today = Calendar.getInstance();
        assertEquals(List.of(0x81, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 23),
                List.of(once.cmd, once.month, once.day, once.hour));
        back();
        // 23:59 must be listed as 11:59, with Today as its repeat text.
        harness.waitFor("relisted", () -> rows().getChildCount() == 2 && row(0).contains("11:59"));
        assertEquals("Today", row(0).get(2));

        rowView(1).performClick();                 // a weekly alarm after a one-shot: no stale month
        harness.waitFor("editor", () -> harness.current instanceof AlarmAddActivity_);
        setTime(8, 10);
        clickView(R.id.tv_ok);
        LampStandIn.Alarm weekly = lamp1.alarm(2);
        harness.waitFor("edited", () -> weekly.minute == 10);
        // Only hour and minute change; cmd, month and day keep alarm 2's seeded values.
        assertEquals(List.of(0x90, 0, 0x01, 8), List.of(weekly.cmd, weekly.month, weekly.day, weekly.hour));
    }

    @Test
    public void deleteByLongPressOrInEditorLeavesOtherRowsWorking() throws Exception {
        alarm(lamp1, 1, 0x91, 0, 0x0A, 7, 30, 0);
        alarm(lamp1, 2, 0x90, 0, 0x01, 8, 0, 0);
        alarm(lamp1, 3, 0x90, 0, 0x01, 9, 0, 0);
        openAlarms("Lamp1");
        // Long-pressing the middle row and confirming deletes alarm 2, leaving two rows.
        assertTrue(rowView(1).performLongClick());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        harness.waitFor("deleted", () -> lamp1.alarm(2) == null);
        assertEquals(2, rowCount());

        harness.run(500);
        rowView(1).findViewById(R.id.rl_switch).performClick(); // the row that moved up switches its own alarm
        harness.waitFor("its alarm off", () -> !lamp1.alarm(3).enabled());
        // Only alarm 3 is switched off; alarm 1 must stay enabled.
        assertTrue(lamp1.alarm(1).enabled());
        rowView(1).performClick();
        harness.waitFor("editor", () -> harness.current instanceof AlarmAddActivity_);
        // Deleting from the editor also needs a confirming tap.
        clickView(R.id.rl_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        harness.waitFor("deleted", () -> lamp1.alarm(3) == null);
        back();
        harness.run(300);
        // Only alarm 1, at 07:30, may remain.
        assertEquals(1, rowCount());
        assertEquals("07:30", row(0).get(0));
        assertTrue(lamp1.alarm(1) != null);
    }

    @Test
    public void groupRefusesEditDeleteAndSwitch() throws Exception {
        alarm(lamp1, 1, 0x91, 0, 0x0A, 7, 30, 1);   // a group alarm, asked of the group's first member
        alarm(lamp2, 1, 0x91, 0, 0x0A, 7, 30, 1);
        openAlarms("Lamp1");
        // Picking the group in the drawer lists its alarm once, not once per lamp.
        pickInDrawer("Kitchen");
        harness.waitFor("group list", () -> rowCount() == 1);
        rowView(0).performClick();
        harness.run(200);
        // Tapping a group's row gives a toast and stays on the list instead of opening the editor.
        assertEquals("Please switch to a single lamp first", ShadowToast.getTextOfLatestToast());
        assertTrue(harness.current instanceof AlarmSetActivity_);
        rowView(0).performLongClick();
        harness.run(200);
        assertEquals("Alarms cannot be deleted while a group is selected", ShadowToast.getTextOfLatestToast());
        rowView(0).findViewById(R.id.rl_switch).performClick();
        harness.run(300);
        assertTrue(lamp1.alarm(1).enabled() && lamp2.alarm(1).enabled());
        // The switch must send no 0xE5 to either lamp, and both alarms stay enabled.
        assertTrue(lamp1.received(0xE5).isEmpty() && lamp2.received(0xE5).isEmpty());
    }

    @Test
    public void oneShotLaterTodayShowsItsSwitchOn() throws Exception {
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 10);
        // Month, day, hour and minute come from ten minutes ahead of now.
        alarm(lamp1, 1, 0x81, later.get(Calendar.MONTH) + 1, later.get(Calendar.DAY_OF_MONTH),
                later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE), 0);
        openAlarms("Lamp1");
        assertEquals("Today", row(0).get(2));
        assertTrue(switchOn(0));
    }

    @Test
    public void noReconnectingDialogStaysAfterTheLinkIsBack() throws Exception {
        openAlarms("Lamp1");
        lamp1.inRange = false;
        lamp2.inRange = false;
        // With both lamps out of range and the link dropped, exactly one loading dialog shows.
        harness.connectedLamp().dropLink();
        harness.run(500);
        assertEquals(1, loadingDialogsShown());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list); // screen off and on
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        harness.run(1500);
        lamp1.inRange = true;
        lamp2.inRange = true;
        harness.waitFor("reconnected", () -> harness.connectedLamp() != null);
        harness.run(500);
        // Once a lamp connects again, no loading dialog of this list may still be showing.
        assertEquals(0, loadingDialogsShown());
    }

    @Test
    public void switchDisablesAndEnables() throws Exception {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        alarm(lamp1, 1, 0x91, 0, 0x0A, 7, 30, 0);
        alarm(lamp1, 2, 0x81, next.get(Calendar.MONTH) + 1, 1, 15, 5, 0);   // once, 3 PM
        openAlarms("Lamp1");
        // Each row is switched off and then on; the waits watch the lamp's Alarm objects, and the
        // row image must follow.
        for (int row = 0; row < 2; row++) {
            LampStandIn.Alarm alarm = lamp1.alarm(row + 1);
            rowView(row).findViewById(R.id.rl_switch).performClick();
            harness.waitFor("disabled", () -> !alarm.enabled());
            assertTrue(!switchOn(row));
            rowView(row).findViewById(R.id.rl_switch).performClick();
            harness.waitFor("enabled", () -> alarm.enabled());
            assertTrue(switchOn(row));
        }
        // After the round trip every seeded field but the enabled state is unchanged.
        assertEquals(List.of(0x91, 0x0A, 7, 30), List.of(lamp1.alarm(1).cmd, lamp1.alarm(1).day, lamp1.alarm(1).hour, lamp1.alarm(1).minute));
        assertEquals(List.of(0x81, 15, 5), List.of(lamp1.alarm(2).cmd, lamp1.alarm(2).hour, lamp1.alarm(2).minute));
    }

    @Test
    public void drawerListsAnotherLampsAlarmsOrTimesOut() throws Exception {
        alarm(lamp1, 1, 0x91, 0, 0x0A, 7, 30, 0);
        alarm(lamp2, 4, 0x93, 0, 0x7F, 21, 15, 0);
        startHome();
        // Home may connect to either lamp, so the test opens the connected one and picks the other
        // in the drawer.
        LampStandIn connected = harness.connectedLamp();
        LampStandIn other = connected == lamp1 ? lamp2 : lamp1;
        openAlarms(connected.name);
        pickInDrawer(other.name);
        // Lamp2's 21:15 is listed as 09:15; lamp1's alarm is at 07:30.
        harness.waitFor("other lamp's list", () -> rows().getChildCount() == 1 && row(0).contains(other == lamp2 ? "09:15" : "07:30"));
        assertEquals(other.name, text(R.id.tv_title));

        other.inRange = false;                // it no longer answers through the connected lamp
        harness.run(1200);
        pickInDrawer(other.name);
        harness.run(1200);
        // With no answer, the list shows the could-not-read toast and empties.
        assertEquals("Could not read the alarms, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rowCount());
    }

    // ---- the user's steps

    private static void alarm(LampStandIn lamp, int index, int cmd, int month, int day, int hour, int minute, int second) {
        // Seeds an alarm straight into the lamp's list; nothing goes through the app.
        LampStandIn.Alarm a = new LampStandIn.Alarm();
        a.index = index;
        a.cmd = cmd;
        a.month = month;
        a.day = day;
        a.hour = hour;
        a.minute = minute;
        a.second = second;
        lamp.alarms.add(a);
    }

    private void startHome() throws Exception {
        // Launching only once lets a test call startHome before openAlarms.
        if (harness.current != null) return;
        harness.withCloud().launch(500);
        // Waits for both lamp names on home and for a connection, so later steps can reach a lamp.
        harness.waitFor("home lists the lamps, logged in", () -> {
            List<String> texts = AppHarness.visibleTexts(harness.current.getWindow().getDecorView());
            return texts.contains("Lamp1") && texts.contains("Lamp2") && harness.connectedLamp() != null;
        });
    }

    /** Home grid -> the lamp's lights screen -> settings tab -> "Alarms"; waits for the first answer. */
    private void openAlarms(String name) throws Exception {
        startHome();
        AdapterView<?> grid = harness.current.findViewById(R.id.gride);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            BlesItem item = (BlesItem) grid.getAdapter().getItem(i);
            // Skips folder cells and matches the first name of a lamp cell.
            if (!item.isFolder() && name.equals(item.getBleName().get(0))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                break;
            }
        }
        harness.waitFor("lights screen", () -> harness.current instanceof BleLightsActivity_);
        clickView(R.id.rl_setting);
        clickText(harness.app.getString(R.string.alarm_lamp));
        harness.waitFor("alarm screen", () -> harness.current instanceof AlarmSetActivity_);
        list = (AlarmSetActivity_) harness.current;
        // Gives the first alarm read time to finish before rows are checked.
        harness.run(1200);
    }

    /** The editor has finished: Android hands its result to the list and resumes it. */
    private void back() throws Exception {
        Activity editor = harness.current;
        assertTrue(editor.isFinishing());
        // Only a RESULT_OK editor passes its result intent on; the list is resumed either way.
        if (shadowOf(editor).getResultCode() == Activity.RESULT_OK) {
            shadowOf(list).callOnActivityResult(0, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        // Set back by hand because the harness follows only activity starts.
        harness.current = list;
        harness.run(200);
    }

    private void setTime(int hour, int minute) {
        TimePicker picker = (TimePicker) harness.current.findViewById(R.id.mTimePicker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
    }

    /** Opens the repeat dialog, taps the given rows, then OK. */
    private void chooseRepeat(int... rows) throws Exception {
        clickView(R.id.rl_repeat);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int row : rows) {
            // Each tap must reach a view with a click listener, or performClick returns false and
            // the test fails.
            assertTrue(dialog.findViewById(row).performClick());
        }
        dialog.findViewById(R.id.btn_ok).performClick();
        harness.run(200);
    }

    private void pickInDrawer(String name) throws Exception {
        clickView(R.id.img_menu);
        ListView drawer = harness.current.findViewById(R.id.right_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Drawer items are TreeNode rows matched by name; a name not found fails the test.
            if (name.equals(((TreeNode) drawer.getAdapter().getItem(i)).getName())) {
                drawer.performItemClick(drawer.getChildAt(i), i, i);
                harness.run(1200);
                return;
            }
        }
        throw new AssertionError(name + " not in the drawer");
    }

    private RecyclerView rows() {
        return (RecyclerView) list.findViewById(R.id.mRecyclerView);
    }

    private int rowCount() {
        // A list with no adapter yet counts as zero rows.
        return rows().getAdapter() == null ? 0 : rows().getAdapter().getItemCount();
    }

    private View rowView(int i) {
        // getChildAt sees only laid-out rows, so indexes are positions on screen.
        return rows().getChildAt(i);
    }

    /** time, mode, repeat, AM/PM of a row. */
    private List<String> row(int i) {
        View row = rowView(i);
        List<String> texts = new ArrayList<>();
        for (int id : new int[] {R.id.tv_time, R.id.tv_mode, R.id.tv_repeat, R.id.tv_am}) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private boolean switchOn(int i) {
        ImageView image = rowView(i).findViewById(R.id.img_alarm_enable);
        // A row's switch is on when its image was created from slip_switch_on.
        return shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.slip_switch_on;
    }

    /** The alarm screen's loading dialogs (LoadingDialog) still on screen. */
    private long loadingDialogsShown() {
        // Counts showing dialogs that contain a rotateloading view and whose context wraps the
        // list activity, so dialogs of other screens are left out.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.rotateloading) != null
                        && ((ContextWrapper) d.getContext()).getBaseContext() == list).count();
    }

    private String text(int id) {
        return ((TextView) harness.current.findViewById(id)).getText().toString();
    }

    private void clickView(int id) throws Exception {
        // Each click must be handled, then 200 ms pass for its effects.
        assertTrue(harness.current.findViewById(id).performClick());
        harness.run(200);
    }

    /** Taps the clickable view around the visible text. */
    private void clickText(String text) throws Exception {
        View view = find(harness.current.getWindow().getDecorView(), text);
        // Climbs from the matching text to the nearest ancestor with a click listener; a text with
        // none fails on a null view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        harness.run(200);
    }

    private static View find(View view, String text) {
        // Depth-first search that returns the first shown TextView with exactly this text, or
        // null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
