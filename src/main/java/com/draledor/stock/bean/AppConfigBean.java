/*
 * Holds the app's remote configuration in three public sections (config, patch and
 * sysMaintenanceConfig) and gives static accessors that read whatever instance
 * MainConfigManager.getInstance().getConfig() returns on each call. The config, commons, h5Urls,
 * patch and switches accessors return a fresh default object when a section is null. That default
 * is not stored back, so writes to it are lost and each call on a missing section builds a new
 * one. getSysMaintenanceConfig and getSysCommonConfig instead store their default in the shared
 * config, so later calls see the same object. Switch values are "ON"/"OFF" strings that the
 * Switches methods turn into booleans.
 */
package com.draledor.stock.bean;

import android.text.TextUtils;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.config.MainConfigManager;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Deprecated
public class AppConfigBean extends BaseBean implements Serializable {

    /**
     * Fixed identity for Java serialization; changing it makes instances serialized under the old
     * value unreadable.
     */
    private static final long serialVersionUID = 2421263553592651152L;
    /**
     * May be null; callers go through getConfig, which supplies an empty Configbean in that case.
     */
    public Configbean config;
    /**
     * May be null; read through getPatch.
     */
    public Patchbean patch;
    /**
     * 系统维护配置bean
     */
    public SysMaintenanceConfigBean sysMaintenanceConfig;

    /**
     * Leaves every section null; the static accessors supply defaults when they are read.
     */
    public AppConfigBean() {
    }

    /**
     * Every static accessor starts here, and nothing is cached, so a config replaced in
     * MainConfigManager is seen on the next call.
     */
    private static AppConfigBean getAppConfig() {
        return MainConfigManager.getInstance().getConfig();
    }

    /**
     * commonsBean is an inner class and needs a Configbean instance. When config is missing, that
     * instance is itself a throwaway default. A default commonsBean has 0 in its int fields and
     * null in its strings, so its getters fall back to their own defaults.
     */
    public static Configbean.commonsBean getCommons() {
        Configbean.commonsBean commons = AppConfigBean.getConfig().commons;
        return commons != null ? commons : getConfig().new commonsBean();
    }

    /**
     * The fallback Configbean is not assigned to the shared config, so setting fields on it
     * changes nothing that later calls see.
     */
    public static Configbean getConfig() {
        Configbean configbean = getAppConfig().config;
        return configbean != null ? configbean : new Configbean();
    }

    /**
     * h5UrlsBean is a static nested class, so the fallback needs no outer instance; every URL in
     * it is null.
     */
    public static Configbean.h5UrlsBean getH5Url() {
        Configbean.h5UrlsBean h5Urls = getConfig().h5Urls;
        return h5Urls != null ? h5Urls : new Configbean.h5UrlsBean();
    }

    /**
     * Returns the raw comma-separated string and does not split it; this is null when config or
     * commons is missing.
     */
    public static String getHsPreIpoBrokerNumber() {
        return AppConfigBean.getCommons().preIPOBrokerNumbers;
    }

    /**
     * In a fallback Patchbean, update and enforce are false and every string is null.
     */
    public static Patchbean getPatch() {
        Patchbean patch = getAppConfig().patch;
        return patch != null ? patch : new Patchbean();
    }

    /**
     * A fallback Switches keeps its field defaults: banner, marketing, SNS, GrowingIO and forum
     * switches on, Welvilio and US 24H off, the rest null and so off.
     */
    public static Configbean.Switches getSwitches() {
        // Switches is an inner class, so the fallback is created on a Configbean from getConfig.
        // When config itself is missing, that Configbean is a discarded default.
        Configbean.Switches switches = getConfig().switches;
        return switches != null ? switches : getConfig().new Switches();
    }

    /**
     * 系统维护配置
     */
    public static SysMaintenanceConfigBean.SysCommonConfigBean getSysCommonConfig() {

        // Unlike the fallback-returning accessors, this stores the new default in the shared
        // maintenance config, so later calls return the same object and writes to it persist.
        if (getSysMaintenanceConfig().sysCommonConfig == null) {
            getSysMaintenanceConfig().sysCommonConfig = new SysMaintenanceConfigBean.SysCommonConfigBean();
        }
        return getSysMaintenanceConfig().sysCommonConfig;
    }

