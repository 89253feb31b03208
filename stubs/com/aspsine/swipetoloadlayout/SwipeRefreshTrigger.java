/*
 * Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout, not on Maven Central):
 * a header view that implements it is told when the refresh starts.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
