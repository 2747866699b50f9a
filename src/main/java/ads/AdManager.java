package ads;

import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.router.ads.bean.TeachAdvertiseBean;

import java.util.List;

import app.ads.AdvertiseController;
import callback.ResultCallback;

/**
 * Loads the ad placed at a scene through AdvertiseController and hands on its first image as a
 * DataBean, or null when the scene has no image to show.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(int sceneCode, ResultCallback<ADImgesBean.DataBean> callback) {
        AdvertiseController.create().requestAd(sceneCode, bean -> {
            List<TeachAdvertiseBean.ImagesBean> images = bean == null ? null : bean.getImages();
            callback.onResult(images == null || images.isEmpty() ? null : images.get(0).convert());
        });
    }
}
