/*
 * Gates bond trading on three checks: a suitability assessment fetched through BondModel, account
 * permission and status queried through AccountCleaner, and professional-investor status read from
 * UserExtInfoApi. Each check reports through a caller callback. When the user falls short, it also
 * shows a DialogWidget or opens an H5 page via jumpToAccountStep, which maps steps 1, 2 and 3 to
 * the PI, bond-account and additional-account pages. checkProInvestorAccess chains the checks in
 * order: local trade permission, then server account permission, then PI status only when asked.
 * All methods are static and keep no state between calls.
 */
package com.dordevo.trade.bond.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.dordevo.trade.account.utils.AccountCleaner;
import com.dordevo.trade.bond.bean.BondAssessmentResultV2Bean;
import com.dordevo.trade.bond.bean.ReasonBean;
import com.dordevo.trade.bond.detail.BondModel;
import com.dordevo.trade.common.manager.TransAccountManager;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.net.api.UserExtInfoApi;
import com.draledor.stock.tool.EventTracker2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import callback.ResultObserver;
import callback.ResultCallback;
import listener.SuccessFailCallback;
import router.ProviderHub;

@Instrumented
public class BondAccountHelper {

    /**
     * 从服务端获取适当性评估结果，匹配与不匹配分别通过两个回调返回
     */
    public static void checkSuitability(@NonNull final Context context, String isinCode, String method, int from,
                                        SuccessFailCallback<BondAssessmentResultV2Bean,
                                                BondAssessmentResultV2Bean> callback) {
        // Same as checkSuitabilityDetailed with a null trade type.
        checkSuitabilityDetailed(context,null, isinCode, method, from, callback);
    }

    /**
     * 获取适当性评估结果，不匹配时弹出对应的提示弹窗
     */
    public static void checkSuitabilityDetailed(@NonNull final Context context,
                                                String tradeType,
                                                String isinCode, String method, int from,
                                                SuccessFailCallback<BondAssessmentResultV2Bean,
                                                        BondAssessmentResultV2Bean> callback) {
        new BondModel().getAssessmentResult(tradeType, isinCode, method, from, new ResultObserver<BondAssessmentResultV2Bean>() {
            @Override
            public void onResult(@NonNull BondAssessmentResultV2Bean bean) {
                // Only a match value of exactly 1 counts as suitable; any other value, including
                // 0, takes the mismatch path.
                if (1 == bean.getMatch()) {
                    // 匹配
                    if (callback != null) {
                        callback.onSuccess(bean);
                    }
                } else {
                    // 不匹配
                    if (callback != null) {
                        // onFail runs first, and the dialog below is shown whatever the callback
                        // does.
                        callback.onFail(bean);
                    }

                    ReasonBean reason = bean.getReason();
                    // A reason is usable only with a non-null code and a non-empty description;
                    // otherwise the single-button pending dialog is shown.
                    if (reason != null && null != reason.getCode() && !TextUtils.isEmpty(reason.getDescription())) {
                        // Code 1 ignores the server description and shows the fixed questionnaire
                        // text, whose right button opens the risk questionnaire page. Any other
                        // code shows the server description with a detail button to the assessment
                        // page for this assessmentId.
                        if (reason.getCode().intValue() == 1) {
                            showQuestionnaireDialog(context, context.getString(R.string.ts_bond_trans_dialog_questionnaire_content),
                                    ResourceUtils.getStringById(R.string.ts_bond_trans_dialog_questionnaire_left),
                                    ResourceUtils.getStringById(R.string.ts_bond_trans_dialog_questionnaire_right),
                                    AppConfigBean.getH5Url().KH_RISK_QUESTIONNAIRE);
                        } else {
                            showQuestionnaireDialog(context, reason.getDescription(), ResourceUtils.getStringById(R.string.ts_bond_trans_dialog_questionnaire_left),
                                    ResourceUtils.getStringById(R.string.dialog_title_detail),
                                    getAssessmentUrl(bean.getAssessmentId()));
                        }
                    } else {
                        showAssessmentPendingDialog(context);
                    }
                }
            }

            // The right button opens the given URL and then dismisses; the left button only
            // dismisses.
            private void showQuestionnaireDialog(@NonNull final Context context, String description, String btnLeftText, String btnRightText, final String url) {
                final DialogWidget widget = new DialogWidget(context);
                widget.addNoTitleMessageView(description, true, true);
                widget.setRightButton(btnRightText, v -> {
                    // The tracking event fires only for the risk questionnaire URL, not for the
                    // assessment detail URL.
                    if (AppConfigBean.getH5Url().KH_RISK_QUESTIONNAIRE.equals(url)) {
                        EventTracker2.logWithSpans("Quate_bondRPQ","债券-风险问卷-去测评");
                    }
                    // 打开对应的H5页面
                    ProviderHub.openLiveUrl(context, url);
                    widget.dismiss();
                });
                widget.setLeftButton(btnLeftText, v -> {
                    widget.dismiss();
                });
                widget.show();
            }

            // Single-button dialog used when the mismatch result carries no usable reason.
            private void showAssessmentPendingDialog(Context context) {
                final DialogWidget widget = new DialogWidget(context);
                widget.addNoTitleMessageView(ResourceUtils.getStringById(R.string.ts_suitability_assessment_not_completed_try_again_later), false, true);
                widget.setRightButton(ResourceUtils.getStringById(R.string.confirm), v -> {
                    widget.dismiss();
                });
                widget.show();
            }

            @Override
            public void onFailed(String code, String msg) {
                // On request failure only the server message is toasted; neither onSuccess nor
                // onFail is called.
                ToastUtil.showShortText(msg);
            }
        });
    }

