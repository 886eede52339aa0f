/*
 * Checks scanning, login, reconnecting and the lights screen against two LampStandIn lamps in mesh
 * "homeMesh", both in cloud group 1 "Kitchen". Each test starts at the home grid, opens a lamp or
 * group cell, then uses the switch, the seek bars and the right-hand drawer. It checks the lamp
 * fields (on, brightness, warm, cold) and the commands each lamp received, by opcode and
 * destination. Every helper step runs the harness for a set time after acting, so the app's
 * messages reach the lamps before the checks.
 */
package com.belretor.oden.dxyled_telink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.Activity.BleLightsActivity_;
import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.util.TreeNode;
import com.belretor.oden.dxyled_telink.model.BlesItem;
import com.belretor.oden.leoled.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lampstub.LampStandIn;

/** Issue 6: scan and auto-connect, the light tab, the target drawer, against two lamp stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LampControlTest {
    private final AppHarness harness = new AppHarness();
    private LampStandIn lamp1;
    private LampStandIn lamp2;

    @Before
    public void setUp() throws Exception {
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
    public void scanListsUserLampsConnectsAndReconnects() throws Exception {
        // A lamp in another mesh must neither show on the home screen nor be connected.
        LampStandIn other = harness.addLamp("A4:C1:38:00:02:33", "otherMesh", "123", "Other");
        startHome();
        List<String> home = AppHarness.visibleTexts(harness.current.getWindow().getDecorView());
        assertTrue(home.toString(), home.contains("Lamp1") && home.contains("Lamp2"));
        assertFalse(home.contains("Other"));
        assertFalse(other.isConnected());
        assertEquals(1, BleManagerService.connectState);
        assertTrue(broadcastSent("com.belretor.oden.ACTION_CONNECT_SUCCESS"));

        open("Lamp1");
        // After the link is dropped, the app must broadcast the disconnect, show
        // reconnect_success, and come back to connectState 1 with a lamp connected.
        harness.connectedLamp().dropLink();
        harness.waitFor("reconnect notice, then reconnected", () -> harness.app.getString(R.string.reconnect_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(broadcastSent("com.odenble.ACTION_BLE_DISCONNECT"));
        assertEquals(1, BleManagerService.connectState);
        assertTrue(harness.connectedLamp() != null);
    }

    @Test
    public void lampsRefusingTheLoginAreNotReportedConnected() throws Exception {
        // The app logs in with "123", so both lamps refuse.
        lamp1.meshPassword = "456";
        lamp2.meshPassword = "456";
        harness.withCloud().launch(500);
        harness.waitFor("login tried", () -> lamp1.writes.toString().contains("1914:0C") || lamp2.writes.toString().contains("1914:0C"));
        // After the attempt, 1500 ms more must pass with no success broadcast and no connected
        // state.
        harness.run(1500);
        assertFalse(broadcastSent("com.belretor.oden.ACTION_CONNECT_SUCCESS"));
        assertFalse(BleManagerService.connectState == 1);
    }

    @Test
    public void lightTabShowsStatusAndControlsLampAndGroup() throws Exception {
        // The expected values keep warm plus cold at 255: the starting 90 and 165 do, and so do 40
        // and 215 after the drag.
        lamp1.brightness = 60;
        lamp1.warm = 90;
        lamp1.cold = 165;
        startHome();
        open("Lamp1");
        SeekBar brightness = view(R.id.seekbar_light);
        SeekBar temperature = view(R.id.seekbar_temp);
        harness.waitFor("status shown", () -> brightness.getProgress() == 60 && temperature.getProgress() == 90);

        click(R.id.img_switch_on); // shown on: switches off
        harness.waitFor("off", () -> !lamp1.on);
        drag(brightness, 150, 170);
        harness.waitFor("brightness", () -> lamp1.brightness == 170);
        drag(temperature, 30, 40);
        harness.waitFor("colour temperature", () -> lamp1.warm == 40 && lamp1.cold == 215);
        // Lamp2 was not the target, so it must still be on and at its starting brightness of 100.
        assertTrue(lamp2.on);
        assertEquals(100, lamp2.brightness);

        pickInDrawer("Kitchen");
        drag(brightness, 120, 130);
        harness.waitFor("group brightness", () -> lamp1.brightness == 130 && lamp2.brightness == 130);
        drag(temperature, 200, 210);
        harness.waitFor("group colour temperature", () -> lamp1.warm == 210 && lamp2.warm == 210);
        // Lamp2 received no brightness command before the group was picked, so its first one is
        // the group's, sent to 0x8001.
        assertEquals(0x8001, lamp2.received(0xD2).get(0).dst);
    }

    @Test
    public void statusRedrawsSendNothingAndTheNextChangeGoesAsMade() throws Exception {
        lamp1.brightness = 60;
        lamp2.brightness = 180;
        startHome();
        open("Lamp1");
        pickInDrawer("Kitchen");
        // Picking the group redraws the bars from the lamps' statuses (60 and 180). That redraw
        // must send no brightness command.
        harness.run(1000);
        assertEquals(List.of(60, 180), List.of(lamp1.brightness, lamp2.brightness));
        assertTrue(lamp1.received(0xD2).isEmpty() && lamp2.received(0xD2).isEmpty());
        drag(view(R.id.seekbar_light), 130); // one step
        harness.waitFor("group brightness", () -> lamp1.brightness == 130 && lamp2.brightness == 130);
    }

    @Test
    public void drawerPicksTargetAndTitle() throws Exception {
        startHome();
        open("Kitchen");
        assertEquals("Kitchen", title());
        click(R.id.img_switch_on);
        harness.waitFor("group off", () -> !lamp1.on && !lamp2.on);
        // The switch command (opcode 0xD0) also goes to the group address 0x8001.
        assertEquals(0x8001, lamp2.received(0xD0).get(0).dst);

        pickInDrawer("Lamp2");
        assertEquals("Lamp2", title());
        drag(view(R.id.seekbar_light), 40, 50);
        harness.waitFor("lamp 2 brightness", () -> lamp2.brightness == 50);
        assertEquals(100, lamp1.brightness);
        List<LampStandIn.Command> sent = lamp2.received(0xD2);
        // After switching to Lamp2 in the drawer, the latest brightness command goes to that
        // lamp's own mesh address, and Lamp1 keeps 100.
        assertEquals(lamp2.meshAddress, sent.get(sent.size() - 1).dst);

        pickInDrawer("Kitchen");
        assertEquals("Kitchen", title());
        click(R.id.img_switch_on);
        harness.waitFor("group on", () -> lamp1.on && lamp2.on);
    }

    @Test
    public void rotatedLightsScreenShowsOneTabThatControlsTheLamp() throws Exception {
        startHome();
        open("Lamp1");
        harness.recreateCurrent();
        harness.run(800);
        // Recreating stands for a rotation. Exactly one fragment may remain, and the switch must
        // still reach the lamp.
        assertEquals(1, harness.current.getFragmentManager().getFragments().size());
        click(R.id.img_switch_on);
        harness.waitFor("off", () -> !lamp1.on);
    }

    private String title() {
        return ((TextView) view(R.id.tv_title)).getText().toString();
    }

    // ---- the user's steps

    /** Launches the app and waits for both lamps in the home grid and a logged-in connection. */
    private void startHome() throws Exception {
        harness.withCloud().launch(500);
        harness.waitFor("home lists both lamps, logged in", () -> {
            List<String> texts = AppHarness.visibleTexts(harness.current.getWindow().getDecorView());
            return texts.contains("Lamp1") && texts.contains("Lamp2") && texts.contains("Kitchen")
                    && harness.connectedLamp() != null;
        });
    }

    /** Taps the home grid cell of a lamp or group and waits for the lights screen. */
    private void open(String name) throws Exception {
        AdapterView<?> grid = view(R.id.gride);
        // Folders match on the group name and lamps on their first name, so a group and a lamp can
        // be told apart.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            BlesItem item = (BlesItem) grid.getAdapter().getItem(i);
            if (name.equals(item.isFolder() ? item.getGroupName() : item.getBleName().get(0))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                harness.waitFor("lights screen", () -> harness.current instanceof BleLightsActivity_);
                harness.run(1200); // the tab's own status queries
                return;
            }
        }
        throw new AssertionError(name + " not in the home grid");
    }

    private void pickInDrawer(String name) throws Exception {
        // img_menu opens the drawer before its list is searched.
        click(R.id.img_menu);
        ListView drawer = view(R.id.right_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (name.equals(((TreeNode) drawer.getAdapter().getItem(i)).getName())) {
                drawer.performItemClick(drawer.getChildAt(i), i, i);
                harness.run(500);
                return;
            }
        }
        throw new AssertionError(name + " not in the drawer");
    }

    private void click(int id) throws Exception {
        // performClick returns true only when a click listener ran, so the assert catches a view
        // with no handler.
        assertTrue(view(id).performClick());
        harness.run(200);
    }

    /** A finger drag on a seek bar through the given values. */
    private void drag(SeekBar bar, int... values) throws Exception {
        // setProgress from code does not call the tracking callbacks, so start and stop are called
        // by hand around it. Each value gets 150 ms, so its command goes out before the next one.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        for (int value : values) {
            bar.setProgress(value);
            harness.run(150);
        }
        listener.onStopTrackingTouch(bar);
        harness.run(200);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) harness.current.findViewById(id);
    }

    private boolean broadcastSent(String action) {
        // Scans every broadcast the app has sent since it started.
        for (Intent intent : shadowOf(harness.app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }
}
