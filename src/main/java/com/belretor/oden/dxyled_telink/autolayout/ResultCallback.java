/*
 * Generic callback that receives one result value of type T.
 */
package com.belretor.oden.dxyled_telink.autolayout;

public interface ResultCallback<T> {
    void onResult(T result);
}
