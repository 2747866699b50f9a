/*
 * Checks that a whole string is one or more ASCII digits 0-9, so an empty string fails.
 */
package com.draledor.stock.ui.usercenter.countrylist;

import java.util.regex.Pattern;

/**
 * @description 判断字符串是否为数字
 */
public   class DigitsChecker
{
   static Pattern digitsPattern = Pattern.compile("[0-9]+");


    public static boolean isNumeric(String str) {
        return digitsPattern.matcher(str).matches();
    }

}
