/*
 * Builds the list of chart periods offered for selection, fourteen KLinePeriodItem entries whose
 * titles come from string resources. Each call creates new items and a new list. Index always
 * equals the entry's list position, from 0 to 13, while type codes follow their own numbering.
 */
package app.entrust;

import com.dordevo.common.R;
import com.draledor.common.tools.ResourceUtils;

import java.util.ArrayList;

public class PeriodItemProvider {
    private static PeriodItemProvider instance = null;

    public static PeriodItemProvider getInstance() {
        if (instance == null) {
            instance = new PeriodItemProvider();
        }
        return instance;
    }

    public PeriodItemProvider() {
    }

    public ArrayList<KLinePeriodItem> getPeriodItems() {
        // A fresh list per call, so a caller may reorder or edit it without affecting lists others
        // received.
        ArrayList<KLinePeriodItem> list = new ArrayList<>();

        // Each block assigns a new KLinePeriodItem to item before setting it; setting fields
        // without the new would change the entry already added.
        KLinePeriodItem item = new KLinePeriodItem();
        item.setType(1);
        // Titles are looked up each time this method runs, so they follow the resources as they
        // are at that moment.
        item.setTitle(ResourceUtils.getStringById(R.string.qt_k_min));
        item.setIndex(0);
        list.add(item);

        item = new KLinePeriodItem();
        item.setType(3);
        item.setTitle(ResourceUtils.getStringById(R.string.qt_five_day));
        item.setIndex(1);
        list.add(item);

        item = new KLinePeriodItem();
        item.setType(4);
        item.setTitle(ResourceUtils.getStringById(R.string.qt_k_day));
        item.setIndex(2);
        list.add(item);

        item = new KLinePeriodItem();
        item.setType(5);
        item.setTitle(ResourceUtils.getStringById(R.string.qt_k_week));
        item.setIndex(3);
        list.add(item);

        item = new KLinePeriodItem();
        item.setType(6);
        item.setTitle(ResourceUtils.getStringById(R.string.qt_k_month));
        item.setIndex(4);
        list.add(item);

        item = new KLinePeriodItem();
        // Season and year take types 14 and 15 at indexes 5 and 6, and type 7 follows at index 7,
        // so the type cannot be derived from the index; no entry has type 2.
        item.setType(14);
        item.setTitle(ResourceUtils.getStringById(R.string.qt_k_season));
        item.setIndex(5);
        list.add(item);

        item = new KLinePeriodItem();
        item.setType(15);
        item.setTitle(ResourceUtils.getStringById(R.string.qt_k_year));
        item.setIndex(6);
        list.add(item);

        item = new KLinePeriodItem();
        item.setType(7);
        item.setTitle(ResourceUtils.getStringById(R.string.qt_one));
        item.setIndex(7);
        list.add(item);

        item = new KLinePeriodItem();
        item.setType(8);
        item.setTitle(ResourceUtils.getStringById(R.string.qt_three));
        item.setIndex(8);
        list.add(item);

        item = new KLinePeriodItem();
        item.setType(9);
        item.setTitle(ResourceUtils.getStringById(R.string.qt_five));
        item.setIndex(9);
        list.add(item);

        item = new KLinePeriodItem();
        item.setType(10);
        item.setTitle(ResourceUtils.getStringById(R.string.qt_fifteen));
        item.setIndex(10);
        list.add(item);

        item = new KLinePeriodItem();
        item.setType(11);
        item.setTitle(ResourceUtils.getStringById(R.string.qt_thirty));
        item.setIndex(11);
        list.add(item);

        item = new KLinePeriodItem();
        item.setType(12);
        item.setTitle(ResourceUtils.getStringById(R.string.qt_onehour));
        item.setIndex(12);
        list.add(item);

        item = new KLinePeriodItem();
        item.setType(13);
        item.setTitle(ResourceUtils.getStringById(R.string.qt_twohour));
        item.setIndex(13);
        list.add(item);

        return list;
    }
}
