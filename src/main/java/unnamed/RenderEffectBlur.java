/*
 * Blurs a bitmap with a RenderNode and a RenderEffect, falling back to a lazily created
 * RenderScriptBlur when the target canvas is not hardware accelerated. blur records the bitmap
 * into the node, applies the blur effect and stores the radius; render then draws that node or
 * runs the fallback with the stored radius. destroy releases the node's display list and any
 * fallback that was created.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RenderNode;
import android.graphics.Shader;

public final class RenderEffectBlur implements BlurAlgorithm {
    public int height;
    public int width;
    public RenderScriptBlur fallbackAlgorithm;
    public Context context;
    public final RenderNode node = ViewPropertyHelpers.createBlurViewNode();
    /**
     * Radius the fallback uses if render runs before any blur call.
     */
    public float lastBlurRadius = 1.0f;

    @Override
    public final void a() {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }

    @Override
    public final void render(Canvas canvas, Bitmap bitmap) {
        // drawRenderNode needs a hardware-accelerated canvas, so software canvases take the bitmap
        // path below.
        if (canvas.isHardwareAccelerated()) {
            canvas.drawRenderNode(this.node);
            return;
        }
        RenderScriptBlur fallback = this.fallbackAlgorithm;
        if (fallback == null) {
            // Created on the first software render and reused until destroy.
            fallback = new RenderScriptBlur(this.context);
            this.fallbackAlgorithm = fallback;
        }
        fallback.blur(bitmap, this.lastBlurRadius);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, (Paint) this.fallbackAlgorithm.c);
    }

    @Override
    public final Bitmap blur(Bitmap bitmap, float f) {
        this.lastBlurRadius = f;
        // The node is only resized when the bitmap's dimensions change, for example from 100x50 to
        // 200x50.
        if (bitmap.getHeight() != this.height || bitmap.getWidth() != this.width) {
            this.height = bitmap.getHeight();
            this.width = bitmap.getWidth();
            ViewPropertyHelpers.setNodePosition(this.node, this.width, this.height);
        }
        RenderNode renderNode = this.node;
        // Each call re-records the node, replacing what was drawn before.
        Canvas beginRecording = renderNode.beginRecording();
        beginRecording.drawBitmap(bitmap, 0.0f, 0.0f, null);
        renderNode.endRecording();
        RenderNode renderNode2 = this.node;
        Shader.TileMode mode = Shader.TileMode.MIRROR;
        // The same radius is used horizontally and vertically.
        RenderEffectHelpers.setRenderEffect(renderNode2, RenderEffectHelpers.createBlurEffect(f, f));
        return bitmap;
    }

    @Override
    public final void destroy() {
        this.node.discardDisplayList();
        RenderScriptBlur fallback = this.fallbackAlgorithm;
        if (fallback != null) {
            fallback.destroy();
        }
    }
}
