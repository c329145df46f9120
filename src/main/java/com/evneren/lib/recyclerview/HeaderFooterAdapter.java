package com.evneren.lib.recyclerview;

/** An adapter whose rows are headers, then items, then footers. */
public interface HeaderFooterAdapter {
    ItemSections.ItemList getHeaders();

    ItemSections.ItemList getItems();

    ItemSections.ItemList getFooters();
}
