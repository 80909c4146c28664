/*
 * Empty implementation, since PropertiesService declares no methods to implement.
 */
package com.q1.sdk.service.impl;

import com.q1.sdk.service.PropertiesService;

public class PropertiesServiceImpl implements PropertiesService {
}