    public static SysMaintenanceConfigBean getSysMaintenanceConfig() {
        // Creates the section lazily and stores it on the config from MainConfigManager. Each
        // getAppConfig call here goes back through the manager.
        if (getAppConfig().sysMaintenanceConfig == null) {
            getAppConfig().sysMaintenanceConfig = new SysMaintenanceConfigBean();
        }

        return getAppConfig().sysMaintenanceConfig;
    }

    /**
     * Reads commons through getCommons, so a missing config or commons section gives a null
     * value. Returns null rather than an empty list when the value fails the blank
     * check.
     */
    public static List<String> getbrokerNumberslist() {
        // Splits on commas without trimming: "1001,1002" gives ["1001","1002"], while "1001, 1002"
        // gives ["1001"," 1002"]. A trailing comma ("1001,") yields just ["1001"]. The list from
        // Arrays.asList is fixed-size.
        String hsBrokerNumber = AppConfigBean.getCommons().brokerNumbers;
        if (TextFormatUtils.isNonBlank(hsBrokerNumber)) {
            return Arrays.asList(hsBrokerNumber.split(","));

        } else {
            return null;
        }
    }

    /**
     * Main config section, holding plain text fields, the commons values, H5 URLs and feature
     * switches.
     */
    public static class Configbean extends BaseBean {
        public String agreementOfRegistration;
        public String aboutUs;
        public String customerServiceTime;
        public commonsBean commons;
        public h5UrlsBean h5Urls;
        public Switches switches;

        public Configbean() {

        }

        /**
         * Inner class whose string fields hold "ON"/"OFF". Each is*On method compares one field
         * against SWITCH_ON.
         */
        public class Switches implements IBean {


            /**
             * The only value that turns a switch on; anything else, including null, reads as off.
             */
            static final String SWITCH_ON = "ON";
            static final String SWITCH_OFF = "OFF";

            /**
             * The field initializers are the defaults while nothing overwrites them. A switch set
             * to null afterwards reads as off.
             */
            public String INDEX_BANNER = SWITCH_ON;
            public String INDEX_MARKETING = SWITCH_ON;
            public String APP_SNS = SWITCH_ON;
            public String GROWINGIO_ANDROID = SWITCH_ON;
            public String FORUM_V2_CONTENT_POST = SWITCH_ON;
            public String FORUM_V2_USERINFO_EDIT = SWITCH_ON;
            public String WELVILIO_SDK = SWITCH_OFF;
            public String Markets_US_24H = SWITCH_OFF;
            /**
             * Has no initializer, so it stays null and isSpeechOn returns false until a value is
             * set.
             */
            public String CMS_CONTENT_SPEECH;

            /**
             * Unlike most switches here, this has no boolean accessor in this class and is held as
             * the raw string.
             */
            public String FORUM_V2_OFF_TIPS;

            public String HQ_APP_NEW_ENDPOINT_CONFIG;

            public String HW_STORE_AUDIT;

            /**
             * HTTP_DNS, SERVICE_DEGRADE_AC_INFO, WELVILIO_SDK, Markets_US_24H and
             * SHARE_USER_SWITCH_MODE match ignoring case; the others need exactly "ON", so "on"
             * reads as off.
             */
            public boolean isHttpDnsOn() {
                return SWITCH_ON.equalsIgnoreCase(HTTP_DNS);
            }

            public String HTTP_DNS;

            public boolean isACIServiceDegrade() {
                return SWITCH_ON.equalsIgnoreCase(SERVICE_DEGRADE_AC_INFO);
            }

            public String SERVICE_DEGRADE_AC_INFO;

            public boolean isBannerOn() {
                return SWITCH_ON.equals(INDEX_BANNER);
            }


            public boolean isMarketingOn() {
                return SWITCH_ON.equals(INDEX_MARKETING);
            }

            public boolean isAppSNSOn() {
                return SWITCH_ON.equals(APP_SNS);
            }

            public boolean isForumPostOn() {
                return SWITCH_ON.equals(FORUM_V2_CONTENT_POST);
            }


            public boolean isGrowioOn() {
                return SWITCH_ON.equals(GROWINGIO_ANDROID);
            }

