/*
 * Hosts a CommentFragment that lists the comments of the post whose id comes in the arguments,
 * plus a bottom reply bar showing the session user's avatar. onCreateView reads the arguments,
 * embeds the child list and starts loadStatus, whose callback fills the status field from the CMS
 * detail response. Tapping the bar sends that status, serialized to JSON, together with the
 * comment type to the post provider. Replying therefore does nothing until the detail request has
 * succeeded and the user is logged in.
 */
package com.draledor.stock.weibo.common.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.router.provider.post.CommentBuilder;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.BaseFragment;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.api.bean.InformationStatus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import forum.ForumApi;

import net.valnelor.JsonResponseCallback;

import router.ProviderHub;

import imageloader.ImageLoader;

import java.util.Objects;

import common.json.JsonParser;

/**
 * 微博评论列表fragment
 */
@Instrumented
public class AllCommentFragment extends BaseFragment {

	/**
	 * Post id from the arguments; it is the key for the detail request.
	 */
	private String weiboId;
	/**
	 * Stays null until loadStatus gets a response with an id; onReplyClick ignores taps while it
	 * is null.
	 */
	private Status status;
	private LinearLayout bottomContainer;
	private ImageView iconView;
	private TextView replyView;
	/**
	 * Passed on to CommentBuilder; it defaults to "1" when the argument is absent.
	 */
	private String commentType;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView;
		if (!Objects.nonNull(inflater)) {
			rootView = inflater.inflate(R.layout.wb_all_comment, null);
		} else {
			rootView = XMLParseInstrumentation.inflate(inflater, R.layout.wb_all_comment, null);
		}
		setTitle(R.string.wb_all_comment);

		// Without arguments the method returns no view, even though the layout has already been
		// inflated.
		if (getArguments() == null) {
			return null;
		}

		weiboId = getArguments().getString("weiboId");
		commentType = getArguments().getString("commentType", "1");

		CommentFragment commentFragment = new CommentFragment();
		// The child gets the same Bundle, so it sees weiboId and commentType too.
		commentFragment.setArguments(getArguments());
		replaceChildFragment(R.id.container, commentFragment, null, false);

		bottomContainer = rootView.findViewById(R.id.bottomContainer);
		iconView = rootView.findViewById(R.id.icon);
		replyView = rootView.findViewById(R.id.reply);

		bottomContainer.setOnClickListener(this::onReplyClick);

		loadStatus();
		ImageLoader loader = ImageLoaderHolder.getLoader();
		ForumUser forumUser = AppSession.forumUser;
		// With no forum user in session the URL stays empty, and the default icon resource is
		// passed as both the placeholder and the error image.
		String avater = "";
		if (forumUser != null) {
			avater = forumUser.avatarLarge;
		}
		loader.loadImage(iconView, avater, R.drawable.weibo_content_user_default_icon,
				R.drawable.weibo_content_user_default_icon);
		return rootView;
	}

	private void loadStatus() {
		ForumApi.loadCmsDetail(weiboId, new JsonResponseCallback<InformationStatus>() {
			@Override
			public void onResult(InformationStatus status) {
				// The response is dropped when the fragment is no longer live or the response has
				// no id, which leaves status null and the reply bar inactive.
				if (!isLive()||status==null||TextUtils.isEmpty(status.getId())) return;
				// Only the id, the two counts and the release flag are copied into the platform
				// Status that the comment editor receives.
				Status status1 = new Status();
				status1.statisticsId = status.getId();
				status1.commentsCount = status.getCommentsCount();
				status1.attitudesCount = status.getAttitudesCount();
				status1.isRelease = true;
				setStatus(status1);
			}

			@Override
			public void logError(String code, String desc, @Nullable Exception e) {

			}
		});
	}

	private void setStatus(Status status) {
		this.status = status;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 评论按钮的单击事件
	@SensorsDataInstrumented
	private void onReplyClick(View event) {
		MethodInfo.onClickEventEnter(event, AllCommentFragment.class);
		// Every early exit still makes the tracking calls, so each onClickEventEnter is matched by
		// onClickEventEnd.
		if (LoginStateUtil.needLogin()) {
			SensorsDataAutoTrackHelper.trackViewOnClick(event);
			MethodInfo.onClickEventEnd();
			return;
		}
		if (status == null) {
			SensorsDataAutoTrackHelper.trackViewOnClick(event);
			MethodInfo.onClickEventEnd();
			return;
		}
		// The tap is ignored when UiUtil reports a fast click within 2000 ms.
		if (UiUtil.isFastClick(2000L)) {
			SensorsDataAutoTrackHelper.trackViewOnClick(event);
			MethodInfo.onClickEventEnd();
			return;
		}
		CommentBuilder builder = new CommentBuilder()
				.setStatusObjStr(JsonParser.toJsonString(status))
				.setCommentType(commentType);
		ProviderHub.getPostProvider().postComment(activity, builder);
		SensorsDataAutoTrackHelper.trackViewOnClick(event);
		MethodInfo.onClickEventEnd();
	}

}
