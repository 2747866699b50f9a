/*
 * Carries an update-check result in a nested patch object: whether an update exists and is forced,
 * plus app type, version, title, notes, apk name and download location.
 */
package com.dordevo.settings.bean;

import com.draledor.common.domain.BaseBean;

/**
 * 检查更新
 */
public class VersionUpdateBean extends BaseBean {

    public Patchbean patch;

    public class Patchbean extends BaseBean {
       public String appType;
       public boolean enforce;//是否强制更新
       public boolean update;//是否有更新
       public String content;//更新内容说明
       public String downloadUrl;//下载地址
       public String name;//apk名称
       public String title;// 标题
       public String version;//版本号
    }

}
