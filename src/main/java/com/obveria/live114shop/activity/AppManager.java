/*
 * Keeps one shared list of open activities so that all of them can be closed at once.
 * CommonActivity adds each activity when it is created and removes it when it is destroyed.
 */
package com.obveria.live114shop.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，用于一次关闭全部界面
 */
public class AppManager {

	private static final AppManager INSTANCE = new AppManager();

	private final List<Activity> activityList = new ArrayList<Activity>();

	public static AppManager getAppManager() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 移出列表，未在关闭中则关闭
	 */
	public void finishActivity(Activity activity) {
		activityList.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	public void finishAllActivity() {
		while (!activityList.isEmpty()) {
			// Each pass removes the first entry, so the loop ends even when an activity was added
			// twice. The later onDestroy removal then finds nothing to remove.
			finishActivity(activityList.get(0));
		}
	}
}
