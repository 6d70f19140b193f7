package com.music.classroom.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.music.classroom.R;

/**
 * ImageView with rounded corners (8dp) and a thin border (1dp, color_ddd) drawn over the image's
 * edge, used for avatars in lists and on the student statistics pages.
 */
public class NiceImageView extends AppCompatImageView {
    private static final float RADIUS_DP = 8f;
    private static final float BORDER_DP = 1f;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float borderWidth;

    public NiceImageView(Context context) {
        super(context);
        init(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        radius = RADIUS_DP * density;
        borderWidth = BORDER_DP * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.color_ddd));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        // The border is stroked half a width inside the edge, so it is not cut by the view bounds.
        float half = borderWidth / 2f;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(rect, radius - half, radius - half, borderPaint);
    }
}
