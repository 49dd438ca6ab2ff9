package pl.ralririo.smokorder.event;

import pl.ralririo.smokorder.model.CheckedResult;

public class CheckedEvent {

    /**
     * 200 only for the answer of a check request. Results taken from a login answer or a push
     * leave it at 0, so ConfigRepository ignores them and only App fetches their messages.
     */
    int statusCode;
    CheckedResult responseBody;

    public CheckedEvent(CheckedResult responseBody) {
        this.responseBody = responseBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public CheckedResult getResponseBody() {
        return responseBody;
    }
}
