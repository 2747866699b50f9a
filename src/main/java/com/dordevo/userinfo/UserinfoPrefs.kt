/*
 * Opens a preference store named from the current user's uid, so each signed-in user reads and
 * writes separate settings; getCurrentSP hands back that store directly.
 */
package com.dordevo.userinfo

import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.common.utils.PreferenceStore

class UserinfoPrefs private constructor(
	private val sharedPrefs: PreferenceStore
) {

	companion object {
		@JvmStatic
		fun getCurrent(): UserinfoPrefs {
			// For uid 42 the store name is user_42; a new wrapper is built on every call.
			val uid = "user_%s".format(HSUserManager.instance.getUid())
			val store = PreferenceStore.getByName(uid)
			return UserinfoPrefs(store)
		}

		@JvmStatic
		fun getCurrentSP(): PreferenceStore {
			val prefs = getCurrent()
			return prefs.sharedPrefs
		}
	}
}
