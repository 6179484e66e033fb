package com.prirenix.app000005.reward.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to /Comment/add: a message to show the user, "" when there is none.
 */
public class CommentAddResult {
    @JSONField(name = "message")
    public String message = "";
}
