// Stand-in for BRVAH 2.x's MultiItemEntity (com.chad.library, not served): a list element that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
