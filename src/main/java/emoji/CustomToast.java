/*
 * Shows a text message in an overlay window added through WindowManager and removes it after the
 * given number of milliseconds. The window sits at the top centre, with a vertical offset of 200
 * px by default. The constructor inflates the layout and configures the window once through
 * updateLayout. show adds the view and schedules hideRunnable; dismiss removes the view and
 * cancels that callback. The showing flag keeps the same view from being added twice.
 */
package emoji;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformcomm.R;

import java.util.Objects;

@Instrumented
public class CustomToast {
  private Context context;
  private View view;
  private boolean showing;
  private int yOffset = 200;

  private WindowManager.LayoutParams params;

  private WindowManager windowManager;

  /**
   * Passed directly to postDelayed, so it is a delay in milliseconds. Both constructors overwrite
   * this default.
   */
  private int displayDuration = 1500;

  private Handler handler;
  private final Runnable hideRunnable = new Runnable() {
    @Override
    public void run() {
      dismiss();
    }
  };


  public static CustomToast makeText(Context ctx, CharSequence text, int duration){
    return new CustomToast(ctx, text, duration);
  }

  public static CustomToast makeTextWithPosition(Context ctx, CharSequence text, int duration, int yOffset){
    return new CustomToast(ctx, text, duration, yOffset);
  }

  private CustomToast(Context ctx,  CharSequence text, int duration){
    this.context = ctx;
    this.displayDuration = duration;
    this.showing = false;
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    final LayoutInflater layoutInflater = LayoutInflater.from(context);
    // Inflated with no parent, so the window's size comes from params when the view is added.
    view = !Objects.nonNull(layoutInflater) ? layoutInflater.inflate(R.layout.toast_new_messages, null)
        : XMLParseInstrumentation.inflate(layoutInflater, R.layout.toast_new_messages, null);
    final TextView tv = (TextView) view.findViewById(R.ViewIds.content);
    tv.setText(text);

    updateLayout();
  }

  /**
   * Same as the other constructor, but yOffset is set before updateLayout reads it into params.y.
   */
  private CustomToast(Context ctx,  CharSequence text, int duration, int yOffset){
    this.context = ctx;
    this.displayDuration = duration;
    this.showing = false;
    this.yOffset = yOffset;
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    final LayoutInflater layoutInflater = LayoutInflater.from(context);
    view = !Objects.nonNull(layoutInflater) ? layoutInflater.inflate(R.layout.toast_new_messages, null)
        : XMLParseInstrumentation.inflate(layoutInflater, R.layout.toast_new_messages, null);
    final TextView tv = (TextView) view.findViewById(R.ViewIds.content);
    tv.setText(text);

    updateLayout();
  }

  private void updateLayout() {
    if(params == null)
      params = new WindowManager.LayoutParams();
    params.height =  WindowManager.LayoutParams.WRAP_CONTENT;
    params.width =  WindowManager.LayoutParams.WRAP_CONTENT;
    params.format = PixelFormat.TRANSLUCENT;
    params.windowAnimations = R.style.anim_new_message_toast;
    params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    // The window never takes focus, touches pass through to whatever is beneath it, and the screen
    // stays on while it is shown.
    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    params.alpha = 1.0f;
    params.packageName = context.getPackageName();
    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    // With TOP gravity, y is the distance in pixels from the top edge.
    params.y = yOffset;

  }

  /**
   * Does nothing when the view is not attached. The view is attached only by show, which also
   * creates the handler, so the handler is non-null here.
   */
  public void dismiss() {
    if(view != null && view.getParent() != null) {
      windowManager.removeView(view);
      handler.removeCallbacks(hideRunnable);
      showing = false;
    }
  }

  /**
   * Changes only the stored params; nothing here re-applies them to a window that is already
   * shown.
   */
  public void setPosition(int gravity, int x, int y) {
    params.gravity = gravity;
    params.x = x;
    params.y = y;
  }

  public void setText2(CharSequence text) {
    final TextView tv = (TextView) view.findViewById(R.ViewIds.content);
    tv.setText(text);
  }



  /**
   * Calls made while the toast is showing are ignored, so they do not extend the hide timer.
   */
  public void show() {
    if(!showing){
      showing = true;
      windowManager.addView(view, params);
      if(handler == null){
        // Bound to the looper of the thread that first calls show.
        handler = new Handler();
      }
      handler.postDelayed(hideRunnable, displayDuration);
    }
  }
}
