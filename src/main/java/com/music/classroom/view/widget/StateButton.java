/*
 * The background and text colors are built once, in every constructor, from fixed color resources.
 * init runs after the super constructor has applied XML attributes, so a background or text color
 * set in XML is overwritten.
 */
package com.music.classroom.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.music.classroom.R;

/**
 * Button that paints itself by state: a rounded colorMain background, lighter (color_new_main)
 * while pressed and grey (color_ddd, grey text) while disabled. Used as the chat send button.
 */
public class StateButton extends AppCompatButton {
    private static final float RADIUS_DP = 4f;

    public StateButton(Context context) {
        super(context);
        init(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Radius in pixels: 4dp at density 3.0 gives 12px.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable takes the first entry whose states match, so order matters. Disabled
        // comes first so a disabled button stays grey even while pressed, and the empty set, which
        // matches every state, must come last.
        background.addState(new int[]{-android.R.attr.state_enabled},
                shape(ContextCompat.getColor(context, R.color.color_ddd), radius));
        background.addState(new int[]{android.R.attr.state_pressed},
                shape(ContextCompat.getColor(context, R.color.color_new_main), radius));
        background.addState(new int[]{},
                shape(ContextCompat.getColor(context, R.color.colorMain), radius));
        setBackground(background);
        // The same first-match rule applies to text: grey while disabled, white otherwise.
        setTextColor(new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{ContextCompat.getColor(context, R.color.color_999), ContextCompat.getColor(context, R.color.white)}));
    }

    /**
     * Each call returns a new drawable, so the three states never share one instance.
     */
    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
