/*
 * Declares a view-side image-load target that holds its LoadRequest, registers size listeners,
 * shows placeholder, error or fallback drawables, and receives the loaded resource.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageTarget extends ChartAnimationListener {
	void setRequest(SizeReadyListener listener);

	void removeRequest(SizeReadyListener listener);

	void setResult(LoadRequest request);

	void setPlaceholder(Drawable drawable);

	void onResourceReady(Object resource, ResourceTransition transition);

	void setErrorDrawable(Drawable drawable);

	LoadRequest getResult();

	void setFallback(Drawable drawable);
}
