// Stand-in for the MSA device-id SDK's (1.0.10 layout) id supplier.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
