/*
 * Wraps one notification message whose payload stays a raw JSON string in data, while type names
 * what kind of payload it is. Each is-method compares type with one fixed string. The matching
 * getter parses data into a Comment, Status, Attitude or ForumUser only when that check passes,
 * and returns null otherwise. Parsing runs again on every getter call, so a caller that needs the
 * object more than once should keep the result.
 */
package com.draledor.stock.weibo.api.bean;

import android.text.TextUtils;

import com.dordevo.platformcomm.platform.bean.Attitude;
import com.dordevo.platformcomm.platform.bean.Comment;
import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.domain.IBean;
import com.draledor.stock.tool.JsonParseUtil;

import app.quotes.AppConfig;

import emoji.DateFormatHelper;

import java.io.Serializable;

public class MessageBean implements IBean , Serializable {
    public String data;
    public String type;
    public String createdAt;
    public String showDate;
    public ExtData extData;

    /**
     * The comment, reply and refer-me getters all parse the same data into Comment and differ only
     * in the type check. A toMeCommentReply message therefore yields null here but a Comment from
     * getComemntReply.
     */
    public Comment getComemnt() {
        if (isComment()) {
            return JsonParseUtil.parseObject(data, Comment.class);
        } else {
            return null;
        }
    }

    public Comment getComemntReply() {
        if (isCommentReply()) {
            return JsonParseUtil.parseObject(data, Comment.class);
        } else {
            return null;
        }
    }

    public Comment getComemntReferMe() {
        if (isCommentReferMe()) {
            return JsonParseUtil.parseObject(data, Comment.class);
        } else {
            return null;
        }
    }

    public Status getStatus() {
        if (isStatus()) {
            return JsonParseUtil.parseObject(data, Status.class);
        } else {
            return null;
        }
    }

    public Status getRepostStatus() {
        if (isRepostStatus()) {
            return JsonParseUtil.parseObject(data, Status.class);
        } else {
            return null;
        }
    }

    public Status getGuessStatus() {
        if (isGuessStatus()) {
            return JsonParseUtil.parseObject(data, Status.class);
        } else {
            return null;
        }
    }

    public Attitude getStatusAttitude() {
        if (isStatusAttitude()) {
            return JsonParseUtil.parseObject(data, Attitude.class);
        } else {
            return null;
        }
    }

    public Attitude getCommentAttitude() {
        if (isCommentAttitude()) {
            return JsonParseUtil.parseObject(data, Attitude.class);
        } else {
            return null;
        }
    }

    public ForumUser getHsFans() {
        if (isHsFans()) {
            return JsonParseUtil.parseObject(data, ForumUser.class);
        } else {
            return null;
        }
    }

    /**
     * Calling equals on the literal makes a null type give false rather than throw. The nine type
     * strings are all distinct, so a message matches at most one is-method.
     */
    public boolean isComment() {
        return "toMeComment".equals(type);
    }

    public boolean isCommentReply() {
        return "toMeCommentReply".equals(type);
    }

    public boolean isCommentReferMe() {
        return "commentReferMe".equals(type);
    }

    public boolean isStatus() {
        return "byMeStatus".equals(type);
    }

    public boolean isStatusAttitude() {
        return "toMeAttitude".equals(type);
    }

    public boolean isCommentAttitude() {
        return "toMeCommentAttitude".equals(type);
    }

    public boolean isRepostStatus() {
        return "forwardPost".equals(type);
    }

    public boolean isGuessStatus() {
        return "guessPost".equals(type);
    }

    public boolean isHsFans() {
        return "toMeFans".equals(type);
    }

    /**
     * Returns showDate when it is non-empty. Otherwise it formats createdAt through the shared
     * date helper bound to the app context, so a null or empty showDate falls through to
     * createdAt.
     */
    public String getCreateTimeText() {
        if (!TextUtils.isEmpty(showDate)) {
            return showDate;
        }
        return DateFormatHelper.getInstance(AppConfig.appContext).formatTime(createdAt);
    }

    /**
     * Extra payload that carries a user in guessUserVo. It implements Serializable so that it does
     * not block serializing the outer MessageBean.
     */
    public static class ExtData implements IBean, Serializable {
        public ForumUser guessUserVo;
    }
}
