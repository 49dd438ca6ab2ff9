/*
 * Immutable carrier for one configuration download: the HTTP status code, the response headers and
 * the parsed Config, all set in the constructor.
 */
package pl.ralririo.smokorder.event;

import okhttp3.Headers;
import pl.ralririo.smokorder.model.Config;

public class ConfigDownloadedEvent {

    /**
     * No getter, so only code in this package can read it.
     */
    int code;
    Headers headers;
    Config responseBody;

    public ConfigDownloadedEvent(int code, Headers headers, Config responseBody) {
        this.code = code;
        this.headers = headers;
        this.responseBody = responseBody;
    }

    public Headers getHeaders() {
        return headers;
    }

    /**
     * Null when the server answered without a body (e.g. 304).
     */
    public Config getResponseBody() {
        return responseBody;
    }
}
