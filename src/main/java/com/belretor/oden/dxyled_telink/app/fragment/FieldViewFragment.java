package com.belretor.oden.dxyled_telink.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belretor.oden.dxyled_telink.app.Activity.SetFieldViewActivity_;
import com.belretor.oden.dxyled_telink.app.adapter.FieldViewAdapter;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.core.DeviceController;
import com.belretor.oden.dxyled_telink.model.sqltab.FieldViewTab;
import com.belretor.oden.dxyled_telink.model.sqltab.UserViewTab;
import com.belretor.oden.leoled.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

/**
 * Fragment for Field pages;
 * It shows the default field views followed by the field views saved by the user.
 * The field view modes are divided into two categories: lamp mode and user mode;
 * Open the setup field page to edit a saved field view;
 */

@EFragment(R.layout.fragment_fieldview)
public class FieldViewFragment extends Fragment {
    // The list of fieldViewTabs is a collection of lamp modes that help to build the recycler list;
    // The user modes are loaded from their own tabs.
    private List<FieldViewTab> fieldViewTabs;
    // RecyclerView
    @ViewById(R.id.mRecyclerView) RecyclerView recyclerView;
    //Adapter
    private FieldViewAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    // An int 'currentStyle' to store current style index
    int currentStyle = FieldViewAdapter.NO_SELECTION;
    /**
     * Index of the next UserViewTab to send in the chain driven by UserViewWriteCallback. It is
     * reset to 0 on every apply.
     */
    int sendIndex = 0;
    // Scene Data
    byte[] sceneData;
    /**
     * buildSceneData fills these as a side effect, and each sendUserView reads them right after.
     * buildSceneData must therefore run before every send.
     */
    byte nbLight,lbLight,switchState,lightStrength;
    /**
     * editIndex and viewId are remembered by openEditor, so onActivityResult knows which list slot
     * and which database row to update.
     */
    private int editIndex;
    private long viewId;

    DeviceController controller;
    public FieldViewFragment() {
    }

    @Receiver(actions = "ACTION_FRAGMENT_SCEN")
    public void onSceneReceived(){
        LogUtil.log("actions = Utils.ACTION_FRAGMENT_SCEN");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.log("FieldViewFragment onStart");
    }


    @AfterViews
    void setupViews(){
        controller = new DeviceController(this.getActivity());
        loadFieldViewTabs();
        setupRecyclerLayout();

    }
    /**
     * This method is used for loading fieldViewTabs.
     */
    private void loadFieldViewTabs(){
        // position walks tabNames and iconIds together. After the six post-increments it is 6,
        // which selects the "Custom" name and the add button icon used last.
        int position = 0;
        fieldViewTabs = new ArrayList<FieldViewTab>();
        int[] iconIds = {R.drawable.daylight,R.drawable.cool,R.drawable.neutral,R.drawable.warm,
                R.drawable.candle_light,R.drawable.tv,R.drawable.add_view_btn};
        String[] tabNames = {getString(R.string.daylight),getString(R.string.cool), getString(R.string.mild),getString(R.string.sunset),getString(R.string.dinner),getString(R.string.watch_tv),getString(R.string.Custom)};
        fieldViewTabs.add(new FieldViewTab(tabNames[position],iconIds[position++],255,0,255));
        fieldViewTabs.add(new FieldViewTab(tabNames[position],iconIds[position++],200,55,255));
        fieldViewTabs.add(new FieldViewTab(tabNames[position],iconIds[position++],160,95,255));
        fieldViewTabs.add(new FieldViewTab(tabNames[position],iconIds[position++],120,135,255));
        fieldViewTabs.add(new FieldViewTab(tabNames[position],iconIds[position++],0,135,10));
        fieldViewTabs.add(new FieldViewTab(tabNames[position],iconIds[position++],140,115,102));

        // Saved user views sit between the six presets and the add button. Their image is looked
        // up by stored icon position, so that position must be a valid index into
        // AppConfig.iconIds.
        List<FieldViewTab> result = FieldViewTab.getAll();
        LogUtil.log("fieldViewTabs.size(): " + result.size());
        for(FieldViewTab f:result){
            f.setImg(AppConfig.iconIds[f.getIconPosition()]);
            fieldViewTabs.add(f);

            LogUtil.log("f: " + f.getName());
        }
        // The add button is always the last entry in the list.
        FieldViewTab addButton = new FieldViewTab(tabNames[position],iconIds[position],true);
        fieldViewTabs.add(addButton);
    }

    /**
     * Add adapter and set Field View list style;
     */
    private void setupRecyclerLayout(){
        // Init Layout Manager
        layoutManager = new GridLayoutManager(this.getActivity(),4);
        recyclerView.setLayoutManager(layoutManager);
        setupAdapter();
    }

