package toastdata

/**
 * What a DTToastView shows: its text, and the total side margin (dp) that its width leaves free.
 */
data class ToastData(val title: CharSequence?, val marginX: Int = 0)
