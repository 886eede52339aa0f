/*
 * Lets the user share mesh data as QR codes across three tabs: all, groups and lamps. The
 * userRight preference, read in onCreate, picks the starting tab and hides the tabs before it. The
 * group and lamp tabs collect selections, and the bottom button turns the selection into a
 * QrsShareItem that is handed to the QR fragment, which then replaces the list. switchFragment
 * shows one fragment at a time, adds fragments on first use and clears the selection of the tab
 * being left. currentFragment decides both the visible tab and what shareSelected reads.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.lib.util.log.TagLogger;
import com.belretor.oden.dxyled_telink.app.fragment.GroupShareFragment;
import com.belretor.oden.dxyled_telink.app.fragment.GroupShareFragment_;
import com.belretor.oden.dxyled_telink.app.fragment.LampShareFragment;
import com.belretor.oden.dxyled_telink.app.fragment.LampShareFragment_;
import com.belretor.oden.dxyled_telink.app.fragment.QrCodeFragment;
import com.belretor.oden.dxyled_telink.app.fragment.QrCodeFragment_;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.ToastUtil;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.core.BleInMeshManager;
import com.belretor.oden.dxyled_telink.model.QrModule.QrsShareItem;
import com.belretor.oden.leoled.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_share_qrs)
@NoTitle
public class ShareQrsActivity extends Activity implements View.OnClickListener {

    @ViewById
    ImageView shareIcon;
    @ViewById
    View allIndicator, groupIndicator, lampIndicator, allDivider, groupDivider, lampDivider;
    @ViewById
    Button bottomButton;
    @ViewById
    TextView allText, groupText, lampText;
    @ViewById
    RelativeLayout allLayout, groupLayout, lampLayout;

    private TagLogger logger = new TagLogger("[ShareQrsActivity] ");

    @Pref
    AppPrefs prefs;

    /**
     * TAB 页数据
     */
    private Fragment currentFragment;
    /**
     * This is assigned in initTabs, and switchFragment uses it, so initTabs must run before any
     * tab switch.
     */
    FragmentManager fragmentManager;
    /**
     * The three fragments are created once with the activity and reused, so a selection lasts
     * until switchFragment clears it.
     */
    QrCodeFragment allFragment = new QrCodeFragment_();
    GroupShareFragment groupFragment = new GroupShareFragment_();
    LampShareFragment lampFragment = new LampShareFragment_();

    @Click
    void backButtonClicked() {
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @Click
    void bottomButtonClicked() {
        shareSelected();
    }

    @AfterViews
    public void initViews() {
        setClickListeners();
        initTabs();
    }

    private void setClickListeners() {
        allLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        lampLayout.setOnClickListener(this);
    }

    /**
     * Mode 0 starts on the all tab with every tab visible. Mode 1 hides the all tab and starts on
     * groups. Mode 2 hides the all and group tabs, leaving lamps. Any other value adds no
     * fragment.
     */
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTabs switches on mode, so it has to be read here before initViews runs.
        mode = prefs.userRight().get();
    }

    private void shareSelected() {
        Fragment from = this.currentFragment;
        // Any current fragment other than groupFragment takes the lamp branch.
        if (from == groupFragment) {

            // An empty selection only shows a toast and leaves the current tab in place.
            if (groupFragment.getSelectedGroups().size() == 0) {
                ToastUtil.showToast(this, getString(R.string.Please_choose));
            } else {
                String meshName = prefs.userMeshName().get();
                // The selection is read into the share item before switchFragment, which clears
                // the group tab's selection when that tab is left.
                QrsShareItem shareItem = new QrsShareItem(meshName, groupFragment.getSelectedGroups());
                switchFragment(currentFragment, allFragment);
                bottomButton.setVisibility(View.GONE);
                allFragment.setShareItem(shareItem);
            }
        } else {
            if (lampFragment.getSelectedLamps().size() == 0) {
                ToastUtil.showToast(this, getString(R.string.Please_choose));
            } else {
                String meshName = prefs.userMeshName().get();
                // Leaving the lamp tab in switchFragment also clears the lamp list and calls
                // uncheckAll; uncheckAll runs again here after the switch.
                QrsShareItem shareItem = new QrsShareItem(meshName, lampFragment.getSelectedLamps(), 0);
                switchFragment(currentFragment, allFragment);
                bottomButton.setVisibility(View.GONE);
                allFragment.setShareItem(shareItem);
                BleInMeshManager.getInstance().uncheckAll();
            }

        }
    }

    private void initTabs() {
        fragmentManager = getFragmentManager();//获取管理者对象
        // One transaction adds the starting fragment and is committed at the end of this method.
        FragmentTransaction transaction = fragmentManager.beginTransaction();//开启事务
        resetTabColors();

        switch (mode) {
            case 0:
                transaction.add(R.id.fragcontent, allFragment);
                allText.setTextColor(Color.parseColor("#52e88a"));
                allIndicator.setVisibility(View.VISIBLE);
                bottomButton.setVisibility(View.GONE);
                currentFragment = allFragment;
                break;
            case 1:
                allLayout.setVisibility(View.GONE);
                allDivider.setVisibility(View.GONE);
                // allFragment is added in every mode because shareSelected later switches to it to
                // show the QR code. currentFragment is still null here, so switchFragment passes
                // its check and clears no selection.
                transaction.add(R.id.fragcontent, allFragment);
                switchFragment(allFragment, groupFragment);
                groupText.setTextColor(Color.parseColor("#52e88a"));
                groupIndicator.setVisibility(View.VISIBLE);
                bottomButton.setVisibility(View.VISIBLE);
                currentFragment = groupFragment;
                break;
            case 2:
                allLayout.setVisibility(View.GONE);
                allDivider.setVisibility(View.GONE);
                groupLayout.setVisibility(View.GONE);
                groupDivider.setVisibility(View.GONE);
                transaction.add(R.id.fragcontent, allFragment);
                switchFragment(allFragment, lampFragment);
                lampText.setTextColor(Color.parseColor("#52e88a"));
                lampIndicator.setVisibility(View.VISIBLE);
                bottomButton.setVisibility(View.VISIBLE);
                currentFragment = lampFragment;
                break;
        }

        transaction.commit();
    }

    /**
     * 碎片切换方法
     */
    private void switchFragment(Fragment from, Fragment to) {
        // Switching to the tab already shown does nothing, so tapping the active tab keeps its
        // selection.
        if (currentFragment != to) {
            // The selection cleared belongs to currentFragment, the tab being left, not to the
            // from argument.
            if (currentFragment == groupFragment) {
                groupFragment.clearSelectedGroups();
            } else if (currentFragment == lampFragment) {
                BleInMeshManager.getInstance().uncheckAll();
                lampFragment.clearSelectedLamps();
            }
            currentFragment = to;
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // isAdded stops a fragment from being added twice; after its first visit it is only
            // shown again.
            if (!to.isAdded()) {    // 先判断是否被add过
                // Callers pass currentFragment as from, and it is read before currentFragment is
                // reassigned above, so from is the fragment that was visible.
                transaction.hide(from).add(R.id.fragcontent, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks are told apart by view id; each resets all tabs and then marks the chosen one
        // green (#52e88a).
        switch (v.getId()) {
            case R.id.rl_share_all:
                switchFragment(currentFragment, allFragment);
                // The all tab always gets a fresh item holding only the mesh name, replacing any
                // group or lamp item shown before.
                QrsShareItem shareItem = new QrsShareItem(prefs.userMeshName().get());
                allFragment.setShareItem(shareItem);
                resetTabColors();
                allText.setTextColor(Color.parseColor("#52e88a"));
                allIndicator.setVisibility(View.VISIBLE);
                // The share button is hidden on the all tab and shown on the group and lamp tabs,
                // which have selections to share.
                bottomButton.setVisibility(View.GONE);
                break;
            case R.id.rl_share_group:
                switchFragment(currentFragment, groupFragment);
                resetTabColors();
                groupText.setTextColor(Color.parseColor("#52e88a"));
                groupIndicator.setVisibility(View.VISIBLE);
                // Only the group tab sends a broadcast when it is selected.
                BleUtils.sendAction(this, "ACTION_FRAGMENT_SCEN");
                bottomButton.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_share_lamps:
                switchFragment(currentFragment, lampFragment);
                resetTabColors();
                lampText.setTextColor(Color.parseColor("#52e88a"));
                lampIndicator.setVisibility(View.VISIBLE);
                bottomButton.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 所有 TAB 颜色变为不选中
     */
    protected void resetTabColors() {
        // Every tab text turns white and every indicator is hidden; callers then highlight a
        // single tab.
        allText.setTextColor(Color.WHITE);
        groupText.setTextColor(Color.WHITE);
        lampText.setTextColor(Color.WHITE);
        allIndicator.setVisibility(View.GONE);
        groupIndicator.setVisibility(View.GONE);
        lampIndicator.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the zoom animations, and super.onKeyDown still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
        return super.onKeyDown(keyCode, event);
    }

}
