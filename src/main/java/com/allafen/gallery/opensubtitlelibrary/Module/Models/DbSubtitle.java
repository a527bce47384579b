/*
 * Immutable Parcelable record of one stored subtitle: its id, language name, file name and
 * download URL. The four strings are written and read in that same order. Adding or reordering a
 * field therefore means changing writeToParcel and the Parcel constructor together.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class DbSubtitle implements Parcelable {
    public final String subtitleId;
    public final String languageName;
    public final String fileName;
    public final String downloadUrl;

    public DbSubtitle(String id, String languageName, String fileName, String downloadUrl) {
        this.subtitleId = id;
        this.languageName = languageName;
        this.fileName = fileName;
        this.downloadUrl = downloadUrl;
    }

    /**
     * Rebuilds an instance from a parcel; readString gives back null wherever null was written, so
     * null fields survive the round trip.
     */
    public DbSubtitle(Parcel in) {
        subtitleId = in.readString();
        languageName = in.readString();
        fileName = in.readString();
        downloadUrl = in.readString();
    }

    public static final Creator<DbSubtitle> CREATOR = new Creator<DbSubtitle>() {
        @Override
        public DbSubtitle createFromParcel(Parcel in) {
            return new DbSubtitle(in);
        }

        @Override
        public DbSubtitle[] newArray(int size) {
            return new DbSubtitle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(subtitleId);
        parcel.writeString(languageName);
        parcel.writeString(fileName);
        parcel.writeString(downloadUrl);
    }
}
