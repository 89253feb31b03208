/*
 * Abstract fragment base that holds one OnNextListener, through which a subclass can pass its host
 * a class and a Bundle; subclasses must implement notifyNextClick.
 */
package com.lannonix.unicorn.fragment;

import android.os.Bundle;

public abstract class GroupCreatorFragment extends RyBaseFragment {
    OnNextListener mOnNextListener;

    public void setOnNextListener(OnNextListener onNextListener) {
        mOnNextListener = onNextListener;
    }

    public abstract void notifyNextClick();

    @SuppressWarnings("rawtypes")
    public interface OnNextListener {
        public void onNext(Class clazz, Bundle args);
    }
}
