// Plain stand-in for BlurView's RenderEffectBlur (eightbitlab.com.blurview; not served here): an algorithm
// token for BlurView.setupWith(..); the stand-in blurs nothing.
package eightbitlab.com.blurview;

public class RenderEffectBlur implements BlurAlgorithm {
}
