package com.dordevo.platformcomm.base

import com.dordevo.platformcomm.platform.bean.TopicBean

/**
 * Description: 话题详情GIO点
 */

data class TopicDetailGIO(val topicBean: TopicBean) : GIOEvent
