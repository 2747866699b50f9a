package fo

/**
 * EventBus event of a change of the trade login; the explore page's covered-strategy holdings card
 * reloads on it.
 */
class LoginChangedEvent
