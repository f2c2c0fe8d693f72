/*
 * Places a phone call at once through ACTION_CALL, with no dialer screen for the user to confirm.
 */
package com.ralrodex.hostay.utils.common.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallPhone {
    /**
     * 直接拨打电话(调用前已申请CALL_PHONE权限)
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
