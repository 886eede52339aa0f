package com.belretor.oden.dxyled_telink.model;

/**
 * A group as listed in the drawer: its name and group index.
 */
public class DrawerListItem {
    public String groupName;
    public int groupIndex;

    public DrawerListItem(String groupName, int groupIndex) {
        this.groupName = groupName;
        this.groupIndex = groupIndex;
    }
}
