/*
 * Shows a course's lesson list and plays its lessons in an embedded video player. Once the window
 * attaches, getData fetches the course by the id from the launching intent, and CourseInfoCallback
 * hands the result to showCourseData. showCourseData fills the header views and the list, then
 * calls playCurrentLesson, whose item request ends in CourseItemLoadCallback starting playback at
 * a saved position. Lesson taps go through onLessonItemClick and LessonSwitchCallback, while the
 * player callback, onConfigurationChanged and the orientation helpers move between a 200 dp
 * portrait player and a full-screen landscape one. currentIndex and itemList are shared by all
 * these paths, and each lesson's played and total times are stored under PLAYED_TIME_ and
 * ALL_TIME_ keys so a lesson resumes where it stopped.
 */
package com.dordevo.course.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.annotation.Redirect;
import com.dordevo.course.R;
import com.dordevo.course.bean.CourseInfo;
import com.dordevo.course.bean.CourseItemInfo;
import com.dordevo.platformcomm.gio.NewsSensorManager;
import com.dordevo.player.AutoRotateListener;
import com.dordevo.player.view.MediaController;
import com.dordevo.player.view.PlayerConfig;
import com.dordevo.player.view.SuperVideoPlayer;
import com.dordevo.share_business.helper.ShareLinkHelper;
import com.dordevo.share_business.template.ShareFactory;
import com.dordevo.share_business.template.bean.SharePanelMenuItem;
import com.dordevo.share_business.template.panel.SharePanelBuilder;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.ProgressDialog;
import com.draledor.controls.listview.SimulateListView;
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StringUtils2;
import com.draledor.stock.ui.share.core.ShareManager;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareContent;
import com.draledor.stock.ui.share.entity.ShareMenuType;
import com.draledor.stock.weibo.bean.CmsArticle;
import com.draledor.stock.weibo.bean.CourseDetailsBean;
import com.draledor.stock.weibo.bean.ShareCardContentBean;
import com.draledor.stock.weibo.bean.ShareHstInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.bumptech.glide.Glide;

import app.course.CourseLessonAdapter;
import app.course.api.CourseApiLocator;
import app.json.GsonUtils;
import app.log.Logger;
import app.webshare.WebPageLinkShare;
import router.ProviderHub;
import handler.HandlerUtil;
import com.draledor.common.tools.StatusBarUtils;
import app.ui.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情页面
 */
@Redirect(androidType = "/course/course_detail", redirectType = "courseDetail\n课程详情页面\n{\n    \"courseId\": \"\",\n    \"courseItemId\": \"\"\n}\nandroidValue\n{\n    \"params\": [\n        {\n            \"classType\": \"String\",\n            \"key\": \"courseId\",\n            \"value\": \"#{courseId}\"\n        },\n        {\n            \"classType\": \"String\",\n            \"key\": \"courseItemId\",\n            \"value\": \"#{courseItemId}\"\n        }\n    ]\n}")
@Route(path ="/course/course_detail")
public class CourseDetailUI extends BaseActivity{
	public static final String TGA = "CourseDetailUI";
	/**
	 * Key of the intent extra holding the course id; readIntentExtras stores it in courseId, which
	 * getData and shareCourse use.
	 */
	public static final String EXTRA_COURSE_ID = "last_course_id";
	/**
	 * Key of the optional extra naming the lesson to start with; playCurrentLesson matches it
	 * against item ids.
	 */
	public static final String EXTRA_LESSON_ID = "last_lesson_id";
	/**
	 * Preference key under which saveCourseInfo stores the course id, current lesson id and played
	 * time joined by underscores.
	 */
	public static final String LAST_COURSE_PERCENTAGE = "last_course_percentage";

