// Stand-in for the Xiaomi push SDK (com.xiaomi): where the SDK writes its log (obfuscated name a).
package com.xiaomi.a.a.c;

public interface a_2 {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
