/*
 * Implements OnlineTimeManager, which declares no methods; it adds no state or behaviour.
 */
package com.q1.sdk.manager.impl;

import com.q1.sdk.manager.OnlineTimeManager;

public class OnlineTimeManagerImpl implements OnlineTimeManager {
}
