package listener

/**
 * <pre>
 * class description: 完成时的回调接口 (Completion callback interface)
 *
 */
interface CompleteListener {

    /**
     * Receives the outcome; isSuccess tells whether the work succeeded.
     */
    fun onComplete(isSuccess: Boolean)
}
