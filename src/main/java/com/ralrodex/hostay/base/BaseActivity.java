/*
 * Abstract activity base that runs a fixed setup order in onCreate: window hook, layout,
 * registration in the application's activity list, view lookup, then values. onDestroy removes the
 * registration and dismisses every dialog tracked in netDialog. Subclasses supply setContent,
 * findView and setValue. setWindown is an optional hook that runs before the layout is set.
 */
package com.ralrodex.hostay.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.ralrodex.hostay.entry.MyApplication;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;

/**
 * activity的超类
 */
public abstract class BaseActivity extends AutoLayoutActivity implements CallBackValue {
    public Context context;
    public boolean isExit = false;
    /**
     * Each non-null dialog added here is dismissed when the activity is destroyed.
     */
    public ArrayList<Dialog> netDialog = new ArrayList<Dialog>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is assigned before any hook so the hooks can use it.
        context = this;
        setWindown();
        setContent();
        addActivity();//加入到activitylist集合中
        // findView must follow setContent, because views exist only once the layout is set;
        // setValue then fills the views it found.
        findView();
        setValue();
    }

    public void setWindown() {
    }


    public void addActivity() {
        MyApplication.getAppContext().addActivity(this);//加入到activitylist集合中
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getAppContext().removeActivity(this);
        if (netDialog!=null){
            for (int i = 0; i < netDialog.size(); i++) {
                if (netDialog.get(i)!=null){
                    netDialog.get(i).dismiss();
                }
            }
        }
    }

    /**
     * The body is empty and does not call super, so the default saving of view state into outState
     * is skipped.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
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
