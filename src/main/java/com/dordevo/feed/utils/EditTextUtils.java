/*
 * Static helpers that find cursor and line positions in an EditText's laid-out text, plus one that
 * strips HTML tags. Line indexes are the Layout's visual lines, so a wrapped paragraph spans
 * several. getCursorLine yields the index that getLineStart and getLineEnd take. When the layout
 * is missing or a call throws, they fall back to -1, or to 0 for getLineStart.
 */
package com.dordevo.feed.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextUtils {
    /**
     * 获取光标在第几行
     */
    public static int getCursorLine(EditText etContent) {
        try {
            int cursorIndex = Selection.getSelectionStart(etContent.getText());
            int cursorLine = -1;
            Layout layout = etContent.getLayout();
            // Before the view is laid out there is no Layout, so -1 is returned.
            if (layout == null) {
                return cursorLine;
            }
            // Selection start is -1 when the text has no selection, which leaves the line at -1.
            if (cursorIndex != -1) {
                cursorLine = layout.getLineForOffset(cursorIndex);
            }
            return cursorLine;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 获取一段html去掉标签和空白字符以后的文字
     */
    public static String stripHtml(String htmlString) {
        if (TextUtils.isEmpty(htmlString)) {
            return "";
        }
        // Every space, tab, carriage return and newline is removed, including those inside tags
        // and text, so "<p>a b</p>" ends as "ab".
        htmlString = htmlString.replaceAll("\\s*|\t|\r|\n", "");//去除空白
        //正则匹配
        String regEx = "<[^>]*>";
        // Each run from '<' to the next '>' is removed; a '<' with no closing '>' stays in the
        // result.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(htmlString);
        //替换
        htmlString = m.replaceAll("");
        return htmlString;
    }

    /**
     * 获取某行的end
     */
    public static int getLineEnd(EditText etContent, int cursorLine) {
        try {
            Layout layout = etContent.getLayout();
            int lineEnd = -1;
            // A -1 index from getCursorLine passes through as -1 without touching the layout.
            if (-1 != cursorLine) {
                lineEnd = layout.getLineEnd(cursorLine);
            }
            return lineEnd;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 获取某行的start，向前查找到换行符为止
     */
    public static int getLineStart(EditText etContent, int cursorLine) {
        try {
            int cursorLineStart = 0;
            Layout layout = etContent.getLayout();
            // Index 0 and negative indexes give 0 without touching the layout.
            if (cursorLine > 0) {
                cursorLineStart = layout.getLineStart(cursorLine);
                if (cursorLineStart > 0) {
                    String content = etContent.getText().toString();
                    char charAt = content.charAt(cursorLineStart - 1);
                    while (charAt != '\n') {
                        if (cursorLine > 0) {
                            cursorLine--;
                            cursorLineStart = layout.getLineStart(cursorLine);
                            if (cursorLineStart > 1) {
                                charAt = content.charAt(cursorLineStart - 1);
                            } else {
                                // A start of 0 or 1 is returned directly, ending the walk.
                                return cursorLineStart;
                            }
                        }
                    }
                }
                return cursorLineStart;
            }
            return cursorLineStart;
        } catch (Exception e) {
            return 0;
        }
    }
}
