/*
 * Builds and launches a system share chooser for text, a file URI or both. Callers set values on
 * Builder and call build, which copies them into an immutable SystemShare, then call
 * shareBySystem. Changes made to the Builder after build do not reach the built instance.
 */
package app.systemshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands text or a file to the system share sheet (ACTION_SEND), for channels the share SDK does
 * not serve.
 */
public final class SystemShare {
    /**
     * May be null, in which case shareBySystem returns without doing anything.
     */
    private final Activity activity;
    private final String contentType;
    private final String textContent;
    private final Uri shareFileUri;
    private final String title;

    private SystemShare(Builder builder) {
        this.activity = builder.activity;
        this.contentType = builder.contentType;
        this.textContent = builder.textContent;
        this.shareFileUri = builder.shareFileUri;
        this.title = builder.title;
    }

    /** Opens the chooser; a file goes as EXTRA_STREAM with read permission, text as EXTRA_TEXT. */
    public void shareBySystem() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        // A file and a text can both go in one intent, and each is added only when set. The read
        // grant lets the chosen app open a content URI it could not otherwise read.
        if (shareFileUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (textContent != null) {
            intent.putExtra(Intent.EXTRA_TEXT, textContent);
        }
        // The chooser makes the user pick the target app each time, with title as its heading.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static final class Builder {
        private final Activity activity;
        private String contentType;
        private String textContent;
        private Uri shareFileUri;
        private String title;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setTextContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SystemShare build() {
            return new SystemShare(this);
        }
    }
}
