/*
 * A Parcelable pair of an audio channel name and its track index, so a list of channels can travel
 * in a Bundle, as AudioChannelsDialog reads them.
 */
package com.allafen.gallery.opensubtitlelibrary;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioChannel implements Parcelable {
    public static final Parcelable.Creator<AudioChannel> CREATOR = new Parcelable.Creator() {

        @Override // android.os.Parcelable.Creator
        public AudioChannel createFromParcel(Parcel parcel) {
            return new AudioChannel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public AudioChannel[] newArray(int i) {
            return new AudioChannel[i];
        }
    };


    public final String channelName;
    public final int trackIndex;

    /**
     * Fields are read in the same order writeToParcel writes them, string then int. Changing one
     * order without the other corrupts both values.
     */
    public AudioChannel(Parcel parcel) {
        this.channelName = parcel.readString();
        this.trackIndex = parcel.readInt();
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    public final String toString() {
        // For example, the name "English" with index 2 gives "English with track index: 2".
        return this.channelName + " with track index: " + this.trackIndex;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i2) {
        parcel.writeString(this.channelName);
        parcel.writeInt(this.trackIndex);
    }
}
