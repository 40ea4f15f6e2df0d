package com.prireno.hunlimaomerchant.helper;

/**
 * 校验帮助类
 */
public class ValidateHelper {

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits. Null is not one.
     */
    public static boolean isMobileNo(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * Digits only, at least one. Null is not numeric.
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }
}
