/*
 * Shows one group from the shared device adapter as a dialog: its name and a three-column grid of
 * its members' names and addresses, with an edit mode for renaming the group. onCreate reads the
 * position argument, and each onStart looks up the item at that position, refills the parallel
 * names and addresses lists, and builds a fresh GroupEditAdapter. A click on the edit row toggles
 * between view and edit mode; leaving edit mode first has to pass saveGroupName, which checks the
 * new name, renames the group through GroupSqlSync, updates the adapter item and notifies
 * nameListener.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.Activity.BlesDeviceActivity;
import com.belretor.oden.dxyled_telink.app.adapter.GroupEditAdapter;
import com.belretor.oden.dxyled_telink.app.adapter.GroupGridAdapter;
import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.app.util.ToastUtil;
import com.belretor.oden.dxyled_telink.core.GroupSqlSync;
import com.belretor.oden.leoled.R;

import java.util.ArrayList;

public class GroupDialogFragment extends DialogFragment implements View.OnClickListener{

    int position;
    /**
     * Read once when the fragment object is created, so a later reassignment of
     * BlesDeviceActivity.deviceAdapter is not seen by this dialog.
     */
    public GroupGridAdapter deviceAdapter = BlesDeviceActivity.deviceAdapter;


    private RelativeLayout deleteLayout,editLayout;
    private RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected GroupEditAdapter adapter;

    /**
     * 列表中名称的list
     */
    ArrayList<String> names = new ArrayList<String>();
    /**
     * 列表中的地址【address】
     */
    ArrayList<String> addresses = new ArrayList<String>();
    /**
     * Handed to each new GroupEditAdapter; it is flipped only in onClick, and each flip is
     * followed by initAdapter so the grid is rebuilt with the new value.
     */
    boolean editing = false;
    /**
     * the group name
     */
    private String groupName;
    private TextView nameText, editSaveView, deleteView;
    private EditText nameEdit;
    private ImageView editIcon;

    public interface GroupEditListener
    {
        void onGroupEdit(String address, String name, byte groupIndex,GroupGridAdapter deviceAdapter,int position,GroupEditAdapter adapter,int memberIndex);
    }


    public GroupEditListener editListener;

    public void setOnGroupEditListener(GroupEditListener listener)
    {
        editListener = listener;
    }

    public interface GroupNameListener
    {
        /**
         * Called from saveGroupName only after a real rename has been written, with the new name
         * and the group index taken from the adapter item.
         */
        void onGroupNameChanged(String groupName, int groupIndex);
    }

    public GroupNameListener nameListener;

    public void setOnGroupNameListener(GroupNameListener listener)
    {
        nameListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_dialog_group, container, false);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index into deviceAdapter's items, taken from the "position" argument.
        position = getArguments().getInt("position");
        LogUtil.log("[DialogFragmentGroup]position: " + position);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so views, lists and the adapter are rebuilt from the current
        // adapter item each time the dialog becomes visible.
        initViews();
    }

    /**
     * 初始化控件
     */
    void initViews() {

        // getView() is available here because onStart comes after onCreateView has returned the
        // inflated layout.
        recyclerView = (RecyclerView) getView().findViewById(R.id.mRecyclerView);
        editLayout = (RelativeLayout) getView().findViewById(R.id.rl_edit);
        deleteLayout = (RelativeLayout) getView().findViewById(R.id.rl_delete);
        nameText = (TextView) getView().findViewById(R.id.tv_group_name);
        editIcon = (ImageView) getView().findViewById(R.id.img_edit);
        editSaveView = (TextView) getView().findViewById(R.id.tv_edit_save);
        deleteView = (TextView) getView().findViewById(R.id.tv_delete);
        nameEdit = (EditText) getView().findViewById(R.id.edit_group_name);
        editLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        // position must be a valid index into deviceAdapter's items.
        groupName = deviceAdapter.getItems().get(position).getGroupName();


        nameText.setText(groupName);

        initGroupList();
        initAdapter();
    }


    private void initGroupList() {
        // Three columns per row; for example, seven members fill two full rows and one cell of a
        // third.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // onStart may run again, so rebuild the lists instead of appending
        names.clear();
        addresses.clear();
        // Copies member i's name and address side by side, so names and addresses stay
        // index-aligned; getBleName() and getBleAddr() must each hold at least getBlesCount()
        // entries.
        for (int i = 0; i < deviceAdapter.getItems().get(position).getBlesCount(); i++) {
            String bleName = deviceAdapter.getItems().get(position).getBleName().get(i);
            String bleAddress = deviceAdapter.getItems().get(position).getBleAddr().get(i);
            names.add(bleName);
            addresses.add(bleAddress);
        }
    }

    private void initAdapter() {
        // The current editing flag is passed when the adapter is built, which is why onClick calls
        // this again after each flip.
        adapter = new GroupEditAdapter(names,addresses,editing);
        // Each new adapter gets its own DeleteDialogClickListener bound to this fragment.
        adapter.setListener(new DeleteDialogClickListener(this));
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_edit) {
            LogUtil.log("onClick");
            // Leaving edit mode: the view switches back only when saveGroupName returns true, so
            // an empty or taken name keeps the editor open for another try.
            if (editing) {
                if (saveGroupName()) {
                    nameText.setVisibility(View.VISIBLE);
                    editIcon.setVisibility(View.VISIBLE);
                    editSaveView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.GONE);
                    nameEdit.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);
                    editing = !editing;
                    initAdapter();
                }
            }
            else {
                // Entering edit mode is allowed only while permission is 0, its default; any other
                // value set through setPermission shows a toast instead.
                if (permission == 0) {

                    nameText.setVisibility(View.GONE);
                    editIcon.setVisibility(View.GONE);
                    editSaveView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.VISIBLE);
                    nameEdit.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.VISIBLE);
                    // Prefills the editor with the current name and puts the cursor after its last
                    // character; for "Kitchen" the selection index is 7.
                    nameEdit.setText(groupName);
                    nameEdit.setFocusable(true);
                    nameEdit.requestFocus();
                    nameEdit.setSelection(groupName.length());

                    editing = !editing;
                    initAdapter();
                } else {
                    ToastUtil.showToast(getActivity(), getString(R.string.no_enough_permission));
                }
            }
        }

    }

    /**
     * to save name of group changed
     * @return true: 保存成功（名字改变或一样）
     *          false: 名字为空或已存在
     */
    private boolean saveGroupName() {
        String newName = nameEdit.getText().toString();
        // Only the exact empty string is refused here; a name made of spaces goes on to the
        // duplicate check.
        if (newName.equals(""))
        {
            ToastUtil.showToast(getActivity(), getString(R.string.cannot_empty));
            return false;
        }
        else if (newName.equals(groupName))
        {
            // An unchanged name counts as success without touching the database or the adapter, so
            // saving with no edit just leaves edit mode.
            LogUtil.log("[DialogFragmentGroup] name the same");
        }
        else
        {
            // The duplicate check comes before renameGroup, so a taken name, such as an existing
            // "Hall", returns false with nothing written.
            if (GroupSqlSync.groupExists(newName)){
                ToastUtil.showToast(getActivity(), getString(R.string.in_existence));
                return false;
            }
            // Storage is renamed first, then the adapter item, and only then go out the
            // ACTION_FOLDER_INIT broadcast and the listener call, so the stored name has already
            // changed when they fire.
            GroupSqlSync.renameGroup(groupName, newName);

            deviceAdapter.getItems().get(position).setGroupName(newName);
            deviceAdapter.notifyDataSetChanged();
            BleUtils.sendAction(getActivity(), "com.oden.ACTION_FOLDER_INIT");
            if (nameListener != null)
            {
                nameListener.onGroupNameChanged(newName, deviceAdapter.getItems().get(position).getGroupIndex());
            }
        }
        // Reached for both the unchanged and the renamed case; it keeps groupName in step with
        // nameText and with what the next save compares against.
        groupName = newName;
        nameText.setText(groupName);
        return true;
    }

    /**
     * Read on each click of the edit row, so a value set through setPermission takes effect on the
     * next attempt to enter edit mode.
     */
    private int permission = 0;

    /**
     * to set permission of group
     */
    public void setPermission(int permission) {
        this.permission = permission;
    }




}
