/*
 * Carries a movie's hash, file name and duration between Android components as a Parcelable. The
 * Parcel constructor reads the fields back in the same order that writeToParcel writes them: hash,
 * file name, then duration.
 */
package com.allafen.gallery.opensubtitlelibrary.Module.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class CurrentMovie implements Parcelable {
    public final String movieHash;
    public final String movieFileName;
    public final Double duration;

    public CurrentMovie(String hash, String movieFileName, Double duration) {
        this.movieHash = hash;
        this.movieFileName = movieFileName;
        this.duration = duration;
    }

    public CurrentMovie(Parcel in) {
        movieHash = in.readString();
        movieFileName = in.readString();
        // The parcel holds a primitive double, so a restored instance always has a non-null
        // duration.
        duration = in.readDouble();
    }

    public static final Creator<CurrentMovie> CREATOR = new Creator<CurrentMovie>() {
        @Override
        public CurrentMovie createFromParcel(Parcel in) {
            return new CurrentMovie(in);
        }

        @Override
        public CurrentMovie[] newArray(int size) {
            return new CurrentMovie[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(movieHash);
        dest.writeString(movieFileName);
        // writeDouble takes a primitive, so a null duration is unboxed and throws a
        // NullPointerException here.
        dest.writeDouble(duration);
    }
}
