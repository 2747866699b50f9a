/*
 * Implements ISearchHotTopics for a single Fragment passed to its constructor; the fragment is
 * kept in a final field and init takes no action.
 */
package com.dordevo.community.extra;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.router.provider.ISearchHotTopics;

@Instrumented
public final class SearchHotTopicsImpl implements ISearchHotTopics {

    private final Fragment fragment;

    public SearchHotTopicsImpl(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void init(Context baseContext) {
    }
}
