/*
 * Shows a single-row grid of third-party login options and runs the chosen login from platform
 * authorization through to the app session. A tap goes to startLogin, which creates a fresh
 * thirdLoginUser and gets credentials through one of three routes: the share SDK's login result,
 * Huawei authorization, or the host activity's one-key login. The first two routes then go to
 * checkLoginAndProceed, which logs out any existing session before calling loginThirdAccount.
 * handleLoginResult then either closes the host activity or, for unbound accounts, starts the
 * one-key bind or registration flow. Setup order matters: onAttach loads the arguments,
 * onCreateView sizes the grid from them, and onActivityCreated builds the adapter and timeout
 * handler before any automatic login runs.
 */
package com.draledor.stock.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.hs.kmp.biz.login_vb.loginstrategy.HSLogoutManager;
import com.dordevo.login.auth.ThirdPartyAuth;
import com.dordevo.userinfo.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.dialog.ProgressDialog;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.ThirdLoginUserBean;
import com.draledor.stock.bean.UserBean;
import com.draledor.stock.tool.AppVariantUtil;
import com.draledor.stock.tool.EventLogger;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.login.LoginAction;
import com.draledor.stock.ui.login.LoginController;
import com.draledor.stock.ui.login.ThirdPartyLogin;
import com.draledor.stock.ui.share.core.ShareManager;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareTexts;
import com.draledor.stock.ui.usercenter.bean.ThirdLoginBean;
import com.draledor.stock.ui.usercenter.onekey.OneKeyHelper;
import com.draledor.stock.ui.widget.OtherLoginView;
import com.draledor.stock.weibo.api.bean.WeiboUserBean;
import com.draledor.stock.weibo.bean.SelectableItem;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import common.json.JsonParser;
import app.log.Logger;
import app.login.LoginHelper;
import app.login.LoginView;
import router.ProviderHub;
import app.user.session.TradeFlags;
import share.ShareListener;
import thirdlogin.ThirdLoginHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

@Instrumented
public class ThirdLoginListFragment extends BaseFragment {
    //第三方登录列表
    private ArrayList<ThirdLoginBean> loginList;
    private GridView gridView;

    /**
     * Replaced on every startLogin call. The auth callbacks fill it in, and checkLoginAndProceed
     * and onLogoutFinished read it, so only the latest tapped option's credentials are ever
     * submitted.
     */
    private ThirdLoginUserBean thirdLoginUser;
    /**
     * Read from the arguments; the value 10000 enables the automatic Weibo login in
     * autoWeiboLogin.
     */
    private int loginType;

    /**
     * When it equals "colse_only", a bound login on the default variant closes the activity
     * without opening the temp page, and may refresh Weibo data (see handleLoginResult).
     */
    private String responseCode;

    /**
     * The position indexes loginList directly, which works because the adapter copies loginList
     * unchanged in setupGrid, padding entries included.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MethodInfo.onItemClickEnter(parent, position, ThirdLoginListFragment.class);
            ThirdLoginBean itemData = loginList.get(position);
            startLogin(itemData);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            MethodInfo.onItemClickEnd();
        }
    };
    /**
     * Both are created in onActivityCreated; the task hides the progress indicator if a share-SDK
     * login gives no answer within 30 seconds.
     */
    private Handler handler;
    private Runnable progressTimeoutTask;

    /**
     * 微博自动登录
     */
    private void autoWeiboLogin() {
        // Runs only when the host activity and its intent exist, loginType is 10000 and the intent
        // flag is true; the built bean then goes through startLogin exactly like a tap, including
        // the protocol check.
        if (getActivity() != null && getActivity().getIntent() != null) {
            if (loginType == 10000) {
                boolean flag = getActivity().getIntent().getBooleanExtra("authorized_to_login_weibo", false);
                if (flag) {
                    Logger.debug("ThirdLogin", "autoWeiboLogin----------");
                    ThirdLoginBean bean = new ThirdLoginBean(0, 3);
                    startLogin(bean);
                }
            }
        }
    }

