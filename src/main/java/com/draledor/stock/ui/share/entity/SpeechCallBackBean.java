/*
 * Plain bean of audio callback parameters held in public String fields. The constants give the
 * string values for type and status; status uses "1" and "0" as strings, so compare with equals,
 * not as numbers.
 */
package com.draledor.stock.ui.share.entity;

import com.draledor.common.domain.IBean;

/**
 *   Audio callback parameters.
 *
 */

public class SpeechCallBackBean implements IBean {
    public static final String TYPE_7_24 = "7*24";
    public static final String TYPE_CONTENT = "content";

    public static final String STATUS_PLAY = "1";
    public static final String STATUS_PAUSE = "0";

    public String type;
    public String contentId;
    public String status;
    public String from;
}
