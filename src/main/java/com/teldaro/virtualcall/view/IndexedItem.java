package com.teldaro.virtualcall.view;

/**
 * 由所属adapter持有的带索引的数据项
 */
class IndexedItem {
    /**
     * Position of the item as kept by the owning adapter.
     */
    public int index;
    public com.a.a.a_2 item;
    final AnimatedAdapterBase owner;
    
    public IndexedItem(AnimatedAdapterBase owner, int index, com.a.a.a_2 item) {
        this.owner = owner;
        this.index = index;
        this.item = item;
    }
}
