package unread

/** The home tab's unread-count helper, one per app (CommunityManager.getHomeUnreadHelper). */
class HomeUnreadHelper
