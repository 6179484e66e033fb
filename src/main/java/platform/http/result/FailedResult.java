package platform.http.result;

import platform.http.response.HttpResponse;

/**
 * A failure as the response handlers see it.
 */
public class FailedResult {

    public final HttpResponse response;

    public FailedResult(HttpResponse response) {
        this.response = response;
    }
}
