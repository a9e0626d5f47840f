/*
 * Keeps one process-wide list of activities in the order they were added, with no duplicates, so
 * that clear can finish all of them.
 */
package com.wellebex.yr.universal.library.base;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Tracks the open activities, oldest first.
 */
public class BaseAppManager {

    private static BaseAppManager instance;
    private final List<Activity> mActivities = new LinkedList<>();

    private BaseAppManager() {
    }

    public static synchronized BaseAppManager getInstance() {
        if (instance == null) {
            instance = new BaseAppManager();
        }
        return instance;
    }

    public List<Activity> getActivities() {
        return mActivities;
    }

    public synchronized void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes and forgets every tracked activity.
     */
    public synchronized void clear() {
        // Walks from the newest down and removes each activity before finishing it, so indices
        // stay valid. The removeActivity call made by BaseAppCompatActivity.finish then finds
        // nothing left to remove.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.remove(i);
            activity.finish();
        }
    }
}
