/*
 * Holds the process-wide Application instance, runs one-time setup of the shared-preference
 * helpers and logging, and records the screen size in ShareManager. Activities register and
 * unregister themselves so AppExit can finish every open one before killing the process.
 */
package com.ralrodex.hostay.entry;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.dorsabex.library.utils.LvUtils;
import com.ralrodex.hostay.base.Constant;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.utils.data.share.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    private static MyApplication instance;
    //打开的Activity, 退出App时全部关闭
    private List<Activity> activityList = new ArrayList<>();

    public static MyApplication getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls, so getAppContext returns this object during them and
        // afterwards; before onCreate it returns null.
        instance = this;
        ShareUtils.init();
        LvUtils.init(this).initSp(Constant.SP_FILE_NAME).initLog(Constant.LOG_TAG, true);
        //保存屏幕宽高, 弹框等按它计算大小
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ShareManager.getInstance().saveWidth(dm.widthPixels);
        ShareManager.getInstance().saveHeight(dm.heightPixels);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有Activity并结束进程
     */
    public void AppExit() {
        // Iterating a copy lets removeActivity run during the loop without a
        // ConcurrentModificationException on the list being walked.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
        // The process is killed right after the finish calls are issued, so anything after AppExit
        // in the caller does not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
