/*
 * Holds the Base64 X.509 RSA public key that the platform encryption code reads as PUBLIC_KEY.
 */
package com.hs.kmp.baselib.utils

private const val publicKey =
    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCureyjHH6eX5KwpGDMBqDJsyI9Kiu0mvRpDX+I3aD4vhtDTqQ8H5ry7/zDIc4CjeSNl8hDJR30nSjhRkNZpOB3RAS32IhOZEWBl+KPHjJPlJl1PSHVce8DhEWV3q7JDSJXBH7HU17dwafwI3nBjkatzXTq1igosyRCuTOz6qRMDwIDAQAB"

val PUBLIC_KEY = publicKey
