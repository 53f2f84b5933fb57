/*
 * setStroke stores the width and colour and requests a redraw. onDraw paints the text layout once
 * as an outline in the stroke colour, then lets TextView paint the filled text over it, so only
 * the outer half of the stroke shows.
 */
package com.welritia.solitairemarathon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws an outline of the given width and colour around its text.
 */
public class MagicTextView extends TextView {

    private float strokeWidth;
    private int strokeColor;

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero or negative width, or no layout yet, skips the outline.
        if (strokeWidth > 0 && getLayout() != null) {
            TextPaint paint = getPaint();
            int textColor = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            // Layout coordinates start at the text area, so the padding offset is applied by hand.
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            // The paint is shared with TextView, so it is reset to fill and the text colour;
            // otherwise super.onDraw would draw the text as an outline.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
        }
        super.onDraw(canvas);
    }
}
