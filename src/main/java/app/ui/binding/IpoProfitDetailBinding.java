/*
 * Binds the ipo_fragment_ipo_prifot_detail layout, whose root is a SmartRefreshLayout, to typed
 * fields so callers reach its views without doing their own id lookups. inflate builds the tree
 * and passes its root to bind. bind resolves each required child by id in a fixed order, wraps an
 * included sub-layout in its own IpoRecordItemBinding, and hands everything to the private
 * constructor. A missing view makes bind throw a NullPointerException naming the first absent id,
 * so a returned binding always has every field set. The root is held twice: as rootView behind
 * getRoot, and as the public smartRefresh field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cpiz.android.bubbleview.BubbleFrameLayout;
import com.dordevo.analysis.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatAppBarLayout;
import skin.support.widget.SkinCompatCoordinatorLayout;

/**
 * Every public field is final and written once in the constructor, which only bind calls. When
 * adding a view, keep the argument order of the constructor call in bind matched to the parameter
 * list. Many parameters share the type CustomTextView, so a swapped pair would still compile and
 * silently bind the wrong views.
 */
@Instrumented
public final class IpoProfitDetailBinding implements ViewBinding {
  /**
   * Same object as smartRefresh; both come from the single rootView passed to bind.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final SkinCompatAppBarLayout appbarLayout;

  @NonNull
  public final SkinCompatCoordinatorLayout coordinatorLayout;

  @NonNull
  public final BubbleFrameLayout flBubble;

  @NonNull
  public final Group groupOne;

  /**
   * Looked up by R.id.group_positionValue, while groupPositionValueOld uses
   * R.id.groupPositionValue. The two ids differ only in spelling, so check which one a layout edit
   * touches.
   */
  @NonNull
  public final Group groupPositionValue;

  @NonNull
  public final Group groupPositionValueOld;

  @NonNull
  public final ImageView ivExpand;

  /**
   * Holds a nested binding rather than a View. bind finds the included layout's root by
   * R.id.layoutIPORecord and wraps it with IpoRecordItemBinding.bind, so that layout's children
   * are reached through this object.
   */
  @NonNull
  public final IpoRecordItemBinding layoutIPORecord;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not looked up by id: bind casts rootView to fill it, so it is the same instance getRoot()
   * returns.
   */
  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * textView4 through textView9 are required like every other field. Removing any of these ids
   * from the layout makes bind throw.
   */
  @NonNull
  public final CustomTextView textView4;

  @NonNull
  public final CustomTextView textView5;

  @NonNull
  public final CustomTextView textView6;

  @NonNull
  public final CustomTextView textView7;

  @NonNull
  public final CustomTextView textView8;

  @NonNull
  public final CustomTextView textView9;

  @NonNull
  public final CustomTextView tvAssetInto;

  @NonNull
  public final CustomTextView tvAssetRecycle;

  @NonNull
  public final CustomTextView tvCode;

  @NonNull
  public final CustomTextView tvFormula;

  @NonNull
  public final CustomTextView tvIPOSubscribe;

  @NonNull
  public final CustomTextView tvIpoProfitCalExplain;

  @NonNull
  public final CustomTextView tvName;

  @NonNull
  public final AppCompatTextView tvPLRanking;

  @NonNull
  public final CustomTextView tvPositionValue;

  @NonNull
  public final CustomTextView tvPositionValueLabel;

  @NonNull
  public final RiseFallTextView tvProfit;

  @NonNull
  public final RiseFallTextView tvProfitRate;

  @NonNull
  public final AppCompatTextView tvProfitTitle;

  @NonNull
  public final CustomTextView tvStockSell;

  @NonNull
  public final CustomTextView tvTotalFee;

