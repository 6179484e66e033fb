/*
 * Displays one bookshelf entry by inflating a layout into itself and binding it to a
 * PersonalInfoObject.InFo. Every constructor runs init, which inflates the layout and then looks
 * up the cover, title and update-badge views. Because of this, the lateinit fields are set before
 * setBook can be called. setBook fills those views and makes the whole item clickable. A click
 * opens the book's schema and records a Umeng analytics event.
 */
package com.prirenix.app000005.personalcenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject

class BookItemView : LinearLayout {


    constructor(context: Context) : super(context){
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        init()
    }

    private lateinit var imBook:ImageView

    private lateinit var tvBookName:TextView

    private lateinit var imUpdate:ImageView

    /**
     * The inflated children are attached to this LinearLayout, so initViews must run after
     * inflation or findViewById would find nothing.
     */
    private fun init(){
        LayoutInflater.from(context).inflate(R.layout.view_book_item,this)

        initViews()

    }

    private fun initViews(){
        imBook = findViewById(R.id.im_book)

        tvBookName = findViewById(R.id.tv_book_name)

        imUpdate = findViewById(R.id.im_update)

    }

    fun setBook(personalBookObject: PersonalInfoObject.InFo){
        ImageLoader.loadImage(imBook,personalBookObject.pic, R.drawable.common_image_not_loaded_90_120)

        tvBookName.text = personalBookObject.novelName
        // Only the value 1 shows the badge. Any other value uses GONE, so the badge takes no space
        // in the layout.
        if(personalBookObject.update == 1){
            imUpdate.visibility = View.VISIBLE
        } else {
            imUpdate.visibility = View.GONE
        }
        invalidate()

        // Each call replaces the previous listener, so a reused view always opens the book it was
        // bound to last.
        setOnClickListener {
            PushHelper.openSchema(context,personalBookObject.novelSchema)
            com.umeng.analytics.MobclickAgent.onEvent(context,"BOOKSHELF_BOOK_ITEM")
        }

    }
}
