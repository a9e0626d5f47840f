/*
 * The library example: puts to work, as a program using them would, the UI library's controls
 * that the app itself does not use (the image picker, GestureLockView, the load-more lists,
 * HSGallery, HSCircularProgressBar, HSPassedwordEditText, HSLabelTextView, ClickableTextView,
 * SpannableStringBuilderUtils) and GridSipEditText over the security-keyboard stand-in, under
 * Robolectric as the start command runs the app, and prints what each gives back. The phone's
 * photo album is Robolectric's media store, given a few small images made here. Not part of the
 * app; the library tests use its parts.
 */
package com.wellebex.flyfish.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.adapter.HolderAdapter;
import com.wellebex.yr.universal.library.adapter.HolderRecyclerViewAdapter;
import com.wellebex.yr.universal.library.adapter.ViewCreator;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.utils.SpannableStringBuilderUtils;
import com.wellebex.yr.universal.library.view.gallery.HSGallery;
import com.wellebex.yr.universal.library.view.gallery.HSGalleryPagerAdapter;
import com.wellebex.yr.universal.library.view.picker.ImageConstants;
import com.wellebex.yr.universal.library.view.picker.ImageItem;
import com.wellebex.yr.universal.library.view.picker.ImagePickerDetailActivity;
import com.wellebex.yr.universal.library.view.picker.ImagePickerListActivity;
import com.wellebex.yr.universal.library.widget.ClickableTextView;
import com.wellebex.yr.universal.library.widget.GestureLockView;
import com.wellebex.yr.universal.library.widget.HSCircularProgressBar;
import com.wellebex.yr.universal.library.widget.HSLabelTextView;
import com.wellebex.yr.universal.library.widget.HSLoadMoreListView;
import com.wellebex.yr.universal.library.widget.HSLoadMoreRecyclerView;
import com.wellebex.yr.universal.library.widget.HSPassedwordEditText;
import com.wellebex.yr.universal.library.widget.HSPickerImageView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/**
 * Four sections (picker, gestureLock, lists, controls) each start a fresh log, drive library
 * screens and controls through the phone (open, find, act, top, pump), and return the log as text.
 * Session runs them in that order in one Robolectric application, so the media store, the default
 * EventBus and the clock are shared between them.
 */
public class LibraryExample {

