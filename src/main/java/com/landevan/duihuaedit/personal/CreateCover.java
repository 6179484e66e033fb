/*
 * JSON-mapped pair of cover images: fastjson fills normalImage from the key normal and smallImage
 * from the key small.
 */
package com.landevan.duihuaedit.personal;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.main.bean.BookItem;

public class CreateCover {

    @JSONField(name = "normal")
    public BookItem.ImageInfo normalImage;

    @JSONField(name = "small")
    public BookItem.ImageInfo smallImage;

}
