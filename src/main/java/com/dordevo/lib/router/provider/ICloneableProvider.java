/*
 * Router provider that can also hand out copies of itself through clone.
 */
package com.dordevo.lib.router.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICloneableProvider<T> extends IProvider, Cloneable {

    T clone();
}
