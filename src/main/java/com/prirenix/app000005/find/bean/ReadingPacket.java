/*
 * A packet record made of three fastjson-mapped parts: the packet details, the book and the
 * author. Each part starts as an empty instance, so callers can read nested fields without null
 * checks when the JSON omits one.
 */
package com.prirenix.app000005.find.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ReadingPacket {

    @JSONField(name = "packet_info")
    public PacketDetail packetInfo = new PacketDetail();

    @JSONField(name = "novel_info")
    public PacketNovelInfo novelInfo = new PacketNovelInfo();

    @JSONField(name = "author_info")
    public PacketAuthorInfo authorInfo = new PacketAuthorInfo();

    public static class PacketDetail {

        /**
         * num is a string, not a number, so any arithmetic needs parsing first.
         */
        @JSONField(name = "num")
        public String num = "";

        @JSONField(name = "unit")
        public String unit = "";

        @JSONField(name = "ext")
        public String ext = "";

        @JSONField(name = "info")
        public String info = "";

        @JSONField(name = "desc")
        public String desc = "";

        @JSONField(name = "schema_title")
        public String schemaTitle = "";

        @JSONField(name = "schema")
        public String schema = "";

        /**
         * Both status values are ints that default to 0 when the JSON lacks them.
         */
        @JSONField(name = "my_status")
        public int myStatus;

        @JSONField(name = "packet_status")
        public int packetStatus;
    }

    public static class PacketNovelInfo {

        /**
         * The novel_ prefix of the JSON key is dropped in the Java field, as PacketAuthorInfo does
         * with author_.
         */
        @JSONField(name = "novel_name")
        public String name = "";

        @JSONField(name = "pic")
        public String pic = "";
    }

    public static class PacketAuthorInfo {

        @JSONField(name = "author_name")
        public String name = "";

        @JSONField(name = "author_desc")
        public String desc = "";

        @JSONField(name = "author_pic")
        public String pic = "";
    }

}
