/*
 * Treats null, a zero-length String, a zero-length array, an empty Collection or Map, and an empty
 * Android sparse container as empty. Any other object counts as non-empty, including values of
 * types it does not recognise. The varargs helpers apply the single-value check to each argument
 * in turn and stop at the first value that settles the answer.
 */
package com.dorsabex.library.utils;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判断是否为空工具类
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class LvEmptyUtil {
    /**
     * @return 如果rs为空则返回true, 不为空则返回false
     */
    public static boolean isEmpty(Object obj) {
        // Null is handled first so the getClass call further down never runs on null.
        if (obj == null) {
            return true;
        }
        if ((obj instanceof String) && (obj.toString().length() == 0)) {
            return true;
        }
        // Array.getLength covers primitive arrays too, so new int[0] counts as empty.
        if ((obj.getClass().isArray()) && (Array.getLength(obj) == 0)) {
            return true;
        }
        if ((obj instanceof Collection) && ((Collection) obj).isEmpty()) {
            return true;
        }
        if ((obj instanceof Map) && ((Map) obj).isEmpty()) {
            return true;
        }
        if ((obj instanceof SparseArray)
                && (((SparseArray) obj).size() == 0)) {
            return true;
        }
        if ((obj instanceof SparseBooleanArray)
                && (((SparseBooleanArray) obj).size() == 0)) {
            return true;
        }
        if ((obj instanceof SparseIntArray)
                && (((SparseIntArray) obj).size() == 0)) {
            return true;
        }
        // SparseLongArray exists only from API 18, so the version test comes first and
        // short-circuits the instanceof on older devices.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && (obj instanceof SparseLongArray)
                && (((SparseLongArray) obj).size() == 0)) {
            return true;
        }
        // Every other case lands here; for example, Integer 0 or the whitespace string " " returns
        // false.
        return false;
    }

    /**
     * @return 如果rs不为空则返回true, 为空则返回false
     */
    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * 多个数据同时满足为空才返回true
     */
    public static boolean isEmptys(Object... obj) {
        // With no arguments the loop never runs, so the result stays true; isNotEmptys behaves the
        // same way.
        boolean flag = true;
        for (Object s : obj) {
            if (isNotEmpty(s)) {
                flag = false;
                break;
            }
        }
        return flag;

    }

    /**
     * 多个数据同时满足不为空才返回true
     */
    public static boolean isNotEmptys(Object... obj) {
        boolean flag = true;
        for (Object s : obj) {
            // For example, isNotEmptys("a", "") passes "a", stops at "" and returns false.
            if (isEmpty(s)) {
                flag = false;
                break;
            }
        }
        return flag;

    }
}
