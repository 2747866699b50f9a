/*
 * Empty marker interface, an ARouter IProvider, that ICommunityProvider.getSearchHotTopics
 * returns.
 */
package com.dordevo.router.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ISearchHotTopics extends IProvider {
}