            public boolean isForumUserEditOn() {
                return SWITCH_ON.equals(FORUM_V2_USERINFO_EDIT);
            }

            public boolean isMiniProgramShareOn() {
                return SWITCH_ON.equals(MINI_PROGRAM_SHARE);
            }

            /**
             * Null by default, so isMiniProgramShareOn is false unless the value is exactly "ON".
             */
            public String MINI_PROGRAM_SHARE;


            public boolean isSpeechOn() {
                return SWITCH_ON.equals(CMS_CONTENT_SPEECH);
            }

            public boolean isWelvilioOn() {
                return SWITCH_ON.equalsIgnoreCase(WELVILIO_SDK);
            }

            public boolean isMarketsUS24HOn() {
                return SWITCH_ON.equalsIgnoreCase(Markets_US_24H);
            }

            public boolean isFirmShareOn() {
                return SWITCH_ON.equalsIgnoreCase(SHARE_USER_SWITCH_MODE);
            }

            public String SHARE_USER_SWITCH_MODE;
            /**
             * No accessor here; it is kept as a raw string.
             */
            public String SYSTEM_TIME_ADJUSTMENT;

        }

        /**
         * Inner class of Configbean with shared numeric and text settings. Its int fields default
         * to 0, which the getters below treat as unset.
         */
        public class commonsBean extends BaseBean {

            public int profitAndLossToday;

            public String conditionalOrderLimitTime;
            public String depthOrderBookerConfig;
            public String ashareTradableBoardTypes;
            public String customerServicePhone;
            public String WEBVIEW_COOKIE_DOMAINS;
            public String brokerNumbers;
            public int maxSellBuyQueryInterval;
            public String HK_ASSETS_INDEXS;
            public String stockUserUrl;
            public String UNSUPPORT_POS_HK_DATATYPES;

            public String stockShowTime;
            public String tradePwdTip;
            public String InflowBigData;
            public String Gridbacktestsharepng;
            public int CBBC_RECALL_RATIO;
            public String COMB_ID;
            public String ETFCircleId;
            public String oddLotEntrustPriceLimit;// 零股可委托高于昨收的价格区间(百分比)
            public int orderConfirmationTimes;
            public String searchBoxAppFeaturesV3;
            public String searchBoxAppFeaturesV4;
            public String countryCodeLimited4Invite;
            public String countryCodeLimited4CompanyPrivilege;

            public String orderPhone;
            public int OptionExpiryReminderDays;
            public int DAYS_OF_DOOMSDAY_OPTION_WARNING;

            public String CMS_CONTENT_SPEECH_USERID;
            public int holdingsRefreshInterval;
            public int aHKFundCycleHqSwitch;

            /**
             * Zero or negative means unset and gives 5; for example, 0 returns 5 and 12 returns
             * 12.
             */
            public int getMaxSellBuyQueryInterval() {
                return maxSellBuyQueryInterval <= 0 ? 5 : maxSellBuyQueryInterval;
            }

            public long getRefreshInterval() {
                // Converts seconds to milliseconds: 10 gives 10000. Zero or negative gives 30000.
                // toMillis returns a long, so the int is widened before multiplying and the
                // product does not overflow int.
                return holdingsRefreshInterval > 0 ? holdingsRefreshInterval * TimeUnit.SECONDS.toMillis(1) : TimeUnit.SECONDS.toMillis(30);
            }

            public int pullRefreshThrottle;

            public long getPullRefreshThrottle() {
                // Zero or negative gives 1; the int is widened to long on return.
                return pullRefreshThrottle > 0 ? pullRefreshThrottle : 1;
            }

            public int RefreshIPInterval;
            public String domainCrashApi;
            public String keyboardGeniusWeight;

            public List<String> getVoiceAuthCodeSupportList() {
                // Null or empty gives null, not an empty list. A whitespace-only value is not
                // empty here: " " gives [" "]. "A,B" gives ["A","B"], with no trimming.
                if (TextUtils.isEmpty(voiceAuthCodeSupport)) {
                    return null;
                }
                return Arrays.asList(voiceAuthCodeSupport.split(","));
            }

            /**
             * 开启使用语音验证码的账户类型
             * 不填则全都开启
             * 传入类型以逗号分割的字符串
             */
            public String voiceAuthCodeSupport;

