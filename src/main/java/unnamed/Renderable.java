/*
 * Declares an element that can be reset, shown or hidden, drawn on a Canvas, and destroyed.
 */
package unnamed;

import android.graphics.Canvas;

public interface Renderable {
	void reset();
	Renderable setVisible(boolean visible);
	boolean draw(Canvas canvas);
	void destroy();
}
