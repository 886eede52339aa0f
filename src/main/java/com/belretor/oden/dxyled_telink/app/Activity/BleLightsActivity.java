/*
 * Main control screen: it hosts three tab fragments (light, scene, setting) in one container, a
 * right-hand drawer listing the lamps and groups the user can target, and the reconnect dialog.
 * onCreate shows the light tab, resets the shared DeviceController and starts BleService_.
 * setupViews wires the tabs and builds the drawer from BleGroupTab, BleMemberTab and
 * AppConfig.bleItems. Choosing a drawer entry goes through NodeSelectListener, which writes the
 * target into ConnectStatue and calls queryStatuses. Broadcasts for connect, disconnect and title
 * change update the dialog, title and drawer, and onDestroy saves two counters and stops the
 * service.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.Service.BleService_;
import com.belretor.oden.dxyled_telink.app.adapter.ListItemAdapter;
import com.belretor.oden.dxyled_telink.app.fragment.FieldViewFragment;
import com.belretor.oden.dxyled_telink.app.fragment.FieldViewFragment_;
import com.belretor.oden.dxyled_telink.app.fragment.LightState_;
import com.belretor.oden.dxyled_telink.app.fragment.SettingFragment_;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.view.LoadingDialog;
import com.belretor.oden.dxyled_telink.autolayout.AutoLayoutActivity;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.model.BleBean;
import com.belretor.oden.dxyled_telink.model.ConnectStatue;
import com.belretor.oden.dxyled_telink.model.sqltab.BleGroupTab;
import com.belretor.oden.dxyled_telink.model.sqltab.BleMemberTab;
import com.belretor.oden.leoled.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_ble_lights)
@NoTitle
public class BleLightsActivity extends AutoLayoutActivity implements
		View.OnClickListener {

	@Extra
	String extraTitle;

	@ViewById
	View lightIndicator, sceneIndicator, settingIndicator;
	@ViewById
	ImageView leftIcon, rightIcon;
	@ViewById
	TextView titleView, lightLabel, sceneLabel, settingLabel;
	@ViewById
	RelativeLayout lightTabLayout, sceneTabLayout, settingTabLayout;

	@Bean
	LoadingDialog bleState;

	@Pref
	AppPrefs prefs;

	/**
	 * Assigned in showDefaultFragment; switchFragment relies on it, so the default fragment must
	 * be shown before any tab click.
	 */
	FragmentManager fragmentManager;

	/**
	 * Tracks which tab fragment is visible so that switchFragment knows what to hide.
	 */
	private Fragment currentFragment;
	/*
	 * Fragments
	 */
	Fragment lightFragment = new LightState_(), settingFragment;
	/**
	 * Typed as FieldViewFragment so that onActivityResult can forward results to it.
	 */
	FieldViewFragment sceneFragment = new FieldViewFragment_();

	/**
	 * Flat list of drawer rows, linked into a tree by id and parent id; refreshDrawer clears it
	 * before rebuilding.
	 */
	private List<BleBean> bleItems = new ArrayList<BleBean>();

	private Intent serviceIntent = null;

	/*
	 * Views
	 */
	DrawerLayout drawerLayout;
	ListView drawerList;
	private ListItemAdapter<BleBean> drawerAdapter;

	/**
	 * Static, so other code can reach the controller; each onCreate of this screen replaces it
	 * with a new, reset instance.
	 */
	public static DeviceController controller;

	@Receiver(actions = "com.belretor.oden.ACTION_CONNECT_SUCCESS")
	public void onBleConnected() {
		LogUtil.log("[BleLightsActivity] onActionConnected");
		if (bleState.isShowing()) {
			bleState.dismiss();
			Toast.makeText(BleLightsActivity.this,
					R.string.reconnect_success,
					Toast.LENGTH_LONG).show();
		}
	}

	@Receiver(actions = "com.odenble.ACTION_BLE_DISCONNECT")
	public void onBleDisconnected() {
		LogUtil.log("[BleLightsActivity] onActionDisconneted");
		reconnectBle();
	}

	/**
	 * The title follows ConnectStatue.controlName, and the drawer is rebuilt from the current
	 * group and lamp tables.
	 */
	@Receiver(actions = "ACTION_CHANGE_TITLE")
	public void onTitleChanged() {
		LogUtil.log("[BleLightsActivity] onActionDisconneted");
		titleView.setText(ConnectStatue.controlName);
		refreshDrawer();
	}

	@AfterViews
	public void onAfterViews() {
		setupViews();
		AppConfig.appVersion = BleUtils.getAppVersion(this);
		LogUtil.log("BleLightsActivity viewInit1");
	}

	@Click
	void onDrawerToggleClick() {
		if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawer(drawerList);
		} else {
			drawerLayout.openDrawer(drawerList);
		}
	}

	@Click
	void onBackClick() {
		finish();
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}

	private void setupViews() {
		titleView.setText(extraTitle);

		lightTabLayout.setOnClickListener(this);
		sceneTabLayout.setOnClickListener(this);
		settingTabLayout.setOnClickListener(this);
		findDrawerViews();
	}

	private void findDrawerViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.right_drawer);
		buildDrawerItems();
		createAdapter();
		setItemListener();
	}

	/**
	 * Without clear() the rebuild would append a second copy of every row; a fresh adapter is
	 * created and its click listener attached again.
	 */
	private void refreshDrawer() {
		bleItems.clear();
		buildDrawerItems();
		createAdapter();
		setItemListener();
	}

	private void createAdapter() {
		try {
			// If the adapter constructor throws, the exception is only printed and not rethrown.
			drawerAdapter = new ListItemAdapter<>(drawerList, this, bleItems, 2);
			drawerList.setAdapter(drawerAdapter);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void setItemListener() {

		drawerAdapter.setItemClickListener(new NodeSelectListener(this));
	}

	/**
	 * Ids are handed out in order, and each row's second argument is its parent id. The
	 * nearby-lamp row is 1 with parent 0; groups and ungrouped lamps hang under it with parent 1;
	 * group members take their group's id as parent. With one group of two members and one free
	 * lamp this gives: nearby 1, group 2, members 3 and 4 (parent 2), lamp 5 (parent 1).
	 */
	private void buildDrawerItems() {

		int id = 1;
		int idp = 0;
		// Nearby lamp
		BleBean bleBean = new BleBean(id, idp, getString(R.string.nearby_lamp),
				R.drawable.nearby);
		bleItems.add(bleBean);
		id++;
		// Group leds
		List<BleGroupTab> groups = BleGroupTab.getAll();

		for (int i = 0; i < groups.size(); i++) {

			idp = id;
			String groupName = groups.get(i).groupName;
			int groupIndex = groups.get(i).groupIndex;
			// groupIndex goes in the same slot where lamps pass 255; NodeSelectListener reads 0xFF
			// there as a single lamp and any other value as a group.
			BleBean groupBean = new BleBean(id, 1, groupName, groupIndex, "null",
					R.drawable.group_led);
			bleItems.add(groupBean);
			id++;

			// Members are looked up by the group row's database id, not by its groupIndex.
			List<BleMemberTab> members = BleMemberTab.getByMemberId(groups.get(
					i).getId());

			for (BleMemberTab member : members) {
				BleBean bean = new BleBean(id, idp, member.getBleName(), 255,
						member.getBleAddr(), R.drawable.normal_led);
				bleItems.add(bean);
				id++;
			}
		}

		// Normal leds
		for (int i = 0; i < AppConfig.bleItems.size(); i++) {
			String bleName = AppConfig.bleItems.get(i).getBleName();
			String bleAddr = AppConfig.bleItems.get(i).getBleAddr();
			boolean isPresent = AppConfig.bleItems.get(i).isInGroup();
			boolean isAdded = AppConfig.bleItems.get(i).isInGroupTwice();
			// Only lamps with both group flags false get a top-level row.
			if (!isPresent && !isAdded) {
				bleBean = new BleBean(id, 1, bleName, 255, bleAddr,
						R.drawable.normal_led);
				bleItems.add(bleBean);
				id++;
			}
		}
	}

	private void showDefaultFragment() {
		fragmentManager = getFragmentManager();
		// 开启一个事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 将第一个fragment装入容器中; replace drops the tabs that Android restored there when it
		// recreated this screen
		transaction.replace(R.id.fragcontent, lightFragment);
		// 提交事务
		transaction.commit();
		// 记录当前Fragment
		currentFragment = lightFragment;
	}

	/**
	 * 切换Fragment,并记录当前Frgament
	 * 
	 * @param from
	 * @param to
	 */
	private void switchFragment(Fragment from, Fragment to) {
		// Clicking the tab that is already visible does nothing.
		if (currentFragment != to) {
			currentFragment = to;
			// 取得transaction开始事务
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// 判断FragmentB是否已经被添加
			if (!to.isAdded()) {
				transaction.hide(from) // 隐藏当前
						.add(R.id.fragcontent, to) // 增加FragmentB
						.commit(); // 提交
			} else {
				transaction.hide(from) // 隐藏当前
						.show(to) // 展示FragmentB
						.commit(); // 提交
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// settingFragment is created here, while the other two tab fragments are built with their
		// field declarations.
		settingFragment = new SettingFragment_();
		// 展示默认Fragment
		showDefaultFragment();
		controller = new DeviceController();
		controller.reset();
		startBleService();
		LogUtil.log("BleLightsActivity onCreate");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any connectState other than 1 when the screen resumes shows the reconnecting dialog
		// until the connect broadcast dismisses it.
		if (BleManagerService.connectState != 1) {
			reconnectBle();
		}
		titleView.setText(ConnectStatue.controlName);
		 // The address 0xFF 0xFF is shown as ALL instead of the stored name.
		 if (ConnectStatue.controlAddr[1] == (byte) 0xFF &&ConnectStatue.controlAddr[0] == (byte) 0xFF) {
		 titleView.setText("ALL");
		 }
		LogUtil.log("BleLightsActivity onResume");

	}

	private void reconnectBle() {
		if (!bleState.isShowing()) {
			bleState.show();
			bleState.setCancelable(true);
			bleState.setMessage(getString(R.string.reconnecting));
		}
	}

	final void queryStatuses() {
		// Nothing is queried for the 0xFF 0xFF address. Otherwise two jobs go to a Handler on the
		// calling thread's looper: StatusQueryRunnable after 10 ms and StatusQueryTask after 250
		// ms.
		if ((ConnectStatue.controlAddr[1] != (byte) 0xFF) || (ConnectStatue.controlAddr[0] != (byte) 0xFF)) {
			Handler handler = new Handler();
			handler.postDelayed(new StatusQueryRunnable(this), 10l);
			handler.postDelayed(new StatusQueryTask(this), 250);
		}
	}

	/**
	 * Puts every tab in the unselected look; onClick calls it before highlighting the chosen tab.
	 */
	protected void resetTabColors() {
		lightLabel.setTextColor(Color.WHITE);
		sceneLabel.setTextColor(Color.WHITE);
		settingLabel.setTextColor(Color.WHITE);
		lightIndicator.setVisibility(View.GONE);
		sceneIndicator.setVisibility(View.GONE);
		settingIndicator.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the light tab refreshes statuses, and only the scene tab broadcasts
		// ACTION_FRAGMENT_SCEN; the setting tab just switches.
		switch (v.getId()) {
		case R.id.rl_setting:
			switchFragment(currentFragment, settingFragment);
			resetTabColors();
			settingLabel.setTextColor(Color.parseColor("#52e88a"));
			settingIndicator.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_light:
			switchFragment(currentFragment, lightFragment);
			resetTabColors();
			lightLabel.setTextColor(Color.parseColor("#52e88a"));
			lightIndicator.setVisibility(View.VISIBLE);
			queryStatuses();
			break;
		case R.id.rl_scene:
			switchFragment(currentFragment, sceneFragment);
			resetTabColors();
			sceneLabel.setTextColor(Color.parseColor("#52e88a"));
			sceneIndicator.setVisibility(View.VISIBLE);
			BleUtils.sendAction(this, "ACTION_FRAGMENT_SCEN");
			break;
		default:
			break;
		}
	}

	private void startBleService() {
		// The shake and voice service runs while this screen is open; onDestroy stops it.
		serviceIntent = new Intent(this, BleService_.class);
		startService(serviceIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on to the scene fragment whichever tab is showing.
		sceneFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The AppConfig counters are written to preferences here so that they outlast this screen.
		prefs.lampInfoSaveNum().put(AppConfig.lampInfoSaveNum);
		prefs.softStateSaveNum().put(AppConfig.softStateSaveNum);
		if (serviceIntent != null) {
			stopService(serviceIntent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open drawer and consumes the key; otherwise the screen finishes
		// with the zoom animation and the key still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (drawerLayout.isDrawerOpen(drawerList)) {
				drawerLayout.closeDrawer(drawerList);
				return true;
			} else {
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
