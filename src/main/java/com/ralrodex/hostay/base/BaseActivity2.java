/*
 * Runs the same onCreate order as BaseActivity, but does not implement CallBackValue and tracks no
 * dialogs. onDestroy only removes the activity from the application's list.
 */
package com.ralrodex.hostay.base;

import android.content.Context;
import android.os.Bundle;

import com.ralrodex.hostay.entry.MyApplication;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * activity的超类
 */
public abstract class BaseActivity2 extends AutoLayoutActivity {
    public Context context;
    public boolean isExit=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setWindown();
        // The layout must be set before findView looks up views in it.
        setContent();
        addActivity();//加入到activitylist集合中
        findView();
        setValue();
    }

    public void setWindown() {
    }


    public void addActivity() {
        MyApplication.getAppContext().addActivity(this);//加入到activitylist集合中
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call made in onCreate.
        MyApplication.getAppContext().removeActivity(this);
    }


    /**
     * 设置View
     */

    public abstract void setContent();

    /**
     * 找到相应ID的对象
     */
    public abstract void findView();

    /**
     * 给找到的对象赋值
     */
    public abstract void setValue();
}
