package platform.push.network.data;

/**
 * The header of a request this client sends; the sender sets its length.
 */
public class DefaultHeader extends Header {
}
