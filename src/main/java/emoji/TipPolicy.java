/*
 * Decides whether to show a tip dialog from a usage score of 0.3 per day since first registration
 * plus 0.1 per app launch. Users with an empty login token never see it. Otherwise the score band
 * sets how many times the dialog may be shown, from 1 up to 5.
 */
package emoji;

import android.content.Context;

import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.DateUtil2;
import com.draledor.stock.tool.LoginStateUtil;

public class TipPolicy {
    public static double computeScore(Context context) {
        long firstReg = AppSettings.getFirstRegisterAppDate(context);
        long currTime = System.currentTimeMillis();
        long daysBetween = DateUtil2.getDaysBetween(firstReg, currTime);
        double scoreByDate = daysBetween * 0.3;
        int cnt = AppSettings.getUserOpenAppTimes(context);
        double scoreByCnt = cnt * 0.1;
        return (scoreByDate + scoreByCnt);
    }

    public static boolean shouldShowTip(Context context) {
        if (LoginStateUtil.isTokenEmpty()) {
            return false;
        }
        double score = computeScore(context);
        // Higher scores allow the dialog to be shown more times
        if(score >= 46){
            return AppSettings.getPushSetDialogTimes(context) < 5;
        } else if (score >= 25.2) {
            return AppSettings.getPushSetDialogTimes(context) < 4;
        } else if (score >= 12.4) {
            return AppSettings.getPushSetDialogTimes(context) < 3;
        } else if (score >= 4.4) {
            return AppSettings.getPushSetDialogTimes(context) < 2;
        } else if(score >= 0.1) {
            return AppSettings.getPushSetDialogTimes(context) < 1;
        }
        // Scores below 0.1, such as zero days and no launches, never allow the dialog.
        return false;
    }
}
