/*
 * Binds the fragment_notes_detail layout: a note editor with name and description fields, back,
 * reset and save controls, and a header of stock code, name, price and change values. The inflate
 * overloads produce a view tree and end in bind, which resolves nineteen children by id in a fixed
 * order. It throws a NullPointerException for the first id not found. Several field names differ
 * from their ids, so the id used in bind, not the field name, says which view a field holds.
 */
package notes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.notes.R;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class FragmentNotesDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.cl_notes_detail_content. Most fields here drop the notes segment of their ids,
   * so search by id when changing the layout.
   */
  @NonNull
  public final ConstraintLayout clDetailContent;

  @NonNull
  public final EditText etDetailDes;

  /**
   * A ClearEditText rather than a plain EditText, unlike etDetailDes, so bind's lookup must return
   * that type for this id.
   */
  @NonNull
  public final ClearEditText etDetailName;

  @NonNull
  public final ImageView ivDetailBack;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Typed as plain View, so callers need a cast for anything beyond View methods.
   */
  @NonNull
  public final View titlebar;

  @NonNull
  public final CustomTextView tvDetailDesSign;

  @NonNull
  public final CustomTextView tvDetailDesTitle;

  @NonNull
  public final CustomTextView tvDetailNameTitle;

  @NonNull
  public final CustomTextView tvDetailReset;

  @NonNull
  public final CustomTextView tvDetailSave;

  @NonNull
  public final CustomTextView tvDetailTitle;

  @NonNull
  public final CustomTextView tvStockCode;

  @NonNull
  public final CustomTextView tvStockName;

  @NonNull
  public final CustomTextView tvStockPrice;

  @NonNull
  public final CustomTextView tvStockUpDown;

  @NonNull
  public final CustomTextView tvStockUpDownRate;

  @NonNull
  public final View vDetailBottomBg;

  @NonNull
  public final View vDetailTopValueBg;

  private FragmentNotesDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDetailContent, @NonNull EditText etDetailDes,
      @NonNull ClearEditText etDetailName, @NonNull ImageView ivDetailBack,
      @NonNull NestedScrollView scrollView, @NonNull View titlebar,
      @NonNull CustomTextView tvDetailDesSign, @NonNull CustomTextView tvDetailDesTitle,
      @NonNull CustomTextView tvDetailNameTitle, @NonNull CustomTextView tvDetailReset,
      @NonNull CustomTextView tvDetailSave, @NonNull CustomTextView tvDetailTitle,
      @NonNull CustomTextView tvStockCode, @NonNull CustomTextView tvStockName,
      @NonNull CustomTextView tvStockPrice, @NonNull CustomTextView tvStockUpDown,
      @NonNull CustomTextView tvStockUpDownRate, @NonNull View vDetailBottomBg,
      @NonNull View vDetailTopValueBg) {
    this.rootView = rootView;
    this.clDetailContent = clDetailContent;
    this.etDetailDes = etDetailDes;
    this.etDetailName = etDetailName;
    this.ivDetailBack = ivDetailBack;
    this.scrollView = scrollView;
    this.titlebar = titlebar;
    this.tvDetailDesSign = tvDetailDesSign;
    this.tvDetailDesTitle = tvDetailDesTitle;
    this.tvDetailNameTitle = tvDetailNameTitle;
    this.tvDetailReset = tvDetailReset;
    this.tvDetailSave = tvDetailSave;
    this.tvDetailTitle = tvDetailTitle;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
    this.tvStockPrice = tvStockPrice;
    this.tvStockUpDown = tvStockUpDown;
    this.tvStockUpDownRate = tvStockUpDownRate;
    this.vDetailBottomBg = vDetailBottomBg;
    this.vDetailTopValueBg = vDetailTopValueBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for when no parent is at hand. It passes null and false, so the attach branch is
   * skipped and the caller must place getRoot() in a container.
   */
  @NonNull
  public static FragmentNotesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through XMLParseInstrumentation.inflate. attachToRoot is always
    // false here, so attaching is done only by the branch below.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.fragment_notes_detail, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.fragment_notes_detail, parent, false);
    // Precondition: with attachToParent true, parent must be non-null. The one-argument overload
    // never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotesDetailBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id takes the id about to be searched, so a break leaves the first
    // missing id. For example, if every view through tv_stock_price exists but tv_stock_up_down
    // does not, the exception names tv_stock_up_down, and the two background views are never
    // looked up.
    missingId: {
      id = R.id.cl_notes_detail_content;
      ConstraintLayout clDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (clDetailContent == null) {
        break missingId;
      }

      id = R.id.et_notes_detail_des;
      EditText etDetailDes = ViewBindings.findChildViewById(rootView, id);
      if (etDetailDes == null) {
        break missingId;
      }

      id = R.id.et_notes_detail_name;
      ClearEditText etDetailName = ViewBindings.findChildViewById(rootView, id);
      if (etDetailName == null) {
        break missingId;
      }

      id = R.id.iv_notes_detail_back;
      ImageView ivDetailBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailBack == null) {
        break missingId;
      }

      // The id is scroll while the field is scrollView, one of the mismatches between id and field
      // names.
      id = R.id.scroll;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titlebar;
      View titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.tv_notes_detail_des_sign;
      CustomTextView tvDetailDesSign = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDesSign == null) {
        break missingId;
      }

      id = R.id.tv_notes_detail_des_title;
      CustomTextView tvDetailDesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDesTitle == null) {
        break missingId;
      }

      id = R.id.tv_notes_detail_name_title;
      CustomTextView tvDetailNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_notes_detail_reset;
      CustomTextView tvDetailReset = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailReset == null) {
        break missingId;
      }

      id = R.id.tv_notes_detail_save;
      CustomTextView tvDetailSave = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailSave == null) {
        break missingId;
      }

      id = R.id.tv_notes_detail_title;
      CustomTextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.tv_stock_code;
      CustomTextView tvStockCode = ViewBindings.findChildViewById(rootView, id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      CustomTextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_stock_price;
      CustomTextView tvStockPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvStockPrice == null) {
        break missingId;
      }

      id = R.id.tv_stock_up_down;
      CustomTextView tvStockUpDown = ViewBindings.findChildViewById(rootView, id);
      if (tvStockUpDown == null) {
        break missingId;
      }

      id = R.id.tv_stock_up_down_rate;
      CustomTextView tvStockUpDownRate = ViewBindings.findChildViewById(rootView, id);
      if (tvStockUpDownRate == null) {
        break missingId;
      }

      id = R.id.v_notes_detail_bottom_bg;
      View vDetailBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (vDetailBottomBg == null) {
        break missingId;
      }

      id = R.id.v_notes_detail_top_value_bg;
      View vDetailTopValueBg = ViewBindings.findChildViewById(rootView, id);
      if (vDetailTopValueBg == null) {
        break missingId;
      }

      // Runs only when all nineteen lookups succeed, and the root must be a ConstraintLayout for
      // the cast. Twelve arguments are CustomTextView, so swapping two of them would compile and
      // silently mislabel fields; keep the constructor's parameter order.
      return new FragmentNotesDetailBinding((ConstraintLayout) rootView, clDetailContent, etDetailDes,
          etDetailName, ivDetailBack, scrollView, titlebar, tvDetailDesSign, tvDetailDesTitle,
          tvDetailNameTitle, tvDetailReset, tvDetailSave, tvDetailTitle, tvStockCode, tvStockName,
          tvStockPrice, tvStockUpDown, tvStockUpDownRate, vDetailBottomBg, vDetailTopValueBg);
    }
    // The message uses the resource's package:type/entry name. getResourceName throws
    // Resources.NotFoundException for an id these resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
