package platform.http.result;

import platform.http.response.HttpResponse2;

/**
 * An answer that could not be read as the callback expected.
 */
public class HttpFailure extends HttpResponse2 {

    public String request;

    public String response;

    public Exception exception;
}
