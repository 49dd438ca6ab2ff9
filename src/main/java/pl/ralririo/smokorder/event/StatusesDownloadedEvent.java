/*
 * Immutable carrier for one statuses download: the HTTP code, the response headers and the parsed
 * StatusesResponse, all fixed at construction.
 */
package pl.ralririo.smokorder.event;

import okhttp3.Headers;
import pl.ralririo.smokorder.model.StatusesResponse;

public class StatusesDownloadedEvent {

    /**
     * Has no getter, so only code in the same package reads it.
     */
    int code;
    Headers headers;
    StatusesResponse responseBody;

    public StatusesDownloadedEvent(int code, Headers headers, StatusesResponse responseBody) {
        this.code = code;
        this.headers = headers;
        this.responseBody = responseBody;
    }

    public Headers getHeaders() {
        return headers;
    }

    public StatusesResponse getResponseBody() {
        return responseBody;
    }
}
