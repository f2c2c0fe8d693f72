/*
 * Dialog that inflates update_dialog_two in onCreate, makes its window slightly transparent, and
 * wires bt_show to sure() and bt_dismiss to dismiss() on the DialogOnClickListener from
 * setDialogListener. The buttons only forward to the listener, so closing the dialog is left to
 * it.
 */
package com.ralrodex.hostay.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.customer.inter.DialogOnClickListener;

public class MyDialogTwo extends Dialog {

    private Button btShow;
    private Button btDismiss;
    private DialogOnClickListener listener;

    public MyDialogTwo(@NonNull Context context) {
        super(context);
    }

    public MyDialogTwo(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected MyDialogTwo(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setDialogListener(DialogOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_two);
        btShow = (Button) findViewById(R.id.bt_show);
        btDismiss = (Button) findViewById(R.id.bt_dismiss);

        // The window attributes are read and alpha is set to 0.9, so the whole dialog window draws
        // at 90% opacity; setAttributes then applies the change to the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.9f;
        getWindow().setAttributes(lp);

        // The listener is read on each click, so a click before setDialogListener gives a
        // NullPointerException.
        btShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sure();
            }
        });
        btDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.dismiss();
            }
        });
    }
}
