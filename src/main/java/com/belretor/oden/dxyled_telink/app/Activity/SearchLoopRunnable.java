package com.belretor.oden.dxyled_telink.app.Activity;

/**
 * Started on a new thread from onCreate and after each disconnect broadcast.
 */
final class SearchLoopRunnable implements Runnable { 
    private final SearchRemoteActivity searchActivity;

    private SearchLoopRunnable(SearchRemoteActivity activityParam) { 
        this.searchActivity = activityParam;
    }

    public static Runnable create(SearchRemoteActivity activityParam) { 
        return new SearchLoopRunnable(activityParam);
    }

    /**
     * Runs the loop that connects to the found remote controls in turn.
     */
    @Override
    public void run() {
        searchActivity.scanLoop();
    }
}
