/*
 * Starts activities by class, optionally with a Bundle of extras. When UserUtil reports no
 * logged-in user, a login step is put in front.
 */
package com.ralrodex.hostay.utils.common.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrodex.hostay.utils.GoLoginUtil;
import com.ralrodex.hostay.utils.UserUtil;
import com.ralrodex.hostay.views.fabu.activity.BigImageActivity;

import java.util.List;

public class IntentUtil {
    public static void startIntent(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void startIntent(Context context, Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 已登录直接打开cls, 未登录先去登录, 登录成功后再打开cls(带同样的参数)
     */
    public static void startToLogin(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // The extras are attached before the check, so one intent serves both branches.
        intent.putExtras(bundle);
        if (UserUtil.isLogined()) {
            activity.startActivity(intent);
        } else {
            GoLoginUtil.startActivity(activity, intent);
        }
    }

    /**
     * 打开登录页, 结果以 requestCode GoLoginUtil.CODE_LOGIN 返回
     *
     * @param intent 可以为null
     */
    public static void startToLoginResult(Activity activity, Intent intent) {
        if (intent == null) {
            // An empty intent replaces null, so GoLoginUtil always receives an object.
            intent = new Intent();
        }
        GoLoginUtil.startActivityForResult(activity, intent);
    }

    /**
     * 查看大图, 打开urls中第position张
     */
    public static void startToBigImage(Context context, int position, List<String> urls) {
        Intent intent = new Intent(context, BigImageActivity.class);
        // Only the URL at position goes into the "uri" extra. Position must be a valid index, or
        // List.get throws.
        intent.putExtra("uri", urls.get(position));
        context.startActivity(intent);
    }
}
