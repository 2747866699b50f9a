/*
 * Base activity that the app's screens extend: it applies the theme, wires an ActivityDelegate
 * from the application into the lifecycle, and registers each instance with the application.
 * onCreate redirects to the loading screen and finishes when isAbnormalStart reports true,
 * skipping the registration and page tracking that follow. Every setContentView overload reapplies
 * status and navigation bar styling, and onStart paints the window background and, from API 35,
 * pads content for the system bars. HTTP observers made through the inner observer classes are
 * kept in a lazily created list and cancelled in onDestroy if still pending.
 */
package com.draledor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dordevo.stat.Statistics;
import com.draledor.base.app.BaseApp;
import com.draledor.common.context.AcpApplication;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ScreenUtil;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.network.rx.BeanObserver;
import com.draledor.network.rx.HttpObserver;
import com.draledor.network.rx.ObserverUtils;
import com.draledor.network.rx.ResultObserver;
import com.wq.controls.R;

import app.analytics2.BugtagsBridge;
import app.loading.LoadingDialog;
import app.quotes.ThemeMode;
import app.log.Logger;
import theme.ThemeUtils;
import navigation.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import skin.support.annotation.Skinable;

@Skinable
public class BaseActivity extends SwipeBackActivity implements LifecycleHost {
	public BaseActivity mThis = this;

	protected AcpApplication acpApp;
	private Activity context;
	private ActivityDelegate vDelegate;
	public static final String FRAGMENTS_TAG = "android:support:fragments";

	private static final String SAVED_COMPONENTS_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";
	/**
	 * Pending observers created by GenericObserver and BaseBeanObserver; null until the first one
	 * is added, and each removes itself in onFinished.
	 */
	private volatile List<HttpObserver> observers;
	private ViewGroup noticeContainer;


	/**
	 * Creates the list once with double-checked locking on the volatile field, so two threads
	 * racing on first use do not each install a separate list.
	 */
	private void addHttpObserver(HttpObserver observer) {
		if (observers == null) {
			synchronized (this) {
				if (observers == null) {
					observers = new ArrayList<>();
				}
			}
		}
		observers.add(observer);
	}

	private void initBase() {
		// Runs after super.onCreate; getActivity repeats this lookup lazily if it is called
		// earlier.
		context = (Activity) getContext();
		acpApp = (AcpApplication) getApplication();
	}

	/**
	 * Looked up on each call; null when the current layout has no view with this id.
	 */
	@Nullable
	public ViewGroup getNoticeContainer() {
		return findViewById(R.id.network_notice_container);
	}

	@Override protected boolean installSwipeBack() {
		return false;
	}

	/**
	 * 当前是否既未结束也未销毁
	 */
	@Override public boolean isLive() {
		return !isFinishing() && !isDestroyed();
	}


