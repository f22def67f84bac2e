/*
 * Declares a single method, getCount, that returns an int count.
 */
package com.mivorio.dev426248.app446316;

public interface Countable {
    int getCount();
}
