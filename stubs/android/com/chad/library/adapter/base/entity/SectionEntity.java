// Stand-in for BaseRecyclerViewAdapterHelper's SectionEntity: only the members this app calls.
package com.chad.library.adapter.base.entity;

/** One entry of a sectioned list: either a header with its title or a row wrapping its item t. */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
