/*
 * Converts an Android Spanned into an HTML string, starting from toHtml. appendContent picks one
 * of two paths by the Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL flag. Without the flag, the text is
 * cut into alignment div runs, each run into quote runs, and each quote run is written line by
 * line with <br>. With the flag, the whole text is cut into quote runs and each run is written as
 * <p> or <li> elements. appendSpans writes the inline markup for both paths. Every method is
 * static and shares only the StringBuilder passed down the chain.
 */
package com.dordevo.post.utils;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import com.dordevo.parse.WeiBoContentTextUtil;
import com.dordevo.parse.span.CircleSpan;
import com.dordevo.parse.span.TopicSpan;
import com.dordevo.post.post.editor.span.HsAtSpan;
import com.dordevo.post.post.editor.span.HsQuoteSpan;
import com.dordevo.post.post.editor.span.HsStockSpan;
import richtext.RawHtmlSpan;

public class SpannedHtmlConverter {

	/**
	 * Tests the same flag as appendContent, so the flag-unset path always ends in appendLineBreaks
	 * and the flag-set path always ends in appendParagraphs.
	 */
	private static void appendBlock(StringBuilder out, Spanned text, int start, int end, int flags) {
		if((flags & Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL) == 0){ 
			appendLineBreaks(out, text, start, end);
		} else {
			appendParagraphs(out, text, start, end);
		}
	}

	private static void appendContent(StringBuilder out, Spanned text, int flags) {
		if((flags & Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL) == 0){ 
			appendAlignedDivs(out, text, flags);
		} else {
			appendQuotes(out, text, 0, text.length(), flags);
		}
	}

	/**
	 * Each line goes to appendSpans without its trailing newlines, and a run of newlines becomes a
	 * single <br>; for "a\n\nb", nl counts 2 after "a" and the output is "a<br>b".
	 */
	private static void appendLineBreaks(StringBuilder out, Spanned text, int start, int end) {
		while (start < end) {
			int endOfLine = TextUtils.indexOf(text, '\n', start, end); 
			if (endOfLine < 0) endOfLine = end;
			int nl = 0;
			while ((endOfLine < end) && (text.charAt(endOfLine) == '\n')) {
				nl++; 
				endOfLine++;
			}
			appendSpans(out, text, start, endOfLine - nl); 

			// 17 is the length of "</p></blockquote>", so this matches only when nothing was
			// written since a quote run closed, as when a run starts with bare newlines right
			// after a quote; those newlines then add no <br>.
			int quoteEndIndex = out.lastIndexOf("</p></blockquote>");
			if (quoteEndIndex != -1 && quoteEndIndex + 17 == out.length()) {
				// a quote block was just closed, so no line break is added
			} else {
				if (nl > 0) out.append("<br>");
			}
			start = endOfLine;
		}

	}

	/**
	 * The <= bound makes a text ending in '\n' produce one last empty line: for "a\n", the loop
	 * writes <p>a</p>, then finds endOfLine == start == 2 and writes <br>.
	 */
	private static void appendParagraphs(StringBuilder out, Spanned text, int start, int end) {
		boolean inBlock = false;
		while (start <= end) {
			int endOfLine = TextUtils.indexOf(text, '\n', start, end);
			if (endOfLine < 0) endOfLine = end;
			if (endOfLine == start) {
				if (inBlock) {
					out.append("</ul>\n");
					inBlock = false;
				}
				out.append("<br>\n");
			} else {
				boolean isListItem = false;
				// A line becomes a list item only if a BulletSpan over it carries the
				// SPAN_PARAGRAPH flag; other bullet spans leave it a plain paragraph.
				for (ParagraphStyle style: text.getSpans(start, endOfLine, ParagraphStyle.class)) {
					if (((text.getSpanFlags(style) & Spannable.SPAN_PARAGRAPH) == Spannable.SPAN_PARAGRAPH) &&
							(style instanceof BulletSpan)) {
						isListItem = true; break;
					}
				}
				if (isListItem && !inBlock) { 
					out.append("<ul"); 
					// The <ul> gets only the margin style, while each <li> at the container line
					// gets only alignment and each <p> gets both.
					out.append(styleAttribute(text, start, endOfLine, true, false)); 
					out.append(">\n"); 
					inBlock = true; 
				}
				// A plain line after list items closes the open <ul> before its <p> is written.
				if (inBlock && !isListItem) { 
					out.append("</ul>\n"); 
					inBlock = false; 
				}
				String container = isListItem ? "li" : "p";
				out.append('<').append(container);
				out.append(directionAttribute(text, start, endOfLine));
				out.append(styleAttribute(text, start, endOfLine, !isListItem, true));
				out.append('>');
				appendSpans(out, text, start, endOfLine);
				out.append("</").append(container).append(">\n");
				// A list item on the last line closes the <ul> here, since no later line will.
				if (endOfLine == end && inBlock) {
					out.append("</ul>\n");
					inBlock = false;
				} 
			}
			start = endOfLine + 1;
		}
	}

