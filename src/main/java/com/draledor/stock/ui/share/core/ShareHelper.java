/*
 * Builds the share-target and action lists that the share menu shows, and writes a bitmap to a
 * local PNG so it can be shared. A static block fills a channel-to-{icon, label} table and several
 * fixed channel orders. getShareChannels and getDefaultChannelsJson pick an order by whether the
 * configured language code is exactly "zh-rCN", and toChannelBeans turns an order into beans with
 * icon ids and resolved label text. buildMenuChannels turns a CustomShareMenu's flags and items
 * into action beans, each tagged with an integer code. createShareInfo saves through
 * saveToTempFile, getTempDir, saveToFile and saveBitmap, then wraps the file in a ShareHstInfo.
 */
package com.draledor.stock.ui.share.core;

import android.content.Context;
import android.graphics.Bitmap;

import app.log.Logger;
import app.providers.ProvidersFacade;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.share.R;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.share.entity.CustomShareMenu;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareChannelBean;
import com.draledor.stock.weibo.bean.ShareCustomIconBean;
import com.draledor.stock.weibo.bean.ShareHstInfo;

import common.json.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class ShareHelper {

    /**
     * Each value is a two-element array: index 0 is the drawable id and index 1 is the string id,
     * which toChannelBeans reads in that order.
     */
    private static final HashMap<ShareChannel, int[]> channelIconMap = new HashMap<>();

    /**
     * Both display orders hold the same eight channels and differ only in order; the Chinese order
     * starts with DORDEVO followed by WEIXIN, and the overseas order starts with DORDEVO followed
     * by FACEBOOK.
     */
    private static final List<ShareChannel> cnChannels;
    private static final List<ShareChannel> overseasChannels;

    /**
     * Default result of getChannelsJson when it is given no codes.
     */
    public static final List<ShareChannel> thirdPartyChannels;

    /**
     * 中文 添加json默认列表
     */
    public static final List<ShareChannel> cnJsonChannels;
    /**
     * 海外 添加json默认列表
     */
    public static final List<ShareChannel> overseasJsonChannels;

    static {
        channelIconMap.put(ShareChannel.DORDEVO, new int[] {R.drawable.icon_share_dordevo, R.string.txt_share_hssq});
        channelIconMap.put(ShareChannel.WEIXIN,
                           new int[] {R.drawable.icon_share_wx_friends, R.string.txt_share_wx_friends});
        channelIconMap.put(ShareChannel.WEIXIN_CIRCLE,
                           new int[] {R.drawable.icon_share_wxpyq, R.string.txt_share_wxpyq});
        channelIconMap.put(ShareChannel.SINA, new int[] {R.drawable.icon_share_xlwb, R.string.txt_share_xlwb});
        channelIconMap.put(ShareChannel.QQ, new int[] {R.drawable.icon_share_qq, R.string.txt_share_qq});


        channelIconMap.put(ShareChannel.FACEBOOK, new int[] {R.drawable.icon_share_facebook, R.string.txt_share_facebook});
        channelIconMap.put(ShareChannel.TWITTER, new int[] {R.drawable.icon_share_x, R.string.txt_share_twitter});
        channelIconMap.put(ShareChannel.WHATSAPP, new int[] {R.drawable.icon_share_whats_app, R.string.txt_share_whats_app});


        // Arrays.asList gives fixed-size lists, so add or remove on these shared static lists
        // throws UnsupportedOperationException.
        cnChannels = Arrays.asList(ShareChannel.DORDEVO, ShareChannel.WEIXIN, ShareChannel.WEIXIN_CIRCLE, ShareChannel.SINA,
                                   ShareChannel.QQ, ShareChannel.FACEBOOK, ShareChannel.TWITTER, ShareChannel.WHATSAPP);

        overseasChannels = Arrays.asList(ShareChannel.DORDEVO, ShareChannel.FACEBOOK, ShareChannel.TWITTER,
                                         ShareChannel.WHATSAPP, ShareChannel.WEIXIN, ShareChannel.WEIXIN_CIRCLE,
                                         ShareChannel.SINA, ShareChannel.QQ);


        thirdPartyChannels = Arrays.asList(ShareChannel.WEIXIN, ShareChannel.WEIXIN_CIRCLE, ShareChannel.SINA,
                                           ShareChannel.QQ);

        // Unlike the display orders, these put WEIXIN and WEIXIN_CIRCLE (Chinese) or FACEBOOK and
        // TWITTER (overseas) ahead of DORDEVO.
        cnJsonChannels = Arrays.asList(ShareChannel.WEIXIN, ShareChannel.WEIXIN_CIRCLE, ShareChannel.DORDEVO, ShareChannel.SINA,
                                       ShareChannel.QQ, ShareChannel.FACEBOOK,
                                       ShareChannel.TWITTER, ShareChannel.WHATSAPP);


        overseasJsonChannels = Arrays.asList(ShareChannel.FACEBOOK, ShareChannel.TWITTER, ShareChannel.DORDEVO,
                                             ShareChannel.WHATSAPP, ShareChannel.WEIXIN, ShareChannel.WEIXIN_CIRCLE,
                                             ShareChannel.SINA, ShareChannel.QQ);
    }

    /**
     * The language test is an exact string match, so any other code, including null, selects the
     * overseas order; for example, "zh-rCN" with addDordevo false yields seven beans starting with
     * WEIXIN.
     */
    public static List<ShareChannelBean> getShareChannels(boolean addDordevo) {
        if ("zh-rCN".equals(ProvidersFacade.getConfig2().getLanguageCode())) {
            return toChannelBeans(cnChannels, addDordevo);
        }
        return toChannelBeans(overseasChannels, addDordevo);
    }

    /**
     * The three builders differ only in how the entry looks: a string id resolved to text now,
     * ready-made text, or an icon URL instead of a drawable id; the code always goes to
     * setCustomChannel.
     */
    private static ShareChannelBean buildResChannel(int stringId, int iconId, int code) {
        ShareChannelBean bean = new ShareChannelBean();
        bean.setChannelName(ResourceUtils.getStringById(stringId));
        bean.setIconResID(iconId);
        bean.setCustomChannel(code);
        return bean;
    }

    private static ShareChannelBean buildChannel(String name, int iconId, int code) {
        ShareChannelBean bean = new ShareChannelBean();
        bean.setChannelName(name);
        bean.setIconResID(iconId);
        bean.setCustomChannel(code);
        return bean;
    }

    private static ShareChannelBean buildUrlChannel(String name, String icon, int code) {
        ShareChannelBean bean = new ShareChannelBean();
        bean.setChannelName(name);
        bean.setIconUrl(icon);
        bean.setCustomChannel(code);
        return bean;
    }

    /**
     * Entries are appended in a fixed order, each guarded by one flag and tagged with the third
     * argument as its code. For example, if only favoriteEnabled and pullBlackEnabled are true and
     * the menu has no items, the result is [copy link (2), more (6)]. The pullBlackEnabled entry
     * is always last when present.
     */
    public static List<ShareChannelBean> buildMenuChannels(CustomShareMenu menu) {
        List<ShareChannelBean> list = new ArrayList<>();
        if (menu.customActionEnabled) {
            list.add(buildResChannel(R.string.txt_browser, R.drawable.icon_menu_browser, 9));
        }
        if (menu.favoriteEnabled) {
            list.add(buildResChannel(R.string.txt_copy_link, R.drawable.icon_menu_copy_link, 2));
        }
        if (menu.deleteEnabled) {
            // showCancel switches both the icon and the label of this entry, and either way it
            // keeps code 3.
            boolean showCancel = menu.showCancel;
            int icon = showCancel ? R.drawable.icon_menu_already_collect : R.drawable.icon_menu_collect;
            list.add(buildResChannel(showCancel ? R.string.txt_save_cancel : R.string.txt_save, icon, 3));
        }
        if (menu.linkCopyEnabled) {
            list.add(buildResChannel(R.string.txt_report, R.drawable.icon_menu_report, 5));
        }
        if (menu.moreEnabled) {
            list.add(buildResChannel(R.string.txt_save_image, R.drawable.icon_menu_save_img, 10));
        }
        if (menu.reportEnabled) {
            list.add(buildResChannel(R.string.share_delete, R.drawable.icon_share_delete, 4));
        }
        if (menu.browserEnabled) {
            // showHeader chooses the cancel label and icon over the plain ones; the code stays 8
            // in both cases.
            boolean showHeader = menu.showHeader;
            list.add(buildResChannel(showHeader ? R.string.txt_pullBlack_cancel : R.string.txt_pullBlack,
                                     showHeader ? R.drawable.cm_pull_black_cancel : R.drawable.cm_pull_black, 8));
        }
        if (menu.saveImageEnabled) {
            String tag = menu.customLabel;
            // customLabel is parsed as a JSON array; a null or empty result adds nothing.
            List<ShareCustomIconBean> customIcons = JsonParser.parseArray(tag, ShareCustomIconBean.class);
            if (customIcons != null && customIcons.size() > 0) {
                for (int i = 0; i < customIcons.size(); i++) {
                    ShareCustomIconBean bean = customIcons.get(i);
                    // An icon type of "custom" takes a URL icon and is checked first. Otherwise
                    // only the key "REAL_TRADE_NOTICE" gets the built-in icon, and other entries
                    // are dropped; every added entry here has code 7.
                    if ("custom".equals(bean.getIconType())) {
                        list.add(buildUrlChannel(bean.getTitle(), bean.getIconUrl(), 7));
                    } else if ("REAL_TRADE_NOTICE".equals(bean.getKey())) {
                        list.add(buildChannel(bean.getTitle(), R.drawable.cm_icon_real_notice, 7));
                    }
                }
            }
        }

        // The loop has no null check, so getMenuItems must return a list. These items carry their
        // own codes from getCode and sit before the final "more" entry.
        List<CustomShareMenu.MenuItem2> menuItems = menu.getMenuItems();
        for (CustomShareMenu.MenuItem2 item : menuItems) {
            list.add(buildResChannel(item.labelResId, item.iconResId, item.getCode()));
        }

        if (menu.pullBlackEnabled) {
            list.add(buildResChannel(R.string.share_more, R.drawable.icon_menu_withmore, 6));
        }
        return list;
    }

    @Deprecated
    public static ShareHstInfo createShareInfo(Context context, Bitmap bitmap, String content) {
        // The context is not used; the call just forwards to the two-argument overload.
        return createShareInfo(bitmap, content);
    }

    /**
     * Callers always get a non-null ShareHstInfo. A null bitmap, an exception while saving (logged
     * under "share") or a file missing afterwards all give an empty one, and only success sets the
     * image path, the file and the content.
     */
    public static ShareHstInfo createShareInfo(Bitmap bitmap, String content) {
        if (bitmap == null) {
            return new ShareHstInfo();
        }

        File file;
        try {
            file = saveToTempFile(bitmap);
        } catch (Exception e) {
            Logger.error("share", e.getMessage());
            return new ShareHstInfo();
        }

        // saveBitmap swallows FileNotFoundException, so saveToFile can return a path that was
        // never written; this existence check is what catches that case.
        if (file == null || !file.exists()) {
            return new ShareHstInfo();
        }

        ShareHstInfo shareInfo = new ShareHstInfo();
        shareInfo.setImgUrl(file.getAbsolutePath());
        shareInfo.setFile(file);
        shareInfo.setContent(content);
        return shareInfo;
    }

    /**
     * NOTE: 根据手机语言获取json默认列表
     */
    public static String getDefaultChannelsJson() {
        // Same exact "zh-rCN" test as getShareChannels, but this serializes the JSON default
        // orders instead of building beans.
        if ("zh-rCN".equals(ProvidersFacade.getConfig2().getLanguageCode())) {
            return FastJsonInstrumentation.toJSONString(cnJsonChannels);
        } else {
            return FastJsonInstrumentation.toJSONString(overseasJsonChannels);
        }
    }

    /**
     * A null or empty list falls back to the four third-party channels; otherwise the given
     * strings are serialized as they are, without checking them against ShareChannel.
     */
    public static String getChannelsJson(List<String> codes) {
        if (codes == null || codes.size() <= 0) {
            return FastJsonInstrumentation.toJSONString(thirdPartyChannels);
        }

        return FastJsonInstrumentation.toJSONString(codes);
    }

    public static List<ShareChannelBean> toChannelBeans(List<ShareChannel> channels) {
        // Keeps DORDEVO in the result.
        return toChannelBeans(channels, true);
    }

    /**
     * With addDordevo false, DORDEVO is left out. A channel missing from channelIconMap is skipped
     * too; for example, ShareChannel.MORE has no entry there and never produces a bean.
     */
    public static List<ShareChannelBean> toChannelBeans(List<ShareChannel> channels, boolean addDordevo) {
        List<ShareChannelBean> list = new ArrayList<>();
        for (ShareChannel channel : channels) {
            ShareChannelBean bean;
            if (!addDordevo && ShareChannel.DORDEVO == channel) {
                continue;
            }
            int[] iconInfo = channelIconMap.get(channel);

            if (iconInfo == null) {
                continue;
            }

            bean = new ShareChannelBean();
            bean.setShareChannel(channel);
            bean.setIconResID(iconInfo[0]);
            bean.setChannelName(ResourceUtils.getStringById(iconInfo[1]));
            list.add(bean);
        }

        return list;
    }

    public static File getTempDir() {

        // The directory is "temp" under the share cache directory. mkdir creates only this last
        // level, not any missing parents.
        File file = new File(FileCacheUtils.getShareDir(), "temp");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * With PNG, which is lossless, Bitmap.compress ignores the quality value. A
     * FileNotFoundException is only printed, so the caller gets no signal that writing failed.
     */
    private static void saveBitmap(Bitmap bitmap, File file, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {

            if (out != null) {
                try {
                    out.close();
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static File saveToTempFile(Bitmap bitmap) {

        // getTempDir already tries to create the directory; this checks again before delegating.
        File dir = getTempDir();
        if (!dir.exists()) {
            dir.mkdir();
        }

        return saveToFile(dir, bitmap);
    }

    public static File saveToFile(File parent, Bitmap bitmap) {
        // The name is the current time in milliseconds, so a time of 1234567 gives "1234567.png".
        // Two saves into the same parent within the same millisecond use the same name, and the
        // later one overwrites the earlier one.
        String fileName = String.valueOf(System.currentTimeMillis());
        File file = new File(parent, String.format("%s.png", fileName));
        saveBitmap(bitmap, file, 100);
        return file;
    }
}
