/*
 * Gives the share-trade page's user card as typed fields. inflate builds the card with no parent,
 * and the constructor looks up every part once: the user-info block with avatar and name, the
 * share status and its entry icon, the open-share prompt and its button, and the subscription and
 * follower counts with their labels. Callers set text, images and visibility through these fields
 * and add getRoot to their own layout.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dordevo.real_trades.R;

/**
 * View binding for sc_fragment_share_trade_user, the user card of the share-trade page: avatar,
 * name and share-trade status, the "open share trade" prompt, and the subscribe/follow counts.
 */
public final class ShareTradeUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ConstraintLayout rootUserInfo;
  @NonNull
  public final ImageView ivUserAvatar;
  @NonNull
  public final TextView tvUserName;
  @NonNull
  public final TextView tvShareTradeStatus;
  @NonNull
  public final ImageView ivShareTradeEntry;
  @NonNull
  public final LinearLayout layoutOpenShare;
  @NonNull
  public final TextView tvOpenDesc;
  @NonNull
  public final TextView tvOpenNow;
  @NonNull
  public final TextView mTvSubscribeTradeCount;
  @NonNull
  public final TextView mTvMSubscribe;
  @NonNull
  public final TextView mTvFollowerTradeCount;
  @NonNull
  public final TextView mTvMFollow;

  /**
   * Every field is looked up by id under the root, which must be the layout's LinearLayout.
   */
  private ShareTradeUserBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.rootUserInfo = rootView.findViewById(R.id.root_user_info);
    this.ivUserAvatar = rootView.findViewById(R.id.iv_user_avatar);
    this.tvUserName = rootView.findViewById(R.id.tv_user_name);
    this.tvShareTradeStatus = rootView.findViewById(R.id.tv_share_trade_status);
    this.ivShareTradeEntry = rootView.findViewById(R.id.iv_share_trade_entry);
    this.layoutOpenShare = rootView.findViewById(R.id.layout_open_share);
    this.tvOpenDesc = rootView.findViewById(R.id.tv_open_desc);
    this.tvOpenNow = rootView.findViewById(R.id.tv_open_now);
    this.mTvSubscribeTradeCount = rootView.findViewById(R.id.tv_subscribe_trade_count);
    this.mTvMSubscribe = rootView.findViewById(R.id.tv_m_subscribe);
    this.mTvFollowerTradeCount = rootView.findViewById(R.id.tv_follower_trade_count);
    this.mTvMFollow = rootView.findViewById(R.id.tv_m_follow);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareTradeUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the layout's size attributes for the root are dropped, so the container the
    // caller adds the card to decides its size.
    View root = inflater.inflate(R.layout.sc_fragment_share_trade_user, null, false);
    return new ShareTradeUserBinding((LinearLayout) root);
  }
}
