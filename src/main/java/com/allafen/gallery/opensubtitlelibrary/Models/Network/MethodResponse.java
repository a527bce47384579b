package com.allafen.gallery.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An XML-RPC answer. A fault answer has no params.
 */
@Root(name = "methodResponse", strict = false)
public class MethodResponse {

    @Element(name = "params", required = false)
    private Params mParams;

    public Params getParams() {
        return mParams;
    }
}
