/*
 * Shows a secure password entry as a row of cells. The first cell is a SipEditText that owns the
 * secure keyboard and the real input, and the other cells are plain EditTexts that only display
 * what the grid writes into them. The constructor builds the layout, configures the main field
 * with a GridSipEditStub, and then makes the other cells hand touches back to the main field. Key
 * presses reach the stub, which calls insertChar or deleteChar to fill or empty the next cell; the
 * shared counter index tracks how many cells are filled. Setters store a value and pass it on to
 * the main field, and keyboard events are forwarded to the GridSipEditTextDelegator with this grid
 * as the source.
 */
package com.lorvatix.mobile.sipedit.grid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.log.MLog;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipedit.SipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.SipKeyBoard;
import com.lorvatix.mobile.sipkeyboard.SipResult;

import java.util.ArrayList;

/**
 * 宫格形式的SipEditText
 */
public class GridSipEditText extends LinearLayout implements SipEditTextDelegator
{

	/**
	 * Name of the XML attribute read in init with a null namespace; it sets how many cells are
	 * built, and the cell count is 6 when the attribute is absent.
	 */
	public static final String attrName_GridLength = "gridLength";
    public static final String TAG = GridSipEditText.class.toString();
    /***
     * 第一格是一个SipEditText,作为主输入框
     */
    SipEditText mainEditText;
    /***
     * 子输入框
     */
    ArrayList<EditText> editTexts = new ArrayList<EditText>();
    /**
     * 当前已输入的格数
     */
    int index = 0;
    /**
     * Callback object the main SipEditText uses to report inserts, deletes and revealed text; it
     * is created in applySettings and wired to insertChar, deleteChar and fillFromString.
     */
    private SipEditText.GridSipEditStub gridSipEditStub;
    /**
     * Set only when the constructor's context is an Activity, and null otherwise; it serves as the
     * context for every built view, the input method lookup, and runOnUiThread in insertChar and
     * deleteChar.
     */
    Activity activity;

    /**
     * 是否有按键动画
     */
    private boolean keyAnimation = false;
    /**
     * 是否有键盘点击声音
     */
    private boolean hasButtonClickSound = false;
    /**
     * 键盘数字是否乱序
     */
    private boolean numDisorder = false;
    /**
     * 手机键盘以外的区域点击其他控件：true-键盘消失  false-键盘不消失
     */
    private boolean outSideDisappear = false;
    /**
     * 输入验证正则表达式
     */
    private String inputRegex = null;
    /**
     * 匹配验证正则表达式
     */
    private String matchRegex = null;
    /**
     * 服务器随机数
     */
    private String serverRandom = null;
    /**
     * 上报密码加密方式
     */
    private int cipherType = 0;
    /**
     * 线色
     */
    private int lineColor = Color.LTGRAY;
    /**
     * 键盘类型
     */
    private int sipKeyboardType = 0;
    /**
     * 输出结果值的方式
     */
    private int outputValueType = 1;
    /**
     * 文本大小
     */
    private int textSize = 12;
    /**
     * 格子数
     */
    private int length = 6;
    /**
     * 单次输入回调对象
     */
    private GridSipEditTextDelegator delegator;
    
    /***
     * @param activity Activity
     */
    public GridSipEditText(Activity activity) {
        // Passing null attrs makes init fall back to six cells.
        this(activity, null);
    }
    
