// Stand-in for the MSA device-id SDK's (1.0.23 layout) result listener.
package com.bun.miitmdid.interfaces;

import com.bun.miitmdid.interfaces.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