	/**
	 * Loading dialog created on the first getData call and reused by later retries; both course
	 * load callbacks dismiss it.
	 */
	private Dialog progressDialog;
	/**
	 * 视频播放器
	 */
	private SuperVideoPlayer videoPlayer;
	/**
	 * 返回按钮
	 */
	private LinearLayout backButton;
	/**
	 * 分享按钮
	 */
	private ImageView shareButton;
	/**
	 * 后退按钮1
	 */
	private ImageView whiteBackButton;
	/**
	 * 后退按钮2
	 */
	private ImageView blackBackButton;
	/**
	 * 课程名称
	 */
	private TextView courseNameView;
	/**
	 * 课程介绍
	 */
	private TextView courseInfoView;
	/**
	 * Shows the lecturer name, followed by the lecturer info after a comma when that info is not
	 * blank.
	 */
	private TextView lecturerInfoView;
	/**
	 * 课程详情
	 */
	private SimulateListView lessonListView;
	/**
	 * 错误布局
	 */
	private LinearLayout loadErrorLayout;
	/**
	 * icon
	 */
	private ImageView noDataIcon;
	private TextView noDataTipsView;
	/**
	 * 布局视频和列表的scrollView布局
	 */
	private ScrollView contentScrollView;
	/**
	 * Title bar whose background is a solid colour in the error and empty states and transparent
	 * when content shows.
	 */
	private LinearLayout titleBarLayout;

	/**
	 * Course header from the last successful load; it stays null until then, and showSharePanel
	 * returns early while it is null.
	 */
	private CourseInfo.DataBean.CmsCourseBean courseBean;

	/**
	 * Built over itemList, so status changes made on itemList entries appear once
	 * notifyDataSetChanged is called.
	 */
	private CourseLessonAdapter lessonAdapter;

	/**
	 * 前端传递点击的课程条目的id
	 */
	private String lessonId;
	/**
	 * 课程id
	 */
	private String courseId;

	/**
	 * 课程名称
	 */
	private String courseName;

	private final float defaultOffset = 0;
	/**
	 * Starts at 0 and is changed only by playCurrentLesson, onLessonItemClick and
	 * LessonSwitchCallback.
	 */
	private int currentIndex = 0;// 当前播放的index
	/**
	 * Lesson list shared with lessonAdapter and every callback; being final, the list object
	 * itself is never replaced.
	 */
	private final List<CourseInfo.DataBean.ItemListBean> itemList = new ArrayList<>();

	@Nullable
	@org.jetbrains.annotations.Nullable
	@Override
	protected String getPageTitle() {
		return "投教视频页";
	}

