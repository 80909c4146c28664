/*
 * Empty implementation, since ConfigService declares no methods to implement.
 */
package com.q1.sdk.service.impl;

import com.q1.sdk.service.ConfigService;

public class ConfigServiceImpl implements ConfigService {
}
