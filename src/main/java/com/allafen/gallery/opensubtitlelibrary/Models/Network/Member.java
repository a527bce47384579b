/*
 * One name–value entry of an XML-RPC struct: Simple XML fills the two fields from the member
 * element's name and value children, through the empty constructor.
 */
package com.allafen.gallery.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "member")
public class Member {

    @Element(name = "name")
    private String mName;

    @Element(name = "value")
    private Value mValue;

    public Member() {
    }

    public Member(String name, Value value) {
        this.mName = name;
        this.mValue = value;
    }

    public String getName() {
        return mName;
    }

    public Value getValue() {
        return mValue;
    }
}
