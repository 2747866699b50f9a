/*
 * Exposes a settable loading flag and two callback-based lookups by stock code and data type,
 * yielding text or a Boolean.
 */
package com.dordevo.trade.positions;

import callback.ResultCallback;

public interface PositionService {
    boolean isLoading();

    void setLoading(boolean isLoading);

    void fetchText(String stockCode, int storedDataTypeFinal, ResultCallback<String> callback);

    void fetchFlag(String stockCode, int storedDataTypeFinal, ResultCallback<Boolean> callback);
}
