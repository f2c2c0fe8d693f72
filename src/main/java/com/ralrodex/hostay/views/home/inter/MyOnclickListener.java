/*
 * Single-method click callback that hands one String value to its implementer.
 */
package com.ralrodex.hostay.views.home.inter;

public interface MyOnclickListener {
    public void onClick(String letter);
}
