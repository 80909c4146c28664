/*
 * Implements PushManager, which declares no methods; it adds no state or behaviour.
 */
package com.q1.sdk.manager.impl;

import com.q1.sdk.manager.PushManager;

public class MobPushManagerImpl implements PushManager {
}
