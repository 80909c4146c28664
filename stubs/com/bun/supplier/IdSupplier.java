// Stand-in for the MSA device-id SDK's (1.0.13 layout) id supplier.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
