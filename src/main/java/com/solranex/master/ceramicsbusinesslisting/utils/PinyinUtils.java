/*
 * Maps a name to a single index key for grouping lists: a leading ASCII letter becomes uppercase,
 * and anything else becomes #.
 */
package com.solranex.master.ceramicsbusinesslisting.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {

    public static String getFirstLetter(String name) {
        String c;
        if(TextUtils.isEmpty(name)){
            // Null or empty names get the 定位 key instead of a letter.
            c = "定位";
        }else{
                String substring = name.substring(0, 1);
                // Only the first character is tested, so "abc" yields "A" and "中国" yields "#";
                // digits also give "#".
                Pattern p = Pattern.compile("^[A-Za-z]+$");
                if (p.matcher(substring).matches()) {
                    c = substring.toUpperCase();
                } else if ("0".equals(substring)) {
                    c = "#";
                } else if ("1".equals(substring)) {
                    c = "#";
                }else {
                    c = "#";
                }
        }
        return c;
    }
}
