package event;

import com.draledor.stock.weibo.api.bean.ForumUser;

/**
 * Posted on EventBus when the signed-in user's community profile is loaded or changes; pages that
 * show the user's name and avatar refresh from it.
 */
public class ForumUserEvent {
    public final ForumUser forumUser;

    public ForumUserEvent(ForumUser forumUser) {
        this.forumUser = forumUser;
    }
}
