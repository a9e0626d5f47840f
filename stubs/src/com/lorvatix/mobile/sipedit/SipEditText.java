package com.lorvatix.mobile.sipedit;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipkeyboard.SipKeyBoard;
import com.lorvatix.mobile.sipkeyboard.SipResult;

/**
 * Stand-in for the lorvatix security keyboard SDK's SipEditText. The system soft keyboard takes
 * the place of the SDK's keyboard. A plain field keeps what was typed as its text, masked on
 * screen until openEyes(true). In grid mode (GridSipEditText) the typed characters are kept here
 * and each key goes to the GridSipEditStub, which fills the cells.
 */
public class SipEditText extends EditText {

    /** Grid mode callbacks; the insert and delete calls return whether the grid took the key. */
    public interface GridSipEditStub {
        boolean onGridToInsert(String text);

        boolean onDeleteChar();

        void onOpenEyes(String text);
    }

    private static final String MASK = "\u25CF";

    private SipEditTextDelegator delegator;
    private GridSipEditStub gridSipEditStub;
    private boolean gridView;
    private boolean eyesOpen;
    private boolean keyBoardShowing;
    /** What was typed in grid mode; a plain field keeps it as its text. */
    private final StringBuilder gridInput = new StringBuilder();
    private int sipKeyBoardType;
    private int minLength;
    private int maxLength = Integer.MAX_VALUE;
    private String inputRegex;
    private String matchRegex;

    public SipEditText(Context context) {
        this(context, null);
    }

