/*
 * Static helpers for a warrant list screen's range filters and sortable column headers.
 * combineTexts and isRangeValid read a pair of min/max EditTexts, and isRangeOrdered runs the same
 * order check on plain strings. resolveSortIndex turns a tapped header id and the current sort
 * code into the next code. applySortOrder then writes that code's field name and direction into a
 * WarrantQueryBean, so the two methods must agree on every code pair. setPopupTouchModal reaches a
 * PopupWindow method by reflection.
 */
package app.analytics;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dordevo.warrant.R;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.market.WarrantQueryBean;

import java.lang.reflect.Method;

public class WarrantViewHelper {
    /**
     * Trims both fields and joins them as "min,max"; only when both are empty does the bare ","
     * become "", so "5" and "" give "5," and "" and "10" give ",10".
     */
    public static String combineTexts(EditText edt_min, EditText edt_max) {
        String minText = edt_min.getText().toString().trim();
        String maxText = edt_max.getText().toString().trim();
        String text = minText + "," + maxText;
        if (",".equals(text)) {
            text = "";
        }
        return text;
    }

    // Cycles the tapped column's sort state: descending (odd), ascending (even), then none (-1).
    public static int resolveSortIndex(int viewId, int clickType) {
        // Each column owns a pair of codes, an odd n and n+1; for zxjView, current code 1 gives 2,
        // 2 gives -1, and any other value (-1, or another column's code such as 5) starts over at
        // 1. The turnover column (cjeView) uses 33/34 rather than the next free pair.
        if (viewId == R.id.zxjView) {
            switch (clickType) {
                case 1:
                    clickType = 2;
                    break;
                case 2:
                    clickType = -1;
                    break;
                default:
                    clickType = 1;
                    break;
            }
        } else if (viewId == R.id.zdfView) {
            switch (clickType) {
                case 3:
                    clickType = 4;
                    break;
                case 4:
                    clickType = -1;
                    break;
                default:
                    clickType = 3;
                    break;
            }
        } else if (viewId == R.id.cjlView) {
            switch (clickType) {
                case 5:
                    clickType = 6;
                    break;
                case 6:
                    clickType = -1;
                    break;
                default:
                    clickType = 5;
                    break;
            }
        } else if (viewId == R.id.cjeView) {
            switch (clickType) {
                case 33:
                    clickType = 34;
                    break;
                case 34:
                    clickType = -1;
                    break;
                default:
                    clickType = 33;
                    break;
            }
        } else if (viewId == R.id.xsjView) {
            switch (clickType) {
                case 7:
                    clickType = 8;
                    break;
                case 8:
                    clickType = -1;
                    break;
                default:
                    clickType = 7;
                    break;
            }
        } else if (viewId == R.id.sjggView) {
            switch (clickType) {
                case 9:
                    clickType = 10;
                    break;
                case 10:
                    clickType = -1;
                    break;
                default:
                    clickType = 9;
                    break;
            }
        } else if (viewId == R.id.ggblView) {
            switch (clickType) {
                case 11:
                    clickType = 12;
                    break;
                case 12:
                    clickType = -1;
                    break;
                default:
                    clickType = 11;
                    break;
            }
        } else if (viewId == R.id.yjView) {
            switch (clickType) {
                case 13:
                    clickType = 14;
                    break;
                case 14:
                    clickType = -1;
                    break;
                default:
                    clickType = 13;
                    break;
            }
        } else if (viewId == R.id.shjView) {
            switch (clickType) {
                case 15:
                    clickType = 16;
                    break;
                case 16:
                    clickType = -1;
                    break;
                default:
                    clickType = 15;
                    break;
            }
        } else if (viewId == R.id.dqrView) {
            switch (clickType) {
                case 17:
                    clickType = 18;
                    break;
                case 18:
                    clickType = -1;
                    break;
                default:
                    clickType = 17;
                    break;
            }
        } else if (viewId == R.id.jnjwView) {
            switch (clickType) {
                case 19:
                    clickType = 20;
                    break;
                case 20:
                    clickType = -1;
                    break;
                default:
                    clickType = 19;
                    break;
            }
        } else if (viewId == R.id.jhbView) {
            switch (clickType) {
                case 21:
                    clickType = 22;
                    break;
                case 22:
                    clickType = -1;
                    break;
                default:
                    clickType = 21;
                    break;
            }
        } else if (viewId == R.id.ysbfView) {
            switch (clickType) {
                case 23:
                    clickType = 24;
                    break;
                case 24:
                    clickType = -1;
                    break;
                default:
                    clickType = 23;
                    break;
            }
        } else if (viewId == R.id.hgblView) {
            switch (clickType) {
                case 25:
                    clickType = 26;
                    break;
                case 26:
                    clickType = -1;
                    break;
                default:
                    clickType = 25;
                    break;
            }
        } else if (viewId == R.id.scoreView) {
            switch (clickType) {
                case 27:
                    clickType = 28;
                    break;
                case 28:
                    clickType = -1;
                    break;
                default:
                    clickType = 27;
                    break;
            }
        } else if (viewId == R.id.lowerStrike) {
            switch (clickType) {
                case 29:
                    clickType = 30;
                    break;
                case 30:
                    clickType = -1;
                    break;
                default:
                    clickType = 29;
                    break;
            }
        } else if (viewId == R.id.upperStrike) {
            switch (clickType) {
                case 31:
                    clickType = 32;
                    break;
                case 32:
                    clickType = -1;
                    break;
                default:
                    clickType = 31;
                    break;
            }
        }
        // A viewId that matches no branch returns the incoming code unchanged.
        return clickType;
    }

