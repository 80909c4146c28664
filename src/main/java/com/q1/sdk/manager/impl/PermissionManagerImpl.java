/*
 * Implements PermissionManager, which declares no methods; it adds no state or behaviour.
 */
package com.q1.sdk.manager.impl;

import com.q1.sdk.manager.PermissionManager;

public class PermissionManagerImpl implements PermissionManager {
}
