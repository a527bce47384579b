/*
 * Describes one media item: name, path, content Uri, a boolean type flag, date, size, a numeric
 * id, a long finger and a string fingerPrint, plus a mutable selection flag. The three
 * constructors set the same six core fields and differ only in the extra they add: nothing, id, or
 * fingerPrint. Fields a constructor skips keep Java defaults (0, false or null) until a setter
 * fills them, and selected always starts false.
 */
package com.allafen.gallery.Models;

import android.net.Uri;

public class ItemData {

    private String itemname , itempath;
    private boolean itemtype;
    private Uri uri;
    private boolean selected ;
    private long date;
    /**
     * finger is a long kept apart from the string fingerPrint, and no constructor sets it, so it
     * stays 0 until setFinger is called.
     */
    private long size , id , finger;
    private String fingerPrint;

    public ItemData() {
    }

    public ItemData(String itemname, String itempath, boolean itemtype, Uri uri, long date, long size) {
        this.itemname = itemname;
        this.itempath = itempath;
        this.itemtype = itemtype;
        this.uri = uri;
        this.date = date;
        this.size = size;
    }

    /**
     * Same as the six-argument constructor but also records id; fingerPrint stays null for objects
     * built this way.
     */
    public ItemData(String itemname, String itempath, boolean itemtype, Uri uri, long date, long size,  long id) {
        this.id = id;
        this.itemname = itemname;
        this.itempath = itempath;
        this.itemtype = itemtype;
        this.uri = uri;
        this.date = date;
        this.size = size;
    }

    /**
     * Records fingerPrint instead of id, so getId returns 0 for objects built this way unless
     * setId is called later.
     */
    public ItemData(String itemname, String itempath, boolean itemtype, Uri uri, long date, long size, String fingerPrint) {
        this.itemname = itemname;
        this.itempath = itempath;
        this.itemtype = itemtype;
        this.uri = uri;
        this.date = date;
        this.size = size;
        this.fingerPrint = fingerPrint;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getItemname() {
        return itemname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isItemtype() {
        return itemtype;
    }

    public void setItemtype(boolean itemtype) {
        this.itemtype = itemtype;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getItempath() {
        return itempath;
    }

    public void setItempath(String itempath) {
        this.itempath = itempath;
    }

    public long getFinger() {
        return finger;
    }

    public void setFinger(long finger) {
        this.finger = finger;
    }
}