    /**
     * Returns false only when both strings are non-empty, in the same format and min is larger.
     * Integers are compared when neither string has a dot, doubles when both do. A mixed pair such
     * as "3.5" and "2" is not compared and returns true, and so is any pair with an empty side.
     */
    public static boolean isRangeOrdered(String pop_min, String pop_max) {
        if (TextUtils.isEmpty(pop_min) || TextUtils.isEmpty(pop_max)) return true;
        if (!pop_min.contains(".") && !pop_max.contains(".")) {
            if (StringUtils2.parseIntOrZero(pop_min) > StringUtils2.parseIntOrZero(pop_max)) {
                return false;
            }
        } else {
            if (pop_min.contains(".") && pop_max.contains(".")) {
                if (StringUtils2.parseDoubleOrZero(pop_min) > StringUtils2.parseDoubleOrZero(pop_max)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same check as isRangeOrdered, but it reads and trims the field text itself; isRangeOrdered
     * does not trim the strings it is given.
     */
    public static boolean isRangeValid(EditText edt_min, EditText edt_max) {
        String pop_min = edt_min.getText().toString().trim();
        String pop_max = edt_max.getText().toString().trim();
        if (!(TextUtils.isEmpty(pop_min) || TextUtils.isEmpty(pop_max))) {
            if (!pop_min.contains(".") && !pop_max.contains(".")) {
                if (StringUtils2.parseIntOrZero(pop_min) > StringUtils2.parseIntOrZero(pop_max)) {
                    return false;
                }
            } else {
                if (pop_min.contains(".") && pop_max.contains(".")) {
                    if (StringUtils2.parseDoubleOrZero(pop_min) > StringUtils2.parseDoubleOrZero(pop_max)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // setTouchModal is hidden API, so it is reached through reflection.
    public static void setPopupTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (popupWindow == null) {
            return;
        }
        Method method;
        // getDeclaredMethod finds the method whatever its access level, and setAccessible lets
        // invoke call it. A missing method or a failed call is printed and swallowed, so this
        // method returns normally either way.
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null query is ignored. Codes match resolveSortIndex: odd codes sort descending, even codes
     * ascending, e.g. 34 gives turnOver ASC.
     */
    public static void applySortOrder(int clickType, WarrantQueryBean query) {
        if (query == null) {
            return;
        }
        switch (clickType) {
            case 1:
                query.setOrderBy("lastPrice");
                query.setOrder("DESC");
                break;
            case 2:
                query.setOrderBy("lastPrice");
                query.setOrder("ASC");
                break;
            case 3:
                query.setOrderBy("highAndLowLimited");
                query.setOrder("DESC");
                break;
            case 4:
                query.setOrderBy("highAndLowLimited");
                query.setOrder("ASC");
                break;
            case 5:
                query.setOrderBy("volume");
                query.setOrder("DESC");
                break;
            case 6:
                query.setOrderBy("volume");
                query.setOrder("ASC");
                break;
            case 33:
                query.setOrderBy("turnOver");
                query.setOrder("DESC");
                break;
            case 34:
                query.setOrderBy("turnOver");
                query.setOrder("ASC");
                break;
            case 7:
                query.setOrderBy("strikePrice");
                query.setOrder("DESC");
                break;
            case 8:
                query.setOrderBy("strikePrice");
                query.setOrder("ASC");
                break;
            case 9:
                query.setOrderBy("leverage");
                query.setOrder("DESC");
                break;
            case 10:
                query.setOrderBy("leverage");
                query.setOrder("ASC");
                break;
            case 11:
                query.setOrderBy("leverageRatio");
                query.setOrder("DESC");
                break;
            case 12:
                query.setOrderBy("leverageRatio");
                query.setOrder("ASC");
                break;
            case 13:
                query.setOrderBy("premium");
                query.setOrder("DESC");
                break;
            case 14:
                query.setOrderBy("premium");
                query.setOrder("ASC");
                break;
            case 15:
                query.setOrderBy("recoveryPrice");
                query.setOrder("DESC");
                break;
            case 16:
                query.setOrderBy("recoveryPrice");
                query.setOrder("ASC");
                break;
            case 17:
                query.setOrderBy("dueDate");
                query.setOrder("DESC");
                break;
            case 18:
                query.setOrderBy("dueDate");
                query.setOrder("ASC");
                break;
            case 19:
                query.setOrderBy("priceInOutRate");
                query.setOrder("DESC");
                break;
            case 20:
                query.setOrderBy("priceInOutRate");
                query.setOrder("ASC");
                break;
            case 21:
                query.setOrderBy("streetGoodRatio");
                query.setOrder("DESC");
                break;
            case 22:
                query.setOrderBy("streetGoodRatio");
                query.setOrder("ASC");
                break;
            case 23:
                query.setOrderBy("impliedVolatili");
                query.setOrder("DESC");
                break;
            case 24:
                query.setOrderBy("impliedVolatili");
                query.setOrder("ASC");
                break;
            case 25:
                query.setOrderBy("exchangeRate");
                query.setOrder("DESC");
                break;
            case 26:
                query.setOrderBy("exchangeRate");
                query.setOrder("ASC");
                break;
            case 27:
                query.setOrderBy("warrantScore");
                query.setOrder("DESC");
                break;
            case 28:
                query.setOrderBy("warrantScore");
                query.setOrder("ASC");
                break;
            case 29:
                query.setOrderBy("lowerStrike");
                query.setOrder("DESC");
                break;
            case 30:
                query.setOrderBy("lowerStrike");
                query.setOrder("ASC");
                break;
            case 31:
                query.setOrderBy("upperStrike");
                query.setOrder("DESC");
                break;
            case 32:
                query.setOrderBy("upperStrike");
                query.setOrder("ASC");
                break;
            // Any unmatched code, including the -1 that resolveSortIndex returns when a column's
            // sort is cleared, falls back to volume descending, the same as code 5.
            default:
                query.setOrderBy("volume");
                query.setOrder("DESC");
                break;
        }
    }
}
