package platform.push;

import java.util.Map;

/**
 * The app's side of the push registration: what the push server is told about this device.
 */
public class InfoProvider {

    public static IInfoProviderInterface provider;

    public interface IInfoProviderInterface {
        /**
         * Sent, signed, with the request for the push server's address (device id, user, app
         * version and the like).
         */
        Map<String, String> getCommonInfo();
    }
}
