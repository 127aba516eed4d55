package sg.obsatix.yoyotaxidriver.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A layout wrapping a button that draws a short ripple and reports every tap through its
 * OnRippleCompleteListener, also a tap that lands on the child button (which keeps its own click
 * listener). Nothing is reported while this view is disabled.
 * Touches are only watched in dispatchTouchEvent, not taken from the child. A long press on the
 * child is passed to this view's OnLongClickListener; when that consumes it, the rest of the
 * gesture is taken from the child so it does not click as well.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private static final int RIPPLE_DURATION = 300;

    private OnRippleCompleteListener onRippleCompleteListener;
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rippleX, rippleY;
    private long rippleStartTime = -1;
    private int touchSlop;

    /**
     * State of the current gesture: still a tap, handled by this view's own onTouchEvent (then
     * its own click and long click apply), and consumed as a long press.
     */
    private boolean isTap, isTouchOnSelf, isLongPressed;

    private final Runnable checkForLongPress = new Runnable() {
        @Override
        public void run() {
            if (isTap && !isTouchOnSelf && isEnabled() && isLongClickable() && performLongClick()) {
                isTap = false;
                isLongPressed = true;
            }
        }
    };

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ripplePaint.setColor(0x40FFFFFF);
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onRippleCompleteListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTap = true;
                isTouchOnSelf = false;
                isLongPressed = false;
                rippleX = event.getX();
                rippleY = event.getY();
                postDelayed(checkForLongPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getX() < -touchSlop || event.getY() < -touchSlop
                        || event.getX() > getWidth() + touchSlop || event.getY() > getHeight() + touchSlop) {
                    isTap = false;
                    removeCallbacks(checkForLongPress);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isTap = false;
                removeCallbacks(checkForLongPress);
                break;
        }

        boolean handled = super.dispatchTouchEvent(event);

        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            removeCallbacks(checkForLongPress);
            // A tap on this view itself completes through performClick; a tap the child consumed
            // completes here.
            if (isTap && !isTouchOnSelf && isEnabled()) {
                rippleAndComplete();
            }
            isTap = false;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isLongPressed || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isTouchOnSelf = true;
        return super.onTouchEvent(event);
    }

    /**
     * Runs the OnClickListener, then the ripple and onComplete (not while disabled).
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (isEnabled()) {
            rippleAndComplete();
        }
        return handled;
    }

    private void rippleAndComplete() {
        rippleStartTime = SystemClock.uptimeMillis();
        invalidate();
        if (onRippleCompleteListener != null) {
            onRippleCompleteListener.onComplete(this);
        }
    }

    /**
     * Draws the ripple over the children: a circle growing from the touch point and fading out.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (rippleStartTime < 0) {
            return;
        }
        float progress = (SystemClock.uptimeMillis() - rippleStartTime) / (float) RIPPLE_DURATION;
        if (progress >= 1) {
            rippleStartTime = -1;
            return;
        }
        int alpha = ripplePaint.getAlpha();
        ripplePaint.setAlpha((int) (alpha * (1 - progress)));
        canvas.drawCircle(rippleX, rippleY, (float) Math.hypot(getWidth(), getHeight()) * progress, ripplePaint);
        ripplePaint.setAlpha(alpha);
        postInvalidateOnAnimation();
    }
}
