package com.ralrodex.hostay.customer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

public class CheckTextView extends AppCompatTextView {
    private boolean isChecked=false;
    public int color1;
    public int color2;
    public CheckTextView(Context context) {
        super(context);
    }

    public CheckTextView(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);

    }

    /**
     * Paints color2 when checked and color1 otherwise, then installs a listener that flips the
     * state on each click. Calling this again replaces any earlier click listener.
     */
    public void setColor(int colors1, int colors2) {
        this.color1 = colors1;
        this.color2 = colors2;
        if (isChecked) {
            setBackgroundColor(color2);
        } else {
            setBackgroundColor(color1);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isChecked =!isChecked;
                if (isChecked) {
                    setBackgroundColor(color2);
                } else {
                    setBackgroundColor(color1);
                }
            }
        });
    }
}
