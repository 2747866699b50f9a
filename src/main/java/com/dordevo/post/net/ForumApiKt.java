package com.dordevo.post.net;

import app.quotes.AppConfig;
import com.draledor.network.rx.MainThreadObservable;

/**
 * Reading the companion forces API to be initialised when this class loads.
 */
public final class ForumApiKt {
    static {
        // 确保 API 的伴生对象已初始化
        API.Companion companion = API.Companion;
    }

    /**
     * Applies Kotlin-style defaults: bit 1 of i means no URL was given, so it is built from
     * AppConfig.deviceToken plus the query path. A non-null obj marks a super call, which is
     * rejected.
     */
    public static MainThreadObservable queryStockGuessWithDefaults(API api, String str, String str2, String str3, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryStockGuess");
        }
        if ((i & 1) != 0) {
            str = AppConfig.deviceToken + "/forum-v2/stockGuess/query";
        }
        return api.queryStockGuess(str, str2, str3);
    }

    public static MainThreadObservable repostWithDefaults(API api, String str, String str2, String str3, String str4, int i, String str5, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: repost");
        }
        // Bit 16 defaults i to 1 and bit 32 defaults str5 to null. For example, a mask of 48 gives
        // repost(str, str2, str3, str4, 1, null).
        return api.repost(str, str2, str3, str4, (i2 & 16) != 0 ? 1 : i, (i2 & 32) != 0 ? null : str5);
    }

    public static MainThreadObservable repostAndCommentWithDefaults(API api, String str, String str2, String str3, String str4, int i, int i2, int i3, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: repostAndComment");
        }
        // Bits 4 and 8 default the two texts to "", and bits 16 and 32 default both ints to 1.
        return api.repostAndComment(str, str2, (i3 & 4) != 0 ? "" : str3, (i3 & 8) != 0 ? "" : str4, (i3 & 16) != 0 ? 1 : i, (i3 & 32) != 0 ? 1 : i2);
    }

    public static MainThreadObservable repostAndReplyWithDefaults(API api, String str, String str2, String str3, String str4, String str5, int i, int i2, int i3, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: repostAndReply");
        }
        // Bits 4, 8 and 16 default the texts to "", bit 32 defaults i to 2, and bit 64 defaults i2
        // to 1.
        return api.repostAndReply(str, str2, (i3 & 4) != 0 ? "" : str3, (i3 & 8) != 0 ? "" : str4, (i3 & 16) != 0 ? "" : str5, (i3 & 32) != 0 ? 2 : i, (i3 & 64) != 0 ? 1 : i2);
    }
}
