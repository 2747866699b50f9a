/*
 * Declares a subtype of WatchlistSourceInterface that adds no members of its own.
 */
package com.hs.kmp.biz.watchlist.interfaces

interface WatchlistSourceAlias:WatchlistSourceInterface