    /**
     * Setup listeners to Adapter.
     */
    private void setupAdapter(){
        // currentStyle is passed in, and openEditor updates it, so the selection carries over when
        // the adapter is rebuilt.
        adapter = new FieldViewAdapter(this.getActivity(), fieldViewTabs,currentStyle);
        recyclerView.setAdapter(adapter);
       // This listener is for editing the field view.
        adapter.setGroupListener(new FieldViewEditListener(this));
        // This listener is for applying the field view.
        adapter.setItemActionListener(new FieldViewActionListener(this));
    }
    /**
     * Scene Data are used for user mode settings
     */
    byte[] buildSceneData(List<UserViewTab> list, int position){
        // Reads the entry at position, keeps its four values in fields, and returns the
        // destination bytes parsed from its BLE address. Only the low 8 bits survive each cast, so
        // 300 becomes 44. The log masks with 0xFF to print 0–255 instead of negative values.
        nbLight = (byte)list.get(position).getNbLight().intValue();
        lbLight = (byte)list.get(position).getLbLight().intValue();
        switchState = (byte)list.get(position).getSw();
        lightStrength = (byte) list.get(position).getLightStrong().intValue();
        byte[] dst = BleUtils.parseMacBytes(false, list.get(position).getBleAddr());
        LogUtil.log("FieldViewFragment setUpSceneData: dst:" + BleUtils.bytesToHex(dst)
                   + ",strongLight" + (lightStrength&0xFF) + ",lbLight:" + (lbLight&0xFF) + "nbLight,:" + (nbLight&0xFF));
        return dst;
    }

    /**
     * Receive result from SetFieldViewActivity after editing;
     * And make a replacement to a fieldViewTab at the refreshing moment;
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled edit changes nothing. data must carry a
        // FieldViewTab under "fieldViewItem".
        switch (resultCode) {
            case Activity.RESULT_OK: { // Replace the edited item and update the adapter

                Bundle bundle = data.getExtras();
                FieldViewTab fieldViewTab = (FieldViewTab) bundle.getSerializable("fieldViewItem");
                // The edited item replaces the list slot, and its name, image and icon position
                // are copied into the database row viewId.
                fieldViewTabs.remove(editIndex);
                fieldViewTabs.add(editIndex, fieldViewTab);
                FieldViewTab tab = FieldViewTab.getById(viewId);
                tab.setImg(fieldViewTab.getImg());
                tab.setName(fieldViewTab.getName());
                tab.setIconPosition(fieldViewTab.getIconPosition());
                tab.save();
                // This reload rebuilds the list from scratch, so only the database save above
                // persists.
                loadFieldViewTabs();
                setupAdapter();
                break;
            }
        }
    }


    /**
     * Open a dialog to simply handle the field view.
     * @param position index of the field view in the list
     * @param list the field views
     * @param style the current style index
     */
    final void showOptionsDialog(final int position, final List<FieldViewTab> list, final int style) {

        new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.btn_star)
                .setTitle(R.string.set_field_view)
                .setMessage(R.string.please_select)
                .setPositiveButton(R.string.settings, new SettingsConfirmListener(this, position,list,style))
                .setNegativeButton(R.string.delete, new DeleteConfirmListener(this, position,list))
                .setNeutralButton(R.string.cancel, null)
                .create().show();
    }
    /**
     * Adopts the adapter's list and style. startActivityForResult is called on the activity with
     * request code 0, so the result reaches this fragment's onActivityResult only if the activity
     * passes it on.
     */
    final void openEditor(final int position,final List<FieldViewTab> list, final int style){
        fieldViewTabs = list;
        currentStyle = style;
        editIndex = position;
        viewId = fieldViewTabs.get(editIndex).getId();
        Intent intent = new Intent(getActivity(), SetFieldViewActivity_.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fieldViewItem", list.get(position));
        bundle.putLong("viewId",viewId);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 0);
        getActivity().overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
    }
    /**
     * Deletes the user views linked to this tab's id first, then the tab row itself. The list is
     * then rebuilt from the database.
     */
    void deleteFieldView(final int position,final List<FieldViewTab> list){
        UserViewTab.deletByViewId(list.get(position).getId());
        list.get(position).delete();
        fieldViewTabs.remove(position);
        // The kept selection goes with its row, and moves up with the rows below the deleted one.
        if (currentStyle == position) {
            currentStyle = FieldViewAdapter.NO_SELECTION;
        } else if (currentStyle > position) {
            currentStyle--;
        }
        loadFieldViewTabs();
        setupAdapter();
    }
}