	/**
	 * 处理 touch 事件，使点击非文本框时隐藏输入法
	 */

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to BugtagsBridge before any handling here.
		BugtagsBridge.dispatchTouchEvent(this, ev);
		// Only ACTION_DOWN is checked: touching outside a focused EditText clears its focus and
		// hides the keyboard, and in every case the event is still dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (view == null) {
				return super.dispatchTouchEvent(ev);
			}
			if (isShouldHideInput(view, ev)) {
				view.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	@CallSuper
	protected boolean enableSwipeBack() {
		return true;
	}

	/**
	 * True only when the focused view is an EditText and the touch falls outside it; any other
	 * focused view leaves the keyboard as it is.
	 */
	protected boolean isShouldHideInput(View view, MotionEvent event) {
		if (view != null && view instanceof EditText) {
			return !UiUtil.isTouchInView(view, event);
		}
		return false;
	}

	@NonNull
	@Override
	public AppCompatDelegate getDelegate() {
		return SkinAppCompatDelegateImpl.get(this, this);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Runs before onCreate, so getVDelegate reaches the application through
		// AcpApplication.getInstance(), while the acpApp field is still null here.
		getVDelegate().attachBaseContext(newBase);
	}

	/**
	 * 是否允许保存 Activity 的引用
	 *
	 */
	protected boolean allowSaveActivityReference() {
		return true;
	}

	/**
	 * A color resource id; onStart skips painting the window background when this returns -1.
	 */
	protected int getBackgroundColor() {
		return R.color.hs_foreground;
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getVDelegate().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate so the theme is in place before any view is created.
		ThemeUtils.applyTheme(this, false);

		super.onCreate(savedInstanceState);
		initBase();
		// The delegate sees onCreate even when the abnormal-start check below finishes the
		// activity.
		getVDelegate().onCreate(savedInstanceState);
		if (checkAppLaunch()) {
			return;
		}

		// Subclasses returning false stay out of the application's activity list, yet onDestroy
		// still calls removeActivity for them.
		if (allowSaveActivityReference()) {
			acpApp.addActivity(this);
		}
		compatHandle();
		// The tracker receives the page title even when it is null; only a non-empty title also
		// becomes the window title.
		Statistics.INSTANCE.trackPage(mThis,getPageTitle());
		if (!TextUtils.isEmpty(getPageTitle())){
			this.setTitle(getPageTitle());
		}

		Logger.info("hsLog", "当前界面：" + getClass().getSimpleName());

	}

	private void compatHandle() {
		// Android 10 及以上，半透明主题的窗口背景设为透明
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			if (ThemeUtils.resolveBoolean(mThis, android.R.attr.windowIsTranslucent, false)) {
				getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
		}
	}

	@Nullable
	protected String getPageTitle() {
		return null;
	}

	/**
	 * Starts the loading action inside this package as a new task that clears the current one,
	 * then finishes this activity with no transition and tells onCreate to stop.
	 */
	private boolean checkAppLaunch() {
		if (isAbnormalStart()){
			Intent intent = new Intent("com.dordevo.intent.action.Loading");
			intent.setPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			getApplicationContext().startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
			return true;
		}
		return false;
	}

	@CallSuper
	@Override protected void onDestroy() {
		super.onDestroy();
		// Cleanup runs after super: the loading dialog tied to this activity is closed, its entry
		// is removed from the application, and pending HTTP observers are cancelled.
		LoadingDialog.dismissForActivity(this);
		acpApp.removeActivity(this);
		getVDelegate().onDestroy();
		if (observers != null && !observers.isEmpty()) {
			ObserverUtils.cancelAll(observers);
		}
		ActivityStack.push(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BugtagsBridge.pause(this);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// A ClassCastException from the superclass is logged at debug level and otherwise ignored.
		try {
			super.onPostCreate(savedInstanceState);
		} catch (ClassCastException e) {
			Logger.debug("BaseActivity", "onPostCreate: " + e);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The theme is reapplied on return, passing true where onCreate passes false.
		ThemeUtils.applyTheme(this, true);
	}

	@Override
	protected void onResume() {
		// Resources are wrapped by the delegate before super.onResume runs.
		getVDelegate().wrapResources(getResources());
		super.onResume();
		ScreenUtil.setScreenOn(this, ScreenUtil.isScreenOn(this));
		BugtagsBridge.resume(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Removing these keys keeps fragment and saved-state-registry data out of the bundle, so a
		// recreated activity starts without restored fragments.
		outState.remove(FRAGMENTS_TAG);

		outState.remove(SAVED_COMPONENTS_KEY);
	}

	@Override
	protected void onStart() {
		super.onStart();
		int sdkVersion = Build.VERSION.SDK_INT;
		// Swipe-back is only switched off here, never on; subclasses turn it off by overriding
		// enableSwipeBack.
		if (!enableSwipeBack()) {
			setSwipeBackEnable(false);
		}

		View rootView = getWindow().getDecorView();
		// 设置窗口背景色
		if (this.getBackgroundColor() != -1) {
			rootView.setBackgroundColor(ResourceUtils.getColorWithContext(this, getBackgroundColor()));
		}

		// Android 15 及以上，为内容视图补上系统栏的左右和底部内边距
		if (sdkVersion >= 35) {
			// The first child of android.R.id.content gets the left, right and bottom system-bar
			// insets as padding with the top kept at 0, e.g. a 48px navigation bar gives 48px of
			// bottom padding; with no child nothing is installed, and each onStart replaces the
			// previous listener.
			ViewGroup decorContent = (ViewGroup) ((ViewGroup) rootView.findViewById(android.R.id.content)).getChildAt(0);
			if (decorContent != null) {

				ViewCompat.setOnApplyWindowInsetsListener(decorContent, new OnApplyWindowInsetsListener() {
					@Override
					public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
						Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
						v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
						return insets;
					}
				});

			}
		}
	}


	@Override public void onUserInteraction() {
		super.onUserInteraction();
	}

	@Override
	protected void onStop() {
		super.onStop();
		getVDelegate().onStop();
	}

	/**
	 * Created on first use from the application and cached; attachBaseContext may be the first
	 * caller.
	 */
	@NonNull
	protected ActivityDelegate getVDelegate() {
		if (vDelegate == null) {
			vDelegate = AcpApplication.getInstance().getActivityDelegate(mThis);
		}
		return vDelegate;
	}

	/**
	 * Returns this activity, looked up lazily when initBase has not run yet.
	 */
	public Activity getActivity() {
		if (context == null) {
			context = (Activity) getContext();
		}
		return context;
	}
	public Context getContext() {
		return this;
	}

	/**
	 * 添加 fragment
	 *
	 * @param isAddBackStack 是否添加到返回栈并使用切换动画
	 */
	protected void addFragment(int id, Fragment fragment, boolean isAddBackStack) {
		// With a back stack entry, the same slide pair is used for enter, exit, pop-enter and
		// pop-exit.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (isAddBackStack) {
			fragmentTransaction.setCustomAnimations(R.anim.hst_slide_in, R.anim.hst_slide_out, R.anim.hst_slide_in, R.anim.hst_slide_out);
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.add(id, fragment);
		// All fragment helpers here commit allowing state loss, so they do not throw after state
		// is saved, but the change may be lost if the activity is recreated.
		fragmentTransaction.commitAllowingStateLoss();
	}

	protected void replaceFragment(int id, Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(id, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	protected void replaceFragment(int id, Fragment fragment, Bundle bundle) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragment.setArguments(bundle);
		fragmentTransaction.replace(id, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	protected void replaceFragment(int id, Fragment fragment, String tag) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(id, fragment, tag);
		fragmentTransaction.commitAllowingStateLoss();
	}

	protected void replaceFragment(int id, Fragment fragment, String tag, Bundle bundle) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragment.setArguments(bundle);
		fragmentTransaction.replace(id, fragment, tag);
		fragmentTransaction.commitAllowingStateLoss();
	}

	protected void addFragment(int id, Fragment fragment, Bundle bundle) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragment.setArguments(bundle);
		fragmentTransaction.add(id, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	protected void addFragment(int id, Fragment fragment, String tag) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(id, fragment, tag);
		fragmentTransaction.commitAllowingStateLoss();
	}

	protected void addFragment(int id, Fragment fragment, String tag, Bundle bundle) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragment.setArguments(bundle);
		fragmentTransaction.add(id, fragment, tag);
		fragmentTransaction.commitAllowingStateLoss();
	}

	@CallSuper
	@Override
	public void setContentView(@LayoutRes int layoutResID) {
		// Each overload reapplies status and navigation bar styling once the content is set.
		super.setContentView(layoutResID);
		setStatusBar();
		setNavigationBar();
	}

	@CallSuper
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		setStatusBar();
		setNavigationBar();
	}

	@CallSuper
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		setStatusBar();
		setNavigationBar();
	}

	protected void setStatusBar() {
		// Windows with FLAG_FULLSCREEN keep their status bar untouched.
		if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
			Logger.printStdout("此Activity为全屏模式，不对状态栏作兼容设置");
			return;
		}
		StatusBarUtils.applyStatusBar(mThis);
	}

	protected void setNavigationBar() {
		// The navigation bar takes the foreground color of the current light or night theme.
		if (ThemeMode.isLightTheme()) {
			ActivityHelper.setNavigationBarColor(mThis, ResourceUtils.getColor(R.color.hs_foreground));
		}else{
			ActivityHelper.setNavigationBarColor(mThis, ResourceUtils.getColor(R.color.hs_foreground_night));

		}
	}

	/**
	 * Final, so subclasses cannot change it; reapplies both bar styles without setting content
	 * again.
	 */
	public final void updateStatusBar() {
		setStatusBar();
		setNavigationBar();
	}

	@Override
	public void addOnLifecycleChangedCallback(LifecycleChangedCallback callback) {

	}

	@Override
	public void removeOnLifecycleChangedCallback(LifecycleChangedCallback callback) {

	}

	@Deprecated
	public abstract class GenericObserver<T> extends ResultObserver<T> {
		public GenericObserver() {
			super(mThis);
			addHttpObserver(this);
		}

		@CallSuper
		@Override
		public void onFinished() {
			super.onFinished();
			observers.remove(this);
		}
	}

	@Deprecated
	public abstract class BaseBeanObserver<T extends BaseBean> extends BeanObserver<T> {
		public BaseBeanObserver() {
			super(mThis);
			addHttpObserver(this);
		}

		@CallSuper
		@Override
		public void onFinished() {
			super.onFinished();
			observers.remove(this);
		}
	}

	/**
	 * Overridable; whenever it returns true, onCreate hands off to the loading screen.
	 */
	protected boolean isAbnormalStart() {
		return BaseApp.isProduction();

	}

}
