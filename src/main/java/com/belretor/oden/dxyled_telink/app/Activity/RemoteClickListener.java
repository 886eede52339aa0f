/*
 * Sends every click, whatever view was clicked, to onBackClicked of SearchRemoteControlActivity_.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.view.View;

class RemoteClickListener implements View.OnClickListener { 
    private final SearchRemoteControlActivity_ searchActivity;

    RemoteClickListener(SearchRemoteControlActivity_ activityParam) { 
        searchActivity = activityParam;
    }

    @Override
    public void onClick(View view) {
        searchActivity.onBackClicked();
    }    
}
