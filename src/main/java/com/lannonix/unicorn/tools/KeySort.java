/*
 * Extracts a key of type K from a value of type V.
 */
package com.lannonix.unicorn.tools;

public abstract interface KeySort<K, V> {

    public abstract K getKey(V o);

}
