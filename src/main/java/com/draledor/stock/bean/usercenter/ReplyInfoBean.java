/*
 * Holds one reply to a feedback entry; read and both times are plain strings, not parsed, and
 * getImgPaths returns the stored list, null if never set.
 */
package com.draledor.stock.bean.usercenter;

import com.draledor.common.domain.IBean;

import java.util.List;

public class ReplyInfoBean implements IBean{
    public String content;
    public String id;
    public List<String> imgPaths;
    public String read;
    public String readTime;
    public String repliedTime;

    public List<String> getImgPaths() {
        return imgPaths;
    }

}
