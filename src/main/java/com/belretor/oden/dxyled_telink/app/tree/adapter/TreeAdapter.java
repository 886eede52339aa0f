/*
 * A base list adapter that shows a tree as flat, indented rows. The constructor builds the full
 * node list with TreeBuilder.buildExpandedTree at the given expand level, and filters it into
 * visibleNodes. It then points the ListView's click and long-click events at handler classes that
 * read visibleNodes. Row count, items, ids and views all come from visibleNodes. Subclasses build
 * each row in createItemView, and getView adds left padding by tree level.
 */
package com.belretor.oden.dxyled_telink.app.tree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belretor.oden.dxyled_telink.app.util.TreeBuilder;
import com.belretor.oden.dxyled_telink.app.util.TreeNode;

import java.util.List;

public abstract class TreeAdapter<T> extends BaseAdapter {

    protected ListView listView;

    protected Context context;

    protected LayoutInflater inflater;

    /**
     * The rows currently shown; every position from the list indexes into this.
     */
    protected List<TreeNode> visibleNodes;

    /**
     * Every built node, including those hidden under collapsed parents.
     */
    protected List<TreeNode> nodes;
    /** 节点单击事件 */
    ItemClickListener itemClickListener;
    /** 长按某一个item项 */
    ItemLongClickListener itemLongClickListener;
    /**
     * 设置节点单击事件
     * @param itemClickListener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        /**
         * 响应单击事件
         * @param treeNode 当前点击的节点
         * @param position 当前点击项的位置
         */
        void onItemClicked(TreeNode treeNode, int position);
    };

    public interface ItemLongClickListener {
        /**
         * 响应长按事件
         * @param treeNode 当前长按的节点
         * @param position 当前长按项的位置
         */
        void onItemLongClicked(TreeNode treeNode, int position);
    };

    /**
     * visibleNodes is filled before the click handlers are attached, and those handlers read it on
     * each event. The constructor does not set itself as the list's adapter.
     */
    public TreeAdapter(ListView listView, Context ctx, List<T> nodes,
                       int defaultExpandLevel) throws IllegalAccessException {
        this.context = ctx;
        this.inflater = LayoutInflater.from(context);

        this.nodes = TreeBuilder.buildExpandedTree(nodes,
                defaultExpandLevel);

        this.visibleNodes = TreeBuilder.filterNodes(this.nodes);

        this.listView = listView;
        // 列表单击事件处理
        this.listView.setOnItemClickListener(new ItemClickHandler(this));
        this.listView.setOnItemLongClickListener(new ItemLongClickHandler(this));
    }

    public int getCount() {
        return visibleNodes.size();
    }

    public Object getItem(int i) {
        return visibleNodes.get(i);
    }

    /**
     * The id is the row position, so a node's id changes whenever the visible rows change.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        TreeNode currentNode = visibleNodes.get(i);
        /** 每个节点layout之间的，特别一点的间隔 */
        View itemView = this.createItemView(currentNode, i, view, viewGroup);
        // Adds 30 px of left padding per level, so level 2 gets 60 px. This replaces any padding
        // that createItemView set.
        itemView.setPadding(currentNode.getLevel() * 30, 3, 3, 3);
        return itemView;
    }

    /**
     * Subclasses build or reuse convertView for the given node and return the row view.
     */
    public abstract View createItemView(TreeNode currentNode, int itemIndex,
                                        View convertView, ViewGroup parent);

}
