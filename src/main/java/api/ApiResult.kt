package api

/**
 * One result of a request: its data, and whether it came from the cache (a request may deliver
 * the cached value first and the network's after it).
 */
class ApiResult<T>(val data: T, val isFromCache: Boolean)
