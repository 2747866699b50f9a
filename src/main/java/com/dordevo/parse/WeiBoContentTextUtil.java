/*
 * Turns raw post text into a SpannableStringBuilder through a chain of regex passes. Each pass
 * finds one tag kind (@mentions, [emoji] codes, $stock$ and trading-share tags, #topics#, http
 * links, (围观) circle names) and attaches clickable or image spans over each match.
 * buildSpannableText and buildPicContentSpannable are the two pipelines; the toSpannable variants
 * only fix some of their arguments. Apart from the inserted browse-picture link, the passes keep
 * the text length unchanged, so later offsets taken from the source string still line up. Clicks
 * navigate through ProviderHub, and stock clicks resolve codes with extractStockCode, isOptionCode
 * and a StockDao lookup.
 */
package com.dordevo.parse;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.parse.span.CircleSpan;
import com.dordevo.parse.span.MentionSpan;
import com.dordevo.parse.span.StockSpan;
import com.dordevo.parse.span.TopicSpan;
import com.dordevo.parse.span.WeiBoContentClickableSpan;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.dordevo.router.constant.CommunityClass;
import com.dordevo.router.provider.ITopicProvider;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import callback.ResultCallback;
import common.json.JsonParser;
import app.log.Logger;
import quote.snapshot.SnapshotLauncher;
import richtext.ClickableImageSpan;
import richtext.MovementMethodProvider;
import richtext.RawHtmlSpan;
import router.ProviderHub;
import ui.emoji.EmojiLookup;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds rich-text spans (mentions, emoji, stocks, trading shares, topics, links and circles)
 * for post content.
 */
@Deprecated
public class WeiBoContentTextUtil {

