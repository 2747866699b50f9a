/*
 * Configuration for the right side of a web page's title bar: search, a menu with share info,
 * custom buttons, refresh, customer service, and a comment panel. Its methods all read menu.share
 * to find the share type and id. getContentTypeForStatistic goes deeper, into the share's tracking
 * data. getTypeName and isCMSShare are both built on getType. Since getType never returns null,
 * those switches are safe even when no share info is present.
 */
package com.draledor.stock.bean.information;

import android.text.TextUtils;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.List;

/**
 * 标题栏右边的总bean
 *
 */


public class WebPageInfo extends BaseBean {
    public SearchBean search;
    public TextFoneBean textFone;
    public MenuBean menu;
    public OnlineCustomerService onlineCustomerService;
    public CustomBtn customBtn;
    public List<CustomButton> customBtns;
    public RefreshBean refresh;
    public WeiboCommentPanel weiboCommentPanel;
    /**
     * Starts as "" instead of null.
     */
    public String elementPosition = "";


    /**
     * Follows menu.share.exts.trackData_V2_4_200.contentType without null checks. If any link is
     * null, the NullPointerException is caught, the trace is printed, and the result is "H5". An
     * unknown or null contentType also gives "H5". For example, "CMS_CONTENT" gives "资讯文章".
     */
    public String getContentTypeForStatistic() {
        String label = "H5";
        try {
            String contentType = menu.share.exts.trackData_V2_4_200.contentType;
            if ("SNS_STATUS_LONG".equals(contentType)) {
                label = "社区长文";
            } else if ("SNS_STATUS_FORUM".equals(contentType)) {
                label = "专栏文章";
            } else if ("CMS_CONTENT".equals(contentType)) {
                label = "资讯文章";
            }
        } catch (Exception e) {
            label = "H5";
            e.printStackTrace();
        }
        return label;
    }

    /**
     * Never returns null. It returns "" as soon as menu, share or type is missing.
     */
    public String getType() {
        if (menu != null && menu.share != null && menu.share.type != null) {
            return menu.share.type;
        }
        return "";
    }

