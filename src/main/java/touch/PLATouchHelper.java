/*
 * Static helpers that forward touch input for a PLATouchCallback: the dispatch methods pass a
 * start event, or a move with its x and y, to touchStart and touchMove, whose bodies are empty.
 */
package touch;

import com.dordevo.pla.ui.impl.PLATouchCallback;

public final class PLATouchHelper {

    public static void touchStart(PLATouchCallback controller) {
    }

    public static void touchMove(PLATouchCallback controller, float x, float y) {
    }

    public static void dispatchTouchStart(PLATouchCallback controller) {
        PLATouchHelper.touchStart(controller);
    }

    public static void dispatchTouchMove(PLATouchCallback controller, float x, float y) {
        PLATouchHelper.touchMove(controller, x, y);
    }

}
