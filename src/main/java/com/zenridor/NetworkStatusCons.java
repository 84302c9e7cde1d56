/*
 * The two connectivity states NetworkAction stores after each check.
 */
package com.zenridor;

public enum NetworkStatusCons {
    ONLINE, OFFLINE
}
