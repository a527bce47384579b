/*
 * Holds the ordered arguments of an XML-RPC request or answer as param entries that sit directly
 * inside the params element, since inline leaves out any wrapping list element.
 */
package com.allafen.gallery.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "params")
public class Params {

    @ElementList(inline = true, entry = "param", required = false)
    private List<Param> mParams;

    public Params() {
    }

    public Params(List<Param> params) {
        this.mParams = params;
    }

    public List<Param> getParams() {
        return mParams;
    }
}
