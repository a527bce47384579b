/*
 * Declares a class whose only member is an empty public constructor.
 */
package com.allafen.gallery.opensubtitlelibrary.Network.MethodBodyGenerator;

public class SearchSubtitleParameters {
    public SearchSubtitleParameters() {}
}
