/*
 * Converts Chinese text to toneless lowercase pinyin one char at a time. Both public methods use
 * toPinyin and keep any char for which it returns null.
 */
package com.ralrodex.hostay.utils.common.string;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(小写, 不带声调), 非汉字原样保留
 */
public class PinYinUtils {

    /**
     * 全拼, 例如 "北京" -> "beijing"
     */
    public static String getPingYin(String hanzi) {
        StringBuilder sb = new StringBuilder();
        for (char c : hanzi.toCharArray()) {
            String py = toPinyin(c);
            sb.append(py != null ? py : String.valueOf(c));
        }
        return sb.toString();
    }

    /**
     * 每个字的首字母, 例如 "中华" -> "zh"
     */
    public static String getPinYinHeadChar(String hanzi) {
        StringBuilder sb = new StringBuilder();
        for (char c : hanzi.toCharArray()) {
            String py = toPinyin(c);
            // Letters and digits stay in place, so "A1中" gives "A1z".
            sb.append(py != null ? py.charAt(0) : c);
        }
        return sb.toString();
    }

    /**
     * 一个汉字的拼音(多音字取第一个读音), 不是汉字返回null
     */
    private static String toPinyin(char c) {
        // Only chars from U+4E00 to U+9FA5 are looked up. Chinese punctuation, full-width forms
        // and ideographs outside this range return null.
        if (c < '\u4E00' || c > '\u9FA5') {
            return null;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so the output stays plain ASCII letters.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            String[] arr = PinyinHelper.toHanyuPinyinStringArray(c, format);
            return arr != null && arr.length > 0 ? arr[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // Returning null lets the caller keep the original char.
            return null;
        }
    }
}
