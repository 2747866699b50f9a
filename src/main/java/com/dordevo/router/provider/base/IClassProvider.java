/*
 * Provider contract that exposes one Class object through getProviderClass.
 */
package com.dordevo.router.provider.base;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IClassProvider extends IProvider {
    Class<?> getProviderClass();
}
