/*
 * Builds a button from a centred white TextView that fills a FrameLayout, with a RippleDrawable
 * background: the ripple colour over a plain ColorDrawable of buttonColor. Each setter replaces
 * the whole background drawable rather than changing the existing one.
 */
package com.ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A call-to-action button: its text on the button's colour, with a ripple of its own colour on touch. */
public class RippleButtonView extends FrameLayout {
    private final TextView buttonView;
    /**
     * Orange fill used until setButtonColor; it is read only when a new ripple background is
     * built.
     */
    private int buttonColor = Color.rgb(0xfb, 0x8c, 0x00);

    public RippleButtonView(Context context) {
        this(context, null);
    }

    public RippleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTextColor(Color.WHITE);
        addView(buttonView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setRipplesColor(Color.WHITE);
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        // Rebuilding the background is what applies the new fill, and it also resets the ripple to
        // white, dropping any ripple colour set before.
        setRipplesColor(Color.WHITE);
    }

    public void setRipplesColor(int color) {
        buttonView.setBackground(new RippleDrawable(ColorStateList.valueOf(color), new ColorDrawable(buttonColor), null));
    }
}
