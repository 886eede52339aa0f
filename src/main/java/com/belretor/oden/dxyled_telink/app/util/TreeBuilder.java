package com.belretor.oden.dxyled_telink.app.util;

import com.belretor.oden.dxyled_telink.app.util.tree.TreeNodeId;
import com.belretor.oden.dxyled_telink.app.util.tree.TreeNodeLabel;
import com.belretor.oden.dxyled_telink.app.util.tree.TreeNodePid;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the drawer tree from data objects: the fields marked TreeNodeId, TreeNodePid and
 * TreeNodeLabel give id, parent id and name; fields named addr, groupIndex and imgSource, when
 * present, give the node's address, group index and led image.
 */
public class TreeBuilder {

    /**
     * All nodes in display order (each parent followed by its children, in data order), with
     * the nodes above defaultExpandLevel expanded.
     */
    public static <T> List<TreeNode> buildExpandedTree(List<T> data, int defaultExpandLevel)
            throws IllegalAccessException {
        List<TreeNode> nodes = toNodes(data);
        List<TreeNode> result = new ArrayList<>();
        for (TreeNode node : nodes) {
            if (node.isRoot()) {
                addWithChildren(result, node, defaultExpandLevel);
            }
        }
        return result;
    }

    /**
     * The nodes to show: roots and nodes whose parents are all expanded.
     */
    public static List<TreeNode> filterNodes(List<TreeNode> nodes) {
        List<TreeNode> result = new ArrayList<>();
        for (TreeNode node : nodes) {
            if (node.isVisible()) {
                result.add(node);
            }
        }
        return result;
    }

    private static void addWithChildren(List<TreeNode> result, TreeNode node, int defaultExpandLevel) {
        result.add(node);
        node.setExpanded(node.getLevel() < defaultExpandLevel);
        for (TreeNode child : node.getChildren()) {
            addWithChildren(result, child, defaultExpandLevel);
        }
    }

    private static <T> List<TreeNode> toNodes(List<T> data) throws IllegalAccessException {
        List<TreeNode> nodes = new ArrayList<>();
        for (T item : data) {
            int id = -1;
            int pId = -1;
            String label = null;
            String addr = null;
            int groupIndex = 0;
            Integer imgSource = null;
            for (Field field : item.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getAnnotation(TreeNodeId.class) != null) {
                    id = field.getInt(item);
                } else if (field.getAnnotation(TreeNodePid.class) != null) {
                    pId = field.getInt(item);
                } else if (field.getAnnotation(TreeNodeLabel.class) != null) {
                    label = (String) field.get(item);
                } else if (field.getName().equals("addr")) {
                    addr = (String) field.get(item);
                } else if (field.getName().equals("groupIndex")) {
                    groupIndex = field.getInt(item);
                } else if (field.getName().equals("imgSource")) {
                    imgSource = field.getInt(item);
                }
            }
            TreeNode node = new TreeNode(id, pId, label);
            node.setAddr(addr);
            node.setGroupIndex(groupIndex);
            if (imgSource != null) {
                node.setLedRes(imgSource);
            }
            nodes.add(node);
        }
        // link each node to the node whose id is its parent id
        for (TreeNode node : nodes) {
            for (TreeNode other : nodes) {
                if (other != node && other.getId() == node.getpId()) {
                    node.setParent(other);
                    other.getChildren().add(node);
                    break;
                }
            }
        }
        return nodes;
    }
}
