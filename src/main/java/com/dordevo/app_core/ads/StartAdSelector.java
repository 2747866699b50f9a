/*
 * Chooses the launch ad from a cached JSON list and decides whether it may be shown now.
 * prepareStartAd parses the file, takes the first ad whose date range and daily time window both
 * contain the current time, requires its media to be cached under the last path segment of its
 * URL, and then applies the play-frequency rule. selectedAd is set only when all checks pass, and
 * callers read it through getSelectedAd. The frequency checks record the ad id in SettingsStore as
 * a side effect, so a true result uses up that showing.
 */
package com.dordevo.app_core.ads;

import android.text.TextUtils;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.SettingsStore;
import com.draledor.stock.bean.StartADBean;
import com.draledor.stock.global.AppGlobals;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.log.Logger;
import common.json.JsonParser;

public class StartAdSelector {
    private StartADBean selectedAd;

    /**
     * Returns the first ad in list order that passes both checks, or null. An ad missing either
     * bound of either range is skipped.
     */
    private StartADBean filterAdsByTime(List<StartADBean> ads) {
        if (CollectionUtils2.isEmptyCollection(ads)) {
            return null;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);

        for (StartADBean ad : ads) {
            String beginDate = ad.getBeginDate();
            String endDate = ad.getEndDate();

            if (TextUtils.isEmpty(beginDate) || TextUtils.isEmpty(endDate)) {
                continue;
            }

            Date begin = DateUtil2.parseDateOrNull(beginDate, "yyyy-MM-dd HH:mm:ss");
            Date end = DateUtil2.parseDateOrNull(endDate, "yyyy-MM-dd HH:mm:ss");
            Date now = new Date();

            if (!DateUtil2.isBetween(begin, end, now)) {
                continue;
            } else {
                beginDate = ad.getBeginTimeOfDay();
                endDate = ad.getEndTimeOfDay();

                if (TextUtils.isEmpty(beginDate) || TextUtils.isEmpty(endDate)) {
                    continue;
                }

                begin = DateUtil2.parseDateOrNull(beginDate, "HH:mm:ss");
                end = DateUtil2.parseDateOrNull(endDate, "HH:mm:ss");
                // The current time is reformatted to HH:mm:ss and parsed again, so only the clock
                // time is compared. For example, a 08:00:00-10:00:00 window passes at 09:30 on any
                // day inside the date range.
                now = DateUtil2.parseDateOrNull(sdf.format(now), "HH:mm:ss");

                if (!DateUtil2.isBetween(begin, end, now)) {
                    continue;
                }
            }

            return ad;
        }

        return null;
    }

    /**
     * The stored map holds only today's date as its key, mapped to the ids shown today. A missing
     * map or a new day starts fresh with this id and returns true, and the clear discards earlier
     * days.
     */
    private boolean shouldShowOncePerDay(String id) {
        Date today = new Date();
        String todayStr = DateUtil2.formatDate(today, "yyyy-MM-dd");

        Map<String, ArrayList<String>> map = SettingsStore.readMap("showOnceAday");
        if (map == null) {
            map = new HashMap<>();
            List<String> ids = new ArrayList<>();
            ids.add(id);

            map.put(todayStr, (ArrayList<String>) ids);
            SettingsStore.saveMap("showOnceAday", map);

            return true;
        } else {
            if (!map.containsKey(todayStr)) {
                map.clear();
                List<String> value = new ArrayList<>();
                value.add(id);
                map.put(todayStr, (ArrayList<String>) value);

                SettingsStore.saveMap("showOnceAday", map);
                return true;
            } else {
                ArrayList<String> value = map.get(todayStr);
                if (value == null) {
                    value = new ArrayList<>();
                    value.add(id);
                    map.put(todayStr, value);
                    SettingsStore.saveMap("showOnceAday", map);
                    return true;
                } else {
                    if (!value.contains(id)) {//如果今天没有显示过就重新刷新
                        //限制一天只能存储5个广告记录
                        if (value.size() >= 5) {
                            value.remove(0);
                        }
                        value.add(id);
                        map.put(todayStr, value);
                        SettingsStore.saveMap("showOnceAday", map);
                        return true;
                    }
                }
            }
        }
        // Reached only when today's list already contains the id.
        return false;
    }

    /**
     * Keeps up to 5 ids that have ever been shown. A new id is added and returns true, and a known
     * id returns false.
     */
    private boolean shouldShowOnlyOnce(String id) {
        List<String> value = SettingsStore.readList("showOnlyOnce");

        if (value == null) {
            value = new ArrayList<>();
            value.add(id);
            SettingsStore.saveList("showOnlyOnce", value);

            return true;
        } else {
            if (!value.contains(id)) {
                //限制只能存储5个广告记录
                if (value.size() >= 5) {
                    value.remove(0);
                }
                value.add(id);
                SettingsStore.saveList("showOnlyOnce", value);

                return true;
            } else {
                return false;
            }
        }
    }

    public StartADBean getSelectedAd() {
        return selectedAd;
    }

    /**
     * Returns true and sets selectedAd only when a time-matching ad has a non-empty URL, a cached
     * file and passes its frequency rule.
     */
    public boolean prepareStartAd(String oldDir, String oldFileName) {
        List<StartADBean> ads = JsonParser.parseArray(
                FileUtil2.readFile(AppGlobals.getApplication(), oldDir, oldFileName)
                , StartADBean.class
        );

        StartADBean ad = filterAdsByTime(ads);

        if (ad == null || TextUtils.isEmpty(ad.getImageUrl())) {
            return false;
        }
        String name = ad.getImageUrl();
        String separator = File.separator;
        name = name.substring(name.lastIndexOf(separator) + 1);

        File file = new File(FileCacheUtils.getDefaultImageCacheDir() + separator + name);
        Logger.debug("StartAd","广告页大小为--" + name + "-->" + file.length());
        // The file check comes before the frequency check, so a missing file does not use up an
        // ad's single showing.
        if (!file.exists()) {
            return false;
        }

        boolean ok;
        // playFreq 0 means once ever, 1 means once per day, and any other value means every
        // launch.
        if (ad.getPlayFreq() == 0) {
            ok = shouldShowOnlyOnce(ad.getId());
        } else if (ad.getPlayFreq() == 1) {
            ok = shouldShowOncePerDay(ad.getId());
        } else {
            ok = true;
        }

        if (!ok) {
            return false;
        }

        selectedAd = ad;

        return true;
    }

}
