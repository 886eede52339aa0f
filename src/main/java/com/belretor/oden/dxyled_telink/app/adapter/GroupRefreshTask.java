/*
 * Runs on the UI thread after createGroup to leave edit mode and redraw the grid without the
 * merged device's cell.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

class GroupRefreshTask implements Runnable {
    final GroupGridAdapter adapter;

    GroupRefreshTask(GroupGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.stopEditing();//结束编辑模式
        adapter.notifyDataSetChanged();//删除了分组对应的设备的图标，更新adapter
    }
}
