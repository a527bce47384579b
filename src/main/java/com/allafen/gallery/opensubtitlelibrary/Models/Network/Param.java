/*
 * Wraps one XML-RPC argument as a single value element; Params holds these in order for requests
 * and answers.
 */
package com.allafen.gallery.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "param")
public class Param {

    @Element(name = "value")
    private Value mValue;

    public Param() {
    }

    public Param(Value value) {
        this.mValue = value;
    }

    public Value getValue() {
        return mValue;
    }
}