    /**
     * Source-only marker for the step values passed to jumpToAccountStep; it adds no runtime
     * check, so any int compiles.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StepsToOpenAccount {
    }

    /**
     * 检查账户相关状态
     */
    private static void checkAccountStatus(Context context, boolean checkPi, @NonNull ResultCallback<Integer> callback) {
        AccountCleaner.queryAccountStatus(new AccountCleaner.AccountStatusListener() {
            @Override
            public void onAccountStatus(boolean hasTradeAccount, boolean hasProInvestor, boolean isProInvestor) {
                // Checks run in order: a missing trade account opens step 2 first. Only with
                // checkPi set does a missing pro-investor flag open step 3. isProInvestor is not
                // read.
                if (!hasTradeAccount) {
                    jumpToAccountStep(context, 2);
                } else if (checkPi && !hasProInvestor) {
                    jumpToAccountStep(context, 3);
                } else {
                    // 无需额外开户步骤
                    callback.onResult(4);
                }
            }

            @Override
            public void onError() {
                // A status query error reports 0, distinct from 4, which means no extra step is
                // needed.
                callback.onResult(0);
            }
        });
    }

    /**
     * 判断是否有交易权限
     */
    public static void checkProInvestorAccess(@NonNull Activity context, boolean isNewRequest, boolean needProInvestor, @NonNull ResultCallback<Boolean> callback) {
        // The local trade permission check runs first; a false result ends the chain with false
        // before any network query.
        if (!TransAccountManager.checkTradePermission(context, 10000, 0, true)) {
            callback.onResult(false);
            return;
        }

        // PI status is fetched only when needProInvestor is set; without it, account access alone
        // yields true.
        queryAccountPermission(context, isNewRequest, hasAccess -> {
            if (hasAccess) {
                if (needProInvestor) {
                    checkProInvestor(context, callback);
                } else {
                    callback.onResult(true);
                }
            }
        });
    }

    /**
     * Appends the id as a query parameter to the V2 suitability page, e.g. base page P and id 42
     * give P?assessmentId=42.
     */
    public static String getAssessmentUrl(String assessmentId) {
        return StringUtils2.formatChinese("%s?assessmentId=%s",
                AppConfigBean.getH5Url().BOND_SUITABILITY_ASSESSMENT_V2, assessmentId);
    }

    /**
     * Same page keyed by ISIN instead, e.g. base page P and ISIN X give P?isinCode=X.
     */
    public static String getIsinAssessmentUrl(String isinCode) {
        return StringUtils2.formatChinese("%s?isinCode=%s",
                AppConfigBean.getH5Url().BOND_SUITABILITY_ASSESSMENT_V2, isinCode);
    }

    /**
     * 跳转开户流程
     */
    public static void jumpToAccountStep(Context context, @StepsToOpenAccount int step) {
        // Step 1 opens PI certification and logs a tracking event, step 2 the bond account
        // application, and step 3 the khOpenMoreAcOfUS page; any other value does nothing.
        switch (step) {
            case 2:
                //开账户
                ProviderHub.openLiveUrl(context, AppConfigBean.getH5Url().KH_APPLY_BOND);
                break;
            case 1:
                //PI开户
                EventTracker2.logWithSpans("Trade_PIClick","债券-PI认证");
                ProviderHub.openLiveUrl(context, AppConfigBean.getH5Url().proInvestor);
                break;
            case 3:
                ProviderHub.openLiveUrl(context, AppConfigBean.getH5Url().khOpenMoreAcOfUS);
                break;
            default:
        }
    }

    /**
     * 查询账户权限，无权限时跳转开户
     */
    private static void queryAccountPermission(@NonNull final Activity context, final boolean isNewRequest,
                                               @NonNull final ResultCallback<Boolean> callback) {
        AccountCleaner.checkAccountPermission(isNewRequest, hasAccess -> {
            if (!hasAccess) {
                // Without access, the account opening page is opened before the false result is
                // passed on.
                jumpToAccountStep(context, 2);
            }
            callback.onResult(hasAccess);
        });
    }

    public static void checkProInvestor(@NonNull Context context, @NonNull ResultCallback<Boolean> callback) {
        UserExtInfoApi.INSTANCE.getUserExtInfoBean(bean -> {
            // A null or non-PI bean triggers one retry after clearUserExtInfo, and only the second
            // answer decides. A second failure shows the open-PI dialog and reports false.
            if (bean == null || !bean.isPI()) {
                UserExtInfoApi.clearUserExtInfo();
                UserExtInfoApi.INSTANCE.getUserExtInfoBean(bean1 -> {
                    if (bean1 == null || !bean1.isPI()) {
                        showOpenProDialog(context);
                        callback.onResult(false);
                    } else {
                        callback.onResult(true);
                    }
                });
            } else {
                callback.onResult(true);
            }
        });
    }

    private static void showOpenProDialog(Context context) {
        DialogWidget dialogWidget = new DialogWidget(context);
        // The right button starts PI certification through step 1; cancel only dismisses.
        dialogWidget.addNoTitleView(ResourceUtils.getStringById(R.string.ts_bond_trans_dialog_open_pi_content), true);
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.ts_bond_trans_dialog_open_pi_right), v -> {
            jumpToAccountStep(context, 1);
            dialogWidget.dismiss();
        });
        dialogWidget.setLeftButton(ResourceUtils.getStringById(R.string.cancel), v -> {
            dialogWidget.dismiss();
        });
        dialogWidget.show();
    }

    /**
     * 检查账户步骤
     */
    public static void checkAccountSteps(Context context, boolean isPi, @NonNull ResultCallback<Integer> callback) {
        // 检查账户信息
        checkAccountStatus(context, isPi, callback);
    }
}
