/*
 * Binds the fragment_statement_pdf_share layout. inflate produces the root view and optionally
 * adds it to a parent, then bind resolves twenty-two children by id and stores them in final
 * fields for callers to use directly. bind stops at the first id whose lookup returns null and
 * throws NullPointerException with that id's resource name. Only when every lookup succeeds does
 * it cast the root to ConstraintLayout and build the instance.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class StatementPdfShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the id frameLayout2, so a missing-view message names frameLayout2, not frameLayout.
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * A ConstraintLayout Group is itself a View, so it is found by id like the others and must be
   * present for bind to succeed.
   */
  @NonNull
  public final Group groupSendEmail;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSendEmail;

  @NonNull
  public final ImageView ivSendOther;

  @NonNull
  public final ImageView ivSuccess;

  /**
   * Each of the three sections is fetched independently by its own id. bind requires only that
   * each exists somewhere below the root, not in any particular nesting.
   */
  @NonNull
  public final ConstraintLayout layoutOne;

  @NonNull
  public final ConstraintLayout layoutThree;

  @NonNull
  public final ConstraintLayout layoutTwo;

  /**
   * The five numbered TextViews are bound like the named ones. Their ids sort as text, so
   * textView3 and textView4 are checked after textView29.
   */
  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvClickHere;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvKnow;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvSendEmail;

  @NonNull
  public final TextView tvTitle;

  /**
   * Kept as a plain View, so a view of any class under this id is accepted.
   */
  @NonNull
  public final View view2;

  private StatementPdfShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull Group groupSendEmail, @NonNull ImageView ivClose,
      @NonNull ImageView ivSendEmail, @NonNull ImageView ivSendOther, @NonNull ImageView ivSuccess,
      @NonNull ConstraintLayout layoutOne, @NonNull ConstraintLayout layoutThree,
      @NonNull ConstraintLayout layoutTwo, @NonNull TextView textView25,
      @NonNull TextView textView27, @NonNull TextView textView29, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView tvBack, @NonNull TextView tvClickHere,
      @NonNull TextView tvEmail, @NonNull TextView tvKnow, @NonNull TextView tvSend,
      @NonNull TextView tvSendEmail, @NonNull TextView tvTitle, @NonNull View view2) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.groupSendEmail = groupSendEmail;
    this.ivClose = ivClose;
    this.ivSendEmail = ivSendEmail;
    this.ivSendOther = ivSendOther;
    this.ivSuccess = ivSuccess;
    this.layoutOne = layoutOne;
    this.layoutThree = layoutThree;
    this.layoutTwo = layoutTwo;
    this.textView25 = textView25;
    this.textView27 = textView27;
    this.textView29 = textView29;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.tvBack = tvBack;
    this.tvClickHere = tvClickHere;
    this.tvEmail = tvEmail;
    this.tvKnow = tvKnow;
    this.tvSend = tvSend;
    this.tvSendEmail = tvSendEmail;
    this.tvTitle = tvTitle;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a binding over a new copy of the layout. parent may be null only when attachToParent is
   * false, since attaching calls parent.addView.
   */
  @NonNull
  public static StatementPdfShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.fragment_statement_pdf_share, parent, false);
    }else{
    root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_statement_pdf_share, parent, false);}
    // Attaching is never requested from the inflate call and is done here instead. The value
    // passed to bind is therefore the inflated layout root, which parent receives as its last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatementPdfShareBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookups follow alphabetical order of the id names, and each one sets id before searching, so
    // the thrown message names the first missing id in that order. For example, with tv_back and
    // layout_two both absent, layout_two is reported.
    missingId: {
      id = R.id.frameLayout2;
      // findChildViewById returns a generic type that is cast on assignment, so a child with this
      // id but another class throws ClassCastException rather than reaching the break.
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.groupSendEmail;
      Group groupSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (groupSendEmail == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_send_email;
      ImageView ivSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivSendEmail == null) {
        break missingId;
      }

      id = R.id.iv_send_other;
      ImageView ivSendOther = ViewBindings.findChildViewById(rootView, id);
      if (ivSendOther == null) {
        break missingId;
      }

      id = R.id.iv_success;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.layout_one;
      ConstraintLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.layout_three;
      ConstraintLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = R.id.layout_two;
      ConstraintLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_click_here;
      TextView tvClickHere = ViewBindings.findChildViewById(rootView, id);
      if (tvClickHere == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_know;
      TextView tvKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvKnow == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_send_email;
      TextView tvSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvSendEmail == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // All twenty-two children have been found by this point. The root cast happens only now, so
      // a non-ConstraintLayout root throws ClassCastException here.
      return new StatementPdfShareBinding((ConstraintLayout) rootView, frameLayout, groupSendEmail,
          ivClose, ivSendEmail, ivSendOther, ivSuccess, layoutOne, layoutThree, layoutTwo,
          textView25, textView27, textView29, textView3, textView4, tvBack, tvClickHere, tvEmail,
          tvKnow, tvSend, tvSendEmail, tvTitle, view2);
    }
    // getResourceName gives the package:type/entry form, so the message ends in something like
    // ":id/view2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
