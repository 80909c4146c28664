/*
 * Empty implementation, since DeviceService declares no methods to implement.
 */
package com.q1.sdk.service.impl;

import com.q1.sdk.service.DeviceService;

public class DeviceServiceImpl implements DeviceService {
}
