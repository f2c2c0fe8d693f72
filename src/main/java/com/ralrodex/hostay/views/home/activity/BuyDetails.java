/*
 * Subclass of BaseActivity whose overridden callbacks and hooks all have empty bodies, so it sets
 * no content view and loads nothing.
 */
package com.ralrodex.hostay.views.home.activity;

import com.ralrodex.hostay.base.BaseActivity;

public class BuyDetails extends BaseActivity {

    @Override
    public void callback(int w, String requstPath) {

    }

    @Override
    public void callback(int w) {

    }

    @Override
    public void setContent() {

    }

    @Override
    public void findView() {

    }

    @Override
    public void setValue() {

    }
}
