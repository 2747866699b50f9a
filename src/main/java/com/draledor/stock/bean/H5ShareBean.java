package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.stock.bean.information.WebPageInfo;

/**
 * What a web page hands the app to share (handler HS:JSBRIDGE:ACTIVE_SHARE_PANEL): the link card,
 * and whether it is a "boasting wall" share, which goes to the community as a card.
 */
public class H5ShareBean extends BaseBean {
    public WebPageInfo.MenuBean.ShareBean share;
    public boolean isBoastingWall;
}
