/*
 * Starts the app under Robolectric through AppHarness in two cases: with the local cloud
 * replacement it should reach BlesDeviceActivity_ and request getServerTime, and with no active
 * network it should show the no-network alert.
 */
package com.belretor.oden.dxyled_telink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.belretor.oden.dxyled_telink.app.Activity.BlesDeviceActivity_;
import com.belretor.oden.leoled.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * JUnit builds a new instance per test, so each test gets a fresh harness whose initializer
     * resets the app's static connection state.
     */
    private final AppHarness harness = new AppHarness();

    @After
    public void tearDown() {
        // Stops the cloud only when withCloud started it.
        harness.stop();
    }

    @Test
    public void startWithNetworkEndsOnHomeScreen() throws Exception {
        harness.withCloud().launch(1500);
        assertEquals(BlesDeviceActivity_.class, harness.current.getClass());
        assertTrue(harness.cloud.requests.contains("getServerTime"));
    }

    @Test
    public void startWithoutNetworkShowsNetworkDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) harness.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared before launch so the app's first connectivity check already finds no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        harness.launch(300);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(harness.app.getString(R.string.no_found_network), shadowOf(dialog).getTitle().toString());
    }
}
