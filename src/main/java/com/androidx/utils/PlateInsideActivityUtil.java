package com.androidx.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first. BaseActivity adds each one when it is created and
 * removes it when it is destroyed.
 */
public class PlateInsideActivityUtil {

    private static final PlateInsideActivityUtil INSTANCE = new PlateInsideActivityUtil();

    private final List<Activity> activities = new ArrayList<>();

    private PlateInsideActivityUtil() {
    }

    public static PlateInsideActivityUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Removes the activity from the list and finishes it unless it is finishing or destroyed
     * already (BaseActivity calls this from onDestroy).
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * The most recently opened activity still open, or null when there is none.
     */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every open activity and empties the list.
     */
    public synchronized void popAllActivity() {
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity activity = open.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
