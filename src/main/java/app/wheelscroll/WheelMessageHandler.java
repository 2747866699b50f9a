/*
 * Turns the codes posted by the fling and smooth-scroll tasks into calls on the wheel: 1000
 * redraws it, 2000 starts a fling-type smooth scroll and 3000 reports the selected item; any other
 * code does nothing.
 */
package app.wheelscroll;

import android.os.Handler;
import android.os.Message;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.hs_design_token.widget.wheel.wheelview.WheelView;

@Instrumented
public final class WheelMessageHandler extends Handler {

  private final WheelView wheelView;

  public WheelMessageHandler(WheelView wheelView) {
    this.wheelView = wheelView;
  }

  @Override
  public void handleMessage(Message msg) {
      AsynchronousInstrumentation.handlerMessageBegin(this, msg);
      // 1000: redraw, 2000: settle after a fling, 3000: item selected
      switch (msg.what) {
          case 1000:
              wheelView.invalidate();
              break;
          case 2000:
              wheelView.smoothScroll(WheelView.ScrollType.FLING);
              break;
          case 3000:
              wheelView.onItemSelected();
              break;
      }
      // The end call runs after the switch for every code, unknown ones included, so each begin
      // call is paired with an end call.
      AsynchronousInstrumentation.handlerMessageEnd();
  }
}
