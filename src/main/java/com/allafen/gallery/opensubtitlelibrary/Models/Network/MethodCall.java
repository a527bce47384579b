package com.allafen.gallery.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An XML-RPC request: the method's name and its positional params.
 */
@Root(name = "methodCall")
public class MethodCall {

    @Element(name = "methodName")
    private String mMethodName;

    @Element(name = "params")
    private Params mParams;

    public MethodCall(String methodName, Params params) {
        this.mMethodName = methodName;
        this.mParams = params;
    }
}
