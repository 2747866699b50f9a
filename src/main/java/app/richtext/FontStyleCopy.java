/*
 * Extends FontStyle with two spacing fields; the constructor copies the four flags and font size,
 * leaving color and both spacings at zero.
 */
package app.richtext;

public class FontStyleCopy extends FontStyle {
    public int spacingBefore;
    public int spacingAfter;


    public FontStyleCopy(FontStyle fontStyle) {
        this.bold = fontStyle.bold;
        this.italic = fontStyle.italic;
        this.streak = fontStyle.streak;
        this.underline = fontStyle.underline;
        this.fontSize = fontStyle.fontSize;
    }
}
