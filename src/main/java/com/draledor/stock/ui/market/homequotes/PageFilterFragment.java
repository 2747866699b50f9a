/*
 * Shows a titled page with a message text and a tappable text. When the tappable text is tapped by
 * a logged-in user, it opens the configured account quote-info H5 address, with "1" appended, in a
 * live-URL view. The Fragment lifecycle runs onCreateView, then onViewCreated, then
 * onActivityCreated. That order matters because onViewCreated assigns clickText and
 * onActivityCreated attaches the listener to it.
 */
package com.draledor.stock.ui.market.homequotes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.tool.LoginStateUtil;

import app.ui.click.SingleClickListener;
import router.ProviderHub;

import java.util.Objects;

@Instrumented
public class PageFilterFragment extends LazyFragment {
    TextView messageText;
    TextView clickText;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HsTitleBar hsTitleBar = getHsTitleBar();
        if (hsTitleBar != null) {
            // The title comes from a string resource and is only set when the host provides a
            // title bar.
            hsTitleBar.setTitleText(getString(R.string.before_after_trade_list));
        }
        // SingleClickListener delivers taps to onMultiClick.
        clickText.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // When LoginStateUtil reports that a login is needed, the tap ends here and no URL
                // is opened.
                if (LoginStateUtil.needLogin()) {
                    return;
                }
                String hqInfoUrl = AppConfigBean.getH5Url().accountHqInfo;
                // A blank or missing configured URL makes the tap do nothing.
                if (TextFormatUtils.isNonBlank(hqInfoUrl)) {
                    // The literal "1" is appended directly to the configured URL, with no
                    // separator added.
                    String routerStr = hqInfoUrl + "1";
                    ProviderHub.openLiveUrl(getActivity(), routerStr);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutRes = R.layout.page_filter_layout;
        if (!Objects.nonNull(inflater)) {
            return inflater.inflate(layoutRes, container, false);
        }
        return XMLParseInstrumentation.inflate(inflater, layoutRes, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageText = view.findViewById(R.id.message_tv);
        clickText = view.findViewById(R.id.onclick_tv);
    }
}
