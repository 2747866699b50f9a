package pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

/**
 * One page of a FragmentPagerItemAdapter: its title and the fragment class made for it, with its
 * arguments (SmartTabLayout's FragmentPagerItem under the name the app's pagers use).
 */
public class FragmentInfo extends FragmentPagerItem {
    private static final float DEFAULT_WIDTH = 1.f;

    protected FragmentInfo(CharSequence title, float width, String className, Bundle args) {
        super(title, width, className, args);
    }

    public static FragmentInfo of(CharSequence title, Class<? extends Fragment> clazz) {
        return of(title, clazz, new Bundle());
    }

    public static FragmentInfo of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return new FragmentInfo(title, DEFAULT_WIDTH, clazz.getName(), args);
    }

    public static FragmentInfo create(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return of(title, clazz, args);
    }

    public static FragmentInfo createWithArgs(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return of(title, clazz, args);
    }

    public static FragmentInfo createItem(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return of(title, clazz, args);
    }
}
