package com.dordevo.live.adapter

/**
 * The live room discussion's message kinds (a message's subType) and sender roles, shared by the
 * room (LiveRepo), its message list (BarrageDetailsDiscussAdapter) and its tips. The subTypes
 * follow the list's rows: 0 comment, 1 question, 2 enter, 3 follow, 4 share, 5 reserve, 6 stock
 * collected, 7 another viewer entering, 8 a template comment. Roles: 1 viewer, 2 host, 3 guest.
 */
class DetailsDiscussAdapter {
    companion object {
        const val typeEnter = 2
        const val typeFollow = 3
        const val typeShare = 4
        const val typeReserve = 5
        const val typeCollect = 6

        fun getCommentType(): Int = 0
        fun getEnterType(): Int = typeEnter
        fun getFollowType(): Int = typeFollow
        fun getStockType(): Int = typeCollect
        fun getOthersEnterType(): Int = 7
        fun getTemplateType(): Int = 8

        fun getViewerRole(): Int = 1
        fun getNormalRole(): Int = 1
        fun getHostRole(): Int = 2
        fun getAnchorRole(): Int = 3
    }
}
