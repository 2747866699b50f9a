/*
 * Marker subclass of Status that lets feed lists find and remove placeholder video posts by their
 * type.
 */
package com.dordevo.feed.utils

import com.dordevo.platformcomm.platform.bean.Status

class VideoFakeStatus : Status()