            public String preIPOBrokerNumbers;

            public boolean isAHKFundCycleHqSwitch() {
                // Only exactly 1 counts as on; the default 0 and any other number read as off.
                return aHKFundCycleHqSwitch == 1;
            }

            public String drameTra;

            public String stockDefinitionVersion;

            public String xfVoiceName;
            public String xfVoiceName_hk;
            public String stockDefinitionV3Url;
            public String loginProbability;
            public int appFutureHqSwitch;
            public int appAshareHqSwitch;
            public int acViewRefreshInterval;


            public String DOMAIN_AUTO_SWITCH_INTERVAL;
            public String realEntrustRefreshInterval;
            public String searchCode;
        }

        /**
         * Static nested holder of H5 page URLs. Every field is a nullable string with no default.
         */
        public static class h5UrlsBean extends BaseBean {
            public String ARK_INTRO_URL;
            /**
             * 美股注册入口
             */
            public String usStockNonProfessionalSubscriber;

            public String Crypto_Open_Cryptocurrency_Account;
            public String Crypto_Adjust_Risk_Level;
            public String openAcAShares;

            public String stockExchangeKH;
            public String AccountRiskLevel;
            public String IPO_DETAIL_JUMP;



            public String cmsCourseOfETF;
            public String openAccount;
            public String onlineCustomerService;
            public String tradeNotificationAgreement;
            public String loginNotificationAgreement;

            public String financialReportCenter;
            public String financialReportNoticeOfMarketing;
            public String proInvestor;

            public String cmsInvestmentStudy;



            public String rightIssue;


            public String IPO_RECORD_DETAIL;
            public String IPO_RECORD_DETAIL_PLACING;
            public String IPO_PLACING_LIST;
            public String IPO_PLACING_ORDER_PAGE;
            public String IPO_PLACING_RECORDS;
            public String IPO_RECORD_DETAIL_US;

            public String theRealtimeTradingData;

            public String getMoney;  //取款

            public String cmsComment;
            public String cmsContent;

            public String moreRatesUrl;

            public String ipoAnalyzeUrl;
            public String conceptDetail;

            public String getMoneyRecord;
            public String bonusDividendRecord;
            public String bonusDividendH5;//分红派息
            public String rightIssueRecord;
            public String chargeNotify;//托管转入
            public String chargeNotifyRecord;//托管转入

            public String moneyRecord;//入金


            public String SHARE_H5_MAIN;

            public String SHARE_H5_MASTER;

            public String BOND_SERVICE_AGREEMENT;

            public String stockTransferApply;  //股票转入
            public String stockTransferApplyAShare;
            public String stockTransferApplyUS;
            public String stockTransferRecord;
            public String stockTransferOut;  //股票转出

            public String professROutlook;

            public String BOND_RISK_DISCLOSURE;
            public String BOND_STMT_OF_INTERMEDIARYS_INDEPENDENT;//港股债券中介机构介绍书(独立交易商版本)
            public String BOND_STMT_OF_INTERMEDIARYS_NON_INDEPENDENT;//港股债券中介机构介绍书(非独立交易商版本)
            public String AGREEMENTS_OF_THIRD_SDKS;//第三方SDK相关协议

            public String versionFeature;//版本特性
            public String versionFeatureList;

            public String BOND_SUITABILITY_ASSESSMENT;

            public String BOND_SUITABILITY_ASSESSMENT_V2;

            public String purchasingPowerIncrease;


            public String GENERAL_MEETING;//股东大会
            public String hkShortSellingAgreement;
            public String fundTradedetail;
            public String fundMarket;
            public String fundAcopen;  //开户
            public String fundRedemption;  //赎回
            public String fundDetail;  //详情
            public String fundSubscription; //申购
            public String fundWithdrawal; //提取
            public String fundDeposit;//存入
            // 货币兑换
            public String currencyExchange;
            public String OptionRiskAgreement;
            public String moneyExchangeRecord;

            public String stockDetail;


            public String applyCreditLimit;//申请额度
            public String liveDetail;
            public String liveList;
            public String aqumonIndex;
            public String deepPendulum;
            public String marginStock;

            // 保证金增资
            public String marginUpgrade;
            public String help;

