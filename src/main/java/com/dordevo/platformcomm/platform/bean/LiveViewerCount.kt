package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

/**
 * Answer of the live room's viewer count query (/live/videoLive/user/count); no caller reads a
 * field of it yet.
 */
class LiveViewerCount : IBean
