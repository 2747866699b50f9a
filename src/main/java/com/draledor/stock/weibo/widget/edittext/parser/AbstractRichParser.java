/*
 * Every query compiles getRichPattern again and runs a new Matcher over the whole stored text, so
 * no match state carries over between calls. The first-item queries stop at the first find. The
 * last-item queries walk every match and keep the final one, so their cost grows with the number
 * of matches.
 */
package com.draledor.stock.weibo.widget.edittext.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The matching half of IRichParser: the target text set by resetTargetStr is searched with the
 * subclass's getRichPattern. Indexes are -1 and items "" when nothing matches.
 */
public abstract class AbstractRichParser implements IRichParser {
    private String targetStr = "";

    @Override
    public void resetTargetStr(String targetStr) {
        // Null is stored as an empty string, so the matcher is never given null.
        this.targetStr = targetStr == null ? "" : targetStr;
    }

    @Override
    public boolean containsRichItem() {
        return matcher().find();
    }

    @Override
    public int getFirstRichIndex() {
        Matcher m = matcher();
        return m.find() ? m.start() : -1;
    }

    @Override
    public int getLastRichIndex() {
        Matcher m = matcher();
        int index = -1;
        while (m.find()) {
            // Matches from find do not overlap. Example: with the pattern @\w+ over "@a @bc", the
            // matches start at 0 and 3, so this returns 3.
            index = m.start();
        }
        return index;
    }

    @Override
    public String getFirstRichItem() {
        Matcher m = matcher();
        return m.find() ? m.group() : "";
    }

    @Override
    public String getLastRichItem() {
        Matcher m = matcher();
        String item = "";
        while (m.find()) {
            item = m.group();
        }
        return item;
    }

    private Matcher matcher() {
        return Pattern.compile(getRichPattern()).matcher(targetStr);
    }
}
