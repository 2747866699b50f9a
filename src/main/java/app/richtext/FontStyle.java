/*
 * Holds text style settings as public, mutable fields: four boolean flags, a font size and a
 * color. toString prints every field, with each boolean labelled by an "is" prefix.
 */
package app.richtext;

public class FontStyle {
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean streak;

    public int fontSize;

    public int color;

    @Override
    public String toString() {
        return "FontStyle{" +
                "isBold=" + bold +
                ", isItalic=" + italic +
                ", isUnderline=" + underline +
                ", isStreak=" + streak +
                ", fontSize=" + fontSize +
                ", color=" + color +
                '}';
    }
}
