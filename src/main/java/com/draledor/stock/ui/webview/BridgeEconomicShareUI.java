/*
 * Host activity that shows a share dialog for an image file with an optional link to copy. start
 * packs the file path, link and title into the intent, and onCreate reads them back. It then
 * either reattaches to a ShareDialogFragment that survived recreation or builds a new dialog. The
 * bitmap decoded from the file is used by both ShareCallback methods, which pass it to the chosen
 * share target.
 */
package com.draledor.stock.ui.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.dordevo.common.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.ui.share.core.ShareDialogFragment;
import com.draledor.stock.ui.share.core.ShareHelper;
import com.draledor.stock.ui.share.core.ShareManager;
import com.draledor.stock.ui.share.entity.CustomShareMenu;
import com.draledor.stock.ui.share.entity.ShareChannel;

import share.ShareCallback;

import router.ProviderHub;

public class BridgeEconomicShareUI extends BaseActivity implements ShareCallback {

    /**
     * Intent extra keys: start writes them and onCreate reads them, so both sides must use these
     * same constants.
     */
    public static final String SHARE_FILE = "SHARE_FILE";
    public static final String COPY_URL = "COPY_URL";
    public static final String ARTICLE_TITLE = "ARTICLE_TITLE";
    private String shareFile;
    private String copyUrl;
    private String articleTitle;
    /**
     * Set from the file in showShareDialog or in the restore branch of onCreate; the share
     * callbacks use whatever was decoded there.
     */
    private Bitmap shareBitmap;

    private void showShareDialog() {
        shareBitmap = BitmapFactoryInstrumentation.decodeFile(shareFile);
        CustomShareMenu.CustomShareMenuBuilder builder = new CustomShareMenu.CustomShareMenuBuilder();
        // The favorite slot copies the link to the clipboard and shows a success toast; with a
        // null or empty link it does nothing.
        builder.setFavoriteAction(()->{
            if (TextUtils.isEmpty(copyUrl)) {
                return;
            }

            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ResourceUtils.getStringById(R.string.copy_link_dordevo);
            cm.setPrimaryClip(ClipData.newPlainText("Label", copyUrl));
            ToastUtil.showIconToast(getActivity(), R.drawable.icon_succeed, R.string.txt_copy_link_success);
        });
        CustomShareMenu build = builder.build();
        ShareDialogFragment regionDialog = ShareDialogFragment.create(build);
        regionDialog.setCallback(this);
        // The tag must match the findFragmentByTag lookup in onCreate, which is how a recreated
        // activity finds this dialog.
        regionDialog.show(getSupportFragmentManager(), "BridgeEconomicShareUI");
    }


    public static void start(Context context, String shareFile, String copyUrl, String articleTitle) {
        Intent intent = new Intent(context, BridgeEconomicShareUI.class);
        intent.putExtra(SHARE_FILE, shareFile);
        intent.putExtra(COPY_URL, copyUrl);
        intent.putExtra(ARTICLE_TITLE, articleTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Trace start and end calls bracket the whole of onCreate.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        shareFile = getIntent().getStringExtra(SHARE_FILE);
        copyUrl = getIntent().getStringExtra(COPY_URL);
        articleTitle = getIntent().getStringExtra(ARTICLE_TITLE);
        // After recreation the fragment manager brings the dialog back. Pointing its callback at
        // this new instance and decoding the bitmap again keeps sharing working without opening a
        // second dialog.
        Object restored = getSupportFragmentManager().findFragmentByTag("BridgeEconomicShareUI");
        if (restored instanceof ShareDialogFragment) {
            shareBitmap = BitmapFactoryInstrumentation.decodeFile(shareFile);
            ((ShareDialogFragment) restored).setCallback(this);
        } else {
            showShareDialog();
        }
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    public void onHstShare() {
        // Builds share info from the decoded bitmap, with null as the third argument, and opens
        // the provider's share screen with it.
        ProviderHub.getWeiboHelper().openShare(getActivity(), ShareHelper.createShareInfo(getActivity(), shareBitmap, null));
    }

    @Override
    public void onShare(ShareChannel menu) {
        ShareManager.shareImage(getActivity(),menu,shareBitmap);
    }
}
