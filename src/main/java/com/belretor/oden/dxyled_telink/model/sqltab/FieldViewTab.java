/*
 * Keeps scene entries in the FieldViewTabs table, persisting only name, icon and iconPosition,
 * while the light levels and the selection and add-button flags stay on the in-memory object. Rows
 * are listed in ascending Id and fetched or deleted by Id, and since the class is Serializable an
 * entry can also be written through Java serialization.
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

@Table(name = "FieldViewTabs")
public class FieldViewTab extends Model implements Serializable {

    @Column(name = "name")
    public String name = "null";//名字
    @Column(name = "img")
    public Integer img = 0;//图标
    @Column(name = "iconPosition")
    public Integer iconPosition = 0;//该图标对应的自定义界面
    /**
     * This and the next four fields carry no column annotation, so they are not stored and a row
     * read back from the table has them at 0 or false.
     */
    private byte nbLight;//冷光灯
    private byte lbLight;//暖光灯
    private byte lightStrong;//灯的明暗
    private boolean isSelect = false;
    private boolean isAddBtn = false;

    public FieldViewTab() {

    }

    public FieldViewTab(String name, int img, int nbLight, int lbLight, int lightStrong) {

        this.name = name;
        this.img = img;
        // Each cast keeps only the low eight bits, so values above 127 wrap: 200 becomes -56 and
        // 256 becomes 0.
        this.nbLight = (byte) nbLight;
        this.lbLight = (byte) lbLight;
        this.lightStrong = (byte) lightStrong;
    }

    public FieldViewTab(String name, int img, boolean isAddBtn) {

        this.name = name;
        this.img = img;
        nbLight = 0;
        // These fixed starting levels apply only to entries built with this constructor; the
        // five-argument one takes them from its caller.
        lbLight = -56;
        lightStrong = 100;
        this.isAddBtn = isAddBtn;
    }

    public static List<FieldViewTab> getAll() {
        // Ascending Id follows the primary key that the Model base class supplies.
        return new Select().from(FieldViewTab.class).orderBy("Id ASC").execute();
    }

    public static void showAll() {
        List showAll = new Select().from(FieldViewTab.class).execute();
        for (int i = 0; i < showAll.size(); i++) {
            FieldViewTab reminder = (FieldViewTab) showAll.get(i);
            LogUtil.log("[fieldViewTab] showAll: " + i + ":" + reminder.getName());
        }
    }

    public static void deletById(long id) {

        new Delete().from(FieldViewTab.class).where("Id = ?",
                id).execute();
    }


    public static FieldViewTab getById(long id) {

        // Id is the primary key, so at most one row matches; null comes back when the id is
        // absent.
        return new Select().from(FieldViewTab.class).where("Id = ?",
                id).executeSingle();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }


    public byte getNbLight() {
        return nbLight;
    }

    public void setNbLight(byte nbLight) {
        this.nbLight = nbLight;
    }

    public byte getLbLight() {
        return lbLight;
    }

    public void setLbLight(byte lbLight) {
        this.lbLight = lbLight;
    }

    public byte getLightStrong() {
        return lightStrong;
    }

    public void setLightStrong(byte lightStrong) {
        this.lightStrong = lightStrong;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isAddBtn() {
        return isAddBtn;
    }

    public void setIsAddBtn(boolean isAddBtn) {
        this.isAddBtn = isAddBtn;
    }

    public int getIconPosition() {
        return iconPosition;
    }

    public void setIconPosition(int iconPosition) {
        this.iconPosition = iconPosition;
    }
}
