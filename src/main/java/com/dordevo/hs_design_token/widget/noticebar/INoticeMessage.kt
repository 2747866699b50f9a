package com.dordevo.hs_design_token.widget.noticebar

/**
 * A message shown by DTNoticeBar: title and content, plus a tag (type Tag) or a button (type
 * BUTTON).
 */
interface INoticeMessage : TypedItem<MessageType> {
    val title: String?
    val content: String?
    val tag: MessageTagType?
    val buttonText: String?
}