    public SipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Typing into a plain field keeps to the length cap and the per-character regex. In grid
        // mode the grid writes the characters it shows itself.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (gridView) {
                    return null;
                }
                int room = maxLength - (dest.length() - (dend - dstart));
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end && kept.length() < room; i++) {
                    if (accepts(source.charAt(i))) {
                        kept.append(source.charAt(i));
                    }
                }
                return kept.length() == end - start ? null : kept;
            }
        }});
    }

    public void setSipDelegator(SipEditTextDelegator delegator) {
        this.delegator = delegator;
    }

    public void setGridView(boolean gridView) {
        this.gridView = gridView;
    }

    public void setGridSipEditStub(GridSipEditStub gridSipEditStub) {
        this.gridSipEditStub = gridSipEditStub;
    }

    /** An ordinal of SipKeyBoard.SIPKeyboardType; the number keyboard asks for a digit pad. */
    public void setSipKeyBoardType(int sipKeyBoardType) {
        this.sipKeyBoardType = sipKeyBoardType;
    }

    public void setPasswordMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setPasswordMinLength(int minLength) {
        this.minLength = minLength;
    }

    /** Each typed character must match it; others are refused. */
    public void setInputRegex(String inputRegex) {
        this.inputRegex = inputRegex;
    }

    /** The whole input must match it for isFixed2MatchRegex. */
    public void setMatchRegex(String matchRegex) {
        this.matchRegex = matchRegex;
    }

    // The system keyboard has no key animation, click sound or shuffled digits, and the stand-in
    // has no cipher; these settings are accepted and change nothing. The system password mask
    // decides whether the last character shows, and the keyboard hides whenever the field loses
    // focus.

    public void setKeyAnimation(boolean keyAnimation) {
    }

    public void setHasButtonClickSound(boolean hasButtonClickSound) {
    }

    public void setNumDisorder(boolean numDisorder) {
    }

    public void setCipherType(int cipherType) {
    }

    public void setOutputValueType(int outputValueType) {
    }

    public void setServerRandom(String serverRandom) {
    }

    public void setLastCharacterShown(boolean lastCharacterShown) {
    }

    public void setOutSideDisappear(boolean outSideDisappear) {
    }

    /** Shows what was typed (true) or masks it (false). */
    public void openEyes(boolean open) throws CodeException {
        eyesOpen = open;
        if (gridView) {
            if (gridSipEditStub != null) {
                gridSipEditStub.onOpenEyes(open ? gridInput.toString() : mask(gridInput.length()));
            }
            return;
        }
        setTransformationMethod(open ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        setSelection(length());
    }

    /** Empties the input; an empty field is left untouched, so no text watcher fires. */
    public void clear() {
        gridInput.setLength(0);
        if (!gridView && length() > 0) {
            setText(null);
        }
    }

    public int getInputLength() {
        return input().length();
    }

    public boolean isFixed2MatchRegex() {
        String input = input();
        return input.length() >= minLength && (matchRegex == null || input.matches(matchRegex));
    }

    public boolean isInputMatchedRegex() throws CodeException {
        return isFixed2MatchRegex();
    }

    public boolean inputEqualsWith(SipEditText other) throws CodeException {
        return other != null && input().equals(other.input());
    }

    public SipResult getEncryptData() throws CodeException {
        return new SipResult();
    }

    public static String getVersion() {
        return "stand-in";
    }

    public boolean isKeyBoardShowing() {
        return keyBoardShowing;
    }

    public void showSecurityKeyBoard() {
        if (!keyBoardShowing && delegator != null) {
            delegator.beforeKeyboardShow(this, sipKeyBoardType);
        }
        keyBoardShowing = true;
        imm().showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSecurityKeyBoard() {
        imm().hideSoftInputFromWindow(getWindowToken(), 0);
        keyboardHidden();
    }

    /** The part of the window the keyboard covers, 0 while it is hidden. */
    public int getKeyBoardHeight() {
        if (!keyBoardShowing) {
            return 0;
        }
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        return Math.max(0, getRootView().getHeight() - visible.bottom);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            showSecurityKeyBoard();
        } else {
            hideSecurityKeyBoard();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back closes the system keyboard by itself; the state and the delegator follow it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            keyboardHidden();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /** The keyboard's done key: reported to the delegator, then the keyboard closes. */
    @Override
    public void onEditorAction(int actionCode) {
        if (delegator != null) {
            delegator.afterClickDown(this);
        }
        hideSecurityKeyBoard();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = gridView ? new GridInputConnection() : super.onCreateInputConnection(outAttrs);
        outAttrs.inputType = sipKeyBoardType == SipKeyBoard.SIPKeyboardType.NUMBER_KEYBOARD.ordinal()
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return connection;
    }

    /** Grid mode: keys go to the grid through the stub instead of into this field's text. */
    private class GridInputConnection extends BaseInputConnection {

        GridInputConnection() {
            super(SipEditText.this, false);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            for (int i = 0; i < text.length(); i++) {
                gridInsert(text.charAt(i));
            }
            return true;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            for (int i = 0; i < beforeLength; i++) {
                gridDelete();
            }
            return true;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    gridDelete();
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    onEditorAction(EditorInfo.IME_ACTION_DONE);
                } else if (event.getUnicodeChar() != 0) {
                    gridInsert((char) event.getUnicodeChar());
                }
            }
            return true;
        }

        @Override
        public boolean performEditorAction(int actionCode) {
            onEditorAction(actionCode);
            return true;
        }
    }

    /** The character is kept before the grid is told, so a completed grid sees the whole input. */
    private void gridInsert(char c) {
        if (gridSipEditStub != null && gridInput.length() < maxLength && accepts(c)) {
            gridInput.append(c);
            if (!gridSipEditStub.onGridToInsert(eyesOpen ? String.valueOf(c) : MASK)) {
                gridInput.setLength(gridInput.length() - 1);
            }
        }
    }

    private void gridDelete() {
        if (gridSipEditStub != null && gridInput.length() > 0 && gridSipEditStub.onDeleteChar()) {
            gridInput.setLength(gridInput.length() - 1);
        }
    }

    private boolean accepts(char c) {
        return inputRegex == null || String.valueOf(c).matches(inputRegex);
    }

    private String input() {
        return gridView ? gridInput.toString() : getText().toString();
    }

    private void keyboardHidden() {
        if (keyBoardShowing) {
            keyBoardShowing = false;
            if (delegator != null) {
                delegator.afterKeyboardHidden(this, sipKeyBoardType);
            }
        }
    }

    private static String mask(int length) {
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < length; i++) {
            masked.append(MASK);
        }
        return masked.toString();
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
