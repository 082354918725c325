// Plain stand-in for BlurView's BlurAlgorithm (eightbitlab.com.blurview; not served here): the type of the
// algorithms callers hand to BlurView.setupWith(..); the stand-in blurs nothing.
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