	/**
	 * Appends quotes
	 */
	private static void appendQuotes(StringBuilder out, Spanned text, int start, int end,
			int flags) { 
		// The range is cut at each HsQuoteSpan boundary, and each run gets one blockquote/p pair
		// per quote span covering it, so nested quotes give nested tags and an unquoted run gets
		// none.
		while (start  < end) {

			int next = text.nextSpanTransition(start, end, HsQuoteSpan.class);

			HsQuoteSpan[] spans = text.getSpans(start, next, HsQuoteSpan.class);
			for (HsQuoteSpan quote: spans) {
				out.append("<blockquote><p>");
			}
			appendBlock(out, text, start, next, flags);
			for (HsQuoteSpan quote: spans) {
				out.append("</p></blockquote>");
			}
			start = next;
		}
	}

	/**
	 * Appends spans
	 */

	private static void appendSpans(StringBuilder out, Spanned text, int start, int end) {
		// Any exception prints its trace and ends this range, keeping whatever was already
		// appended to out.
		try {
			while (start < end) {
				int next = text.nextSpanTransition(start, end, CharacterStyle.class); 
				CharacterStyle[] style = text.getSpans(start, next, CharacterStyle.class); 
				for (int i = 0; i < style.length; i++) { 
					// The test is on the BOLD bit, so BOLD_ITALIC also gives <b>, while an
					// italic-only StyleSpan writes nothing.
					if ((style[i] instanceof StyleSpan) && ((((StyleSpan) style[i]).getStyle() & Typeface.BOLD) != 0)) {
						out.append("<b>"); 
					}
					if (style[i] instanceof URLSpan) {
						out.append("<a href=\"");
						out.append(escapeHtml(((URLSpan) style[i]).getURL()));
						out.append("\">");
					} 
					if (style[i] instanceof TopicSpan) {
						// Each value is escaped before formatting, so quotes or angle brackets in
						// a name cannot break out of the attribute.
						out.append(String.format("<a class=\"sns-cnjb\" data-native-type=\"32\" data-topic-id=\"%s\" data-topic-title=\"%s\" href=\"javascript:void(0);\">  <font class='blue'>%s</font></a>", escapeHtml(((TopicSpan)style[i]).getTopicUrl()), escapeHtml(((TopicSpan) style[i]).getTopicName()), escapeHtml("#"+((TopicSpan) style[i]).getTopicName()+"#")));
					}
					if (style[i] instanceof HsStockSpan) {
						out.append(String.format("<a class=\"sns-cnjb\" data-native-type=\"3\" data-code=\"%s\"  data-type=\"%s\" data-name=\"%s\" href=\"javascript:void(0);\"><font class='blue'>%s</font></a>", escapeHtml(((HsStockSpan)style[i]).getWindCode()), escapeHtml(((HsStockSpan)style[i]).getDataType()), escapeHtml(((HsStockSpan) style[i]).getStockName()),  escapeHtml(((HsStockSpan) style[i]).getItemName())));
					}
					if (style[i] instanceof HsAtSpan) {
						out.append(String.format("<a class=\"sns-cnjb\" data-native-type=\"42\" data-user-id=\"%s\" data-user-name=\"%s\" href=\"javascript:void(0);\"><font class='blue'>%s</font></a>", escapeHtml(((HsAtSpan)style[i]).getAtData().getId()), escapeHtml(((HsAtSpan) style[i]).getAtData().getName()),  escapeHtml("@"+((HsAtSpan) style[i]).getAtData().getName()) ));
					}
					if (style[i] instanceof CircleSpan) {
						out.append(String.format("<a class=\"sns-cnjb\" data-native-type=\"48\" data-circle-id=\"%s\" data-circle-name=\"%s\" href=\"javascript:void(0);\">(\u56f4\u89c2)%s\u200b</a>", escapeHtml(((CircleSpan)style[i]).getCircleUrl()), escapeHtml(((CircleSpan) style[i]).getCircleName()),  escapeHtml(((CircleSpan) style[i]).getCircleName())));
					}
					if (style[i] instanceof RawHtmlSpan) {
						// The stored HTML is appended as-is, without escaping.
						out.append(((RawHtmlSpan) style[i]).getHtml());
					}
				}
				// Text already rendered by a rich span above is not appended again.
				String htmlText = text.subSequence(start, next).toString();

				// Topic, stock, at and circle spans already wrote their own display text inside
				// the anchor. So the run text is dropped when containsRichTags matches it or when
				// it holds the same prefix written into the circle anchor.
				if(!TextUtils.isEmpty(htmlText) && !WeiBoContentTextUtil.containsRichTags(htmlText) && !htmlText.contains("(\u56f4\u89c2)")) {
					out.append(escapeHtml(htmlText));
				}

				// Closes bold and link tags in reverse order of opening so nesting stays balanced.
				for (int i = style.length - 1; i >= 0; i--) {
					if (style[i] instanceof URLSpan) {
						out.append("</a>");
					}
					if ((style[i] instanceof StyleSpan) && ((((StyleSpan) style[i]).getStyle() & Typeface.BOLD) != 0)) {
						out.append("</b>");
					}
				}

				start = next;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * String.valueOf turns null into "null", so a missing field is written as that text instead of
	 * throwing.
	 */
	private static String escapeHtml(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	private static void appendAlignedDivs(StringBuilder out, Spanned text, int flags) {
		int next;
		// Runs are cut at ParagraphStyle transitions, so each run has one fixed set of paragraph
		// spans.
		for (int i = 0; i < text.length(); i = next) {
			next = text.nextSpanTransition(i, text.length(), ParagraphStyle.class); 
			ParagraphStyle[] style = text.getSpans(i, next, ParagraphStyle.class); 
			String elements = " ";
			boolean needDiv = false;
			for (int j = 0; j < style.length; j++) {
				if (style[j] instanceof AlignmentSpan) {
					Layout.Alignment align =
							((AlignmentSpan) style[j]).getAlignment();
					needDiv = true;
					if (align == Layout.Alignment.ALIGN_CENTER) {
						// Each AlignmentSpan prepends its attribute, so when several cover a run,
						// the last one found comes first. The starting " " leaves output such as
						// <div align="center"  >.
						elements = "align=\"center\" " + elements;
					}
					else if (align == Layout.Alignment.ALIGN_OPPOSITE) {
						elements = "align=\"right\" " + elements;
					} else {
						elements = "align=\"left\" " + elements;
					}
				}
			}
			if (needDiv) {
				out.append("<div ").append(elements).append(">");
			}
			appendQuotes(out, text, i, next, flags);
			if (needDiv) {
				out.append("</div>");
			}
		} 
	}

	public static String toHtml(Spanned text, int flags) {
		// TextUtils.isEmpty is true for null as well as "", so both give "<p><br></p>".
		if (TextUtils.isEmpty(text)) return "<p><br></p>";
		StringBuilder out = new StringBuilder();
		appendContent(out, text, flags);
		// The whole result sits in one outer <p>, which on the flag-set path encloses the
		// generated <p> and <ul> elements too.
		return String.format("<p>%s</p>", out);
	}

	private static String directionAttribute(Spanned spanned, int start, int end) {
		String direction; 
		// Uses the first strong directional character in the range, falling back to ltr when there
		// is none.
		if (TextDirectionHeuristics.FIRSTSTRONG_LTR.isRtl(spanned, start, end - start)) { 
			direction = "rtl"; 
		} else { 
			direction = "ltr"; 
		}
		return " dir=\"" + direction + "\""; 
	}

	private static String styleAttribute(Spanned spanned, int start, int end, 
			boolean includeMargin, boolean includeAlignment) {

		String margin = includeMargin ? "margin-top:0; margin-bottom:0;" : null;
		String textAlign = null;
		if (includeAlignment) {
			AlignmentSpan[] spans = spanned.getSpans(start, end, AlignmentSpan.class); 
			// Only the last SPAN_PARAGRAPH AlignmentSpan in getSpans order is used. If its
			// alignment is none of the three handled, textAlign stays null, yet the loop still
			// stops.
			for (int i = spans.length - 1; i >= 0; i--) { 
				AlignmentSpan s = spans[i]; 
				if ((spanned.getSpanFlags(s) & Spannable.SPAN_PARAGRAPH) == Spannable.SPAN_PARAGRAPH) { 
					Layout.Alignment a = s.getAlignment(); 
					if (a == Layout.Alignment.ALIGN_NORMAL) textAlign = "text-align:start;"; 
					else if (a == Layout.Alignment.ALIGN_CENTER) textAlign = "text-align:center;"; 
					else if (a == Layout.Alignment.ALIGN_OPPOSITE) textAlign = "text-align:end;"; 
					break;
				}
			}
		}
		// Returns an empty string when neither margin nor alignment applies, so callers can always
		// append the result after the tag name.
		if (margin != null || textAlign != null) {
			StringBuilder sb = new StringBuilder(" style=\""); 
			if (margin != null && textAlign != null) {
				sb.append(margin).append(" ").append(textAlign); 
			} else if (margin != null) {
				sb.append(margin); 
			} else if (textAlign != null) {
				sb.append(textAlign); 
			}
			return sb.append("\"").toString(); 
		}
		return ""; 
	}

}
