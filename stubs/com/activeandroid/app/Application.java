// Stand-in for the ActiveAndroid ORM (com.activeandroid), written for this project:
// an Application that opens the app's SQLite database on create (tables are made lazily,
// the first time each Model class is used) and closes it on terminate.
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }
}
