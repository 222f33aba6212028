/*
 * Checks an email string against a precompiled pattern: word characters, dots, plus or minus signs
 * before "@", then a domain that contains at least one dot.
 */
package com.normenex.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validator {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String email) {
        return EMAIL.matcher(email).matches();
    }
}
