package platform.push.util;

import java.util.Map;

import platform.http.HttpApi;

/**
 * Signs the parameters of the push requests the way the app's http requests are signed.
 */
public class DigestUtil {

    public static String calculateSign(Map<String, String> params) {
        return HttpApi.sign(params);
    }
}
