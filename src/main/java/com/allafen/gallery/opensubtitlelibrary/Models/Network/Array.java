/*
 * Wraps a single Data element so the Simple XML framework can map a "data" child element into and
 * out of a Java object.
 */
package com.allafen.gallery.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.Element;

public class Array {
    public Array() {
    }

    public Array(Data data) {
        this.mData = data;
    }

    @Element(name = "data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        this.mData = data;
    }
}
