/*
 * Maps each row of the BleGroupTabs table to a group record holding its name, numeric index, mesh
 * name and member count, with static ActiveAndroid queries to find, list, delete and log rows.
 * Rows are looked up by name or by index, while deletion works by name.
 */
package com.belretor.oden.dxyled_telink.model.sqltab;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;

import java.util.List;

@Table(name = "BleGroupTabs")
public class BleGroupTab extends Model {
    @Column(name = "groupName")
    public String groupName = "null";//名字
    @Column(name = "groupIndex")
    public Integer groupIndex = 0;//组id
    @Column(name = "meshName")
    public String meshName = "null";//网络名
    @Column(name = "num")
    public Integer num;//组内的设备个数

    public BleGroupTab() {

    }

    public BleGroupTab(String groupName, int groupIndex, String meshName) {

        this.groupName = groupName;
        this.groupIndex = groupIndex;
        this.meshName = meshName;
        this.num = 1;
    }

    public static BleGroupTab getByGroupName(String groupName) {

        // If several rows share the name, RANDOM() ordering lets executeSingle return any one of
        // them; with no match it returns null.
        return new Select().from(BleGroupTab.class).where("groupName = ?",
                groupName).orderBy("RANDOM()").executeSingle();
    }

    public static BleGroupTab getByGroupIndex(int groupIndex) {

        return new Select().from(BleGroupTab.class).where("groupIndex = ?",
                groupIndex).orderBy("RANDOM()").executeSingle();
    }

    public static void deletByGroupName(String groupName) {

        new Delete().from(BleGroupTab.class).where("groupName = ?",
                groupName).execute();
    }

    public static List<BleGroupTab> getAll() {
        return new Select().from(BleGroupTab.class).orderBy("groupName ASC").execute();
    }

    public static void showAll() {
        List showAll = new Select().from(BleGroupTab.class).execute();
        for (int i = 0; i < showAll.size(); i++) {
            BleGroupTab reminder = (BleGroupTab) showAll.get(i);
            LogUtil.log("[BleGroupTab] showAll: " + reminder.groupName);
            LogUtil.log("[BleGroupTab] showAll: " + reminder.groupIndex);
        }
    }


}
