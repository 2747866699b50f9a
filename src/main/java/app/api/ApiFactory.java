/*
 * Static accessors that obtain the quotes and message API clients by passing each interface class
 * to app.api2.ApiFactory.create.
 */
package app.api;

import com.dordevo.me.net.MeMsgApi;
import com.dordevo.message_center.net.QuotesApi;

public final class ApiFactory {
    public static QuotesApi getQuotesApi() {
        return app.api2.ApiFactory.create(QuotesApi.class);
    }

    public static MeMsgApi getMsgApi() {
        return app.api2.ApiFactory.create(MeMsgApi.class);
    }
}
