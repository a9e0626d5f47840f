/*
 * Loads drawables for list items, starting one new thread per request. Each request first checks a
 * soft-reference memory cache keyed by URL. If external storage is mounted it then reads a file
 * under MyGlobal.mLocalSavePath named by imgName, downloading and saving that file first if
 * needed; otherwise it decodes straight from the network. Results are posted through a Handler to
 * the listener on the thread that built the loader. lock(), unlock() and restore() gate loading
 * through mAllowLoad and firstLoad, while setLoadLimit limits which parent positions the
 * positioned variant loads after a lock. Success callbacks are dropped if loading is disabled when
 * they run, but error callbacks are always delivered.
 */
package com.wellebex.flyfish.ui.widget;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import com.wellebex.flyfish.ui.view.MyGlobal;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * 图片加载器：在后台线程下载图片，保存到本地并在内存中缓存
 */
public class SyncImageExpandLoader {
    /**
     * Keyed by image URL; the garbage collector may clear the soft references, and a cleared entry
     * is reloaded from file or network.
     */
    private HashMap<String, SoftReference<Drawable>> imageCache = null;
    // 线程锁
    private Object lock = new Object();
    // 控制是否允许加载图片
    private boolean mAllowLoad = true;
    // 第一次加载时，一定要加载图片,随后根据状态进行判断是否加载
    private boolean firstLoad = true;
    // 提供外部接口，设置开始加载图片的索引位置
    private int mStartLoadLimit = 0;
    // 提供外部接口，设置停止加载图片的索引位置
    private int mStopLoadLimit = 0;
    /**
     * Handler() binds to the Looper of the constructing thread, so the loader must be created on a
     * thread that has one, such as the main thread, and all callbacks run there.
     */
    final Handler handler = new Handler();

    public SyncImageExpandLoader() {
        imageCache = new HashMap<String, SoftReference<Drawable>>();
    }

