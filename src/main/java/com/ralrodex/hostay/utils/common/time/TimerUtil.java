/*
 * Declares TimerUtil, a class with no fields or methods.
 */
package com.ralrodex.hostay.utils.common.time;

public class TimerUtil {
}
