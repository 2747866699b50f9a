/*
 * Merges a quotes reply into the NoticeAdapter's quote map and redraws the whole list.
 */
package com.dordevo.message_center;

import androidx.annotation.NonNull;

import com.dordevo.message_center.bean.QuotesBean;
import com.draledor.fragment.BaseFragment;

import java.util.HashMap;
import java.util.List;

class QuotesCallback extends BaseFragment.ValueObserver<List<QuotesBean>> {
    final NoticeFragment fragment;

    QuotesCallback(NoticeFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so the qualified super call binds it to
        // this fragment.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull List<QuotesBean> value) {
        // The map is keyed by security code, so a code that repeats in the reply, or is already
        // present, is overwritten by the latest bean.
        HashMap<String, QuotesBean> quotesBeanHashMap= NoticeFragment.adapterOf(fragment).getQuotesMap();
        for (int i = 0; i < value.size(); i++) {
            QuotesBean quotesBean= value.get(i);
            quotesBeanHashMap.put(quotesBean.getSecurityCode(),quotesBean);
        }
        // A full notifyDataSetChanged is used because quoted header rows can sit anywhere in the
        // list.
        NoticeFragment.adapterOf(fragment).notifyDataSetChanged();
    }

}
