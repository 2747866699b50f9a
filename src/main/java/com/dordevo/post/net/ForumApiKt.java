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
     * Applies Kotlin-style defaults: bit 1 of mask means no URL was given, so it is built from
     * AppConfig.deviceToken plus the query path. A non-null superCall marks a super call, which is
     * rejected.
     */
    public static MainThreadObservable queryStockGuessWithDefaults(API api, String url, String stockCode, String dataType, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryStockGuess");
        }
        if ((mask & 1) != 0) {
            url = AppConfig.deviceToken + "/forum-v2/stockGuess/query";
        }
        return api.queryStockGuess(url, stockCode, dataType);
    }

    public static MainThreadObservable repostWithDefaults(API api, String status, String id, String topic, String circleName, int apiVersion, String optionPortfolioStr, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: repost");
        }
        // Bit 16 defaults apiVersion to 1 and bit 32 defaults optionPortfolioStr to null. For
        // example, a mask of 48 gives repost(status, id, topic, circleName, 1, null).
        return api.repost(status, id, topic, circleName, (mask & 16) != 0 ? 1 : apiVersion, (mask & 32) != 0 ? null : optionPortfolioStr);
    }

    public static MainThreadObservable repostAndCommentWithDefaults(API api, String status, String id, String topic, String circleName, int isComment, int apiVersion, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: repostAndComment");
        }
        // Bits 4 and 8 default the two texts to "", and bits 16 and 32 default both ints to 1.
        return api.repostAndComment(status, id, (mask & 4) != 0 ? "" : topic, (mask & 8) != 0 ? "" : circleName, (mask & 16) != 0 ? 1 : isComment, (mask & 32) != 0 ? 1 : apiVersion);
    }

    public static MainThreadObservable repostAndReplyWithDefaults(API api, String status, String id, String topic, String circleName, String cid, int isComment, int apiVersion, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: repostAndReply");
        }
        // Bits 4, 8 and 16 default the texts to "", bit 32 defaults isComment to 2, and bit 64
        // defaults apiVersion to 1.
        return api.repostAndReply(status, id, (mask & 4) != 0 ? "" : topic, (mask & 8) != 0 ? "" : circleName, (mask & 16) != 0 ? "" : cid, (mask & 32) != 0 ? 2 : isComment, (mask & 64) != 0 ? 1 : apiVersion);
    }
}
