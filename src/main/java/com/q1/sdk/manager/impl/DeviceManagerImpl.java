/*
 * Implements DeviceManager, which declares no methods; it adds no state or behaviour.
 */
package com.q1.sdk.manager.impl;

import com.q1.sdk.manager.DeviceManager;

public class DeviceManagerImpl implements DeviceManager {
}
