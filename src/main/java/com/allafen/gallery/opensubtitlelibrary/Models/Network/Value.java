/*
 * Models an XML "value" element that can carry one of several optional typed children: an array, a
 * string, a struct, an int or a double. Each single-argument constructor fills exactly one of
 * these fields, and the five-argument constructor sets all of them at once. The Simple XML
 * framework fills the fields from the element annotations, and the double child goes through
 * DoubleConverter.
 */
package com.allafen.gallery.opensubtitlelibrary.Models.Network;

import com.allafen.gallery.opensubtitlelibrary.Network.MethodBodyGenerator.DoubleConverter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(name = "value")
public class Value {

    /**
     * Every child is optional, so a parsed value normally fills only the field matching its XML
     * type and leaves the others null.
     */
    @Element(name = "array", required = false)
    private Array mArray;

    @Element(name = "string", required = false)
    private String mString;

    @Element(name = "struct", required = false)
    private Struct mStruct;

    @Element(name = "int", required = false)
    private Integer mSubtitleId;

    /**
     * The double child is read and written through DoubleConverter instead of the framework's
     * default mapping.
     */
    @Element(name = "double", required = false)
    @Convert(DoubleConverter.class)
    private Double mDouble;

    public Value() {
    }

    public Value(Array array) {
        this.mArray = array;
    }

    public Value(String mString) {
        this.mString = mString;
    }

    public Value(Struct mStruct) {
        this.mStruct = mStruct;
    }

    public Value(int mInt) {
        this.mSubtitleId = mInt;
    }

    public Value(double mDouble) {
        this.mDouble = mDouble;
    }

    public Value(Array array, Double mDouble, String mString, Struct struct, Integer mInt) {
        this.mArray = array;
        this.mDouble = mDouble;
        this.mString = mString;
        this.mStruct = struct;
        this.mSubtitleId = mInt;
    }

    public Array getArray() {
        return mArray;
    }

    public void setArray(Array mArray) {
        this.mArray = mArray;
    }

    public String getString() {
        return mString;
    }

    public void setString(String mString) {
        this.mString = mString;
    }

    public Struct getStruct() {
        return mStruct;
    }

    public void setStruct(Struct mStruct) {
        this.mStruct = mStruct;
    }

    /**
     * Unboxes the Integer field, so calling this when no int element was present throws a
     * NullPointerException.
     */
    public int getSubtitleId() {
        return mSubtitleId;
    }

    public void setSubtitleId(int mSubtitleId) {
        this.mSubtitleId = mSubtitleId;
    }

    /**
     * Unboxes the Double field, so it also throws when no double element was present.
     */
    public double getDouble() {
        return mDouble;
    }

    public void setDouble(double mDouble) {
        this.mDouble = mDouble;
    }
}