    public static void main(String[] args) {
        // The property is set before JUnitCore starts the Robolectric runner, which reads it when
        // it loads the Android classes; the exit code is 0 only when every test passed.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode gives real Bitmap and Canvas drawing, which putImage needs to write PNG
     * files and drawn needs to paint views into a bitmap.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            LibraryExample example = new LibraryExample(new Start());
            System.out.println(example.picker());
            System.out.println(example.gestureLock());
            System.out.println(example.lists());
            System.out.println(example.controls());
        }
    }

    private final Start phone;
    /**
     * Replaced at the start of each section; say() always writes to the current one, so a listener
     * that fires after its section has returned writes into the next section's log.
     */
    private StringBuilder log;

    public LibraryExample(Start phone) {
        this.phone = phone;
    }

    private void say(Object line) {
        log.append(line).append('\n');
    }

    /** What the picker posts on the event bus, as its caller receives it. */
    public static class Caller {
        final List<EventCenter> events = new ArrayList<>();

        /**
         * EventBus 2 finds subscriber methods by the public name onEvent, so renaming this method
         * stops the picker's events from arriving.
         */
        public void onEvent(EventCenter event) {
            events.add(event);
        }
    }

    // ------------------------------------------------------------------ 1. the image picker

    public String picker() throws Exception {
        log = new StringBuilder("== image picker\n");
        // The two DCIM images share one folder, and so one bucket id, while the Pictures image
        // forms a second album.
        putImage("DCIM/", "red", Color.RED);
        putImage("DCIM/", "green", Color.GREEN);
        putImage("Pictures/", "blue", Color.BLUE);
        Caller caller = new Caller();
        // Registered before the picker opens so that what it posts on submit is collected; it is
        // unregistered at 437, before the events are printed.
        EventBus.getDefault().register(caller);

        phone.open(new Intent(RuntimeEnvironment.getApplication(), ImagePickerListActivity.class));
        // The album list may only have rows after time has passed, so until() pumps the clock
        // until the list has rows, for at most 5 s.
        until(() -> ((AdapterView<?>) phone.find("lv_image_picker")).getCount() > 0);
        say("albums: " + rows((AdapterView<?>) phone.find("lv_image_picker")));
        // The action names the DCIM album, which holds the red and green images put in at 401 and
        // 402.
        phone.act("tap DCIM(2)");
        say("album " + text("tv_picker_title") + ": " + names(grid()));
        // A tap on the body of the second cell, not on its tick, so this opens the preview; the
        // submit button's text and enabled state are read there before anything is ticked.
        cell(1, false);
        say("preview " + text("tv_picker_title") + ", submit " + text("btn_display_submit") + " enabled " + phone.find("btn_display_submit").isEnabled());
        phone.act("tap iv_picker_multiselected");
        say("ticked: submit " + text("btn_display_submit"));
        phone.act("tap btn_display_submit");
        // phone.top() giving null is read as no picker screen being left open.
        say("after submit: " + (phone.top() == null ? "picker closed" : phone.top()));

        // The second pass opens the grid directly in multiple-choice mode with a maximum of 2, so
        // the third tick at 426 asks for one image more than allowed.
        phone.open(new Intent(RuntimeEnvironment.getApplication(), ImagePickerDetailActivity.class)
                .putExtra(ImageConstants.MODE, ImageConstants.PICKER_MODE.MULTI)
                .putExtra(ImageConstants.KEY_BUNDLE_MULTI_MAX, 2));
        until(() -> grid().getCount() > 0);
        say("multiple choice, at most 2, " + text("tv_picker_title") + ": " + names(grid()));
        cell(0, true);
        cell(2, true);
        cell(1, true);
        // The labels assume grid positions 0, 2 and 1 hold red, blue and green; the latest toast
        // is read to see what the picker said about the third tick.
        say("ticked red, blue, then green: toast " + ShadowToast.getTextOfLatestToast() + ", submit " + text("btn_picker_submit"));
        // getChildAt(0) is the first visible cell, which is position 0 only while the grid is not
        // scrolled.
        HSPickerImageView chosen = (HSPickerImageView) grid().getChildAt(0).findViewById(R.id.iv_image);
        chosen.setBorderSeleteColor(Color.MAGENTA);
        say("chosen cell, border colour set to magenta: selected " + chosen.isSelected() + ", draws " + drawn(chosen));
        phone.act("tap tv_picker_preview");
        say("preview of the choice " + text("tv_picker_title"));
        phone.act("back");
        say("back on the grid: " + names(grid()) + ", submit " + text("btn_picker_submit"));
        phone.act("tap btn_picker_submit");
        say("after submit: " + (phone.top() == null ? "picker closed" : phone.top()));
        EventBus.getDefault().unregister(caller);
        for (EventCenter e : caller.events) {
            Object data = e.getData();
            // An event's data is shown as a list of image names, as one name, or not at all when
            // it is null.
            say("posted " + e.getEventCode() + (data instanceof List ? " " + names((List<?>) data) : data != null ? " " + name(data) : ""));
        }
        return log.toString();
    }

    /** A picture the phone's camera or a screenshot would have left in the media store. */
    private static void putImage(String folder, String title, int color) throws Exception {
        // The provider chooses the file's path from the inserted row, so the row is inserted
        // first, its DATA column is read back, and the PNG is written to that path, creating the
        // missing folders.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, title + ".png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        // Robolectric's media store leaves the album id empty; Android derives it from the folder.
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, folder.hashCode());
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        c.moveToFirst();
        File file = new File(c.getString(0));
        c.close();
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; each image is a 16x16 square
            // of one colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private GridView grid() {
        return (GridView) phone.find("gv_image_picker");
    }

    /** A tap on a grid cell: on its tick (choose) or elsewhere (preview). */
    private void cell(int position, boolean tick) {
        GridView grid = grid();
        // getChildAt counts only visible children, hence the subtraction: position 2 with first
        // visible position 0 is child 2. A cell that is off screen gives null, so the position
        // must be visible.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        if (tick) {
            cell.findViewById(R.id.iv_multiselected).performClick();
        } else {
            // performItemClick calls the grid's item click listener as a tap on the cell body
            // would.
            grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        }
        // Lets 200 ms pass so that what the tap posted, such as opening a screen or updating a
        // counter, runs before the next read.
        phone.pump(200);
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    private static String rows(AdapterView<?> list) {
        List<CharSequence> out = new ArrayList<>();
        // Reads only the rows that have views, each through its tv_title text.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText());
        return out.toString();
    }

    private static String names(GridView grid) {
        List<Object> items = new ArrayList<>();
        // Goes through the adapter, so it lists every item, not only the cells on screen.
        for (int i = 0; i < grid.getCount(); i++) items.add(grid.getItemAtPosition(i));
        return names(items);
    }

    private static String names(List<?> items) {
        List<String> out = new ArrayList<>();
        // Chosen ImageItems get " (chosen)" after their name, so the printed lists show the
        // selection.
        for (Object item : items) out.add(name(item) + (item instanceof ImageItem && ((ImageItem) item).isSelect() ? " (chosen)" : ""));
        return out.toString();
    }

    /** An image by its file's title (the media store adds a number to the file name). */
    private static String name(Object item) {
        String path = item instanceof ImageItem ? ((ImageItem) item).getImagePath() : String.valueOf(item);
        // Drops everything from the first hyphen: a file named red-3.png gives red, while a name
        // with no hyphen is kept whole, extension included.
        return new File(path).getName().replaceAll("-.*$", "");
    }

    // ------------------------------------------------------------------ 2. GestureLockView

    public String gestureLock() throws Exception {
        log = new StringBuilder("== gesture lock, setting a pattern of at least 4 points\n");
        // The attributes ask for setting mode with at least 4 points; the listeners write into
        // this section's log while the patterns are drawn.
        GestureLockView lock = new GestureLockView(host(), attrs(R.attr.lockType, "setting", R.attr.minPwd, "4"));
        lock.setOnResetListener(() -> say("  first pattern recorded"));
        lock.setOnCompleteListener(new GestureLockView.OnCompleteListener() {
            @Override
            public void onComplete(String key) {
                say("  pattern set: " + key);
            }

            @Override
            public void onError() {
                say("  too many tries");
            }
        });
        show(lock);
        say("shows " + drawn(lock));
        // The first pattern has 3 points, below the minimum of 4; the second and fourth are the
        // same 4-point pattern and the third differs, so both a mismatch and a match follow the
        // first valid one.
        for (int[] pattern : new int[][]{{0, 1, 2}, {0, 1, 2, 5}, {0, 3, 6, 7}, {0, 1, 2, 5}}) {
            draw(lock, pattern);
            say("drew " + Arrays.toString(pattern) + ": shows " + drawn(lock));
            // 700 ms pass between patterns so that any delayed work the view posted after a
            // pattern runs before the next finger starts.
            phone.pump(700);
        }
        return log.toString();
    }

    /** A finger drawing through the given points of the 3x3 grid (0 top left, 8 bottom right). */
    private void draw(GestureLockView lock, int... points) throws Exception {
        // The circle centres live in the private field circles, read by reflection so each touch
        // lands on the centre of its point; renaming that field makes getDeclaredField throw
        // NoSuchFieldException.
        Field f = GestureLockView.class.getDeclaredField("circles");
        f.setAccessible(true);
        GestureLockView.Circle[] circles = (GestureLockView.Circle[]) f.get(lock);
        long t = SystemClock.uptimeMillis();
        GestureLockView.Circle c = null;
        for (int i = 0; i < points.length; i++) {
            c = circles[points[i]];
            // The first point is a DOWN, the rest are MOVEs through each centre, all with the same
            // down and event time t; an empty point list leaves c null, so at least one point is
            // needed.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, c.getOx(), c.getOy(), 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, c.getOx(), c.getOy(), 0));
        phone.pump(100);
    }

    // ------------------------------------------------------------------ 3. the load-more lists

    public String lists() throws Exception {
        log = new StringBuilder("== load-more lists, 20 rows a page, 3 pages\n");
        HSLoadMoreRecyclerView recycler = new HSLoadMoreRecyclerView(host(),
                attrs(R.attr.lmLayoutManager, "linear", R.attr.lmDivider, "@color/line", R.attr.lmDividerHeight, "2dp"));
        HolderRecyclerViewAdapter<String> rows = new HolderRecyclerViewAdapter<>(android.R.layout.simple_list_item_1,
                (holder, position, item) -> ((TextView) holder.itemView).setText(item));
        rows.addItems(page(1));
        recycler.setAdapter(rows);
        recycler.setOnLoadMoreListener(() -> {
            // The next page is worked out from the rows held: 20 rows ask for page 2, 40 for page
            // 3, after which loading is turned off at 60 rows.
            int next = rows.getItemCount() / 20 + 1;
            say("  recycler asks for page " + next);
            rows.addItems(page(next));
            recycler.onLoadMoreComplete();
            if (next == 3) recycler.setLoadMoreEnabled(false);
        });
        show(recycler);
        Rect divider = new Rect();
        // Asks the first item decoration for the offsets of the first row; its bottom offset is
        // taken as the divider's thickness in pixels.
        recycler.getItemDecorationAt(0).getItemOffsets(divider, recycler.getChildAt(0), recycler, null);
        say("recycler: " + rows.getItemCount() + " rows, " + divider.bottom + " px divider under each");
        // Four passes, two more than the two loads needed, so the last passes reach the end with
        // loading turned off; each pass aims at the current last position, which moves as pages
        // are added.
        for (int i = 0; i < 4; i++) {
            recycler.smoothScrollToPosition(recycler.getAdapter().getItemCount() - 1);
            phone.pump(300);
        }
        // The last position of recycler.getAdapter() is taken as the footer, while
        // rows.getItemCount() - 1 gives the last data row, so the recycler's adapter holds one
        // item more than rows does.
        View footer = recycler.getLayoutManager().findViewByPosition(recycler.getAdapter().getItemCount() - 1);
        say("recycler: " + rows.getItemCount() + " rows, last row " + ((TextView) recycler.getLayoutManager().findViewByPosition(rows.getItemCount() - 1)).getText()
                + ", footer shows " + shown(footer.findViewById(R.id.common_load_more_footer_msg)));

        HSLoadMoreListView list = new HSLoadMoreListView(host());
        List<String> items = new ArrayList<>(page(1));
        // The adapter is given the same list that the load-more listener adds to, and update() is
        // called after each page so it refreshes from it.
        HolderAdapter<String> adapter = new HolderAdapter<>(list.getContext(), textRows(), items);
        list.setAdapter(adapter);
        list.setOnLoadMoreListener(() -> {
            int next = items.size() / 20 + 1;
            say("  list asks for page " + next);
            items.addAll(page(next));
            adapter.update(items);
            list.onLoadMoreComplete();
            if (next == 3) list.setLoadMoreEnabled(false);
        });
        show(list);
        for (int i = 0; i < 4; i++) {
            list.smoothScrollToPosition(list.getCount() - 1);
            phone.pump(300);
        }
        say("list: " + adapter.getCount() + " rows, last row " + adapter.getItem(adapter.getCount() - 1)
                + ", footer shows " + shown(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.common_load_more_footer_msg)));
        return log.toString();
    }

    private static ViewCreator<String> textRows() {
        // android.R.layout.simple_list_item_1 has a TextView as its root, which is why each row's
        // view is cast straight to TextView.
        return new ViewCreatorHelper<String>(android.R.layout.simple_list_item_1, (view, position, item) -> ((TextView) view).setText(item)).viewCreator();
    }

    private static List<String> page(int n) {
        List<String> out = new ArrayList<>();
        // Page n holds rows (n - 1) * 20 + 1 to n * 20, so page 3 is row 41 to row 60.
        for (int i = 1; i <= 20; i++) out.add("row " + ((n - 1) * 20 + i));
        return out;
    }

    // ------------------------------------------------------------------ 4. the other controls

    public String controls() throws Exception {
        log = new StringBuilder("== controls\n");
        HSGallery gallery = new HSGallery(host());
        HSGalleryPagerAdapter<String> pages = new HSGalleryPagerAdapter<>(gallery.getContext(), textRows(), Arrays.asList("A", "B", "C", "D"));
        gallery.setAdapter(pages);
        show(gallery);
        say("gallery: " + galleryPages(gallery, pages));
        // Each step moves one page on from the current one and pumps 300 ms so that the page
        // change can finish before the scales are read.
        for (int i = 0; i < 2; i++) {
            gallery.setCurrentItem(gallery.getCurrentItem() + 1);
            phone.pump(300);
        }
        say("gallery, moved on twice: " + galleryPages(gallery, pages));

        HSCircularProgressBar progress = new HSCircularProgressBar(host(), attrs(R.attr.progressColor, "#4CAF50"));
        show(progress);
        // 0.42f is read back with getProgress and the drawing is recorded, so both the stored
        // value and what is painted show.
        progress.setProgress(0.42f);
        say("circular progress " + progress.getProgress() + ": draws " + drawn(progress));

        HSPassedwordEditText password = new HSPassedwordEditText(host(), attrs(R.attr.pwdHint, "密码", R.attr.pwdMaxLength, "8"));
        show(password);
        // Eleven characters against a pwdMaxLength of 8, so the printed text shows whether the
        // control cuts the input.
        password.setText("abc12345678");
        say("password, hint " + password.getHSEditText().getHint() + ": text " + password.getText() + ", shows " + shown(password.getHSEditText()));
        // The second child is taken as the eye toggle; each tap is followed by shown(), which
        // applies the edit text's transformation, so a masked password prints as its mask and an
        // unmasked one as plain text.
        View eye = password.getChildAt(1);
        eye.performClick();
        say("eye tapped: shows " + shown(password.getHSEditText()));
        eye.performClick();
        say("eye tapped again: shows " + shown(password.getHSEditText()));

        HSLabelTextView label = new HSLabelTextView(host(), attrs(R.attr.labelBorderColor, "#FF5722", R.attr.labelBorderWidth, "3px", R.attr.labelCornerRadius, "6px"));
        label.setText("新品");
        GradientDrawable border = (GradientDrawable) label.getBackground();
        // The stroke colour and width come from Robolectric's shadow of the GradientDrawable; %08X
        // prints the colour as ARGB, so #FF5722 with full alpha prints #FFFF5722.
        say(String.format("label %s: border #%08X %d px, corners %.0f px", label.getText(), shadowOf(border).getStrokeColor(), shadowOf(border).getStrokeWidth(), border.getCornerRadius()));

        ClickableTextView link = new ClickableTextView(host(), attrs(R.attr.normalTextColor, "#2196F3", R.attr.pressedTextColor, "#FF5722"));
        String normal = String.format("#%08X", link.getCurrentTextColor());
        link.setPressed(true);
        String pressed = String.format("#%08X", link.getCurrentTextColor());
        // The pressed state is cleared before disabling, so the third colour is that of a control
        // that is disabled but not pressed.
        link.setPressed(false);
        link.setEnabled(false);
        say("clickable text: " + normal + ", pressed " + pressed + String.format(", disabled #%08X", link.getCurrentTextColor()));

        say("spans of 共12元 on 12: " + spans(SpannableStringBuilderUtils.colorSpan("共12元", "12", Color.RED)));
        // Each span is printed with the part of the text it covers, so these show whether the
        // colour, size and bold land on 99.00 only.
        say("spans of 合计99.00元 on 99.00: " + spans(SpannableStringBuilderUtils.sizeAndColorSpan("合计99.00元", "99.00", 20, Color.RED, true)));

        GridSipEditText grid = new GridSipEditText(host(), null);
        grid.setMatchRegex("[0-9]{6}");
        grid.setSipDelegator(new GridSipEditTextDelegator() {
            @Override
            public void onInputComplete(GridSipEditText g) {
                say("  grid: input complete, matches " + g.isFixed2MatchRegex());
            }

            @Override
            public void beforeKeyboardShow(GridSipEditText g, int keyboardType) {
                say("  grid: keyboard shows");
            }

            @Override
            public void afterKeyboardHidden(GridSipEditText g, int keyboardType) {
                say("  grid: keyboard hidden");
            }

            @Override
            public void afterClickDown(GridSipEditText g) {
                say("  grid: done key");
            }
        });
        show(grid);
        // cells() lists EditTexts depth first in layout order, so index 5 is the sixth cell; the
        // grid must have at least six.
        View lastCell = cells(grid).get(5);
        long t = SystemClock.uptimeMillis();
        lastCell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Typing goes through the input connection of the edit text behind the cells, as the
        // keyboard would send it, rather than into the cells themselves.
        InputConnection keys = grid.getSipEditText().onCreateInputConnection(new EditorInfo());
        keys.commitText("1234", 1);
        say("grid, typed 1234: " + cellTexts(grid));
        grid.openEyes(true);
        say("grid, eyes open: " + cellTexts(grid));
        // The keys sent amount to 1234, then 5 removed by deleting one character before the
        // cursor, then 567: seven digits for a six-digit pattern, so the output shows how the grid
        // treats the extra digit.
        keys.commitText("5", 1);
        keys.deleteSurroundingText(1, 0);
        keys.commitText("567", 1);
        say("grid, typed 5, deleted it, typed 567: " + cellTexts(grid) + ", matches [0-9]{6} " + grid.isFixed2MatchRegex());
        // Sends the done action as the keyboard's done key would; any delegate callback it causes
        // is logged through say().
        keys.performEditorAction(EditorInfo.IME_ACTION_DONE);
        return log.toString();
    }

    private static String galleryPages(HSGallery gallery, HSGalleryPagerAdapter<String> pages) {
        // Pages are numbered from 1; getLiveView gives null for a page with no view yet, and such
        // pages are left out of the scale list.
        StringBuilder s = new StringBuilder("page ").append(gallery.getCurrentItem() + 1).append('/').append(pages.getCount()).append(", scale");
        for (int i = 0; i < pages.getCount(); i++) {
            View v = pages.getLiveView(i);
            if (v != null) s.append(String.format(" %s %.2f", ((TextView) v).getText(), v.getScaleX()));
        }
        return s.toString();
    }

    private static String spans(SpannableStringBuilder text) {
        List<String> out = new ArrayList<>();
        // Asking for Object.class returns spans of every type; types other than colour, absolute
        // size and style print by their class name.
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            String what = span instanceof ForegroundColorSpan ? String.format("colour #%08X", ((ForegroundColorSpan) span).getForegroundColor())
                    : span instanceof AbsoluteSizeSpan ? "size " + ((AbsoluteSizeSpan) span).getSize() + "dp"
                    : span instanceof StyleSpan ? "bold" : span.getClass().getSimpleName();
            out.add(what + " on " + text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)));
        }
        return out.toString();
    }

    private static List<EditText> cells(ViewGroup group) {
        List<EditText> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof EditText) out.add((EditText) v);
            else if (v instanceof ViewGroup) out.addAll(cells((ViewGroup) v));
        }
        return out;
    }

    private static String cellTexts(GridSipEditText grid) {
        StringBuilder s = new StringBuilder("|");
        // An empty cell prints as a space, so the bars keep one slot per cell, such as |1|2| | | |
        // | after two digits in six cells.
        for (EditText cell : cells(grid)) s.append(cell.getText().length() == 0 ? " " : cell.getText()).append('|');
        return s.toString();
    }

    // ------------------------------------------------------------------ the phone's part

    /** Lets time pass until the condition holds (at most 5 s), as the phone's user waits. */
    private void until(BooleanSupplier condition) {
        // The condition is checked before each 100 ms step, so at most 50 steps, 5 s, pass; if it
        // never holds the loop just ends, with no error.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) phone.pump(100);
    }

    /** A screen to show a control on. */
    private Activity host() {
        // Each call builds a new Activity and takes it through setup(), so every control gets its
        // own resumed screen.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(View view) {
        ((Activity) view.getContext()).setContentView(view);
        phone.pump(100);
    }

    /** An attribute set as a layout file would give it: attribute id, value, ... */
    private static AttributeSet attrs(Object... pairs) {
        AttributeSetBuilder b = Robolectric.buildAttributeSet();
        // The arguments must alternate an Integer attribute id and its String value; an odd count
        // runs past the end of the array.
        for (int i = 0; i < pairs.length; i += 2) b.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        return b.build();
    }

    /** What a text view shows now. */
    private static String shown(View view) {
        TextView t = (TextView) view;
        // Applies the text view's transformation method, when it has one, to show what is on
        // screen rather than the stored text; a view that is not VISIBLE prints as nothing.
        CharSequence s = t.getTransformationMethod() == null ? t.getText() : t.getTransformationMethod().getTransformation(t.getText(), t);
        return view.getVisibility() == View.VISIBLE ? "\"" + s + "\"" : "nothing";
    }

    /** The texts and rectangles a view draws, as the screen would show them. */
    private static List<String> drawn(View view) {
        List<String> out = new ArrayList<>();
        // Bitmap.createBitmap rejects a width or height of 0, so a view that was never laid out is
        // drawn onto a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // Only drawText with a String and drawRect with four floats are recorded; anything drawn
        // through other Canvas methods is painted but left out of the list.
        view.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
                super.drawText(text, x, y, paint);
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                out.add(String.format("rect #%08X", paint.getColor()));
                super.drawRect(left, top, right, bottom, paint);
            }
        });
        return out;
    }
}
