/*
 * Shows a dialog with a three-column grid of pictures from PicAdapter, starting from the icon
 * position passed in the arguments under "iconPosition". A tap in the grid reaches
 * PicSelectListener. It hands the position and image resource id to the OnPicSelectListener set on
 * this fragment, then closes the dialog. setOnPicSelectListener has to be called before a picture
 * is tapped.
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

import com.belretor.oden.dxyled_telink.app.adapter.PicAdapter;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.leoled.R;

public class PicSelectDialogFragment extends DialogFragment {

    private int iconPosition;

    private RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected PicAdapter adapter;
    /**
     * Package-visible so PicSelectListener can call it; null until setOnPicSelectListener runs.
     */
    OnPicSelectListener listener;

    public interface OnPicSelectListener {
        void onPicSelected(int position, int imageResId);
    }

    public PicSelectDialogFragment() {

    }

    public void setOnPicSelectListener(OnPicSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fragment_dialog_select_pic, container, false);
        return rootView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is added; a missing key reads as 0.
        iconPosition = getArguments().getInt("iconPosition");
        LogUtil.log("[DialogSelectPicFragment]position: " + iconPosition);
    }

    @Override
    public void onStart() {
        super.onStart();
        initContent();
    }

    private void initContent(){
        setupRecycler();
    }

    private void setupRecycler(){
        // Runs on each start, so a new layout manager and adapter replace the old ones. getView()
        // is set by now because onStart follows onCreateView.
        recyclerView = (RecyclerView) getView().findViewById(R.id.mRecyclerView);
        // Init Layout Manager
        layoutManager = new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PicAdapter(iconPosition);
        adapter.setOnPicSelectListener(new PicSelectListener(this));
        recyclerView.setAdapter(adapter);
    }
}
