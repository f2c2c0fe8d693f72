/*
 * Empty Serializable base type whose subclasses inherit Serializable, as Bundle.putSerializable
 * requires.
 */
package com.ralrodex.hostay.resp.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
