package com.prirenix.app000005.comic

import com.alibaba.fastjson.annotation.JSONField

/**
 * A comic chapter as /comicbook/read answers it: its page images, its neighbours and, for a paid
 * chapter, the reader's account and the price.
 */
class ComicChapter {
    @JvmField
    @JSONField(name = "order_num")
    var orderNum = 0

    @JvmField
    @JSONField(name = "title")
    var name = ""

    /**
     * Urls of the page images, top to bottom.
     */
    @JvmField
    @JSONField(name = "content")
    var images = ArrayList<String>()

    /**
     * Negative when there is no previous or next chapter.
     */
    @JvmField
    @JSONField(name = "before_order_num")
    var beforeOrderNum = -1

    @JvmField
    @JSONField(name = "next_order_num")
    var nextOrderNum = -1

    @JvmField
    @JSONField(name = "show_pay")
    var showPay = 0

    @JvmField
    @JSONField(name = "has_login")
    var hasLogin = 0

    @JvmField
    @JSONField(name = "show_consumption_remind")
    var showConsumptionRemind = 0

    @JvmField
    @JSONField(name = "nickname")
    var account: String? = null

    @JvmField
    @JSONField(name = "vip_level")
    var vipLevel = 0

    @JvmField
    @JSONField(name = "egold")
    var coinBalance = 0

    @JvmField
    @JSONField(name = "coupon")
    var voucherBalance = 0

    @JvmField
    @JSONField(name = "paragraph_cost")
    var price = 0

    @JvmField
    @JSONField(name = "paragraph_egold")
    var discountPrice = 0

    @JvmField
    @JSONField(name = "has_discount")
    var discountAvailable = 0

    @JvmField
    @JSONField(name = "discount")
    var discount = 0f

    @JvmField
    @JSONField(name = "limit_free")
    var freeToday = 0

    @JvmField
    @JSONField(name = "left_seconds")
    var freeSecondsLeft = 0L

    @JvmField
    @JSONField(name = "pay_descr")
    var publisherTip: String? = null

    // The same values under the names the charge prompt uses.
    val chapterName get() = name
    val wallet get() = coinBalance
    val gold get() = voucherBalance
    val originPrice get() = price
    val charPrice get() = discountPrice
    val discountStatus get() = discountAvailable
    val discountRate get() = discount
}
