/*
 * Binds the legacy statement footer, a LinearLayout holding a description text and a link text.
 * inflate is a shorthand that inflates without a parent and never attaches. inflateWithParent does
 * the inflation and optional attachment, then passes the root to bind. bind finds both children or
 * throws naming the missing one.
 */
package trade.binding;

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
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class LegacyStatementFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final TextView linkView;

  private LegacyStatementFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLegacyDesc,
      @NonNull TextView tvLegacyLink) {
    this.rootView = rootView;
    this.descView = tvLegacyDesc;
    this.linkView = tvLegacyLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflateWithParent with a null parent and attachToParent false, so the footer
   * comes back detached and the caller adds it to a container.
   */
  @NonNull
  public static LegacyStatementFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static LegacyStatementFooterBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.layout_statement_legacy_footer, parent, false);
    }else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.layout_statement_legacy_footer, parent, false);
    }

    // Inflation passes false, so root is the footer itself; when attaching here, parent must be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyStatementFooterBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its id.
    int id;
    // tv_legacy_desc is checked before tv_legacy_link, so if both are absent the error names the
    // description view.
    missingId: {
      id = R.ViewIds.tv_legacy_desc;
      TextView tvLegacyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLegacyDesc == null) {
        break missingId;
      }

      id = R.ViewIds.tv_legacy_link;
      TextView tvLegacyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLegacyLink == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so binding a view whose top element is another type fails
      // here.
      return new LegacyStatementFooterBinding((LinearLayout) rootView, tvLegacyDesc, tvLegacyLink);
    }
    // Only a break reaches this point, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
