// Stand-in for Huawei Mobile Services (com.huawei.hms): one HMS service a client can ask for.
package com.huawei.hms.api;

public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
