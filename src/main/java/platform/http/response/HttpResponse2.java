package platform.http.response;

/**
 * The common base of every answer HttpClient delivers: a server result, a parse failure or a
 * network error, with the url it came from.
 */
public class HttpResponse2 extends HttpResponse {

    public String url;
}
