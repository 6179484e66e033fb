/*
 * One page of a user's comments or rewards, as InFo entries like those in the personal page's
 * blocks.
 */
package com.prirenix.app000005.personalcenter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 个人的全部书评或打赏，一页
 */
public class MineAllCommentBean {
    @JSONField(name = "list")
    public ArrayList<PersonalInfoObject.InFo> list = new ArrayList<>();
}
