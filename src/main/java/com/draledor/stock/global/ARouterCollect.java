package com.draledor.stock.global;

import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The generated ARouter route roots and provider groups that RouterRegistry hands in, by class
 * name, for ARouterMatch to register with LogisticsCenter.
 */
public class ARouterCollect {

    public static final Set<String> classNameSet = new LinkedHashSet<>();

    static {
        // RouterRegistry's static block calls back into the collect methods below. It is looked up
        // by name, as the AOP build step joined it: it exists only in a build that holds every
        // module's route tables.
        try {
            Class.forName("com.draledor.stock.global.RouterRegistry");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void collectIRouteRoot(Class<? extends IRouteRoot> clazz) {
        classNameSet.add(clazz.getName());
    }

    public static void collectIProviderGroup(Class<? extends IProviderGroup> clazz) {
        classNameSet.add(clazz.getName());
    }
}
