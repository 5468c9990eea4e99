// Stand-in for the LuckyWheel library's LuckyWheelView (not served from a Maven repository): a
// wheel that draws one sector per LuckyItem in the item's colour with its text, and a fixed
// pointer at the top. A spin turns the wheel several times and stops with the target sector under
// the pointer, telling the listener when it starts and which index it stopped on.
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {

    /** Told when a spin starts and on which item index it stopped. */
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);

        void onLuckyWheelRotationStart();
    }

    private static final int DEFAULT_SIZE_DP = 300;
    private static final int FULL_TURNS = 5;
    private static final long SPIN_DURATION_MS = 4000;

    private final Paint mSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mWheelBounds = new RectF();
    private final Path mPointer = new Path();

    private List<LuckyItem> mItems = new ArrayList<>();
    private LuckyRoundItemSelectedListener mListener;
    private int mPredeterminedNumber = -1;
    /** How far the wheel is turned, clockwise in degrees. */
    private float mRotation;
    private ValueAnimator mSpin;

    public LuckyWheelView(Context context) {
        super(context);
        init();
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mSectorPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mPointerPaint.setColor(Color.DKGRAY);
        mPointerPaint.setStyle(Paint.Style.FILL);
    }

    public void setData(List<LuckyItem> items) {
        mItems = new ArrayList<>(items);
        invalidate();
    }

    public void setLuckyWheelTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        mListener = listener;
    }

    /** The item index the next spin stops on. */
    public void setPredeterminedNumber(int index) {
        mPredeterminedNumber = index;
    }

    /**
     * Spins the wheel to stop on the item at this index. An index outside the items still spins
     * the wheel, whole turns only, and is reported as given.
     */
    public void startLuckyWheelWithTargetIndex(int index) {
        mPredeterminedNumber = index;
        if (mSpin != null) {
            mSpin.cancel();
        }

        float target = mRotation + 360f * FULL_TURNS;
        if (index >= 0 && index < mItems.size()) {
            // Sector i is centred (i + 0.5) sectors clockwise from the top, so turning the wheel
            // back by that much brings it under the pointer.
            float sweep = 360f / mItems.size();
            float wanted = -(index + 0.5f) * sweep;
            target += ((wanted - mRotation) % 360f + 360f) % 360f;
        }

        final int stopIndex = mPredeterminedNumber;
        mSpin = ValueAnimator.ofFloat(mRotation, target);
        mSpin.setDuration(SPIN_DURATION_MS);
        mSpin.setInterpolator(new DecelerateInterpolator());
        mSpin.addUpdateListener(animation -> {
            mRotation = (float) animation.getAnimatedValue();
            invalidate();
        });
        mSpin.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mRotation %= 360f;
                if (!mCancelled && mListener != null) {
                    mListener.LuckyRoundItemSelected(stopIndex);
                }
            }
        });

        if (mListener != null) {
            mListener.onLuckyWheelRotationStart();
        }
        mSpin.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float pointerSize = Math.min(width, height) / 12f;
        float radius = Math.min(width, height) / 2f - pointerSize / 2f;
        if (radius <= 0 || mItems.isEmpty()) {
            return;
        }

        mWheelBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / mItems.size();
        float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2f;

        canvas.save();
        canvas.rotate(mRotation, cx, cy);
        for (int i = 0; i < mItems.size(); i++) {
            LuckyItem item = mItems.get(i);
            float start = -90f + i * sweep;
            mSectorPaint.setColor(item.color);
            canvas.drawArc(mWheelBounds, start, sweep, true, mSectorPaint);

            if (item.secondaryText != null) {
                // The text runs along the sector's middle line, two thirds of the way out.
                canvas.save();
                canvas.rotate(start + sweep / 2f, cx, cy);
                canvas.drawText(item.secondaryText, cx + radius * 0.62f, cy - textOffset, mTextPaint);
                canvas.restore();
            }
        }
        canvas.restore();

        // The pointer stays at the top while the wheel turns beneath it.
        float top = cy - radius - pointerSize / 2f;
        mPointer.reset();
        mPointer.moveTo(cx - pointerSize / 2f, top);
        mPointer.lineTo(cx + pointerSize / 2f, top);
        mPointer.lineTo(cx, top + pointerSize);
        mPointer.close();
        canvas.drawPath(mPointer, mPointerPaint);
    }
}
