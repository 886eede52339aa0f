/*
 * Robolectric tests of the add-devices screen, driven through AppHarness. Each test registers
 * lamps with the harness, launches home with the cloud, opens the add screen through the grid's
 * last cell, then taps views and waits for the lamp, the cloud or the local table to change.
 * harness.current follows the foreground activity, while home keeps the first activity so it can
 * be checked after the add screen closes. tearDown stops the harness after every test.
 */
package com.belretor.oden.dxyled_telink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.addDevices.AddDevicesActivity_;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.model.sqltab.BleInMeshTab;
import com.belretor.oden.leoled.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lampstub.LampStandIn;

/** Issue 12: the add-devices screen, opened from the "+" cell of the home grid. */
@RunWith(RobolectricTestRunner.class)
public class AddDevicesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own harness with no lamps or
     * activities carried over.
     */
    private final AppHarness harness = new AppHarness();
    private Activity home;

    @After
    public void tearDown() {
        harness.stop();
    }

    private void startHome() throws Exception {
        // Launches with the cloud enabled and remembers the first activity as home.
        harness.withCloud().launch(1500);
        home = harness.current;
    }

    /** Taps the last ("+") cell of the home grid (starting the app first if needed). */
    private void openAddScreen() throws Exception {
        if (home == null) {
            startHome();
        }
        GridView grid = harness.current.findViewById(R.id.gride);
        // The add cell is taken as the adapter's last position, and getChildAt uses the same
        // index, so that cell must be laid out.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, add);
        harness.waitFor(() -> harness.current instanceof AddDevicesActivity_);
    }

    @Test
    public void firstUseMakesAndBindsTheUserMeshName() throws Exception {
        openAddScreen();
        AppPrefs prefs = new AppPrefs(harness.app);
        // Waits until a cloud binding holds the stored mesh name, so the name has been made and
        // sent before it is read.
        harness.waitFor(() -> harness.cloud.bindings.containsValue(prefs.userMeshName().get()));
        String mesh = prefs.userMeshName().get();
        // The generated name must be exactly ten digits; on failure the message shows the actual
        // name.
        assertTrue(mesh, mesh.matches("\\d{10}"));
        assertEquals(mesh, BleManagerService.userMeshName);
        harness.waitFor(() -> prefs.boundMeshNameFlag().get());
    }

    /** Android ends a finished activity: pause, stop, destroy (the harness only follows starts). */
    private void closeFinished() {
        assertTrue(harness.current.isFinishing());
        // Without these calls the finished activity's onPause, onStop and onDestroy would never
        // run in the test.
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(harness.current);
        android.callActivityOnStop(harness.current);
        android.callActivityOnDestroy(harness.current);
    }

    private void click(int id) {
        harness.current.findViewById(id).performClick();
    }

    private RecyclerView list() {
        return harness.current.findViewById(R.id.mRecyclerView);
    }

    /** The row of the found lamp with this MAC, once the list shows it. */
    private View row(LampStandIn lamp) throws Exception {
        // A one-element array lets the lambda record the row it finds, since a lambda cannot
        // assign a captured local.
        View[] found = new View[1];
        harness.waitFor(() -> {
            for (int i = 0; i < list().getChildCount(); i++) {
                View row = list().getChildAt(i);
                // Matches on the address text; if several rows matched, the last one is kept.
                if (lamp.mac.equals(((TextView) row.findViewById(R.id.tv_addr)).getText().toString())) {
                    found[0] = row;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void searchListsNewLampsWithCheckboxAndOthersWithResetThenStops() throws Exception {
        LampStandIn fresh = harness.addLamp("A4:C1:38:00:02:01", "DXY_Mesh", "123", "New");
        LampStandIn other = harness.addLamp("A4:C1:38:00:02:02", "otherMesh", "123", "Other");
        openAddScreen();
        // The first tap starts the search, so the progress view must show.
        click(R.id.img_search);
        assertEquals(View.VISIBLE, harness.current.findViewById(R.id.pro_search).getVisibility());
        View freshRow = row(fresh);
        View otherRow = row(other);
        // A lamp in DXY_Mesh gets a checkbox and no reset button; a lamp in another mesh gets the
        // reverse.
        assertEquals(View.VISIBLE, freshRow.findViewById(R.id.ck_select).getVisibility());
        assertEquals(View.GONE, freshRow.findViewById(R.id.btn_reset).getVisibility());
        assertEquals(View.GONE, otherRow.findViewById(R.id.ck_select).getVisibility());
        assertEquals(View.VISIBLE, otherRow.findViewById(R.id.btn_reset).getVisibility());
        assertEquals(2, list().getAdapter().getItemCount());

        // The second tap stops the search. A lamp added after it must not be listed, so the count
        // stays 2 after a further second.
        click(R.id.img_search);
        assertEquals(View.GONE, harness.current.findViewById(R.id.pro_search).getVisibility());
        harness.addLamp("A4:C1:38:00:02:03", "DXY_Mesh", "123", "Late");
        harness.run(1000);
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void addMovesSelectedLampIntoUserMeshNamesItAndHomeListsIt() throws Exception {
        LampStandIn fresh = harness.addLamp("A4:C1:38:00:02:01", "DXY_Mesh", "123", "New");
        openAddScreen();
        // OK with nothing selected only shows the please-select toast.
        click(R.id.btn_ok);
        assertEquals(harness.app.getString(R.string.please_select_device), ShadowToast.getTextOfLatestToast());

        // Read before adding, so the waits below compare against the user's mesh name.
        String mesh = new AppPrefs(harness.app).userMeshName().get();
        click(R.id.img_search);
        row(fresh).performClick();
        click(R.id.btn_ok);
        // Adding must move the lamp into the user's mesh and name it Light-1, then show the
        // success toast.
        harness.waitFor(() -> mesh.equals(fresh.meshName) && "Light-1".equals(fresh.name));
        harness.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith(harness.app.getString(R.string.add_device_success)));
        // The cloud keys its members by the formatted MAC, not the raw string.
        String mac = BleUtils.formatMacAddress(fresh.mac);
        harness.waitFor(() -> harness.cloud.mesh(mesh).members.containsKey(mac));
        assertEquals("Light-1", harness.cloud.mesh(mesh).members.get(mac).lampName);
        // The local BleInMeshTab table must also hold the lamp with its new name.
        assertTrue(BleInMeshTab.getAll().stream().anyMatch(t -> mac.equals(t.getBleAddr()) && "Light-1".equals(t.getBleName())));

        // After going back and closing the add screen, home must list Light-1 and connect to that
        // lamp.
        click(R.id.img_back);
        closeFinished();
        harness.waitFor(() -> AppHarness.visibleTexts(home.getWindow().getDecorView()).contains("Light-1"));
        harness.waitFor(() -> harness.connectedLamp() == fresh);
    }

    @Test
    public void resetAfterConfirmSendsLampOfAnotherMeshAwayCancelDoesNot() throws Exception {
        LampStandIn other = harness.addLamp("A4:C1:38:00:02:02", "otherMesh", "123", "Other");
        openAddScreen();
        click(R.id.img_search);
        row(other).findViewById(R.id.btn_reset).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(harness.app.getString(R.string.reset_remind), shadowOf(confirm).getMessage().toString());
        // Cancelling the confirmation must send nothing: after 500 ms the lamp has recorded no
        // writes.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        harness.run(500);
        assertTrue(other.writes.isEmpty());

        row(other).findViewById(R.id.btn_reset).performClick();
        // Confirming must return the lamp to DXY_Mesh with 0xF4 as its first received opcode, send
        // resetItem to the cloud and end in the reset_switch dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.waitFor(() -> "DXY_Mesh".equals(other.meshName));
        assertEquals(0xF4, (int) other.receivedOpcodes().get(0));
        harness.waitFor(() -> harness.cloud.requests.contains("resetItem"));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(harness.app.getString(R.string.reset_switch), shadowOf(done).getMessage().toString());
    }

    @Test
    public void rotatedScreenKeepsOneListThatSearches() throws Exception {
        LampStandIn fresh = harness.addLamp("A4:C1:38:00:02:01", "DXY_Mesh", "123", "New");
        openAddScreen();
        // Recreating the activity as a rotation does must not add a second fragment, and the
        // search must still find the lamp.
        harness.recreateCurrent();
        harness.run(300);
        assertEquals(1, harness.current.getFragmentManager().getFragments().size());
        click(R.id.img_search);
        row(fresh);
    }

    @Test
    public void autoConnectStaysOffWhileTheAddScreenIsOpen() throws Exception {
        harness.useMesh("homeMesh");
        LampStandIn lamp = harness.addLamp("A4:C1:38:00:01:11", "homeMesh", "123", "Lamp1");
        // Out of range at launch, so home has nothing to connect to and the service keeps looking.
        lamp.inRange = false;
        startHome();
        harness.waitFor(() -> harness.services.stream().anyMatch(s -> s instanceof BleManagerService)); // its loop keeps looking
        openAddScreen();
        // Back in range while the add screen is open: home lists it, yet two more seconds pass
        // without a connection.
        lamp.inRange = true;
        harness.waitFor(() -> AppHarness.visibleTexts(home.getWindow().getDecorView()).contains("Lamp1"));
        harness.run(2000);
        assertFalse(lamp.isConnected());
    }

    @Test
    public void backLeavesAndAutoConnectStartsAgain() throws Exception {
        harness.useMesh("homeMesh");
        LampStandIn lamp = harness.addLamp("A4:C1:38:00:01:11", "homeMesh", "123", "Lamp1");
        startHome();
        harness.waitFor(() -> harness.connectedLamp() == lamp);
        harness.run(1000); // the auto-connect loop's last 800 ms pause ends
        openAddScreen();
        // Opening the add screen must drop the link and turn auto-connect off.
        harness.waitFor(() -> harness.connectedLamp() == null);
        assertFalse(BleManagerService.autoConnectEnabled);
        click(R.id.img_back);
        closeFinished();
        // Leaving must bring back both the connection and the flag.
        harness.waitFor(() -> harness.connectedLamp() == lamp);
        assertTrue(BleManagerService.autoConnectEnabled);
    }
}
