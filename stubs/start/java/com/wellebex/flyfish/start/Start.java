/*
 * The start command: the phone's part of running the app here, with Robolectric as its host.
 * It starts the replacement server (stubs/server), starts the app as Android would (HsApplication,
 * then the launcher activity the manifest names), then reads a user's actions from standard input,
 * one a line, and after each prints what the screen shows. The tests drive the app through the
 * same class. It is not part of the app.
 *
 * Actions: tap ID|ID#N|TEXT, type ID TEXT (a seek bar: its value), back, nav (the toolbar's
 * navigation button), menu ID|TITLE, swipe ID left|right (a pager's page, or a fling across any
 * other view), pull ID, scroll ID (to the end of a list or scroll view), enter ID (the keyboard's
 * action key), wait N, scan CODE, go URL, push TEXT (a push message with TEXT as its payload), home
 * (the home key), shot FILE.png, screen, quit. After push and home come the log lines that the app
 * wrote meanwhile ("log: TAG: message").
 */
package com.wellebex.flyfish.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.igexin.sdk.PushManager;
import com.wellebex.flyfish.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Start {

    /** Port of the replacement server: the one the app's requesturl strings name. */
    public static final int PORT = 18480;
    /** The Bluetooth address of the phone's paired label printer. */
    public static final String PRINTER_ADDRESS = "00:15:83:A3:00:01";

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServer server = StubServer.start(PORT);
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The interactive run, inside Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            Start phone = new Start();
            System.out.println(phone.launch());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.equals("quit")) break;
                System.out.println("> " + line);
                try {
                    System.out.println(phone.act(line));
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
            }
        }
    }

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent requestIntent;
        final int requestCode;
        final Activity parent;

        Entry(ActivityController<? extends Activity> c, Intent i, int code, Activity parent) {
            controller = c; requestIntent = i; requestCode = code; this.parent = parent;
        }
        Activity activity() { return controller.get(); }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> outside = new ArrayList<>();
    private CharSequence lastToast;

    public Start() {
        // Each frame asked for moves the clock on by this much. It stays below the 10 ms step of
        // nineoldandroids' animators, or an endless one (a scan line) never lets the looper idle.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(5));
    }

    /** Starts the launcher activity, passes its first delays, and returns the screen. */
    public String launch() {
        pairPrinter();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        start(main, -1, null);
        pump(4000);
        return screen();
    }

    /** The phone's Bluetooth is on, with one paired label printer (device class imaging, printer). */
    private static void pairPrinter() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = bt.getRemoteDevice(PRINTER_ADDRESS);
        Parcel p = Parcel.obtain();
        p.writeInt(BluetoothClass.Device.Major.IMAGING | 0x80);
        p.setDataPosition(0);
        shadowOf(printer).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(p));
        p.recycle();
        shadowOf(printer).setName("HM-A300");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(bt).setEnabled(true);
        shadowOf(bt).setBondedDevices(new java.util.HashSet<>(java.util.Collections.singletonList(printer)));
    }

    /** Starts the activity the intent names, as a caller of that screen would, and returns the screen. */
    public String open(Intent intent) {
        start(intent, -1, null);
        pump(500);
        return screen();
    }

    /** Ends every activity still open, as the system does when the process goes. */
    public void close() {
        for (int k = stack.size() - 1; k >= 0; k--) {
            Entry e = stack.get(k);
            try {
                if (!e.activity().isDestroyed()) e.controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        stack.clear();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** Runs one action line and returns the screen after it. */
    public String act(String line) throws Exception {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(EXIT_TRAP);
        try {
            return perform(line);
        } catch (ProcessExit e) {
            close();
            return "(the app ended its process)\n" + screen();
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** The app's System.exit, which would end the driver too: the activities end as the process would. */
    private static class ProcessExit extends SecurityException { }

    private static final SecurityManager EXIT_TRAP = new SecurityManager() {
        @Override public void checkPermission(java.security.Permission perm) { }
        @Override public void checkExit(int status) { throw new ProcessExit(); }
    };

    private String perform(String line) throws Exception {
        String[] p = line.split("\\s+", 2);
        String verb = p[0], arg = p.length > 1 ? p[1] : "";
        switch (verb) {
            case "tap": tap(arg); break;
            case "type": { String[] q = arg.split("\\s+", 2); type(q[0], q.length > 1 ? q[1] : ""); break; }
            case "back": back(); break;
            case "nav": nav(); break;
            case "menu": menu(arg); break;
            case "swipe": { String[] q = arg.split("\\s+"); swipe(q[0], q.length < 2 || !q[1].equals("right")); break; }
            case "pull": pull(arg); break;
            case "scroll": scroll(arg); break;
            case "wait": pump((long) (Double.parseDouble(arg) * 1000)); return screen();
            case "scan": scan(arg); break;
            case "go": go(arg); break;
            case "push": case "home": {
                int from = ShadowLog.getLogs().size();
                if (verb.equals("push")) PushManager.getInstance().deliverMessage("task" + from, "msg" + from, arg.getBytes("UTF-8"));
                else app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
                pump(300);
                StringBuilder log = new StringBuilder();
                List<ShadowLog.LogItem> items = ShadowLog.getLogs();
                for (ShadowLog.LogItem l : items.subList(from, items.size())) log.append("log: ").append(l.tag).append(": ").append(l.msg).append('\n');
                return log + screen();
            }
            case "enter": enter(arg); break;
            case "shot": shot(arg); return "saved " + arg;
            case "screen": return screen();
            default: return "! unknown action: " + verb;
        }
        settleNetwork(5000);
        return screen();
    }

    /** Passes time until the app's requests have been answered (at least a moment, at most MAX ms). */
    public void settleNetwork(long max) {
        long end = System.currentTimeMillis() + max;
        pump(300);
        while (pendingRequests() > 0 && System.currentTimeMillis() < end) pump(100);
        pump(200);
    }

    private static int pendingRequests() {
        try {
            Object queue = com.wellebex.flyfish.util.VolleyHelper.getInstance().getRequestQueue();
            Field f = queue.getClass().getDeclaredField("mCurrentRequests");
            f.setAccessible(true);
            Collection<?> c = (Collection<?>) f.get(queue);
            synchronized (c) {
                return c.size();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- activity stack

    private void start(Intent intent, int requestCode, Activity parent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            outside.add(String.valueOf(intent));
            return;
        }
        Activity below = top();
        if (below != null) shadowOf(Looper.getMainLooper()).idle();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        if (below != null) stack.get(stack.size() - 1).controller.pause();
        stack.add(new Entry(c, intent, requestCode, parent));
        c.setup();
        if (below != null && !below.isFinishing()) stack.get(stack.size() - 2).controller.stop();
    }

    /** Starts what the app asked to start, ends what finished, delivers results. */
    private boolean settle() {
        boolean changed = false;
        Activity t = top();
        if (t != null) {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(t).getNextStartedActivityForResult()) != null) {
                Intent i = next.intent;
                if (i.getComponent() == null || !i.getComponent().getPackageName().equals(app.getPackageName())) {
                    outside.add(String.valueOf(i) + (i.getData() != null ? " " + i.getData() : ""));
                    continue;
                }
                start(i, next.requestCode, t);
                changed = true;
                t = top();
            }
        }
        for (int k = stack.size() - 1; k >= 0; k--) {
            Entry e = stack.get(k);
            if (!e.activity().isFinishing() && !e.activity().isDestroyed()) continue;
            boolean wasTop = k == stack.size() - 1;
            stack.remove(k);
            if (!e.activity().isDestroyed()) {
                if (wasTop) e.controller.pause();
                try { e.controller.stop().destroy(); } catch (RuntimeException ignored) { }
            }
            closeLeftWindows(e.activity());
            if (e.requestCode >= 0 && e.parent != null && !e.parent.isFinishing()) {
                shadowOf(e.parent).receiveResult(e.requestIntent, shadowOf(e.activity()).getResultCode(), shadowOf(e.activity()).getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                Entry b = stack.get(stack.size() - 1);
                if (!b.activity().isFinishing()) b.controller.restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /** Lets time pass (at least MILLIS on the wall and on the app's clock): the server's answers and the app's delays. */
    public void pump(long millis) {
        long end = System.currentTimeMillis() + millis, appEnd = SystemClock.uptimeMillis() + millis;
        do {
            for (int i = 0; i < 5; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!settle()) break;
            }
            if (top() != null) giveSurfaces(top().getWindow().getDecorView());
            try { Thread.sleep(40); } catch (InterruptedException ignored) { }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (View r : roots()) slide(r);
            giveFocus();
        } while (System.currentTimeMillis() < end || SystemClock.uptimeMillis() < appEnd);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        giveFocus();
    }

    private Entry focused;

    /** As the window system does, the top activity's window gets the input focus once it is shown; the one before loses it. */
    private void giveFocus() {
        if (stack.isEmpty()) return;
        Entry t = stack.get(stack.size() - 1);
        View decor = t.activity().getWindow().peekDecorView();
        if (t == focused || decor == null || !decor.isAttachedToWindow()) return;
        if (focused != null && !focused.activity().isDestroyed()) focused.controller.windowFocusChanged(false);
        focused = t;
        t.controller.windowFocusChanged(true);
    }

    /** A dialog or popup that an ended activity left open goes with it, as on a phone. */
    private void closeLeftWindows(Activity a) {
        for (View r : roots()) {
            android.content.Context c = r.getContext();
            while (c instanceof android.content.ContextWrapper && c != a) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (c == a && r != a.getWindow().getDecorView()) a.getWindowManager().removeViewImmediate(r);
        }
    }

    /** Nothing draws here, so what slides in computeScroll (a drawer, a pager's page) is moved on as a drawn frame would. */
    private static void slide(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) slide(((ViewGroup) v).getChildAt(i));
    }

    // ---------------------------------------------------------------- windows and views

    @SuppressWarnings("unchecked")
    private List<View> roots() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> out = new ArrayList<>();
            for (View v : (List<View>) f.get(global)) {
                if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) out.add(v);
            }
            return out;
        } catch (Exception e) {
            List<View> out = new ArrayList<>();
            if (top() != null) out.add(top().getWindow().getDecorView());
            return out;
        }
    }

    private String kind(View root) {
        Activity t = top();
        if (t != null && root == t.getWindow().getDecorView()) return "activity";
        for (Entry e : stack) if (root == e.activity().getWindow().getDecorView()) return "hidden";
        Activity owner = owner(root);
        if (owner != null && owner != t) return "hidden";
        return root.getClass().getName().contains("Popup") ? "popup" : "dialog";
    }

    /** The activity a window was opened from (a popup or dialog stays behind the screens started over it). */
    private static Activity owner(View root) {
        android.content.Context c = root.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Views a user can see, topmost window first. */
    private List<View> visibleRoots() {
        List<View> out = new ArrayList<>();
        for (View r : roots()) if (!kind(r).equals("hidden")) out.add(0, r);
        return out;
    }

    private static boolean seen(View v) {
        // a web view has no size under Robolectric: it counts as seen when it is shown
        return v.isShown() && (v instanceof WebView || v.getGlobalVisibleRect(new Rect()));
    }

    public String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void children(View v, List<View> out) {
        if (!(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (g instanceof DrawerLayout && isDrawer(c) && !((DrawerLayout) g).isDrawerOpen(c)) continue;
            if (c.getVisibility() != View.VISIBLE) continue;
            out.add(c);
        }
    }

    private static boolean isDrawer(View c) {
        ViewGroup.LayoutParams lp = c.getLayoutParams();
        return lp instanceof DrawerLayout.LayoutParams && ((DrawerLayout.LayoutParams) lp).gravity != 0;
    }

    private void collect(View v, List<View> out) {
        if (!seen(v)) return;
        out.add(v);
        List<View> kids = new ArrayList<>();
        children(v, kids);
        for (View c : kids) collect(c, out);
    }

    /** Every view a user can see, topmost window first. */
    public List<View> visibleViews() {
        List<View> all = new ArrayList<>();
        for (View r : visibleRoots()) collect(r, all);
        return all;
    }

    private String describe(View v) {
        StringBuilder s = new StringBuilder();
        String id = idName(v);
        s.append(id == null ? "-" : id).append("  ").append(v.getClass().getSimpleName());
        if (v instanceof CompoundButton) s.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (((TextView) v).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod)
                t = ((TextView) v).getTransformationMethod().getTransformation(t, v);
            if (t != null && t.length() > 0) s.append("  \"").append(t.toString().replace('\n', ' ')).append('"');
            if (v instanceof EditText && ((EditText) v).getHint() != null) s.append("  (hint: ").append(((EditText) v).getHint()).append(')');
        }
        if (v instanceof android.support.design.widget.TextInputLayout && ((android.support.design.widget.TextInputLayout) v).getHint() != null)
            s.append("  (hint: ").append(((android.support.design.widget.TextInputLayout) v).getHint()).append(')');
        if (v instanceof WebView) s.append("  url: ").append(shadowOf((WebView) v).getLastLoadedUrl());
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null)
            s.append("  page ").append(((ViewPager) v).getCurrentItem() + 1).append('/').append(((ViewPager) v).getAdapter().getCount());
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) s.append("  rows: ").append(((AdapterView<?>) v).getAdapter().getCount());
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) s.append("  rows: ").append(((RecyclerView) v).getAdapter().getItemCount());
        if (v instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) v).isRefreshing()) s.append("  (refreshing)");
        return s.toString();
    }

    private boolean worthShowing(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().length() > 0 || v.getId() != View.NO_ID || v instanceof EditText;
        return v.getId() != View.NO_ID && idName(v) != null && !idName(v).startsWith("action_bar")
                || v instanceof WebView || v instanceof AdapterView || v instanceof RecyclerView;
    }

    /** What the screen shows now. */
    public String screen() {
        StringBuilder s = new StringBuilder();
        Activity t = top();
        s.append("== ").append(t == null ? "(no activity)" : t.getClass().getSimpleName()).append(" ==\n");
        for (View r : visibleRoots()) {
            String k = kind(r);
            s.append('[').append(k).append("]\n");
            List<View> vs = new ArrayList<>();
            collect(r, vs);
            for (View v : vs) {
                if (v.getParent() instanceof DrawerLayout && isDrawer(v)) s.append("  (drawer open)\n");
                if (worthShowing(v)) s.append("  ").append(describe(v)).append('\n');
            }
        }
        if (t != null) {
            Toolbar bar = first(t.getWindow().getDecorView(), Toolbar.class);
            if (bar != null && bar.getNavigationIcon() != null) s.append("nav button\n");
            if (bar != null && bar.getMenu().size() > 0) {
                s.append("menu:");
                for (int i = 0; i < bar.getMenu().size(); i++) {
                    MenuItem m = bar.getMenu().getItem(i);
                    if (m.isVisible()) s.append(" [").append(m.getTitle()).append(']');
                }
                s.append('\n');
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) s.append(toast != lastToast ? "toast: " : "last toast: ").append(toast).append('\n');
        lastToast = toast;
        for (String o : outside) s.append("outside the app: ").append(o).append('\n');
        outside.clear();
        return s.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> T first(View v, Class<T> cls) {
        if (cls.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = first(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A visible view by its id name (ID#N: the Nth of that id), or else by its text (whole, then part). */
    public View find(String key) {
        List<View> vs = visibleViews();
        if (key.matches(".+#\\d+")) {
            String id = key.substring(0, key.lastIndexOf('#'));
            int n = Integer.parseInt(key.substring(key.lastIndexOf('#') + 1));
            for (View v : vs) if (id.equals(idName(v)) && --n == 0) return v;
        }
        for (View v : vs) if (key.equals(idName(v))) return v;
        for (View v : vs) if (v instanceof TextView && key.equals(((TextView) v).getText().toString().trim())) return v;
        for (View v : vs) if (v instanceof TextView && ((TextView) v).getText().toString().contains(key)) return v;
        throw new IllegalArgumentException("no visible view " + key);
    }

    // ---------------------------------------------------------------- actions

    public void tap(String key) {
        View v = find(key);
        if (!(v instanceof ViewGroup) && !v.isClickable() && !v.hasOnClickListeners() && touch(v)) return;
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                if (c.isClickable() && c.hasOnClickListeners()) { c.performClick(); return; }
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.isClickable() || c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
        }
        v.performClick();
    }

    /** A finger down and up at the view's centre of the view as drawn; whether the view took it. */
    private static boolean touch(View v) {
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        boolean took = v.dispatchTouchEvent(down);
        if (took) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        return took;
    }

    public void type(String id, String text) {
        View v = find(id);
        if (v instanceof SeekBar) {
            seek((SeekBar) v, Integer.parseInt(text.trim()));
            return;
        }
        v.requestFocus();
        ((TextView) v).setText(text);
    }

    /** Drags a seek bar to a value, as a finger would: start, move, release. */
    private static void seek(SeekBar bar, int value) {
        SeekBar.OnSeekBarChangeListener l;
        try {
            l = (SeekBar.OnSeekBarChangeListener) fieldOfType(bar, SeekBar.OnSeekBarChangeListener.class);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (l != null) l.onStartTrackingTouch(bar);
        bar.setProgress(value);
        if (l != null) l.onStopTrackingTouch(bar);
    }

    public void back() {
        for (View r : visibleRoots()) {
            String k = kind(r);
            if (k.equals("popup")) {
                PopupWindow w = (PopupWindow) outer(r);
                if (w != null) { w.dismiss(); return; }
            }
            if (k.equals("dialog")) {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) { d.onBackPressed(); return; }
            }
            if (k.equals("activity")) {
                DrawerLayout drawer = first(r, DrawerLayout.class);
                if (drawer != null && (drawer.isDrawerOpen(GravityCompat.START) || drawer.isDrawerOpen(GravityCompat.END))) {
                    drawer.closeDrawers();
                    return;
                }
            }
        }
        Activity t = top();
        t.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        t.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /** Taps the top toolbar's navigation button (drawer or up). */
    public void nav() {
        Toolbar bar = first(top().getWindow().getDecorView(), Toolbar.class);
        for (int i = 0; bar != null && i < bar.getChildCount(); i++) {
            View c = bar.getChildAt(i);
            if (c instanceof ImageButton && ((ImageButton) c).getDrawable() == bar.getNavigationIcon()) { c.performClick(); return; }
        }
        throw new IllegalArgumentException("no navigation button");
    }

    private static Object outer(View popupDecor) {
        for (Field f : popupDecor.getClass().getDeclaredFields()) {
            if (f.getName().startsWith("this$")) {
                try { f.setAccessible(true); return f.get(popupDecor); } catch (Exception e) { return null; }
            }
        }
        return null;
    }

    public void menu(String key) {
        Activity t = top();
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        Toolbar bar = first(t.getWindow().getDecorView(), Toolbar.class);
        Menu m = bar != null ? bar.getMenu() : shadowOf(t).getOptionsMenu();
        if (m != null) {
            for (int i = 0; i < m.size(); i++) {
                MenuItem it = m.getItem(i);
                if (it.getItemId() == id || key.contentEquals(String.valueOf(it.getTitle()))) {
                    if (!m.performIdentifierAction(it.getItemId(), 0)) t.onOptionsItemSelected(it);
                    return;
                }
            }
        }
        if (id == 0) throw new IllegalArgumentException("no menu item " + key);
        shadowOf(t).clickMenuItem(id);
    }

    /** A pager turns a page; on any other view a finger flings across it (left: towards the next). */
    public void swipe(String id, boolean toNext) {
        View v = find(id);
        if (v instanceof ViewPager) {
            ViewPager pager = (ViewPager) v;
            pager.setCurrentItem(pager.getCurrentItem() + (toNext ? 1 : -1));
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float y = at[1] + v.getHeight() / 2f, from = at[0] + v.getWidth() * (toNext ? 0.8f : 0.2f), to = at[0] + v.getWidth() * (toNext ? 0.2f : 0.8f);
        long t = SystemClock.uptimeMillis();
        Activity a = top();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i < 5; i++) a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** The keyboard's action key (search, done, ...) pressed in the field ID (action: enter ID). */
    public void enter(String id) {
        TextView v = (TextView) find(id);
        int action = v.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        v.onEditorAction(action == EditorInfo.IME_NULL ? EditorInfo.IME_ACTION_DONE : action);
    }

    public void pull(String id) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) find(id);
        Object listener = fieldOfType(layout, SwipeRefreshLayout.OnRefreshListener.class);
        layout.setRefreshing(true);
        if (listener != null) ((SwipeRefreshLayout.OnRefreshListener) listener).onRefresh();
    }

    /** Scrolls a list to its last row, as a user's fling would, so that it loads its next page. */
    @SuppressWarnings("unchecked")
    public void scroll(String id) throws Exception {
        View v = find(id);
        if (!(v instanceof AbsListView || v instanceof RecyclerView || v instanceof ScrollView)) v = first(v, AbsListView.class);
        if (v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            int n = list.getAdapter().getCount();
            list.setSelection(n - 1);
            shadowOf(Looper.getMainLooper()).idle();
            AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) fieldOfType(list, AbsListView.OnScrollListener.class);
            if (l != null) {
                l.onScroll(list, Math.max(0, n - list.getChildCount()), list.getChildCount(), n);
                l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }
        } else if (v instanceof ScrollView) {
            v.scrollTo(0, ((ScrollView) v).getChildAt(0).getHeight());
        } else {
            RecyclerView rv = (RecyclerView) v;
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            List<RecyclerView.OnScrollListener> ls = new ArrayList<>();
            Object one = fieldOfType(rv, RecyclerView.OnScrollListener.class);
            if (one != null) ls.add((RecyclerView.OnScrollListener) one);
            Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
            f.setAccessible(true);
            if (f.get(rv) != null) ls.addAll((Collection<RecyclerView.OnScrollListener>) f.get(rv));
            for (RecyclerView.OnScrollListener l : ls) {
                l.onScrolled(rv, 0, 50);
                l.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
            }
        }
    }

    private static Object fieldOfType(Object o, Class<?> type) throws IllegalAccessException {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (type.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    if (f.get(o) != null) return f.get(o);
                }
            }
        }
        return null;
    }

    /** A page of the visible web view navigates to URL, as a link or a script on it would. */
    public void go(String url) {
        WebView web = first(top().getWindow().getDecorView(), WebView.class);
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (client != null && client.shouldOverrideUrlLoading(web, url)) return;
        web.loadUrl(url);
        if (client != null) {
            client.onPageStarted(web, url, null);
            client.onPageFinished(web, url);
        }
    }

    /**
     * The camera is a device: its stand-in here hands the open camera's preview callback one frame
     * that shows CODE as a barcode drawn with zxing's writer, for the app's own decoder to read.
     */
    public void scan(String code) throws Exception {
        Camera camera = findCamera(top(), new IdentityHashMap<>(), 0);
        if (camera == null) throw new IllegalStateException("no open camera on " + top().getClass().getSimpleName());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The sensor is landscape (w x h) and the screen portrait: the code is drawn upright on the
        // portrait view (pw x ph) and stored turned, as the sensor would see a code held before it.
        int w = size.width, h = size.height, pw = h, ph = w;
        boolean qr = !code.matches("[0-9A-Za-z\\-]{1,40}");
        BitMatrix m = new MultiFormatWriter().encode(code, qr ? BarcodeFormat.QR_CODE : BarcodeFormat.CODE_128, pw * 3 / 5, qr ? pw * 3 / 5 : ph / 6);
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xEB);
        java.util.Arrays.fill(frame, w * h, frame.length, (byte) 128);
        int ox = (pw - m.getWidth()) / 2, oy = (ph - m.getHeight()) / 2;
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                if (m.get(x, y)) frame[(h - 1 - ox - x) * w + oy + y] = 16;
        String before = sight();
        shadowOf(camera).invokePreviewCallback(frame);
        // the app decodes on a thread of its own: wait (3 s at most) until it shows what it read
        for (int i = 0; i < 30 && sight().equals(before); i++) pump(100);
    }

    /** What tells a change on the screen: the top activity, its windows, the last toast, the world outside. */
    private String sight() {
        return top() + "|" + roots().size() + "|" + ShadowToast.getLatestToast() + "|" + outside.size();
    }

    private final Map<SurfaceHolder.Callback, Boolean> surfaced = new IdentityHashMap<>();

    /** As the window system does, a shown SurfaceView gets its surface: its callbacks hear it created and sized. */
    private void giveSurfaces(View v) {
        if (v instanceof SurfaceView && v.isShown()) {
            SurfaceHolder h = ((SurfaceView) v).getHolder();
            for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                if (surfaced.put(cb, true) != null) continue;
                cb.surfaceCreated(h);
                cb.surfaceChanged(h, PixelFormat.OPAQUE, v.getWidth(), v.getHeight());
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) giveSurfaces(((ViewGroup) v).getChildAt(i));
    }

    private static Camera findCamera(Object o, Map<Object, Boolean> seen, int depth) throws IllegalAccessException {
        if (o == null || depth > 3 || seen.containsKey(o)) return null;
        seen.put(o, true);
        if (o instanceof Camera) return (Camera) o;
        for (Class<?> c = o.getClass(); c != null && !c.getName().startsWith("android.") && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType().isPrimitive()) continue;
                f.setAccessible(true);
                Camera cam = findCamera(f.get(o), seen, depth + 1);
                if (cam != null) return cam;
            }
        }
        return null;
    }

    /** A picture of the screen (the top activity's window, then any dialog or popup over it). */
    public void shot(String file) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        for (View r : roots()) {
            if (!kind(r).equals("dialog") && !kind(r).equals("popup")) continue;
            int[] at = new int[2];
            r.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            r.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
