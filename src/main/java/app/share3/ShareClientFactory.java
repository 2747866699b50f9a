/*
 * Returns a new MobShareClient on every call to create.
 */
package app.share3;

public class ShareClientFactory implements ShareClient.Factory {
    @Override
    public ShareClient create() {
        return new MobShareClient();
    }
}
