package locale;

/** Posted on EventBus when the app's language changes. */
public class LocaleChangedEvent {
}
