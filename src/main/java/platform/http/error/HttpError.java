package platform.http.error;

import platform.http.response.HttpResponse2;

/**
 * No answer: the connection failed, or the server answered with an HTTP error status.
 */
public class HttpError extends HttpResponse2 {

    public Exception exception;
}
