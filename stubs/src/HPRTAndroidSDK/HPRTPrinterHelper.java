package HPRTAndroidSDK;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

/**
 * Stand-in for the HPRT Bluetooth label printer SDK's HPRTPrinterHelper. Opening
 * "Bluetooth,<MAC>" succeeds for any valid address; what is printed is appended as text to the
 * file named by the system property "hprt.output" (default target/printer-output.txt) and logged.
 */
public class HPRTPrinterHelper {

    private static final String TAG = "HPRTPrinterHelper";
    private static String port;

    public HPRTPrinterHelper() {
    }

    public HPRTPrinterHelper(Context context, String model) {
        Log.i(TAG, "printer model " + model);
    }

    /** Returns 0 when the port is open, -1 for a setting that is not "Bluetooth,<MAC>". */
    public static synchronized int PortOpen(String portSetting) {
        String[] parts = portSetting == null ? new String[0] : portSetting.split(",", 2);
        if (parts.length != 2 || !"Bluetooth".equalsIgnoreCase(parts[0]) || !BluetoothAdapter.checkBluetoothAddress(parts[1])) {
            Log.w(TAG, "cannot open " + portSetting);
            return -1;
        }
        port = portSetting;
        Log.i(TAG, "opened " + port);
        return 0;
    }

    public static synchronized boolean IsOpened() {
        return port != null;
    }

    public static synchronized int PortClose() {
        if (port != null) {
            Log.i(TAG, "closed " + port);
        }
        port = null;
        return 0;
    }

    /** Fills every [Key] of the template with its value and prints it; 1 when the port is closed. */
    public static synchronized int printSingleInterface(InputStream template, Map<String, String> data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = template.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        template.close();
        String text = bytes.toString("UTF-8");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            text = text.replace(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return print(text) ? 0 : 1;
    }

    /** Prints a graphic; the text output notes its place and size. */
    public static synchronized int Expanded(String x, String y, Bitmap bitmap) throws IOException {
        return print("[image " + bitmap.getWidth() + "x" + bitmap.getHeight() + " at " + x + "," + y + "]\n") ? 0 : -1;
    }

    /** Sends raw printer data, which the app encodes in GBK. */
    public static synchronized int WriteData(byte[] data) throws IOException {
        return print(new String(data, "GBK")) ? 0 : -1;
    }

    private static boolean print(String text) throws IOException {
        if (port == null) {
            Log.w(TAG, "port not open, not printed: " + text);
            return false;
        }
        Log.i(TAG, text);
        File file = new File(System.getProperty("hprt.output", "target/printer-output.txt"));
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            out.write(text);
        }
        return true;
    }
}
