/*
 * Keeps three integer positions, named all, min and more, in the shared UserTrackPreferences
 * store, each under its own fixed key, so a value set through any instance is read back by every
 * instance.
 */
package app.entrust;

import com.draledor.common.tools.UserTrackPreferences;

public class CheckPositionStore {
    private static CheckPositionStore instance;
    private final String allCheckKey = "all_check_position";
    private final String minCheckKey = "min_check_position";
    private final String moreCheckKey = "more_check_position";

    public static CheckPositionStore getInstance() {
        if (instance == null) {
            instance = new CheckPositionStore();
        }
        return instance;
    }

    public CheckPositionStore() {

    }

    /**
     * Returns -1 when nothing has been stored under the min key; the more getter uses the same
     * fallback.
     */
    public int getMinCheckPosition() {
        return UserTrackPreferences.getDefault().getValue(minCheckKey, -1);
    }

    public int getMoreCheckPosition() {
        return UserTrackPreferences.getDefault().getValue(moreCheckKey, -1);
    }

    /**
     * Falls back to 1 rather than -1; the overload below lets the caller pick the fallback
     * instead.
     */
    public int getAllCheckPosition() {
        return UserTrackPreferences.getDefault().getValue(allCheckKey, 1);
    }
    public int getAllCheckPosition(int defalusvalue) {
        return UserTrackPreferences.getDefault().getValue(allCheckKey, defalusvalue);
    }

    public void setMinCheckPosition(int position) {
        UserTrackPreferences.getDefault().putValue(minCheckKey, position);
    }
    public void setMoreCheckPosition(int position) {
        UserTrackPreferences.getDefault().putValue(moreCheckKey, position);
    }

    public void setAllCheckPosition(int position) {
        UserTrackPreferences.getDefault().putValue(allCheckKey, position);
    }
}
