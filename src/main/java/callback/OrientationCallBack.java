package callback;

/**
 * A host page whose chart fragments can ask it to turn to landscape (the stock detail page).
 */
public interface OrientationCallBack {
    void setOrientation();
}
