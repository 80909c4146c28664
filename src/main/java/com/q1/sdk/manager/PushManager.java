/*
 * An interface with no methods; MobPushManagerImpl implements it as is.
 */
package com.q1.sdk.manager;

public interface PushManager {
}
