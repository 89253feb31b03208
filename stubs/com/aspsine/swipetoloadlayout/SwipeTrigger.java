/*
 * Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout, not on Maven Central):
 * what a header view that implements it is told as the user pulls, releases and the refresh ends.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onSwipe(int y, boolean isComplete);

    void onRelease();

    void complete();

    void onReset();
}
