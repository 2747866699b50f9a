/*
 * Picks the share-dialog copy entry for a share type and an amount. findContent goes through the
 * lazily created single instance. Its matchContent loads the entries from the ShareContents.json
 * asset on first use and keeps them in copyWriters. It takes the first entry whose type equals the
 * request, then returns the first content item in it whose range accepts the amount. Null means
 * nothing matched.
 */
package com.dordevo.share_business.helper;

import com.dordevo.share_business.template.bean.CopyWriterBean;
import com.draledor.common.tools.CollectionUtils2;
import app.asset.AssetLoader;

import j$.util.Objects;

import java.util.Iterator;
import java.util.List;

/**
 * 分享框中的分享语，根据分享内容返回相应的分享语
 */
public class ShareContentHelper {
    /**
     * Cached asset list; it is read again on any call that finds it null or empty, so an empty
     * asset causes a read on every call.
     */
    private List<CopyWriterBean> copyWriters;
    private static ShareContentHelper instance;

    public static ShareContentHelper getInstance() {
        if (instance ==  null) {
            instance = new ShareContentHelper();
        }

        return instance;
    }

    public static CopyWriterBean.ContentBean findContent(String type, int costType, double amount) {
        return getInstance().matchContent(type, costType, amount);
    }

    private static final String IPO_SHOT = "ipo_shot";
    private static final String IPO_SUBSCRIBE = "ipo_subscribe";

    /**
     * costType 0 tests the amount range of each item, any other value tests its percent range.
     */
    private CopyWriterBean.ContentBean matchContent(String type, int costType, double amount) {
        if (CollectionUtils2.isEmptyCollection(copyWriters)) {
            List<CopyWriterBean> list = AssetLoader.getInstance().readList("ShareContents.json", CopyWriterBean.class);
            copyWriters = list;
        }

        if (copyWriters == null) {
            return  null;
        }

        CopyWriterBean current = null;

        // Only the first entry with the requested type is used; later entries with an equal type
        // are never reached.
        for (CopyWriterBean writerBean : copyWriters) {
            if (Objects.equals(type, writerBean.getType())) {
                current = writerBean;
                break;
            }
        }

        if (current != null) {
            List<CopyWriterBean.ContentBean> content = current.getContent();

            // The two IPO types ignore the amount and return their first content item.
            if (IPO_SHOT.equals(type) && !CollectionUtils2.isEmptyCollection(content)) {
                return  content.get(0);
            }

            if (IPO_SUBSCRIBE.equals(type) && !CollectionUtils2.isEmptyCollection(content)) {
                return  content.get(0);
            }

            // Content order matters: the first item whose range accepts the amount wins, even if a
            // later one fits too.
            for (CopyWriterBean.ContentBean contentBean : content) {
                CopyWriterBean.ContentBean.RangeBean range = contentBean.getRange();
                boolean unlimitedType = contentBean.isUnlimitedType();
                CopyWriterBean.ContentBean.RangeBean.AmountBean amountBean = null;

                if (costType == 0) {
                    amountBean = range.getAmount();
                } else {
                    amountBean = range.getPercent();
                }

                if (amountBean == null) {
                    continue;
                }

                int min = amountBean.getMin();
                int max = amountBean.getMax();
                int amountType = amountBean.getType();

                // Checks run in this order: exact zero when both bounds are 0; with
                // isUnlimitedType a min of 0 means no lower bound and a max of 0 no upper bound;
                // otherwise type 1 is (min, max], 0 is (min, max) and -1 is [min, max). For min 10
                // and max 20, amount 10 matches only type -1 and amount 20 only type 1.
                if (min == 0 && max == 0 && min == amount) {
                    return contentBean;
                } else if (min == 0 && unlimitedType && amount <= max) {
                    return contentBean;
                } else if (max == 0 && unlimitedType && amount >= min) {
                    return contentBean;
                } else if (amountType == 1 && amount > min && amount <= max) {
                    return contentBean;
                } else if (amountType == 0 && amount > min && amount < max) {
                    return contentBean;
                } else if (amountType == -1 && amount >= min && amount < max) {
                    return contentBean;
                }
            }
        }

        return null;
    }
}
