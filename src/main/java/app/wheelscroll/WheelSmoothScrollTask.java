/*
 * Runs as a repeating timer task that eases the wheel through a fixed pixel offset. Each tick
 * moves a tenth of what remains, at least one pixel, posts 1000 for a redraw and subtracts that
 * step from the remainder. When one pixel or less remains, or a non-looping wheel reaches its
 * first or last item, it cancels the task through the wheel and posts 3000 so the handler reports
 * the selected item.
 */
package app.wheelscroll;

import android.os.Handler;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.hs_design_token.widget.wheel.wheelview.WheelView;

import java.util.Objects;
import java.util.TimerTask;

@Instrumented
public final class WheelSmoothScrollTask extends TimerTask {

  private final WheelView wheelView;

  private final int offset;

  private int realOffset;

  private int realTotalOffset;

  public WheelSmoothScrollTask(WheelView wheelView, int offset) {
    this.wheelView = wheelView;
    this.offset = offset;
    // Integer.MAX_VALUE marks the remainder as not yet taken from offset; the first run copies
    // offset into it.
    this.realTotalOffset = Integer.MAX_VALUE;
    this.realOffset = 0;
  }

  @Override
  public void run() {
    if (realTotalOffset == Integer.MAX_VALUE) {
      realTotalOffset = offset;
    }
    // A tenth of the remainder, truncated: a remainder of 35 gives 3, and 7 gives 0, which the
    // next lines raise to ±1 so the scroll still reaches its end.
    realOffset = (int) ((float) realTotalOffset * 0.1F);
    if (realOffset == 0) {
      if (realTotalOffset < 0) {
        realOffset = -1;
      } else {
        realOffset = 1;
      }
    }
    // A remainder of -1, 0 or 1 ends the scroll without moving the wheel again.
    if (Math.abs(realTotalOffset) <= 1) {
      wheelView.cancelFuture();
      Handler handler = wheelView.getHandler();
      if (!Objects.nonNull(handler)) {
        handler.sendEmptyMessage(3000);
      } else {
        AsynchronousInstrumentation.sendEmptyMessage(handler, 3000);
      }
    } else {
      wheelView.setTotalScrollY(wheelView.getTotalScrollY() + realOffset);

      // Stop at the first or last item when the wheel doesn't loop
      if (!wheelView.isLoop()) {
        float itemHeight = wheelView.getItemHeight();
        float top = (-wheelView.getInitPosition()) * itemHeight;
        float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
        if (wheelView.getTotalScrollY() <= top || wheelView.getTotalScrollY() >= bottom) {
          // The step is taken back, so the wheel is left where it was before this tick rather than
          // at or past the end.
          wheelView.setTotalScrollY(wheelView.getTotalScrollY() - realOffset);
          wheelView.cancelFuture();
          Handler handler = wheelView.getHandler();
          if (!Objects.nonNull(handler)) {
            handler.sendEmptyMessage(3000);
          } else {
            AsynchronousInstrumentation.sendEmptyMessage(handler, 3000);
          }
          return;
        }
      }

      Handler handler = wheelView.getHandler();
      if (!Objects.nonNull(handler)) {
        handler.sendEmptyMessage(1000);
      } else {
        AsynchronousInstrumentation.sendEmptyMessage(handler, 1000);
      }
      // Reduced only after a step that was kept; with offset 35 the remainder runs 35, 32, 29 and
      // so on.
      realTotalOffset = realTotalOffset - realOffset;
    }
  }
}
