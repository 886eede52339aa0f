package com.belretor.oden.dxyled_telink.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission check for a set of permissions.
 */
public class PermissionChecker {

    /**
     * True when every permission is granted.
     */
    public static boolean hasPermissions(Context context, String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
