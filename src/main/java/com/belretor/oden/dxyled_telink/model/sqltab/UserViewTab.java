/*
 * Stores, per device and per view, the switch state and three light levels in the UserViewTabs
 * table, linking each row to its view through viewId. Rows are read by view in ascending Id, found
 * by view plus address, and deleted either for a whole view or for one address across every view;
 * two methods log rows for debugging.
 */
package com.belretor.oden.dxyled_telink.model.sqltab;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;

import java.io.Serializable;
import java.util.List;

@Table(name = "UserViewTabs")
public class UserViewTab extends Model implements Serializable {
    @Column(name = "viewId")
    public long viewId = 0;
    @Column(name = "bleName")
    public String bleName = "null";
    @Column(name = "bleAddr")
    public String bleAddr = "null";
    /**
     * Starts at 1 from both the field initializer and the three-argument constructor.
     */
    @Column(name = "sw")
    public int sw = 1;
    @Column(name = "nbLight")
    public Integer nbLight = 0;//冷光灯
    @Column(name = "lbLight")
    public Integer lbLight = 0;//暖光灯
    @Column(name = "lightStrong")
    public Integer lightStrong = 0;//灯的明暗
    /**
     * Has no column annotation, so it is held only in memory and is false on every row loaded from
     * the table.
     */
    private boolean checked = false;

    public UserViewTab() {

    }

    /**
     * New rows start with all three levels at 50 rather than the field defaults of 0.
     */
    public UserViewTab(long pId, String bleName, String bleAddr) {
        this.viewId = pId;
        this.bleName = bleName;
        this.bleAddr = bleAddr;
        nbLight = 50;
        lbLight = 50;
        lightStrong = 50;
        sw=1;
    }

    public static List<UserViewTab> getByViewId(long viewId) {
        return new Select().from(UserViewTab.class).where("viewId = ?",
                viewId).orderBy("Id ASC").execute();
    }

    public static UserViewTab getByBleAddr(String bleAddr, long viewId) {
        // Arguments bind to the placeholders in order, so viewId must come before bleAddr even
        // though the method takes them the other way round; returns the first match or null.
        return new Select().from(UserViewTab.class).where("viewId = ?  and bleAddr = ?",
                viewId, bleAddr).executeSingle();
    }

    public static void deletByViewId(long viewId) {

        new Delete().from(UserViewTab.class).where("viewId = ?",
                viewId).execute();
    }

    public static void deletByBleAddr(String bleAddr) {

        // Ignores viewId, so the device is removed from every view it appears in.
        new Delete().from(UserViewTab.class).where("bleAddr = ?",
                bleAddr).execute();
    }

    public static List<UserViewTab> getAll() {
        // Sorted only by viewId, so rows within one view come back in no fixed order.
        return new Select().from(UserViewTab.class).orderBy("viewId ASC").execute();
    }

    public static void showAllById(long viewId) {
        List showAll = new Select().from(UserViewTab.class).where("viewId = ?", viewId).execute();
        for (int i = 0; i < showAll.size(); i++) {
            UserViewTab reminder = (UserViewTab) showAll.get(i);
            // The getters return Integer, so a level set to null prints as "null" rather than
            // failing.
            LogUtil.log("[UserViewTab] showAllById: " + i + ",bleName:" + reminder.getBleName()+",nbLight: "+reminder.getNbLight()+",lbLight: "+reminder.getLbLight()+",lightStrong: "+reminder.getLightStrong()+",sw: "+reminder.getSw());
        }
    }

    public static void showAll() {
        List showAll = new Select().from(UserViewTab.class).execute();
        for (int i = 0; i < showAll.size(); i++) {
            UserViewTab reminder = (UserViewTab) showAll.get(i);
            LogUtil.log("[UserViewTab] showAll: " + i + ":" + reminder.getBleName());
        }
    }

    public long getViewId() {
        return viewId;
    }

    public void setViewId(long viewId) {
        this.viewId = viewId;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public String getBleAddr() {
        return bleAddr;
    }

    public void setBleAddr(String bleAddr) {
        this.bleAddr = bleAddr;
    }

    public Integer getNbLight() {
        return nbLight;
    }

    public void setNbLight(Integer nbLight) {
        this.nbLight = nbLight;
    }

    public Integer getLbLight() {
        return lbLight;
    }

    public void setLbLight(Integer lbLight) {
        this.lbLight = lbLight;
    }

    public Integer getLightStrong() {
        return lightStrong;
    }

    public void setLightStrong(Integer lightStrong) {
        this.lightStrong = lightStrong;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSw() {
        return sw;
    }

    public void setSw(int sw) {
        this.sw = sw;
    }
}
