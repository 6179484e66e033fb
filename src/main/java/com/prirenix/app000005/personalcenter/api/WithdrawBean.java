/*
 * Maps the data fetched for the withdrawal home screen. It holds balance, withdrawal and total
 * amounts as strings defaulting to "0", button, rule, alert and service texts, a withdraw status,
 * and a list of WithdrawPacket entries. Each entry carries ids, money and BookShareInfo share
 * data.
 */
package com.prirenix.app000005.personalcenter.api;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.book.BookShareInfo;

import java.util.ArrayList;

/**
 * 提现首页获取到的数据
 * */
public class WithdrawBean{

    @JSONField(name = "type")
    public String type = "";
    @JSONField(name = "btn_text")
    public String btnText = "";
    @JSONField(name = "balance")
    public String balance = "0";
    @JSONField(name = "withdrawals")
    public String withdrawals = "0";
    @JSONField(name = "to_egold")
    public String toEgold = "0";

    /**
     * This stays -1 when withdraw_status is absent, so -1 marks a missing key unless the server
     * itself sends -1.
     */
    @JSONField(name = "withdraw_status")
    public int withdrawStatus = -1;
    @JSONField(name = "withdraw_button_text")
    @NonNull
    public String withdrawButtonText = "";


    @JSONField(name = "total_money")
    public String totalMoney = "0";
    @JSONField(name = "appid")
    public String appid = "0";
    @JSONField(name = "rule")
    @NonNull
    public String rule = "";
    @JSONField(name = "alert")
    @NonNull
    public String alert = "";
    @JSONField(name = "egold")
    @NonNull
    public String egold = "";
    @JSONField(name = "service")
    public String service = "";
    @JSONField(name = "list")
    @NonNull
    public ArrayList<WithdrawPacket> list = new ArrayList<>();

    /**
     * shareData starts as a new BookShareInfo, so it is non-null even without a share_data key.
     */
    public static class WithdrawPacket{
        @JSONField(name = "pieces_id")
        @NonNull
        public String piecesId = "";
        @JSONField(name = "packet_id")
        @NonNull
        public String packetId = "";
        @JSONField(name = "money")
        public String money = "";
        @JSONField(name = "share_data")
        @NonNull
        public BookShareInfo shareData = new BookShareInfo();
    }
}
