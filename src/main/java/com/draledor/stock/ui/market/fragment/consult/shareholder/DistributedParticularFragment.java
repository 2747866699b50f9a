/*
 * Hosts a shareholder detail page. start writes the investor id and title into the caller's
 * bundle, then launches CommonActivity with a title bar and this fragment. Once created, the
 * fragment shows the "hsTitle" argument as its title, and it places an AiWatchlistGuideGate into
 * linearContainer with the same arguments.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordevo.quotes.R;
import com.draledor.activity.CommonActivity;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.LazyFragment;

import guide.AiWatchlistGuideGate;

public class DistributedParticularFragment extends LazyFragment {

    public static void start(Context context, Bundle args, String investorId, String hsTitle) {
        // The caller's bundle is modified in place, and it also becomes the fragment's arguments,
        // which is where onActivityCreated reads "hsTitle".
        args.putString("investorId", investorId);
        args.putString("hsTitle", hsTitle);
        new CommonActivity.ActivityBuilder()
                .setTargetClass(DistributedParticularFragment.class)
                .setTitleBar(true)
                .setBundle(args)
                .start3(context);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final HsTitleBar titleBar = getHsTitleBar();
        // The title is set only when the host provides a title bar.
        if (titleBar != null) {
            titleBar.setTitleText(getArguments().getString("hsTitle"));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager scopes the guide to this fragment, and it receives this
        // fragment's full argument bundle.
        new AiWatchlistGuideGate().show(getChildFragmentManager(), R.id.linearContainer, getArguments());
    }
}
