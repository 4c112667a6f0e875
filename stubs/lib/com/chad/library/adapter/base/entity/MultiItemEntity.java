// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a row that tells BaseMultiItemQuickAdapter its item type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
