package platform.http.response;

import com.alibaba.fastjson.annotation.JSONField;

import platform.http.JsonData;

/**
 * The server's answer: {"code": 0, "msg": "...", "data": ...}. Code 0 is success.
 */
public class HttpResult extends HttpResponse2 {

    public int code;

    public String msg;

    public JsonData data;

    /** data turned into what the callback expects, on success */
    @JSONField(serialize = false, deserialize = false)
    public Object value;

    public boolean isSuccess() {
        return code == 0;
    }
}
