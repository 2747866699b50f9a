/*
 * Binds a layout whose root is itself a RecyclerView and has no required children. inflate builds
 * trade_dialog_position_view_switch_content and passes it to bind, which only casts the root, so
 * recyclerView and getRoot return the same object.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

/**
 * 布局 trade_dialog_position_view_switch_content 的视图绑定，所有字段均非空。
 */
@Instrumented
public final class PositionSwitchContentBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same instance as rootView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private PositionSwitchContentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionSwitchContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trade_dialog_position_view_switch_content, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_dialog_position_view_switch_content, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionSwitchContentBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, a null root is the only error this bind reports by name; a
    // root that is not a RecyclerView still throws ClassCastException on the next step.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recyclerView = (RecyclerView) rootView;

    return new PositionSwitchContentBinding((RecyclerView) rootView, recyclerView);
  }
}
