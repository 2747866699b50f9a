package com.dordevo.news_other_channel.channel

/**
 * Top-level, so any file in this package can read it without a fragment instance.
 */
val listId = 259