            public String conceptDetailShare;//概念详情

            public String kIndexDesc;

            public String activityPosition; //活动入口

            public String OTC_QUOTES_INTRODUCTION;//场外报价公司介绍页
            public String VIP_QUOTES_MALL;//vip报价商城

            public String BondMarket; //债券市场
            public String warrantsEducation;//窝轮教育

            public String usStockQuotationExplain; // 美股报价问答

            public String TODO_LINK_W8BEN;   //美股  去填报

            public String guessUpsDowns;
            public String guessDailyQuiz  ;
            public String guessWeeklyRanking ;

            public String hdInvitation;

            public String ipoH5ApplyUrl;
            public String ipoH5UsApplyUrl;

            public String fundRecord;//基金流水

            public String KavoutAI;//kavout人工智能
            public String buyQuotesOfOption; //买入港股期权 (权利金预估)
            public String open_option_trading_permission;//开通港股期权权限(预约开通)
            public String helpSearchUrl;//热门问题-搜索
            public String FIRM_OFFER_MY_SUBSCRIBE;  // 参与我的认购
            public String KH_APPLY_BOND;//企业债券
            public String snsMemberBadgeV2;
            public String snsMemberBadgeV3;
            public String snsMemberbadge;
            public String accountHqInfo;
            public String snsPersonPageShare;
            public String snsTopicShare;
            public String snsLongStatusEditor;
            public String CorporateAction;
            public String communityConvention;

            // 数据声明
            public String dataManager;
            public String dataManagerOfStockEmail;

            public String snsForumStatusDetail;
            public String KH_RISK_QUESTIONNAIRE;//港股通风险问卷
            public String KH_PROOF_OF_AC;//港股通主账户证明
            public String KH_OPTION_COMBINATION;//期权组合
            public String vipCardH5;//会员卡操作H5
            public String vipPointH5;//会员积分操作H5
            public String vipDrawH5;//会员抽奖操作H5
            public String CONDITIONAL_ORDER_COMBINATION_GUIDE; //条件单组合 美股/港股
            public String accountCancellation;//注销
            public String securityNoticeTrade;
            public String simulationTradeEntry;//模拟交易入口

            public String serviceAgreement;
            public String appShareUrl;

            public String GridBacktestshare;
            public String UnifiedPurchasingPowerSettings;
            public String about;
            public String accountCommision;
            public String companyPrivilege;
            public String costPriceDesc;
            public String docAlgorithmWarrantScore;
            public String finAccountDesc;
            public String finAccountDescNew;
            public String finAccountTip;
            public String fundOrder;
            public String greyMarketDesc;
            public String greyMarketRemind;
            public String helpTransactionStatistics;
            public String ipoH5RecordsUrl;
            public String ipoH5UsRecordsUrl;
            public String khOpenMoreAcOfUS;
            public String officialWebsite;
            public String optionsQuoteStatementUsStock;
            public String provisionStatement;
            public String serviceManager;
            public String simutradeUrl;
            public String stockMoneyRecord;
            public String vipMemberIntroduction;
            public String vipMemberLevel;
            public String yieldDesc;
        }
    }

    /**
     * Holds the system maintenance section; getSysMaintenanceConfig creates it when it is missing.
     */
    public static class SysMaintenanceConfigBean extends BaseBean {
        /**
         * 新版例行维护时间
         */
        public SysCommonConfigBean sysCommonConfig;

        /**
         * Holds one suspension value per asset class as a raw string; nothing in this class parses
         * them.
         */
        public static class SysCommonConfigBean extends BaseBean {
            /**
             * 股票停牌
             */
            public String stockTradeSuspend;
            /**
             * 期货停牌
             */
            public String futureTradeSuspend;
            /**
             * 加密货币停牌
             */
            public String cryptoTradeSuspend;
        }
    }

    /**
     * Holds the app update record. Its fields match AppUpdateInfoBean.patchBean; the booleans
     * default to false.
     */
    public static class Patchbean extends BaseBean {

        public String beginTimeOfDay;
        public String content;
        public String downloadUrl;
        public String endTimeOfDay;
        public boolean enforce;
        public String name;
        public String playFreq;
        public String title;
        public boolean update;
        public String version;
        public String versionString;

    }

}
