/*
 * Draws a 3x3 pattern lock and checks the pattern a finger traces. onLayout builds the nine
 * circles and a small preview grid once the width is known. onTouchEvent records the indices of
 * visited circles in numLine, and onDraw renders them as a path. On ACTION_UP the indices are
 * joined with "|" into key, and onComplete judges it. A pattern can be too short, stored as the
 * first pass in SETTING mode, or compared with keyset, and then the listeners are told. isContinue
 * is false from ACTION_UP until the delayed repair resets the grid, and touches are ignored in
 * that window. Both listeners must be set before a pattern completes, because onComplete calls
 * them without a null check.
 */
package com.wellebex.yr.universal.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.common.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GestureLockView extends View {
	String TAG = "GestureLockView";

	// 设置密码时使用
	private static final int ssmm_before = 0;
	/**
	 * These values are held in tipCount, and drawTips maps each one to a prompt string. drawText
	 * uses ssmm_relase_err_minpwd to show the minimum-length message in place of the
	 * remaining-attempts message.
	 */
	private static final int ssmm_paining = 1;
	private static final int ssmm_relase_success = 2;
	private static final int ssmm_again = 3;
	private static final int ssmm_relase_err_minpwd = 4;
	private static final int ssmm_relase_err_unlikeness = 5;

	// 绘制的正常界面
	private static final int NORMAL = 0;
	// 设置密码时第一次设置的界面
	private static final int SETTING = 1;

	/**
	 * onDraw recolors these paints only while isContinue is true, so the red set on a mismatch in
	 * onTouchEvent lasts until repair re-enables input.
	 */
	private Paint paintNormal, paintInTouch, paintInnerCircle, paintLine;
	private Paint tipPaint;

	/** 九宫格圆点 */
	private Circle[] circles;
	/** 提示用的小九宫格 */
	private Circle[] tipCircles;
	/** 手势是否匹配 */
	private boolean result;
	private Context mContext;
	/** 密码 */
	private String key;
	/**
	 * This is the reference pattern. In SETTING mode it holds the first pass, and otherwise it
	 * comes from setKeySet. A null or empty keyset makes onTouchEvent treat any pattern as
	 * matching.
	 */
	private String keyset;
	/** 开始绘制 */
	private boolean isContinue = true;
	/** 绘制的手势 */
	private List<Integer> numLine = new ArrayList<Integer>();
	/** 事件x */
	private int eventX;
	/** 事件y */
	private int eventY;
	/** 路径 */
	private Path path = new Path();
	/** 震动描述 */
	private long[] partten = new long[] { 50, 50 };
	/** 控制震动效果 */
	private Vibrator vibrator;
	/** 手势密码监听器 */
	private OnCompleteListener mCompleteListener;
	/** 重置监听 */
	private OnResetListener mResetListener;
	/** 默认外圈颜色 */
	private int OUT_CYCLE_NORMAL = Color.rgb(160, 162, 185);
	/** 手指触碰时外圈颜色 */
	private int OUT_CYCLE_ONTOUCH = Color.rgb(1, 182, 239);
	/** 内圈颜色 */
	private int INNER_CYCLE = Color.rgb(1, 182, 239);
	/** 选中时 内圈颜色 */
	private int INNER_INNER_CYCLE = Color.rgb(1, 182, 239);
	/** 手指移除时内部圆形颜色 */
	private int INNER_CYCLE_ONREMOVE = Color.rgb(1, 182, 239);
	/** 线颜色 */
	private int LINE_COLOR = Color.rgb(1, 182, 239);
	/** 是否显示错误信息 */
	private boolean showError = false;
	/** 用来去第一次布局时计算高度 */
	private int adjustCount = 0;
	/**
	 * isSetted marks that the first SETTING pass was stored. errControl is fixed in init from the
	 * initial maxerr, so a later setMaxerr does not turn it on or off.
	 */
	private boolean isSetted = false, errControl = true;
	private int tipCount = 0;

	/**
	 * Set in drawTips, which onDraw calls through drawText before it uses this value to shift the
	 * main grid down.
	 */
	private int tipHeight;

	// ---------------------属性----------------------
	/** 手势密码类型 */
	private int gesLockType = NORMAL;
	/** 提示信息 */
	private String tips;
	/** 至少连接多少点 */
	private int minpwd = 0;
	/** 错误次数 */
	private int maxerr = 5;
	/** 字体大小 */
	private float fontSize = 14;
	/** 重置刷新界面时间 */
	private int timeout = 500;
	/**
	 * When attrs is non-null, init replaces this with the errorMsg attribute, which is null if
	 * that attribute is absent. drawText skips a null or empty message.
	 */
	private String errormsg = "密码错误";
	/**
	 * Bound to the constructing thread's Looper, so the runnables from repair and the "again"
	 * prompt run on that thread.
	 */
	private Handler handler = new Handler();

	public GestureLockView(Context context) {
		this(context, null);
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(context, attrs);
	}

	/**
	 * In NORMAL mode at most one line is drawn. The remaining-attempts message wins, then the
	 * minimum-length message, then errormsg. errormsg is drawn even when showError is false.
	 */
	private void drawText(Canvas canvas) {
		if (SETTING == gesLockType) {// 设置模式下绘制提示文字
			drawTips(canvas);
		} else {
			Paint p = new Paint();
			p.setColor(Color.RED);
			p.setTextSize(DensityUtils.sp2px(mContext, fontSize));
			if (this.fontSize != 0) {
				p.setTextSize(DensityUtils.sp2px(mContext, this.fontSize));
			}
			if (showError && maxerr > 0 && tipCount != ssmm_relase_err_minpwd) {// 显示错误信息
				String tips2 = getResources().getString(R.string.ssmm_relase_maxerror_info, maxerr);
				float x = (getWidth() - p.measureText(tips2)) / 2;
				Rect bounds = new Rect();
				// Only the first character is measured, so the baseline sits one glyph height
				// below the top.
				p.getTextBounds(tips2, 0, 1, bounds);
				float y = bounds.height();
				if (tipCircles.length > 0 && SETTING == gesLockType) {
					y += tipCircles[tipCircles.length - 1].getOy() + DensityUtils.dp2px(mContext, 8);
				}
				canvas.drawText(tips2, x, y, p);
				return;
			}
			if (showError && minpwd != 0) {// 显示错误信息
				String tips2 = getResources().getString(R.string.ssmm_relase_err_minpwd, minpwd);
				float x = (getWidth() - p.measureText(tips2)) / 2;
				Rect bounds = new Rect();
				p.getTextBounds(tips2, 0, 1, bounds);
				float y = bounds.height();
				if (tipCircles.length > 0 && SETTING == gesLockType) {
					y += tipCircles[tipCircles.length - 1].getOy() + DensityUtils.dp2px(mContext, 8);
				}
				canvas.drawText(tips2, x, y, p);
				return;
			}
			if (errormsg != null && errormsg.length() > 0) {
				float x = (getWidth() - p.measureText(errormsg)) / 2;
				Rect bounds = new Rect();
				p.getTextBounds(errormsg, 0, 1, bounds);
				float y = bounds.height();
				if (tipCircles.length > 0 && SETTING == gesLockType) {
					y += tipCircles[tipCircles.length - 1].getOy() + DensityUtils.dp2px(mContext, 8);
				}
				canvas.drawText(errormsg, x, y, p);
			}
		}
	}

	private void drawTips(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(Color.rgb(160, 162, 185));
		p.setTextSize(DensityUtils.sp2px(mContext, fontSize));
		if (fontSize != 0) {
			p.setTextSize(DensityUtils.sp2px(mContext, fontSize));
		}
		switch (tipCount) {
		case ssmm_before:
			tips = getResources().getString(R.string.ssmm_before);
			break;
		case ssmm_again:
			tips = getResources().getString(R.string.ssmm_again);
			break;
		case ssmm_relase_err_minpwd:
			tips = getResources().getString(R.string.ssmm_relase_err_minpwd, minpwd);
			p.setColor(Color.RED);
			break;
		case ssmm_relase_err_unlikeness:
			tips = getResources().getString(R.string.ssmm_relase_err_unlikeness);
			p.setColor(Color.RED);
			break;
		case ssmm_paining:
			tips = getResources().getString(R.string.ssmm_paining);
			break;
		case ssmm_relase_success:
			tips = getResources().getString(R.string.ssmm_relase_success);
			break;
		}
		float x = (getWidth() - p.measureText(tips)) / 2;
		// Integer arithmetic sets a left margin threshold. For a width of 720 it is 720/6/2*3/2 =
		// 90, so text wider than 540 px starts at x = 0 instead of being centered.
		if (x < getWidth() / 6 / 2 * 3 / 2) {
			x = 0;
		}
		Rect bounds = new Rect();
		p.getTextBounds(tips, 0, 1, bounds);
		float y = bounds.height() + DensityUtils.dp2px(mContext, 8);
		// tipCircles must already exist from onLayout. The tip text is drawn below the bottom row
		// of the small grid, at 2*y plus that row's center.
		tipHeight = (int) y + tipCircles[0].getOy();
		canvas.drawText(tips, x, 2 * y + tipCircles[tipCircles.length - 1].getOy(), p);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GestureLockView);
			LINE_COLOR = a.getColor(R.styleable.GestureLockView_lineColor, LINE_COLOR);
			OUT_CYCLE_NORMAL = a.getColor(R.styleable.GestureLockView_outCircleNormal, OUT_CYCLE_NORMAL);
			OUT_CYCLE_ONTOUCH = a.getColor(R.styleable.GestureLockView_outCircleTouched, OUT_CYCLE_ONTOUCH);
			INNER_CYCLE_ONREMOVE = a.getColor(R.styleable.GestureLockView_innerCircleRemove, INNER_CYCLE_ONREMOVE);
			minpwd = a.getInt(R.styleable.GestureLockView_minPwd, minpwd);
			maxerr = a.getInt(R.styleable.GestureLockView_maxErr, maxerr);
			// Only NORMAL (0) and SETTING (1) are handled elsewhere, and any other value follows
			// the NORMAL branches.
			gesLockType = a.getInt(R.styleable.GestureLockView_lockType, NORMAL);
			errormsg = a.getString(R.styleable.GestureLockView_errorMsg);
			INNER_CYCLE = a.getColor(R.styleable.GestureLockView_innerCircle, INNER_CYCLE);
			INNER_INNER_CYCLE = a.getColor(R.styleable.GestureLockView_innerInnerCircle, INNER_INNER_CYCLE);
			a.recycle();
		}
		paintNormal = new Paint();
		paintNormal.setAntiAlias(true);
		paintNormal.setStrokeWidth(DensityUtils.dp2px(context, 2));
		paintNormal.setStyle(Paint.Style.STROKE);

		paintInTouch = new Paint();
		paintInTouch.setAntiAlias(true);
		paintInTouch.setStrokeWidth(DensityUtils.dp2px(context, 2));
		paintInTouch.setStyle(Paint.Style.STROKE);

		paintLine = new Paint();
		paintLine.setAntiAlias(true);
		paintLine.setStrokeWidth(DensityUtils.dp2px(context, 2));
		paintLine.setStyle(Paint.Style.STROKE);

		paintInnerCircle = new Paint();
		paintInnerCircle.setAntiAlias(true);
		paintInnerCircle.setStrokeWidth(3);
		paintInnerCircle.setStyle(Paint.Style.FILL);

		tipPaint = new Paint();
		tipPaint.setAntiAlias(true);
		tipPaint.setStyle(Paint.Style.FILL);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (maxerr <= 0) {
			errControl = false;
		}
	}

	/**
	 * This runs on the handler's thread after delay ms. Setting isContinue back to
	 * true is what lets onTouchEvent accept the next pattern.
	 */
	private void repair(final int delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				eventX = eventY = 0;
				// Only the main grid is cleared. In SETTING mode the preview grid keeps showing
				// the first pattern until reset or a too-short attempt clears it.
				for (int i = 0; i < circles.length; i++) {
					circles[i].setInTouch(false);
				}
				if (numLine != null) {
					numLine.clear();
				}
				path.reset();
				isContinue = true;
				postInvalidate();
			}
		}, delay);
	}

	/**
	 * The path is rebuilt each frame from numLine in visiting order. For [0,4,8] it joins the
	 * top-left, center and bottom-right circles. While input is live, a last segment follows the
	 * finger, and after release it ends at the last circle.
	 */
	public void drawLines(Canvas canvas) {
		path.reset();
		if (numLine != null && numLine.size() > 0) {
			for (int i = 0; i < numLine.size(); i++) {
				int num = numLine.get(i);
				float x = circles[num].getOx();
				float y = circles[num].getOy();
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			if (isContinue) {// 实时更新坐标
				path.lineTo(eventX, eventY);
			} else {
				path.lineTo(circles[numLine.get(numLine.size() - 1)].getOx(), circles[numLine.get(numLine.size() - 1)].getOy());
			}
		}
		canvas.drawPath(path, paintLine);
	}

	public Integer getGesLockType() {
		return gesLockType;
	}

	public String getKey() {
		return key;
	}

	public int getMaxerr() {
		return maxerr;
	}

	public int getMinpwd() {
		return minpwd;
	}

	public void onComplete() {
		// This local copy shadows the field, so NORMAL mode always waits 500 ms and SETTING mode
		// uses the field.
		int timeout = 500;
		if (SETTING == this.gesLockType) {
			timeout = this.timeout;
		}
		// Every branch below ends in repair, which is what turns input back on after ACTION_UP.
		if (TextUtils.isEmpty(key)) {// 输入密码为空
			repair(timeout);
			return;
		}

		// Indices 0 to 8 are single digits, so n points make a key of length 2n-1, and (len+1)/2
		// gives n. For "0|4|8", (5+1)/2 = 3, so minpwd 4 fails.
		if (!TextUtils.isEmpty(key) && this.minpwd > (key.length() + 1) / 2) {// 最小要求点>实际点
			showError = true;
			tipCount = ssmm_relase_err_minpwd;
			if (gesLockType == SETTING) {
				for (int i = 0; i < tipCircles.length; i++) {// 重置判断手势的时状态
					tipCircles[i].setInTouch(false);
				}
			}
			repair(timeout);
		} else {
			showError = false;
			if (SETTING == this.gesLockType) {
				// First SETTING pass: the pattern is stored, the success prompt shows and the
				// reset listener fires. After the timeout the prompt changes to "again".
				if (!isSetted) {
					keyset = key;
					tipCount = ssmm_relase_success;
					isSetted = true;
					mResetListener.callback();
					postInvalidate();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							tipCount = ssmm_again;
							postInvalidate();
						}
					}, timeout);
				} else {
					if (!key.equals(keyset)) {
						// The postfix decrement compares the old value. With maxerr 5, five
						// mismatches bring it to 0 with no onError, and the sixth and each one
						// after it call onError.
						if (errControl && maxerr-- <= 0) {
							mCompleteListener.onError();
						}
						tipCount = ssmm_relase_err_unlikeness;// 界面固定提示内容
						showError = true;
						vibrator.vibrate(500l);
					} else {
						mCompleteListener.onComplete(key);
					}
				}
			} else {
				// key is non-empty here, so a null or empty keyset also counts as a mismatch in
				// this branch.
				if (!key.equals(keyset)) {
					if (errControl && maxerr-- <= 0) {
						mCompleteListener.onError();
					}
					showError = true;
					tipCount = ssmm_relase_err_unlikeness;
				} else {
					mCompleteListener.onComplete(key);
				}
			}
			repair(timeout);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawLines(canvas);
		drawText(canvas);
		// The preview grid is blue for points in the current or stored first pattern and grey
		// otherwise.
		if (SETTING == this.gesLockType) {// 设置模式下绘制提示小圆点
			for (int i = 0; i < tipCircles.length; i++) {
				if (tipCircles[i].isInTouch()) {
					tipPaint.setColor(Color.rgb(51, 158, 226));
				} else {
					tipPaint.setColor(Color.rgb(153, 153, 153));
				}
				canvas.drawCircle(tipCircles[i].getOx(), tipCircles[i].getOy(), tipCircles[i].getR(), tipPaint);
			}
		}
		for (int i = 0; i < circles.length; i++) {
			if (isContinue) {
				if (circles[i].isInTouch()) {
					paintInTouch.setColor(OUT_CYCLE_ONTOUCH);
					paintLine.setColor(LINE_COLOR);
					paintInnerCircle.setColor(INNER_INNER_CYCLE);
				} else {
					paintNormal.setColor(OUT_CYCLE_NORMAL);
					paintLine.setColor(LINE_COLOR);
					paintInnerCircle.setColor(INNER_CYCLE_ONREMOVE);
					paintInTouch.setColor(OUT_CYCLE_ONTOUCH);
				}
			}
			// Runs only on the first draw, since adjustCount is then incremented. It moves every
			// main circle down by 3*tipHeight to clear the prompt and preview grid.
			if (adjustCount <= 0 && this.gesLockType == SETTING) {
				circles[i].setOy(circles[i].getOy() + 3 * tipHeight);
			}
			if (circles[i].isInTouch()) {
				canvas.drawCircle(circles[i].getOx(), circles[i].getOy(), circles[i].getR(), paintInTouch);
				canvas.drawCircle(circles[i].getOx(), circles[i].getOy(), circles[i].getR() / 3, paintInnerCircle);
			} else {
				canvas.drawCircle(circles[i].getOx(), circles[i].getOy(), circles[i].getR(), paintNormal);
			}
		}
		++adjustCount;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Built once, when width/6 > 0. onDraw and onTouchEvent read circles unguarded, so they
		// need a layout first.
		if (circles == null) {
			// The width is split into three columns of 2*radius each. For 720 px the radius is
			// 120, centers are at 120, 360 and 600, and the touch radius is 80.4. Numbers run row
			// by row from 0 at the top left.
			int radius = getWidth() / 6;
			if (radius > 0) {
				circles = new Circle[9];
				int index = 0;
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 3; j++) {
						Circle circle = new Circle();
						circle.setOx((2 * j + 1) * radius);
						if (SETTING == gesLockType) {
							circle.setOy((2 * i + 1) * radius);
						} else {
							circle.setOy((2 * i + 1) * radius + DensityUtils.dp2px(mContext, 16));
						}
						circle.setNum(i * 3 + j);
						circle.setR(radius * 0.67F);
						circles[index] = circle;
						index++;
					}
				}
			}
		}
		if (this.tipCircles == null) {
			// For 720 px: 720/6/2/6*3/2 = 15. Column centers are at width/2 - 2r, width/2 and
			// width/2 + 2r (330, 360, 390), rows are at 15, 45 and 75, and each dot's radius is 9.
			int r = getWidth() / 6 / 2 / 6 * 3 / 2;
			if (r > 0) {
				tipCircles = new Circle[9];
				int index = 0;
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 3; j++) {
						Circle tipCircle = new Circle();
						tipCircle.setOx(getWidth() / 2 - (2 * (2 - j) - 2) * r);
						tipCircle.setOy((2 * i + 1) * r);
						tipCircle.setNum(i * 3 + j);
						tipCircle.setR(r * 0.6F);
						tipCircles[index] = tipCircle;
						index++;
					}
				}
			}
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true even while input is blocked keeps this view the target for the rest of
		// the gesture.
		if (isContinue) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				eventX = (int) event.getX();
				eventY = (int) event.getY();
				for (int i = 0; i < circles.length; i++) {
					if (circles[i].isPointIn(eventX, eventY)) {
						tipCount = ssmm_paining;// 界面固定提示内容
						circles[i].setInTouch(true);
						if (!isSetted) {
							// tipCircles uses the same numbering as circles. The preview mirrors
							// only the first SETTING pass.
							tipCircles[i].setInTouch(true);
						}
						vibrator.vibrate(partten, -1);
						// Each point can appear in the pattern at most once, but the vibration
						// repeats on every move event inside a circle.
						if (!numLine.contains(circles[i].getNum())) {
							numLine.add(circles[i].getNum());
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				isContinue = false;
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < numLine.size(); i++) {
					sb.append((i == numLine.size() - 1) ? numLine.get(i) : numLine.get(i) + "|");
				}
				key = sb.toString();
				// result only decides whether the paints turn red. Matching is judged again in
				// onComplete.
				this.result = TextUtils.isEmpty(keyset) || TextUtils.equals(key, keyset);
				if (!this.result) {
					paintInnerCircle.setColor(Color.RED);
					paintInTouch.setColor(Color.RED);
					paintLine.setColor(Color.RED);
				}
				onComplete();
				break;
			}
			invalidate();
		}
		return true;
	}

	/** 重置手势密码 */
	public void reset() {
		// Has an effect only in SETTING mode after the first pass. repair(0) posts its work, so
		// the grid clears on a later message, not within this call.
		if (gesLockType == SETTING && isSetted) {
			isSetted = false;
			keyset = key = "";
			tipCount = ssmm_before;// 界面固定提示内容
			for (int i = 0; i < tipCircles.length; i++) {
				tipCircles[i].setInTouch(false);
			}
			repair(0);
		}
	}

	public void setGesLockType(int gesLockType) {
		this.gesLockType = gesLockType;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setKeySet(String keyset) {
		this.keyset = keyset;
	}

	public void setMaxerr(int maxerr) {
		this.maxerr = maxerr;
	}

	public void setMinpwd(int minpwd) {
		this.minpwd = minpwd;
	}

	public void setOnCompleteListener(OnCompleteListener mCompleteListener) {
		this.mCompleteListener = mCompleteListener;
	}

	public void setOnResetListener(OnResetListener mResetListener) {
		this.mResetListener = mResetListener;
	}

	public void setPassError(String errormsg) {
		this.errormsg = errormsg;
		// The new text shows at the next redraw. This method does not request one.
		vibrator.vibrate(500l);
	}

	/** 九宫格 */
	public class Circle {
		private int ox;
		private int oy;
		/** 对应九宫格序号 */
		private int num;
		/** 圆点半径 */
		private float r;
		/** 判断手指是否在圆点上 */
		private boolean inTouch;

		public int getNum() {
			return num;
		}

		public int getOx() {
			return ox;
		}

		public int getOy() {
			return oy;
		}

		public float getR() {
			return r;
		}

		public boolean isInTouch() {
			return inTouch;
		}

		/**
		 * The distance must be strictly less than r. With a center at (120,120) and r 80.4, a
		 * touch at (180,170) is sqrt(6100) ≈ 78.1 away and hits.
		 */
		public boolean isPointIn(int x, int y) {
			return Math.sqrt((x - ox) * (x - ox) + (y - oy) * (y - oy)) < r;
		}

		public void setInTouch(boolean inTouch) {
			this.inTouch = inTouch;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public void setOx(int ox) {
			this.ox = ox;
		}

		public void setOy(int oy) {
			this.oy = oy;
		}

		public void setR(float r) {
			this.r = r;
		}
	}

	/** 重置监听 */
	public interface OnResetListener {
		/**
		 * Called once when the first SETTING pattern is stored.
		 */
		public void callback();
	}

	/** 输入结果监听 */
	public interface OnCompleteListener {
		/**
		 * onComplete receives the matching key, such as "0|4|8". onError fires on mismatches once
		 * maxerr is used up.
		 */
		public void onComplete(String key);

		public void onError();
	}

}
