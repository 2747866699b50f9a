/*
 * Describes one content feed item, with its tags and payload, and reports it to the statistics
 * reporter. A "cmsContent" item reports type "1" and its contentId; any other item reports empty
 * strings. The nested types carry the article details, the linked stocks and an optional live
 * video.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.List;

import statistics.StatisticsReporter;

public class CmsContent extends BaseBean implements StatisticsReporter.StatisticsItem {

    public String type;
    public List<String> tags;
    public DataBean data;

    @Override
    public String getStatisticsType() {
        if(type.equals("cmsContent")){
            return  "1";
        } else {
            return "";
        }
    }

    @Override
    public String getStatisticsID() {
        // An id is returned only when the type matches and data is present; a "cmsContent" item
        // with null data still reports an empty id.
        if(type.equals("cmsContent")){
            if (data != null){
                return data.contentId;
            }
        }
        return "";
    }

    public static class DataBean extends BaseBean implements Serializable  {

        public List<CmsStocksBean> cmsStocks;
        public String contentId;
        public String contentUrl;
        public String cornerFlag;
        public String cornerFlagColor;
        public String releasedDate;
        public String title;
        public List<String> titleImages;
        public int hasVideo;
        public int hasVoice;
        public boolean liveFlag;
        public VideoLive videoLive;

        /**
         * The flags arrive as ints and only 1 means yes, so 0, 2 or any other value reads as
         * false.
         */
        public boolean isHasVideo() {
            return hasVideo == 1;
        }

        public boolean isHasVoice(){
            return hasVoice == 1;
        }
    }

    public static class CmsStocksBean extends BaseBean implements Serializable  {

        public int dataType;
        public String securityCode;
        public String stockCode;
        public String stockName;
        public List<StockVo> stockVoList;


    }



    public static class VideoLive implements Serializable,IBean{
        public static final int LIVE_TYPE_PREVIEW = 1;
        public static final int LIVE_TYPE_PLAYING = 2;
        public static final int LIVE_TYPE_SUSPEND = 3;
        public static final int LIVE_TYPE_REPLAY = 4;

        public long id;
        public String liveName;
        public int status;
        public int recordFlag;
        public String coverImg;
        public String description;

        /**
         * Only a recordFlag of 1 counts as having a recording.
         */
        public boolean hasRecordInfo(){
            return recordFlag == 1;
        }
    }
}
