package com.draledor.stock.bean.trans;

import com.draledor.stock.bean.CommonBannerBean;

/**
 * A trade promotion banner: the banner image entry (title, image, redirect) under the name the
 * trade promote and IPO banner pages use.
 */
public class TradePromoteBean extends CommonBannerBean.Image {
}
