/*
 * Shows a list of guess entries as RecyclerView rows, each with the guesser's name, a rise or fall
 * answer, badge icons, the guess time, an avatar and a follow control. The adapter keeps the list
 * it was given and reads it by position, so the caller must notify the adapter after changing that
 * list. Each view holder looks up its child views once, and bind sets every one of them again for
 * each item, so a recycled row keeps nothing from the item it showed before. Clicking a row opens
 * the user's content screen unless the entry's forum user id is "0".
 */
package app.guess;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.guess.bean.GuessNowBean;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;
import com.bumptech.glide.Glide;

import theme.ThemeUtils;

import java.util.List;
import java.util.Objects;

/**
 * Lists the users' current rise/fall guesses.
 */
public class GuessNowAdapter extends RecyclerView.Adapter<GuessNowAdapter.GuessNowViewHolder> {

    /**
     * Created once from the constructor context and reused for every row that is inflated.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept by reference, not copied. Its size is the item count and its indexes match row
     * positions.
     */
    private List<GuessNowBean> guesses;

    public GuessNowAdapter(Context context, List<GuessNowBean> guesses) {
        this.context = context;
        this.guesses = guesses;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return guesses.size();
    }

    @Override
    public void onBindViewHolder(GuessNowViewHolder holder, int position) {
        holder.bind(guesses.get(position));
    }

    @Override
    public GuessNowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row layout through the instrumentation wrapper with attachToRoot false, so
        // RecyclerView attaches the view itself.
        return new GuessNowViewHolder(Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.guess_now_item,
                parent, false) : inflater.inflate(R.layout.guess_now_item, parent, false));
    }

    /**
     * A non-static inner class, so bind can use the adapter's context for strings, image loading
     * and navigation.
     */
    public class GuessNowViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView answerView;
        private TextView timeView;
        private LinearLayout badgeContainer;
        private AttentionImageView attentionView;
        private ImageView iconView;

        /**
         * Child views are found once here and cached, so bind does no view searches while the list
         * scrolls.
         */
        public GuessNowViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            answerView = itemView.findViewById(R.id.guessAnswer);
            timeView = itemView.findViewById(R.id.guessTime);
            badgeContainer = itemView.findViewById(R.id.honorContainer);
            attentionView = itemView.findViewById(R.id.attention_iv);
            iconView = itemView.findViewById(R.id.icon);
        }

        public void bind(GuessNowBean item) {
            // When the nickname is null or empty, the mobile value is shown instead. Concatenating
            // with "" turns either getter's result into a string.
            if (TextUtils.isEmpty(item.getNickName())) {
                nameView.setText(item.getMobile() + "");
            } else {
                nameView.setText(item.getNickName() + "");
            }
            // A new listener replaces the previous item's listener on every bind, so a click
            // always uses the item currently bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A forum user id of "0" blocks navigation. Otherwise a ForumUser built from
                    // the item's id and member id is passed to the content screen, together with
                    // the negation of the item's isOneself flag.
                    if (item != null && !item.forumUserId.equals("0")) {
                        ForumUser forumUser = new ForumUser();
                        forumUser.id = item.forumUserId;
                        forumUser.memberId = item.getMemberId();
                        MyWeiboContentUI.start(context, !item.getForumUserVo().isOneself, forumUser);
                    }
                }
            });
            // An answer code of 0 means rise and any other value means fall. The text is set again
            // further down, together with its background.
            if (item.getGuessanswer() == 0) {
                answerView.setText(context.getResources().getString(R.string.guess_rise));
            } else {
                answerView.setText(context.getResources().getString(R.string.guess_fall));
            }

            // Removes badge images left from the previously bound item, then adds one 21dp square
            // image for each badge. A null badge list leaves the container empty.
            badgeContainer.removeAllViews();
            if (item.getMemberBadgeList() != null) {
                for (GuessNowBean.MemberBadgeListBean badgeVo : item.getMemberBadgeList()) {
                    ImageView imageView = new ImageView(context);
                    Glide.with(context).load(badgeVo.getBadgeIcon()).into(imageView);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtil.dipToPxInt(21), UiUtil.dipToPxInt(21));
                    badgeContainer.addView(imageView, params);
                }
            }
            timeView.setText(item.getGuesstime() + "");
            // The placeholder is set first, so a recycled row never shows the previous user's
            // avatar, either while the new one loads or when the item has no avatar URL.
            iconView.setImageResource(R.drawable.userinfo_usericon);
            if (!TextUtils.isEmpty(item.getAvatar())) {
                ImageLoaderHolder.getLoader().loadImage(iconView, item.getAvatar(), R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
            }
            // When the theme uses red for rise, a rise guess gets the rise background and a fall
            // guess gets the fall background. Otherwise the two backgrounds swap.
            if (item.getGuessanswer() == 0) {
                answerView.setText(R.string.guess_rise);
                if (ThemeUtils.isRedRise()) {
                    answerView.setBackgroundResource(R.drawable.guess_rise_bg);
                } else {
                    answerView.setBackgroundResource(R.drawable.guess_fall_bg);
                }
            } else {
                answerView.setText(R.string.guess_fall);
                if (ThemeUtils.isRedRise()) {
                    answerView.setBackgroundResource(R.drawable.guess_fall_bg);
                } else {
                    answerView.setBackgroundResource(R.drawable.guess_rise_bg);
                }
            }
            // The follow control is given the item's forum user object and the context cast to
            // Activity, so this adapter must be built with an Activity context. The value 9 is
            // passed through as is.
            attentionView.setIsScrollToTitle(true);
            attentionView.setData(item.getForumUserVo(), (Activity) context, 9);
        }
    }
}
