// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush): the answer to a push command such as register.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private final String command;
    private final List<String> arguments;
    private final long resultCode;

    public MiPushCommandMessage(String command, List<String> arguments, long resultCode) {
        this.command = command;
        this.arguments = arguments;
        this.resultCode = resultCode;
    }

    // Command, e.g. "register"
    public String a() {
        return command;
    }

    // Arguments; for register, the registration id
    public List<String> b() {
        return arguments;
    }

    // 0 when the command succeeded
    public long c() {
        return resultCode;
    }
}
