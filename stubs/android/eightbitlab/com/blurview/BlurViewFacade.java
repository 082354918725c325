// Plain stand-in for BlurView's BlurViewFacade (eightbitlab.com.blurview; not served here): holds the blur
// settings callers chain after BlurView.setupWith(..); the stand-in blurs nothing.
package eightbitlab.com.blurview;

import android.view.ViewGroup;

/**
 * Each setting is only stored. BlurView applies them to the blur it draws, but nothing here reads
 * them.
 */
public class BlurViewFacade {
    private final BlurView mBlurView;
    private final ViewGroup mRootView;
    private BlurAlgorithm mAlgorithm;
    private float mBlurRadius = 16f;
    private boolean mAutoUpdate = true;
    private boolean mFixedTransformationMatrix;

    BlurViewFacade(BlurView blurView, ViewGroup rootView, BlurAlgorithm algorithm) {
        mBlurView = blurView;
        mRootView = rootView;
        mAlgorithm = algorithm;
    }

    public BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm) {
        mAlgorithm = algorithm;
        return this;
    }

    public BlurViewFacade setBlurRadius(float radius) {
        mBlurRadius = radius;
        mBlurView.invalidate();
        return this;
    }

    public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
        mAutoUpdate = enabled;
        return this;
    }

    public BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
        mFixedTransformationMatrix = hasFixedTransformationMatrix;
        return this;
    }
}