	/**
	 * Starts the course load only once the window is attached, after onCreate has found the views
	 * that the load callbacks fill.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		getData();
	}

	/**
	 * In full-screen mode, Back leaves full screen through the player callback's toggle instead of
	 * closing the page.
	 */
	@Override
	public void onBackPressed() {
		if (videoPlayer != null && videoPlayer.getPageType().equals(MediaController.PageType.EXPAND)) {
			playerCallback.onFullScreenToggle();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Resizes the player to the new orientation. Landscape switches to fullscreen window flags,
	 * makes the player fill the screen width and height, and hides the back and share buttons.
	 * Portrait restores the status bar and gives the player full width and 200 dp height, for
	 * example 600 px at density 3. Both branches disable swipe-back and set the page type, so the
	 * controller and onBackPressed agree with the layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Nothing can be resized before initViews has found the player.
		if (videoPlayer == null) {
			return;
		}

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 切换为横屏
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().getDecorView().invalidate();
			float width = ScreenUtils.getScreenWidth(this);
			float height = ScreenUtils.getScreenHeight(this);
			videoPlayer.getLayoutParams().height = (int) height;
			videoPlayer.getLayoutParams().width = (int) width;
			backButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			setSwipeBackEnable(false);
			videoPlayer.setPageType(MediaController.PageType.EXPAND);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//切换为竖屏
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().getDecorView().invalidate();
			StatusBarUtils.applyStatusBar(this);
			setSwipeBackEnable(false);
			float width = ScreenUtils.getScreenWidth(this);
			float height = ScreenUtils.dp2px(this, 200);
			videoPlayer.getLayoutParams().height = (int) height;
			videoPlayer.getLayoutParams().width = (int) width;
			videoPlayer.setPageType(MediaController.PageType.SHRINK);
			backButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Created in onCreate and disabled in onDestroy.
	 */
	private AutoRotateListener orientationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Extras are read before the layout is set, so a null intent fails here before any view
		// exists.
		readIntentExtras(intent);
		setContentView(R.layout.activity_course_detail);
		StatusBarUtils.applyStatusBar(this);

		initViews();

		orientationListener = new AutoRotateListener(this);
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	/**
	 * 读取intent中带的参数
	 */
	private void readIntentExtras(Intent intent) {
		// A missing intent throws; missing extras are not checked and leave courseId or lessonId
		// null.
		if (intent == null) {
			throw new IllegalArgumentException("Intent 为空");
		}
		lessonId = intent.getStringExtra(EXTRA_LESSON_ID);
		courseId = intent.getStringExtra(EXTRA_COURSE_ID);
	}

	/**
	 * 加载课程数据
	 */
	private void getData() {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.createLoadingDialog(this, getResources().getString(R.string.loading));
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		CourseApiLocator.getCourseApi().getCourseInfo(courseId, 1)
				.request(new CourseInfoCallback(this));
	}
	/**
	 * Static nested observer that holds the activity explicitly. BaseBeanObserver is an inner
	 * class of BaseActivity, so the constructor uses cui.super() to bind the superclass part to
	 * that activity. Each result first checks isLive and returns when it reports false, so no view
	 * is touched after that.
	 */
	static class CourseInfoCallback extends BaseActivity.BaseBeanObserver<CourseInfo> {
		final CourseDetailUI detailUi;
		CourseInfoCallback(CourseDetailUI cui) { cui.super(); detailUi = cui; }

		@Override
		public void onResult(@NonNull CourseInfo data) {
			if (!detailUi.isLive()) { return; }
			if(detailUi.progressDialog.isShowing()){detailUi.progressDialog.dismiss();}

			detailUi.showCourseData(data);
		}

		@Override
		public void onFailed(String statusCode, String content) {
			super.onFailed(statusCode, content);
			if (!detailUi.isLive()) { return; }
			if(detailUi.progressDialog.isShowing()){detailUi.progressDialog.dismiss(); }

			detailUi.showNetworkError();
		}
	}

	/**
	 * Chooses the lesson to start and begins it. With a lessonId from the intent, the loop picks
	 * the index of the last item whose id equals it; with no match or no id, currentIndex keeps
	 * its value, which is 0 on the first load. Items with file type 0 are videos and are fetched
	 * through CourseItemLoadCallback. Any other type stops the player, clears its url and opens
	 * the item's file url through ProviderHub.openLiveUrl.
	 */
	private void playCurrentLesson() {
		if (itemList.isEmpty()) {
			return;
		}

		if (!TextUtils.isEmpty(lessonId) & !itemList.isEmpty()) {
			for (int i = 0; i < itemList.size(); i++) {
				if (itemList.get(i).id.equals(lessonId)) {
					currentIndex = i;
				}
			}
		}
		if (itemList.get(currentIndex).itemFileType == 0) {
			//视频
			CourseApiLocator.getCourseApi().getCourseItemInfo(itemList.get(currentIndex).id)
					.request(new CourseItemLoadCallback(this));
		} else {
			videoPlayer.pausePlay(true);
			videoPlayer.setPlayUrl("");
			videoPlayer.setPlayState(MediaController.PlayState.NONE);
			ProviderHub.openLiveUrl(getContext(), itemList.get(currentIndex).itemFileUrl);
		}
	}

	/**
	 * Starts the lesson at currentIndex once its play info arrives, resuming from the stored
	 * position.
	 */
	static class CourseItemLoadCallback extends BaseActivity.BaseBeanObserver<CourseItemInfo> {
		final CourseDetailUI detailUi;
		CourseItemLoadCallback(CourseDetailUI cui) { cui.super(); detailUi = cui; }

		@Override
		public void onResult(@NonNull CourseItemInfo data) {
			if (!detailUi.isLive()) { return; }
			// Resume point: a stored played time of 120 with a stored total of 300 resumes at 120.
			// After onPlayCompleted both keys hold the same value, so played >= total and playback
			// restarts at 0.
			float curCartoonPlayTime = StringUtils2.getFloatValue(detailUi.getContext()
							, "PLAYED_TIME_" + detailUi.itemList.get(detailUi.currentIndex).id);
			float duration = StringUtils2.getFloatValue(detailUi.getContext()
							, "ALL_TIME_" + detailUi.itemList.get(detailUi.currentIndex).id);
			if (curCartoonPlayTime >= duration) {
				curCartoonPlayTime = 0;
			}
			detailUi.videoPlayer.setVideoSize(detailUi.itemList.get(detailUi.currentIndex).itemFileSize);
			detailUi.videoPlayer.loadAndPlay(detailUi.buildPlayUrl(data.data), (int) curCartoonPlayTime);

			// Marks the item PAUSE; onPlayStarted switches it to PLAYING when the player reports
			// the start.
			detailUi.itemList.get(detailUi.currentIndex).status = CourseInfo.PlayStatus.PAUSE;
			detailUi.lessonAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Player events keep the status of the item at currentIndex in step with the player, and route
	 * share, full-screen and back actions to this activity.
	 */
	private final SuperVideoPlayer.PlayerCallback playerCallback = new SuperVideoPlayer.PlayerCallback() {
		@Override
		public void onReady() {
		}

		@Override
		public void onPlayStarted() {
			//更新播放状态
			if (itemList == null || itemList.isEmpty() || currentIndex < 0 || currentIndex >= itemList.size()) {
				return;
			}
			itemList.get(currentIndex).status = CourseInfo.PlayStatus.PLAYING;
			lessonAdapter.notifyDataSetChanged();
		}

		@Override
		public void onPlayerConfigChanged(PlayerConfig config) {
		}

		@Override
		public void onPlayPaused() {
			itemList.get(currentIndex).status = CourseInfo.PlayStatus.PAUSE;
			lessonAdapter.notifyDataSetChanged();
		}

		@Override
		public void onPlayCompleted() {
			// On completion both keys get the total played time, so the next load sees played >=
			// total and starts that lesson from 0. The next lesson is not started automatically;
			// in either branch the finished one is only marked PAUSE.
			StringUtils2.putFloatValue(getContext(), "PLAYED_TIME_" + itemList.get(currentIndex).id, videoPlayer.getAllPlayedTime());
			StringUtils2.putFloatValue(getContext(), "ALL_TIME_" + itemList.get(currentIndex).id, videoPlayer.getAllPlayedTime());
			if (currentIndex >= itemList.size() - 1) {//到达最后一个则不再继续播放
				itemList.get(currentIndex).status = CourseInfo.PlayStatus.PAUSE;
				lessonAdapter.notifyDataSetChanged();
			} else {
				itemList.get(currentIndex).status = CourseInfo.PlayStatus.PAUSE;
				lessonAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onShareClick() {
			showSharePanel();
		}

		// Only requests an orientation and page type; onConfigurationChanged is where the window
		// flags and player size follow the new orientation.
		@Override
		public void onFullScreenToggle() {
			if (videoPlayer.getPageType().equals(MediaController.PageType.EXPAND)) {//竖屏
				onSwitchPortrait();
			} else {//横屏
				onSwitchLandscape();
			}
		}

		@Override
		public void onBackClick() {
			// Only the requested orientation is checked, so a landscape reached by rotating the
			// device without a request closes the page.
			if (getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//竖屏
				setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				videoPlayer.setPageType(MediaController.PageType.SHRINK);
			} else {//关闭页面
				finish();
			}
		}
	};

	/**
	 * 视频播放地址拼接
	 */
	private String buildPlayUrl(CourseItemInfo.DataBean itemInfo) {
		// Builds a signed play url from the item info; for example, fileUrl F, t 10, us u and
		// urlSign s give F?t=10&us=u&sign=s.
		return itemInfo.fileUrl + "?" + "t=" + itemInfo.t + "&us=" + itemInfo.us + "&sign=" + itemInfo.urlSign;
	}

	/**
	 * Requests landscape and marks the player expanded at once, so getPageType reads EXPAND even
	 * before the configuration change is delivered.
	 */
	public void onSwitchLandscape() {
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		videoPlayer.setPageType(MediaController.PageType.EXPAND);
	}

	public void onSwitchPortrait() {
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		videoPlayer.setPageType(MediaController.PageType.SHRINK);
	}

	/**
	 * 分享
	 */
	private void shareCourse() {

		// Fills three views of the same course for the in-app share: an article with title,
		// description, id, image and link; a card with name, description and image; and a JSON
		// redirect value holding courseId, with redirect type 26. The whole info is then sent as
		// JSON to the post provider.
		ShareHstInfo shareHstInfo = new ShareHstInfo();
		CmsArticle shareStockBean = new CmsArticle();
		shareStockBean.title = courseBean.courseName;//设置标题
		shareStockBean.des = courseBean.courseInfo;//设置描述
		shareStockBean.id = courseId;//设置课程id
		shareStockBean.imageUrl = courseBean.courseImage;//设置图片
		shareStockBean.url = courseBean.sharingLink;//设置链接

		shareHstInfo.setCmsArticle(shareStockBean);
		//设置跳转协议
		CourseDetailsBean courseDetailsBean = new CourseDetailsBean();
		courseDetailsBean.courseId = courseId;
		//设置分享卡片信息
		ShareCardContentBean card = new ShareCardContentBean();
		card.title = courseBean.courseName;
		card.desc = courseBean.courseInfo;
		card.img = courseBean.courseImage;
		shareHstInfo.setShareCardContentBean(card);

		shareHstInfo.setRedirectValue(FastJsonInstrumentation.toJSONString(courseDetailsBean));
		shareHstInfo.setRedirectType(26);
		ProviderHub.getPostProvider().shareHstInfo(getActivity(), GsonUtils.toJson(shareHstInfo));
	}

	/**
	 * Binds every view and listener; it must run after setContentView and before getData, whose
	 * callbacks use these fields.
	 */
	private void initViews() {
		videoPlayer = findViewById(R.id.video_player);
		videoPlayer.setVideoPlayCallback(playerCallback);
		backButton = findViewById(R.id.back);
		shareButton = findViewById(R.id.img_share);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The click enter and end calls and the view click tracking wrap each click
				// handler for analytics, and the handler's own work goes between them.
				MethodInfo.onClickEventEnter(v, CourseDetailUI.class);
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
        whiteBackButton = findViewById(R.id.img_white_back);
        blackBackButton = findViewById(R.id.img_black_back);
		shareButton.setOnClickListener(this::onShareButtonClick);
		courseInfoView = findViewById(R.id.courseInfo);
		courseNameView = findViewById(R.id.courseName);
		courseInfoView = findViewById(R.id.courseInfo);
		lecturerInfoView = findViewById(R.id.lecturerInfo);

		lessonListView = findViewById(R.id.lesson_list);
		loadErrorLayout = findViewById(R.id.load_error);
		noDataIcon = findViewById(R.id.no_data_icon);
		noDataTipsView = findViewById(R.id.no_data_tips);
		contentScrollView = findViewById(R.id.content);
		titleBarLayout = findViewById(R.id.title_bar);

		// The adapter gets itemList itself, so later edits to itemList's items appear on
		// notifyDataSetChanged.
		lessonAdapter = new CourseLessonAdapter(this, itemList);
		lessonListView.setAdapter(lessonAdapter);
		lessonListView.setOnItemClickListener(this::onLessonItemClick);
	}

	@SensorsDataInstrumented
	private void onShareButtonClick(View v) {
		MethodInfo.onClickEventEnter(v, CourseDetailUI.class);
		showSharePanel();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		MethodInfo.onClickEventEnd();
	}

	/**
	 * Handles a tap on a lesson and first saves the current lesson's played and total times. A
	 * type 1 item has its url opened outside the player: the player stops and every other item is
	 * marked READY. A different video item has its play info requested, and LessonSwitchCallback
	 * makes the switch. Tapping the video already selected does nothing beyond the save and
	 * tracking.
	 */
	private void onLessonItemClick(SimulateListView parent, View view, int position, long id) {
		EventTracker2.logEventArgs("HSKT_VeidoClick", "课程视频点击数", new String[]{"para", courseName});
		Logger.debug("HSCourse", "PLAYED_TIME_-----" + videoPlayer.getCurrentPlayedTime() + "ALL_TIME_" + videoPlayer.getAllPlayedTime());
		// Saved before any switch, so the lesson being left resumes from here later.
		StringUtils2.putFloatValue(getContext(), "PLAYED_TIME_" + itemList.get(currentIndex).id, videoPlayer.getCurrentPlayedTime());
		StringUtils2.putFloatValue(getContext(), "ALL_TIME_" + itemList.get(currentIndex).id, videoPlayer.getAllPlayedTime());
		//课程列表item点击
		if (itemList.get(position).itemFileType == 1) {
			// For type 1 items currentIndex moves at once, because no request follows.
			currentIndex = position;
			for (int i = 0; i < itemList.size(); i++) {
				if (position != i) {
					//非当前视频状态重置
					itemList.get(i).status = CourseInfo.PlayStatus.READY;
				}
				lessonAdapter.notifyDataSetChanged();
			}
			videoPlayer.pausePlay(true);
			videoPlayer.setPlayUrl("");
			videoPlayer.setPlayState(MediaController.PlayState.NONE);
			ProviderHub.openLiveUrl(getContext(), itemList.get(position).itemFileUrl);
			return;
		}

		// Re-tapping the current video leaves playback running.
		if (position == currentIndex) {
			return;
		}

		EventTracker2.logEventArgs("VideoPage_ContentClicks", "课程视频点击数",
				new String[]{"para", courseBean.courseName}, new String[]{"title", itemList.get(position).itemName});
		// currentIndex is not changed here; LessonSwitchCallback sets it only after the request
		// succeeds, so a failed request leaves the current lesson selected.
		CourseApiLocator.getCourseApi().getCourseItemInfo(itemList.get(position).id)
				.request(new LessonSwitchCallback(this, position));
	}

	/**
	 * Completes a lesson switch. It sets currentIndex to targetIndex, marks that item PLAYING and
	 * every other item READY, then loads it from its stored resume point. Playback restarts at 0
	 * when the stored played time is at least the stored total.
	 */
	static class LessonSwitchCallback extends BaseActivity.BaseBeanObserver<CourseItemInfo> {
		final int targetIndex;
		final CourseDetailUI detailUi;
		LessonSwitchCallback(CourseDetailUI cui, int targetIdx) { cui.super(); detailUi = cui; targetIndex = targetIdx; }

		@Override
		public void onResult(@NonNull CourseItemInfo d) {
			if (!detailUi.isLive()) { return; }
			detailUi.currentIndex = targetIndex;
			for (int i = 0; i < detailUi.itemList.size(); i++) {
				if (targetIndex != i) {
					//非当前视频状态重置
					detailUi.itemList.get(i).status = CourseInfo.PlayStatus.READY;
				} else {
					detailUi.itemList.get(i).status = CourseInfo.PlayStatus.PLAYING;
				}
				detailUi.lessonAdapter.notifyDataSetChanged();
			}
			float curCartoonPlayTime = StringUtils2.getFloatValue(detailUi.getContext()
					, "PLAYED_TIME_" + detailUi.itemList.get(detailUi.currentIndex).id);
			float duration = StringUtils2.getFloatValue(detailUi.getContext()
					, "ALL_TIME_" + detailUi.itemList.get(detailUi.currentIndex).id);
			if (curCartoonPlayTime >= duration) {
				curCartoonPlayTime = 0;
			}
			detailUi.videoPlayer.setVideoSize(detailUi.itemList.get(detailUi.currentIndex).itemFileSize);
			detailUi.videoPlayer.loadAndPlay(detailUi.buildPlayUrl(d.data), (int) curCartoonPlayTime);
		}
	}

	@Override
	protected void onDestroy() {
		// Before the player is released, reports the current lesson's id, name and played time for
		// analytics when the adapter still has an item at currentIndex.
		super.onDestroy();
		if (videoPlayer != null) {
			if (lessonAdapter != null && lessonAdapter.getCount() > currentIndex) {
				CourseInfo.DataBean.ItemListBean itemListBean = (CourseInfo.DataBean.ItemListBean) lessonAdapter.getItem(currentIndex);
				NewsSensorManager.videoClassPlaybackTime(itemListBean.id, itemListBean.itemName, videoPlayer.getCurrentPlayedTime() + "");
			}
			videoPlayer.onDestroy();
		}
		if (orientationListener != null) {
			orientationListener.disable();
		}
	}

	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(getClass().getName());
	}

	@Override
	protected void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
		// Pauses only a player that is actually playing.
		if (videoPlayer != null && videoPlayer.getPlayState().equals(MediaController.PlayState.PLAY)) {
			videoPlayer.onPause();
		}
		// Checking currentIndex against the list size keeps an empty list from being indexed here.
		if (itemList != null && itemList.size() > 0 && currentIndex <= itemList.size() - 1) {
			//更新播放状态
			itemList.get(currentIndex).status = CourseInfo.PlayStatus.PAUSE;
			lessonAdapter.notifyDataSetChanged();
		}
		// Stores the resume data of the current video item; type 1 items open outside the player,
		// so they have no position to store.
		if (videoPlayer != null && itemList != null &&
				currentIndex < itemList.size() && itemList.get(currentIndex).itemFileType != 1) {//类型为1的条目不做记录
			StringUtils2.putFloatValue(getContext(), "PLAYED_TIME_" + itemList.get(currentIndex).id, videoPlayer.getCurrentPlayedTime());
			StringUtils2.putFloatValue(getContext(), "ALL_TIME_" + itemList.get(currentIndex).id, videoPlayer.getAllPlayedTime());
			saveCourseInfo();
		}
		ActivityInfo.endPauseActivity(getClass().getName());
	}

	/**
	 * Writes courseId, the current item id and the played time joined by underscores; for example,
	 * course c1, item i3 and time 42 give c1_i3_42. Each call overwrites the same key, so only the
	 * latest lesson is kept.
	 */
	public void saveCourseInfo() {
		if (itemList != null && itemList.size() > 0) {
			StringUtils2.putStringValue(getContext(), LAST_COURSE_PERCENTAGE, courseId + "_" + itemList.get(currentIndex).id + "_" + videoPlayer.getCurrentPlayedTime());
		}
	}


	/**
	 * 加载失败默认图片
	 */
	private void showNetworkError() {
		// Shows the error layout in place of the content and player, with a solid title bar, the
		// black back icon and no share button; tapping the layout retries the load.
		loadErrorLayout.setVisibility(View.VISIBLE);
		contentScrollView.setVisibility(View.GONE);
		videoPlayer.setVisibility(View.GONE);
		titleBarLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_title_bg));
        whiteBackButton.setVisibility(View.GONE);
        blackBackButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.GONE);
		noDataIcon.setImageResource(R.drawable.view_net_err);


		noDataTipsView.setText(R.string.txt_no_network_tip);
		loadErrorLayout.setOnClickListener(this::onRetryClick);
	}

	@SensorsDataInstrumented
	private void onRetryClick(View v) {
		MethodInfo.onClickEventEnter(v, CourseDetailUI.class);
		getData();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		MethodInfo.onClickEventEnd();
	}

	private void showCourseData(CourseInfo data) {
		// No data or an empty item list shows the empty-state layout instead; its click listener
		// is cleared, so unlike the network error it offers no retry.
		if (data == null || data.data == null || data.data.itemList == null || data.data.itemList.isEmpty()) {
			loadErrorLayout.setVisibility(View.VISIBLE);
			contentScrollView.setVisibility(View.GONE);
			videoPlayer.setVisibility(View.GONE);
			titleBarLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_title_bg));
            whiteBackButton.setVisibility(View.GONE);
            blackBackButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.GONE);
			loadErrorLayout.setOnClickListener(null);
			noDataIcon.setImageResource(R.drawable.icon_hs_college_empty);

