/*
 * Holds a single mutable type string that starts out empty.
 */
package com.dordevo.quotes.bus

class StatementSign{
    var type = ""
}
