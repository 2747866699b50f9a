/*
 * Runnable bound to one fragment and CountLabel. When run, it logs the fragment's currentTab,
 * reapplies its tab styling and page through updateTabSelection, then posts a sticky ValueHolder
 * holding the label.
 */
package com.draledor.stock.weibo.information.discuss;

import com.draledor.stock.weibo.bean.CountLabel;
import com.draledor.stock.weibo.bean.ValueHolder;

import org.greenrobot.eventbus.EventBus;

import app.log.Logger;

class SiftStatuesChangeRunnable implements Runnable {
    final MainDiscussTabFragment fragment;
    final CountLabel countLabel;

    SiftStatuesChangeRunnable(MainDiscussTabFragment fragment, CountLabel countLabel) {
        this.fragment = fragment;
        this.countLabel = countLabel;
    }

    @Override
    public void run() {

        Logger.debug("BusSiftStatuesChange","BusSiftStatuesChange--tab-----------"+fragment.currentTab);
        fragment.updateTabSelection();
        EventBus.getDefault().postSticky(new ValueHolder(countLabel.label));
    }
}
