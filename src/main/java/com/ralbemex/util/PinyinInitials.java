/*
 * Turns a string into lowercase pinyin initials. Each char above 128 is replaced by the first
 * letter of its first pinyin reading, other chars are kept, and non-word characters are stripped
 * at the end.
 */
package com.ralbemex.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinInitials {

    /**
     * 中文转拼音首字母
     */
    public static String toPinyinInitials(String str) {
        StringBuffer pinyinResult = new StringBuffer();
        char[] newChar = str.toCharArray();  //转为单个字符
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < newChar.length; i++) {
            // For a character with several readings, only the first reading is used. A character
            // pinyin4j cannot map returns null and is dropped.
            if (newChar[i] > 128) {
                try {
                    String result[] = PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat);
                    if (result != null)
                        pinyinResult.append(result[0].charAt(0));
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinResult.append(newChar[i]);
            }
        }

        // Java's \W matches anything outside [A-Za-z0-9_], so spaces, punctuation and any leftover
        // non-ASCII chars are removed. For example, "中国 Bank" becomes "zgBank", and ASCII letters
        // keep their case.
        return pinyinResult.toString().replaceAll("\\W", "").trim();
    }
}
