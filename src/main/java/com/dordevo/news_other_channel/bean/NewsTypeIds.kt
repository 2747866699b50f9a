/*
 * Declares four top-level Int constants with values one to four.
 */
package com.dordevo.news_other_channel.bean

val typeTwo=2

val typeOne=1

val typeFour=4

val typeThree=3
