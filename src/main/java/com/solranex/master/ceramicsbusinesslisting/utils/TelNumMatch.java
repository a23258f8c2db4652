/*
 * Holds one static regex check, which the join form calls before it posts a mobile number.
 */
package com.solranex.master.ceramicsbusinesslisting.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class TelNumMatch {

    /**
     * 大陆手机号：11 位，以 13-19 开头
     */
    public static boolean isValidPhoneNumber(String phone) {
        // The null check comes first so a null input returns false instead of throwing from
        // Pattern.matches.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }
}
