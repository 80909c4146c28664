/*
 * Empty implementation, since ChannelService declares no methods to implement.
 */
package com.q1.sdk.service.impl;

import com.q1.sdk.service.ChannelService;

public class ChannelServiceImpl implements ChannelService {
}
