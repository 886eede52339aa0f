/*
 * Carries one visibility flag, fixed at construction, to setProgressVisible of
 * SearchRemoteControlActivity_ on whichever thread runs it.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

class ProgressVisibilityRunnable implements Runnable { 
    private final SearchRemoteControlActivity_ searchActivity;
    private final boolean visible;

    ProgressVisibilityRunnable(SearchRemoteControlActivity_ activityParam, boolean visibleParam) { 
        searchActivity = activityParam;
        visible = visibleParam;
    }
    
    @Override
    public void run() { 
        searchActivity.setProgressVisible(visible);
    }
}