    /**
     * Insert (围观)-prefixed spans that point to circles.
     *
     * @param tv       target text view
     * @param activity the host activity for resource lookups
     * @param ssb      the spannable being mutated in place
     * @param status   the containing status for click handlers (may be null)
     */
    public static void addCircleSpans(TextView tv, Activity activity, SpannableStringBuilder ssb, Status status) {
        Pattern pattern = Pattern.compile("\\(围观\\)([a-zA-Z0-9;!！\\u4e00-\\u9fa5]{1,20})\\u200b");
        Matcher matcher = pattern.matcher(ssb);
        while (matcher.find()) {
            String matchStr = matcher.group();
            int start = matcher.start();
            int end = start + matchStr.length();
            Activity host = activity;
            Status circleStatus = status;
            Drawable drawable;
            try {
                drawable = ResourceUtils.getDrawable(host, R.drawable.circle_weiguan);
                if (drawable != null) {
                    // The icon is 17sp inside an EditText or when the view's text size is above 42
                    // pixels (getTextSize returns pixels); otherwise it is 16sp.
                    if (tv instanceof EditText) {
                        drawable.setBounds(0, 0, (int) UiUtil.spToPx(host, 17), (int) UiUtil.spToPx(host, 17));
                    } else if (tv.getTextSize() > 42) {
                        drawable.setBounds(0, 0, (int) UiUtil.spToPx(host, 17), (int) UiUtil.spToPx(host, 17));
                    } else {
                        drawable.setBounds(0, 0, (int) UiUtil.spToPx(host, 16), (int) UiUtil.spToPx(host, 16));
                    }
                    int alignment = ClickableImageSpan.alignment;
                    // The image covers the four prefix characters, start to start + 4. A failure
                    // here only loses the icon, because the name span below is still added.
                    ssb.setSpan(new ClickableImageSpan(drawable, alignment) {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View widget) {
                            // Analytics are logged only when the status and its user are known;
                            // navigation happens either way.
                            if (circleStatus != null && circleStatus.user != null) {
                                EventTracker2.logEventArgs("Post_JumpInto_Croup", "帖子正文跳至圈子的跳转数",
                                        new String[]{"para", matchStr},
                                        new String[]{"ID", circleStatus.statisticsId},
                                        new String[]{"owerID", circleStatus.user.id});
                            }
                            // openFollowList receives the whole match, including the (围观) prefix
                            // and the trailing U+200B.
                            ProviderHub.getCommunityProvider().openFollowList(host, matchStr);
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }
                    }, start, start + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CircleSpan span = new CircleSpan(host) {
                @SensorsDataInstrumented
                @Override
                public void onClick(View widget) {
                    // The name span drops clicks inside a 2000 ms debounce window; the icon span
                    // above has no such check.
                    if (UiUtil.isFastClick(2000)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        return;
                    }
                    if (circleStatus != null && circleStatus.user != null) {
                        EventTracker2.logEventArgs("Post_JumpInto_Croup", "帖子正文跳至圈子的跳转数",
                                new String[]{"para", matchStr},
                                new String[]{"ID", circleStatus.statisticsId},
                                new String[]{"owerID", circleStatus.user.id});
                    }
                    ProviderHub.getCommunityProvider().openFollowList(host, matchStr);
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            };
            if (matchStr.contains("(围观)")) {
                // substring(4) drops the four prefix characters but keeps the trailing U+200B in
                // the stored circle name.
                span.setCircleName(matchStr.substring(4));
            }
            ssb.setSpan(span, start + 4, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Replace emoji codes ([name]) with image spans.
     */
    public static void addEmojiSpans(TextView tv, Activity activity, SpannableStringBuilder ssb) {
        // Matches '[' followed by one or more characters other than '[', '^' and ']', then ']',
        // for example "[smile]". Codes that EmojiLookup cannot map stay as plain text.
        Pattern pattern = Pattern.compile("(\\[[^\\[^\\]]+\\])");
        Matcher matcher = pattern.matcher(ssb);
        while (matcher.find()) {
            String emoji = matcher.group();
            int start = matcher.start();
            int end = start + emoji.length();
            String codeName = EmojiLookup.lookupEmojiName(emoji);
            if (TextUtils.isEmpty(codeName)) {
                continue;
            }
            // The looked-up name is resolved as a drawable resource name in the activity's own
            // package. When no drawable results, the code stays as text.
            Drawable drawable = ResourceUtils.getDrawable(activity,
                    activity.getResources().getIdentifier(codeName, "drawable", activity.getPackageName()));
            if (drawable != null) {
                // Emoji are 20sp in an EditText, 17sp when the text size is above 42 pixels, and
                // 16sp otherwise, so they are a little larger than circle icons when editing.
                if (tv instanceof EditText) {
                    drawable.setBounds(0, 0, (int) UiUtil.spToPx(activity, 20), (int) UiUtil.spToPx(activity, 20));
                } else if (tv.getTextSize() > 42) {
                    drawable.setBounds(0, 0, (int) UiUtil.spToPx(activity, 17), (int) UiUtil.spToPx(activity, 17));
                } else {
                    drawable.setBounds(0, 0, (int) UiUtil.spToPx(activity, 16), (int) UiUtil.spToPx(activity, 16));
                }
                // The image replaces exactly the characters of the code, so the text length does
                // not change. setRawHtml keeps the original bracket code on the span.
                RawHtmlSpan span = new RawHtmlSpan(drawable, 1);
                span.setRawHtml(emoji);
                ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Main entry: turn raw post text into a rich Spannable.
     */
    @Deprecated
    public static SpannableStringBuilder toSpannable(String sourceStr, Activity activity, TextView tv) {
        // With no status and no showText, neither the long-text nor the full-text tail link can be
        // added. Only the open-text tail link (source longer than 80 characters) may still apply.
        return buildSpannableText(sourceStr, activity, tv, null, false, -1, -1, null, null, false);
    }

    @Deprecated
    public static SpannableStringBuilder toSpannableWithRange(String sourceStr, Activity activity, TextView tv,
                                                              Status status, boolean bStock, int start, int len) {
        // start and len are used only by the post-editor link on a long-text status's full-text
        // tail. A true bStock skips link conversion entirely.
        return buildSpannableText(sourceStr, activity, tv, status, bStock, start, len, null, null, false);
    }

    /**
     * Build a text span (optionally from preSpannable), feeding through all span types.
     */
    @Deprecated
    public static SpannableStringBuilder buildSpannableText(String sourceStr, Activity activity, TextView tv,
                                                            Status status, boolean bStock,
                                                            int substart, int sublen, String showText,
                                                            Spanned preSpannable, boolean bFPersonal) {
        // An empty source with no preSpannable yields a single space, not an empty builder.
        // sourceStr is still read below (endsWith and length) even when preSpannable is given, so
        // it must be non-null.
        if (preSpannable == null && TextUtils.isEmpty(sourceStr)) {
            return new SpannableStringBuilder(" ");
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(
                preSpannable == null ? sourceStr : preSpannable);
        // Passes run in this order: mentions, emoji, trading shares, stocks, links (skipped when
        // bFPersonal), circles. None of them changes ssb's length, so without a preSpannable the
        // tail spans below can use sourceStr.length() as ssb's end.
        addMentionSpans(activity, ssb);
        addEmojiSpans(tv, activity, ssb);
        addTradingShareSpans(activity, ssb, status);
        addStockSpans(activity, ssb, status);
        if (!bFPersonal) {
            addLinkSpans(status, activity, ssb, bStock);
        }
        addCircleSpans(tv, activity, ssb, status);
        // A long-text status whose source ends with the full-text string gets a link on the final
        // two characters. The link opens the post editor with the status and the substart/sublen
        // range.
        if (status != null && status.isLongText
                && sourceStr.endsWith(activity.getString(R.string.tp_weibo_full_text_str))) {
            ssb.setSpan(new WeiBoContentClickableSpan(activity) {
                @SensorsDataInstrumented
                @Override
                public void onClick(View widget) {
                    ProviderHub.getCommunityProvider().openPostEditor(activity, status,
                            false, substart, sublen);
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, sourceStr.length() - 2, sourceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // With showText set, the same final two characters re-render the view with
        // toSpannable(showText) instead. If this and the long-text condition both hold, two spans
        // cover that range.
        if (showText != null
                && sourceStr.endsWith(activity.getString(R.string.tp_weibo_full_text_str))) {
            ssb.setSpan(new WeiBoContentClickableSpan(activity) {
                @SensorsDataInstrumented
                @Override
                public void onClick(View widget) {
                    try {
                        tv.setText(WeiBoContentTextUtil.toSpannable(showText,
                                activity, tv));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, sourceStr.length() - 2, sourceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A source longer than 80 characters that ends with the open-text string gets a tail link.
        // The link re-renders the whole sourceStr through toSpannable, with no status.
        if (sourceStr.length() > 80
                && sourceStr.endsWith(activity.getString(R.string.weibo_open_text_str))) {
            ssb.setSpan(new WeiBoContentClickableSpan(activity) {
                @SensorsDataInstrumented
                @Override
                public void onClick(View widget) {
                    try {
                        tv.setText(WeiBoContentTextUtil.toSpannable(sourceStr,
                                activity, tv));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, sourceStr.length() - 2, sourceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Display views get the shared movement method so taps reach the spans, and the view
        // itself is made non-focusable, non-clickable and non-long-clickable. EditText targets
        // keep their editing behaviour.
        if (!(tv instanceof EditText)) {
            tv.setMovementMethod(MovementMethodProvider.getInstance());
            tv.setFocusable(false);
            tv.setClickable(false);
            tv.setLongClickable(false);
        }
        return ssb;
    }

    @Deprecated
    public static SpannableStringBuilder toSpannableWithFullText(String sourceStr, Activity activity,
                                                                 TextView tv, String showText) {
        // showText is what the view shows after the full-text tail is tapped.
        return buildSpannableText(sourceStr, activity, tv, null, false, -1, -1, showText, null, false);
    }

    /**
     * Builds post content followed by either a folded-text link or a browse-picture link.
     */
    public static SpannableStringBuilder buildPicContentSpannable(String id, String name, String sourceStr,
                                                                  Activity activity, TextView tv,
                                                                  String fullContent,
                                                                  ArrayList<Status.PicUrlsBean> picList) {
        // For an empty source with pictures, the result is only the browse-picture link, built on
        // an empty string. Without pictures, the result is a single space.
        if (TextUtils.isEmpty(sourceStr)) {
            if (picList != null && picList.size() > 0) {
                String text = sourceStr == null ? "" : sourceStr;
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                addBrowsePicLink(activity, text, ssb, fullContent, picList);
                return ssb;
            }
            return new SpannableStringBuilder(" ");
        }
        // Unlike buildSpannableText, this pass list adds topics, omits trading shares and always
        // uses a null status. Every link therefore shows the generic web-link text, and every
        // #tag# becomes a plain topic span.
        SpannableStringBuilder ssb = new SpannableStringBuilder(sourceStr);
        addMentionSpans(activity, ssb);
        addEmojiSpans(tv, activity, ssb);
        addTopicSpans(null, activity, ssb);
        addStockSpans(activity, ssb, null);
        addLinkSpans(null, activity, ssb, false);
        addCircleSpans(tv, activity, ssb, null);

        // A non-null fullContent marks the text as folded. If the text ends with the full-text
        // string, a FoldedTextSpan on the last two characters expands it in place, with id as the
        // profile key and name as the label. ssb still has sourceStr's length here, because no
        // pass changed it.
        if (fullContent != null) {
            if (sourceStr.endsWith(activity.getString(R.string.tp_weibo_full_text_str))) {
                ssb.setSpan(new FoldedTextSpan(activity,name,id,fullContent,activity,tv,picList),
                        ssb.length() - 2 ,
                        ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // With fullContent null, addBrowsePicLink inserts the link at sourceStr.length(), the
            // end of the text.
            addBrowsePicLink(activity, sourceStr, ssb, fullContent, picList);
        }

        // This is the same open-text tail link as in buildSpannableText, placed on sourceStr's
        // last two characters.
        if (sourceStr.length() > 80
                && sourceStr.endsWith(activity.getString(R.string.weibo_open_text_str))) {
            ssb.setSpan(new WeiBoContentClickableSpan(activity) {
                @SensorsDataInstrumented
                @Override
                public void onClick(View widget) {
                    try {
                        tv.setText(WeiBoContentTextUtil.toSpannable(sourceStr, activity, tv));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, sourceStr.length() - 2, sourceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!(tv instanceof EditText)) {
            tv.setMovementMethod(MovementMethodProvider.getInstance());
            tv.setFocusable(false);
            tv.setClickable(false);
            tv.setLongClickable(false);
        }

        return ssb;
    }

    /**
     * Opens the option or stock quote page for a clicked $stock$ tag, looking up option
     * portfolios of the status when the code itself is not an option code.
     */
    public static void openStockOrOption(Activity host, String tagText, Status status, String currentTab) {
        // Example: tag "$Foo hk00700$" gives code "00700.HK". isOptionCode then checks "700.H",
        // which is not all digits, so the tag is not an option by its code.
        String actualCode = extractStockCode(tagText);
        boolean isOption = isOptionCode(actualCode);
        String optionCode = "";
        // If the code is not an option code, the tag's inner text (without the first and last
        // character) is compared with the status's optionPortfolios entries of the form
        // "title:code". The first entry whose title matches supplies optionCode, so tag "$Foo
        // 123$" and entry "Foo 123:XYZ" give "XYZ". Entries without ':' are skipped.
        if (!isOption && status != null && status.optionPortfolios != null
                && status.optionPortfolios.size() > 0 && tagText.length() > 2) {
            String title = tagText.substring(1, tagText.length() - 1);
            for (String code : status.optionPortfolios) {
                String[] parts = code.split(":");
                if (parts.length > 1 && parts[0].equals(title)) {
                    optionCode = parts[1];
                    isOption = true;
                    break;
                }
            }
        }
        // For options, the option-statement web page takes priority. Otherwise a portfolio match
        // opens the quote detail under its combined name, and an option detected from the code
        // opens the snapshot quote.
        if (isOption) {
            // 美股期权，弹出期权报表
            if (ProviderHub.getUserinfoProvider().getOptionConfig().needOptionStatement()) {
                ProviderHub.getWebProvider().openWebPage(host,
                        AppConfigBean.getH5Url().optionsQuoteStatementUsStock, 1, false);
            } else if (!TextUtils.isEmpty(optionCode)) {
                String name = OptionStrategyUtil.showCombineStockName(optionCode);
                // A blank combined name ends the click with no navigation.
                if (TextUtils.isEmpty(name)) return;
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(currentTab)) {
                    PageContentBundles.putContent(bundle, "community",
                            currentTab);
                }
                ProviderHub.openQuotesDetail(host,
                        new StockBaseInfo(name, optionCode, 20005),
                        bundle);
            } else {
                // tagText must contain a space after index 0; the name is everything between the
                // first character and the last space, so "$Foo 12345C$" gives "Foo".
                String name = tagText.substring(1, tagText.lastIndexOf(" "));
                StockBaseInfo info = new StockBaseInfo(name,
                        extractStockCode(tagText), 20003);
                SnapshotLauncher.INSTANCE.openQuote(host, info, null);
            }
        } else {
            // For ordinary stocks, StockDao looks up the code or alias through
            // RxUtils.runOnNewThread, and the second lambda receives the result. A null result
            // shows the no-stock toast.
            RxUtils.runOnNewThread(
                    () -> StockDao.findByCodeOrAlias(extractStockCode(tagText)),
                    stockBean -> {
                        if (stockBean == null) {
                            ToastUtil.showShortText(
                                    host.getString(R.string.weibo_text_has_no_stock));
                            return;
                        }
                        // A non-empty currentTab goes into the bundle under "community"; an empty
                        // one leaves the bundle empty.
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(currentTab)) {
                            PageContentBundles.putContent(bundle, "community",
                                    currentTab);
                        }
                        ProviderHub.openQuotesDetail(host,
                                new StockBaseInfo(stockBean.getStockName(),
                                        stockBean.getWindCode(), stockBean.getDataType()),
                                bundle);
                    });
        }
    }

    /**
     * Opens the quote page for a stock tag, or the option page when the tag holds an option code.
     */
    public static void openStockJump(Activity host, String tagText, String currentTab) {
        // This differs from openStockOrOption in three ways. It does no portfolio lookup. An
        // option also needs isUsOptionSupported, or else the no-US-option toast shows. Ordinary
        // stocks are looked up with StockDao.findByCode, not by alias.
        if (isOptionCode(extractStockCode(tagText))) {
            String name = tagText.substring(1, tagText.lastIndexOf(" "));
            StockBaseInfo mStockBaseInfo = new StockBaseInfo(name,
                    extractStockCode(tagText), 20003);
            if (ProviderHub.getUserinfoProvider().getOptionConfig().isUsOptionSupported()) {
                if (ProviderHub.getUserinfoProvider().getOptionConfig().needOptionStatement()) {
                    // 美股期权，弹出期权报表
                    ProviderHub.getWebProvider().openWebPage(host,
                            AppConfigBean.getH5Url().optionsQuoteStatementUsStock, 1, false);
                } else {
                    SnapshotLauncher.INSTANCE.openQuote(host, mStockBaseInfo, null);
                }
            } else {
                ToastUtil.showShortText(host.getString(R.string.weibo_text_has_no_us_option));
            }
        } else {
            RxUtils.runOnNewThread(
                    () -> StockDao.findByCode(extractStockCode(tagText)),
                    stockBean -> {
                        if (stockBean == null) {
                            ToastUtil.showShortText(
                                    host.getString(R.string.weibo_text_has_no_stock));
                            return;
                        }
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(currentTab)) {
                            PageContentBundles.putContent(bundle, "community",
                                    currentTab);
                        }
                        ProviderHub.openQuotesDetail(host,
                                new StockBaseInfo(stockBean.getStockName(),
                                        stockBean.getWindCode(), stockBean.getDataType()),
                                bundle);
                    });
        }
    }

    /**
     * Whether the text contains @-mentions, $stock$ tags or trading-share tags.
     */
    public static boolean containsRichTags(String sourceStr) {
        // Runs the same three patterns as the mention, stock and trading-share passes, and returns
        // true if any of them matches. All three are always evaluated. Example: "hi $Foo的实盘战绩$"
        // matches only the third, because it has no '@' and no space-separated code.
        boolean result = false;
        String highLightPattern = "@([\\u4e00-\\u9fa5a-zA-Z0-9_-]+)(?=(http://|https://))|@([\\u4e00-\\u9fa5a-zA-Z0-9_-]+)";
        Pattern pattern = Pattern.compile(highLightPattern);
        Matcher matcher = pattern.matcher(sourceStr);
        if (matcher.find()) {
            result = true;
        }

        String stockPattern = "\\$([^\\$\\\\\\n]+)([^\\s\\$])( )([a-zA-Z0-9])([^\\s\\\\\\n\\$\\u4e00-\\u9fa5]*)\\$";
        pattern = Pattern.compile(stockPattern);
        matcher = pattern.matcher(sourceStr);
        if (matcher.find()) {
            result = true;
        }

        String ipoPattern = "(\\$([^\\$\\\\\\n]+)([^\\s\\$])(的(实盘空间|實盤空間|实盘战绩|實盤戰績))\\$)";
        pattern = Pattern.compile(ipoPattern);
        matcher = pattern.matcher(sourceStr);
        if (matcher.find()) {
            result = true;
        }

        return result;
    }

    /**
     * Whether the characters before the last one (four when the code has five characters,
     * else five) are all digits.
     */
    private static boolean isOptionCode(String input) {
        // Trimmed input shorter than 5 characters is never an option code. Examples: "1234A"
        // checks "1234" and is true, "12345C" checks "12345" and is true, "00700.HK" checks
        // "700.H" and is false.
        input = input.trim();
        if (input.length() < 5) {
            return false;
        }
        boolean matches = false;
        String regex = "[0-9]*";
        try {
            matches = input.substring(input.length() == 5 ? 0 : input.length() - 6,
                    input.length() - 1).matches(regex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matches;
    }

    /**
     * Apply MentionSpan on at-handles.
     */
    public static void addMentionSpans(Activity activity, SpannableStringBuilder ssb) {
        String highLightPattern = "@([\\u4e00-\\u9fa5a-zA-Z0-9_-]+)(?=(http://|https://))|@([\\u4e00-\\u9fa5a-zA-Z0-9_-]+)";
        Pattern pattern = Pattern.compile(highLightPattern);
        Matcher matcher = pattern.matcher(ssb);

        while (matcher.find()) {
            String mention = matcher.group();
            int start = matcher.start();
            int end = start + mention.length();
            MentionSpan mentionSpan = new MentionSpan(activity) {
                @SensorsDataInstrumented
                @Override
                public void onClick(View widget) {
                    // Clicks are ignored only when the host's class is exactly the live-detail
                    // activity class and the screen is in landscape.
                    Class<?> aClass = ProviderHub.getCommunityProvider()
                            .getActivityClass(CommunityClass.LIVE_DETAIL);
                    if (activity.getClass() == aClass &&
                            activity.getResources().getConfiguration().orientation
                                    == Configuration.ORIENTATION_LANDSCAPE) {
                        // 阻止横屏点击内容
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        return;
                    }

                    if (UiUtil.isFastClick(2000)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        return;
                    }
                    // The profile opens by name with an empty key, and the leading '@' is dropped.
                    String mentionName = mention.substring(1);
                    ProviderHub.getCommunityProvider().openProfile(activity, "", mentionName);
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            };
            mentionSpan.setMentionName(mention.substring(1));
            ssb.setSpan(mentionSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Extracts the code after the last space of a tag (dropping the closing character) and
     * turns hk/sz/sh prefixes into .HK/.SZ/.SH suffixes.
     */
    public static String extractStockCode(String code) {
        // Empty or null input gives "". After trimming, the code runs from after the last space up
        // to, but not including, the final character; with no space it starts at index 0. Input
        // that trims to empty throws in substring, and the catch returns "".
        if (TextUtils.isEmpty(code)) return "";
        try {
            code = code.trim();
            code = code.substring(code.lastIndexOf(" ") + 1, code.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(code);

        // Each prefix (case-insensitive) may be followed by two optional word characters, then
        // 1–10 digits. The prefix is dropped and the upper-case suffix appended, so "sz000001"
        // becomes "000001.SZ". The matchers read the unmodified copy and the prefixes differ, so
        // at most one rewrite applies.
        String regHk = "^hk(\\w{2})?\\d{1,10}$";
        String regSz = "^sz(\\w{2})?\\d{1,10}$";
        String regSh = "^sh(\\w{2})?\\d{1,10}$";
        Pattern pHk = Pattern.compile(regHk, Pattern.CASE_INSENSITIVE);
        Matcher mHk = pHk.matcher(ssb);

        Pattern pSz = Pattern.compile(regSz, Pattern.CASE_INSENSITIVE);
        Matcher mSz = pSz.matcher(ssb);

        Pattern pSh = Pattern.compile(regSh, Pattern.CASE_INSENSITIVE);
        Matcher mSh = pSh.matcher(ssb);

        if (mHk.matches()) { // 港股
            code = code.substring(2) + ".HK";
        }

        if (mSz.matches()) {   // 深圳地区股票代码，以SZ结尾
            code = code.substring(2) + ".SZ";
        }

        if (mSh.matches()) {    // 上海地区股票代码，以SH结尾
            code = code.substring(2) + ".SH";
        }

        return code;
    }

    /**
     * Inserts a clickable browse-picture link into the content.
     */
    public static void addBrowsePicLink(Activity activity, String source,
                                        SpannableStringBuilder ssb, String fullText,
                                        ArrayList<Status.PicUrlsBean> pics) {
        // Nothing is inserted when pics is null or empty, or when the icon drawable is missing.
        // The wb_browse_pic string must have at least four characters, because the icon covers
        // 0–4.
        if (!CollectionUtils2.isEmptyCollection(pics)) {
            SpannableStringBuilder pssb = new SpannableStringBuilder();
            pssb.append(activity.getString(R.string.wb_browse_pic));


            Drawable wb_browse_pic = ResourceUtils.getDrawable(activity, R.drawable.wb_browse_pic);
            if (wb_browse_pic != null) {
                wb_browse_pic.setBounds(0, 0,
                        (int) UiUtil.spToPx(activity, 17), (int) UiUtil.spToPx(activity, 17));

                pssb.setSpan(new ClickableImageSpan(wb_browse_pic, ClickableImageSpan.alignment) {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View widget) {

                        // Both the icon and the text span call requestPermissions with the
                        // pictures serialised to JSON and index 0, so a tap anywhere on the link
                        // does the same thing.
                        String urls = JsonParser.toJsonString(pics);
                        ProviderHub.getCommunityProvider().requestPermissions(activity, urls, 0, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                pssb.setSpan(new WeiBoContentClickableSpan(activity) {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View widget) {
                        String urls = JsonParser.toJsonString(pics);
                        ProviderHub.getCommunityProvider().requestPermissions(activity, urls, 0, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                }, 0, pssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // With fullText set, the link goes six characters before the end of source;
                // otherwise it goes at the end. Both offsets come from source, so ssb must still
                // have source's length.
                if (!TextUtils.isEmpty(fullText)) {
                    ssb.insert(source.length() - 6, pssb);
                } else {
                    ssb.insert(source.length(), pssb);
                }
            }
        }
    }

    /**
     * Equivalent to the callback variant with no callback.
     */
    public static void addTradingShareSpans(Activity activity, SpannableStringBuilder ssb, Status status) {
        addTradingShareSpansWithCallback(activity, ssb, status, null);
    }

    /**
     * Add trading-share span carve-ups.
     */
    public static void addTradingShareSpansWithCallback(Activity activity, SpannableStringBuilder ssb,
                                                       Status status, @Nullable ResultCallback<String> callback) {
        // Matches '$', then a name whose last character is not whitespace or '$', then 的 and one
        // of four fixed suffixes (simplified or traditional script), then '$', for example
        // "$Foo的实盘空间$".
        String tradingSharePattern = "(\\$([^\\$\\\\\\n]+)([^\\s\\$])(的(实盘空间|實盤空間|实盘战绩|實盤戰績))\\$)";
        Pattern pattern = Pattern.compile(tradingSharePattern);
        Matcher matcher = pattern.matcher(ssb);

        while (matcher.find()) {
            String matchStr = matcher.group();
            int start = matcher.start();
            int end = start + matchStr.length();
            WeiBoContentClickableSpan span = new WeiBoContentClickableSpan(activity) {
                @SensorsDataInstrumented
                @Override
                public void onClick(View widget) {
                    // Clicks inside a 500 ms window are dropped. Otherwise the status's
                    // trading-share redirect value is parsed as JSON, and its "url" opens with
                    // "&from=community" appended. The callback then receives the tag text, even
                    // when the status has no trading share.
                    if (UiUtil.isFastClick(500)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        return;
                    }
                    if (status != null && status.getTradingShare() != null) {
                        JSONObject obj = JsonParser.parseObject(status.getTradingShare().getRedirectValue());
                        if (obj != null) {
                            ProviderHub.getCommunityProvider().openUserPage(activity,
                                    obj.getString("url") + "&from=community");
                        }
                    }
                    if (callback != null) {
                        callback.onResult(matchStr);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            };
            ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Equivalent to the callback variant with no callback.
     */
    public static void addStockSpans(Activity activity, SpannableStringBuilder ssb, Status status) {
        addStockSpansWithCallback(activity, ssb, status, null);
    }

    /**
     * Add stock (or option) span carve-ups.
     */
    public static void addStockSpansWithCallback(Activity activity, SpannableStringBuilder ssb, Status status,
                                                 @Nullable ResultCallback<String> callback) {
        // A stock tag is '$', then a name whose last character is not whitespace or '$', then one
        // space, then a code. The code starts with a letter or digit and holds no whitespace,
        // backslash, newline, '$' or CJK ideograph, and a closing '$' ends the tag, as in "$Foo
        // hk00700$". The name part may itself contain spaces.
        String stockPattern = "\\$([^\\$\\\\\\n]+)([^\\s\\$])( )([a-zA-Z0-9])([^\\s\\\\\\n\\$\\u4e00-\\u9fa5]*)\\$";
        Pattern pattern = Pattern.compile(stockPattern);
        Matcher matcher = pattern.matcher(ssb);

        while (matcher.find()) {
            final String matchStr = matcher.group();
            if (matchStr != null) {
                int start = matcher.start();
                int end = start + matchStr.length();
                StockSpan stockSpan = new StockSpan(activity) {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View widget) {
                        Class<?> aClass = ProviderHub.getCommunityProvider()
                                .getActivityClass(CommunityClass.LIVE_DETAIL);
                        if (activity.getClass() == aClass &&
                                activity.getResources().getConfiguration().orientation
                                        == Configuration.ORIENTATION_LANDSCAPE) {
                            // 阻止横屏点击内容
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            return;
                        }

                        Logger.debug("-hsclick-", "WeiBoContentTextUtil:: stockMatcher");
                        if (UiUtil.isFastClick(500)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            return;
                        }
                        // The click runs in this order: landscape guard, 500 ms debounce, callback
                        // with the tag text, navigation with "关注" as the current tab, then two
                        // analytics events.
                        if (callback != null) {
                            callback.onResult(matchStr);
                        }
                        WeiBoContentTextUtil.openStockOrOption(
                                activity, matchStr, status, "关注");
                        // 点击个股跳转
                        EventTracker2.logContextEvent(activity, "wb_stock_hit", "微博社区-个股跳转数");
                        EventTracker2.logContextEvent(activity, "StockJumps_fromWeibo",
                                "帖子跳转个股跳转数");
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                };
                // The full tag, '$' signs included, is stored as the stock code; openStockOrOption
                // extracts the real code at click time.
                stockSpan.setStockCode(matchStr);
                ssb.setSpan(stockSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Add topic-span carve-ups (in fact, stock tags too).
     */
    public static void addTopicSpans(Status status, Activity activity, SpannableStringBuilder ssb) {
        // Matches '#', then one or more printable ASCII characters or CJK unified ideographs other
        // than '#', then '#', for example "#Foo bar#". The intersection applies to the whole
        // union, so '#' is excluded from both classes.
        String highLightPattern = "#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#";
        Pattern pattern = Pattern.compile(highLightPattern);
        Matcher matcher = pattern.matcher(ssb);

        while (matcher.find()) {
            String matchStr = matcher.group();
            if (matchStr != null) {
                int start = matcher.start();
                int end = start + matchStr.length();
                String stockName = "";
                String stockCode;
                String type = "";
                // Each replaceTextObjects entry whose text equals the whole tag is checked, and a
                // later stock entry overwrites an earlier one. A stock display name longer than
                // the tag is cut to the tag's length minus one. With tag "#ab#" (4) and name
                // "abcdef", the result is "abc", so sl = start + 3.
                if (status != null && status.replaceTextObjects != null) {
                    for (int i = 0; i < status.replaceTextObjects.size(); i++) {
                        if (TextUtils.equals(matchStr, status.replaceTextObjects.get(i).text)) {
                            if (TextUtils.equals("stock", status.replaceTextObjects.get(i).type)) {
                                stockName = status.replaceTextObjects.get(i).displayName;
                                type = status.replaceTextObjects.get(i).type;
                                if (stockName.length() > matchStr.length()) {
                                    stockName = stockName.substring(0, matchStr.length() - 1);
                                }
                            }
                        }
                    }
                }

                // For non-stock topics, stockName stays "", so sl equals start and stockCode is
                // empty.
                int sl = start + stockName.length();
                stockCode = stockName;
                boolean isStock = TextUtils.equals("stock", type);
                TopicSpan topicSpan = new TopicSpan(activity) {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View widget) {
                        // Stock topics debounce for 500 ms and open the stock jump with the
                        // display name. Plain topics debounce for 2000 ms and open the topic page,
                        // titled with the text between the '#' signs.
                        if (isStock) {
                            if (UiUtil.isFastClick(500)) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                return;
                            }
                            WeiBoContentTextUtil.openStockJump(activity, stockCode, "");
                        } else {
                            if (UiUtil.isFastClick(2000)) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                return;
                            }
                            TopicBean topicBean = new TopicBean();
                            topicBean.title = matchStr.substring(1, matchStr.length() - 1);
                            ITopicProvider.TopicParamsBean topicParamsBean =
                                    new ITopicProvider.TopicParamsBean();
                            topicParamsBean.setData(topicBean);
                            ProviderHub.getTopicProvider()
                                    .openTopicWithParams(activity, topicParamsBean);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                };
                topicSpan.setTopicName(matchStr.substring(1, matchStr.length() - 1));
                // For stock topics, the first characters are overwritten with a display name of
                // equal length, keeping the text length. The rest, up to end, sits under a
                // transparent ImageSpan whose right bound of 0 gives it no width, so those
                // characters are not drawn. Plain topics get the TopicSpan over the whole tag.
                if (isStock) {
                    if (sl <= end) {
                        ssb.replace(start, sl, stockCode);

                        Drawable background = ResourceUtils.getDrawable(activity, R.drawable.wb_shape_rect_transparent);
                        if (background != null) {
                            background.setBounds(1, 1, 0, 1);
                        }
                        ImageSpan colorSpan = new ImageSpan(background);
                        ssb.setSpan(colorSpan, sl, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    ssb.setSpan(topicSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Replaces bare links with a web icon and their display text; the rest of the link is
     * hidden behind a transparent image span.
     */
    public static void addLinkSpans(Status status, Activity activity, SpannableStringBuilder ssb, boolean bStock) {
        // 以http://或https://开头的链接
        String highLightPattern = "(http://|https://)+[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*";
        // The scheme group may repeat, and the body is any run of letters, digits and + & @ # / %
        // ? = ~ _ - | ! : , . ; so a match stops at whitespace, CJK text or quotes.
        Pattern pattern = Pattern.compile(highLightPattern);
        Matcher matcher = pattern.matcher(ssb);
        while (matcher.find()) {
            final String url = matcher.group();
            // A true bStock leaves every link untouched.
            if (url != null && !bStock) {
                String showText = "&&网页链接";   //web link
                String type = "";
                if (status != null && status.replaceTextObjects != null) {
                    for (int i = 0; i < status.replaceTextObjects.size(); i++) {
                        if (TextUtils.equals(url, status.replaceTextObjects.get(i).text)) {
                            showText = "&&" + status.replaceTextObjects.get(i).displayName;
                            type = status.replaceTextObjects.get(i).type;
                            if (showText.length() >= url.length()) {
                                showText = showText.substring(0, url.length() - 3) + "...";
                            }
                        }
                    }
                }
                String displayText = showText;
                final boolean isStock = TextUtils.equals("stock", type);
                int start = matcher.start();
                int end = start + url.length();
                // sl marks where the display text ends inside the URL's range. With the default
                // "&&网页链接" (6 characters) and a 16-character URL, characters 0–6 become the
                // display text and 6–16 are hidden.
                int sl = start + displayText.length();
                Drawable drawable = ResourceUtils.getDrawable(activity, R.drawable.wb_btn_web_single);
                if (drawable != null) {
                    // Stock entries get zero bounds, so no web icon is drawn and only the display
                    // name is visible.
                    if (isStock) {
                        drawable.setBounds(0, 0, 0, 0);
                    } else {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                    }
                }
                // The icon span over "&&" debounces for 500 ms. It then sends URLs ending in .pdf
                // or .PDF to the PDF page, titled with the prospectus string, and all others to
                // openLiveUrl.
                ClickableImageSpan span = new ClickableImageSpan(drawable, ClickableImageSpan.alignment) {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View widget) {
                        if (UiUtil.isFastClick(500)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            return;
                        }
                        if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
                            ProviderHub.openPdfPage(activity, activity.getString(R.string.wb_ipo_prospectus), url);
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            return;
                        }
                        ProviderHub.openLiveUrl(activity, url);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                };

                // The name span acts like the icon, except that stock entries open the stock jump
                // with displayText, which still begins with "&&".
                WeiBoContentClickableSpan stockClickableSpan = new WeiBoContentClickableSpan(activity) {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View widget) {
                        if (UiUtil.isFastClick(500)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            return;
                        }
                        if (isStock) {
                            WeiBoContentTextUtil.openStockJump(activity, displayText, "");
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            return;
                        }
                        // web link 跳转
                        if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
                            ProviderHub.openPdfPage(activity, activity.getString(R.string.wb_ipo_prospectus), url);
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            return;
                        }
                        ProviderHub.openLiveUrl(activity, url);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                };

                // A right bound of 0 gives this ImageSpan no width, so the URL characters it
                // covers are not shown.
                Drawable background = ResourceUtils.getDrawable(activity, R.drawable.wb_shape_rect_transparent);
                if (background != null) {
                    background.setBounds(1, 1, 0, 1);
                }
                ImageSpan colorSpan = new ImageSpan(background);
                // replace swaps sl - start characters for a displayText of the same length, so the
                // matcher's later offsets and the callers' tail spans stay valid. The spans
                // follow: icon on the two '&' characters, clickable name up to sl, hidden
                // remainder up to end. The remainder is empty when the text was cut to the URL's
                // length.
                ssb.replace(start, sl, displayText);
                ssb.setSpan(span, start, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(stockClickableSpan, start + 2, sl, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(colorSpan, sl, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
    }

}
