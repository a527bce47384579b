/*
 * Models an XML-RPC struct, a set of named members, as member entries placed directly inside the
 * struct element with no wrapper.
 */
package com.allafen.gallery.opensubtitlelibrary.Models.Network;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

@Root(name = "struct")
public class Struct {

    @ElementList(inline = true, entry = "member", required = false)
    private List<Member> mMembers;

    public Struct() {
    }

    public Struct(List<Member> members) {
        this.mMembers = members;
    }

    /** An empty struct reads as an empty list. */
    public List<Member> getMembers() {
        // The fallback list is new on each call and never stored, so adding to it leaves the
        // struct unchanged.
        return mMembers != null ? mMembers : new ArrayList<Member>();
    }
}
