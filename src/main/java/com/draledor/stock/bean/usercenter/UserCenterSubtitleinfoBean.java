/*
 * Wraps one data object holding five infoBean entries, each with an icon URL and a subtitle; both
 * nested classes are non-static, so their instances belong to an enclosing instance.
 */
package com.draledor.stock.bean.usercenter;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

public class UserCenterSubtitleinfoBean extends BaseBean{
    public DateinfoBean data;

    public class DateinfoBean implements IBean{
        public infoBean inviteFriends;
        public infoBean tradingGame;
        public infoBean employees;
        public infoBean promotions;
        public infoBean pointsZone;

        public class infoBean implements IBean{
            public String iconUrl;
            public String subtitle;

        }
    }
}
