/*
 * Represents one image row from MediaStore, holding its id, file path and date added. It can be
 * parcelled to pass between components and is ordered by date. Only the id, path and selectedCount
 * go into the parcel, so an item read back from a parcel has a null date.
 */
package com.brirador.gpscamera.utils;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.util.Date;

public class MediaItem implements Parcelable, Comparable<MediaItem> {

    private long _id;
    private String data;
    private int selectedCount = 0;
    private Date date;

    public MediaItem() {
    }

    protected MediaItem(Parcel in) {
        _id = in.readLong();
        // Fields are read in the same order writeToParcel writes them. Changing one order without
        // the other mixes up the values.
        data = in.readString();
        selectedCount = in.readInt();
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int compareTo(MediaItem mediaItem) {
        // Orders by ascending date. If either date is null, the two items compare as equal.
        if(this.getDate() != null && mediaItem.getDate() != null)
            return this.getDate().compareTo(mediaItem.getDate());
        else
            return 0;
    }

    public long getId() {
        return _id;
    }

    public void setId(long _id) {
        this._id = _id;
    }

    public Uri getUri() {

        Uri uri;

        // Rows from MediaStore carry a positive id and get a content URI. An id of 0 or less falls
        // back to parsing the stored path.
        if(_id <= 0) {
            uri = Uri.parse(this.data);
        } else {
            uri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, _id);
        }

        return  uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeString(data);
        dest.writeInt(selectedCount);
    }
}
