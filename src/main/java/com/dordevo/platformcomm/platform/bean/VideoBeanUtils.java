/*
 * Static Java entry points to the Kotlin extension that reads an IVideoBean's video text; the
 * alias method returns the same nullable value.
 */
package com.dordevo.platformcomm.platform.bean;

import common.json.VideoBeanExtKt;

import org.jetbrains.annotations.Nullable;

/**
 * IVideoBean 相关方法的静态封装
 */
public final class VideoBeanUtils {

    @Nullable
    public static  String getVideoText(IVideoBean iVideoBean)
    {
       return VideoBeanExtKt.getVideoText(iVideoBean);

    }
    public static String getVideoTextAlias(IVideoBean iVideoBean)
    {
       return  getVideoText(iVideoBean);
    }

}
