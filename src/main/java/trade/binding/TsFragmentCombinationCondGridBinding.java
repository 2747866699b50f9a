/*
 * Connects the views of the ts_fragment_combination_cond_grid layout to typed, non-null fields
 * whose root is a NestedScrollView. Some children are plain views such as the two GridLayouts, the
 * DrawLineView and the horizontal scroll view. Others are included sub-layouts, and each of those
 * is wrapped in its own binding: nine ConditionOrderRowBinding, six TabRelationBinding and three
 * SubTitleItemBinding. inflate and inflateAttached build the layout and pass it to bind. bind also
 * works on its own for an existing tree, finding each child by ID and throwing an exception that
 * names the first one missing.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.createcond.combination.widget.CombinationHorizontalScrollView;
import com.dordevo.trade.condorder.createcond.combination.widget.DrawLineView;

import java.util.Objects;

/**
 * Every field is final and is filled only by bind, so one instance always refers to a single view
 * tree.
 */
@Instrumented
public final class TsFragmentCombinationCondGridBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; this is the view passed to bind, cast to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Nested bindings such as this one hold the child binding built from an included view, not the
   * view itself. The included view's own children are reached through that binding.
   */
  @NonNull
  public final ConditionOrderRowBinding contentOneOne;

  @NonNull
  public final ConditionOrderRowBinding contentOneThree;

  @NonNull
  public final ConditionOrderRowBinding contentOneTwo;

  @NonNull
  public final ConditionOrderRowBinding contentThreeOne;

  @NonNull
  public final ConditionOrderRowBinding contentThreeThree;

  @NonNull
  public final ConditionOrderRowBinding contentThreeTwo;

  @NonNull
  public final ConditionOrderRowBinding contentTwoOne;

  @NonNull
  public final ConditionOrderRowBinding contentTwoThree;

  @NonNull
  public final ConditionOrderRowBinding contentTwoTwo;

  /**
   * Stored as a DrawLineView, the exact type found under the flContent ID.
   */
  @NonNull
  public final DrawLineView flContent;

  /**
   * Holds the GridLayout from androidx.gridlayout, which is a different class from the platform
   * GridLayout.
   */
  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final TabRelationBinding relationOneOne;

  @NonNull
  public final TabRelationBinding relationOneTwo;

  @NonNull
  public final TabRelationBinding relationThreeOne;

  @NonNull
  public final TabRelationBinding relationThreeTwo;

  @NonNull
  public final TabRelationBinding relationTwoOne;

  @NonNull
  public final TabRelationBinding relationTwoTwo;

  @NonNull
  public final CombinationHorizontalScrollView scrollView;

  @NonNull
  public final GridLayout stageNameGridLayout;

  @NonNull
  public final SubTitleItemBinding stageOne;

  @NonNull
  public final SubTitleItemBinding stageThree;

  @NonNull
  public final SubTitleItemBinding stageTwo;

  /**
   * Private, so a binding can exist only after bind has found all twenty-two children and built
   * every nested binding.
   */
  private TsFragmentCombinationCondGridBinding(@NonNull NestedScrollView rootView,
      @NonNull ConditionOrderRowBinding contentOneOne,
      @NonNull ConditionOrderRowBinding contentOneThree,
      @NonNull ConditionOrderRowBinding contentOneTwo,
      @NonNull ConditionOrderRowBinding contentThreeOne,
      @NonNull ConditionOrderRowBinding contentThreeThree,
      @NonNull ConditionOrderRowBinding contentThreeTwo,
      @NonNull ConditionOrderRowBinding contentTwoOne,
      @NonNull ConditionOrderRowBinding contentTwoThree,
      @NonNull ConditionOrderRowBinding contentTwoTwo, @NonNull DrawLineView flContent,
      @NonNull GridLayout gridLayout, @NonNull TabRelationBinding relationOneOne,
      @NonNull TabRelationBinding relationOneTwo, @NonNull TabRelationBinding relationThreeOne,
      @NonNull TabRelationBinding relationThreeTwo, @NonNull TabRelationBinding relationTwoOne,
      @NonNull TabRelationBinding relationTwoTwo,
      @NonNull CombinationHorizontalScrollView scrollView, @NonNull GridLayout stageNameGridLayout,
      @NonNull SubTitleItemBinding stageOne, @NonNull SubTitleItemBinding stageThree,
      @NonNull SubTitleItemBinding stageTwo) {
    this.rootView = rootView;
    this.contentOneOne = contentOneOne;
    this.contentOneThree = contentOneThree;
    this.contentOneTwo = contentOneTwo;
    this.contentThreeOne = contentThreeOne;
    this.contentThreeThree = contentThreeThree;
    this.contentThreeTwo = contentThreeTwo;
    this.contentTwoOne = contentTwoOne;
    this.contentTwoThree = contentTwoThree;
    this.contentTwoTwo = contentTwoTwo;
    this.flContent = flContent;
    this.gridLayout = gridLayout;
    this.relationOneOne = relationOneOne;
    this.relationOneTwo = relationOneTwo;
    this.relationThreeOne = relationThreeOne;
    this.relationThreeTwo = relationThreeTwo;
    this.relationTwoOne = relationTwoOne;
    this.relationTwoTwo = relationTwoTwo;
    this.scrollView = scrollView;
    this.stageNameGridLayout = stageNameGridLayout;
    this.stageOne = stageOne;
    this.stageThree = stageThree;
    this.stageTwo = stageTwo;
  }

  /**
   * Returns the NestedScrollView that bind received, which is the view to attach or set as
   * content.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflateAttached with no parent and no attaching. The new root is therefore
   * detached and has no layout params from a parent.
   */
  @NonNull
  public static TsFragmentCombinationCondGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAttached(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false; attachToParent is applied afterwards
   * through addView. When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static TsFragmentCombinationCondGridBinding inflateAttached(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
      // With a non-null inflater, inflation goes through XMLParseInstrumentation.inflate instead
      // of calling the inflater directly.
      if(!Objects.nonNull(inflater)) {
        root = inflater.inflate(R.layout.ts_fragment_combination_cond_grid, parent, false);
      } else {
        root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_combination_cond_grid, parent, false);
      }
    // Adding the root before bind runs does not affect the lookups, because they search only
    // within root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws if the inflated layout lacks any required ID, so callers never receive a half-filled
    // binding.
    return bind(root);
  }

  /**
   * rootView must contain every required ID and must itself be a NestedScrollView, or the final
   * cast throws ClassCastException.
   */
  @NonNull
  public static TsFragmentCombinationCondGridBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it holds the ID of the view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this labelled block to the error path below. Only the first
    // missing ID is reported, and nested bindings built before the failure are thrown away.
    missingId: {
      // Lookups follow a fixed order, and each included child is checked before it is handed to
      // its own binding.
      id = R.ViewIds.contentOneOne;
      // Fetched as a plain View because this ID belongs to an included layout; the typed wrapper
      // comes from ConditionOrderRowBinding.bind on the next step.
      View contentOneOne = ViewBindings.findChildViewById(rootView, id);
      if (contentOneOne == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives an existing view.
      ConditionOrderRowBinding binding_contentOneOne = ConditionOrderRowBinding.bind(contentOneOne);

      id = R.ViewIds.contentOneThree;
      View contentOneThree = ViewBindings.findChildViewById(rootView, id);
      if (contentOneThree == null) {
        break missingId;
      }
      ConditionOrderRowBinding binding_contentOneThree = ConditionOrderRowBinding.bind(contentOneThree);

      id = R.ViewIds.contentOneTwo;
      View contentOneTwo = ViewBindings.findChildViewById(rootView, id);
      if (contentOneTwo == null) {
        break missingId;
      }
      ConditionOrderRowBinding binding_contentOneTwo = ConditionOrderRowBinding.bind(contentOneTwo);

      id = R.ViewIds.contentThreeOne;
      View contentThreeOne = ViewBindings.findChildViewById(rootView, id);
      if (contentThreeOne == null) {
        break missingId;
      }
      ConditionOrderRowBinding binding_contentThreeOne = ConditionOrderRowBinding.bind(contentThreeOne);

      id = R.ViewIds.contentThreeThree;
      View contentThreeThree = ViewBindings.findChildViewById(rootView, id);
      if (contentThreeThree == null) {
        break missingId;
      }
      ConditionOrderRowBinding binding_contentThreeThree = ConditionOrderRowBinding.bind(contentThreeThree);

      id = R.ViewIds.contentThreeTwo;
      View contentThreeTwo = ViewBindings.findChildViewById(rootView, id);
      if (contentThreeTwo == null) {
        break missingId;
      }
      ConditionOrderRowBinding binding_contentThreeTwo = ConditionOrderRowBinding.bind(contentThreeTwo);

      id = R.ViewIds.contentTwoOne;
      View contentTwoOne = ViewBindings.findChildViewById(rootView, id);
      if (contentTwoOne == null) {
        break missingId;
      }
      ConditionOrderRowBinding binding_contentTwoOne = ConditionOrderRowBinding.bind(contentTwoOne);

      id = R.ViewIds.contentTwoThree;
      View contentTwoThree = ViewBindings.findChildViewById(rootView, id);
      if (contentTwoThree == null) {
        break missingId;
      }
      ConditionOrderRowBinding binding_contentTwoThree = ConditionOrderRowBinding.bind(contentTwoThree);

      id = R.ViewIds.contentTwoTwo;
      View contentTwoTwo = ViewBindings.findChildViewById(rootView, id);
      if (contentTwoTwo == null) {
        break missingId;
      }
      ConditionOrderRowBinding binding_contentTwoTwo = ConditionOrderRowBinding.bind(contentTwoTwo);

      id = R.ViewIds.flContent;
      // Unlike the included children, this view is stored directly with its concrete type and is
      // not wrapped in a binding.
      DrawLineView flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.ViewIds.gridLayout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.ViewIds.relationOneOne;
      // The six relation views follow the same pattern as the content rows: a View lookup, a null
      // check, then TabRelationBinding.bind on the found view.
      View relationOneOne = ViewBindings.findChildViewById(rootView, id);
      if (relationOneOne == null) {
        break missingId;
      }
      TabRelationBinding binding_relationOneOne = TabRelationBinding.bind(relationOneOne);

      id = R.ViewIds.relationOneTwo;
      View relationOneTwo = ViewBindings.findChildViewById(rootView, id);
      if (relationOneTwo == null) {
        break missingId;
      }
      TabRelationBinding binding_relationOneTwo = TabRelationBinding.bind(relationOneTwo);

      id = R.ViewIds.relationThreeOne;
      View relationThreeOne = ViewBindings.findChildViewById(rootView, id);
      if (relationThreeOne == null) {
        break missingId;
      }
      TabRelationBinding binding_relationThreeOne = TabRelationBinding.bind(relationThreeOne);

      id = R.ViewIds.relationThreeTwo;
      View relationThreeTwo = ViewBindings.findChildViewById(rootView, id);
      if (relationThreeTwo == null) {
        break missingId;
      }
      TabRelationBinding binding_relationThreeTwo = TabRelationBinding.bind(relationThreeTwo);

      id = R.ViewIds.relationTwoOne;
      View relationTwoOne = ViewBindings.findChildViewById(rootView, id);
      if (relationTwoOne == null) {
        break missingId;
      }
      TabRelationBinding binding_relationTwoOne = TabRelationBinding.bind(relationTwoOne);

      id = R.ViewIds.relationTwoTwo;
      View relationTwoTwo = ViewBindings.findChildViewById(rootView, id);
      if (relationTwoTwo == null) {
        break missingId;
      }
      TabRelationBinding binding_relationTwoTwo = TabRelationBinding.bind(relationTwoTwo);

      id = R.ViewIds.scrollView;
      CombinationHorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.ViewIds.stageNameGridLayout;
      GridLayout stageNameGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (stageNameGridLayout == null) {
        break missingId;
      }

      id = R.ViewIds.stageOne;
      // The three stage views are wrapped with SubTitleItemBinding.bind after the same existence
      // check.
      View stageOne = ViewBindings.findChildViewById(rootView, id);
      if (stageOne == null) {
        break missingId;
      }
      SubTitleItemBinding binding_stageOne = SubTitleItemBinding.bind(stageOne);

      id = R.ViewIds.stageThree;
      View stageThree = ViewBindings.findChildViewById(rootView, id);
      if (stageThree == null) {
        break missingId;
      }
      SubTitleItemBinding binding_stageThree = SubTitleItemBinding.bind(stageThree);

      id = R.ViewIds.stageTwo;
      View stageTwo = ViewBindings.findChildViewById(rootView, id);
      if (stageTwo == null) {
        break missingId;
      }
      SubTitleItemBinding binding_stageTwo = SubTitleItemBinding.bind(stageTwo);

      // Reached only when all twenty-two lookups succeed and every nested binding has been built,
      // so each constructor argument is non-null.
      return new TsFragmentCombinationCondGridBinding((NestedScrollView) rootView,
          binding_contentOneOne, binding_contentOneThree, binding_contentOneTwo,
          binding_contentThreeOne, binding_contentThreeThree, binding_contentThreeTwo,
          binding_contentTwoOne, binding_contentTwoThree, binding_contentTwoTwo, flContent,
          gridLayout, binding_relationOneOne, binding_relationOneTwo, binding_relationThreeOne,
          binding_relationThreeTwo, binding_relationTwoOne, binding_relationTwoTwo, scrollView,
          stageNameGridLayout, binding_stageOne, binding_stageThree, binding_stageTwo);
    }
    // Converts the failing numeric ID into its resource name, so the exception message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with NullPointerException instead of returning null, which keeps the @NonNull return
    // contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
