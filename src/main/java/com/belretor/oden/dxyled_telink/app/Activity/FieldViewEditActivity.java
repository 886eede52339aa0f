/*
 * Lets the user edit a field view. A FieldViewTab and a view id arrive through the intent; the
 * user can rename the view, pick its icon, and tick devices in a RecyclerView list. Devices
 * already stored for the view are listed first and ticked, followed by those returned by
 * UserViewBuilder; ticks and per-device settings go through FieldViewUserTabListener. Settings
 * changed in SetUserViewActivity_ come back through onActivityResult, are saved, and the list is
 * rebuilt. Confirm hands the edited FieldViewTab back to the caller under "fieldViewItem" instead
 * of saving it here.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.adapter.DividerItemDecoration;
import com.belretor.oden.dxyled_telink.app.adapter.SceneCombAdapter;
import com.belretor.oden.dxyled_telink.app.fragment.PicSelectDialogFragment;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.autolayout.AutoLayoutActivity;
import com.belretor.oden.dxyled_telink.core.UserViewBuilder;
import com.belretor.oden.dxyled_telink.model.sqltab.FieldViewTab;
import com.belretor.oden.dxyled_telink.model.sqltab.UserViewTab;
import com.belretor.oden.leoled.R;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

/**
 * Activity for create and edit a field view
 */
@EActivity(R.layout.activity_set_fieldview)
@NoTitle
public class FieldViewEditActivity extends AutoLayoutActivity implements PicSelectDialogFragment.OnPicSelectListener {
    /**
     * Created anew on each showIconPicker call.
     */
    PicSelectDialogFragment picDialog;

    @ViewById
    ImageView backButton;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    RelativeLayout iconLayout, nameLayout;
    @ViewById
    ImageView iconImage;
    @ViewById
    TextView nameText;

    protected RecyclerView.LayoutManager layoutManager;
    protected SceneCombAdapter userTabAdapter;

    /**
     * Starts empty, is overwritten from the incoming field view in initViews, and then by each
     * confirmed name dialog.
     */
    String fieldName = "";

    /**
     * Incoming record that the name and icon handlers change in place and that onConfirmClick
     * returns.
     */
    FieldViewTab fieldViewTab;
    /**
     * Defaults to 1 when the intent has no "viewId" extra; it scopes every UserViewTab lookup and
     * save on this screen.
     */
    long viewId;
    /**
     * Stored entries for the view followed by the builder's entries; replaced by each
     * loadUserViewTabs call and handed to the adapter.
     */
    private List<UserViewTab> userViewTabs;

    private UserViewBuilder bleHelper = new UserViewBuilder();

    @Click
    void onConfirmClick(){
        // Name and icon edits need no extra step here because their handlers already changed this
        // same fieldViewTab object.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fieldViewItem", fieldViewTab);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);

        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @Click
    void onNameClick() {
        showNameEditDialog();
    }

    @Click
    void onIconClick() {
        // The picker receives the stored position, which onPicSelected keeps up to date after each
        // choice.
        showIconPicker(fieldViewTab.getIconPosition());
        LogUtil.log("Click: rl_pic");
    }

    @AfterViews
    void initViews(){
        // The intent must carry a "fieldViewItem" extra, because the next lines read it without a
        // null check.
        fieldViewTab = (FieldViewTab) getIntent().getSerializableExtra("fieldViewItem");
        viewId = getIntent().getLongExtra("viewId", 1);
        LogUtil.log("fieldViewItem.getName():" + fieldViewTab.getName());
        fieldName = fieldViewTab.getName();
        nameText.setText(fieldName);
        iconImage.setImageResource(fieldViewTab.getImg());

        // The list must be loaded before setupAdapter wraps it, or the adapter would get a null
        // list.
        loadUserViewTabs();
        setupRecyclerView();
        setupAdapter();
    }

    private void loadUserViewTabs() {
        // Every stored entry is marked checked, so devices already in the view show ticked.
        userViewTabs = UserViewTab.getByViewId(viewId);

        for (UserViewTab userViewTab : userViewTabs) {
            userViewTab.setChecked(true);
        }

        // What the builder returns is appended after the stored entries, so the ticked devices
        // come first in the list.
        List<UserViewTab> foundViews = bleHelper.buildUserViewList(viewId, userViewTabs);

        for (int i =0; i < foundViews.size(); i++) {
            userViewTabs.add(foundViews.get(i));
            LogUtil.log("userViewTabs.get(i).getBleName():"+ foundViews.get(i).getBleName()+",userViewTabs.get(i).getBleAddr():"+foundViews.get(i).getBleAddr());
        }
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    private void setupAdapter() {
        // A new adapter is built on every call around the current list; onActivityResult relies on
        // this to show reloaded data.
        userTabAdapter = new SceneCombAdapter(userViewTabs);
        userTabAdapter.setListener(new FieldViewUserTabListener(this));
        recyclerView.setAdapter(userTabAdapter);
    }

    public void showNameEditDialog() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dlg_edit, null);
        TextView cancelButton = (TextView) linearLayout.findViewById(R.id.tv_cancel);
        TextView okButton = (TextView) linearLayout.findViewById(R.id.tv_ok);
        final EditText nameInput = (EditText) linearLayout.findViewById(R.id.edt_input);
        final TextView textView = (TextView) linearLayout.findViewById(R.id.tv_title);
        textView.setText(getString(R.string.set_field_view));
        nameInput.setText(fieldName);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true).setView(linearLayout);
        // show() builds and displays the dialog; the buttons can get their listeners afterwards
        // because they only react to later taps.
        final AlertDialog dialog = builder.show();

