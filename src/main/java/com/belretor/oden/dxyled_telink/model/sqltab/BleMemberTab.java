package com.belretor.oden.dxyled_telink.model.sqltab;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * One member of a group: memberId is the Id of the BleGroupTab row it belongs to.
 */
@Table(name = "BleMemberTabs")
public class BleMemberTab extends Model {

    @Column(name = "memberId")
    public Long memberId;//所属分组BleGroupTab的Id
    @Column(name = "bleAddr")
    public String bleAddr = "null";//mac地址
    @Column(name = "bleName")
    public String bleName = "null";//名字

    public BleMemberTab() {

    }

    public BleMemberTab(String bleAddr, String bleName) {
        this.bleAddr = bleAddr;
        this.bleName = bleName;
    }

    /**
     * The members of one group, in the order they were saved.
     */
    public static List<BleMemberTab> getByMemberId(Long memberId) {
        return new Select().from(BleMemberTab.class).where("memberId = ?",
                memberId).orderBy("Id ASC").execute();
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getBleAddr() {
        return bleAddr;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }
}
