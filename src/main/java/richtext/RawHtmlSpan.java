package richtext;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image (emoticon) inside text that keeps the raw text it stands for, so the text can be written back.
 */
public class RawHtmlSpan extends ImageSpan {
    private String html;

    public RawHtmlSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public void setRawHtml(String html) {
        this.html = html;
    }

    public String getHtml() {
        return html;
    }
}
