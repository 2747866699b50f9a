package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * The app's pager adapter over FragmentPagerItems (SmartTabLayout's FragmentPagerItemAdapter), with
 * the names its callers use.
 */
public class FragmentPagerItemAdapter extends com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter {

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }

    /** The fragment made for the page at index, or null while it has not been made. */
    public Fragment getFragment(int index) {
        return getPage(index);
    }
}
