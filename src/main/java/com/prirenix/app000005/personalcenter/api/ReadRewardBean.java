/*
 * Maps a read-reward response into a tree of objects through fastjson. At the top level it holds
 * strings for the share link, accumulated days, total money and a button, plus an int
 * read_duration. Below that sit a ReadTask holding ReadTaskDay entries and a ReadRecord holding
 * ReadTaskItem entries. Every nested type also implements Serializable, which Java serialization
 * needs in order to write the whole graph.
 */
package com.prirenix.app000005.personalcenter.api;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadRewardBean implements Serializable {

    @JSONField(name = "share_link")
    @NonNull
    public String shareLink = "";
    @JSONField(name = "ac_read_days")
    @NonNull
    public String acReadDays = "";
    @JSONField(name = "total_money")
    @NonNull
    public String totalMoney = "";
    @JSONField(name = "but_text")
    @NonNull
    public String butText = "";
    @JSONField(name = "but_link")
    @NonNull
    public String butLink = "";
    /**
     * As an int, this stays 0 when read_duration is absent.
     */
    @JSONField(name = "read_duration")
    @NonNull
    public int readDuration;
    /**
     * Both nested objects start as empty instances, so readTask.list and readRecord.list are empty
     * lists rather than null when a key is missing.
     */
    @JSONField(name = "read_task")
    public ReadTask readTask = new ReadTask();
    @JSONField(name = "read_record")
    public ReadRecord readRecord = new ReadRecord();

    public static class ReadTask implements Serializable {
        @JSONField(name = "title")
        @NonNull
        public String title = "";
        @JSONField(name = "desc")
        @NonNull
        public String desc = "";
        @JSONField(name = "list")
        @NonNull
        public ArrayList<ReadTaskDay> list = new ArrayList<>();
    }

    public static class ReadTaskDay implements Serializable {
        /**
         * day and status are plain ints stored as received and default to 0.
         */
        @JSONField(name = "day")
        public int day;
        @JSONField(name = "status")
        public int status;
        @JSONField(name = "text")
        @NonNull
        public String text = "";
        @JSONField(name = "money_text")
        @NonNull
        public String moneyText = "";
        @JSONField(name = "go_link")
        @NonNull
        public String goLink = "";
    }

    public static class ReadRecord implements Serializable {
        @JSONField(name = "title")
        @NonNull
        public String title = "";
        @JSONField(name = "list")
        @NonNull
        public ArrayList<ReadTaskItem> list = new ArrayList<>();
    }

    public static class ReadTaskItem implements Serializable {
        @JSONField(name = "status")
        public int status;
        @JSONField(name = "num")
        @NonNull
        public String num = "";
    }
}
