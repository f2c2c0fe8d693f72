/*
 * Shows a short-duration toast with the given text in the given context.
 */
package com.ralrodex.hostay.utils.common.toast;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
    public static void showToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
