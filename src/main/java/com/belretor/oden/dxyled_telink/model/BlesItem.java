/*
 * Represents either a single device or a folder of devices. Addresses and names are kept in two
 * parallel lists, where position k in each belongs to the same device. The BleItem constructor
 * builds a one-device entry, and the list constructor builds a folder whose blesCount is the size
 * of the address list. addBleDev updates both lists and the count together; remove changes only
 * the lists, and reduceBlesCount changes only the count.
 */
package com.belretor.oden.dxyled_telink.model;

import java.util.ArrayList;

public class BlesItem {
    private static final String TAG = "oden";
    private String groupName = "";

    private boolean isFolder = false;
    /**
     * Starts at 1 to match the single device added by the BleItem constructor.
     */
    private int blesCount = 1;
    private int groupIndex = 0;
    private String bleMeshName = null;
    private ArrayList<String> bleAddr = new ArrayList<String>();
    private ArrayList<String> bleName = new ArrayList<String>();
    private boolean isInGroup = false;
    private boolean isInGroupTwice = false;

    public BlesItem() {

    }

    public BlesItem(BleItem bleItem) {

        this.groupName = bleItem.getBleName();
        this.bleMeshName = bleItem.getMeshName();
        this.isInGroup = bleItem.isInGroup();
        this.isInGroupTwice = bleItem.isInGroupTwice();
        bleAddr.add(bleItem.getBleAddr());
        bleName.add(bleItem.getBleName());


    }

    /**
     * The lists are stored by reference, not copied, so later edits the caller makes to them show
     * up here and in blesCount only if made through this object.
     */
    public BlesItem(ArrayList<String> bleAddr, ArrayList<String> bleName, String groupName, int groupIndex, String bleMeshName) {
        this.groupName = groupName;
        this.groupIndex = groupIndex;
        this.bleMeshName = bleMeshName;
        this.bleAddr = bleAddr;
        this.bleName = bleName;
        isFolder = true;

        blesCount = bleAddr.size();
    }

    public String getBleMeshName() {
        return bleMeshName;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public ArrayList<String> getBleAddr() {
        return bleAddr;
    }

    public ArrayList<String> getBleName() {
        return bleName;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public void setFolder(boolean isFolder) {
        this.isFolder = isFolder;
    }

    public void reduceBlesCount() {
        blesCount--;
    }

    public int getBlesCount() {
        return blesCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


    @Override
    public String toString() {
        return "BlesItem [groupName=" + groupName + ",size:" + blesCount + "]";
    }

    public boolean isInGroup() {
        return isInGroup;
    }

    public void setIsInGroup(boolean isInGroup) {
        this.isInGroup = isInGroup;
    }

    public boolean isInGroupTwice() {
        return isInGroupTwice;
    }

    public void setIsInGroupTwice(boolean isInGroupTwice) {
        this.isInGroupTwice = isInGroupTwice;
    }

    /**
     * Removes the same position from both lists to keep them parallel; an out-of-range position
     * throws IndexOutOfBoundsException from the address list before either list changes.
     */
    public void remove(int position) {
        bleAddr.remove(position);
        bleName.remove(position);

    }

    /**
     * Appends to both lists at the same position and raises blesCount, so a one-device entry
     * reports 2 after one call; isFolder is left unchanged.
     */
    public void addBleDev(String addr, String name) {

        bleAddr.add(addr);
        bleName.add(name);
        blesCount++;
    }

}
