package com.talnemex.zhengwuapp.user;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities, and apart from them the steps of a multi-screen
 * flow (registration, answering a counsel question) so that the last step can close them all.
 */
public class APP extends Application {
    private static APP instance;
    private final List<Activity> mActivities = new ArrayList<>();
    private final List<Activity> mSteps = new ArrayList<>();

    public static APP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void addActivityStep(Activity activity) {
        mSteps.add(activity);
    }

    public void finishStep() {
        for (Activity activity : mSteps) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mSteps.clear();
    }
}
