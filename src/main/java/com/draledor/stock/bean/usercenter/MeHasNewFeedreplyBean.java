/*
 * Carries one boolean, hasNew, on top of the BaseBean fields; it reads false until something
 * assigns it.
 */
package com.draledor.stock.bean.usercenter;

import com.draledor.common.domain.BaseBean;

/**
 *
 * desc   : 我的反馈是否有未读
 */

public class MeHasNewFeedreplyBean extends BaseBean {
    public boolean hasNew;
}
