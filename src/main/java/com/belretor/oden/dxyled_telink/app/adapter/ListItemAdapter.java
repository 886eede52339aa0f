/*
 * Renders rows of the device tree built by TreeAdapter. Each row shows an optional icon, the node
 * name and an LED image. The name's colour depends on how the node's address relates to
 * BlesDeviceActivity's known and repeated address lists. Recycled views reuse a ListItemViewHolder
 * kept in the view's tag, so each bind sets every field it styles.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.Activity.BlesDeviceActivity;
import com.belretor.oden.dxyled_telink.app.util.LedIcon;
import com.belretor.oden.dxyled_telink.app.util.TreeNode;
import com.belretor.oden.dxyled_telink.app.tree.adapter.TreeAdapter;
import com.belretor.oden.leoled.R;

import java.util.ArrayList;
import java.util.List;

public class ListItemAdapter<T> extends TreeAdapter<T> {

    /**
     * These refer to the lists held by BlesDeviceActivity's static fields when the adapter is
     * built, so additions made to those same lists show on the next redraw.
     */
    ArrayList<String> knownAddrs = BlesDeviceActivity.knownAddrs;
    ArrayList<String> repeatAddrs = BlesDeviceActivity.repeatAddrs;

    public ListItemAdapter(ListView mTree, Context context, List<T> datas,
                           int defaultExpandLevel) throws IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View createItemView(TreeNode node, int style, View convertView,
                               ViewGroup parent) {

        ListItemViewHolder viewHolder;
        // A view is inflated and its holder stored in the tag only when no recycled view is
        // offered.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, parent, false);
            viewHolder = new ListItemViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_item_icon);
            viewHolder.text = (TextView) convertView
                    .findViewById(R.id.id_item_text);
            viewHolder.led = (ImageView) convertView
                    .findViewById(R.id.img_led);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListItemViewHolder) convertView.getTag();
        }


        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        if (node.getIcon() == -1) // 没有图标时隐藏ImageView
        {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }


        viewHolder.text.setText(node.getName());
        // Reset to white and normal first because a recycled row may still carry another row's
        // colour and bold text.
        viewHolder.text.setTextColor(Color.WHITE);
        viewHolder.text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // The address string "null" marks a node without an address; such nodes and root nodes
        // keep the default style.
        if (!node.getAddr().equals("null")) {
            if (!node.isRoot()) {
                // Repeated addresses are checked first, so an address in both lists gets the bold
                // repeated style; known ones stay white, and any other address gets a third
                // colour.
                if (repeatAddrs.contains(node.getAddr())) {
                    viewHolder.text.setTextColor(Color.parseColor("#318B53"));
                    viewHolder.text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else if (knownAddrs.contains(node.getAddr())) {
                    viewHolder.text.setTextColor(Color.WHITE);
                } else {
                    viewHolder.text.setTextColor(Color.parseColor("#F5E179"));
                }

            }
        }

        // noLed clears the image with resource 0, normalLed maps to the standard drawable, and any
        // other value is used as a drawable id itself.
        if (node.getLedRes() == LedIcon.noLed) {
            viewHolder.led.setImageResource(0);
        } else if (node.getLedRes() == LedIcon.normalLed) {
            viewHolder.led.setImageResource(R.drawable.normal_led);
        } else {
            viewHolder.led.setImageResource(node.getLedRes());
        }

        return convertView;
    }

    private class ListItemViewHolder {
        ImageView icon;
        TextView text;
        ImageView led;
    }


}
