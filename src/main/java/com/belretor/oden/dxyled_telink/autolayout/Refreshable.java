/*
 * Callback with a single method for objects that can be refreshed.
 */
package com.belretor.oden.dxyled_telink.autolayout;

public interface Refreshable {
    void refresh();
}
