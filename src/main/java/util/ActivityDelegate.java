package util;

/**
 * Text shown in a page's style; DEFAULT_STYLE shows it as given (the statement share sheet's
 * e-mail address).
 */
public final class ActivityDelegate {
    public static final int DEFAULT_STYLE = 0;

    private ActivityDelegate() {
    }

    /** A null text shows as empty. */
    public static CharSequence format(String text, int style, Object extra) {
        return text == null ? "" : text;
    }
}
