/*
 * Declares no methods; PropertiesServiceImpl implements it with an empty body.
 */
package com.q1.sdk.service;

public interface PropertiesService {
}
