package app.http;

import java.io.IOException;

import okhttp3.Response;

/**
 * The failure of a call whose response came back without success (HTTP status outside 2xx).
 */
public class CommonDataDefaultOwner extends IOException {
    private final int code;

    public CommonDataDefaultOwner(Response response) {
        super("HTTP " + response.code() + " " + response.message());
        this.code = response.code();
    }

    public int getCode() {
        return code;
    }
}
