package com.wellebex.yr.universal.library.view.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for a scan screen (android.hardware.Camera API).
 * <p>
 * Use: openDriver(holder) opens the camera and shows its preview on the surface (portrait
 * display); startPreview()/stopPreview(); requestPreviewFrame(handler, what) delivers the next
 * preview frame once, as handler message {@code what} with {@code obj} = the NV21 frame (byte[]),
 * {@code arg1} = width and {@code arg2} = height (the camera resolution, landscape: width is the
 * long side); closeDriver() releases the camera.
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera theCamera) {
            Handler handler;
            synchronized (CameraManager.this) {
                handler = previewHandler;
                previewHandler = null;
            }
            if (handler != null && cameraResolution != null) {
                handler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera if needed, picks the preview size closest to the screen and shows the
     * preview on holder's surface.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back camera");
            }
        }
        try {
            camera.setPreviewDisplay(holder);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int screenLong = Math.max(metrics.widthPixels, metrics.heightPixels);
            int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    if (best == null || Math.abs(size.width - screenLong) + Math.abs(size.height - screenShort)
                            < Math.abs(best.width - screenLong) + Math.abs(best.height - screenShort)) {
                        best = size;
                    }
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            } else if (parameters.getPreviewSize() == null) {
                parameters.setPreviewSize(screenLong, screenShort);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(90);
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            if (previewSize == null) {
                previewSize = parameters.getPreviewSize();
            }
            cameraResolution = new Point(previewSize.width, previewSize.height);
        } catch (RuntimeException e) {
            closeDriver();
            throw new IOException("Camera set-up failed", e);
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        previewHandler = null;
    }

    /**
     * The next preview frame goes to handler as message what (obj byte[], arg1 width, arg2
     * height). Nothing happens while the preview is stopped.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Preview size in camera pixels, x the long side; null before openDriver.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * View-finder square in screen pixels: 5/8 of the short screen side, centred.
     */
    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
        int left = (metrics.widthPixels - side) / 2;
        int top = (metrics.heightPixels - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
