// Part of the server stand-in: the paths of pay, share, push.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

class PayRoutes {

    static void install(StubServer server) {
        // An order for a recharge item (data/pay/products.json), in the form of the channel the app
        // pays with: type 1 WeChat, 3 Alipay, 6 Huawei. It stays unpaid: no channel here takes money.
        server.route("/v2/pay/unifiedorder", r -> {
            JSONObject product = server.store.object("pay/products").getJSONObject(r.get("id"));
            if (product == null) {
                throw new StubServer.ApiError(30001, "充值项不存在");
            }
            JSONObject channels = server.store.object("pay/channels");
            String orderId = UUID.randomUUID().toString().replace("-", "");
            JSONObject order = new JSONObject(true);
            switch (r.get("type")) {
                case "1":
                    order.putAll(channels.getJSONObject("wechat"));
                    order.put("prepayid", orderId);
                    order.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                    order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    break;
                case "3":
                    order.putAll(channels.getJSONObject("alipay"));
                    JSONObject biz = new JSONObject(true);
                    biz.put("out_trade_no", orderId);
                    biz.put("total_amount", product.getString("amount"));
                    biz.put("subject", product.getString("name"));
                    order.put("biz_content", biz.toJSONString());
                    order.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    break;
                case "6":
                    order.putAll(channels.getJSONObject("huawei"));
                    order.put("requestId", orderId);
                    order.put("amount", product.getString("amount"));
                    order.put("productName", product.getString("name"));
                    order.put("productDesc", product.getString("name"));
                    order.put("extReserved", orderId);
                    break;
                default:
                    throw new StubServer.ApiError(30002, "不支持的支付方式");
            }
            order.put("sign", md5(order.toJSONString()));
            JSONObject kept = new JSONObject(true);
            kept.put("order_id", orderId);
            kept.put("owner", server.users.owner(r));
            kept.put("product", r.get("id"));
            kept.put("type", r.get("type"));
            kept.put("status", "unpaid");
            orders(server).add(kept);
            return order;
        });
        // Where the push connection goes: the push socket on loopback, with a conn_id and token to log in with
        server.route("/conn_info/get", r -> {
            PushSocket socket = socket(server);
            String[] pair = socket.issue();
            JSONObject info = new JSONObject(true);
            info.put("ip", "127.0.0.1");
            info.put("port", socket.port());
            info.put("conn_id", pair[0]);
            info.put("token", pair[1]);
            return info;
        });
        // Ad material reports (cn.zalretro.materialutil): the log of shown ads, then each new material
        // checked ("0": not known yet, upload it) and uploaded
        server.route("/material/log", r -> {
            materials(server, "log").add(fields(r));
            return null;
        });
        server.route("/material/check", r -> {
            for (JSONObject known : materials(server, "upload")) {
                if (known.getString("material_key").equals(r.get("material_key"))) {
                    return "1";
                }
            }
            return "0";
        });
        server.route("/material/upload", r -> {
            materials(server, "upload").add(fields(r));
            return null;
        });
    }

    private static JSONObject fields(StubServer.Request r) {
        JSONObject out = new JSONObject(true);
        out.putAll(r.params);
        return out;
    }

    /** The ad material reports received: "log" and "upload". */
    static List<JSONObject> materials(StubServer server, String kind) {
        return server.store.state("material/" + kind, ArrayList::new);
    }

    /** The orders made, in order: order_id, owner, product, type, status. */
    static List<JSONObject> orders(StubServer server) {
        return server.store.state("pay/orders", ArrayList::new);
    }

    /** The push socket, started at the first request for its address. */
    static PushSocket socket(StubServer server) {
        return server.store.state("push/socket", PushSocket::new);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
