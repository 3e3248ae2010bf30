/*
 * Keeps a process-wide handle to the Application, set in onCreate, and a list of activities that
 * exit() finishes in the order they were added and then forgets.
 */
package com.weltedor.heroes.dangle;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Null until onCreate has run, so getInstance() gives null before that.
     */
    private static MyApplication instance;
    private final List<Activity> activityList = new LinkedList<Activity>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    // 退出时结束所有 activity
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Clearing drops the references, so a second exit() finishes nothing twice.
        activityList.clear();
    }
}
