package platform.push.entity;

/**
 * Answer of the request for the push server's address: {"code":0,"msg":"","data":{...}}.
 */
public class LongLinkObject {
    public int code;
    public String msg;
    public LongLinkConnectObject data;
}