    /**
     * Used when the server login succeeds but info.bound is false. A delivered user finishes the
     * login and closes the activity. An error, lost one-key availability or an empty result sends
     * the user to the third-party registration screen with the same credentials instead.
     */
    private void launchOneKeyBind(ThirdLoginUserBean param) {
        OneKeyHelper helper = new OneKeyHelper();
        helper.launchBind((BaseActivity) activity, new OneKeyHelper.LoginListener() {
            @Override
            public void showUser(UserBean info) {
                // Records the platform before the session is stored, as the bound path in
                // handleLoginResult also does.
                reportThirdType(param);
                LoginHelper.onLoginSuccess(getActivity(), JsonParser.toJsonString(info), 4);

                // Both branches close the host activity; only the second opens the temp page and
                // shows the success toast.
                if (TradeFlags.needPopupSubscribe) {
                    ProviderHub.getTempProvider().openTempHome(activity);
                    finish();
                } else {
                    ProviderHub.openTempPage(getContext());
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.cm_login_success));
                    finish();
                }
            }

            @Override
            public void showError(String msg) {
                // cancelPending runs after this on error and on lost availability, but not on
                // showEmpty.
                UserCenterNavigator.openThirdLoginRegister(activity, param);
                helper.cancelPending();
                ToastUtil.showShortText(msg);
            }

            @Override
            public void onAvailabilityChanged(boolean canOneKes) {
                if (!canOneKes) {
                    UserCenterNavigator.openThirdLoginRegister(activity, param);
                    helper.cancelPending();
                }
            }

            @Override
            public void showEmpty() {
                UserCenterNavigator.openThirdLoginRegister(activity, param);
            }
        }, param);
    }

    /**
     * All three callbacks hide the progress indicator first. Cancel and error also post a sticky
     * Weibo-bind failure event when the pending login is Weibo, so a Weibo bind flow waiting on
     * this login learns it failed.
     */
    private ShareListener createLoginListener() {
        return new ShareListener() {
            @Override
            public void onCancel(ShareChannel shareChannel, int loginType) {
                setProgressVisibility2(View.INVISIBLE);
                if (thirdLoginUser.isWeibo()) {
                    EventBus.getDefault().postSticky(WeiboConfig.bindWeiboFailEvent);
                }
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.err_thirdlogincancel));
            }

            @Override
            public void onSuccess(ShareChannel shareChannel, ShareTexts shareTexts) {
                setProgressVisibility2(View.INVISIBLE);
                // The share result carries the auth fields in its text slots: title gives both
                // openId and thirdUid, sinaText the union id, description the screen name, linkUrl
                // the avatar, and the WeChat, QQ and Weibo texts the access token, expiry and
                // refresh token.
                thirdLoginUser.setOpenId(shareTexts.getTitle());
                thirdLoginUser.setThirdUid(shareTexts.getTitle());
                thirdLoginUser.setThirdUnionId(shareTexts.getSinaText());
                thirdLoginUser.setScreen_name(shareTexts.getDescription());
                thirdLoginUser.setImageUrl(shareTexts.getLinkUrl());
                thirdLoginUser.setThirdTokenSecret(shareTexts.getWechatCircleText());
                thirdLoginUser.setAccess_token(shareTexts.getWechatText());
                thirdLoginUser.setThirdTokenExpired(shareTexts.getQqText());
                thirdLoginUser.setThirdRefreshToken(shareTexts.getWeiboText());
                thirdLoginUser.setThirdTokenSecret(shareTexts.getWechatCircleText());

                // Only reached on success, so the server login runs only with filled-in
                // credentials.
                checkLoginAndProceed();
            }

            @Override
            public void onError(ShareChannel shareChannel, int loginType, Throwable error) {
                setProgressVisibility2(View.INVISIBLE);
                if (thirdLoginUser.isWeibo()) {
                    EventBus.getDefault().postSticky(WeiboConfig.bindWeiboFailEvent);
                }
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.err_thirdlogin));
            }
        };
    }

    /**
     * A non-blank session id means someone is already signed in; that session is logged out first,
     * and loginThirdAccount runs from the logout callback. Otherwise the login runs at once.
     */
    private void checkLoginAndProceed() {
        String sid = HSUserManager.instance.getSid();
        boolean flag = TextFormatUtils.isNonBlank(sid);
        if (flag) {
            logoutThenLogin();
        } else {
            loginThirdAccount(thirdLoginUser);
        }
    }

    private void loginThirdAccount(final ThirdLoginUserBean param) {
        // The fragment may have been detached while auth or logout was pending; stopping here
        // avoids showing a dialog on a dead activity.
        if (!isLive()) {
            return;
        }

        final Dialog dialog = ProgressDialog.createLoadingDialog(getActivity(), ResourceUtils.getStringById(R.string.is_loading));
        dialog.show();

        // Each callback checks isLive again because the login result arrives asynchronously and
        // may come after the fragment is gone. If the fragment is gone, the dialog is left
        // undismissed.
        LoginController.login(new ThirdPartyLogin(param, new LoginAction.LoginCallback() {
            @Override
            public void onSuccess(UserBean info) {
                if (!isLive()) {
                    return;
                }

                dialog.dismiss();
                handleLoginResult(info, param);
            }

            @Override
            public void onMessage(String text) {
                if (!isLive()) {
                    return;
                }

                dialog.dismiss();
                ToastUtil.showShortText(text);
            }

            @Override
            public void onFailure(String code, String msg, Exception e) {
                if (!isLive()) {
                    return;
                }

                dialog.dismiss();
                // Code "20222" sends the user to mobile verification with "2". The pending
                // credentials are parked in the static ThirdLoginHolder fields so that screen can
                // finish the third-party login; the failure message is toasted in every case.
                if (code.equals("20222")) {
                    if (param != null) {
                        ThirdLoginHolder.thirdType = param.getThirdType();
                        ThirdLoginHolder.pendingUser = param;
                    }
                    UserCenterNavigator.openMobileVerification(activity, "2", "", "");
                }
                ToastUtil.showShortText(msg);
            }
        }));
    }

    /**
     * Example: a bound account, needPopupSubscribe false, default variant and null responseCode
     * opens the temp page, closes the activity and toasts success. With responseCode "colse_only"
     * it only closes the activity, and a Weibo login also refreshes the Weibo user.
     */
    private void handleLoginResult(UserBean info, ThirdLoginUserBean param) {
        if (info.bound) {
            reportThirdType(param);
            if (TradeFlags.needPopupSubscribe) {
                ProviderHub.getTempProvider().openTempHome(activity);
                finish();
                // Returning here skips the success toast at the end of the bound branch.
                return;
            }
            if (AppVariantUtil.isSpecialVariant()) {
                ProviderHub.openTempPage(getContext());
                finish();
            } else {
                // True for a blank responseCode or any value other than "colse_only", so the temp
                // page is skipped only for that exact string.
                if (!TextFormatUtils.isNonBlank(responseCode) || !responseCode.equals("colse_only")) {
                    ProviderHub.openTempPage(getContext());
                    finish();
                } else {
                    finish();
                    if (param.isWeibo()) {
                        WeiboConfig.setWeiboBound(true);
                        Logger.debug("ThirdLogin", "autoWeiboLogin----------GetInfo----finish-");
                        // The callback runs after finish(), so it only posts events and saves data
                        // and does not touch this fragment's views.
                        ProviderHub.getWeiboHelper().fetchWeiboUser(activity, null, false, true, (WeiboUserBean r) -> {
                            SelectableItem item = new SelectableItem(false, true);
                            EventBus.getDefault().post(item);
                            EventBus.getDefault().postSticky(WeiboConfig.bindWeiboSuccessEvent);
                            LoginHelper.saveForumUser(r.data);
                        });
                    }
                }
            }
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.cm_login_success));
        } else {
            launchOneKeyBind(param);
        }
    }

    private void initTimeoutTask() {
        // The no-argument Handler binds to the calling thread's looper; here that is the thread
        // running onActivityCreated.
        handler = new Handler();
        progressTimeoutTask = () -> hideProgress();
    }

    private void setupGrid() {
        GridAdapter baseAdapter = new GridAdapter(getContext(), loginList);
        gridView.setAdapter(baseAdapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Copies only the six identity and token fields from the Huawei result, then continues exactly
     * like a share-SDK success. A failed result or a null param only shows the error toast.
     */
    private void onHuaweiAuthResult(boolean isSuccess, ThirdLoginUserBean param) {
        setProgressVisibility2(View.INVISIBLE);
        if (isSuccess && param != null) {
            thirdLoginUser.setAccess_token(param.getAccess_token());
            thirdLoginUser.setOpenId(param.getOpenId());
            thirdLoginUser.setThirdUid(param.getThirdUid());
            thirdLoginUser.setThirdUnionId(param.getThirdUnionId());
            thirdLoginUser.setScreen_name(param.getScreen_name());
            thirdLoginUser.setImageUrl(param.getImageUrl());
            checkLoginAndProceed();
        } else {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.err_thirdlogin));
        }
    }

    /**
     * Runs delayed from the timeout handler, so it checks isLive first; unlike the other paths, it
     * hides the indicator with GONE.
     */
    private void hideProgress() {
        if (!isLive()) {
            return;
        }
        setProgressVisibility2(View.GONE);
    }

    private void logoutThenLogin() {
        // On logout success the user info is fetched, and its callback starts the third-party
        // login. The failure lambda does nothing, so in that case no login is attempted.
        HSLogoutManager.INSTANCE.logout(false, false, () -> {
            ProviderHub.getUserinfoProvider().fetchUserInfo(result -> onLogoutFinished(true));
            return null;
        }, (p1, p2) -> null);
    }

    /**
     * The result flag is not read; the stored thirdLoginUser is always submitted.
     */
    private void onLogoutFinished(boolean result) {
        loginThirdAccount(thirdLoginUser);
    }

    /**
     * The first matching predicate wins: WeChat 1, QQ 2, Weibo 3, Facebook 11, Twitter 12, Huawei
     * 4, one-key 5, otherwise 0. These match the thirdType strings set in startLogin.
     */
    private void reportThirdType(ThirdLoginUserBean param) {
        AppSettings.setThirdLoginType(
                param.isWecat() ? 1 :
                        param.isQQ() ? 2 :
                                param.isWeibo() ? 3 :
                                        param.isFacebook() ? 11 :
                                                param.isTwitter() ? 12 :
                                                        param.isHuawei() ? 4 :
                                                                param.isOneKey() ? 5 : 0
        );
    }

    /**
     * Does nothing unless the host activity implements LoginView, so the fragment can sit in other
     * activities without a progress indicator.
     */
    private void setProgressVisibility2(int visibility) {
        FragmentActivity frag = getActivity();
        if (frag instanceof LoginView) {
            ((LoginView) frag).setProgressVisibility(visibility);
        }
    }

    /**
     * Closes the host activity rather than removing the fragment; it does nothing once the
     * fragment is detached.
     */
    private void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The argument keys here must match those read in initData; a fragment built without this
     * factory has no arguments and starts with an empty list.
     */
    public static ThirdLoginListFragment getInstance(ArrayList<ThirdLoginBean> param, int loginType, String responseCode) {
        ThirdLoginListFragment fragment = new ThirdLoginListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("arg_third_login_key", param);
        args.putInt("login_type", loginType);
        args.putString("responsecode", responseCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A missing list becomes empty. A list of exactly two gets a ThirdLoginBean(0, 0) entry at
     * each end, so [WeChat, QQ] becomes four columns with the real options in positions 1 and 2.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            loginList = bundle.getParcelableArrayList("arg_third_login_key");
            loginType = bundle.getInt("login_type");
            responseCode = bundle.getString("responsecode");
        }
        if (loginList == null) {
            loginList = new ArrayList<>();
        }
        if (loginList.size() == 2) {
            loginList.add(0, new ThirdLoginBean(0, 0));
            loginList.add(loginList.size(), new ThirdLoginBean(0, 0));
        }
    }

    /**
     * Loading the arguments here, before onCreateView, lets the column count be set from
     * loginList.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initData();
    }

    /**
     * Binds each option to an OtherLoginView cell. The constructor copies the list, so later
     * changes to the caller's list do not reach the grid.
     */
    @Instrumented
    public static class GridAdapter extends BaseAdapter implements IBean {
        private final List<ThirdLoginBean> loginBeans = new ArrayList<>();

        private final Context context;

        /**
         * The list must not be null, because addAll dereferences it.
         */
        public GridAdapter(Context context, List<ThirdLoginBean> list) {
            this.context = context;
            loginBeans.addAll(list);
        }

        @Override
        public int getCount() {
            return loginBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return loginBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a cell only when there is no view to recycle, and keeps its OtherLoginView
            // in the tag so recycled views skip the lookup.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = XMLParseInstrumentation.inflate(context, R.layout.cm_item_third_login, null);
                viewHolder.loginView = convertView.findViewById(R.ViewIds.olv_item_login_third);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.loginView.setIcon(loginBeans.get(position).getResID());
            // Recycled cells keep the previous badge, so the badge is reset to hidden before
            // applying this item's state.
            viewHolder.loginView.setLastVisibility(View.GONE);
            if (loginBeans.get(position).isOneKey()) {
                viewHolder.loginView.setLastVisibility(View.VISIBLE);
                viewHolder.loginView.setLastBg(R.drawable.cm_onekey_tip_bg);
                viewHolder.loginView.setLastText(ResourceUtils.getStringById(R.string.cm_onekey_login_text));
            }
            // Applied after the one-key badge, so an item that is both one-key and last-login
            // shows the last-login badge.
            if (loginBeans.get(position).isLastLogin()) {
                viewHolder.loginView.setLastVisibility(View.VISIBLE);
                viewHolder.loginView.setLastBg(R.drawable.cm_last_login_tip_bg);
                viewHolder.loginView.setLastText(ResourceUtils.getStringById(R.string.cm_last_login_text));
            }
            return convertView;
        }

        /**
         * Holds the cell's login view between getView calls on a recycled view.
         */
        static class ViewHolder implements IBean {
            OtherLoginView loginView;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the root view's own layout parameters are not applied.
        int layoutId = R.layout.cm_fragment_third_login;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, null);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, null);
        }
        gridView = view.findViewById(R.ViewIds.gv_third_login);
        // One column per entry puts every option in a single row, padding entries included.
        gridView.setNumColumns(loginList.size());
        // A fully transparent selector removes the grid's tap highlight.
        gridView.setSelector(new ColorDrawable(0));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initTimeoutTask must run before autoWeiboLogin, because startLogin's share path uses the
        // handler.
        setupGrid();
        initTimeoutTask();
        autoWeiboLogin();
    }

    /**
     * Placeholder entries and, for non-one-key options, an unaccepted protocol stop the call
     * before any state changes. Otherwise the call shows progress, maps the option to a channel,
     * type code and analytics location, logs the click, then takes the Huawei, one-key or
     * share-SDK route.
     */
    public void startLogin(ThirdLoginBean itemData) {
        //占位
        if (itemData.isPlaceholder()) {
            Logger.debug("zjw", "占位用,无业务逻辑");
            return;
        }
        //一键登录没有隐私授权框
        FragmentActivity frag = getActivity();
        // One-key login shows its own privacy consent, so the protocol check applies only to the
        // other options.
        if (frag instanceof LoginView && !((LoginView) frag).isCheckedProtocol() && !itemData.isOneKey()) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.cm_login_onekey_protocol_tip));
            return;
        }

        setProgressVisibility2(View.VISIBLE);
        thirdLoginUser = new ThirdLoginUserBean();

        ShareChannel shareChannel = null;
        String location = "";
        if (itemData.isWechat()) {
            shareChannel = ShareChannel.WEIXIN;
            thirdLoginUser.setThirdType("1");
            location = "Login_weixin";
        } else if (itemData.isQQ()) {
            shareChannel = ShareChannel.QQ;
            thirdLoginUser.setThirdType("2");
            location = "Login_qq";
        } else if (itemData.isWeibo()) {
            shareChannel = ShareChannel.SINA;
            thirdLoginUser.setThirdType("3");
            location = "Login_weibo";
        } else if (itemData.isFacebook()) {
            shareChannel = ShareChannel.FACEBOOK;
            thirdLoginUser.setThirdType("11");
            location = "Login_facebook";
        } else if (itemData.isTwitter()) {
            shareChannel = ShareChannel.TWITTER;
            thirdLoginUser.setThirdType("12");
            location = "Login_twitter";
        } else if (itemData.isHuawei()) {
            thirdLoginUser.setThirdType("4");
            location = "Login_huawei";
        } else if (itemData.isOneKey()) {
            thirdLoginUser.setThirdType("5");
            location = "Login_onekey";
        }

        // The first-boot event is logged only on the first showing of the view, with the same
        // location label as the click event.
        if (AppSettings.isFirstShowView(activity)) {
            EventLogger.logWithParams("firstBoot", new String[][]{{"page", location}});
        }

        EventTracker2.logEventArgs("Third_party_login_Clicks", "第三方登录点击数", new String[][]{{"para", location}});

        if (location.equals("Login_huawei")) {
            ThirdPartyAuth.getInstance("HUAWEI").performAuth(activity,
                    (isSuccess, param) -> onHuaweiAuthResult(isSuccess, param));
            return;
        }

        // The host activity runs one-key login itself, so the indicator is hidden again and
        // nothing more happens here.
        if (thirdLoginUser.isOneKey()) {
            setProgressVisibility2(View.INVISIBLE);
            FragmentActivity frag1 = getActivity();
            if (frag1 instanceof LoginView) {
                ((LoginView) frag1).onekeyLogin();
            }
            return;
        }

        //调用分享平台
        if (ShareManager.isChannelAvailable(activity, shareChannel)) {
            // Removing the old task first keeps only one 30 000 ms timeout pending when the user
            // taps again before a result.
            handler.removeCallbacks(progressTimeoutTask);
            handler.postDelayed(progressTimeoutTask, 30000L);
            ShareManager.shareWithResult(activity, shareChannel, createLoginListener());
        } else {
            setProgressVisibility2(View.INVISIBLE);
            if (thirdLoginUser.isWecat()) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.nowx_app));
            } else if (thirdLoginUser.isQQ()) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.noqq_app));
            } else if (thirdLoginUser.isWeibo()) {
                // The failure event is posted only when the Weibo login came from the
                // authorized-to-login intent, so the flow that asked for it is told it failed.
                boolean flag = activity.getIntent().getBooleanExtra("authorized_to_login_weibo", false);
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.nowb_app));
                if (flag) {
                    EventBus.getDefault().postSticky(WeiboConfig.bindWeiboFailEvent);
                }
            } else if (thirdLoginUser.isFacebook()) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.nofb_app));
            } else if (thirdLoginUser.isTwitter()) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.notw_app));
            }
        }
    }

    /**
     * Cancels a pending timeout so hideProgress does not fire after the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(progressTimeoutTask);
    }
}
