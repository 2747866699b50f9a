// Stand-in for the MobTech ShareSDK (social sharing and third-party sign-in), which no registry here serves.
// No social app or sign-in service can be reached here: platforms report their client as missing and
// every share or sign-in ends in onError.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    private static final int ACTION_USER_INFO = 8;
    private static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    public String getDevinfo(String key) {
        Object value = ShareSDK.getDevInfo(getName(), key);
        return value == null ? null : String.valueOf(value);
    }

    /** Whether the platform's own app is installed: none is, here. */
    public boolean isClientValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFO);
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public PlatformDb getDb() {
        return db;
    }

    private void fail(int action) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException(getName() + " client is not available"));
        }
    }

    /** The fields of one share, kept in a map as the platform reads them. */
    public static class ShareParams {
        private final HashMap<String, Object> map = new HashMap<>();

        public HashMap<String, Object> toMap() {
            return map;
        }

        public void setText(String text) {
            map.put("text", text);
        }

        public void setTitle(String title) {
            map.put("title", title);
        }

        public void setUrl(String url) {
            map.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            map.put("titleUrl", titleUrl);
        }

        public void setImageData(android.graphics.Bitmap bitmap) {
            map.put("imageData", bitmap);
        }

        public void setImagePath(String path) {
            map.put("imagePath", path);
        }

        public void setImageFileProviderPath(String path) {
            map.put("imageFileProviderPath", path);
        }

        public void setImageUrl(String url) {
            map.put("imageUrl", url);
        }

        public void setWxPath(String path) {
            map.put("wxPath", path);
        }

        public void setWxUserName(String userName) {
            map.put("wxUserName", userName);
        }

        public void setShareType(int shareType) {
            map.put("shareType", shareType);
        }

        public int getShareType() {
            Object type = map.get("shareType");
            return type instanceof Integer ? (Integer) type : 0;
        }
    }
}
