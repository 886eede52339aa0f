/*
 * Stores the name and address of each device in the BleInMeshTabs table and offers static listing,
 * lookup and deletion, the last two keyed on the address.
 */
package com.belretor.oden.dxyled_telink.model.sqltab;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "BleInMeshTabs")
public class BleInMeshTab extends Model {

    @Column(name = "bleName")
    public String bleName = "null";//名字
    @Column(name = "bleAddr")
    public String bleAddr = "null";//mac地址
    /**
     * Carries no column annotation, so it lives only in memory and every row loaded from the table
     * starts unchecked.
     */
    private boolean isChecked = false;

    public BleInMeshTab() {

    }

    public BleInMeshTab(String bleName, String bleAddr) {
        this.bleAddr = bleAddr;
        this.bleName = bleName;

    }

    public static List<BleInMeshTab> getAll() {
        return new Select().from(BleInMeshTab.class).orderBy("bleName ASC").execute();
    }

    public static void deletByAddr(String bleAddr) {

        // Removes every row with that address, so duplicates saved under one address all go at
        // once.
        new Delete().from(BleInMeshTab.class).where("bleAddr = ?",
                bleAddr).execute();
    }

    public static BleInMeshTab getByAddr(String bleAddr) {

        // With duplicate addresses the RANDOM() ordering lets executeSingle return any of them;
        // null comes back when none match.
        return new Select().from(BleInMeshTab.class).where("bleAddr = ?",
                bleAddr).orderBy("RANDOM()").executeSingle();
    }

    public String getBleName() {
        return bleName;
    }

    public String getBleAddr() {
        return bleAddr;
    }

    public void setBleAddr(String bleAddr) {
        this.bleAddr = bleAddr;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