  /**
   * Only stores the references. bind has already rejected every null view before calling here, so
   * no checks repeat.
   */
  private IpoProfitDetailBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull SkinCompatAppBarLayout appbarLayout,
      @NonNull SkinCompatCoordinatorLayout coordinatorLayout,
      @NonNull BubbleFrameLayout flBubble, @NonNull Group groupOne,
      @NonNull Group groupPositionValue, @NonNull Group groupPositionValueOld,
      @NonNull ImageView ivExpand, @NonNull IpoRecordItemBinding layoutIPORecord,
      @NonNull View line1, @NonNull View line2, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull CustomTextView textView4,
      @NonNull CustomTextView textView5, @NonNull CustomTextView textView6,
      @NonNull CustomTextView textView7, @NonNull CustomTextView textView8,
      @NonNull CustomTextView textView9, @NonNull CustomTextView tvAssetInto,
      @NonNull CustomTextView tvAssetRecycle, @NonNull CustomTextView tvCode,
      @NonNull CustomTextView tvFormula, @NonNull CustomTextView tvIPOSubscribe,
      @NonNull CustomTextView tvIpoProfitCalExplain, @NonNull CustomTextView tvName,
      @NonNull AppCompatTextView tvPLRanking, @NonNull CustomTextView tvPositionValue,
      @NonNull CustomTextView tvPositionValueLabel, @NonNull RiseFallTextView tvProfit,
      @NonNull RiseFallTextView tvProfitRate, @NonNull AppCompatTextView tvProfitTitle,
      @NonNull CustomTextView tvStockSell, @NonNull CustomTextView tvTotalFee) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.flBubble = flBubble;
    this.groupOne = groupOne;
    this.groupPositionValue = groupPositionValue;
    this.groupPositionValueOld = groupPositionValueOld;
    this.ivExpand = ivExpand;
    this.layoutIPORecord = layoutIPORecord;
    this.line1 = line1;
    this.line2 = line2;
    this.recyclerView = recyclerView;
    this.smartRefresh = smartRefresh;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.tvAssetInto = tvAssetInto;
    this.tvAssetRecycle = tvAssetRecycle;
    this.tvCode = tvCode;
    this.tvFormula = tvFormula;
    this.tvIPOSubscribe = tvIPOSubscribe;
    this.tvIpoProfitCalExplain = tvIpoProfitCalExplain;
    this.tvName = tvName;
    this.tvPLRanking = tvPLRanking;
    this.tvPositionValue = tvPositionValue;
    this.tvPositionValueLabel = tvPositionValueLabel;
    this.tvProfit = tvProfit;
    this.tvProfitRate = tvProfitRate;
    this.tvProfitTitle = tvProfitTitle;
    this.tvStockSell = tvStockSell;
    this.tvTotalFee = tvTotalFee;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here. Passing a null parent with false yields an
   * unattached root that the caller must add to a container itself.
   */
  @NonNull
  public static IpoProfitDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through the Welvilio instrumentation
    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.ipo_fragment_ipo_prifot_detail, parent, false) : inflater.inflate(R.layout.ipo_fragment_ipo_prifot_detail, parent, false);
    // The inflate call above always passes false for attaching, so parent only lends layout
    // params. Attaching here keeps bind on the inflated root, because LayoutInflater.inflate
    // returns parent itself when asked to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpoProfitDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still names the lookup that
    // failed.
    int id;
    // Each check either fills a local or breaks to the error code after the block. Passing every
    // check reaches the return, so the block ends either in a constructed binding or, after it, in
    // a throw.
    missingId: {
      id = R.id.appbarLayout;
      // findChildViewById returns a generic, unchecked result. If the layout's view class does not
      // match the local's declared type, this assignment throws ClassCastException rather than
      // breaking to the missing-id message.
      SkinCompatAppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      SkinCompatCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.flBubble;
      BubbleFrameLayout flBubble = ViewBindings.findChildViewById(rootView, id);
      if (flBubble == null) {
        break missingId;
      }

      id = R.id.groupOne;
      Group groupOne = ViewBindings.findChildViewById(rootView, id);
      if (groupOne == null) {
        break missingId;
      }

      id = R.id.group_positionValue;
      Group groupPositionValue = ViewBindings.findChildViewById(rootView, id);
      if (groupPositionValue == null) {
        break missingId;
      }

      // Lookup order only affects error reporting: if both group ids are absent, the message names
      // group_positionValue because it is checked first.
      id = R.id.groupPositionValue;
      Group groupPositionValueOld = ViewBindings.findChildViewById(rootView, id);
      if (groupPositionValueOld == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      // The include is fetched first as a plain View, so the null check can report
      // R.id.layoutIPORecord itself. Only a view that was found is passed on to the nested bind.
      id = R.id.layoutIPORecord;
      View layoutIPORecord = ViewBindings.findChildViewById(rootView, id);
      if (layoutIPORecord == null) {
        break missingId;
      }
      // The nested binding is built here, before line1 and the later lookups. If one of those
      // later lookups then fails, this nested binding is simply discarded.
      IpoRecordItemBinding binding_layoutIPORecord = IpoRecordItemBinding.bind(layoutIPORecord);

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup or null check, because the root itself is the refresh layout. The cast throws
      // ClassCastException if the layout root is some other type. It cannot break, so id keeps
      // R.id.recyclerView until the next assignment.
      SmartRefreshLayout smartRefresh = (SmartRefreshLayout) rootView;

      id = R.id.textView4;
      CustomTextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      CustomTextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      CustomTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      CustomTextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      CustomTextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      CustomTextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tvAssetInto;
      CustomTextView tvAssetInto = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetInto == null) {
        break missingId;
      }

      id = R.id.tvAssetRecycle;
      CustomTextView tvAssetRecycle = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetRecycle == null) {
        break missingId;
      }

      id = R.id.tvCode;
      CustomTextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvFormula;
      CustomTextView tvFormula = ViewBindings.findChildViewById(rootView, id);
      if (tvFormula == null) {
        break missingId;
      }

      id = R.id.tvIPOSubscribe;
      CustomTextView tvIPOSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (tvIPOSubscribe == null) {
        break missingId;
      }

      id = R.id.tvIpoProfitCalExplain;
      CustomTextView tvIpoProfitCalExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvIpoProfitCalExplain == null) {
        break missingId;
      }

      id = R.id.tvName;
      CustomTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // tvPLRanking and tvProfitTitle are declared as AppCompatTextView rather than
      // CustomTextView. The declared types here must follow the view classes in the layout.
      id = R.id.tvPLRanking;
      AppCompatTextView tvPLRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvPLRanking == null) {
        break missingId;
      }

      id = R.id.tvPositionValue;
      CustomTextView tvPositionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionValue == null) {
        break missingId;
      }

      id = R.id.tvPositionValueLabel;
      CustomTextView tvPositionValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionValueLabel == null) {
        break missingId;
      }

      id = R.id.tvProfit;
      RiseFallTextView tvProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvProfit == null) {
        break missingId;
      }

      id = R.id.tvProfitRate;
      RiseFallTextView tvProfitRate = ViewBindings.findChildViewById(rootView, id);
      if (tvProfitRate == null) {
        break missingId;
      }

      id = R.id.tvProfitTitle;
      AppCompatTextView tvProfitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProfitTitle == null) {
        break missingId;
      }

      id = R.id.tvStockSell;
      CustomTextView tvStockSell = ViewBindings.findChildViewById(rootView, id);
      if (tvStockSell == null) {
        break missingId;
      }

      // Last required lookup. A layout without tvTotalFee fails only here, after every earlier
      // view has already been found.
      id = R.id.tvTotalFee;
      CustomTextView tvTotalFee = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalFee == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside smartRefresh, so these two constructor
      // arguments are the same instance. The argument order must match the constructor's parameter
      // list exactly.
      return new IpoProfitDetailBinding((SmartRefreshLayout) rootView, appbarLayout,
          coordinatorLayout, flBubble, groupOne, groupPositionValue, groupPositionValueOld,
          ivExpand, binding_layoutIPORecord, line1, line2, recyclerView, smartRefresh, textView4,
          textView5, textView6, textView7, textView8, textView9, tvAssetInto, tvAssetRecycle,
          tvCode, tvFormula, tvIPOSubscribe, tvIpoProfitCalExplain, tvName, tvPLRanking,
          tvPositionValue, tvPositionValueLabel, tvProfit, tvProfitRate, tvProfitTitle,
          tvStockSell, tvTotalFee);
    }
    // Reached only by a break. Example: if every view through tvProfit is found but tvProfitRate
    // is not, id still holds R.id.tvProfitRate, and the message ends with that id's full resource
    // name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
