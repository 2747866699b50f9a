// Stand-in for the MSA OAID SDK's id supplier (com.bun.miitmdid), which no registry here serves:
// the answer that carries the device's advertising id (OAID) when the device supports one.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
