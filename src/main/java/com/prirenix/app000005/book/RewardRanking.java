/*
 * Serializable fastjson model of a reward ranking: a list of RewardUser entries under list, plus a
 * schema string. RewardUser is a non-static inner class, so each instance is tied to an enclosing
 * RewardRanking, and Java serialization writes that enclosing object too.
 */
package com.prirenix.app000005.book;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class RewardRanking implements Serializable{
    public class RewardUser implements Serializable{
        @JSONField(name = "headimgurl")
        public String headImgUrl = "";
        @JSONField(name = "user_name")
        public String userName = "";
        @JSONField(name = "gold_reward")
        public int goldReward;
    }

    @JSONField(name = "list")
    public ArrayList<RewardUser> rankings = new ArrayList<>();

    @JSONField(name = "schema")
    public String schema = "";
}
