/*
 * Iterates over the array that the collection's toArray returns at construction, either forward
 * from index 0 or backward from the last index. Later changes to the collection do not affect the
 * iteration, and remove is unsupported.
 */
package com.lannonix.unicorn.tools;

import java.util.Collection;
import java.util.Iterator;

/**
 * @Description: 实现非泛型特化的反序迭代器
 */
public class ReverseIterator<T> implements Iterator<T> {
    private Object[] mArray;
    private int mNext;
    private boolean mReverse;

    @SuppressWarnings("unchecked")
	public ReverseIterator(Collection<T> collection, boolean reverse) {
        if (collection != null) {
            mArray = collection.toArray();
            mReverse = reverse;
            // For size 3 with reverse, iteration starts at index 2 and visits 2, 1, 0; hasNext
            // turns false once mNext reaches -1.
            mNext = mReverse ? collection.size() - 1 : 0;
        }
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#hasNext()
     */
    public boolean hasNext() {
        boolean hasNext = true;
        if (mReverse) {
            hasNext = mNext >= 0;
        }else {
            hasNext = mNext <= mArray.length - 1;
        }
        return hasNext;
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#next()
     */
    @SuppressWarnings("unchecked")
	public T next() {
        // next does not check hasNext, so calling it past the end indexes outside the array.
        T e = (T)mArray[mNext];
        if (mReverse) {
            mNext--;
        }else {
            mNext++;
        }
        return e;
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#remove()
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }

}
