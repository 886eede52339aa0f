/*
 * Lists the lamps held by BleInMeshManager in a divided vertical list so the user can tick lamps
 * to share, and exposes the ticked ones through the adapter. Setup runs after view injection: the
 * layout manager and divider first, then the adapter. The group fragment keeps a single list, but
 * here the lamp list is fetched from the manager again on each loadAdapter call.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.common.lib.util.log.TagLogger;
import com.belretor.oden.dxyled_telink.app.adapter.DividerItemDecoration;
import com.belretor.oden.dxyled_telink.app.adapter.MeshDeviceAdapter;
import com.belretor.oden.dxyled_telink.core.BleInMeshManager;
import com.belretor.oden.dxyled_telink.model.sqltab.BleInMeshTab;
import com.belretor.oden.leoled.R;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_share_lamps)
public class LampShareFragment extends Fragment {

    @ViewById(R.id.mRecyclerView)
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    MeshDeviceAdapter adapter;

    private TagLogger logger = new TagLogger("[ShareLampsFragment] ");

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
        adapter = new MeshDeviceAdapter(getActivity(), R.layout.list_share_lamps,
                BleInMeshManager.getInstance().getTabs());
        // Setting RecyclerViewAdapter To RecyclerView
        recyclerView.setAdapter(adapter);
    }

    /**
     * Valid only after initViews has assigned adapter; before that, this call throws.
     */
    public List<BleInMeshTab> getSelectedLamps() {
        return adapter.getCheckedDevices();
    }

    /**
     * Called when the lamp tab is left, after BleInMeshManager has unchecked every lamp: drops the
     * selection and redraws the rows, whose boxes follow each lamp's checked flag.
     */
    public void clearSelectedLamps() {
        adapter.getCheckedDevices().clear();
        adapter.notifyDataSetChanged();
    }
}
