/*
 * Inflates sc_live_fragment_vote with no parent and resolves fourteen views by id into final
 * fields. The views split into a header (toggle and time), the content text with its panel, an
 * options layout holding agree and disagree buttons, and a result layout with a progress view, a
 * percentage text and a result text for each side. The constructor takes an already cast
 * LinearLayout, so inflate performs the cast first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dordevo.live.R;

/**
 * The live vote panel (layout sc_live_fragment_vote): the views VoteFragment reads, written from
 * its calls.
 */
public final class VolOpenIntEvoViewHolder implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View toggleView;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final View expandPanel;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final View voteLayout;
    @NonNull
    public final TextView agreeButton;
    @NonNull
    public final TextView disagreeButton;
    @NonNull
    public final View resultLayout;
    @NonNull
    public final View agreeProgress;
    @NonNull
    public final View disagreeProgress;
    @NonNull
    public final TextView agreePercentText;
    @NonNull
    public final TextView disagreePercentText;
    @NonNull
    public final TextView agreeResultText;
    @NonNull
    public final TextView disagreeResultText;

    private VolOpenIntEvoViewHolder(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // toggleView, expandPanel, voteLayout, resultLayout and both progress fields are typed as
        // plain View, so a caller can change their visibility, size or background but must cast to
        // reach anything class-specific.
        toggleView = rootView.findViewById(R.id.vote_toggle_iv);
        timeText = rootView.findViewById(R.id.vote_time_tv);
        expandPanel = rootView.findViewById(R.id.vote_expand_ll);
        contentText = rootView.findViewById(R.id.vote_content_tv);
        // voteLayout and resultLayout are separate views, so showing options versus results comes
        // down to the visibilities the caller sets on each.
        voteLayout = rootView.findViewById(R.id.vote_options_ll);
        agreeButton = rootView.findViewById(R.id.vote_agree_btn);
        disagreeButton = rootView.findViewById(R.id.vote_disagree_btn);
        resultLayout = rootView.findViewById(R.id.vote_result_ll);
        // Each side has its own progress view, percentage text and result text, so a caller
        // updating the result must set both sides to keep them consistent.
        agreeProgress = rootView.findViewById(R.id.vote_agree_progress);
        disagreeProgress = rootView.findViewById(R.id.vote_disagree_progress);
        agreePercentText = rootView.findViewById(R.id.vote_agree_percent_tv);
        disagreePercentText = rootView.findViewById(R.id.vote_disagree_percent_tv);
        agreeResultText = rootView.findViewById(R.id.vote_agree_result_tv);
        disagreeResultText = rootView.findViewById(R.id.vote_disagree_result_tv);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VolOpenIntEvoViewHolder inflate(@NonNull LayoutInflater inflater) {
        // The cast throws ClassCastException if the layout root is not a LinearLayout. With no
        // parent, the root gets no layout params from its attributes, and the caller must add
        // getRoot() to a container itself.
        return new VolOpenIntEvoViewHolder((LinearLayout) inflater.inflate(R.layout.sc_live_fragment_vote, null, false));
    }
}
