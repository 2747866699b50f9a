package popup

import android.widget.PopupWindow

/** The notice popup on screen, kept so that a page can close it when it is hidden. */
var noticePopup: PopupWindow? = null

/** Closes the notice popup on screen, if any. */
fun dismissNoticePopup() {
    noticePopup?.dismiss()
    noticePopup = null
}
