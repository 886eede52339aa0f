package com.belretor.oden.dxyled_telink.core;

/**
 * A request that reports its success to a listener.
 */
public class RequestTask {

    public interface SuccessListener {
        void onSuccess();
    }
}
