/*
 * Shows weekly guess ranking entries as rows with avatar, name, badges, total count, win percent
 * and placing. rankType, set through setRankType, only controls which analytics event a row click
 * logs: 1 and 2 each log their own event, and any other value logs nothing. After logging, a click
 * opens the user's content screen if the entry has a forum user id, and the entry's id is compared
 * with the logged-in user stored in AppSession.
 */
package app.guess;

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
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.GuessWeekDataBean;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Objects;

/**
 * Lists the users of a guess ranking.
 */
public class GuessRankAdapter extends RecyclerView.Adapter<GuessRankAdapter.GuessRankViewHolder> {

    private Context context;
    /**
     * Kept by reference. Row positions index straight into this list, and bind also receives the
     * position so it can report it in the click event.
     */
    private List<GuessWeekDataBean.GuessWeekRankBean> rankList;
    // Selects the analytics event sent when a user is clicked
    private int rankType = 0;

    public GuessRankAdapter(Context context, List<GuessWeekDataBean.GuessWeekRankBean> rankList) {
        this.context = context;
        this.rankList = rankList;
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    @Override
    public void onBindViewHolder(GuessRankViewHolder holder, int position) {
        holder.bind(rankList.get(position), position);
    }

    @Override
    public GuessRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new inflater is taken from the stored context each time a row is created.
        LayoutInflater inflater = LayoutInflater.from(context);
        return new GuessRankViewHolder(Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.guess_rank_item,
                parent, false) : inflater.inflate(R.layout.guess_rank_item, parent, false));
    }

    /**
     * A non-static inner class, so its click handling can read the adapter's current rankType and
     * context.
     */
    public class GuessRankViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView nickNameView;
        private LinearLayout badgeContainer;
        private TextView winCountView;
        private TextView winPercentView;
        private TextView rankView;
        private View rootView;

        public GuessRankViewHolder(View itemView) {
            super(itemView);
            // Kept so the click listener can be attached to the whole row.
            this.rootView = itemView;
            avatarView = itemView.findViewById(R.id.userIcon);
            nickNameView = itemView.findViewById(R.id.userNickName);
            winCountView = itemView.findViewById(R.id.userWinCount);
            winPercentView = itemView.findViewById(R.id.userWinPercentage);
            rankView = itemView.findViewById(R.id.userRank);
            badgeContainer = itemView.findViewById(R.id.honorContainer);
        }

        public void bind(GuessWeekDataBean.GuessWeekRankBean rank, int position) {
            // The listener is rebuilt on every bind, so the rank and position it captures belong
            // to the item currently shown.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with rankType 1, a click on the third row logs position "2"
                    // together with the entry's forum user id.
                    if (rankType == 1) {
                        EventTracker2.logEventArgs("guessud_guesssranktab_rankid", "猜涨跌排行榜用户点击", new String[]{"position", position + ""},
                                new String[]{"userid", rank.getForumUserId()});
                    } else if (rankType == 2) {
                        EventTracker2.logEventArgs("guessud_guesssranktab_history_rankid", "猜涨跌历史排行榜用户点击", new String[]{"position", position + ""},
                                new String[]{"userid", rank.getForumUserId()});
                    }
                    // An entry with an empty or null forum user id logs its event (if any) but
                    // does not navigate.
                    if (!TextUtils.isEmpty(rank.getForumUserId())) {
                        ForumUser forumUser = new ForumUser();
                        forumUser.id = rank.getForumUserId();
                        forumUser.memberId = rank.getMemberId();
                        // This flag is true when nobody is logged in or the entry belongs to a
                        // different user, and false only when the two ids are equal. It is passed
                        // as the first argument to the content screen.
                        boolean isSelf = AppSession.forumUser == null || !TextUtils.equals(rank.getForumUserId(), AppSession.forumUser.id);
                        MyWeiboContentUI.start(context, isSelf, forumUser);
                    }
                }
            });
            // Clears badges left from the previous item, then adds one 20dp square image for each
            // badge. A null badge list leaves the row with no badges.
            badgeContainer.removeAllViews();
            if (rank.getMemberBadgeVoList() != null) {
                for (GuessWeekDataBean.BadegeBean badgeVo : rank.getMemberBadgeVoList()) {
                    ImageView imageView = new ImageView(context);
                    Glide.with(context).load(badgeVo.getBadgeIcon()).into(imageView);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtil.dipToPxInt(20), UiUtil.dipToPxInt(20));
                    badgeContainer.addView(imageView, params);
                }
            }

            // The same placeholder is used for loading, for load errors and for entries with no
            // avatar.
            if (!TextUtils.isEmpty(rank.getAvatar())) {
                ImageLoaderHolder.getLoader().loadImage(avatarView, rank.getAvatar(), R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
            } else {
                avatarView.setImageResource(R.drawable.userinfo_usericon);
            }
            // When the nickname is empty, the mobile value is shown, converted to text by
            // concatenation.
            if (TextUtils.isEmpty(rank.getNickName())) {
                nickNameView.setText(rank.getMobile() + "");
            } else {
                nickNameView.setText(rank.getNickName());
            }
            // The total count is a number turned into text. The win percent and placing strings
            // are shown as provided.
            winCountView.setText(rank.getTotalCount() + "");
            winPercentView.setText(rank.getWinPercent());
            // The background and text are cleared before the placing is set, so nothing left from
            // a recycled row remains visible.
            rankView.setBackground(null);
            rankView.setText("");
            rankView.setText(rank.getPlacing());
        }
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }
}
