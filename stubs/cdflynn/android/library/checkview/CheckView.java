// Stand-in for the CheckView library view (not served from a Maven repository): a view that
// draws a ring with a check mark in it once check() is called, and nothing before.
package cdflynn.android.library.checkview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CheckView extends View {

    private static final int DEFAULT_SIZE_DP = 48;
    private static final int CHECK_COLOR = Color.rgb(0x43, 0xA0, 0x47);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    private boolean mChecked;

    public CheckView(Context context) {
        super(context);
        init();
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setColor(CHECK_COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Shows the check mark. */
    public void check() {
        // This stub draws the ring and tick whole on the next frame, unlike the library, whose
        // check() animates them in.
        mChecked = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mChecked) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = Math.max(2f, size / 12f);
        float radius = (size - stroke) / 2f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mTick.reset();
        mTick.moveTo(cx - radius * 0.45f, cy + radius * 0.02f);
        mTick.lineTo(cx - radius * 0.12f, cy + radius * 0.35f);
        mTick.lineTo(cx + radius * 0.48f, cy - radius * 0.3f);
        canvas.drawPath(mTick, mPaint);
    }
}
