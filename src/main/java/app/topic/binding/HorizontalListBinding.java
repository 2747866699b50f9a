/*
 * View binding for a layout whose root is the horizontal recycler view itself. bind first checks
 * for null, throwing NullPointerException with the message "rootView". It then uses the same view
 * in both roles, so getRoot and recyclerView always return one object. A root of any other class
 * fails the cast with ClassCastException.
 */
package app.topic.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.platformcomm.platform.HorizontalRecyclerView;

@Instrumented
public final class HorizontalListBinding implements ViewBinding {
   @NonNull
   private final HorizontalRecyclerView rootView;

   @NonNull
   public final HorizontalRecyclerView recyclerView;

   private HorizontalListBinding(@NonNull HorizontalRecyclerView rootView,
         @NonNull HorizontalRecyclerView recyclerView) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
   }

   @Override
   @NonNull
   public HorizontalRecyclerView getRoot() {
      return rootView;
   }

   @NonNull
   public static HorizontalListBinding bind(@NonNull View rootView) {
      if (rootView == null) {
         throw new NullPointerException("rootView");
      }

      HorizontalRecyclerView recyclerView = (HorizontalRecyclerView) rootView;

      return new HorizontalListBinding((HorizontalRecyclerView) rootView, recyclerView);
   }
}
