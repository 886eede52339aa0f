/*
 * Persists entries in the BleUserGroupTabs table, each holding a name, address, group index and
 * icon resource, and lets callers list them sorted by name or delete them by name.
 */
package com.belretor.oden.dxyled_telink.model.sqltab;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "BleUserGroupTabs")
public class BleUserGroupTab extends Model {
    public final static int isGroup = 1;
    public final static int isSigle = 0;

    @Column(name = "name")
    public String name = "null";
    @Column(name = "addr")
    public String addr = "null";
    @Column(name = "groupIndex")
    public Integer groupIndex = 0;
    @Column(name = "imgSource")
    public Integer imgSource = 0;//图标资源

    public BleUserGroupTab() {

    }

    /**
     * Leaves imgSource at its default of 0; only the four-argument constructor sets it.
     */
    public BleUserGroupTab(String name, String addr, int groupIndex) {

        this.name = name;
        this.addr = addr;
        this.groupIndex = groupIndex;
    }

    public BleUserGroupTab(String name, String addr, int groupIndex, int imgSource) {

        this.name = name;
        this.addr = addr;
        this.groupIndex = groupIndex;
        this.imgSource = imgSource;
    }

    public static void deletByName(String name) {
        // Deletes all rows with the given name, not only the first.
        new Delete().from(BleUserGroupTab.class).where("name = ?", name).execute();
    }

    public static List<BleUserGroupTab> getAll() {
        // Sorted by name ascending using SQLite's text ordering.
        return new Select().from(BleUserGroupTab.class).orderBy("name ASC").execute();
    }

}
