/*
 * Holds one tab string that callers may reassign.
 */
package com.draledor.stock.bus.quote

class OptionTab(var tab: String)
