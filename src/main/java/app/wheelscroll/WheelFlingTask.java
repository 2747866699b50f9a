/*
 * Runs as a repeating timer task that animates a fling on the wheel. Each tick moves the wheel's
 * total scroll by a hundredth of the current velocity, pins a non-looping wheel at its ends, moves
 * the velocity 20 closer to zero and posts 1000 so the handler redraws. Once the speed is 20 or
 * less, it cancels the scheduled task through the wheel and posts 2000, which makes the handler
 * start a smooth scroll.
 */
package app.wheelscroll;

import android.os.Handler;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.hs_design_token.widget.wheel.wheelview.WheelView;

import java.util.Objects;
import java.util.TimerTask;

@Instrumented
public final class WheelFlingTask extends TimerTask {

  private final WheelView wheelView;

  /**
   * Velocity carried from tick to tick; it holds the sentinel until the first run replaces it.
   */
  private float velocity;

  private final float initialVelocity;

  public WheelFlingTask(WheelView wheelView, float velocityY) {
    this.wheelView = wheelView;
    this.initialVelocity = velocityY;
    // Integer.MAX_VALUE marks the velocity as not yet taken from the initial one
    this.velocity = Integer.MAX_VALUE;
  }

  @Override
  public void run() {
    // On the first tick the initial velocity is clamped to ±2000: a fling of -3500 starts at
    // -2000, while 1500 is kept as it is.
    if (velocity == Integer.MAX_VALUE) {
      if (Math.abs(initialVelocity) > 2000F) {
        velocity = initialVelocity > 0 ? 2000F : -2000F;
      } else {
        velocity = initialVelocity;
      }
    }

    if (Math.abs(velocity) >= 0F && Math.abs(velocity) <= 20F) {
      wheelView.cancelFuture();
      Handler handler = wheelView.getHandler();
      if (!Objects.nonNull(handler)) {
        handler.sendEmptyMessage(2000);
      } else {
        AsynchronousInstrumentation.sendEmptyMessage(handler, 2000);
      }
      return;
    }
    // Truncated step: a velocity of 2000 gives 20, and 150 gives 1; subtracting the step moves the
    // scroll against the velocity's sign.
    int dy = (int) (velocity / 100F);
    wheelView.setTotalScrollY(wheelView.getTotalScrollY() - dy);

    if (!wheelView.isLoop()) {
      float itemHeight = wheelView.getItemHeight();
      float top = (-wheelView.getInitPosition()) * itemHeight;
      float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
      // Within a quarter item of an end, that limit becomes the scroll value from before this
      // step, so the check below pins the wheel back to where the tick started.
      if (wheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
        top = wheelView.getTotalScrollY() + dy;
      } else if (wheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
        bottom = wheelView.getTotalScrollY() + dy;
      }

      // Past an end, the scroll is pinned and the velocity set to ±40; the decay below turns that
      // into ±20 at once, so the next tick ends the fling.
      if (wheelView.getTotalScrollY() <= top) {
        velocity = 40F;
        wheelView.setTotalScrollY((int) top);
      } else if (wheelView.getTotalScrollY() >= bottom) {
        wheelView.setTotalScrollY((int) bottom);
        velocity = -40F;
      }
    }

    // Decay toward zero on either side, e.g. -100 becomes -80 and 100 becomes 80.
    if (velocity < 0) {
      velocity += 20;
    } else {
      velocity -= 20;
    }

    Handler handler = wheelView.getHandler();
    if (!Objects.nonNull(handler)) {
      handler.sendEmptyMessage(1000);
    } else {
      AsynchronousInstrumentation.sendEmptyMessage(handler, 1000);
    }
  }
}
