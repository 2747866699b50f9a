/*
 * Defines the element types that label nodes of a Markdown parse tree, one constant per node kind,
 * from the file root through blocks, inline spans, link parts and headings. Each is built once
 * when the object is first loaded, and @JvmField exposes them as plain static fields for Java
 * callers.
 */
package markdown

import kotlin.jvm.JvmField

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementType

object MarkdownNodeTypes {
    @JvmField val markdownFile: IElementType = MarkdownElementType("MARKDOWN_FILE")
    @JvmField val unorderedList: IElementType = MarkdownElementType("UNORDERED_LIST")
    @JvmField val orderedList: IElementType = MarkdownElementType("ORDERED_LIST")
    @JvmField val listItem: IElementType = MarkdownElementType("LIST_ITEM")
    @JvmField val blockQuote: IElementType = MarkdownElementType("BLOCK_QUOTE")
    /**
     * Fenced code uses ``` or ~~~ delimiters; codeBlock below is the indented form.
     */
    @JvmField val codeFence: IElementType = MarkdownElementType("CODE_FENCE")
    @JvmField val codeBlock: IElementType = MarkdownElementType("CODE_BLOCK")
    @JvmField val codeSpan: IElementType = MarkdownElementType("CODE_SPAN")
    @JvmField val htmlBlock: IElementType = MarkdownElementType("HTML_BLOCK")
    /**
     * Paragraph and the four link parts below pass true, which marks them as tokens rather than
     * composite nodes in this library.
     */
    @JvmField val paragraph: IElementType = MarkdownElementType("PARAGRAPH", true)
    @JvmField val emph: IElementType = MarkdownElementType("EMPH")
    @JvmField val strong: IElementType = MarkdownElementType("STRONG")
    @JvmField val linkDefinition: IElementType = MarkdownElementType("LINK_DEFINITION")
    @JvmField val linkLabel: IElementType = MarkdownElementType("LINK_LABEL", true)
    @JvmField val linkDestination: IElementType = MarkdownElementType("LINK_DESTINATION", true)
    @JvmField val linkTitle: IElementType = MarkdownElementType("LINK_TITLE", true)
    @JvmField val linkText: IElementType = MarkdownElementType("LINK_TEXT", true)
    @JvmField val inlineLink: IElementType = MarkdownElementType("INLINE_LINK")
    @JvmField val fullReferenceLink: IElementType = MarkdownElementType("FULL_REFERENCE_LINK")
    @JvmField val shortReferenceLink: IElementType = MarkdownElementType("SHORT_REFERENCE_LINK")
    @JvmField val image: IElementType = MarkdownElementType("IMAGE")
    @JvmField val autolink: IElementType = MarkdownElementType("AUTOLINK")
    /**
     * Setext headings: level 1 is underlined with = and level 2 with -.
     */
    @JvmField val setext1: IElementType = MarkdownElementType("SETEXT_1")
    @JvmField val setext2: IElementType = MarkdownElementType("SETEXT_2")
    /**
     * ATX headings, numbered by count of leading # marks, one through six.
     */
    @JvmField val atx1: IElementType = MarkdownElementType("ATX_1")
    @JvmField val atx2: IElementType = MarkdownElementType("ATX_2")
    @JvmField val atx3: IElementType = MarkdownElementType("ATX_3")
    @JvmField val atx4: IElementType = MarkdownElementType("ATX_4")
    @JvmField val atx5: IElementType = MarkdownElementType("ATX_5")
    @JvmField val atx6: IElementType = MarkdownElementType("ATX_6")
}
