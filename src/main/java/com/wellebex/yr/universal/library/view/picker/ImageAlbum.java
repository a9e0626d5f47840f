/*
 * Holds one photo album as an item count, a name and its list of ImageItem entries, and lets it
 * travel between Android components as a Parcelable. The CREATOR rebuilds an album through the
 * Parcel constructor, which reads the fields back in the order writeToParcel wrote them.
 */
package com.wellebex.yr.universal.library.view.picker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ImageAlbum implements Parcelable {


    public ImageAlbum() {
    }

    /**
     * Reads count, name, then items. This order must match writeToParcel exactly, or fields read
     * back shifted and the list fails to parse.
     */
    protected ImageAlbum(Parcel in) {
        count = in.readInt();
        albumName = in.readString();
        albumList = in.createTypedArrayList(ImageItem.CREATOR);
    }


    public int count;

    public List<ImageItem> getAlbumList() {
        return albumList;
    }

    public String albumName;
    public ArrayList<ImageItem> albumList;

    public static final Creator<ImageAlbum> CREATOR = new Creator<ImageAlbum>() {
        @Override
        public ImageAlbum createFromParcel(Parcel in) {
            return new ImageAlbum(in);
        }

        @Override
        public ImageAlbum[] newArray(int size) {
            return new ImageAlbum[size];
        }
    };

    public String getAlbumName() {
        return albumName;
    }

    public int getCount() {
        return count;
    }

    public void setAlbumList(ArrayList<ImageItem> albumList) {
        this.albumList = albumList;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(albumName);
        // writeTypedList writes a length and then each item's own parcel form. A null list is
        // written as a marker that reads back as null.
        dest.writeTypedList(albumList);
    }
}
