package com.ralbemex.util;

public class PinyinInitials {

    /**
     * 中文转拼音首字母
     */
    public static String toPinyinInitials(String str) {
        StringBuffer pinyinResult = new StringBuffer();
        char[] newChar = str.toCharArray();  //转为单个字符
        a.a.a.a.b_2 defaultFormat = new a.a.a.a.b_2();
        defaultFormat.a(a.a.a.a.a_2.b);
        defaultFormat.a(a.a.a.a.c.b);

        for (int i = 0; i < newChar.length; i++) {
            if (newChar[i] > 128) {
                try {
                    String result[] = a.a.a.c.a(newChar[i], defaultFormat);
                    if (result != null)
                        pinyinResult.append(result[0].charAt(0));
                } catch (a.a.a.a.a.a_2 e) {
                    e.printStackTrace();
                }
            } else {
                pinyinResult.append(newChar[i]);
            }
        }

        return pinyinResult.toString().replaceAll("\\W", "").trim();
    }
}
