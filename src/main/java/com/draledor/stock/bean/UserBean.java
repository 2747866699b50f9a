/*
 * Holds the logged-in user's session data: login token, session id, registration flag, bind info,
 * points, wallet, email verification and a Member profile with per-market account status codes.
 * The static accessors fetch the current bean from UserSession.getInstance() on every call, so
 * they reflect whatever bean the session holds at that moment. Member turns numeric or string
 * status codes into yes/no checks, and nested classes describe fund accounts down to each broker
 * account's opened functions. The nested classes are non-static, so getMember and getFlags build
 * their empty fallbacks through an enclosing instance.
 */
package com.draledor.stock.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.TextFormatUtils;

import app.log.Logger;
import app.user.session.UserSession;

import java.util.List;

/**
 * Fields are public and are read directly. Because the nested types are inner, non-static classes,
 * creating one needs an enclosing UserBean or Member instance.
 */
public class UserBean extends BaseBean {

    public Member member;
    public String token;
    public String sid;
    public String isRegister;
    public String deviceToken;
    public BindInfo bindInfo;            //客户端记住登陆状态下 返回的绑定信息
    public boolean bound;

    public MemberPoint memberPoint; //积分
    public MemberWallet memberwallet; //财币
    public EmailVerify emailVerify; //激活邮件是否已发送

    public boolean cancelAccountApplying;

    public class BindInfo extends BaseBean {
        public boolean qq;
        public boolean weibo;
        public boolean weixin;
    }

    public class EmailVerify extends BaseBean {
        public String type;
        public String email;
        public boolean verified;
    }

    /**
     * All amounts stay as strings, and nothing here parses them into numbers.
     */
    public class MemberWallet extends BaseBean {
        public String id;
        public String memberId;
        public String currentBalance; //现行数量
        public String ableBalance; //可用数量
        public String frozenAmount; //冻结金额
        public String minimum; //最少金额
    }

    public class MemberPoint extends BaseBean {
        public String id;
        public String currentAmount; //当前积分
    }

    /**
     * Short alias for getUserBean. Both return whatever bean UserSession holds at call time, and
     * sid() allows for that bean being null.
     */
    public static UserBean get() {
        return getUserBean();
    }

    public static UserBean getUserBean() {
        return UserSession.getInstance().getUserBean();
    }

    /**
     * True only when token() is non-empty. TextUtils.isEmpty treats null and "" alike, so a bean
     * with a null token reads as logged out.
     */
    public static boolean hasLogin() {
        return !TextUtils.isEmpty(token());
    }

    /**
     * When the session has no bean, this logs an error and returns null, so callers must accept a
     * null session id.
     */
    public static String sid() {
        UserBean bean = get();
        if (bean == null) {
            Logger.error("UserBean", "UserBean is null!");
            return null;
        }
        return bean.sid;
    }

    /**
     * Reads the token field straight from the session bean, so an unset token comes back as null.
     */
    public static String token() {
        return get().token;
    }

    /** 用户 tid，为空时返回 "0_0" */
    public static String uid() {
        // getMember never returns null. A bean without a member yields a fresh Member whose tid is
        // "", so this returns "0_0", while a tid of "12345" is returned unchanged.
        String tid = getMember().tid;
        return TextUtils.isEmpty(tid) ? "0_0" : tid;
    }

    /**
     * Only the exact string "1" counts; null, "0" and "true" all give false.
     */
    public boolean isRegister() {
        return TextUtils.equals(isRegister, "1");
    }

    /**
     * 登录用户信息
     */
    public static Member getMember() {
        // getUserBean is called again for the fallback. The new Member is not stored on the bean,
        // so each call made while the member is absent builds another empty one.
        Member member = getUserBean().member;
        if (member == null) {
            // The qualified new is required because Member is an inner class bound to a UserBean
            // instance.
            member = getUserBean().new Member();
        }
        return member;
    }

    /**
     * Profile and per-market status of the logged-in user. Text fields such as tid default to "",
     * and the int status codes read 0 until they are set.
     */
    public class Member implements IBean {