    /**
     * Variant without positions; the listener receives null for both indices.
     */
    private void loadAndCacheImage(final String imageUrl,
                                   final OnImageLoadListener listener, String imageName) {
        SoftReference<Drawable> softReference;
        // Several loader threads read and write the map at once, so every access is synchronized
        // on it.
        synchronized (imageCache) {
            softReference = imageCache.get(imageUrl);
        }
        // An entry whose drawable has been cleared falls through to a fresh load.
        if (softReference != null) {
            final Drawable drawable = softReference.get();
            if (drawable != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mAllowLoad is read when the callback runs, so a lock() between posting
                        // and running drops the callback.
                        if (mAllowLoad) {
                            listener.onImageLoad(null, null, drawable);
                        }
                    }
                });
                return;
            }
        }

        try {
            // Blocking file and network I/O runs on the calling worker thread.
            final Drawable drawable = loadImageFromUrl(imageUrl, imageName);
            // A null drawable, for example from an image that could not be decoded, is not cached
            // but is still passed to onImageLoad.
            if (drawable != null) {
                synchronized (imageCache) {
                    imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mAllowLoad) {
                        listener.onImageLoad(null, null, drawable);
                    }
                }
            });
        } catch (IOException e) {
            // Errors are posted even when loading is locked.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(null, null);
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the variant above, but the caller's parent and child positions are passed
     * through to both callbacks.
     */
    private void loadAndCacheImage(final String imageUrl,
                                   final Integer parentPosition, final Integer childPosition,
                                   final OnImageLoadListener listener, String imageName) {
        SoftReference<Drawable> softReference;
        synchronized (imageCache) {
            softReference = imageCache.get(imageUrl);
        }
        if (softReference != null) {
            final Drawable drawable = softReference.get();
            if (drawable != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAllowLoad) {
                            listener.onImageLoad(parentPosition, childPosition,
                                    drawable);
                        }
                    }
                });
                return;
            }
        }

        try {
            final Drawable drawable = loadImageFromUrl(imageUrl, imageName);
            if (drawable != null) {
                synchronized (imageCache) {
                    imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mAllowLoad) {
                        listener.onImageLoad(parentPosition, childPosition,
                                drawable);
                    }
                }
            });

        } catch (IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(parentPosition, childPosition);
                }
            });
            e.printStackTrace();
        }
    }


    /**
     * With storage mounted, the image always comes from the saved file, downloading it first if it
     * is absent; without storage it is decoded straight from the URL and nothing is saved.
     */
    public static Drawable loadImageFromUrl(String url, String imgName)
            throws IOException {
        Drawable drawable = null;
        // If the SD card is mounted;
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // Get the local save path;
            String localSavePath = MyGlobal.mLocalSavePath;
            // Create the folder if needed;
            File folder = new File(localSavePath);
            if (!folder.exists()) {
                // mkdir creates only the last directory of the path.
                folder.mkdir();
            }
            // The img in the local path, if it was already downloaded;
            File myCaptureFile = new File(localSavePath + imgName);
            // The img does not exist locally: download it and save it,
            // then load it from the saved file;
            if (!myCaptureFile.exists()) {
                URL aryURI = new URL(url);
                // The cast assumes the URL's content handler returns a stream, as it does for
                // HTTP.
                InputStream inputStream = (InputStream) aryURI.getContent();

                DataInputStream dStream = new DataInputStream(inputStream);
                FileOutputStream fStream = null;
                // Marks a completed copy, so that a partial file left by a failed download is
                // deleted and not taken as cached on a later call.
                boolean saved = false;

                try {
                    fStream = new FileOutputStream(myCaptureFile);
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = dStream.read(buffer)) != -1) {
                        fStream.write(buffer, 0, length);
                    }
                    saved = true;
                } finally {
                    try {
                        dStream.close();
                    } finally {
                        try {
                            if (fStream != null) {
                                fStream.close();
                            }
                        } finally {
                            // The file is deleted only when the copy did not finish; the exception
                            // still propagates to the caller.
                            if (!saved) {
                                myCaptureFile.delete();
                            }
                        }
                    }
                }
                // Calls itself again now that the file exists, so the second pass takes the
                // decode-from-file branch.
                return loadImageFromUrl(url, imgName);
            } else { // If has cached the img in the local;
                // Create a drawable by save path;
                FileInputStream fis = new FileInputStream(myCaptureFile);
                try {
                    // createFromStream returns null when the bytes cannot be decoded as an image.
                    drawable = Drawable.createFromStream(fis, "src");
                } finally {
                    fis.close();
                }
            }
        } else {
            // No storage: imgName is unused and the image is fetched again on each cache miss.
            URL aryURI = new URL(url);
            InputStream inputStream = (InputStream) aryURI.getContent();
            try {
                drawable = Drawable.createFromStream(inputStream, "src");
            } finally {
                inputStream.close();
            }
        }
        // If we get the drawable, we just return it;
        return drawable;
    }

    /**
     * 提供外部接口
     *
     * @param parentPosition 父项索引
     * @param childPosition  子项索引
     * @param mImageUrl      图片地址
     * @param mListener      加载回调
     * @param imgName        本地保存的文件名
     */
    public void loadImageView(final Integer parentPosition,
                              final Integer childPosition, final String mImageUrl,
                              final OnImageLoadListener mListener, final String imgName) {
        // A new thread per call, with no pool or limit on how many run at once.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 不允许加载时等待解锁
                synchronized (lock) {
                    // This is an if, not a loop, so the thread waits only once; after waking it
                    // re-checks mAllowLoad below and does nothing if loading is still off.
                    if (!mAllowLoad) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // While firstLoad is true, every request loads regardless of the limits; lock()
                // clears firstLoad and only restore() sets it again.
                if (mAllowLoad && firstLoad) {
                    loadAndCacheImage(mImageUrl, parentPosition, childPosition, mListener,
                            imgName);
                }

                else if (mAllowLoad
                        && parentPosition <= mStopLoadLimit
                        && parentPosition >= mStartLoadLimit) {
                    loadAndCacheImage(mImageUrl, parentPosition, childPosition, mListener,
                            imgName);
                }

            }
        }).start();
    }

    /**
     * 提供外部接口
     */
    public void loadImageView(final String imageUrl,
                              final OnImageLoadListener listener, final String imageName) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 不允许加载时等待解锁
                synchronized (lock) {
                    if (!mAllowLoad) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // There is no range branch here, so after lock() this variant loads nothing until
                // restore().
                if (mAllowLoad && firstLoad) {
                    loadAndCacheImage(imageUrl, listener, imageName);
                }

            }
        }).start();
    }

    /**
     * 加锁，禁止加载图像，同时将开关加载图像标志设为false，使在解锁之后不会立刻加载图像
     */
    public void lock() {
        // New request threads that see mAllowLoad false wait on lock; clearing firstLoad makes
        // later requests obey the load limits.
        mAllowLoad = false;
        firstLoad = false;
    }

    /**
     * 恢复，允许加载图像，同时将首次加载标志重置为true
     */
    public void restore() {
        // Does not notify, so threads already waiting on lock stay blocked until unlock().
        mAllowLoad = true;
        firstLoad = true;
    }

    /**
     * 解锁，允许加载图像
     */
    public void unlock() {
        // Wakes every waiting request thread but leaves firstLoad false, so the positioned
        // requests then go through the range check.
        synchronized (lock) {
            mAllowLoad = true;
            lock.notifyAll();
        }
    }

    /**
     * 设置加载图像器的开始加载限制及结束加载限制
     *
     * @param start 开始加载的第一项索引
     * @param stop  结束加载的最后一项索引
     */
    public void setLoadLimit(int start, int stop) {
        // A reversed range is ignored: setLoadLimit(8, 3) keeps the previous limits, which start
        // as 0..0.
        if (start <= stop) {
            mStartLoadLimit = start;
            mStopLoadLimit = stop;
        }
    }

    /**
     * 图像加载监听回调
     *
     */
    public interface OnImageLoadListener {
        /**
         * 加载成功
         */
        void onImageLoad(Integer parentPosition, Integer childPosition,
                         Drawable drawable);

        /**
         * 加载失败
         */
        void onError(Integer parentPosition, Integer childPosition);
    }

}
