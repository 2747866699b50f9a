/*
 * Builds a typed holder for a to-do strip layout whose root is a LinearLayout. inflate expands the
 * layout, optionally adds it to a parent, then hands the root to bind. bind looks up each required
 * child by id and either returns a binding whose public fields point at those views or throws,
 * naming the first id it could not find. The constructor is private and reached only from bind, so
 * every field is set only after its lookup succeeded.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.app.main.ui.CustomMarqueeView;
import com.dordevo.trade.account.R;

import java.util.Objects;

/**
 * AccountTodoListBinding — ViewBinding 生成类。
 */
@Instrumented
public final class AccountTodoListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivTodoNotify;

    @NonNull
    public final View todoBottomDivider;

    @NonNull
    public final LinearLayout todoContainer;

    @NonNull
    public final ImageView tvTodoClose;

    @NonNull
    public final CustomMarqueeView tvTodoContent;

    private AccountTodoListBinding(@NonNull LinearLayout rootView,
        @NonNull ImageView ivTodoNotify, @NonNull View todoBottomDivider,
        @NonNull LinearLayout todoContainer, @NonNull ImageView tvTodoClose,
        @NonNull CustomMarqueeView tvTodoContent) {
      this.rootView = rootView;
      this.ivTodoNotify = ivTodoNotify;
      this.todoBottomDivider = todoBottomDivider;
      this.todoContainer = todoContainer;
      this.tvTodoClose = tvTodoClose;
      this.tvTodoContent = tvTodoContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static AccountTodoListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root;
      // The parent is passed with attach set to false so the root can take layout params from the
      // parent without being added to it; adding happens below, and only when the caller asks.
      if (Objects.nonNull(inflater)) root = XMLParseInstrumentation.inflate(inflater,  R.layout.trade_fragment_account_todo_list, parent, false);
      else root = inflater.inflate(R.layout.trade_fragment_account_todo_list, parent, false);


      // attachToParent set to true requires a non-null parent, since addView is called on it
      // directly.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static AccountTodoListBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
        id = R.ViewIds.ivTodoNotify;
        ImageView ivTodoNotify = ViewBindings.findChildViewById(rootView, id);
        if (ivTodoNotify == null) {
          break missingId;
        }

        id = R.ViewIds.todoBottomDivider;
        View todoBottomDivider = ViewBindings.findChildViewById(rootView, id);
        if (todoBottomDivider == null) {
          break missingId;
        }

        LinearLayout todoContainer = (LinearLayout) rootView;

        id = R.ViewIds.tvTodoClose;
        ImageView tvTodoClose = ViewBindings.findChildViewById(rootView, id);
        if (tvTodoClose == null) {
          break missingId;
        }

        id = R.ViewIds.tvTodoContent;
        CustomMarqueeView tvTodoContent = ViewBindings.findChildViewById(rootView, id);
        if (tvTodoContent == null) {
          break missingId;
        }

        return new AccountTodoListBinding((LinearLayout) rootView, ivTodoNotify, todoBottomDivider,
            todoContainer, tvTodoClose, tvTodoContent);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
