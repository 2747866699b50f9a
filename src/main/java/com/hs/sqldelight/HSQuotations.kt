/*
 * Holds one stored row: a two-string key and an optional value.
 */
package com.hs.sqldelight

/**
 * Key-Value (KV) 模型
 */
public data class HSQuotations(
  public val key0: String,
  public val key1: String,
  public val value_: String?,
) {
  public val value: String? get() = value_
}
