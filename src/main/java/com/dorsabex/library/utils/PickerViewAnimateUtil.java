package com.dorsabex.library.utils;

import android.view.Gravity;

import com.dorsabex.library.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by user
     *
     * @param gravity the gravity of the dialog
     * @param isInAnimation in or out animation
     * @return the animation resource ID
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        return INVALID;
    }
}
