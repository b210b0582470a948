/*
 * Holds an Animator together with its integer index and the AnimatedAdapterBase that owns it; only
 * owner is final.
 */
package com.teldaro.virtualcall.view;

import android.animation.Animator;

/**
 * 由所属adapter持有的带索引的数据项
 */
class IndexedItem {
    public int index;
    public Animator item;
    final AnimatedAdapterBase owner;
    
    public IndexedItem(AnimatedAdapterBase owner, int index, Animator item) {
        this.owner = owner;
        this.index = index;
        this.item = item;
    }
}
