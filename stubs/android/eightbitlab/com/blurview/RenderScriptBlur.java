// Plain stand-in for BlurView's RenderScriptBlur (eightbitlab.com.blurview; not served here): an algorithm
// token for BlurView.setupWith(..); the stand-in blurs nothing.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {
    }
}
