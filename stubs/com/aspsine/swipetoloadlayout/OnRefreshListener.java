/*
 * Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout, published on JitPack only,
 * not on Maven Central): the listener SwipeToLoadLayout calls when a refresh starts.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
