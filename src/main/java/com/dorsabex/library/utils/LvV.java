/*
 * Generic wrappers over findViewById for an Activity, View or Dialog. The view type is inferred
 * from the caller's assignment, so a mismatched type fails at the call site.
 */
package com.dorsabex.library.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 找到相对应的View
 */
public class LvV {
    public static <T extends View> T find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }

    public static <T extends View> T find(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }
}
