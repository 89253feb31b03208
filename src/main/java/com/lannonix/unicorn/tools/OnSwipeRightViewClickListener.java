/*
 * Callback that receives a clicked view together with an int position.
 */
package com.lannonix.unicorn.tools;

import android.view.View;

public interface OnSwipeRightViewClickListener {

    void onClick(View v, int position);

}
