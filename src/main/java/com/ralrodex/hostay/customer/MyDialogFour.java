/*
 * Dialog whose onCreate inflates the update_dialog_four layout and then finds its et_search
 * EditText and rv_dialogfour RecyclerView by id. A DialogOnClickListener can be stored through
 * setDialogListener.
 */
package com.ralrodex.hostay.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.customer.inter.DialogOnClickListener;

public class MyDialogFour extends Dialog {
    private DialogOnClickListener listener;

    public MyDialogFour(@NonNull Context context) {
        super(context);
    }

    public MyDialogFour(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Protected, so only subclasses and classes in this package can build it with a cancelable
     * flag and a cancel listener.
     */
    protected MyDialogFour(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setDialogListener(DialogOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_four);
        // These lookups must follow setContentView, because before it the dialog has no content
        // views and findViewById returns null.
        EditText et = (EditText) findViewById(R.id.et_search);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_dialogfour);
    }
}
