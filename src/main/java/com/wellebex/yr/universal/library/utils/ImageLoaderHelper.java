/*
 * Keeps one process-wide helper that builds Universal Image Loader settings: a loader
 * configuration with its disk cache in a named directory, and display options from one shared base
 * builder, with or without a placeholder drawable.
 */
package com.wellebex.yr.universal.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * Universal Image Loader set-up: the loader configuration and the display options.
 */
public class ImageLoaderHelper {

    /**
     * Created on the first getInstance call; later calls return it and ignore their context.
     */
    private static ImageLoaderHelper instance;
    private final Context mContext;

    private ImageLoaderHelper(Context context) {
        // The application context is kept so the singleton does not hold an activity alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ImageLoaderHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderHelper(context);
        }
        return instance;
    }

    /**
     * Configuration with memory cache and a disk cache in the app's own cache directory cachePath.
     */
    public ImageLoaderConfiguration getImageLoaderConfiguration(String cachePath) {
        // Loader threads run two steps below normal priority, each image is held in memory at one
        // size only, disk files are named by MD5 hash, and the newest queued task runs first, so
        // images just scrolled into view load before older requests.
        return new ImageLoaderConfiguration.Builder(mContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(mContext, cachePath)))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
    }

    public DisplayImageOptions getDisplayOptions() {
        return builder().build();
    }

    /**
     * Options showing placeholder while loading, for an empty address and on failure.
     */
    public DisplayImageOptions getDisplayOptions(Drawable placeholder) {
        return builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .build();
    }

    private DisplayImageOptions.Builder builder() {
        // RGB_565 takes two bytes per pixel instead of four and has no alpha; EXIF data is read so
        // photos are rotated as taken.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}
