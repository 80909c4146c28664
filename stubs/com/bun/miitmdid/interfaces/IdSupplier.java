// Stand-in for the MSA device-id SDK's (1.0.23 layout) id supplier.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