        public String tid = "";
        public String account = "";
        public String hsNo = ""; //交易用户账号
        public int aqmStatus;//AQUMON申请资料状态 -1待填写 0草稿 1提交审核 2通过/免密 3拒绝 4恢复
        public int agtStockStatus;//亚证A尊享账户状态： -1 空状态 0 未开通 1 已提交开户信息 2 已开通 3 已被拒绝
        public String agtStockAccount;//亚证A尊享股票账号
        public String agtMarginStatus;//亚证A尊享台股融资融券权限：0 未申请 1 已申请
        public String verified;//是否是真实用户。0体验用户，1真实用户
        public int status;  // 账户状态 [-1]账户报错，[0]账户初始化[1]待提交申请资料[2]待上传汇通银行账号资料/待提交银行账号信息[3]待提交银行账号资料[4]待等待审核银行账号信息[5]待预约开户[6]已开户
        public int hkFuturesStockStatus; //期货开通状态：-1[空]未开通[1]已提交开户信息[2]已开通[3]已被拒绝
        /**
         * 港币现金户状态
         * [-1]账户报错，[0]账户初始化[1]待提交申请资料[2]待上传汇通银行账号资料/待提交银行账号信息[3]待提交银行账号资料[4]待等待审核银行账号信息[5]待预约开户[6]已开户
         * [7]待审批[8]待提交生物信息验证[9]待审核生物信息[10]待开户[11]开户失败[12]已开户[13]新审核资料[14]搁置申请[15]待重传资金证明[16]新账户已开立[17]待提交开户信息
         */
        public int hkFundAccStatus;
        public int usFundAccStatus; //美元现金户开通状态：-1[空]未开通[1]已提交开户信息[2]已开通[3]已被拒绝
        public int usStockStatus; //美股开通状态：-1[空]未开通[1]已提交开户信息[2]已开通[3]已被拒绝
        public String usStockNonProSub; //美股指数行情权限
        public int cnyFundAccStatus;
        public String lastChargedBankCard = ""; //最后一个充值的银行卡
        public String avatar = "";
        public String email;
        public String mobile;
        public String mobileCode;
        public String cardCount;
        public String name;
        public String stockAccount;
        public String cryptoAccStatus;//虚拟币杠杆交易权限（0未开通 ；-1已开通）
        public String locked;//是否被限制交易    0否 1是
        public String certNo;//证件号
        public String certPicStatus;//证件状态  0未传 1已传 2拒绝 3通过
        public String signStatus;//签署状态  0未签 1已签
        public List<FundAccountInfo> allMarketFundAccountList;
        public String hasPayPassword;
        public String nickName;
        public String canReadHq;
        public String countryCode;//账户区号
        public String vipPoint;
        public UserFlagsBean flags;

        public String newHKPermission; //港股无限制权限标识：0：未开通   1：开通
        public boolean pwdNotSet; // 是否未设置登录密码
        public String lv2;// 0没有 1有

        /** 美股融资融券权限,0或空：无权限  1:有权限*/
        public String usMarginStatus;
        /** 港股融资融券权限,0或空：无权限  1:有权限*/
        public String hkMarginStatus;

        /**
         * Only status 6 counts as opened; every earlier step in the status list reads false.
         */
        public boolean isOpenAccount() {//开户流程是否完成：true 已开户完成，false 未完成
            return status == 6;
        }

        /**
         * True only for status 20. Status 6 gives false here but true in isOpenAccount, so the two
         * checks never both hold.
         */
        public boolean isOpenAccountReview() {//开户流程是否在审核中：true 审核中
            return status == 20;
        }

        /**
         * Uses code 2 of the usStockStatus scale. Code 1 is the state checked by
         * isOpenUSAccountReview, and -1 or 3 give false in both checks.
         */
        public boolean isOpenUSAccount() {//是否开通美股：true 已开通  false 未开通
            return usStockStatus == 2;
        }

        public boolean isOpenUSAccountReview() {//美股开户是否已提交开户信息
            return usStockStatus == 1;
        }

        public boolean isOpenFuturesAccount() {//是否开通期货：true 已开通  false 未开通
            return hkFuturesStockStatus == 2;
        }

        public boolean isOpenHKFundAccount() {//是否开通港币现金户
            return hkFundAccStatus == 2;
        }

        public boolean isOpenUSFundAccount() {//是否开通美币现金户
            return usFundAccStatus == 2;
        }

        public boolean isOpenCNYFundAccount() {//是否开通陆币现金户
            return cnyFundAccStatus == 2;
        }

        public boolean isUsStockNonProSub() {//是否有美股指数行情权限
            // The string is parsed with parseIntOrZero and compared with 1, so only a value that
            // parses to 1 grants the permission.
            return TextFormatUtils.parseIntOrZero(usStockNonProSub) == 1;
        }

