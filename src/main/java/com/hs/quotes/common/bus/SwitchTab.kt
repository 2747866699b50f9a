/*
 * Wraps a single mutable type string and has no other state or behaviour.
 */
package com.hs.quotes.common.bus

class SwitchTab(var type: String)
