/*
 * Checks user input strings (blank, mainland mobile number, digits only, Luhn check on a bank
 * card) and formats amounts with thousands separators. Every check goes through isEmpty first, so
 * null and blank strings are refused before a regex or the digit loop sees them.
 */
package com.ys.module.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 字符串校验和格式化
 */
public class StringUtils {


    /**
     * 中国大陆手机号：1开头的11位数字，第二位3-9
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

    /**
     * null, "" and blanks only count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isPhone(String phone) {
        return !isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    /**
     * 是否为非负整数（只含数字）
     */
    public static boolean isNumeric(String str) {
        return !isEmpty(str) && NUMERIC.matcher(str).matches();
    }

    /**
     * 银行卡号校验（Luhn 算法）：最后一位是前面各位算出的校验位
     */
    public static boolean checkBankCard(String cardId) {
        // Also refuses a single digit such as "0", whose Luhn sum of 0 would otherwise pass.
        if (!isNumeric(cardId) || cardId.length() < 2) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = cardId.length() - 1; i >= 0; i--) {
            int n = cardId.charAt(i) - '0';
            // Every second digit from the right is doubled, and a two-digit product drops 9, which
            // equals adding its digits. For "18", the 8 stays, the 1 becomes 2, and the sum is 10,
            // so the number is valid.
            if (twice) {
                n *= 2;
                if (n > 9) {
                    n -= 9;
                }
            }
            sum += n;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    /**
     * 金额加千分位，保留 len 位小数。例如 ("1234.5", 2, false) 得到 "1,234.50"；
     * trimZeros 为 true 时去掉小数末尾的 0，得到 "1,234.5"。
     */
    public static String insertComma(String number, int len, boolean trimZeros) {
        StringBuilder pattern = new StringBuilder("#,##0");
        if (len > 0) {
            pattern.append('.');
            for (int i = 0; i < len; i++) {
                pattern.append(trimZeros ? '#' : '0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString());
        // DecimalFormat rounds half-even, so "1.005" with len 2 gives "1.00". A string that is not
        // a number makes BigDecimal throw NumberFormatException.
        return format.format(new BigDecimal(number));
    }
}
