/*
 * Carries the broadcast block of a bookshelf reply. Its three strings are marked @NonNull and
 * default to empty strings.
 */
package com.prirenix.app000005.bookshelf.model;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BroadcastInfo implements Serializable {
    @JSONField(name = "descr")
    @NonNull
    public String descr = "";

    @JSONField(name = "schema_url")
    @NonNull
    public String schemaUrl = "";

    @JSONField(name = "status")
    @NonNull
    public String status = "";
}
