/*
 * Empty implementation, since AccountService declares no methods to implement.
 */
package com.q1.sdk.service.impl;

import com.q1.sdk.service.AccountService;

public class AccountServiceImpl implements AccountService {
}
