/*
 * Robolectric tests of the lights screen's scenes tab, which has preset cells, saved user views
 * and their two editors. They use two lamps from the harness in mesh homeMesh and a cloud group
 * Kitchen that holds both. Each test launches the app, taps a lamp or the group on the home grid
 * and opens the scenes tab. From there, helpers tap cells, fill the view editor
 * (SetFieldViewActivity_) and the per-lamp settings (SetUserViewActivity_), and hand each finished
 * screen's result back by hand. Checks read the FieldViewTab and UserViewTab tables, the lamps'
 * state and received commands, and the scene grid found by walking the view tree. In these tests
 * saved views start at grid position 6, and the add cell is always last.
 */
package com.belretor.oden.dxyled_telink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.Activity.BleLightsActivity_;
import com.belretor.oden.dxyled_telink.app.Activity.LightControlActivity;
import com.belretor.oden.dxyled_telink.app.Activity.SetFieldViewActivity_;
import com.belretor.oden.dxyled_telink.app.Activity.SetUserViewActivity_;
import com.belretor.oden.dxyled_telink.app.adapter.FieldViewAdapter;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.model.BlesItem;
import com.belretor.oden.dxyled_telink.model.sqltab.FieldViewTab;
import com.belretor.oden.dxyled_telink.model.sqltab.UserViewTab;
import com.belretor.oden.leoled.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import lampstub.LampStandIn;

