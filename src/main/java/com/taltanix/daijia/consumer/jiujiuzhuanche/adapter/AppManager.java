/*
 * Keeps a single shared stack of activities that callers push on creation and pop on destruction;
 * currentActivity peeks at the newest entry and finishAllActivity finishes every entry, then
 * empties the stack.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.adapter;

import android.app.Activity;

import java.util.Stack;

/**
 * 活着的 activity 的栈，栈顶是最后打开的界面。
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Stack.remove drops only the first matching entry.
        activityStack.remove(activity);
    }

    //栈顶的 activity，没有时为 null
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    //关闭全部 activity
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
