package platform.push.entity;

/**
 * Where the push connection goes, and the credentials it logs in with.
 */
public class LongLinkConnectObject {
    public String ip;
    public int port;
    public String conn_id;
    public String token;
}
