package com.ralrodex.hostay.customer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

public class CheckTextView extends AppCompatTextView {
    private boolean isChecked=false;
    public int uncheckedColor;
    public int checkedColor;
    public CheckTextView(Context context) {
        super(context);
    }

    public CheckTextView(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);

    }

    /**
     * Paints checkedColor when checked and uncheckedColor otherwise, then installs a listener that
     * flips the state on each click. Calling this again replaces any earlier click listener.
     */
    public void setColor(int unchecked, int checked) {
        this.uncheckedColor = unchecked;
        this.checkedColor = checked;
        if (isChecked) {
            setBackgroundColor(checkedColor);
        } else {
            setBackgroundColor(uncheckedColor);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isChecked =!isChecked;
                if (isChecked) {
                    setBackgroundColor(checkedColor);
                } else {
                    setBackgroundColor(uncheckedColor);
                }
            }
        });
    }
}
