/*
 * Declares GroupSyncInfo as an empty class, with no fields or methods.
 */
package com.belretor.oden.dxyled_telink.model.freeCloud;

public class GroupSyncInfo {
}
