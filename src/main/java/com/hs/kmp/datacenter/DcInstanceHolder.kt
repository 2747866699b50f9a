package com.hs.kmp.datacenter

/**
 * Stateless singleton that is internal, so it is visible only within this module.
 */
internal object DcInstanceHolder
