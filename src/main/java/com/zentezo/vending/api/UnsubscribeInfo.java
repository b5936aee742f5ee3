/*
 * A marker type with no members; UnsubscribeTask.getInfo returns it.
 */
package com.zentezo.vending.api;

public interface UnsubscribeInfo {
}
