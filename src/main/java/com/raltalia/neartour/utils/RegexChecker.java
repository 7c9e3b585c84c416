/*
 * Static checks that a whole string matches a fixed pattern for phone numbers, six-digit codes or
 * nine-digit QQ numbers, plus a helper that reduces a phone string to its digits.
 */
package com.raltalia.neartour.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TODO 正则表达式校验器
 */
public class RegexChecker {

    /**
     * TODO 返回手机号码，去除其他字符和前缀
     * @param phone
     * @return
     */
    public static String getPhoneNum(String phone) {
        if(phone == null) {
            return "";
        }
        String newPhone = phone.trim();
        // A leading +86 or 0086 prefix is dropped before non-digits are removed, e.g. "+86
        // 138-0000-0000" becomes " 138-0000-0000" and then "13800000000".
        if(newPhone.startsWith("+86")) {
            newPhone = newPhone.substring(3);
        } else if(newPhone.startsWith("0086")) {
            newPhone = newPhone.substring(4);
        }
        newPhone = newPhone.replaceAll("[^0-9]", "");
        // The string holds only digits here, so the first find matches all of it; an empty string
        // gives an empty match and returns "".
        Pattern pattern = Pattern.compile("([0-9])*");
        Matcher matcher = pattern.matcher(newPhone.trim());
        matcher.find();
        return matcher.group();
    }

    /**
     * TODO 验证手机号码
     * @param phone
     * @return
     */
    public static boolean isMobileNum(String phone) {
        // Accepts exactly 11 digits starting with 1 whose second digit is 3, 4, 5 or 8.
        return startCheck("^[1]([3458][0-9]{1})[0-9]{8}$", phone);
    }

    /**
     * TODO 验证码验证
     * @param code
     * @return
     */
    public static boolean isValidCode(String code) {
        return startCheck("^\\d{6}$", code);
    }

    /**
     * TODO QQ号码验证
     * @param qq
     * @return
     */
    public static boolean isValidQq(String qq) {
        return startCheck("^\\d{9}$", qq);
    }

    /**
     * TODO 开始检查
     * @param regex
     * @param param
     * @return
     */
    private static boolean startCheck(String regex, String param) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(param);
        // matches() tests the entire string, not a substring.
        return matcher.matches();
    }
}
