package listener;

/** Told that the share panel's close button was tapped. */
public interface CloseListener {
    void onClose();
}
