/*
 * Wraps the view tree of the qt_fragment_company_executive_card_hk layout, whose root is a
 * ScrollView, in typed fields. inflate builds that tree from the layout resource, optionally adds
 * it to a parent and passes its root to bind. bind finds nine required child views by id in a
 * fixed order. It then either returns a binding holding all of them or throws a
 * NullPointerException naming the first id it could not find.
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
 * Holds the root plus one final reference per required view, all set only in the private
 * constructor, so a binding is either complete or never created.
 */
@Instrumented
public final class CompanyExecutiveCardHkBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows the return type from View to ScrollView.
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

  @NonNull
  public final CustomTextView firstName;

  @NonNull
  public final CustomTextView job;

  @NonNull
  public final CustomTextView name;

  @NonNull
  public final TextView salaryLabel;

  @NonNull
  public final TextView salaryValue;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private CompanyExecutiveCardHkBinding(@NonNull ScrollView root,
      @NonNull FrameLayout avatarLayout, @NonNull TextView ageLabel, @NonNull TextView ageValue,
      @NonNull TextView content, @NonNull CustomTextView firstName, @NonNull CustomTextView job,
      @NonNull CustomTextView name, @NonNull TextView salaryLabel,
      @NonNull TextView salaryValue) {
    this.root = root;
    this.avatarLayout = avatarLayout;
    this.ageLabel = ageLabel;
    this.ageValue = ageValue;
    this.content = content;
    this.firstName = firstName;
    this.job = job;
    this.name = name;
    this.salaryLabel = salaryLabel;
    this.salaryValue = salaryValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  /**
   * parent may be null only when attachToParent is false, since addView is called on it otherwise.
   * Inflating with attach set to false makes the inflater return the layout's own ScrollView
   * rather than the parent, while a non-null parent still supplies matching layout params.
   */
  @NonNull
  public static CompanyExecutiveCardHkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutId = R.layout.qt_fragment_company_executive_card_hk;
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
   * rootView has to be this layout's ScrollView; the cast runs only after all nine lookups
   * succeed, so a different root type surfaces as a ClassCastException.
   */
  @NonNull
  public static CompanyExecutiveCardHkBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it naming the missing view. If tv_age
    // is found but tv_age_value is not, the block stops there, later ids go unchecked, and the
    // message names tv_age_value.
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

      id = R.ViewIds.tv_first_name;
      CustomTextView firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.ViewIds.tv_job;
      CustomTextView job = ViewBindings.findChildViewById(rootView, id);
      if (job == null) {
        break missingId;
      }

      id = R.ViewIds.tv_name;
      CustomTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.ViewIds.tv_salary;
      TextView salaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (salaryLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tv_salary_value;
      TextView salaryValue = ViewBindings.findChildViewById(rootView, id);
      if (salaryValue == null) {
        break missingId;
      }

      return new CompanyExecutiveCardHkBinding((ScrollView) rootView, avatarLayout, ageLabel,
          ageValue, content, firstName, job, name, salaryLabel, salaryValue);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
