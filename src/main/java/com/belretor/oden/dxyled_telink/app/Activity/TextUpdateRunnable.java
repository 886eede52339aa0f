/*
 * Sets the status text of SearchRemoteControlActivity_ to the string captured at construction, on
 * whichever thread runs it.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

class TextUpdateRunnable implements Runnable { 
    private final SearchRemoteControlActivity_ searchActivity;
    private final String text;
    
    TextUpdateRunnable(SearchRemoteControlActivity_ activityParam, String textParam) { 
        searchActivity = activityParam;
        text = textParam;
    }
    
    @Override
    public void run() { 
        searchActivity.setStatusText(text);
    }
}
