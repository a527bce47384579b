package com.allafen.gallery.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of an XML-RPC array.
 */
@Root(name = "data")
public class Data {

    @ElementList(inline = true, entry = "value", required = false)
    private List<Value> mValues;

    public Data() {
    }

    public Data(List<Value> values) {
        this.mValues = values;
    }

    /** An empty array reads as an empty list. */
    public List<Value> getValues() {
        return mValues != null ? mValues : new ArrayList<Value>();
    }
}
