/*
 * Hosts the add-devices screen. It creates the generated AddDevicesFragment_, places it in the
 * fragcontent container, and hands that same fragment to the injected AddDevicesPresenter as the
 * presenter's view. On teardown it sends the action that starts auto-connect again.
 */
package com.belretor.oden.dxyled_telink.app.addDevices;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.common.lib.util.log.TagLogger;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.autolayout.AutoLayoutActivity;
import com.belretor.oden.leoled.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;

@EActivity(R.layout.activity_add_devices)
@NoTitle
public class AddDevicesActivity extends AutoLayoutActivity {

    @Bean
    AddDevicesPresenter presenter;
    private FragmentManager fragmentManager;
    private TagLogger log = new TagLogger(this);
    /**
     * Built with the activity, so the replace in onCreate and attachPresenter both use this one
     * instance.
     */
    private AddDevicesFragment fragment = new AddDevicesFragment_();

    /**
     * Runs once the layout's views are bound. attachView also gives the fragment its presenter
     * through onResult.
     */
    @AfterViews
    void attachPresenter() {
        presenter.attachView(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.info("onCreate");
        showFragment();
    }

    private void showFragment() {
        fragmentManager = getFragmentManager();
        // commit() only schedules the replace. The fragment is attached later on the main thread,
        // in place of a fragment that Android restored there when it recreated this screen.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragcontent, fragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log.info("onDestroy");
        BleUtils.sendAction(this, "com.belretor.oden.ACTION_START_AUTO_CONNECT");
    }
}
