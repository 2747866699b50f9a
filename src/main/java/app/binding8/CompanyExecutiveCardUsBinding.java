/*
 * Wraps the view tree of the qt_fragment_company_executive_card_us layout, rooted at a ScrollView,
 * in typed fields. inflate builds the tree from the layout resource, optionally attaches it to a
 * parent and hands the root to bind. bind looks up fifteen required child views by id, one after
 * another, and stops at the first absent one. If any id is absent, bind throws a
 * NullPointerException carrying that id's resource name.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * Every view reference is final and assigned once in the private constructor, so callers never see
 * a binding with some views unset.
 */
@Instrumented
public final class CompanyExecutiveCardUsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a ScrollView rather than a plain View.
   */
  @NonNull
  private final ScrollView root;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final TextView ageLabel;

  @NonNull
  public final TextView ageValue;

  @NonNull
  public final TextView content;

  /**
   * The label/value pairs share an id pattern: the label uses the base id, such as tv_entry_date,
   * and the value adds a _value suffix, such as tv_entry_date_value; age, percent, sex and update
   * date follow it too.
   */
  @NonNull
  public final TextView entryDateLabel;

  @NonNull
  public final TextView entryDateValue;

  @NonNull
  public final CustomTextView firstName;

  /**
   * Declared as TextView while firstName and name are CustomTextView; each lookup result is
   * assigned to its declared type, so tv_job must be a TextView or subclass.
   */
  @NonNull
  public final TextView job;

  @NonNull
  public final CustomTextView name;

  @NonNull
  public final TextView percentLabel;

  @NonNull
  public final TextView percentValue;

  @NonNull
  public final TextView sexLabel;

  @NonNull
  public final TextView sexValue;

  @NonNull
  public final TextView updateDateLabel;

  @NonNull
  public final TextView updateDateValue;

  /**
   * Reached only from bind, after each of the fifteen lookups has produced a non-null view.
   */
  private CompanyExecutiveCardUsBinding(@NonNull ScrollView root,
      @NonNull FrameLayout avatarLayout, @NonNull TextView ageLabel, @NonNull TextView ageValue,
      @NonNull TextView content, @NonNull TextView entryDateLabel,
      @NonNull TextView entryDateValue, @NonNull CustomTextView firstName, @NonNull TextView job,
      @NonNull CustomTextView name, @NonNull TextView percentLabel, @NonNull TextView percentValue,
      @NonNull TextView sexLabel, @NonNull TextView sexValue, @NonNull TextView updateDateLabel,
      @NonNull TextView updateDateValue) {
    this.root = root;
    this.avatarLayout = avatarLayout;
    this.ageLabel = ageLabel;
    this.ageValue = ageValue;
    this.content = content;
    this.entryDateLabel = entryDateLabel;
    this.entryDateValue = entryDateValue;
    this.firstName = firstName;
    this.job = job;
    this.name = name;
    this.percentLabel = percentLabel;
    this.percentValue = percentValue;
    this.sexLabel = sexLabel;
    this.sexValue = sexValue;
    this.updateDateLabel = updateDateLabel;
    this.updateDateValue = updateDateValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  /**
   * Passing attachToParent as true with a null parent fails on addView. The inflater is always
   * told not to attach, so it returns the ScrollView itself; the parent, when given, only shapes
   * the layout params, and addView attaches afterwards.
   */
  @NonNull
  public static CompanyExecutiveCardUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutId = R.layout.qt_fragment_company_executive_card_us;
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
    // Any required id absent from the inflated layout makes this throw the same exception bind
    // does.
    return bind(root);
  }

  /**
   * rootView must be the layout's ScrollView; the cast in the return happens after every lookup,
   * so a mismatched root type shows up as a ClassCastException.
   */
  @NonNull
  public static CompanyExecutiveCardUsBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means that when a lookup returns null and the break exits the
    // block, id still holds that view's id. With tv_percent found and tv_percent_value missing,
    // the message names tv_percent_value and the five lookups after it are skipped.
    missingId: {
      id = R.ViewIds.fl_avatar;
      FrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.ViewIds.tv_age;
      TextView ageLabel = ViewBindings.findChildViewById(rootView, id);
      if (ageLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tv_age_value;
      TextView ageValue = ViewBindings.findChildViewById(rootView, id);
      if (ageValue == null) {
        break missingId;
      }

      id = R.ViewIds.tv_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.ViewIds.tv_entry_date;
      TextView entryDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (entryDateLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tv_entry_date_value;
      TextView entryDateValue = ViewBindings.findChildViewById(rootView, id);
      if (entryDateValue == null) {
        break missingId;
      }

      id = R.ViewIds.tv_first_name;
      CustomTextView firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.ViewIds.tv_job;
      TextView job = ViewBindings.findChildViewById(rootView, id);
      if (job == null) {
        break missingId;
      }

      id = R.ViewIds.tv_name;
      CustomTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.ViewIds.tv_percent;
      TextView percentLabel = ViewBindings.findChildViewById(rootView, id);
      if (percentLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tv_percent_value;
      TextView percentValue = ViewBindings.findChildViewById(rootView, id);
      if (percentValue == null) {
        break missingId;
      }

      id = R.ViewIds.tv_sex;
      TextView sexLabel = ViewBindings.findChildViewById(rootView, id);
      if (sexLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tv_sex_value;
      TextView sexValue = ViewBindings.findChildViewById(rootView, id);
      if (sexValue == null) {
        break missingId;
      }

      id = R.ViewIds.tv_update_date;
      TextView updateDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (updateDateLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tv_update_date_value;
      TextView updateDateValue = ViewBindings.findChildViewById(rootView, id);
      if (updateDateValue == null) {
        break missingId;
      }

      return new CompanyExecutiveCardUsBinding((ScrollView) rootView, avatarLayout, ageLabel,
          ageValue, content, entryDateLabel, entryDateValue, firstName, job, name, percentLabel,
          percentValue, sexLabel, sexValue, updateDateLabel, updateDateValue);
    }
    // Converts the failing id to its package:type/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