        okButton.setOnClickListener(new FieldNameConfirmListener(this, nameInput, dialog));

        // Both listeners hold the dialog so they can dismiss it; cancel leaves fieldName as it
        // was.
        cancelButton.setOnClickListener(new DialogCancelClickListener(this, dialog));
    }

    public void showIconPicker(int iconPosition) {
        picDialog = new PicSelectDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("iconPosition", iconPosition);
        picDialog.setArguments(bundle);
        picDialog.setOnPicSelectListener(this);
        picDialog.show(getFragmentManager(),"dialogSelectPicFragment");
    }

    /**
     * Updates the icon and keeps the selected image and its position in the field view.
     *
     * @param pos position
     * @param resID resource ID
     */
    @Override
    public void onPicSelected(int pos, int resID) {
        LogUtil.log("OnSelectPic position： "+pos);

        iconImage.setImageResource(resID);
        // The image is kept for display and the position for reopening the picker, since
        // onIconClick passes getIconPosition back to it.
        fieldViewTab.setImg(resID);
        fieldViewTab.setIconPosition(pos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; any other result code leaves storage and the list unchanged.
        switch (resultCode){
            case RESULT_OK:
                // data is used without a null check, so a RESULT_OK result must carry a
                // "userViewTab" extra.
                Bundle bundle = data.getExtras();
                UserViewTab userViewTab = (UserViewTab)bundle.getSerializable("userViewTab");
                assert userViewTab != null;
                userViewTab.setChecked(true);

                // If this address already has a row in this view, only the light values and Sw are
                // copied onto that row and saved; otherwise the returned object is saved as a new
                // row.
                UserViewTab storedTab = UserViewTab.getByBleAddr(userViewTab.getBleAddr(), viewId);

                if (storedTab != null) {
                    LogUtil.log("onActivityResult, storedTab != null");
                    storedTab.setChecked(true);
                    storedTab.setLbLight(userViewTab.getLbLight());
                    storedTab.setNbLight(userViewTab.getNbLight());
                    storedTab.setLightStrong(userViewTab.getLightStrong());
                    storedTab.setSw(userViewTab.getSw());
                    storedTab.save();
                } else {
                    LogUtil.log("onActivityResult, userViewTab.save()");
                    userViewTab.save();
                }

                // Reloading from storage and rebuilding the adapter make the saved values and the
                // tick visible.
                loadUserViewTabs();
                setupAdapter();

                LogUtil.log("onActivityResult: userViewTab.getNbLight(): " + userViewTab.getNbLight() +
                        ",userViewTab.getLbLight(): " + userViewTab.getLbLight() +
                        ",userViewTab.getLightStrong(): " + userViewTab.getLightStrong());
                break;
            default:
                break;
        }
    }
}
