/*
 * Wraps the fragment_index_setting layout, rooted at a LinearLayout, in typed fields. inflate
 * builds the tree and passes its root to bind. bind resolves seven required children by id. Two of
 * them, index_header and index_show, are not stored as views but handed to
 * CheckBoxItemBinding.bind and StockQuoteItemBinding.bind, and the resulting bindings are kept.
 * Any missing id ends in a NullPointerException naming it.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;

import java.util.Objects;

/**
 * Final references set once in the private constructor; two of them are bindings rather than
 * views.
 */
@Instrumented
public final class FragmentIndexSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Typed only as View, so any view class with the id example_back satisfies the lookup.
   */
  @NonNull
  public final View exampleBack;

  /**
   * A ConstraintLayout Group found by group_show.
   */
  @NonNull
  public final Group showGroup;

  /**
   * header and indexShow hold the bindings returned by the nested bind calls, not the views found
   * by index_header and index_show.
   */
  @NonNull
  public final CheckBoxItemBinding header;

  @NonNull
  public final StockQuoteItemBinding indexShow;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView titleText;

  private FragmentIndexSettingBinding(@NonNull LinearLayout root,
      @NonNull LottieAnimationView animationView, @NonNull View exampleBack,
      @NonNull Group showGroup, @NonNull CheckBoxItemBinding header,
      @NonNull StockQuoteItemBinding indexShow, @NonNull RadioGroup radioGroup,
      @NonNull TextView titleText) {
    this.root = root;
    this.animationView = animationView;
    this.exampleBack = exampleBack;
    this.showGroup = showGroup;
    this.header = header;
    this.indexShow = indexShow;
    this.radioGroup = radioGroup;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * attachToParent true with a null parent fails on addView. Inflating without attaching returns
   * the LinearLayout root itself rather than the parent.
   */
  @NonNull
  public static FragmentIndexSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutId = R.layout.fragment_index_setting;
    View root;
    // Inflation goes through the monitoring SDK when an inflater is present
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's LinearLayout; a different root type throws ClassCastException at
   * the final cast.
   */
  @NonNull
  public static FragmentIndexSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the missing view; a missing
    // radio_group, for example, is reported while title_tv is never looked up.
    missingId: {
      id = R.ViewIds.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.ViewIds.example_back;
      View exampleBack = ViewBindings.findChildViewById(rootView, id);
      if (exampleBack == null) {
        break missingId;
      }

      id = R.ViewIds.group_show;
      Group showGroup = ViewBindings.findChildViewById(rootView, id);
      if (showGroup == null) {
        break missingId;
      }

      id = R.ViewIds.index_header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The null check above covers only index_header itself; the found view is then handed to
      // CheckBoxItemBinding.bind and its result stored.
      CheckBoxItemBinding header = CheckBoxItemBinding.bind(headerView);

      id = R.ViewIds.index_show;
      View indexShowView = ViewBindings.findChildViewById(rootView, id);
      if (indexShowView == null) {
        break missingId;
      }
      // As with the header, only index_show itself is checked here before its view goes to
      // StockQuoteItemBinding.bind.
      StockQuoteItemBinding indexShow = StockQuoteItemBinding.bind(indexShowView);

      id = R.ViewIds.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.ViewIds.title_tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentIndexSettingBinding((LinearLayout) rootView, animationView, exampleBack,
          showGroup, header, indexShow, radioGroup, titleText);
    }
    // getResourceName turns the id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
