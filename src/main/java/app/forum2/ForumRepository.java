/*
 * Forum request helpers built on one shared ForumRepository instance. Friendship and status calls
 * send a one-entry parameter map through sendRequestWithParams, and image uploads go through
 * postImage and postMultipart to HttpClientManager.uploadFiles. Relative paths are resolved
 * against AppConfig.deviceToken, which getBaseUrl also returns.
 */
package app.forum2;

import com.dordevo.platformcomm.platform.bean.AccusationPicBean;
import com.dordevo.platformcomm.platform.bean.FriendshipBean;

import app.api2.BaseApi;
import app.http.HttpClientManager;
import app.quotes.AppConfig;

import app.network.BeanCallback;

import callback.ResponseCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.valnelor.JsonResponseCallback;

import okhttp3.MediaType;

public class ForumRepository extends BaseApi {
    /**
     * The static methods route their requests through this one instance, since
     * sendRequestWithParams is called on an instance of the BaseApi subclass.
     */
    protected static final ForumRepository instance = new ForumRepository();

    @Override
    protected String getBaseUrl() {
        return AppConfig.deviceToken;
    }

    protected static String resolveUrl2(String url) {
        return AppConfig.deviceToken + url;
    }

    public static void cancelFriendship(String uid, ResponseCallback callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("uid", uid);
        instance.sendRequestWithParams("/forum-v2/user/friendship/cancel", builder.getParams(), callback);
    }

    public static void createFriendship(String uid, ResponseCallback<FriendshipBean> callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create()
                .put("uid", uid);
        instance.sendRequestWithParams("/forum-v2/user/friendship/create", builder.getParams(), callback);
    }

    public static void destroyStatus(String id, ResponseCallback callback) {
        ParamsBuilder2 builder = ParamsBuilder2.create().put("id", id);
        instance.sendRequestWithParams("/forum-v2/status/destroy", builder.getParams(), callback);
    }

    protected static void postMultipart(String interf, Object tag, HashMap<String, String> params, String fileKey,
                                        List<File> files, MediaType mediaType, ResponseCallback callback) {
        String url = interf.toLowerCase();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            url = interf;
        } else {
            // This is plain concatenation, so no separator is added or removed between the base
            // value and interf.
            url = resolveUrl2(interf);
        }
        HttpClientManager instance = HttpClientManager.getInstance();
        instance.uploadFiles(url, tag, params, fileKey, files, mediaType, callback);
    }

    protected static void postImage(String interf, HashMap<String, String> params, String fileKey,
                                    List<File> files, ResponseCallback callback) {
        MediaType mediaType = MediaType.parse("image/jpeg");
        // interf doubles as the request tag, and every file is sent with the image/jpeg media
        // type.
        postMultipart(interf, interf, params, fileKey, files, mediaType, callback);
    }

    /**
     * 上传举报图片
     */
    public static void uploadAccusationPic(String interfName, List<File> files, JsonResponseCallback<AccusationPicBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        // params stays empty, so the only payload handed on is the file list with the key
        // accusationPic.
        String fileKey = "accusationPic";
        postImage(interfName, params, fileKey, files, callback);
    }
}
