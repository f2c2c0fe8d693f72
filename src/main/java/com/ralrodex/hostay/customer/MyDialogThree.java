/*
 * Dialog that inflates update_dialog_three in onCreate and turns its two TextViews into buttons:
 * photo_first calls sure() and photo_two calls dismiss() on the DialogOnClickListener given to
 * setDialogListener. The handlers only forward to the listener and do not close the dialog
 * themselves.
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
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.customer.inter.DialogOnClickListener;

public class MyDialogThree extends Dialog {
    private TextView photoFirst;
    private TextView photoTwo;
    private DialogOnClickListener listener;


    public MyDialogThree(@NonNull Context context) {
        super(context);
    }

    public MyDialogThree(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected MyDialogThree(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Replaces any earlier listener, and null is stored as given.
     */
    public void setDialogListener(DialogOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_three);
        photoFirst = (TextView) findViewById(R.id.photo_first);
        photoTwo = (TextView) findViewById(R.id.photo_two);
        // The listener field is read at click time, so it may be set before or after the dialog is
        // shown, but a click with no listener set throws NullPointerException.
        photoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sure();
            }
        });
        photoTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.dismiss();
            }
        });
    }
}
