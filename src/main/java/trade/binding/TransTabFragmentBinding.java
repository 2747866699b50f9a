package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import app.ui.binding2.MarqueeItemBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class TransTabFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MarqueeItemBinding todoTaskView;

  @NonNull
  public final ViewPager viewPager;

  private TransTabFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MarqueeItemBinding todoTaskView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.todoTaskView = todoTaskView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (Objects.nonNull(inflater)) {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_tab_fragment, parent, false);
    }
    else {
      root = inflater.inflate(R.layout.trans_tab_fragment, parent, false);
    }
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransTabFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.todoTaskView;
      // The child is fetched as a plain View because the field stores the nested binding built
      // from it.
      View todoTaskView = ViewBindings.findChildViewById(rootView, id);
      if (todoTaskView == null) {
        break missingId;
      }
      // The nested binding is created before viewPager is looked up, so it runs even when
      // viewPager turns out to be missing.
      MarqueeItemBinding binding_todoTaskView = MarqueeItemBinding.bind(todoTaskView);

      id = ViewIds.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new TransTabFragmentBinding((LinearLayout) rootView, binding_todoTaskView, viewPager);
    }
    // This is reached only through a break. id names whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
