/*
 * Shares a URL as plain text through the system ACTION_SEND intent when the menu item is clicked.
 */
package app.webshare;

import android.app.Activity;
import android.content.Intent;

import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.tool.EventTracker2;

import sharelistener.ShareMenuAction;

public class PdfShareAction implements ShareMenuAction {
    private Activity activity;
    private String title;
    private String text;

    public PdfShareAction(Activity activity, String url, String title){
        this.title = title;
        text = url;
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // Logged first, so the click is recorded even when the URL is blank and nothing is shared.
        EventTracker2.logPair("Statement_PDFmoreClicks","日结月单分享更多按钮");
        if(StringUtils2.isNonBlank(text)) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TITLE,title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.setType("text/plain");
            // Started directly, without a chooser, from the activity given to the constructor.
            activity.startActivity(shareIntent);
        }
    }
}
