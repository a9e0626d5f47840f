/*
 * Gives feedback after a scan: a short beep when the ringer mode is normal, then a vibration
 * whenever a vibrator service exists. The ToneGenerator is created on the first beep and kept
 * until close() releases it. Both methods are synchronized, so a beep and a close cannot
 * interleave on the shared generator.
 */
package com.wellebex.yr.universal.library.view.qrcode;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beep (when the ringer is on normal) and short vibration after a successful scan.
 */
public class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate ringer modes skip the tone but still reach the vibration below.
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (toneGenerator == null) {
                // Created once and reused, on the music stream at half of MAX_VOLUME.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
            }
            // The tone lasts 150 ms, shorter than the 200 ms vibration.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            // Nulling it lets a later beep create a fresh generator instead of using the released
            // one.
            toneGenerator = null;
        }
    }
}
