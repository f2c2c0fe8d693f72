/*
 * Keeps one shared instance that wraps a Context so other helpers can reach it through the static
 * getContext. init must run before getContext. The instance that init returns chains initSp and
 * initLog to set up the preference and log helpers.
 */
package com.dorsabex.library.utils;

import android.content.Context;

/**
 * 全局Utils 第1个使用的类
 */
public class LvUtils {
    private Context context;
    private static LvUtils util;

    /**
     * Only the first call builds the instance; later calls return it unchanged and ignore the
     * Context they pass.
     */
    public static synchronized LvUtils init(Context ctx) {
        if (util == null) {
            synchronized (LvUtils.class) {
                util = new LvUtils(ctx);
            }
        }
        return util;
    }

    public LvUtils(Context ctx) {
        this.context = ctx;
    }

    public static Context getContext() {
        // Throws if init was never called or was given a null Context, because LvEmptyUtil treats
        // both as empty.
        if (LvEmptyUtil.isEmpty(util) || LvEmptyUtil.isEmpty(util.context)) {
            throw new NullPointerException("u should init first - > LvUtils.init(Context) in your Application");
        } else {
            return util.context;
        }

    }

    /**
     * 初始化LvSpUtil 在init后
     *
     * @param spName SharedPreferences名
     */
    public LvUtils initSp(String spName) {
        LvSpUtil.initSp(spName);
        // Returning this lets the calls chain after init.
        return this;
    }

    /**
     * 初始化打印LOG 在所有LOG的第一次使用
     *
     * @param TAG  LOG的TAG
     * @param open 是否打开LOG
     */
    public LvUtils initLog(String TAG, boolean open) {
        LvLog.initLog(TAG, open);
        return this;
    }
}
