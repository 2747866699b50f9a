/*
 * Binds the dialog_option_guide layout, whose root is a ConstraintLayout, to twenty-four typed
 * child fields. inflate builds the tree, attaches it when asked, and passes it to bind. bind
 * resolves each id in turn and constructs the binding only when every one is found; otherwise it
 * throws, naming the first missing id. All fields are final and set once in the private
 * constructor, so a binding never holds a partial set of views.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.stock.ui.market.optionchain.ui.OptionGraphView;

import java.util.Objects;

@Instrumented
public final class DialogOptionGuideBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the rootView from bind cast to
   * ConstraintLayout, so a root of another type fails with ClassCastException before any binding
   * exists.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clExample;

  @NonNull
  public final ConstraintLayout clStrategyAnalyze;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView close;

  /**
   * A ConstraintLayout Group is itself a view with an id, so it is found the same way as the
   * visible children. A view of another class under that id would fail the Group cast at lookup
   * time.
   */
  @NonNull
  public final Group groupStrategyExplain;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final ImageView ivExample;

  @NonNull
  public final LinearLayout llProfit;

  @NonNull
  public final LinearLayout llStop;

  /**
   * Typed as the custom OptionGraphView, so the view under option_graph must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final OptionGraphView optionGraph;

  @NonNull
  public final TextView strategyAnalyze;

  @NonNull
  public final TextView studyMore;

  @NonNull
  public final TextView tvExample;

  @NonNull
  public final TextView tvExampleFour;

  @NonNull
  public final TextView tvExampleOne;

  @NonNull
  public final TextView tvExampleThree;

  @NonNull
  public final TextView tvExampleTwo;

  @NonNull
  public final TextView tvPlaceOrder;

  @NonNull
  public final TextView tvProfit;

  @NonNull
  public final TextView tvProfitLabel;

  @NonNull
  public final TextView tvStop;

  @NonNull
  public final TextView tvStopLabel;

  @NonNull
  public final TextView tvStrategyExplain;

  @NonNull
  public final TextView tvStrategyExplainLabel;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded. The argument
   * order must match the field list exactly: many parameters share the TextView type, so a swapped
   * pair would still compile but wire the wrong views.
   */
  private DialogOptionGuideBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clExample, @NonNull ConstraintLayout clStrategyAnalyze,
      @NonNull ConstraintLayout clTitle, @NonNull ImageView close,
      @NonNull Group groupStrategyExplain, @NonNull TextView guideTitle,
      @NonNull ImageView ivExample, @NonNull LinearLayout llProfit, @NonNull LinearLayout llStop,
      @NonNull OptionGraphView optionGraph, @NonNull TextView strategyAnalyze,
      @NonNull TextView studyMore, @NonNull TextView tvExample, @NonNull TextView tvExampleFour,
      @NonNull TextView tvExampleOne, @NonNull TextView tvExampleThree,
      @NonNull TextView tvExampleTwo, @NonNull TextView tvPlaceOrder, @NonNull TextView tvProfit,
      @NonNull TextView tvProfitLabel, @NonNull TextView tvStop, @NonNull TextView tvStopLabel,
      @NonNull TextView tvStrategyExplain, @NonNull TextView tvStrategyExplainLabel) {
    this.root = root;
    this.clExample = clExample;
    this.clStrategyAnalyze = clStrategyAnalyze;
    this.clTitle = clTitle;
    this.close = close;
    this.groupStrategyExplain = groupStrategyExplain;
    this.guideTitle = guideTitle;
    this.ivExample = ivExample;
    this.llProfit = llProfit;
    this.llStop = llStop;
    this.optionGraph = optionGraph;
    this.strategyAnalyze = strategyAnalyze;
    this.studyMore = studyMore;
    this.tvExample = tvExample;
    this.tvExampleFour = tvExampleFour;
    this.tvExampleOne = tvExampleOne;
    this.tvExampleThree = tvExampleThree;
    this.tvExampleTwo = tvExampleTwo;
    this.tvPlaceOrder = tvPlaceOrder;
    this.tvProfit = tvProfit;
    this.tvProfitLabel = tvProfitLabel;
    this.tvStop = tvStop;
    this.tvStopLabel = tvStopLabel;
    this.tvStrategyExplain = tvStrategyExplain;
    this.tvStrategyExplainLabel = tvStrategyExplainLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogOptionGuideBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so that when a lookup returns null and control breaks out of
    // the block, this same variable identifies the missing view in the exception.
    int id;
    // The labeled block gives every lookup one shared exit: a null result breaks to the error code
    // below, while the success path returns from inside the block and never reaches it.
    missingId: {
      id = R.ViewIds.clExample;
      // findChildViewById searches the children of rootView rather than rootView itself, so an id
      // placed on the root element would not be found by these lookups.
      ConstraintLayout clExample = ViewBindings.findChildViewById(rootView, id);
      if (clExample == null) {
        break missingId;
      }

      id = R.ViewIds.clStrategyAnalyze;
      ConstraintLayout clStrategyAnalyze = ViewBindings.findChildViewById(rootView, id);
      if (clStrategyAnalyze == null) {
        break missingId;
      }

      id = R.ViewIds.clTitle;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.ViewIds.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.ViewIds.groupStrategyExplain;
      Group groupStrategyExplain = ViewBindings.findChildViewById(rootView, id);
      if (groupStrategyExplain == null) {
        break missingId;
      }

      // Field and id names differ here, since guide_title becomes guideTitle, and the same holds
      // for option_graph, strategy_analyze and study_more. Searching the layout for the field name
      // will not find the id.
      id = R.ViewIds.guide_title;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.ViewIds.ivExample;
      ImageView ivExample = ViewBindings.findChildViewById(rootView, id);
      if (ivExample == null) {
        break missingId;
      }

      id = R.ViewIds.llProfit;
      LinearLayout llProfit = ViewBindings.findChildViewById(rootView, id);
      if (llProfit == null) {
        break missingId;
      }

      id = R.ViewIds.llStop;
      LinearLayout llStop = ViewBindings.findChildViewById(rootView, id);
      if (llStop == null) {
        break missingId;
      }

      id = R.ViewIds.option_graph;
      OptionGraphView optionGraph = ViewBindings.findChildViewById(rootView, id);
      if (optionGraph == null) {
        break missingId;
      }

      id = R.ViewIds.strategy_analyze;
      TextView strategyAnalyze = ViewBindings.findChildViewById(rootView, id);
      if (strategyAnalyze == null) {
        break missingId;
      }

      id = R.ViewIds.study_more;
      TextView studyMore = ViewBindings.findChildViewById(rootView, id);
      if (studyMore == null) {
        break missingId;
      }

      // The example texts are looked up in the order Example, Four, One, Three, Two. So when both
      // tvExampleOne and tvExampleFour are missing, the exception names tvExampleFour.
      id = R.ViewIds.tvExample;
      TextView tvExample = ViewBindings.findChildViewById(rootView, id);
      if (tvExample == null) {
        break missingId;
      }

      id = R.ViewIds.tvExampleFour;
      TextView tvExampleFour = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleFour == null) {
        break missingId;
      }

      id = R.ViewIds.tvExampleOne;
      TextView tvExampleOne = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleOne == null) {
        break missingId;
      }

      id = R.ViewIds.tvExampleThree;
      TextView tvExampleThree = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleThree == null) {
        break missingId;
      }

      id = R.ViewIds.tvExampleTwo;
      TextView tvExampleTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleTwo == null) {
        break missingId;
      }

      id = R.ViewIds.tvPlaceOrder;
      TextView tvPlaceOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceOrder == null) {
        break missingId;
      }

      id = R.ViewIds.tvProfit;
      TextView tvProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvProfit == null) {
        break missingId;
      }

      id = R.ViewIds.tvProfitLabel;
      TextView tvProfitLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvProfitLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvStop;
      TextView tvStop = ViewBindings.findChildViewById(rootView, id);
      if (tvStop == null) {
        break missingId;
      }

      id = R.ViewIds.tvStopLabel;
      TextView tvStopLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStopLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvStrategyExplain;
      TextView tvStrategyExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvStrategyExplain == null) {
        break missingId;
      }

      id = R.ViewIds.tvStrategyExplainLabel;
      TextView tvStrategyExplainLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStrategyExplainLabel == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups returned non-null, which is what lets every
      // field be declared @NonNull.
      return new DialogOptionGuideBinding((ConstraintLayout) rootView, clExample,
          clStrategyAnalyze, clTitle, close, groupStrategyExplain, guideTitle, ivExample, llProfit,
          llStop, optionGraph, strategyAnalyze, studyMore, tvExample, tvExampleFour, tvExampleOne,
          tvExampleThree, tvExampleTwo, tvPlaceOrder, tvProfit, tvProfitLabel, tvStop, tvStopLabel,
          tvStrategyExplain, tvStrategyExplainLabel);
    }
    // Runs only after a break, with id still holding the failed lookup. For example, if clTitle is
    // missing, the lookup for close never runs and the message ends with the clTitle resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogOptionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Inflation goes through the Welvilio monitoring agent when an inflater is present
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.dialog_option_guide, parent, false);
    } else {
      // The inflater is given false rather than attachToParent, so the returned view stays the
      // dialog's ConstraintLayout rather than the parent. A non-null parent still supplies layout
      // params for the root.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.dialog_option_guide, parent, false);
    }
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding comes last, so a missing child id throws after the root may already have been added
    // to parent.
    return bind(root);
  }
}
