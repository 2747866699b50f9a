package com.draledor.stock.global;

import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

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
            // A build without every module's tables: the route roots and provider groups it holds
            // are collected from the class path, as ARouter's own scan of the app's dex finds them.
            collectFromClassPath();
        }
    }

    private static void collectFromClassPath() {
        String dir = "com/alibaba/android/arouter/routes/";
        try {
            Enumeration<URL> urls = ARouterCollect.class.getClassLoader().getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                List<String> names = new ArrayList<>();
                if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        if (entry.getName().startsWith(dir)) names.add(entry.getName().substring(dir.length()));
                    }
                } else {
                    String[] files = new File(url.toURI()).list();
                    if (files != null) names.addAll(Arrays.asList(files));
                }
                Collections.sort(names);
                for (String name : names) {
                    if (name.startsWith("ARouter$$Root$$") || name.startsWith("ARouter$$Providers$$")) {
                        classNameSet.add(dir.replace('/', '.') + name.substring(0, name.length() - ".class".length()));
                    }
                }
            }
        } catch (Exception e) {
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
