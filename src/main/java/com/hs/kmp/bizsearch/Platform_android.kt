package com.hs.kmp.bizsearch

//This is Android implementation
fun platform(): String {
    // Fixed label for this target; every call returns the same string.
    return "Android"
}
