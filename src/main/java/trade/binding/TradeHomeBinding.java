/*
 * Binds an already inflated trading home layout, whose root must be a ConstraintLayout, to typed
 * fields for its menu items, asset and income text views, icons, labels, containers and constraint
 * helpers. The class has no inflate method, so callers inflate the layout themselves and pass its
 * root to bind. bind looks up every required id below the root in a fixed order and wraps the
 * layoutAssetChangeTips subtree in its own BubbleTipsBinding2. It then passes all results to the
 * private constructor. The first id that finds no view ends the lookups and is reported by
 * resource name in a NullPointerException.
 */
package trade.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.MenuItemView;
import com.dordevo.trade.common.widget.text.TransHeaderTextView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.LabelTextView;

import skin.support.widget.SkinCompatTextView;

@Instrumented
public final class TradeHomeBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; the same object is also exposed through the
   * public rootLayout field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ConstraintLayout helper that positions other views; like every field here, it must exist in
   * the layout or bind fails.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final Barrier barrierIncome;

  /**
   * Declared as plain View, so any view class under the bgView id passes the lookup, and only View
   * methods are available without a cast.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final View bgView2;

  /**
   * One of ten required MenuItemView fields, from btnCapitalRecord through btnTrans; a layout that
   * drops any one of them cannot be bound at all.
   */
  @NonNull
  public final MenuItemView btnCapitalRecord;

  @NonNull
  public final MenuItemView btnCond;

  @NonNull
  public final MenuItemView btnDeposit;

  @NonNull
  public final MenuItemView btnExchange;

  @NonNull
  public final MenuItemView btnFunction1;

  @NonNull
  public final MenuItemView btnFunction2;

  @NonNull
  public final MenuItemView btnFunction3;

  @NonNull
  public final MenuItemView btnFunction4;

  @NonNull
  public final MenuItemView btnMore;

  @NonNull
  public final MenuItemView btnTrans;

  /**
   * Typed as AppCompatTextView, not Button, so it is bound from the btn_update id as a text view.
   */
  @NonNull
  public final AppCompatTextView btnUpdate;

  /**
   * Not a separate child: bind assigns the root itself here, so rootLayout and getRoot() return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * The three FrameLayout containers are only checked for existence, so an empty container still
   * passes the lookup.
   */
  @NonNull
  public final FrameLayout containerPromote;

  @NonNull
  public final FrameLayout containerTicket;

  @NonNull
  public final FrameLayout containerTips;

  /**
   * Bound from the fund_info_group_6 id; a ConstraintLayout Group applies visibility changes to
   * the views it references.
   */
  @NonNull
  public final Group fundInfoGroup;

  @NonNull
  public final Guideline guideLineV1;

  @NonNull
  public final Guideline guideLineV2;

  /**
   * A Space bound from the horizontalGuild1 id.
   */
  @NonNull
  public final Space horizontalGuild;

  @NonNull
  public final ImageView issueBtn;

  /**
   * Bound from iv_accountInfo; eyeIcon next to it comes from ivEye.
   */
  @NonNull
  public final ImageView accountInfoIcon;

  @NonNull
  public final ImageView eyeIcon;

  /**
   * questionIcon1 to questionIcon6 come from ivQuestion1 to ivQuestion6 and are looked up in
   * numbered order, so a gap reports the lowest missing number.
   */
  @NonNull
  public final ImageView questionIcon1;

  @NonNull
  public final ImageView questionIcon2;

  @NonNull
  public final ImageView questionIcon3;

  @NonNull
  public final ImageView questionIcon4;

  @NonNull
  public final ImageView questionIcon5;

  @NonNull
  public final ImageView questionIcon6;

  @NonNull
  public final SkinCompatTextView label1;

  @NonNull
  public final SkinCompatTextView label2;

  @NonNull
  public final SkinCompatTextView label3;

  @NonNull
  public final SkinCompatTextView label4;

  @NonNull
  public final SkinCompatTextView label5;

  @NonNull
  public final SkinCompatTextView label6;

  @NonNull
  public final TextView labelTodayIncome;

  /**
   * Bound from label_transAccount.
   */
  @NonNull
  public final LabelTextView labelTransAccount;

  /**
   * Holds a nested binding rather than a view. bind finds the layoutAssetChangeTips view and wraps
   * it, so code reaches that subtree through the nested binding's own fields.
   */
  @NonNull
  public final BubbleTipsBinding2 assetChangeTips;

  @NonNull
  public final Guideline leftGuild;

  @NonNull
  public final Guideline rightGuild;

  @NonNull
  public final ImageView shareBtn;

  /**
   * Bound from the totalAsserts id; if that id is missing, the exception message carries
   * totalAsserts, not this field name.
   */
  @NonNull
  public final CustomTextView totalAssets;

  @NonNull
  public final TextView tvLabelTotal;

  @NonNull
  public final CustomTextView tvTodayIncome;

  @NonNull
  public final CustomTextView tvTodayIncomeRate;

  /**
   * value1 to value6 are the last lookups, so one of them is reported missing only when every
   * earlier view exists.
   */
  @NonNull
  public final TransHeaderTextView value1;

  @NonNull
  public final TransHeaderTextView value2;

  @NonNull
  public final TransHeaderTextView value3;

  @NonNull
  public final TransHeaderTextView value4;

  @NonNull
  public final TransHeaderTextView value5;

  @NonNull
  public final TransHeaderTextView value6;

  /**
   * Private and called only from bind. The parameter order must match the argument list in bind's
   * return statement, because many parameters share a type, and a swapped pair would compile but
   * bind the wrong views.
   */
  private TradeHomeBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Barrier barrierBottom, @NonNull Barrier barrierIncome, @NonNull View bgView,
      @NonNull View bgView2, @NonNull MenuItemView btnCapitalRecord,
      @NonNull MenuItemView btnCond, @NonNull MenuItemView btnDeposit,
      @NonNull MenuItemView btnExchange, @NonNull MenuItemView btnFunction1,
      @NonNull MenuItemView btnFunction2, @NonNull MenuItemView btnFunction3,
      @NonNull MenuItemView btnFunction4, @NonNull MenuItemView btnMore,
      @NonNull MenuItemView btnTrans, @NonNull AppCompatTextView btnUpdate,
      @NonNull ConstraintLayout rootLayout, @NonNull FrameLayout containerPromote,
      @NonNull FrameLayout containerTicket, @NonNull FrameLayout containerTips,
      @NonNull Group fundInfoGroup, @NonNull Guideline guideLineV1, @NonNull Guideline guideLineV2,
      @NonNull Space horizontalGuild, @NonNull ImageView issueBtn,
      @NonNull ImageView accountInfoIcon, @NonNull ImageView eyeIcon,
      @NonNull ImageView questionIcon1, @NonNull ImageView questionIcon2,
      @NonNull ImageView questionIcon3, @NonNull ImageView questionIcon4,
      @NonNull ImageView questionIcon5, @NonNull ImageView questionIcon6,
      @NonNull SkinCompatTextView label1, @NonNull SkinCompatTextView label2,
      @NonNull SkinCompatTextView label3, @NonNull SkinCompatTextView label4,
      @NonNull SkinCompatTextView label5, @NonNull SkinCompatTextView label6,
      @NonNull TextView labelTodayIncome, @NonNull LabelTextView labelTransAccount,
      @NonNull BubbleTipsBinding2 assetChangeTips, @NonNull Guideline leftGuild,
      @NonNull Guideline rightGuild, @NonNull ImageView shareBtn,
      @NonNull CustomTextView totalAssets, @NonNull TextView tvLabelTotal,
      @NonNull CustomTextView tvTodayIncome, @NonNull CustomTextView tvTodayIncomeRate,
      @NonNull TransHeaderTextView value1, @NonNull TransHeaderTextView value2,
      @NonNull TransHeaderTextView value3, @NonNull TransHeaderTextView value4,
      @NonNull TransHeaderTextView value5, @NonNull TransHeaderTextView value6) {
    // Every field is final and set once here, so a binding never changes which views it points to.
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrierBottom = barrierBottom;
    this.barrierIncome = barrierIncome;
    this.bgView = bgView;
    this.bgView2 = bgView2;
    this.btnCapitalRecord = btnCapitalRecord;
    this.btnCond = btnCond;
    this.btnDeposit = btnDeposit;
    this.btnExchange = btnExchange;
    this.btnFunction1 = btnFunction1;
    this.btnFunction2 = btnFunction2;
    this.btnFunction3 = btnFunction3;
    this.btnFunction4 = btnFunction4;
    this.btnMore = btnMore;
    this.btnTrans = btnTrans;
    this.btnUpdate = btnUpdate;
    this.rootLayout = rootLayout;
    this.containerPromote = containerPromote;
    this.containerTicket = containerTicket;
    this.containerTips = containerTips;
    this.fundInfoGroup = fundInfoGroup;
    this.guideLineV1 = guideLineV1;
    this.guideLineV2 = guideLineV2;
    this.horizontalGuild = horizontalGuild;
    this.issueBtn = issueBtn;
    this.accountInfoIcon = accountInfoIcon;
    this.eyeIcon = eyeIcon;
    this.questionIcon1 = questionIcon1;
    this.questionIcon2 = questionIcon2;
    this.questionIcon3 = questionIcon3;
    this.questionIcon4 = questionIcon4;
    this.questionIcon5 = questionIcon5;
    this.questionIcon6 = questionIcon6;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.labelTodayIncome = labelTodayIncome;
    this.labelTransAccount = labelTransAccount;
    this.assetChangeTips = assetChangeTips;
    this.leftGuild = leftGuild;
    this.rightGuild = rightGuild;
    this.shareBtn = shareBtn;
    this.totalAssets = totalAssets;
    this.tvLabelTotal = tvLabelTotal;
    this.tvTodayIncome = tvTodayIncome;
    this.tvTodayIncomeRate = tvTodayIncomeRate;
    this.value1 = value1;
    this.value2 = value2;
    this.value3 = value3;
    this.value4 = value4;
    this.value5 = value5;
    this.value6 = value6;
  }

  /**
   * Returns the same object as the rootLayout field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Needs a ConstraintLayout root that holds every listed id below it;
   * ViewBindings.findChildViewById skips the root itself, so an id set on the root would not be
   * found.
   */
  @NonNull
  public static TradeHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every check assigns id first, so a break leaves id at the failed lookup. For example, with
    // barrier and barrierBottom present but barrierIncome absent, the third check breaks and the
    // message names barrierIncome.
    missingId: {
      id = R.ViewIds.barrier;
      // findChildViewById is generic, so this assignment casts to Barrier; a view of another class
      // under this id throws ClassCastException instead of reaching the null check.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.ViewIds.barrierBottom;
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = R.ViewIds.barrierIncome;
      Barrier barrierIncome = ViewBindings.findChildViewById(rootView, id);
      if (barrierIncome == null) {
        break missingId;
      }

      id = R.ViewIds.bgView;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.ViewIds.bgView2;
      View bgView2 = ViewBindings.findChildViewById(rootView, id);
      if (bgView2 == null) {
        break missingId;
      }

      id = R.ViewIds.btnCapitalRecord;
      MenuItemView btnCapitalRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnCapitalRecord == null) {
        break missingId;
      }

      id = R.ViewIds.btnCond;
      MenuItemView btnCond = ViewBindings.findChildViewById(rootView, id);
      if (btnCond == null) {
        break missingId;
      }

      id = R.ViewIds.btnDeposit;
      MenuItemView btnDeposit = ViewBindings.findChildViewById(rootView, id);
      if (btnDeposit == null) {
        break missingId;
      }

      id = R.ViewIds.btnExchange;
      MenuItemView btnExchange = ViewBindings.findChildViewById(rootView, id);
      if (btnExchange == null) {
        break missingId;
      }

      // From here on, several ids differ from their field names: btn_function1 to btn_function4
      // feed btnFunction1 to btnFunction4. The exception always reports the id name.
      id = R.ViewIds.btn_function1;
      MenuItemView btnFunction1 = ViewBindings.findChildViewById(rootView, id);
      if (btnFunction1 == null) {
        break missingId;
      }

      id = R.ViewIds.btn_function2;
      MenuItemView btnFunction2 = ViewBindings.findChildViewById(rootView, id);
      if (btnFunction2 == null) {
        break missingId;
      }

      id = R.ViewIds.btn_function3;
      MenuItemView btnFunction3 = ViewBindings.findChildViewById(rootView, id);
      if (btnFunction3 == null) {
        break missingId;
      }

      id = R.ViewIds.btn_function4;
      MenuItemView btnFunction4 = ViewBindings.findChildViewById(rootView, id);
      if (btnFunction4 == null) {
        break missingId;
      }

      // btn_more feeds btnMore.
      id = R.ViewIds.btn_more;
      MenuItemView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.ViewIds.btnTrans;
      MenuItemView btnTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnTrans == null) {
        break missingId;
      }

      id = R.ViewIds.btn_update;
      AppCompatTextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point even when later views are
      // missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.ViewIds.container_promote;
      FrameLayout containerPromote = ViewBindings.findChildViewById(rootView, id);
      if (containerPromote == null) {
        break missingId;
      }

      id = R.ViewIds.container_ticket;
      FrameLayout containerTicket = ViewBindings.findChildViewById(rootView, id);
      if (containerTicket == null) {
        break missingId;
      }

      id = R.ViewIds.containerTips;
      FrameLayout containerTips = ViewBindings.findChildViewById(rootView, id);
      if (containerTips == null) {
        break missingId;
      }

      // The id ends in _6 while the field name does not.
      id = R.ViewIds.fund_info_group_6;
      Group fundInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (fundInfoGroup == null) {
        break missingId;
      }

      id = R.ViewIds.guideLineV1;
      Guideline guideLineV1 = ViewBindings.findChildViewById(rootView, id);
      if (guideLineV1 == null) {
        break missingId;
      }

      id = R.ViewIds.guideLineV2;
      Guideline guideLineV2 = ViewBindings.findChildViewById(rootView, id);
      if (guideLineV2 == null) {
        break missingId;
      }

      // The field horizontalGuild comes from the horizontalGuild1 id.
      id = R.ViewIds.horizontalGuild1;
      Space horizontalGuild = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuild == null) {
        break missingId;
      }

      id = R.ViewIds.issueBtn;
      ImageView issueBtn = ViewBindings.findChildViewById(rootView, id);
      if (issueBtn == null) {
        break missingId;
      }

      // The field accountInfoIcon comes from iv_accountInfo.
      id = R.ViewIds.iv_accountInfo;
      ImageView accountInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoIcon == null) {
        break missingId;
      }

      id = R.ViewIds.ivEye;
      ImageView eyeIcon = ViewBindings.findChildViewById(rootView, id);
      if (eyeIcon == null) {
        break missingId;
      }

      id = R.ViewIds.ivQuestion1;
      ImageView questionIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (questionIcon1 == null) {
        break missingId;
      }

      id = R.ViewIds.ivQuestion2;
      ImageView questionIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (questionIcon2 == null) {
        break missingId;
      }

      id = R.ViewIds.ivQuestion3;
      ImageView questionIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (questionIcon3 == null) {
        break missingId;
      }

      id = R.ViewIds.ivQuestion4;
      ImageView questionIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (questionIcon4 == null) {
        break missingId;
      }

      id = R.ViewIds.ivQuestion5;
      ImageView questionIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (questionIcon5 == null) {
        break missingId;
      }

      id = R.ViewIds.ivQuestion6;
      ImageView questionIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (questionIcon6 == null) {
        break missingId;
      }

      id = R.ViewIds.label1;
      SkinCompatTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.ViewIds.label2;
      SkinCompatTextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.ViewIds.label3;
      SkinCompatTextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.ViewIds.label4;
      SkinCompatTextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.ViewIds.label5;
      SkinCompatTextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.ViewIds.label6;
      SkinCompatTextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = R.ViewIds.labelTodayIncome;
      TextView labelTodayIncome = ViewBindings.findChildViewById(rootView, id);
      if (labelTodayIncome == null) {
        break missingId;
      }

      id = R.ViewIds.label_transAccount;
      LabelTextView labelTransAccount = ViewBindings.findChildViewById(rootView, id);
      if (labelTransAccount == null) {
        break missingId;
      }

      // Looked up as a plain View because it is the root of a nested layout; its null check runs
      // before the nested bind, so a missing container is reported under this id.
      id = R.ViewIds.layoutAssetChangeTips;
      View assetChangeTips = ViewBindings.findChildViewById(rootView, id);
      if (assetChangeTips == null) {
        break missingId;
      }
      // An exception from BubbleTipsBinding2.bind propagates from here and aborts this bind; only
      // the wrapped binding is kept, not the raw view.
      BubbleTipsBinding2 binding_assetChangeTips = BubbleTipsBinding2.bind(assetChangeTips);

      id = R.ViewIds.leftGuild;
      Guideline leftGuild = ViewBindings.findChildViewById(rootView, id);
      if (leftGuild == null) {
        break missingId;
      }

      id = R.ViewIds.rightGuild;
      Guideline rightGuild = ViewBindings.findChildViewById(rootView, id);
      if (rightGuild == null) {
        break missingId;
      }

      id = R.ViewIds.shareBtn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      // The id is spelled totalAsserts while the field is totalAssets.
      id = R.ViewIds.totalAsserts;
      CustomTextView totalAssets = ViewBindings.findChildViewById(rootView, id);
      if (totalAssets == null) {
        break missingId;
      }

      id = R.ViewIds.tvLabelTotal;
      TextView tvLabelTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTotal == null) {
        break missingId;
      }

      id = R.ViewIds.tvTodayIncome;
      CustomTextView tvTodayIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayIncome == null) {
        break missingId;
      }

      id = R.ViewIds.tvTodayIncomeRate;
      CustomTextView tvTodayIncomeRate = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayIncomeRate == null) {
        break missingId;
      }

      id = R.ViewIds.value1;
      TransHeaderTextView value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }

      id = R.ViewIds.value2;
      TransHeaderTextView value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }

      id = R.ViewIds.value3;
      TransHeaderTextView value3 = ViewBindings.findChildViewById(rootView, id);
      if (value3 == null) {
        break missingId;
      }

      id = R.ViewIds.value4;
      TransHeaderTextView value4 = ViewBindings.findChildViewById(rootView, id);
      if (value4 == null) {
        break missingId;
      }

      id = R.ViewIds.value5;
      TransHeaderTextView value5 = ViewBindings.findChildViewById(rootView, id);
      if (value5 == null) {
        break missingId;
      }

      // Last lookup; passing it means every required view exists.
      id = R.ViewIds.value6;
      TransHeaderTextView value6 = ViewBindings.findChildViewById(rootView, id);
      if (value6 == null) {
        break missingId;
      }

      // rootView and rootLayout refer to the same object: it is cast again here for the first
      // argument, and rootLayout is the local from the earlier cast.
      return new TradeHomeBinding((ConstraintLayout) rootView, barrier, barrierBottom, barrierIncome,
          bgView, bgView2, btnCapitalRecord, btnCond, btnDeposit, btnExchange, btnFunction1,
          btnFunction2, btnFunction3, btnFunction4, btnMore, btnTrans, btnUpdate, rootLayout,
          containerPromote, containerTicket, containerTips, fundInfoGroup, guideLineV1, guideLineV2,
          horizontalGuild, issueBtn, accountInfoIcon, eyeIcon, questionIcon1, questionIcon2,
          questionIcon3, questionIcon4, questionIcon5, questionIcon6, label1, label2, label3,
          label4, label5, label6, labelTodayIncome, labelTransAccount, binding_assetChangeTips,
          leftGuild, rightGuild, shareBtn, totalAssets, tvLabelTotal, tvTodayIncome,
          tvTodayIncomeRate, value1, value2, value3, value4, value5, value6);
    }
    // getResourceName gives the full package:type/entry name of the id that failed, and the
    // NullPointerException ends binding without returning a partial instance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