    /**
     * Maps five share types to display labels and returns "" for anything else. For example, "CMS"
     * gives "要闻资讯分享". getType is called again for the switch, so the lookup runs twice.
     */
    public String getTypeName() {
        if (!TextUtils.isEmpty(getType())) {
            switch (getType()) {
                case "SNS_STATUS_FORUM":
                    return "社区专栏";
                case "REAL_TRADE_SHARE":
                    return "实盘分享";
                case "CMS":
                    return "要闻资讯分享";
                case "CMS_724_PICTURE_SHARE":
                    return "快讯图片";
                case "SNS_STATUS_LONG":
                    return "社区长文";
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Uses the same null-safe chain as getType, but returns share.id, or "" when it is missing.
     */
    public String getWeiboID() {
        if (menu != null && menu.share != null && menu.share.id != null) {
            return menu.share.id;
        }
        return "";
    }

    /**
     * Only the three types listed are treated as non-CMS. Every other value returns true,
     * including "CMS_724_PICTURE_SHARE" and the "" that getType gives when there is no share info.
     */
    public boolean isCMSShare() {
        switch (getType()) {
            case "SNS_STATUS_FORUM":
            case "REAL_TRADE_SHARE":
            case "SNS_STATUS_LONG":
                return false;
            default:
                return true;
        }
    }

    //微博评论操作栏
    public static class WeiboCommentPanel implements IBean {
        public List<String> options;
        public String weiboId;
        public String statusId;
        public String relatedId;
        public String marketType;
        public String type;

        public static String OPTION_SHARE = "share";
        public static String OPTION_COMMENT = "comment";
        public static String OPTION_UPVOTE = "upvote";

    }

    public static class TextFoneBean extends BaseBean {
        public String type;
    }

    public static class SearchBean extends BaseBean {
        public String type;
    }

    /**
     * Holds a single button. CustomButton below is the list form and adds iconType, callback and
     * key.
     */
    public static class CustomBtn extends BaseBean {
        public String title;
        public String iconUrl;
        public String redirectType;
        public String redirectValue;
    }

    public static class CustomButton extends BaseBean {
        public String title;
        public String iconUrl;
        public String iconType;
        public String redirectType;
        public String redirectValue;
        public String callback;
        public String key;
    }

    public static class OnlineCustomerService extends BaseBean {
        public String url;
    }

    public static class RefreshBean extends BaseBean {
        public String type;
        public String link;
    }

    //===================分享链接页面信息相关Bean===================
    public static class MenuBean extends BaseBean {
        public ShareBean share;
        public LongImageBean longImage;
        public List<IconBtnBean> iconBtns;

        @Deprecated
        public static class LongImageBean extends BaseBean {
            public boolean open;
        }

        public FavoriteBean favorite;
        public ReportBean report;
        public RealTradeBean realTrade;
        /**
         * openInBrowser is an int, not a boolean.
         */
        public int openInBrowser;
        public CopyLinkBean copyLink;

        public static class IconBtnBean extends BaseBean {
            public String title;
            public String iconUrl;
            public String iconType;
            public String key;
            public String callback;
        }

        /**
         * getType and getWeiboID read type and id from here, and the statistics label comes from
         * exts.
         */
        public static class ShareBean extends BaseBean {
            public String link;
            public String title;
            public String desc;
            public String image;
            public String dataType;
            public String id;
            public String shareUserId;
            public String type;
            public SnapshotBean snapshot;
            public List<String> platforms;
            public ExtsBean exts;
            public String iconImage;
            /**
             * Starts false unless the incoming data sets it.
             */
            public boolean isOneSelf = false;//当前分享是否是自己的
            public boolean disabled;
            /**
             * Starts at 0 unless the incoming data sets it.
             */
            public int previewImageType = 0;//预览图类型

            public boolean wxTimelineDescMode;

            public boolean shareMiniApp;//分享是否开启小程序分享
            public int urlObjectsDisplayType;

            public static class ExtsBean extends BaseBean {
                /**
                 * getContentTypeForStatistic reads contentType through this field by name.
                 */
                public TrackDataV2_4_200 trackData_V2_4_200;
                public RelatedStockBean relatedStock;
                public GuessShareBean stockguess;
                public FlashBean flash;
                public RealTradeShareBean realTradeShare;

                public static class TrackDataV2_4_200 extends BaseBean {
                    public String contentId;
                    public String contentName;
                    public String contentType;
                    public List<String> topicLabels;
                }

                /**
                 * It is the only bean under ExtsBean that also implements Serializable.
                 */
                public static class GuessShareBean extends BaseBean implements Serializable {
                    public String weeklyNo;
                    public String imageurl;
                    public String placing;
                    public int showBadgeType;
                }

                public static class RelatedStockBean extends BaseBean {
                    public String name;
                    public String code;
                    public String price;
                    public String limited;
                    public String type;
                    public int limitedTag;
                    public int status;
                }

                public static class FlashBean extends BaseBean {
                    public String content;
                    public String id;
                    public String time;
                }

                public static class RealTradeShareBean extends BaseBean {
                    public String forumUserId;
                    public String screenName;
                    public String halfYearInc;
                    public String dayInc;
                    public int marketType;
                    public String moduleId;
                }
            }


            public static class SnapshotBean extends BaseBean {
                public String key;
                public String callback;
                /**
                 * Starts at 0 unless the incoming data sets it.
                 */
                public int status = 0;
            }
        }

        public static class CopyLinkBean extends BaseBean {
            public String link;
        }

        public static class FavoriteBean extends BaseBean {
            public String type;
            public String id;
            public boolean favorite;
            public String contentType;
        }

        public static class ReportBean extends BaseBean {
            public String id;
            public String forumuserId;
        }

        //落地页实盘分享
        public static class RealTradeBean implements IBean {
            public String id;
            public boolean open;
        }
    }
}
