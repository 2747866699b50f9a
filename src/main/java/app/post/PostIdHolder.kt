package app.post

/**
 * 帖子 ID 持有者
 */
class PostIdHolder(private val postId: String?)
