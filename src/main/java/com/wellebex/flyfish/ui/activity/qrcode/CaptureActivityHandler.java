package com.wellebex.flyfish.ui.activity.qrcode;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.wellebex.flyfish.ui.activity.chat.CaptureActivity;
import com.wellebex.yr.universal.library.view.qrcode.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs the scan loop of a capture screen: starts the preview on construction, has one preview
 * frame at a time decoded with ZXing on a background thread (rotated to portrait and cut to the
 * activity's crop rect), asks for the next frame while nothing is found, and posts a result to
 * the activity's handleDecode. After a result, restartPreviewAndDecode scans again.
 */
public class CaptureActivityHandler extends Handler {
    /** Data mode of the screens that read barcodes and QR codes alike; any other mode reads QR codes only. */
    public static final int DATA_MODE_ALL = 10003;
    /** Bundle value of DECODE_MODE for a ZXing result. */
    public static final int DECODE_MODE_ZXING = 10002;

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, activity.getDataMode() == DATA_MODE_ALL
                ? EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.ITF, BarcodeFormat.CODABAR,
                BarcodeFormat.QR_CODE)
                : EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };

        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (state == State.DONE) {
            return;
        }
        switch (message.what) {
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                activity.handleDecode(((Result) message.obj).getText(), message.getData());
                break;
            case DECODE_FAILED:
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeHandler, DECODE);
                break;
            default:
                break;
        }
    }

    /** Asks for the next preview frame, unless a frame is already being decoded. */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /** Stops the preview and the decode thread, and drops pending results. */
    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue shutting down
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /** Runs on the decode thread; data is a landscape NV21 frame of width x height. */
    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        // The screens are portrait, so the luminance plane is turned 90 degrees clockwise.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int portraitWidth = height;
        int portraitHeight = width;
        Rect crop = new Rect(0, 0, portraitWidth, portraitHeight);
        Rect wanted = activity.getCropRect();
        if (wanted != null && !crop.intersect(wanted)) {
            crop.set(0, 0, portraitWidth, portraitHeight);
        }

        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, portraitWidth, portraitHeight,
                    crop.left, crop.top, crop.width(), crop.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // nothing readable in this frame
        } finally {
            reader.reset();
        }

        if (result != null) {
            Message message = Message.obtain(this, DECODE_SUCCEEDED, result);
            Bundle bundle = new Bundle();
            bundle.putInt("DECODE_MODE", DECODE_MODE_ZXING);
            bundle.putString("DECODE_TIME", (System.currentTimeMillis() - start) + "ms");
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(this, DECODE_FAILED).sendToTarget();
        }
    }
}
