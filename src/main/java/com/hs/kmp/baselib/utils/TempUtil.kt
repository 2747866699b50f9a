/*
 * Concatenates strings: for "a" and "b", getStr1 gives "ab" and getStr2 gives "abb".
 */
package com.hs.kmp.baselib.utils

object TempUtil {

    fun getStr1(s1:String,s2:String):String {
        return s1+s2
    }


    fun getStr2(s1:String,s2:String):String {
        return s1+s2+s2
    }


}
