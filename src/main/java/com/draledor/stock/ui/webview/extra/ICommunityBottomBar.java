/*
 * Contract for a cloneable bottom bar attached to a web page. bind connects it to a fragment, its
 * content view, the BridgeWebView and a back route. The setters then give it a link, share info,
 * hint, title and visibility. Two nested listeners report menu requests and bar clicks back to the
 * host.
 */
package com.draledor.stock.ui.webview.extra;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordevo.lib.router.provider.ICloneableProvider;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.jsbridge.BridgeWebView;

import java.util.List;

public interface ICommunityBottomBar extends ICloneableProvider<ICommunityBottomBar> {
    void hideBar();
    void showBar();
    void setLink(String shareLickUrl);
    void setShareInfo(String shareTitle, String shareContent, List<String> shareImaglist);
    void bind(BaseFragment fragment, ViewGroup contentView, BridgeWebView webView, String backRouter);
    void setVisibility(int visibility);

    void setHint(String hint);
    void setTitle(String title);

    void setOnMenuListener(OnMenuListener listener);
    void setOnBottomBarClickListener(OnBottomBarClickListener listener);
    void onDetach();

    /** Back to the state before any page configured the bar: hidden. */
    void reset();

    public interface OnMenuListener {
        /**
         * Receives everything a page menu needs: whether to offer collect and font options, the
         * page and parent titles, an ImageView, and the collect id and type.
         */
        void onShowMenu(
                boolean showCollect,
                boolean showFontChoose,
                String titleName,
                String parentTitleName,
                ImageView imageView,
                String collectID,
                int collectType);

        /**
         * Asks the host to show a quick-share view for the given id and style.
         */
        void onShowQuickShare(String quickShareMbId, int style);
    }

    public interface OnBottomBarClickListener {
        void onClick2();
    }
}
