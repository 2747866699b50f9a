// Stand-in for the MSA OAID SDK's listener (com.bun.miitmdid), which no registry here serves:
// receives the id supplier once the SDK has asked the device.
package com.bun.miitmdid.interfaces;

public interface IdSupplierListener {
    void onSupport(IdSupplier supplier);
}
