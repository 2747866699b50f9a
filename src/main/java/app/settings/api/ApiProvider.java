/*
 * Returns service instances from ApiFactory.create: the settings-package FinanceAPI and
 * RelationshipApi.
 */
package app.settings.api;

import com.dordevo.settings.net.FinanceAPI;

import app.api2.ApiFactory;

public final class ApiProvider {

    public static FinanceAPI financeApi() {
        return ApiFactory.create(FinanceAPI.class);
    }

    public static RelationshipApi relationshipApi() {
        return ApiFactory.create(RelationshipApi.class);
    }
}
