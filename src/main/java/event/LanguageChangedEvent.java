package event;

/**
 * What LanguageUtils posts when the user picks a language; a LocaleChangedEvent, so the
 * application's locale subscriber receives it.
 */
public class LanguageChangedEvent extends locale.LocaleChangedEvent {
}
