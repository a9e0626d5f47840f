/*
 * Reads the device's external image store into ImageItem objects and groups them into albums by
 * bucket id. It is a lazily created singleton, and init must give it a Context before
 * getImageList, which queries through the stored ContentResolver. getImageList first loads a
 * thumbnail map, from image id to thumbnail path, and then joins it to every image row.
 * getImagesAlbumList then builds one album per bucket and puts an "all images" album first.
 */
package com.wellebex.yr.universal.library.view.picker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.wellebex.yr.universal.library.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片获取处理类
 */
public class ImagePickerHelper {

    private static ImagePickerHelper instance;
    private ContentResolver contentResolver;
    /**
     * Maps an image id, as a string, to its thumbnail path. It is rebuilt on each image scan.
     */
    private HashMap<String, String> mThumbnailList = new HashMap<>();
    private HashMap<String, ImageAlbum> mAlbumList = new HashMap<>();
    /**
     * Reused for each scan: cleared and refilled, and returned as is to callers.
     */
    private List<ImageItem> mImageList = new ArrayList<>();
    private Context context;

    private ImagePickerHelper() {
    }

    /**
     * 获取图库图片信息
     */
    private void buildImageItemList() {
        getThumbnail();
        String img[] = {"_id", "bucket_id", "picasa_id", "_data",
                "_display_name", "title", "_size", "bucket_display_name"};
        mImageList.clear();
        // buildimagelist
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                img,
                null,
                null,
                null);
        // When the query has no rows, moveToFirst is false and the list stays empty.
        if (cursor.moveToFirst()) {
            String _id;
            String image_path;
            String albumId;
            String albumName;
            int _idColumn = cursor.getColumnIndexOrThrow("_id");
            int image_pathColumn = cursor
                    .getColumnIndexOrThrow("_data");
            int albumNameColumn = cursor
                    .getColumnIndexOrThrow("bucket_display_name");
            int albumIdColumn = cursor.getColumnIndexOrThrow("bucket_id");
            do {
                _id = cursor.getString(_idColumn);
                image_path = cursor.getString(image_pathColumn);
                albumName = cursor.getString(albumNameColumn);
                albumId = cursor.getString(albumIdColumn);
                ImageItem item = new ImageItem();

                item.setImageId(_id);
                item.setImagePath(image_path);
                item.setAlbumId(albumId);
                item.setAlbumName(albumName);
                item.setThumbnailPath(mThumbnailList.get(_id));

                mImageList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * 单例 获取管理类
     */
    public static ImagePickerHelper getHelper() {
        if (instance == null) {
            instance = new ImagePickerHelper();
        }
        return instance;
    }


    /**
     * 获取缩略图数据集合
     */
    private void getThumbnail() {
        String[] thumbColumns = {"_id", "image_id",
                "_data"};
        Cursor thumbCursor = contentResolver.query(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, null,
                null, null);
        getThumbnailColumnData(thumbCursor);
    }

    /**
     * 获取缩略图数据集合
     */

    private void getThumbnailColumnData(Cursor cur) {
        mThumbnailList.clear();
        if (cur.moveToFirst()) {
            int image_id;
            String image_path;
            int image_idColumn = cur
                    .getColumnIndex("image_id");
            int dataColumn = cur.getColumnIndex("_data");
            do {
                image_id = cur.getInt(image_idColumn);
                image_path = cur.getString(dataColumn);
                // image_id is read as an int and turned into a string, so the key matches the
                // string _id read from the images table.
                mThumbnailList.put("" + image_id, image_path);
            } while (cur.moveToNext());
        }
        cur.close();
    }

    /**
     * Rescans the store on each call and returns the shared list. A list returned earlier is
     * cleared and refilled by the next call.
     */
    public List<ImageItem> getImageList() {
        buildImageItemList();
        return mImageList;
    }


    /**
     * Groups the images by bucket id in one pass, creating each album on its first image and
     * counting as it goes. With 3 images, 2 in bucket A and 1 in bucket B, the result is [all(3),
     * A(2), B(1)], with A and B in HashMap order. The cast needs an ArrayList.
     */
    public List<ImageAlbum> getImagesAlbumList(List<ImageItem> mImageList) {
        mAlbumList.clear();
        List<ImageAlbum> list = new ArrayList<>();//返回
        for (int i = 0; i < mImageList.size(); i++) {
            ImageItem image = mImageList.get(i);
            String albumId = image.getAlbumId();
            ImageAlbum album = mAlbumList.get(albumId);
            if (album == null) {
                album = new ImageAlbum();
                mAlbumList.put(albumId, album);
                album.albumList = new ArrayList<>();
                album.albumName = image.getAlbumName();
            }
            album.count++;
            album.albumList.add(image);
        }


        for (Map.Entry<String, ImageAlbum> entry : mAlbumList.entrySet()) {
            list.add(entry.getValue());//map 转成list
        }
        //全部图片
        ImageAlbum album = new ImageAlbum();
        // The "all images" album holds the passed list itself, so a later getImageList call also
        // changes this album.
        album.albumList = (ArrayList<ImageItem>) mImageList;
        album.albumName = context.getString(R.string.picker_image);
        album.count = mImageList.size();
        list.add(0, album);
        return list;

    }


    /**
     * Only the first Context given is kept. Later calls do nothing.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
            contentResolver = context.getContentResolver();
        }
    }
}
