/*
 * Records group and device changes as rows of the GroupInfoOfflineTabs table, one per operation,
 * each tagged in type with one of five codes. Each constructor fills just the fields its operation
 * needs and fixes the type, leaving the rest null or -1. freshTime serves as the key: getAll
 * returns the rows oldest first, and single rows are fetched or removed by that time.
 */
package com.belretor.oden.dxyled_telink.model.sqltab;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.belretor.oden.dxyled_telink.model.freeCloud.GroupInfo;

import java.util.List;

@Table(name = "GroupInfoOfflineTabs")
public class GroupInfoOfflineTab extends Model {
    /**
     * The five codes stored in type; each one is set by exactly one constructor below.
     */
    public static final int ADD_ITEM = 0;
    public static final int DELET_ITEM = 1;
    public static final int RENAME_GROUP = 2;
    public static final int RENAME_BLE = 3;
    public static final int RESET_BLE = 4;

    @Column(name = "myIndex")
    public Integer myIndex = -1;//本地表id

    @Column(name = "groupIndex")
    public Integer groupIndex=-1;//组id

    @Column(name = "type")
    public Integer type=-1;//操作类型

    @Column(name = "bleAddr")
    public String bleAddr;//mac地址

    @Column(name = "meshName")
    public String meshName;//网络名

    /**
     * Also left null by every constructor; only setMeshNameChanged fills it.
     */
    @Column(name = "meshNameChanged")
    public String meshNameChanged;//改名后的网络名

    @Column(name = "bleName")
    public String bleName;//设备名

    @Column(name = "groupName")
    public String groupName;//分组名

    @Column(name = "freshTime")
    public long freshTime=-1;//刷新时间

    public GroupInfoOfflineTab(){

    }

    /**
     * Copies the group index, address, mesh name, device name, group name and fresh time of the
     * GroupInfo into an ADD_ITEM record.
     */
    public GroupInfoOfflineTab(GroupInfo info){
        this.type=ADD_ITEM;
        this.groupIndex=info.getGroup_index();
        this.bleAddr=info.getBlue_mac();
        this.meshName=info.getMesh_name();
        this.bleName=info.getLamp_name();
        this.groupName=info.getGroup_name();
        this.freshTime=info.getFresh_time();
    }

    /**
     * Overloads are told apart only by parameter types: two Strings, an int and a long build a
     * delete, while String, int, String, long builds a group rename.
     */
    public GroupInfoOfflineTab(String meshName,String bleAddr,int groupIndex,long freshTime){
        this.type=DELET_ITEM;
        this.meshName=meshName;
        this.bleAddr=bleAddr;
        this.groupIndex=groupIndex;
        this.freshTime=freshTime;
    }

    public GroupInfoOfflineTab(String meshName,int groupIndex,String groupName,long freshTime){
        this.type=RENAME_GROUP;
        this.meshName=meshName;
        this.groupName=groupName;
        this.groupIndex=groupIndex;
        this.freshTime=freshTime;
    }

    /**
     * Takes the device name before the address, unlike the delete constructor where the address
     * comes second; swapping them still compiles because both are Strings.
     */
    public GroupInfoOfflineTab(String meshName, String bleName, String bleAddr,long freshTime){
        this.type=RENAME_BLE;
        this.bleAddr=bleAddr;
        this.meshName=meshName;
        this.bleName=bleName;
        this.freshTime=freshTime;
    }

    /**
     * A reset carries just the address and time, so meshName and groupIndex stay at null and -1.
     */
    public GroupInfoOfflineTab(String bleAddr,long freshTime){
        this.type=RESET_BLE;
        this.bleAddr=bleAddr;
        this.freshTime=freshTime;
    }

    public static List<GroupInfoOfflineTab> getAll() {
        return new Select().from(GroupInfoOfflineTab.class).orderBy("freshTime ASC").execute();
    }

    public static GroupInfoOfflineTab getByFreshTime(long freshTime) {

        // Two records saved with the same freshTime make this return either one at random, while
        // deletByFreshTime removes both.
        return new Select().from(GroupInfoOfflineTab.class).where("freshTime = ?",
                freshTime).orderBy("RANDOM()").executeSingle();
    }

    public static void deletByFreshTime(long freshTime){
        new Delete().from(GroupInfoOfflineTab.class).where("freshTime = ?", freshTime).execute();
    }

    public Integer getMyIndex() {
        return myIndex;
    }

    public void setMyIndex(Integer myIndex) {
        this.myIndex = myIndex;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(Integer groupIndex) {
        this.groupIndex = groupIndex;
    }

    public String getBleAddr() {
        return bleAddr;
    }

    public void setBleAddr(String bleAddr) {
        this.bleAddr = bleAddr;
    }

    public String getMeshName() {
        return meshName;
    }

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    public String getMeshNameChanged() {
        return meshNameChanged;
    }

    public void setMeshNameChanged(String meshNameChanged) {
        this.meshNameChanged = meshNameChanged;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getFreshTime() {
        return freshTime;
    }

    public void setFreshTime(long freshTime) {
        this.freshTime = freshTime;
    }
}
