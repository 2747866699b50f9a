package common.json

import com.dordevo.platformcomm.platform.bean.IVideoBean

/**
 * The video bean as JSON text (IVideoBean.toJSON), null when it can't be written.
 */
fun IVideoBean.getVideoText(): String? = runCatching { GsonUtils.toJson(this) }.getOrNull()