        @JSONField(serialize = false)
        public int getUserId() { // 主账号
            return TextFormatUtils.parseIntOrZero(tid);
        }

        /**
         * Exact match on "1". A null canReadHq gives false because the literal is the receiver of
         * equals.
         */
        public boolean CanReadHq() {
            return "1".equals(canReadHq);
        }

        public boolean canSwitchLV2() {
            // lv2 is null-checked before equals, so a missing lv2 means no switch, and only "1"
            // enables it.
            return lv2 == null ? false : lv2.equals("1");
        }

        /**
         * Same parse-and-compare-with-1 rule as isUsStockNonProSub; the hkMarginStatus and
         * agtMarginStatus checks below follow it too.
         */
        public boolean isMarginUSAccount() {//是否开通美股融资融券
            return TextFormatUtils.parseIntOrZero(usMarginStatus) == 1;
        }

        public boolean isMarginHKAccount() {//是否开通港股融资融券
            return TextFormatUtils.parseIntOrZero(hkMarginStatus) == 1;
        }

        /** 是否开通亚证A股账户 */
        public boolean isOpenAgtAccount() {
            // On the agtStockStatus scale, 2 means opened and 1 means submitted; -1, 0 and 3 read
            // false in both this check and the review check.
            return agtStockStatus == 2;
        }

        /** 亚证A尊享账户状态是否是审核中 */
        public boolean isOpenAgtAccountReview() {
            return agtStockStatus == 1;
        }

        /** 亚证台股融资融券权限 */
        public boolean isMarginAgtAccount() {
            return TextFormatUtils.parseIntOrZero(agtMarginStatus) == 1;
        }

        public UserFlagsBean getFlags() {
            // Reads flags from the member that getMember returns for the session, not from this
            // object's own flags field. When those flags are null, a new empty UserFlagsBean is
            // returned without being stored, so all its fields are null or 0.
            UserFlagsBean flagsBean = getMember().flags;
            if (null == flagsBean) {
                flagsBean = getMember().new UserFlagsBean();
            }
            return flagsBean;
        }

        /**
         * 维护的是一个相对全的权限列表
         */
        public class UserFlagsBean extends BaseBean{
            /** 美股期权3档行情权限：S开通，空或0未开通 */
            public String NPU_HQ_STM_OPTIONS_US;
            /** 美股3档行情权限：S开通，空或0未开通 */
            public String NPU_HQ_STM_US_STOCK_ALLUS;
            /** 美股3档行情权限：S开通，空或0未开通 */
            public String NPU_HQ_STM_US_STOCK_NSDQ_BASIC;
            /** 登录密码设置状态,0未设置 1已设置 */
            public String LOGIN_PWD_NOT_SET;

            /**
             * AC_DEPOSITED is a primitive int, so a missing value leaves 0, the not-deposited
             * code. AC_OPENED and the bond flags are Integer and stay null when absent.
             */
            public int AC_DEPOSITED; //是否已经入金-1-已入金，0-未入金
            /** Account and HKD/USD bond accounts opened: 1 opened */
            public Integer AC_OPENED, AC_OPENED_BOND_HKD, AC_OPENED_BOND_USD;
        }

        /**
         * 各市场现金户信息
         */
        public class FundAccountInfo implements IBean {
            public String fundAccountType; //现金户类型: HKD 港币户 USD 美币户 RMB 陆币户
            public FundAccountDetails fundAccountInfo;

            public class FundAccountDetails implements IBean {
                public String clientId; //交易用户账号
                public List<String> fundAccountList; //现金帐号信息列表
                public List<AccountDetail> accountDetails; //券商帐号信息列表

                /** One broker account of the list, as the shared user model reads it. */
                public class AccountDetail implements IBean {
                    public String accountId;
                    /**
                     * accountLevel and mainFlag are Integer wrappers, so an absent value stays
                     * null rather than 0.
                     */
                    public Integer accountLevel;
                    public Integer mainFlag;
                    public List<AccountOpening> accountOpenings; //该账号所开通的功能权限

                    public class AccountOpening implements IBean {
                        public String openingScope;
                        public String openingItem;
                        /**
                         * The Boolean and Integer wrappers keep an unsent value (null) distinct
                         * from false or 0.
                         */
                        public Boolean opened;
                        public Integer approvalStatus;
                    }
                }
            }
        }
    }
}
