/*
 * Maps an order action code (1 to 4, as listed in the class comment) to what the submit button
 * shows: captions, string resources, a color resource and a background drawable. Each method is a
 * stateless switch on the code. For unknown codes, getActionCaption falls back to the buy caption,
 * the label and text methods return an empty string, the color falls back to primary text, and the
 * background is transparent. getActionButtonText also checks gray-scale key "107" for action 4.
 */
package com.dordevo.trade.placeorder.component.submitbutton;

import androidx.annotation.DrawableRes;

import com.hs.kmp.biz.gray.GrayScaleManager;
import com.dordevo.trade.R;
import com.draledor.common.tools.ResourceUtils;

/**
 * action: 1 买入, 2 卖出, 3 平仓, 4 沽空
 */
public class SubmitButtonUtils {
    /**
     * Only 2, 3 and 4 have their own cases, so 1, 0 and any unknown code all get the hard-coded
     * buy caption.
     */
    public static String getActionCaption(int action) {
        String caption;
        switch (action) {
            case 2:
                caption = "卖出";
                break;
            case 3:
                caption = "平仓";
                break;
            case 4:
                caption = "沽空";
                break;
            default:
                caption = "买入";
                break;
        }
        return caption;
    }

    /**
     * Action 3 (平仓) counts as a buy here, matching its buy color and buy background elsewhere in
     * this class.
     */
    public static boolean isBuyType(int action) {
        return action == 1
                || action == 3;
    }

    public static boolean isLongBuy(int action) {
        return action == 1;
    }

    public static boolean isShortSide(int action) { // 是否是沽空或平仓
        return action == 4
                || action == 3;
    }

    /**
     * Returns a color resource id, not a resolved color int, so callers must resolve it through
     * resources.
     */
    public static int getActionColor(int action) {
        int color;
        switch (action) {
            case 1:
            case 3:
                color = R.color.hs_trans_buy;
                break;
            case 2:
            case 4:
                color = R.color.hs_cm_blue;
                break;
            default:
                color = R.color.hs_text_primary;
                break;
        }
        return color;
    }

    /**
     * Unknown codes give an empty string, not a default caption.
     */
    public static String getFullActionText(int action) {
        String text;
        switch (action) {
            case 1:
                text = "做多买入";
                break;
            case 2:
                text = "做多卖出";
                break;
            case 4:
                text = "做空卖出";
                break;
            case 3:
                text = "做空买入";
                break;
            default:
                text = "";
                break;
        }
        return text;
    }

    /**
     * Actions 1 and 3 share ts_buy_in, so closing shows the same label as buying.
     */
    public static String getActionLabel(int action) {
        int resId = 0; //返回 空 字符串
        switch (action) {
            case 1:
                resId = R.string.ts_buy_in;
                break;
            case 2:
                resId = R.string.ts_sell_out;
                break;
            case 4:
                resId = R.string.ts_short;
                break;
            case 3:
                resId = R.string.ts_buy_in;
                break;
            default:
                break;
        }
        // Android resource ids are never 0, so 0 marks an unmatched action and skips the lookup.
        return resId == 0 ? "" : ResourceUtils.getStringById(resId);
    }

    /**
     * Differs from getActionLabel only for action 4, which gets the sell-out label instead of
     * ts_short.
     */
    public static String getOppositeActionLabel(int action) {
        int resId = 0; //返回 空 字符串
        switch (action) {
            case 1:
                resId = R.string.ts_buy_in;
                break;
            case 2:
                resId = R.string.ts_sell_out;
                break;
            case 4:
                resId = R.string.ts_sell_out;
                break;
            case 3:
                resId = R.string.ts_buy_in;
                break;
            default:
                break;
        }
        return resId == 0 ? "" : ResourceUtils.getStringById(resId);
    }

    /**
     * Unlike getActionLabel, action 3 gets its own ts_short_close resource, so all four codes have
     * distinct labels.
     */
    public static String getShortActionLabel(int action) {
        int resId = 0; //返回 空 字符串
        switch (action) {
            case 1:
                resId = R.string.ts_buy_in;
                break;
            case 2:
                resId = R.string.ts_sell_out;
                break;
            case 4:
                resId = R.string.ts_short;
                break;
            case 3:
                resId = R.string.ts_short_close;
                break;
            default:
                break;
        }
        return resId == 0 ? "" : ResourceUtils.getStringById(resId);
    }

    /**
     * Same mapping as getShortActionLabel, but it uses the resources with the _2 suffix.
     */
    public static String getAlternateActionLabel(int action) {
        int resId = 0; //返回 空 字符串
        switch (action) {
            case 1:
                resId = R.string.ts_buy_in_2;
                break;
            case 2:
                resId = R.string.ts_sell_out_2;
                break;
            case 4:
                resId = R.string.ts_short_2;
                break;
            case 3:
                resId = R.string.ts_short_close_2;
                break;
            default:
                break;
        }
        return resId == 0 ? "" : ResourceUtils.getStringById(resId);
    }

    /**
     * 获取 交易按钮的文字
     */
    public static String getActionButtonText(int action) {
        switch (action) {
            case 1:
            case 3:
                return ResourceUtils.getStringById(R.string.ts_buy);
            case 2:
                return ResourceUtils.getStringById(R.string.ts_sell);
            case 4:
                // Checked on every call, so which short label (ts_gu2 or ts_gu) is shown follows
                // the gray-scale result at that moment.
                if (GrayScaleManager.INSTANCE.checkGrayScale("107")) {
                    return ResourceUtils.getStringById(R.string.ts_gu2);
                }
                return ResourceUtils.getStringById(R.string.ts_gu);
            default:
                return "";
        }
    }

    /**
     * 获取 ‘下单‘按钮的背景
     */
    @DrawableRes
    public static int getBackgroundDrawable(int action) {
        int bgResId;
        switch (action) {
            case 2:
                bgResId = R.drawable.ts_sell_rec_shape;
                break;
            case 4:
                bgResId = R.drawable.ts_short_rec_shape;
                break;
            case 1:
            case 3:
                bgResId = R.drawable.ts_buy_rec_shape;
                break;
            default:
                // A framework color resource stands in as the drawable for unknown actions, which
                // an @DrawableRes value allows.
                bgResId = android.R.color.transparent;
                break;
        }
        return bgResId;
    }
}
