package share;

/**
 * Told that a custom entry of the share panel (save image, copy link, ...) was tapped, by its
 * custom channel id.
 */
public interface ShareItemClickListener {
    void onCustomChannel(int customChannel);
}
