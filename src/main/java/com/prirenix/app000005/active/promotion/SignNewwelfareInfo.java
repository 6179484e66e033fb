package com.prirenix.app000005.active.promotion;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 新用户签到福利，随公共配置下发
 */
public class SignNewwelfareInfo implements Serializable {
    /**
     * Server time of the current welfare, as a decimal string; empty when there is none.
     */
    @JSONField(name = "timestamp")
    public String timestamp = "";
}
