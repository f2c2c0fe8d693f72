/*
 * Two callbacks, sure and dismiss, for a dialog's confirm and dismiss actions.
 */
package com.ralrodex.hostay.customer.inter;

/**
 * Dialog点击事件的接口
 *
 */
public interface DialogOnClickListener {
    void sure();

    void dismiss();
}
