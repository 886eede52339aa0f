package com.belretor.oden.dxyled_telink.app.util;

/**
 * Special values of TreeNode.getLedRes(); any other value is a drawable id.
 */
public class LedIcon {
    /** no led image */
    public static final int noLed = 0;
    /** the default led image; BleBean.imgSource starts with this value */
    public static final int normalLed = 1;
}
