/*
 * Keeps two parallel lookup tables for the same set of emoji: one keyed by the token plus a "_GIF"
 * suffix that gives animated resource names, and one keyed by the bare token that gives thumbnail
 * names. Both are filled by static blocks at class load and read directly by callers.
 */
package com.dordevo.post.utils;

import java.util.HashMap;
import java.util.Map;

public class HstEmojiMap {

    // Animated emoji codes mapped to their resource names
    public static Map<String, String> GIFEmojiCodes = new HashMap<>();

    // Static emoji codes mapped to their thumbnail resource names
    public static Map<String, String> ThumbEmojiCodes = new HashMap<>();

    static {
        // The animated key is the thumbnail key with "_GIF" appended, and the thumbnail value is
        // the animated value with "_t" appended: "[涨疯了]" gives "wb_hst_emoji_001_t", while
        // "[涨疯了]_GIF" gives "wb_hst_emoji_001". Adding an emoji needs a matching put in both
        // blocks to keep that pairing.
        GIFEmojiCodes.put("[涨疯了]_GIF", "wb_hst_emoji_001");
        GIFEmojiCodes.put("[赚钱了]_GIF", "wb_hst_emoji_002");
        GIFEmojiCodes.put("[跳水了]_GIF", "wb_hst_emoji_003");
        GIFEmojiCodes.put("[感到鸭力]_GIF", "wb_hst_emoji_004");
        GIFEmojiCodes.put("[中签啦]_GIF", "wb_hst_emoji_005");
        GIFEmojiCodes.put("[继续加仓]_GIF", "wb_hst_emoji_006");
        GIFEmojiCodes.put("[暗中观察]_GIF", "wb_hst_emoji_007");
        GIFEmojiCodes.put("[请跟我们走一趟]_GIF", "wb_hst_emoji_008");
        GIFEmojiCodes.put("[开盘啦]_GIF", "wb_hst_emoji_009");
        GIFEmojiCodes.put("[顶住]_GIF", "wb_hst_emoji_010");
        GIFEmojiCodes.put("[接盘侠]_GIF", "wb_hst_emoji_011");
        GIFEmojiCodes.put("[股神附体]_GIF", "wb_hst_emoji_012");
        GIFEmojiCodes.put("[赚翻了]_GIF", "wb_hst_emoji_013");
        GIFEmojiCodes.put("[略略略]_GIF", "wb_hst_emoji_014");
        GIFEmojiCodes.put("[谢谢大佬]_GIF", "wb_hst_emoji_015");
        // Keys may contain spaces, so a caller that splits text on whitespace before lookup would
        // never match "[All in]".
        GIFEmojiCodes.put("[All in]_GIF", "wb_hst_emoji_016");
        GIFEmojiCodes.put("[流泪]_GIF", "wb_hst_emoji_017");
        GIFEmojiCodes.put("[开森]_GIF", "wb_hst_emoji_018");
        GIFEmojiCodes.put("[惊讶]_GIF", "wb_hst_emoji_019");
        GIFEmojiCodes.put("[招财猫]_GIF", "wb_hst_emoji_020");
        GIFEmojiCodes.put("[biubiu]_GIF", "wb_hst_emoji_021");
        GIFEmojiCodes.put("[哭哭]_GIF", "wb_hst_emoji_022");
        GIFEmojiCodes.put("[嗷]_GIF", "wb_hst_emoji_023");
        GIFEmojiCodes.put("[买买买]_GIF", "wb_hst_emoji_024");
    }

    static {
        // This block runs after the one above and after both field initializers, since static
        // initialization follows source order; the two maps share no entries, so either block
        // could run first.
        ThumbEmojiCodes.put("[涨疯了]", "wb_hst_emoji_001_t");
        ThumbEmojiCodes.put("[赚钱了]", "wb_hst_emoji_002_t");
        ThumbEmojiCodes.put("[跳水了]", "wb_hst_emoji_003_t");
        ThumbEmojiCodes.put("[感到鸭力]", "wb_hst_emoji_004_t");
        ThumbEmojiCodes.put("[中签啦]", "wb_hst_emoji_005_t");
        ThumbEmojiCodes.put("[继续加仓]", "wb_hst_emoji_006_t");
        ThumbEmojiCodes.put("[暗中观察]", "wb_hst_emoji_007_t");
        ThumbEmojiCodes.put("[请跟我们走一趟]", "wb_hst_emoji_008_t");
        ThumbEmojiCodes.put("[开盘啦]", "wb_hst_emoji_009_t");
        ThumbEmojiCodes.put("[顶住]", "wb_hst_emoji_010_t");
        ThumbEmojiCodes.put("[接盘侠]", "wb_hst_emoji_011_t");
        ThumbEmojiCodes.put("[股神附体]", "wb_hst_emoji_012_t");
        ThumbEmojiCodes.put("[赚翻了]", "wb_hst_emoji_013_t");
        ThumbEmojiCodes.put("[略略略]", "wb_hst_emoji_014_t");
        ThumbEmojiCodes.put("[谢谢大佬]", "wb_hst_emoji_015_t");
        ThumbEmojiCodes.put("[All in]", "wb_hst_emoji_016_t");
        ThumbEmojiCodes.put("[流泪]", "wb_hst_emoji_017_t");
        ThumbEmojiCodes.put("[开森]", "wb_hst_emoji_018_t");
        ThumbEmojiCodes.put("[惊讶]", "wb_hst_emoji_019_t");
        ThumbEmojiCodes.put("[招财猫]", "wb_hst_emoji_020_t");
        ThumbEmojiCodes.put("[biubiu]", "wb_hst_emoji_021_t");
        ThumbEmojiCodes.put("[哭哭]", "wb_hst_emoji_022_t");
        ThumbEmojiCodes.put("[嗷]", "wb_hst_emoji_023_t");
        ThumbEmojiCodes.put("[买买买]", "wb_hst_emoji_024_t");
    }
}
