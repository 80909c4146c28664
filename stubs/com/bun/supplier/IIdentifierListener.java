// Stand-in for the MSA device-id SDK's (1.0.13 layout) result listener.
package com.bun.supplier;

import com.bun.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
