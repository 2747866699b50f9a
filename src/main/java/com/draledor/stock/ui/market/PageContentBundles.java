/*
 * Packs navigation context into Bundles and reads it back. Up to four content strings become a map
 * keyed ContentOne to ContentFour, with the first one translated from five fixed keys to display
 * labels. The map is wrapped in a SerializableMap and stored under "extra_data". The map can also
 * come from an activity or fragment that implements MapProvider, or from a comma-separated string,
 * and joinContent turns it back into one string. A separate "source_page" string records the page
 * the user came from.
 */
package com.draledor.stock.ui.market;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordevo.common.R;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import router.ProviderHub;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 统一构造页面启动参数。
 */
public class PageContentBundles {

    /**
     * With no arguments, putContent adds nothing, so the result is an empty Bundle and not one
     * holding an empty map.
     */
    public static Bundle toBundle(String... contentList) {
        Bundle bundle = new Bundle();
        putContent(bundle, contentList);
        return bundle;
    }

    public static Bundle toBundleWithSource(String sourcePage, String... contentList) {
        Bundle bundle = new Bundle();
        putContent(bundle, contentList);
        bundle.putString("source_page", sourcePage);
        return bundle;
    }

    public static Bundle toBundleFromActivity(FragmentActivity activity) {
        Map<String, String> map = getMapFromActivity(activity);
        // getMapFromActivity may return null; putMap then returns early and the Bundle stays
        // empty.
        return toBundle(map);
    }

    public static Bundle toBundle(Map<String, String> map) {
        Bundle bundle = new Bundle();
        putMap(bundle, map);
        return bundle;
    }

    public static void openStockDetail(Context context, StockBaseInfo stockBaseInfo, String... contentList) {
        ProviderHub.openQuotesDetail(context, stockBaseInfo, toBundle(contentList));
    }

    public static String getSourcePage(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        // The "" fallback covers only a null bundle; a bundle without source_page makes getString
        // return null.
        return bundle.getString("source_page");
    }

    public static Map<String, String> toMap(String... contentList) {
        int len = contentList.length;
        if (len == 0) {
            return new HashMap<>();
        }
        HashMap<String, String> map = new HashMap<>();
        // Only indices 0 to 3 are read, so extra arguments are ignored. For example, toMap("news",
        // "hot") gives ContentOne=资讯 and ContentTwo=hot.
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                String contentOne = contentList[0];
                // Any value other than the five keys, null included, is stored unchanged as
                // ContentOne.
                if (TextUtils.equals(contentOne, "quotes")) {
                    contentOne = "行情";
                } else if (TextUtils.equals(contentList[0], "news")) {
                    contentOne = "资讯";
                } else if (TextUtils.equals(contentList[0], "community")) {
                    contentOne = "社区";
                } else if (TextUtils.equals(contentList[0], "account")) {
                    contentOne = "账户页";
                } else if (TextUtils.equals(contentList[0], "search")) {
                    contentOne = "搜索";
                }
                map.put("ContentOne", contentOne);
            }
            if (i == 1) {
                map.put("ContentTwo", contentList[1]);
            }
            if (i == 2) {
                map.put("ContentThree", contentList[2]);
            }
            if (i == 3) {
                map.put("ContentFour", contentList[3]);
            }
        }
        return map;
    }

    public static void putContent(Bundle bundle, String... contentList) {
        int len = contentList.length;
        if (len == 0) {
            return;
        }
        // Uses the same slot mapping as toMap; the map is stored under extra_data and replaces any
        // earlier value there.
        SerializableMap serializableMap = new SerializableMap();
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                String contentOne = contentList[0];
                if (TextUtils.equals(contentOne, "quotes")) {
                    contentOne = "行情";
                } else if (TextUtils.equals(contentList[0], "news")) {
                    contentOne = "资讯";
                } else if (TextUtils.equals(contentList[0], "community")) {
                    contentOne = "社区";
                } else if (TextUtils.equals(contentList[0], "account")) {
                    contentOne = "账户页";
                } else if (TextUtils.equals(contentList[0], "search")) {
                    contentOne = "搜索";
                }
                map.put("ContentOne", contentOne);
            }
            if (i == 1) {
                map.put("ContentTwo", contentList[1]);
            }
            if (i == 2) {
                map.put("ContentThree", contentList[2]);
            }
            if (i == 3) {
                map.put("ContentFour", contentList[3]);
            }
        }
        serializableMap.setMap(map);
        bundle.putSerializable("extra_data", serializableMap);
    }

    public static void putMap(Bundle bundle, Map<String, String> map) {
        if (bundle == null) {
            return;
        }
        if (map == null) {
            return;
        }
        // The given map is stored as passed, with no key translation, unlike putContent.
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(map);
        bundle.putSerializable("extra_data", serializableMap);
    }


    /**
     * The activity itself is checked first, then the fragment in R.id.contentContainer. If neither
     * implements MapProvider, the result is null.
     */
    public static Map<String, String> getMapFromActivity(FragmentActivity activity) {
        if (activity == null) {
            return null;
        }
        if (activity instanceof MapProvider) {
            return ((MapProvider) activity).getMap();
        }
        Fragment fragment =  activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        if (fragment instanceof MapProvider) {
            return ((MapProvider) fragment).getMap();
        }
        return null;
    }

    public static Map<String, String> getMapFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Serializable mapSerializable = bundle.getSerializable("extra_data");
        if (mapSerializable instanceof SerializableMap) {
            return ((SerializableMap) mapSerializable).getMap();
        }
        return null;
    }

    public static String joinContent(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        String contentOne = map.get("ContentOne");
        String contentTwo = map.get("ContentTwo");
        String contentThree = map.get("ContentThree");
        String contentFour = map.get("ContentFour");
        // Joining stops at the first empty slot, so a gap hides later values: a map holding
        // ContentOne=a and ContentThree=c gives just "a".
        if (TextUtils.isEmpty(contentOne)) {
            return "";
        }
        if (TextUtils.isEmpty(contentTwo)) {
            return contentOne;
        }
        if (TextUtils.isEmpty(contentThree)) {
            return contentOne+ "," +contentTwo;
        }
        if (TextUtils.isEmpty(contentFour)) {
            return contentOne+ "," +contentTwo+ "," +contentThree;
        }
        return contentOne+ "," +contentTwo+ "," +contentThree+ "," +contentFour;
    }

    public static void putContentFromString(Bundle bundle, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SerializableMap serializableMap = new SerializableMap();
        HashMap<String, String> map = new HashMap<>();
        // String.split drops trailing empty parts, and an empty middle part is skipped but still
        // uses up its index. So "a,,c" stores ContentOne=a and ContentThree=c with no ContentTwo,
        // and parts after the fourth are ignored. The first part is not translated here.
        String[] contentList = content.split(",");
        for (int i = 0; i < contentList.length; i++) {
            if (TextUtils.isEmpty(contentList[i])) {
                continue;
            }
            if (i == 0) {
                map.put("ContentOne", contentList[i]);
            } else if (i == 1){
                map.put("ContentTwo", contentList[i]);
            } else if (i == 2) {
                map.put("ContentThree", contentList[i]);
            } else if (i == 3) {
                map.put("ContentFour", contentList[i]);
            }
        }
        serializableMap.setMap(map);
        bundle.putSerializable("extra_data", serializableMap);
    }

}
