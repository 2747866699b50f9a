/*
 * A tap on an image span runs that image's onClick. Every other touch is handled as a link tap by
 * LinkMovementMethod.
 */
package richtext;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The movement method of post texts: links as LinkMovementMethod, and a tap on a ClickableImageSpan calls its onClick.
 */
public final class MovementMethodProvider extends LinkMovementMethod {
    /**
     * Created on the first getInstance call and then shared by every TextView that uses it.
     */
    private static MovementMethodProvider instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new MovementMethodProvider();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only the finger-up event is checked. Down and move events go straight to the link
        // handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Converts the touch point into layout coordinates by removing the padding and adding
            // the scroll offset.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                ClickableImageSpan[] images = buffer.getSpans(off, off, ClickableImageSpan.class);
                if (images.length > 0) {
                    // Only the first span at that offset gets the tap. Returning true uses up the
                    // event, so a link at the same offset is not also opened.
                    images[0].onClick(widget);
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
