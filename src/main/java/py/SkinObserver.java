package py;

/**
 * Told of a skin (light/dark theme) switch by the subject it observes.
 */
public interface SkinObserver {
    void updateSkin(SkinSubject observable, Object arg);
}
