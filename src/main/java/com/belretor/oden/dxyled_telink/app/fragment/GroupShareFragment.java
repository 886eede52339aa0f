/*
 * Shows the stored groups as a vertical list with dividers so the user can pick groups to share,
 * and reports the picks through the adapter. The group list is read once, when the fragment object
 * is built, and nothing in this class reloads it. After views are injected, the layout manager and
 * divider are set up first and the adapter second.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.common.lib.util.log.TagLogger;
import com.belretor.oden.dxyled_telink.app.adapter.DividerItemDecoration;
import com.belretor.oden.dxyled_telink.app.adapter.ShareGroupAdapter;
import com.belretor.oden.dxyled_telink.model.sqltab.BleGroupTab;
import com.belretor.oden.leoled.R;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_share_group)
public class GroupShareFragment extends Fragment {

    @ViewById(R.id.mRecyclerView)
    RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    ShareGroupAdapter adapter;

    private TagLogger logger = new TagLogger("[ShareGroupFragment] ");

    /**
     * Read during field initialization, before any view exists; every later loadAdapter call
     * reuses this same list object.
     */
    List<BleGroupTab> groups = BleGroupTab.getAll();

    @AfterViews
    void initViews() {

        setupRecycler();

        loadAdapter();
    }

    private void setupRecycler() {
        // 使用添加自定义分隔线类
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    public void loadAdapter() {
        // Creating The RecyclerViewAdapter Instance
        adapter = new ShareGroupAdapter(getActivity(), R.layout.list_share_group, groups);
        // Setting RecyclerViewAdapter To RecyclerView
        recyclerView.setAdapter(adapter);
    }

    /**
     * Valid only after initViews has run, because adapter is assigned only in loadAdapter.
     */
    public List<BleGroupTab> getSelectedGroups() {
        return adapter.getSelectedGroups();
    }

    /**
     * Called when the group tab is left: drops the selection and rebuilds the rows, whose boxes
     * are ticked on the views only, so they show unchecked again.
     */
    public void clearSelectedGroups() {
        adapter.getSelectedGroups().clear();
        loadAdapter();
    }
}
