/*
 * Declares an empty class with no fields or behaviour.
 */
package com.draledor.stock.bus.trade

class TradeBusMarker
