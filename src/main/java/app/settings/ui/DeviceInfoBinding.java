/*
 * Binds the device-information layout to typed fields. inflate builds the view tree from that
 * layout and passes it to bind, which looks up the change-device-name row and the three text views
 * by id and wraps them together with the root. bind throws as soon as any of the four views is
 * missing, so a constructed instance never holds a null field.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;

import java.util.Objects;

@Instrumented
public final class DeviceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout changeDeviceName;

  @NonNull
  public final TextView lastLoginTime;

  @NonNull
  public final TextView phoneName;

  @NonNull
  public final TextView phoneType;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after all four
   * lookups succeed.
   */
  private DeviceInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout changeDeviceName,
      @NonNull TextView lastLoginTime, @NonNull TextView phoneName, @NonNull TextView phoneType) {
    this.rootView = rootView;
    this.changeDeviceName = changeDeviceName;
    this.lastLoginTime = lastLoginTime;
    this.phoneName = phoneName;
    this.phoneType = phoneType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root stays detached until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(!Objects.nonNull(inflater)){
        root = inflater.inflate(R.layout.activity_device_information, parent, false);
    }else{
        // A non-null inflater goes through the instrumentation helper. Both branches pass attach
        // as false, so attaching happens only in the step below when asked.
        root = XMLParseInstrumentation.inflate(inflater, R.layout.activity_device_information, parent, false);
    }

    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  @NonNull
  public static DeviceInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the first missing view.
    // For example, if last_login_time is absent, the message names that resource even when
    // phone_name is missing too.
    missingId: {
      id = R.id.chang_device_name;
      LinearLayout changeDeviceName = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (changeDeviceName == null) {
        break missingId;
      }

      id = R.id.last_login_time;
      TextView lastLoginTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastLoginTime == null) {
        break missingId;
      }

      id = R.id.phone_name;
      TextView phoneName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneName == null) {
        break missingId;
      }

      id = R.id.phone_type;
      TextView phoneType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneType == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
      return new DeviceInfoBinding((LinearLayout) rootView, changeDeviceName, lastLoginTime,
          phoneName, phoneType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
