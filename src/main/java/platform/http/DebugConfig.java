package platform.http;

/**
 * Whether HttpApi logs the urls it requests.
 */
class DebugConfig {
    static boolean enabled = false;
}
