package com.valtavo.windmill.util;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so that leaving the app can close them all.
 */
public final class ActivityHub {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private ActivityHub() {
    }

    public static void addActivity(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static void removeActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static final class ProcessKiller {
        private ProcessKiller() {
        }

        /** Finishes every open activity. */
        public static void kill() {
            for (Activity activity : new ArrayList<>(ACTIVITIES)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            ACTIVITIES.clear();
        }

        /** Finishes every open activity and ends the process. */
        public static void exitApp() {
            kill();
            Process.killProcess(Process.myPid());
        }
    }
}
