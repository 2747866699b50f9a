package app.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.share.R
import com.draledor.common.tools.ToastUtil

/**
 * Opens a URL in whatever app handles ACTION_VIEW and shows a failure toast when no app can take
 * it.
 */
object UrlOpener {
    fun openUrl(context: Context?, url: String?) {
        // When there is no context, nothing opens and no toast is shown.
        if (context == null) {
            return
        }
        val uri = Uri.parse(url ?: "")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Resolving the intent first prevents startActivity from throwing when no handler exists.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            ToastUtil.showShortText(ResUtils.getString(R.string.share_browser_failed))
        }
    }
}
