// Plain stand-in for BlurView (eightbitlab.com.blurview; the library is not served here): a FrameLayout that
// holds its overlay colour (layout attribute blurOverlayColor), paints it behind its children and shows them.
// It blurs nothing; setupWith(..) returns a facade that holds the blur settings callers chain.
package eightbitlab.com.blurview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private int mOverlayColor = Color.TRANSPARENT;
    private BlurViewFacade mFacade;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int attr = context.getResources().getIdentifier("blurOverlayColor", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr}, defStyleAttr, 0);
            mOverlayColor = a.getColor(0, Color.TRANSPARENT);
            a.recycle();
        }
        setWillNotDraw(false);
    }

    /** 1.x form: the algorithm is chained on the facade. */
    public BlurViewFacade setupWith(ViewGroup rootView) {
        mFacade = new BlurViewFacade(this, rootView, null);
        invalidate();
        return mFacade;
    }

    /** 2.x form: the algorithm is given here. */
    public BlurViewFacade setupWith(ViewGroup rootView, BlurAlgorithm algorithm) {
        mFacade = new BlurViewFacade(this, rootView, algorithm);
        invalidate();
        return mFacade;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mOverlayColor);
    }
}
