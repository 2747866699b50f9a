/*
 * Inserts images into a rich text editor as spans that remember the image's URI. loadImage decodes
 * a file through Glide, scales the bitmap to the editor's content width, then hands it to
 * insertImage, which places a UriImageSpan over a short placeholder string at the cursor. The
 * Glide request manager is bound to the context given at construction, so loads follow that
 * context's lifecycle.
 */
package app.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;

import com.dordevo.post.R;
import com.dordevo.post.widget.RichEditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class ImageInserter {

    private final RichEditText editText;
    private final Context context;
    private final RequestManager requestManager;

    public ImageInserter(RichEditText editText, Context context) {
        this.editText = editText;
        this.context = context;
        this.requestManager = Glide.with(context);
    }

    /**
     * Scales each axis independently, so the aspect ratio changes unless the targets match it;
     * 200x100 to 100x100 gives factors 0.5 and 1.0.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, int newWidth) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Integer arithmetic, multiplying first to limit truncation: 1000x750 scaled to width 360
        // gives 360*750/1000 = 270.
        int newHeight = newWidth * h / w;
        return scaleBitmap(bitmap, newWidth, newHeight);
    }

    public void insertImage(Uri uri, Bitmap bitmap) {
        int start = editText.getSelectionStart();
        // The span covers indices 1 to 4, the three letters "img", so the newlines before and
        // after put the image on its own line followed by a blank one.
        String imgTag = "\nimg\n\n";
        SpannableString spannableString = new SpannableString(imgTag);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the image span.
        spannableString.setSpan(new UriImageSpan(context, bitmap, uri), 1, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Editable et = editText.getEditableText();
        // Inserts at the selection start without deleting anything, so selected text is pushed
        // after the image rather than replaced.
        et.insert(start, spannableString);
        editText.requestLayout();
        editText.requestFocus();
    }

    /**
     * Loads the image file at the given path, scales it to the editor's content width and inserts it.
     */
    public void loadImage(final String path) {
        final Uri uri = Uri.parse(path);

        // Captured once before the load starts; a 1080-pixel view with 32 pixels of padding on
        // each side gives 1016.
        final int width = editText.getMeasuredWidth()
                - editText.getPaddingLeft()
                - editText.getPaddingRight()
                ;

        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.photo_filter_image_empty)
                .error(R.drawable.photo_filter_image_empty);

        // The same path string is both loaded as a File and parsed into the URI, so the span's
        // source is the path text as given.
        requestManager.asBitmap().load(new File(path)).apply(requestOptions).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Runs when Glide delivers the bitmap, using the width captured before the request
                // began rather than the editor's current size.
                resource = scaleBitmapToWidth(resource, width);
                insertImage(uri, resource);
            }
        });


    }
}
