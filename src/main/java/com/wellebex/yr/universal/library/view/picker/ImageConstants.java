/*
 * Defines the bundle keys and event codes that the picker screens use, the selection limits, and a
 * static picker mode that is shared by every screen.
 */
package com.wellebex.yr.universal.library.view.picker;

public class ImageConstants {
    public static final String KEY_BUNDLE_ALBUM_PATH = "KEY_BUNDLE_ALBUM_PATH";
    public static final String KEY_BUNDLE_SELECT_IMAGE_PATH = "KEY_BUNDLE_SELECT_IMAGE_PATH";
    public static final String KEY_BUNDLE_ALBUM_NAME = "KEY_BUNDLE_ALBUM_NAME";
    public static final String KEY_BUNDLE_RESULT_IMAGE_PATH = "KEY_BUNDLE_RESULT_IMAGE_PATH";
    public static final String MODE = "MODE";
    public static final String CHOOSE_INDEX = "choose_index";
    public static final String KEY_BUNDLE_MULTI_MAX = "KEY_BUNDLE_MULTI_MAX";
    public static final String KEY_BUNDLE_PREVIEW = "KEY_BUNDLE_PREVIEW";

    public enum PICKER_MODE {
        SINGLE, MULTI;

        /**
         * Static alias for SINGLE. It is safe to refer to here because enum constants are
         * initialised before the enum's other static fields.
         */
        public static PICKER_MODE PICKER_SINGLE = SINGLE;

        public static PICKER_MODE getDefaultMode() {
            return PICKER_SINGLE;
        }
    }

    /**
     * Process-wide and mutable: ImagePickerDetailActivity overwrites it from its intent, and every
     * reader sees the last value written.
     */
    public static PICKER_MODE mode = PICKER_MODE.getDefaultMode();

    /**
     * Default selection caps: 1 in single mode and 9 in multi mode, used when no explicit
     * KEY_BUNDLE_MULTI_MAX is passed.
     */
    public static final int KEY_MULTI_MIN = 1;
    public static final int KEY_MULTI_MAX = 9;

    /**
     * Event codes carried in EventCenter on the EventBus. The detail screen finishes on 1000 and
     * takes the preview's image list on 1001 and its selection on 1002.
     */
    public static final int KEY_EVENT_FINISH = 1000;
    public static final int KEY_EVENT_RESULT_DATA = 1001;
    /**
     * The detail screen also posts this code on submit in multi mode, carrying its whole
     * selection.
     */
    public static final int KEY_EVENT_MULTI_RESULT = 1002;
    /**
     * Posted on submit in single mode, carrying the chosen image's path as a String.
     */
    public static final int KEY_EVENT_SINGLE_RESULT = 1003;

}
