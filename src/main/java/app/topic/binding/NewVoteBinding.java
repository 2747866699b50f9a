/*
 * Binds the vote layout: inflate creates the view tree from tp_fragment_new_vote, and bind
 * resolves seventeen child views by id into final fields. The root must be a LinearLayout, since
 * bind casts it when constructing the binding. Callers either use inflate, which inflates detached
 * and then optionally attaches, or call bind directly on a tree inflated elsewhere. Fields are
 * written once in the constructor, so a binding reflects the views present at bind time.
 */
package app.topic.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.topic.R;
import com.dordevo.topic.R.TopicViewIds;
import com.dordevo.topic.view.VoteProgressView;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class NewVoteBinding implements ViewBinding {
  /**
   * Returned by getRoot(); unlike the public fields, it is not looked up by id but is the view
   * bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView btnOptionLeft;

  @NonNull
  public final CustomTextView btnOptionRight;

  @NonNull
  public final ImageView ivLeftCheck;

  @NonNull
  public final ImageView ivRightCheck;

  @NonNull
  public final View live_line;

  @NonNull
  public final LinearLayout ll_containt;

  @NonNull
  public final LinearLayout llLeftOption;

  @NonNull
  public final LinearLayout llRightOption;

  /**
   * llUnvotedState and llVotedState are both required, so the layout must contain both; bind does
   * not check which one is visible.
   */
  @NonNull
  public final LinearLayout llUnvotedState;

  @NonNull
  public final LinearLayout llVotedState;

  @NonNull
  public final VoteProgressView progressView;

  @NonNull
  public final CustomTextView tvLeftOption;

  @NonNull
  public final CustomTextView tvLeftPercentage;

  @NonNull
  public final CustomTextView tvParticipantCount;

  @NonNull
  public final CustomTextView tvRightOption;

  @NonNull
  public final CustomTextView tvRightPercentage;

  @NonNull
  public final CustomTextView tvVoteQuestion;

  /**
   * Private: instances come only from bind, which has checked each argument against null before
   * calling it.
   */
  private NewVoteBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView btnOptionLeft,
      @NonNull CustomTextView btnOptionRight, @NonNull ImageView ivLeftCheck,
      @NonNull ImageView ivRightCheck, @NonNull View live_line,
      @NonNull LinearLayout ll_containt, @NonNull LinearLayout llLeftOption,
      @NonNull LinearLayout llRightOption, @NonNull LinearLayout llUnvotedState,
      @NonNull LinearLayout llVotedState, @NonNull VoteProgressView progressView,
      @NonNull CustomTextView tvLeftOption, @NonNull CustomTextView tvLeftPercentage,
      @NonNull CustomTextView tvParticipantCount, @NonNull CustomTextView tvRightOption,
      @NonNull CustomTextView tvRightPercentage, @NonNull CustomTextView tvVoteQuestion) {
    this.rootView = rootView;
    this.btnOptionLeft = btnOptionLeft;
    this.btnOptionRight = btnOptionRight;
    this.ivLeftCheck = ivLeftCheck;
    this.ivRightCheck = ivRightCheck;
    this.live_line = live_line;
    this.ll_containt = ll_containt;
    this.llLeftOption = llLeftOption;
    this.llRightOption = llRightOption;
    this.llUnvotedState = llUnvotedState;
    this.llVotedState = llVotedState;
    this.progressView = progressView;
    this.tvLeftOption = tvLeftOption;
    this.tvLeftPercentage = tvLeftPercentage;
    this.tvParticipantCount = tvParticipantCount;
    this.tvRightOption = tvRightOption;
    this.tvRightPercentage = tvRightPercentage;
    this.tvVoteQuestion = tvVoteQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewVoteBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends the block and is reported.
    int id;
    // On a break, id still holds the last id assigned, the one whose lookup returned null. For
    // example, if btnOptionLeft and btnOptionRight are found but ivLeftCheck is not, id equals
    // TopicViewIds.ivLeftCheck when the block exits.
    missingId: {
      id = TopicViewIds.btnOptionLeft;
      CustomTextView btnOptionLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionLeft == null) {
        break missingId;
      }

      id = TopicViewIds.btnOptionRight;
      CustomTextView btnOptionRight = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionRight == null) {
        break missingId;
      }

      id = TopicViewIds.ivLeftCheck;
      ImageView ivLeftCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftCheck == null) {
        break missingId;
      }

      id = TopicViewIds.ivRightCheck;
      ImageView ivRightCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivRightCheck == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first miss, so only one missing id is reported
      // per call even when several are absent.
      id = TopicViewIds.live_line;
      View live_line = ViewBindings.findChildViewById(rootView, id);
      if (live_line == null) {
        break missingId;
      }

      id = TopicViewIds.ll_containt;
      LinearLayout ll_containt = ViewBindings.findChildViewById(rootView, id);
      if (ll_containt == null) {
        break missingId;
      }

      id = TopicViewIds.llLeftOption;
      LinearLayout llLeftOption = ViewBindings.findChildViewById(rootView, id);
      if (llLeftOption == null) {
        break missingId;
      }

      id = TopicViewIds.llRightOption;
      LinearLayout llRightOption = ViewBindings.findChildViewById(rootView, id);
      if (llRightOption == null) {
        break missingId;
      }

      id = TopicViewIds.llUnvotedState;
      LinearLayout llUnvotedState = ViewBindings.findChildViewById(rootView, id);
      if (llUnvotedState == null) {
        break missingId;
      }

      id = TopicViewIds.llVotedState;
      LinearLayout llVotedState = ViewBindings.findChildViewById(rootView, id);
      if (llVotedState == null) {
        break missingId;
      }

      id = TopicViewIds.progressView;
      VoteProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = TopicViewIds.tvLeftOption;
      CustomTextView tvLeftOption = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftOption == null) {
        break missingId;
      }

      id = TopicViewIds.tvLeftPercentage;
      CustomTextView tvLeftPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftPercentage == null) {
        break missingId;
      }

      id = TopicViewIds.tvParticipantCount;
      CustomTextView tvParticipantCount = ViewBindings.findChildViewById(rootView, id);
      if (tvParticipantCount == null) {
        break missingId;
      }

      id = TopicViewIds.tvRightOption;
      CustomTextView tvRightOption = ViewBindings.findChildViewById(rootView, id);
      if (tvRightOption == null) {
        break missingId;
      }

      id = TopicViewIds.tvRightPercentage;
      CustomTextView tvRightPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvRightPercentage == null) {
        break missingId;
      }

      id = TopicViewIds.tvVoteQuestion;
      CustomTextView tvVoteQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteQuestion == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups, so a root of another type
      // throws ClassCastException, not the missing-view error.
      return new NewVoteBinding((LinearLayout) rootView, btnOptionLeft, btnOptionRight, ivLeftCheck,
          ivRightCheck, live_line, ll_containt, llLeftOption, llRightOption, llUnvotedState,
          llVotedState, progressView, tvLeftOption, tvLeftPercentage, tvParticipantCount,
          tvRightOption, tvRightPercentage, tvVoteQuestion);
    }
    // Resolves the numeric id to its resource name for the message, so the error names the view
    // instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates tp_fragment_new_vote and binds it. Both inflate paths pass false for attaching, so
   * parent only supplies layout parameters, and attaching is done afterwards by addView.
   */
  @NonNull
  public static NewVoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    int layout = R.layout.tp_fragment_new_vote;
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layout, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layout, parent, false);
    }
    // parent must be non-null when attachToParent is true; with a null parent, addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws after the root has already been added
    // to parent.
    return bind(root);
  }
}
