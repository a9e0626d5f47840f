/*
 * Holds one gallery image's id, file and thumbnail paths, album id and name, and a selection flag,
 * and lets it travel in a Parcel between Android components. writeToParcel writes the five strings
 * and then the flag as one byte. The Parcel constructor, reached through CREATOR, reads them back
 * in that same order, so the two methods must be changed together.
 */
package com.wellebex.yr.universal.library.view.picker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gallery image: ids, paths, album and whether it is selected.
 */
public class ImageItem implements Parcelable {

    private String imageId;
    private String imagePath;
    private String thumbnailPath;
    private String albumId;
    private String albumName;
    private boolean select;

    public ImageItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a mismatch would shift
     * every later value, e.g. putting the album id into thumbnailPath. Any nonzero byte counts as
     * selected.
     */
    protected ImageItem(Parcel in) {
        imageId = in.readString();
        imagePath = in.readString();
        thumbnailPath = in.readString();
        albumId = in.readString();
        albumName = in.readString();
        select = in.readByte() != 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(imagePath);
        dest.writeString(thumbnailPath);
        dest.writeString(albumId);
        dest.writeString(albumName);
        // The boolean travels as a byte, 1 for selected and 0 otherwise, matching the nonzero test
        // on the reading side.
        dest.writeByte((byte) (select ? 1 : 0));
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