			noDataTipsView.setText(R.string.txt_no_data);
			return;
		}
		loadErrorLayout.setVisibility(View.GONE);
		videoPlayer.setVisibility(View.VISIBLE);
		contentScrollView.setVisibility(View.VISIBLE);
		titleBarLayout.setBackgroundColor(getResources().getColor(R.color.common_transparent_tming));
        whiteBackButton.setVisibility(View.VISIBLE);
        blackBackButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.VISIBLE);

		// courseBean is set here, and the share paths read it.
		courseBean = data.data.cmsCourse;
		courseNameView.setText(courseBean.courseName);
		courseName = data.data.cmsCourse.courseName;


		courseInfoView.setText(data.data.cmsCourse.courseInfo);
		lecturerInfoView.setText(TextFormatUtils.isNonBlank(courseBean.lecturerInfo)? (courseBean.lecturerName+"，"+courseBean.lecturerInfo):courseBean.lecturerName);

		if (data.data.itemList.isEmpty()) {
			videoPlayer.stopHideTimer(false);
			return;
		}

		// playCurrentLesson runs only after the adapter has received the new items.
		lessonAdapter.updateItems(data.data.itemList);
		playCurrentLesson();
		// The item at currentIndex in the fetched list shows as PAUSE until the player reports the
		// start.
		if (data.data.itemList.size() > currentIndex) {
			data.data.itemList.get(currentIndex).status = CourseInfo.PlayStatus.PAUSE;
		}
		lessonAdapter.notifyDataSetChanged();

		// The course image becomes the player cover at screen width by 200 dp, the same size as
		// the portrait player set in onConfigurationChanged.
		videoPlayer.setControllerState(MediaController.ControllerState.SHOWCOVER);
		ImageView imageView = videoPlayer.getCover();
		Glide.with(getContext())
				.load(data.data.cmsCourse.courseImage)
				.override(UiUtil.getScreenWidth(this), UiUtil.dipToPxInt(200))
				.into(imageView);
	}

	/**
	 * 分享
	 */
	private void showSharePanel() {
		// The click is tracked even when no panel is shown. With no loaded course or a blank
		// sharing link the method returns; otherwise it builds a panel whose menu list is replaced
		// by copy link and more.
		EventTracker2.logContextEvent(getContext(), "Video_Share_Button_Clicks", "视频课程分享按钮点击数");
		if (courseBean == null) {
			return;
		}
		if (!TextFormatUtils.isNonBlank(courseBean.sharingLink)) {
			return;
		}

		SharePanelBuilder panelBuilder = new SharePanelBuilder()
				.withMenus(list -> {
					list.clear();
					list.add(new SharePanelMenuItem(ShareMenuType.LINK_COPY));
					list.add(new SharePanelMenuItem(ShareMenuType.MORE));
					return null;
				})
				.setOnMenuClickListener(this::onShareMenuClick)
				.setOnChannelClickListener(this::onShareChannelClick);

		ShareFactory.INSTANCE.createTemplateZero()
				.setPanelBuilder(panelBuilder)
				.show();
	}

	/**
	 * Copy link turns the sharing link into a one-link through ShareLinkHelper with the
	 * DYNAMIC_DETAILS code and passes it to WebPageLinkShare; other menu types do nothing here.
	 */
	private void onShareMenuClick(ShareMenuType type) {
		if (type == ShareMenuType.LINK_COPY) {
			String shareLink = ShareLinkHelper.getOneLinkFormCode(courseBean.sharingLink, "DYNAMIC_DETAILS");
			new WebPageLinkShare(getActivity(), shareLink, "標題", "", new WebPageInfo()).onClick();
		}
	}

	/**
	 * For the in-app channel, playback pauses, and an expanded player first returns to portrait
	 * with shareCourse posted 200 ms later rather than run at once. Sina and Twitter get an image
	 * share whose text is the course info with the link appended directly; other channels get a
	 * link share with the course name and info.
	 */
	private void onShareChannelClick(ShareChannel channel) {
		if (channel == ShareChannel.DORDEVO) {
			videoPlayer.pausePlay(true);
			if (videoPlayer.getPageType().equals(MediaController.PageType.EXPAND)) {//竖屏
				onSwitchPortrait();
				HandlerUtil.postDelayed(this::shareCourse, 200L);
			} else {
				shareCourse();
			}
		} else {
			String shareLink = ShareLinkHelper.getOneLinkFormCode(courseBean.sharingLink, "DYNAMIC_DETAILS");
			ShareContent content = new ShareContent(courseBean.courseImage);
			if (channel == ShareChannel.SINA || channel == ShareChannel.TWITTER) {
				String shareText = courseBean.courseInfo + shareLink;
				ShareManager.shareImageRequest(getActivity(), channel, content, shareText, null);
			} else {
				ShareManager.shareBitmapLinkRequest(getActivity(), channel, content, shareLink, courseBean.courseName, courseBean.courseInfo, null);
			}
		}
	}
}