/** Issue 9: the scenes tab (presets, saved user views) and its two editors, on two lamp stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {
    /**
     * Per-test harness, because JUnit creates a new instance for each test method.
     */
    private final AppHarness harness = new AppHarness();
    private LampStandIn lamp1;
    private LampStandIn lamp2;

    @Before
    public void setUp() {
        // lightOn is a static field, so it carries over between tests in the same JVM; it is set
        // to true before each one.
        LightControlActivity.lightOn = true;
        harness.useMesh("homeMesh");
        lamp1 = harness.addLamp("A4:C1:38:00:01:11", "homeMesh", "123", "Lamp1");
        lamp2 = harness.addLamp("A4:C1:38:00:01:22", "homeMesh", "123", "Lamp2");
        // Group index 1, named Kitchen, holds both lamps, so a scene chosen on the group must
        // reach both.
        harness.cloudGroup(1, "Kitchen", lamp1, lamp2);
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void presetSceneReachesTheGroup() throws Exception {
        openScenes("Kitchen");
        tapCell(3); // sunset: cold 120, warm 135, brightness 255
        harness.waitFor("sunset", () -> lamp1.brightness == 255 && lamp1.warm == 135 && lamp1.cold == 120
                && lamp2.brightness == 255 && lamp2.warm == 135 && lamp2.cold == 120);
        // The group's preset reaches lamp2 as an 0xF3 message sent to 0x8001, not to lamp2's own
        // meshAddress as in the single-lamp checks below.
        assertEquals(0x8001, lamp2.received(0xF3).get(0).dst);
    }

    @Test
    public void addedViewStoresLampValuesAndShowsWithItsIcon() throws Exception {
        // The lamp's starting state, which the lamp settings screen must read back before the test
        // drags anything.
        lamp1.brightness = 60;
        lamp1.warm = 90;
        lamp1.cold = 165;
        Activity lights = openScenes("Lamp1");
        Activity editor = addView("Evening");
        // Opens the picture picker and chooses picture 3; the choice is stored as the view's icon
        // position.
        click(R.id.rl_pic);
        RecyclerView pics = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        cell(pics, 3).findViewById(R.id.rl_pic).performClick();
        harness.run(200);
        ((CheckBox) row(0).findViewById(R.id.ck_select)).performClick();
        setLamp(0, () -> {
            SeekBar bar = view(R.id.brightness_seekBar);
            // Waits until the settings screen has received the lamp's brightness 60 and warm 90
            // before dragging, so the drag is not overwritten by the incoming status.
            harness.waitFor("lamp state read", () -> bar.getProgress() == 60
                    && ((SeekBar) view(R.id.light_seekBar)).getProgress() == 90);
            // The drag passes 150 and ends at 170; the stored brightness is the last value.
            drag(bar, 150, 170);
        });
        click(R.id.tv_ok);
        backTo(lights);

        // Only brightness was changed: warm 90 and cold 165 are saved as the lamp reported them,
        // and sw 1 means the lamp is on.
        FieldViewTab view = FieldViewTab.getAll().get(0);
        assertEquals("Evening", view.getName());
        assertEquals(3, view.getIconPosition());
        List<UserViewTab> rows = UserViewTab.getByViewId(view.getId());
        assertEquals(1, rows.size());
        UserViewTab row = rows.get(0);
        assertEquals(BleUtils.formatMacAddress(lamp1.mac), row.getBleAddr());
        assertEquals(1, row.getSw());
        assertEquals(170, (int) row.getLightStrong());
        assertEquals(90, (int) row.getLbLight());
        assertEquals(165, (int) row.getNbLight());
        // The new view takes position 6 and shows the chosen picture's resource; the grid grows to
        // 8 cells because the add cell stays last.
        View cell = cell(scenes(), 6);
        assertEquals("Evening", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(AppConfig.iconIds[3], shadowOf(cell.findViewById(R.id.rl_pic).getBackground()).getCreatedFromResId());
        assertEquals(8, scenes().getAdapter().getItemCount());
    }

    @Test
    public void pictureMarkerStaysWithTheChosenPictureWhenScrolled() throws Exception {
        openScenes("Lamp1");
        addView("Small");
        click(R.id.rl_pic);
        // Position 8 is the last picture, so reaching it in the picker below takes scrolling.
        cell(ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView), 8).findViewById(R.id.rl_pic).performClick();
        harness.run(200);
        click(R.id.rl_pic);
        RecyclerView pics = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        // A picker shorter than one row of pictures, so rows scrolled away are reused for others.
        pics.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        pics.layout(0, 0, 300, 60);
        // Ten steps of 30 pixels scroll 300 pixels down and then 300 back, so view holders are
        // recycled across positions.
        for (int dy : new int[] {30, -30}) { // down to the chosen last picture and back up
            for (int step = 0; step < 10; step++) {
                pics.scrollBy(0, dy);
            }
        }
        for (int i = 0; i < pics.getChildCount(); i++) {
            View child = pics.getChildAt(i);
            // The marker must follow the adapter position, not the recycled view: only the holder
            // now showing position 8 may have img_select visible.
            int expected = pics.getChildAdapterPosition(child) == 8 ? View.VISIBLE : View.GONE;
            assertEquals(expected, child.findViewById(R.id.img_select).getVisibility());
        }
    }

    @Test
    public void savedViewGivesEachLampItsOwnValues() throws Exception {
        Activity lights = openScenes("Kitchen");
        addView("Night");
        // In the editor of a group scene, the lamp list has one row for each of the group's two
        // lamps.
        assertEquals(2, ((RecyclerView) view(R.id.mRecyclerView)).getAdapter().getItemCount()); // the group's lamps
        for (int i = 0; i < 2; i++) {
            ((CheckBox) row(i).findViewById(R.id.ck_select)).performClick();
        }
        // The row order is not fixed, so the first row's name decides which lamp is dimmed and
        // which is switched off.
        String first = ((TextView) row(0).findViewById(R.id.tv_name)).getText().toString();
        LampStandIn dimmed = first.equals("Lamp1") ? lamp1 : lamp2;
        LampStandIn off = dimmed == lamp1 ? lamp2 : lamp1;
        // Row 0 is saved at brightness 40 and row 1 is switched off.
        setLamp(0, () -> drag(view(R.id.brightness_seekBar), 30, 40));
        setLamp(1, () -> click(R.id.switch_button));
        click(R.id.tv_ok);
        backTo(lights);
        // Daylight first puts both lamps on at 255, so applying the saved view visibly changes
        // each lamp.
        tapCell(0); // daylight on both
        harness.waitFor("daylight", () -> lamp1.on && lamp2.on && lamp1.brightness == 255 && lamp2.brightness == 255);

        tapCell(6);
        harness.waitFor("the view", () -> dimmed.on && dimmed.brightness == 40 && !off.on);
        // Each lamp gets its own commands at its own meshAddress: 0xF3 for the dimmed one and 0xD0
        // for the one switched off.
        assertEquals(dimmed.meshAddress, last(dimmed.received(0xF3)).dst);
        assertEquals(off.meshAddress, last(off.received(0xD0)).dst);
        // Switching a lamp off leaves its brightness at 255.
        assertEquals(255, off.brightness);
    }

    @Test
    public void longPressOpensTheEditorOrDeletesTheView() throws Exception {
        Activity lights = openScenes("Lamp1");
        addView("Reading");
        ((CheckBox) row(0).findViewById(R.id.ck_select)).performClick();
        // One toggle from the default saves this lamp as off (sw 0).
        setLamp(0, () -> click(R.id.switch_button)); // saved as off
        click(R.id.tv_ok);
        backTo(lights);
        long id = FieldViewTab.getAll().get(0).getId();
        assertEquals(0, UserViewTab.getByViewId(id).get(0).getSw());

        // On a saved view's long-press dialog, the positive button opens the editor and the
        // negative button deletes the view.
        longPress(6).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.waitFor("editor", () -> harness.current instanceof SetFieldViewActivity_);
        assertEquals("Reading", ((TextView) view(R.id.tv_name)).getText().toString());
        assertTrue(((CheckBox) row(0).findViewById(R.id.ck_select)).isChecked());
        setLamp(0, () -> click(R.id.switch_button)); // on again
        // The change is in the table before the editor is left, so the lamp settings screen saves
        // on its own, without tv_ok.
        assertEquals(1, UserViewTab.getByViewId(id).get(0).getSw());
        harness.current.finish();
        backTo(lights);

        longPress(6).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        harness.run(300);
        // Deleting a view also deletes its per-lamp rows, and the grid shrinks back to 7 cells.
        assertEquals(0, FieldViewTab.getAll().size());
        assertEquals(0, UserViewTab.getByViewId(id).size());
        assertEquals(7, scenes().getAdapter().getItemCount());
    }

    @Test
    public void deletingViewsKeepsTheChosenViewSelected() throws Exception {
        Activity lights = openScenes("Lamp1");
        // Views A and B are saved with no lamps, at positions 6 and 7.
        for (String name : new String[] {"A", "B"}) {
            addView(name);
            click(R.id.tv_ok);
            backTo(lights);
        }
        tapCell(7); // B is chosen, then its settings are opened and left
        longPress(7).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.waitFor("editor of B", () -> harness.current instanceof SetFieldViewActivity_);
        harness.current.finish();
        backTo(lights);
        // After A is deleted, B's selection must move with it to position 6 instead of staying at
        // position 7.
        longPress(6).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // A goes, B moves up
        harness.run(300);
        assertEquals(View.VISIBLE, cell(scenes(), 6).findViewById(R.id.img_select).getVisibility());
        assertEquals(View.GONE, cell(scenes(), 7).findViewById(R.id.img_select).getVisibility());
        longPress(6).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        harness.run(300);
        assertEquals(7, scenes().getAdapter().getItemCount());
        // Once B is deleted too, position 6 is the add cell and carries no marker.
        assertEquals(View.GONE, cell(scenes(), 6).findViewById(R.id.img_select).getVisibility());
    }

    @Test
    public void untickingALampRemovesItFromThisViewOnly() throws Exception {
        Activity lights = openScenes("Lamp1");
        for (String name : new String[] {"A", "B"}) {
            addView(name);
            ((CheckBox) row(0).findViewById(R.id.ck_select)).performClick();
            click(R.id.tv_ok);
            backTo(lights);
        }
        longPress(7).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.waitFor("editor of B", () -> harness.current instanceof SetFieldViewActivity_);
        ((CheckBox) row(0).findViewById(R.id.ck_select)).performClick();
        // The assertions expect getAll to list A before B: unticking the lamp in B must leave A's
        // row alone.
        List<FieldViewTab> views = FieldViewTab.getAll();
        assertEquals(1, UserViewTab.getByViewId(views.get(0).getId()).size());
        assertEquals(0, UserViewTab.getByViewId(views.get(1).getId()).size());
    }

    // ---- the user's steps

    /** From the app's start: waits for the lamps, taps a lamp or group cell, opens the scenes tab. */
    private Activity openScenes(String name) throws Exception {
        harness.withCloud().launch(500);
        // Waits until the home screen shows both lamps and the group and a lamp is connected, so
        // the grid is complete before it is searched.
        harness.waitFor("home lists lamps and group, logged in", () -> {
            List<String> texts = AppHarness.visibleTexts(harness.current.getWindow().getDecorView());
            return texts.contains("Lamp1") && texts.contains("Lamp2") && texts.contains("Kitchen")
                    && harness.connectedLamp() != null;
        });
        AdapterView<?> grid = view(R.id.gride);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            BlesItem item = (BlesItem) grid.getAdapter().getItem(i);
            // A group cell is matched by its group name; a lamp cell is matched by the first entry
            // of its name list.
            if (name.equals(item.isFolder() ? item.getGroupName() : item.getBleName().get(0))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                harness.waitFor("lights screen", () -> harness.current instanceof BleLightsActivity_);
                // Gives the lights screen time to settle before the scenes tab is tapped.
                harness.run(800);
                click(R.id.rl_scene);
                return harness.current;
            }
        }
        // Fails the test if no cell on the home grid has that name.
        throw new AssertionError(name + " not in the home grid");
    }

    /** Taps the add cell and names the new view in the editor; returns the editor. */
    private Activity addView(String name) throws Exception {
        // The add cell is always the last item of the scene grid.
        tapCell(scenes().getAdapter().getItemCount() - 1);
        harness.waitFor("editor", () -> harness.current instanceof SetFieldViewActivity_);
        click(R.id.rl_name);
        // Tapping rl_name opens an AlertDialog; the name is typed into its edt_input and confirmed
        // with its tv_ok.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_input)).setText(name);
        dialog.findViewById(R.id.tv_ok).performClick();
        return harness.current;
    }

    /** Opens the lamp settings of an editor row, runs steps there, saves, and is back in the editor. */
    private void setLamp(int row, Step steps) throws Exception {
        // The editor is kept so backTo can return the settings screen's result to it.
        Activity editor = harness.current;
        row(row).findViewById(R.id.rl_setting).performClick();
        harness.waitFor("lamp settings", () -> harness.current instanceof SetUserViewActivity_);
        harness.run(500); // its status queries
        steps.run();
        // Saving finishes the settings screen; backTo then waits for that.
        click(R.id.onSaveClick);
        backTo(editor);
    }

    private void tapCell(int position) throws Exception {
        // Clicks go to the cell's rl_view child, not to the item view itself.
        cell(scenes(), position).findViewById(R.id.rl_view).performClick();
        harness.run(300);
    }

    private AlertDialog longPress(int position) throws Exception {
        cell(scenes(), position).findViewById(R.id.rl_view).performLongClick();
        harness.run(100);
        // The long press shows an AlertDialog, and the latest one is returned for the caller to
        // press a button.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The screen on top has finished: its result goes back to the screen under it, as Android does. */
    private void backTo(Activity under) throws Exception {
        Activity top = harness.current;
        // Only a screen that is finishing has a result to hand back.
        harness.waitFor("screen closed", top::isFinishing);
        // Robolectric does not pass results between activities by itself, so the top screen's
        // result code and intent are delivered to the screen under it, with the top's intent as
        // the request.
        shadowOf(under).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        // Later helpers look up views through harness.current, so it is pointed back at the screen
        // under it.
        harness.current = under;
        harness.run(300);
    }

    private void click(int id) throws Exception {
        // performClick returns true only when a click listener ran, so tapping a view with no
        // listener fails the test.
        assertTrue(view(id).performClick());
        harness.run(200);
    }

    private void drag(SeekBar bar, int... values) throws Exception {
        // Follows a user's drag: start tracking, set each value with app time in between, then
        // stop tracking, which is when the final value is handled.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        for (int value : values) {
            bar.setProgress(value);
            harness.run(150);
        }
        listener.onStopTrackingTouch(bar);
        harness.run(300);
    }

    // ---- views

    private RecyclerView scenes() {
        return findGrid(harness.current.getWindow().getDecorView());
    }

    private static RecyclerView findGrid(View view) {
        // isShown excludes the grids of hidden tabs, so the search finds the scene grid the user
        // can see.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof FieldViewAdapter
                && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first search: the first matching grid in child order wins, and null is
            // returned when there is none.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A row of the editor's lamp list. */
    private View row(int position) {
        return cell(view(R.id.mRecyclerView), position);
    }

    private static View cell(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The list may not have been laid out in the test yet; it is laid out at 1080x1920 and the
        // lookup is tried again.
        if (holder == null) { // not laid out yet
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        // Still fails with a null holder when the position is past the end of the list or does not
        // fit in that size.
        return holder.itemView;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) harness.current.findViewById(id);
    }

    private static <T> T last(List<T> list) {
        // Throws on an empty list, so a lamp that received no such message fails the test here.
        return list.get(list.size() - 1);
    }

    /**
     * Unlike Runnable, a Step may throw checked exceptions, so lambdas that call the helpers
     * compile.
     */
    private interface Step {
        void run() throws Exception;
    }
}
