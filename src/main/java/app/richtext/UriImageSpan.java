/*
 * Image span built from a bitmap that returns the stored URI's string as its source, so the
 * image's origin can be read back from the text.
 */
package app.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.style.ImageSpan;

public class UriImageSpan extends ImageSpan {
    private final Uri uri;

    public UriImageSpan(Context context, Bitmap b, Uri uri) {
        super(context, b);
        this.uri = uri;
    }

    @Override
    public String getSource() {
        return uri.toString();
    }
}
