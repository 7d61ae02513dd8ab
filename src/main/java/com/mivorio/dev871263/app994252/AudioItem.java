/*
 * A Parcelable that carries no state: writeToParcel writes nothing, and the creator builds a fresh
 * instance without reading the parcel.
 */
package com.mivorio.dev871263.app994252;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem((byte) 0);
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    /**
     * The byte argument is ignored; it only lets the creator reach the private constructor.
     */
    AudioItem(byte paramByte) {
        this();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }

}
