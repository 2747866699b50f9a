package com.draledor.stock.bean.information;

import com.draledor.common.domain.IBean;

/**
 * One notice of a stock reminder's list (fetchNoticeList).
 */
public class NoticeBean implements IBean {
}
