/*
 * Draws the dimming mask for HighLight and holds its tip layouts. addTip records a hole rectangle
 * and adds the inflated tip as a child. onDraw then paints the mask with every recorded hole cut
 * out, and the tips draw on top of it. Holes stay for the life of the view, so a tip added later
 * also cuts a hole.
 */
package com.wellebex.flyfish.util.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay HighLight adds: a dimmed layer with clear holes over the highlighted views, and
 * the tip layouts as children.
 */
public class HightLightView extends FrameLayout {
    private static final int MASK_COLOR = 0xCC000000;

    /** Receives each inflated tip layout, to fill in its content. */
    public interface ViewForTip {
        void setViewForTip(View tipView);
    }

    private final List<RectF> holes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public HightLightView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, so without this the mask would never be painted.
        setWillNotDraw(false);
        // Clickable so taps land on the overlay and not on the views beneath it.
        setClickable(true);
        paint.setColor(MASK_COLOR);
        // Inside one hole a point is covered twice, by the full rectangle and by the hole, so
        // even-odd leaves it clear. Where two holes overlap, the point is covered three times and
        // is dimmed again.
        path.setFillType(Path.FillType.EVEN_ODD);
    }

    View addTip(RectF hole, int decorLayoutId, HighLight.MarginInfo marginInfo) {
        holes.add(hole);
        View tip = LayoutInflater.from(getContext()).inflate(decorLayoutId, this, false);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) marginInfo.leftMargin;
        lp.topMargin = (int) marginInfo.topMargin;
        lp.rightMargin = (int) marginInfo.rightMargin;
        lp.bottomMargin = (int) marginInfo.bottomMargin;
        // A non-zero margin picks that edge. rightMargin 40 with bottomMargin 0 gives RIGHT|TOP,
        // so the tip sits 40 px in from the right and topMargin px from the top.
        lp.gravity = (marginInfo.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
                | (marginInfo.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
        addView(tip, lp);
        return tip;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        for (RectF hole : holes) {
            path.addRoundRect(hole, 8, 8, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
