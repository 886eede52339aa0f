package com.belretor.oden.dxyled_telink.app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the drawer tree, built by TreeBuilder from a data object: id, parent id and label
 * from its annotated fields, plus its addr, groupIndex and imgSource (the led image).
 */
public class TreeNode {

    private int id;
    /** 0 for a root */
    private int pId;
    private String name;
    private String addr;
    /** 0xFF for a single lamp */
    private int groupIndex;
    /** LedIcon.noLed, LedIcon.normalLed or a drawable id */
    private int ledRes = LedIcon.normalLed;
    /** -1: no icon */
    private int icon = -1;
    private boolean expanded;
    private TreeNode parent;
    private List<TreeNode> children = new ArrayList<>();

    public TreeNode(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getLedRes() {
        return ledRes;
    }

    public void setLedRes(int ledRes) {
        this.ledRes = ledRes;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /** 0 for a root, one more per parent */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /** a root, or every parent up to the root expanded */
    public boolean isVisible() {
        return parent == null || (parent.isExpanded() && parent.isVisible());
    }
}
