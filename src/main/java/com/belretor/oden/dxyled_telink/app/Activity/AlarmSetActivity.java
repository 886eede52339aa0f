/*
 * Shows the alarms stored on the selected light or group and lets the user add, edit or delete
 * them, with a right drawer for switching the target. Once the views exist it builds the list and
 * the drawer and routes mesh replies through DataReceiverCallback into alarmHandler. Each onResume
 * then calls requestAlarms, which posts RequestAlarmTask and a one-second ReceiveTimeoutTask. The
 * helper classes share this activity's package-private fields and read the target from the static
 * ConnectStatue. Broadcast receivers show a reconnecting dialog on disconnect and close it again
 * on reconnect.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretor.oden.dxyled_telink.app.Service.BleManagerService;
import com.belretor.oden.dxyled_telink.app.adapter.AlarmAdapter;
import com.belretor.oden.dxyled_telink.app.adapter.DividerItemDecoration;
import com.belretor.oden.dxyled_telink.app.adapter.ListItemAdapter;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.view.LoadingDialog;
import com.belretor.oden.dxyled_telink.autolayout.AutoLayoutActivity;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.model.AlarmItem;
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
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_alarm_set)
@NoTitle
public class AlarmSetActivity extends AutoLayoutActivity {
    @ViewById
    ImageButton backButton;

    @ViewById
    ImageButton addButton;

    @ViewById
    ImageButton drawerButton;

    @ViewById
    TextView titleText;

    @ViewById
    RecyclerView alarmList;

    /**
     * Loading dialog shown while a request is in flight or the link is down; AlarmHandler and
     * ReceiveTimeoutTask dismiss it.
     */
    @Bean
    LoadingDialog connectionHelper;

    /**
     * Filled by AlarmHandler and cleared by RequestAlarmTask before each request; every adapter is
     * built over this same list.
     */
    List<AlarmItem> alarmItems;

    /**
     * Null until the first refreshAdapter. ReceiveTimeoutTask checks for null, while
     * onActivityResult and DeleteAlarmListener use it directly.
     */
    protected AlarmAdapter adapter;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Created together with the field, so it exists before initAfterViews installs the callback
     * that posts to it.
     */
    Handler alarmHandler = new AlarmHandler(this);

    DrawerLayout drawerLayout;

    ListView rightDrawer;

    /**
     * Flat list of drawer tree nodes, built once by loadBleList.
     */
    private List<BleBean> bleBeans = new ArrayList<BleBean>();

    private ListItemAdapter<BleBean> drawerAdapter;

    /**
     * Closes the dialog and shows the toast only if the dialog is showing, so a reconnect with no
     * dialog up passes silently.
     */
    @Receiver(actions = {"com.belretor.oden.ACTION_CONNECT_SUCCESS"})
    public void onConnectSuccess(){
        LogUtil.log("[BleLightsActivity] onActionConnected");
        if (connectionHelper.isShowing()) {
            connectionHelper.dismiss();
            Toast.makeText(this, R.string.reconnect_success, Toast.LENGTH_LONG).show();
        }
    }

    @Receiver(actions = {"com.odenble.ACTION_BLE_DISCONNECT"})
    public void onDisconnect(){
        LogUtil.log("[BleLightsActivity] onActionDisconneted");
        showReconnecting();
    }

    /**
     * Message code shared by DataReceiverCallback, which sets it, and AlarmHandler, which matches
     * it.
     */
    int MSG_WHAT = 7;

    /**
     * Replies counted in the current batch. It is reset to 0 when a request starts, when a batch
     * completes and on timeout.
     */
    int receivedCount = 0;

    /**
     * Milliseconds to wait before the request is sent. onResume makes this 100 once after
     * AppConfig.alarmSaved was set, and 1 otherwise.
     */
    private int delay = 1;

    /**
     * Set by AlarmHandler when a batch completes, then read and reset by ReceiveTimeoutTask.
     */
    boolean received = false;

    /**
     * Two-byte address sent for group requests, set by loadGroup from the first member's address;
     * stays {0,0} until a group with members is loaded.
     */
    byte[] groupAddr = {0,0};

    @Click
    void onBackClick() {
        finish();
    }

    @Click
    void onAddClick() {
        Intent intent = new Intent(AlarmSetActivity.this,AlarmAddActivity_.class);
        intent.putExtra("isAdd",true);
        startActivity(intent);
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @Click
    void onDrawerToggle() {
        if (drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerLayout.closeDrawer(rightDrawer);
        } else {
            drawerLayout.openDrawer(rightDrawer);
        }
    }

    /**
     * Installs the receive listener so mesh replies reach this screen; onDestroy removes it again.
     * If a group is already the target, its groupAddr is restored first.
     */
    @AfterViews
    void initAfterViews(){
        alarmItems = new ArrayList<>();
        setupLayoutManager();
        initDrawer();
        if (ConnectStatue.isConnectGroup) {
            loadGroup(ConnectStatue.controlAddr[1], ConnectStatue.controlName);
        }
        BleManagerService.meshConnector.setNotifyListener(null);
        BleManagerService.meshConnector.setReceiveListener(new DataReceiverCallback(this));
    }

    /**
     * Shows the dialog, sends the request after delay ms and checks the batch 1000 ms after this
     * call. Example: with delay 100 the request leaves at 100 ms and the check runs at 1000 ms,
     * leaving about 900 ms for replies.
     */
    final void requestAlarms(){
        LogUtil.log("[AlarmSetActivity] getAlarm");
        connectionHelper.show();
        new Handler().postDelayed(new RequestAlarmTask(this), delay);
        new Handler().postDelayed(new ReceiveTimeoutTask(this), 1000);
    }

    private void setupLayoutManager() {
        layoutManager = new LinearLayoutManager(this);
        alarmList.setLayoutManager(layoutManager);
        alarmList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @UiThread
    void refreshAdapter(){
        if (!ConnectStatue.isConnectGroup) {
            adapter = new AlarmAdapter(this,false,alarmItems);
        } else {
            adapter = new AlarmAdapter(this,true,alarmItems);
        }
        alarmList.setAdapter(adapter);
        adapter.setOnAlarmItemListener(new AlarmItemClickListener(this));
    }

    private void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rightDrawer = (ListView) findViewById(R.id.right_drawer);
        loadBleList();
        try {
            drawerAdapter = new ListItemAdapter<BleBean>(rightDrawer,this,bleBeans,2);
            rightDrawer.setAdapter(drawerAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        bindNodeListener();
    }

    /**
     * Builds the node list the tree adapter reads. Node 1 is the nearby-lamp root. Each group gets
     * the next id under node 1, its members follow under the group's id, and lights in no group
     * come last under node 1. Example: group A with 2 members and group B with 1 member give A=2,
     * members 3 and 4, B=5, member 6, and ungrouped lights from 7 on.
     */
    private void loadBleList(){
        int nodePos = 2;
        List<String> addrList = new ArrayList<>();
        BleBean nearbyBean = new BleBean(1,0,getString(R.string.nearby_lamp),R.drawable.nearby);
        bleBeans.add(nearbyBean);

        List<BleGroupTab> all = BleGroupTab.getAll();
        for (int i = 0; i < all.size(); i++) {
            String groupName = all.get(i).groupName;
            int groupIndex = all.get(i).groupIndex;
            BleBean bleBean = new BleBean(nodePos,1,groupName,groupIndex,"null",R.drawable.group_led);
            bleBeans.add(bleBean);
            // members of a group hang under the group's node id
            int groupPos = nodePos;
            nodePos++;
            List<BleMemberTab> byMemberId = BleMemberTab.getByMemberId(all.get(i).getId());
            for (BleMemberTab memberTab : byMemberId) {
                // A group index of 255 marks a single light; AlarmNodeSelectListener relies on this
                // value.
                BleBean memberBean = new BleBean(nodePos, groupPos, memberTab.getBleName(), 255, memberTab.getBleAddr(), R.drawable.normal_led);
                nodePos++;
                bleBeans.add(memberBean);
                if (!addrList.contains(memberTab.getBleAddr())) {
                    addrList.add(memberTab.getBleAddr());
                }
            }
        }

        // Lights flagged as inGroup or inGroupTwice are left out of this last pass.
        for (int i = 0; i < AppConfig.bleItems.size(); i++) {
            String bleName = AppConfig.bleItems.get(i).getBleName();
            String bleAddr = AppConfig.bleItems.get(i).getBleAddr();
            boolean inGroup = AppConfig.bleItems.get(i).isInGroup();
            boolean inGroupTwice = AppConfig.bleItems.get(i).isInGroupTwice();
            if (!inGroup && !inGroupTwice) {
                BleBean bleBean = new BleBean(nodePos, 1, bleName, 255, bleAddr, R.drawable.normal_led);
                bleBeans.add(bleBean);
                nodePos++;
            }
        }
    }

    private void bindNodeListener() {
        drawerAdapter.setItemClickListener(new AlarmNodeSelectListener(this));
    }

    /**
     * Parses the first member's address with BleUtils.parseMacBytes into groupAddr. A group with
     * no members leaves the previous groupAddr in place.
     */
    void loadGroup(int groupIndex, String groupName){
        BleGroupTab byGroupIndex = BleGroupTab.getByGroupIndex(groupIndex);
        List<BleMemberTab> memberTabs = BleMemberTab.getByMemberId(byGroupIndex.getId());
        int size = memberTabs.size();
        if (size > 0){
            this.groupAddr = BleUtils.parseMacBytes(false, memberTabs.get(0).getBleAddr());
        }
    }

    /**
     * On RESULT_OK the editor returns the edited row's position. The row is removed, and
     * resultPending stops the onResume that follows from sending a request of its own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                resultPending = true;
                LogUtil.log("[AlarmSetActivity] onActivityResult");
                Bundle extras = data.getExtras();
                adapter.removeItem(extras.getInt("position"));
                break;
            default:
                break;
        }
    }

    /**
     * Confirming runs DeleteAlarmListener with the alarm's device index and its list position;
     * cancel does nothing.
     */
    public void showDeleteDialog(final byte alarmIndex, final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.warm_remind).setMessage(R.string.delete_alarm_remind);
        builder.setPositiveButton(R.string.ok, new DeleteAlarmListener(this, alarmIndex, position)).setNegativeButton(R.string.cancel,null);
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * One-shot flag passed from onActivityResult to the next onResume.
     */
    private boolean resultPending = false;

    /**
     * Shows the reconnecting dialog when connectState is not 1, picks the send delay, then
     * requests alarms unless a result has just arrived.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("[AlarmSetActivity] onResume");
        if (BleManagerService.connectState != 1) {
            showReconnecting();
        }
        if (AppConfig.alarmSaved){
            delay = 100;
            AppConfig.alarmSaved = false;
        } else {
            delay = 1;
        }
        if (resultPending) {
            resultPending = false;
        } else {
            requestAlarms();
        }
    }

    /**
     * Acts only when no dialog is up, so a dialog already open for a request is left as it is; the
     * reconnecting dialog can be cancelled by the user.
     */
    private void showReconnecting() {
        if (!connectionHelper.isShowing()) {
            connectionHelper.show();
            connectionHelper.setCancelable(true);
            connectionHelper.setMessage(getString(R.string.reconnecting));
        }
    }

    /**
     * Removing the receive listener stops replies from reaching this activity once it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BleManagerService.meshConnector.setReceiveListener(null);
    }
}
