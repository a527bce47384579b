/*
 * Declares only an empty nested OnRetryEvent interface with no methods.
 */
package com.allafen.gallery.opensubtitlelibrary;

 public class NoInternetSnack {


    public interface OnRetryEvent {
    }
}
