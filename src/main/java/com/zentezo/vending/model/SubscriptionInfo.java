/*
 * Adds no members; it only gives UnsubscribeInfo a concrete class.
 */
package com.zentezo.vending.model;

import com.zentezo.vending.api.UnsubscribeInfo;

public class SubscriptionInfo implements UnsubscribeInfo {
}
