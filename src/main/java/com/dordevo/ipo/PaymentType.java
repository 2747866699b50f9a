/*
 * Two payment kinds for an IPO application: cash or margin.
 */
package com.dordevo.ipo;

public enum PaymentType {
    CASH, MARGIN
}