    /***
     * @param context Context
     * @param attrs AttributeSet
     */
    public GridSipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order matters: init sets activity and length, which createGridLayout reads;
        // createGridLayout creates mainEditText, which applySettings configures; initGridCells
        // needs the filled cell list; and setTextSize last applies the default size of 12 to every
        // cell.
        init(context, attrs);
        this.createGridLayout();
        this.applySettings();
        this.initGridCells();
        setTextSize(textSize);
    }

    private void init(Context context, AttributeSet attrs){
        if(context instanceof Activity){
            activity = (Activity)context;
        }
        // getAttributeIntValue returns 6 both when attrs is null and when the attribute is missing
        // from the XML.
        length = attrs != null ? attrs.getAttributeIntValue(null, attrName_GridLength, 6) : 6;
    }

    /**
     * Used for the main field and the other cells alike, so all cells share centred black text on
     * a white background.
     */
    private static void styleGridCell(EditText editText){
        editText.setGravity(Gravity.CENTER);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setTextColor(Color.BLACK);
        editText.setBackgroundColor(Color.WHITE);
    }

    /**
     * Builds a RelativeLayout with a top and a bottom line of one line height, and a horizontal
     * row between them. The row alternates separators and cells and starts with a separator, so
     * six cells give seven separators and thirteen children in the row.
     */
    private View createGridLayout(){
        // One dp in pixels, rounded by dp2px; at a density of 2.0 this is (int)(2.0 + 0.5) = 2 px,
        // and that value is used for both the line height and the separator width.
        int lineHeight = GridSipEditText.dp2px(activity, 1);
        RelativeLayout panel = new RelativeLayout(activity);
        addView(panel, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        ));

        View topLine = new View(activity);
        topLine.setBackgroundColor(lineColor);
        // The ids 0 and 1 on the two lines are what the BELOW 0 and ABOVE 1 rules on the centre
        // row refer to, placing the row between the lines.
        topLine.setId(0);
        RelativeLayout.LayoutParams topLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, lineHeight
        );
        topLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        panel.addView(topLine, topLayout);

        View bottomLine = new View(activity);
        bottomLine.setBackgroundColor(lineColor);
        bottomLine.setId(1);
        RelativeLayout.LayoutParams bottomLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, lineHeight
        );
        bottomLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panel.addView(bottomLine, bottomLayout);

        LinearLayout layout = new LinearLayout(activity);
        RelativeLayout.LayoutParams centerLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        centerLayout.addRule(RelativeLayout.BELOW, 0);
        centerLayout.addRule(RelativeLayout.ABOVE, 1);
        // Top padding of one line height inside the row, on top of the BELOW rule.
        layout.setPadding(0, lineHeight, 0, 0);
        // The cells sit side by side with equal weight.
        layout.setOrientation(LinearLayout.HORIZONTAL);
        panel.addView(layout, centerLayout);

        // A width of 0 with weight 1 makes the cells share the width left over after the
        // fixed-width separators equally.
        LinearLayout.LayoutParams cellLayout = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1f
        );
        cellLayout.gravity = Gravity.CENTER_VERTICAL;
        // Separators are one line height wide and span the row's full height.
        LinearLayout.LayoutParams lineLayout = new LinearLayout.LayoutParams(
                lineHeight, LinearLayout.LayoutParams.MATCH_PARENT
        );
        // The leading separator, together with the one added after each cell, gives every cell a
        // line on both its left and right sides.
        layout.addView(createSeparatorView(), lineLayout);
        for(int i=0; i<length; i++){
            EditText editText;
            // The first cell is the SipEditText, and it is also stored as element 0 of editTexts.
            // The list therefore holds all cells in display order with the main field first, which
            // is why other loops start at 1 when they mean only the plain cells.
            if(i == 0){
                SipEditText sipEditText = new SipEditText(activity);
                mainEditText = sipEditText;
                editText = sipEditText;
                layout.addView(editText, cellLayout);
                layout.addView(createSeparatorView(), lineLayout);
                editTexts.add(mainEditText);
            }else{
                // The plain cells are built from the application context rather than the activity.
                editText = new EditText(activity.getApplicationContext());
                layout.addView(editText, cellLayout);
                layout.addView(createSeparatorView(), lineLayout);
                editTexts.add(editText);
            }
        }
        return panel;
    }

    private View createSeparatorView(){
        View separator = new View(activity);
        separator.setBackgroundColor(lineColor);
        return separator;
    }

    /**
     * 设置主输入框以外的格子
     */
    private void initGridCells() {
        // Starts at 1 to skip the main field. The plain cells cannot take focus or show a cursor,
        // so touches on them are handled by TouchListener instead of opening an input on that
        // cell.
        for (int i = 1; i < editTexts.size(); i++) {
            editTexts.get(i).setFocusable(false);
            editTexts.get(i).setCursorVisible(false);
            editTexts.get(i).setOnTouchListener(new TouchListener());
            styleGridCell(editTexts.get(i));
        }

    }

    /**
     * Redirects a touch on a plain cell to the main field. If the main field is unfocused and its
     * keyboard is hidden, it requests focus; if it is focused but the keyboard is hidden, it shows
     * the secure keyboard. In both cases the event is consumed, and otherwise it returns false so
     * normal handling continues.
     */
    class TouchListener implements OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(activity!=null) {
				InputMethodManager imm = (InputMethodManager)activity.
						getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// Dismisses any system soft keyboard attached to this window before focus or
					// the secure keyboard is handled.
					imm.hideSoftInputFromWindow(getWindowToken(), 0);
				}
			}
			if (mainEditText != null && !mainEditText.isFocused() && !mainEditText.isKeyBoardShowing()) {
				mainEditText.requestFocus();
				return true;
			}
			else if(mainEditText != null && mainEditText.isFocused() && !mainEditText.isKeyBoardShowing()){
				mainEditText.showSecurityKeyBoard();
				return true;
            }
			return false;
        }
    }

    /**
     * 应用设置
     */
    private void applySettings() {
        // Key inserts pass false, so reaching the last cell notifies the delegator. Reveal
        // requests rebuild the cells from the given string without any notification.
        gridSipEditStub = new SipEditText.GridSipEditStub() {
            @Override
            public boolean onGridToInsert(String text) {
                return insertChar(text, false);
            }

            @Override
            public boolean onDeleteChar() {
                return deleteChar();
            }

            @Override
            public void onOpenEyes(String str) {
                fillFromString(str);
            }
        };
        // The main field gets the same cell style as the others.
        styleGridCell(mainEditText);

        // These calls forward the field values held at this moment; during construction they are
        // still the defaults, because no setter has run yet.
        mainEditText.setGridView(true);
        mainEditText.setSipDelegator(this);
        mainEditText.setCursorVisible(false);
        mainEditText.setGridSipEditStub(gridSipEditStub);
        mainEditText.setSipKeyBoardType(sipKeyboardType);
        mainEditText.setOutputValueType(outputValueType);
        mainEditText.setKeyAnimation(keyAnimation);
        mainEditText.setCipherType(cipherType);
        mainEditText.setHasButtonClickSound(hasButtonClickSound);
        mainEditText.setNumDisorder(numDisorder);
        mainEditText.setOutSideDisappear(outSideDisappear);
        mainEditText.setServerRandom(serverRandom);
        mainEditText.setLastCharacterShown(false);
        // Caps the main field's input at the number of cells, so input cannot outgrow the grid.
        mainEditText.setPasswordMaxLength(length);
        mainEditText.setMatchRegex(matchRegex);
        mainEditText.setInputRegex(inputRegex);
    }

    /**
     * 网格内插入字符
     * @param text String
     */
    final boolean insertChar(final String text, final boolean suppressCallback) {
        // The bounds check uses index before the write. The write itself is posted with
        // runOnUiThread, which runs at once when already on the UI thread, so the completion check
        // below then sees the incremented index. With six cells and index 5, the text goes into
        // editTexts[5], index becomes 6, and onInputComplete fires.
        if (index < editTexts.size()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Index 0 writes into the main field's text and higher indexes write into the
                    // matching plain cell. Text is inserted at position 0 of the cell, and the
                    // bound is checked again when the runnable runs.
                    if (index == 0) {
                        mainEditText.getText().insert(0, text);
                        index++;
                    } else if (index < editTexts.size()) {
                        editTexts.get(index).getText().insert(0, text);
                        index++;
                    }
                }
            });
            // suppressCallback is true only for the refill in fillFromString, so redisplaying an
            // existing input does not report completion again.
            if (index >= editTexts.size() && !suppressCallback && delegator != null)
                delegator.onInputComplete(this);
            return true;
        }
        return false;
    }

    /**
     * 网格内删除字符
     */
    private boolean deleteChar() {
        // Removes the first character of the last filled cell and decrements index. With index 3,
        // editTexts[2] loses its character and index becomes 2; with index 1, only the main field
        // is filled and it is emptied. When index is 0, it returns false and changes nothing.
        if (index > 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (index > 1) {
                        editTexts.get(index - 1).getText().delete(0, 1);
                        index--;
                    } else if (index == 1) {
                        mainEditText.getText().delete(0, 1);
                        index--;
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Acts only when the string has exactly as many characters as there are filled cells. It
     * empties every cell, resets index, and reinserts one character per cell with the callback
     * suppressed. For "ab12" with index 4, the cells become a, b, 1 and 2, and index returns to 4.
     */
    private void fillFromString(String passwordString){
        if(passwordString.length()!=index)
            return;
        if(mainEditText !=null)
            mainEditText.setText(null);
        for(EditText eachText : editTexts)
            eachText.setText(null);
        index = 0;
        for(int i=0; i<passwordString.length(); i++)
            insertChar(passwordString.substring(i, i+1), true);
    }
    /**
     * 设置向服务器上传密码的加密方式
     * @param cipherType 加密方式,默认为0
     */
    public void setCipherType(int cipherType) {
        // Like most setters here, it stores the value so that it can be read back, and forwards it
        // only when the main field exists.
        this.cipherType = cipherType;
        if(mainEditText != null)
            mainEditText.setCipherType(this.cipherType);
        MLog.traceInfo("[GridSipEditText:setCipherType]end");
    }

    /**
     * 获取向服务器上传密码的加密方式
     * @return 返回加密方式对应的整数,默认为0
     */
    public int getCipherType() {
        return this.cipherType;
    }

    /**
     * 设置键盘类型
     *
     * @param sipKeyboardType 键盘类型<br>
     *                        参见{@link com.lorvatix.mobile.sipkeyboard.SipKeyBoard.SIPKeyboardType#COMPLETE_KEYBOARD}<br>
     *                        参见{@link com.lorvatix.mobile.sipkeyboard.SipKeyBoard.SIPKeyboardType#NUMBER_KEYBOARD}
     */
    public void setSipKeyBoardType(int sipKeyboardType) {
        this.sipKeyboardType = sipKeyboardType;
        if (mainEditText != null)
            mainEditText.setSipKeyBoardType(this.sipKeyboardType);
        MLog.traceInfo("[GridSipEditText:setSIPKeyBoardType]end");
    }

    /**
     * 获取键盘类型
     *
     * @return 返回键盘类型，全键盘或者数字键盘<br>
     *              参见{@link com.lorvatix.mobile.sipkeyboard.SipKeyBoard.SIPKeyboardType#COMPLETE_KEYBOARD}<br>
     *              参见{@link com.lorvatix.mobile.sipkeyboard.SipKeyBoard.SIPKeyboardType#NUMBER_KEYBOARD}
     */
    public SipKeyBoard.SIPKeyboardType getSipKeyboardType() {
        // The stored int is compared with the ordinal of NUMBER_KEYBOARD; any other value,
        // including out-of-range ones, is reported as COMPLETE_KEYBOARD.
        return sipKeyboardType == SipKeyBoard.SIPKeyboardType.NUMBER_KEYBOARD.ordinal()
                ? SipKeyBoard.SIPKeyboardType.NUMBER_KEYBOARD : SipKeyBoard.SIPKeyboardType.COMPLETE_KEYBOARD;
    }

    /**
     * 设置输出结果值的方式
     * @param outputValueType 输出结果值的方式，默认状态为1
     */
    public void setOutputValueType(int outputValueType) {
        this.outputValueType = outputValueType;
        if (mainEditText != null)
            mainEditText.setOutputValueType(this.outputValueType);
        MLog.traceInfo("[GridSipEditText:setOutputValueType]end");
    }

    /**
     * @return 获取输出结果值的方式，默认状态为1
     */
    public int getOutputValueType() {
        return this.outputValueType;
    }

    /**
     * enable keyboard Animation
     *
     * @param keyAnimation true-with keyAnimation  false-without keyAnimation
     */
    public void setKeyAnimation(boolean keyAnimation) {
        if (mainEditText != null)
            mainEditText.setKeyAnimation(keyAnimation);
        this.keyAnimation = keyAnimation;
        MLog.traceInfo("[GridSipEditText:setKeyAnimation]end");
    }

    /**
     * 是否有键盘动画
     *
     * @return 是否有键盘动画
     */
    public boolean isWithKeyAnimation() {
        return this.keyAnimation;
    }

    /**
     * 设置是否有键盘点击声音
     *
     * @param hasButtonClickSound true-click button with sound  false-click button without sound
     */
    public void setHasButtonClickSound(boolean hasButtonClickSound) {
        if (mainEditText != null)
            mainEditText.setHasButtonClickSound(hasButtonClickSound);
        this.hasButtonClickSound = hasButtonClickSound;
        MLog.traceInfo("[GridSipEditText:setHasButtonClickSound]end");
    }

    /**
     * @return 是否有键盘点击声音
     */
    public boolean isHasButtonClickSound() {
        return this.hasButtonClickSound;
    }

    /**
     * 设置键盘数字是否乱序
     *
     * @param numDisorder true-key value  disorder  false-key value  regularity
     */
    public void setNumDisorder(boolean numDisorder) {
        if (mainEditText != null)
            mainEditText.setNumDisorder(numDisorder);
        this.numDisorder = numDisorder;
    }

    /**
     * @return 获取键盘数字是否乱序
     */
    public boolean isNumDisorder() {
        return this.numDisorder;
    }

    /**
     * 设置匹配的正则表达式
     *
     * @param matchRegex 匹配验证正则表达式
     */
    public void setMatchRegex(String matchRegex) {
        if (mainEditText != null)
            mainEditText.setMatchRegex(matchRegex);
        this.matchRegex = matchRegex;
        MLog.traceInfo("[GridSipEditText:setMatchRegex]end");
    }

    /**
     * @return 获取匹配的正则表达式
     */
    public String getMatchRegex() {
        return this.matchRegex;
    }

    /**
     * 设置输入逻辑验证正则，已有输入时先清空
     *
     * @param inputRegex such as [0-9]|[a-z]|[A-Z]*
     */
    public void setInputRegex(String inputRegex) {
        // A new input regex discards anything already typed: clear empties the main field and
        // every cell and resets index before the regex is passed on.
        this.inputRegex = inputRegex;
        if (mainEditText.getInputLength() > 0) { // 已经输入内容
            this.clear();
        }
        if (mainEditText != null) {
            mainEditText.setInputRegex(this.inputRegex);
        }
        MLog.traceInfo("[SipEditText:setInputRegex]end");
    }

    /**
     * @return 获取输入逻辑验证正则
     */
    public String getInputRegex() {
        return inputRegex;
    }

    /**
     * 设置字体大小
     *
     * @param textSize the text size of this sipEditText，default 12
     */
    public void setTextSize(int textSize) {
        // The main field is set first, so the loop starts at 1 to cover only the plain cells. The
        // int is passed to EditText.setTextSize(float), which interprets it in scaled pixels.
        this.textSize = textSize;
        mainEditText.setTextSize(this.textSize);
        for(int i=1; i<editTexts.size(); i++)
            editTexts.get(i).setTextSize(this.textSize);
    }

    /**
     * @return 获取字体大小
     */
    public int getTextSize() {
        return this.textSize;
    }

    /**
     * 设置手机键盘以外的区域点击其他控件：true-键盘消失  false-键盘不消失
     *
     * @param outSideDisappear true-keyboard disappear when click other position
     */
    public void setOutSideDisappear(boolean outSideDisappear) {
        if (mainEditText != null)
            mainEditText.setOutSideDisappear(outSideDisappear);
        this.outSideDisappear = outSideDisappear;
        MLog.traceInfo("[GridSipEditText:setOutSideDisappear]end");
    }

    /**
     * 获取手机键盘以外的区域点击其他控件：true-键盘消失  false-键盘不消失
     *
     * @return true-keyboard disappear when click other position
     */
    public boolean isOutSideDisappear() {
        return outSideDisappear;
    }

    /**
     * 设置回调接口
     * @param delegator GridSipEditTextDelegator
     */
    public void setSipDelegator(GridSipEditTextDelegator delegator) {
        this.delegator = delegator;
    }

    /**
     * 获取回调接口
     * @return GridSipEditTextDelegator
     */
    public GridSipEditTextDelegator getSipDelegator() {
        return this.delegator;
    }

    /**
     * 设置服务器随机数
     *
     * @param serverRandom the random number from your server side
     */
    public void setServerRandom(String serverRandom) {
        // A null or empty random is stored but not forwarded, so the main field keeps whatever
        // random it had before.
        if(serverRandom != null && serverRandom.length() > 0){
            if(mainEditText!= null)
                mainEditText.setServerRandom(serverRandom);
        }
        this.serverRandom = serverRandom;
    }

    /**
     * @return 返回当前用户的输入是否匹配了setMatchRegex方法中设置的正则表达式
     */
    public boolean isFixed2MatchRegex(){
        // Reports false when there is no main field.
        return mainEditText!=null && mainEditText.isFixed2MatchRegex();
    }

    /**
     * 清除网格内的全部字符
     */
    public void clear() {
        // Uses the main field's own clear rather than only emptying its text, then blanks every
        // cell (the main field again included) and resets index to 0.
        if(mainEditText!=null)
            mainEditText.clear();
        for(EditText eachText: editTexts)
            eachText.setText(null);
        index = 0;
    }

    /**
     * Empties the displayed text of all cells and resets index, setting the main field's text to
     * null instead of calling its clear.
     */
    private void resetInput() {
        if(mainEditText != null)
            mainEditText.setText(null);
        for(EditText eachText: editTexts)
            eachText.setText(null);
        index = 0;
    }

    /***
     * 开眼或闭眼
     * @param isToOpenEyes 是否开眼
     * @throws CodeException 抛出异常
     */
    public void openEyes(boolean isToOpenEyes) throws CodeException{
        // Forwarded to the main field; does nothing when the main field is missing.
        if (mainEditText != null)
            mainEditText.openEyes(isToOpenEyes);
    }

    /**
     * 隐藏键盘
     */
    public void hideSecurityKeyBoard(){
        if(mainEditText != null)
            mainEditText.hideSecurityKeyBoard();
    }

    /**
     * 获得当前控件的主SipEditText
     *
     * @return SipEditText
     */
    public SipEditText getSipEditText() {
        return mainEditText;
    }

    /**
     * 判断用户输入的密码是否匹配了自己设置的正则表达式
     *
     * @return 输入验证是否通过
     * @throws CodeException 抛出异常
     */
    public boolean isInputMatchedRegex() throws CodeException{
        // Throws when the main field is missing; otherwise the check is delegated to the main
        // field.
        if(this.mainEditText ==null)
            throw new CodeException(537067777, "keyboard has not been initialized!");
        return this.mainEditText.isInputMatchedRegex();
    }

    /**
     * 比较两个输入是否相同
     *
     * @param other  GridSipEditText(grid password keyboard)
     * @return true can be confirmed  and false can`t be confirmed
     * @throws CodeException 抛出异常
     */
    public boolean inputEqualsWith(GridSipEditText other) throws CodeException{
        // Returns false for a null other grid; otherwise the two grids' main fields compare their
        // inputs.
        return other != null && this.mainEditText.inputEqualsWith(other.getSipEditText());
    }

    /**
     * 获得加密的密文
     *
     * @return 加密的密文
     * @throws CodeException 抛出异常
     */
    public SipResult getEncryptData() throws CodeException{
        if(this.mainEditText == null)
            throw new CodeException(537067777, "keyboard has not been initialized!");
        // The ciphertext comes only from the main field, since the plain cells hold display text
        // only.
        return this.mainEditText.getEncryptData();
    }

    /**
     * 获取键盘高度
     * @return 键盘高度
     */
    public int getKeyBoardHeight(){
        // Returns 0 when no main field exists.
        return this.mainEditText!=null ? this.mainEditText.getKeyBoardHeight() : 0;
    }

    /**
     * 软键盘是否正在显示
     * @return 是否在显示
     */
    public boolean isKeyBoardShowing(){
        return this.mainEditText!=null && this.mainEditText.isKeyBoardShowing();
    }

    /**
     * 获得SDK的版本信息
     * @return 版本信息
     */
    public static String getVersion() {
        return SipEditText.getVersion();
    }

	/**
	 * Converts dp to pixels with the screen density and rounds half up by adding 0.5 before
	 * truncating. At density 2.625, 1 dp gives 2.625 + 0.5 = 3.125, which truncates to 3 px.
	 */
	public static int dp2px(Context context, int dp){
		Resources r = context.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return (int)(px+0.5);
	}

    /**
     * Keyboard events from the inner SipEditText are reported with this grid as the source, and
     * nothing happens when no delegator is set. The two methods below follow the same pattern.
     */
    @Override
    public void beforeKeyboardShow(SipEditText sipEditText, int keyboardType) {
        if(delegator != null){
            delegator.beforeKeyboardShow(this, keyboardType);
        }
    }

    @Override
    public void afterKeyboardHidden(SipEditText sipEditText, int keyboardType) {
        if(delegator != null){
            delegator.afterKeyboardHidden(this, keyboardType);
        }
    }

    @Override
    public void afterClickDown(SipEditText sipEditText) {
        if(delegator != null){
            delegator.afterClickDown(this);
        }
    }

}
