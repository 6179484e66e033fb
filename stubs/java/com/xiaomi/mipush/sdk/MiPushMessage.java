// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush): a pushed message.
package com.xiaomi.mipush.sdk;

import java.util.Map;

public class MiPushMessage {
    private final String messageId;
    private final String alias;
    private final String userAccount;
    private final String topic;
    private final Map<String, String> extra;

    public MiPushMessage(String messageId, String alias, String userAccount, String topic, Map<String, String> extra) {
        this.messageId = messageId;
        this.alias = alias;
        this.userAccount = userAccount;
        this.topic = topic;
        this.extra = extra;
    }

    // Message id (a and d are the two names the receiver reads it by)
    public String a() {
        return messageId;
    }

    public String d() {
        return messageId;
    }

    // Alias
    public String e() {
        return alias;
    }

    // User account
    public String f() {
        return userAccount;
    }

    // Topic
    public String g() {
        return topic;
    }

    // Extra values, e.g. intent_uri
    public Map<String, String> o() {
        return extra;
    }
}
