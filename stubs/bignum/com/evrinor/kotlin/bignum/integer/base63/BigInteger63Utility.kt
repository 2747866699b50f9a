// Stand-in for com.evrinor.kotlin.bignum, a renamed copy of the kotlin-multiplatform-bignum library:
// the JVM conversion the code imports, handed on to the served com.ionspin.kotlin:bignum.
package com.evrinor.kotlin.bignum.integer.base63

import com.ionspin.kotlin.bignum.integer.BigInteger
import com.ionspin.kotlin.bignum.integer.base63.toJavaBigInteger as ionspinToJavaBigInteger

fun BigInteger.toJavaBigInteger(): java.math.BigInteger = ionspinToJavaBigInteger()
