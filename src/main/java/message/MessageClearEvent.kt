package message

/** Posted on the EventBus to ask for the unread community messages to be cleared. */
class MessageClearEvent
