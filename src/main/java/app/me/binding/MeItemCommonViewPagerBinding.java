/*
 * Wraps a layout whose root is itself a RecyclerView. bind needs no child lookups: it checks the
 * root for null, casts it and stores the same object both as the root and as viewPager. inflate
 * builds the views from the layout resource and passes their root to bind.
 */
package app.me.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;

import java.util.Objects;

@Instrumented
public final class MeItemCommonViewPagerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView viewPager;

  private MeItemCommonViewPagerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MeItemCommonViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeItemCommonViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.me_item_common_view_pager, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.me_item_common_view_pager, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeItemCommonViewPagerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView fails this cast with ClassCastException; viewPager and
    // getRoot() return the same view.
    RecyclerView viewPager = (RecyclerView) rootView;

    return new MeItemCommonViewPagerBinding((RecyclerView) rootView, viewPager);
  }
}
