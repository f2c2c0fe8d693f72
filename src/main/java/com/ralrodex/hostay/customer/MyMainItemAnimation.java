package com.ralrodex.hostay.customer;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Default add/remove/move animations, without the cross-fade on changed items, so a checked tag
 * or a re-bound row does not flicker.
 */
public class MyMainItemAnimation extends DefaultItemAnimator {

    public MyMainItemAnimation() {
        setSupportsChangeAnimations(false);
    }
}
