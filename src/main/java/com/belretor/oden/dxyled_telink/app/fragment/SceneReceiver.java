/*
 * Passes every broadcast it receives to the fragment's onSceneReceived; which actions arrive is
 * set by the filter it is registered with in FieldViewFragment_.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SceneReceiver extends BroadcastReceiver {
    final FieldViewFragment_ fragment;
    SceneReceiver(FieldViewFragment_ fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.onSceneReceived();
    }
}
