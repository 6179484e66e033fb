/*
 * Maps the sys_msg and feedback_msg counts into ints, which stay 0 when absent.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

public class MessageCountBean {
    @JSONField(name = "sys_msg")
    public int sysMsg;
    @JSONField(name = "feedback_msg")
    public int feedbackMsg;
}
