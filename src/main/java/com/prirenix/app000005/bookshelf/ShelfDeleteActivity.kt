/*
 * Shows the bookshelf entries passed in the launching intent as a grid of three books per row,
 * where each book can be ticked, and deletes the ticked books through BookshelfManager. The
 * Boolean list seldatalist runs parallel to the adapter's list, with one flag per entry, and is
 * read at index position*3+c when a row is bound and when a cell is clicked. Every selection
 * change calls notifyDataSetChanged and updateUI, which refresh the delete count label and the
 * select-all button. After a confirmed delete succeeds, cached novel files are cleared, the
 * selected entries are removed, and the flags are rebuilt as all false so both lists keep the same
 * length.
 */
package com.prirenix.app000005.bookshelf

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.prirenix.app000005.R
import com.prirenix.app000005.bookshelf.model.BookshelfItem
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.NovelCache
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView

import platform.http.callback.HttpCallback2

//删除书架

class ShelfDeleteActivity : BaseActivity() {
    var fblBookshelf: ListView? = null  //书架列表
    var rlHead: View? = null //抬头
    var btnConfirm: View? = null    //确认删除
    var btnAll: TextView? = null    //全选或者取消
    var btnFinish: TextView? = null    //完成
    var btnDelText: TextView? = null    //删除
    /**
     * One adapter instance is used for the activity's whole life; its lists property is the single
     * source of entries that seldatalist indexes into.
     */
    val adapter = ListAdapter()
    //当前选取的书籍
    var seldatalist = arrayListOf<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_shelf_delete)
        // This list object is handed straight to the adapter by setItems, so the removals after a
        // successful delete change this same list.
        var datalist = intent.getSerializableExtra("BookshelfList") as ArrayList<BookshelfItem>
        // The default of -1 matches no index, so when the extra is missing every flag starts
        // false; otherwise only the entry at that index starts ticked.
        var selectpos = intent.getIntExtra("selectedPos", -1)
        for (i in 0 until datalist.size) {
            seldatalist.add(i == selectpos)
        }


        fblBookshelf = findViewById(R.id.fbl_bookshelf) as ListView?
        rlHead = findViewById(R.id.rl_bookshelf_head)
        btnConfirm = findViewById(R.id.rl_bottom_btn)
        btnAll = findViewById(R.id.tv_all) as TextView?
        btnFinish = findViewById(R.id.tv_finish) as TextView?
        btnDelText = findViewById(R.id.tv_bottom_btn_text) as TextView?


        adapter.setItems(datalist)

        fblBookshelf?.setAdapter(adapter)


        // Counts the ticked flags first; with zero ticked, no dialog is shown and nothing happens.
        btnConfirm!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                var selcount = 0;
                for (b in seldatalist) {
                    if (b)
                        selcount++;
                }
                if (selcount != 0) {
                    var alertDialog = AlertDialog.Builder(this@ShelfDeleteActivity)
                            .setMessage("是否确认删除？")
                            .setPositiveButton(android.R.string.ok, object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    // Gathers the ticked entries by walking the adapter list and
                                    // its flag list with the same index, so upload keeps list
                                    // order.
                                    var upload = arrayListOf<BookshelfItem>()
                                    for (i in 0 until adapter.lists.size) {
                                        if (seldatalist[i]) {
                                            upload.add(adapter.lists[i])
                                        }
                                    }
                                    BookshelfManager.deleteBookshelfItems(upload, object : HttpCallback2() {
                                        override fun onSuccess() {
                                            ToastUtils.show("删除成功。")
                                            val itt = adapter.lists.iterator()
                                            var i: Int = 0
                                            val ints = arrayListOf<Int>()
                                            // Positions are collected before any removal because
                                            // the cache clearing below reads adapter.lists by
                                            // these indices, which are only valid for the list as
                                            // it was before deletion.
                                            for (position in 0..adapter.lists.size - 1) {
                                                if (seldatalist[position]) {
                                                    ints.add(position)
                                                }
                                            }
                                            for (position in ints) {
                                                NovelCache.clearNovelFiles(adapter.lists[position].novelId.toString())
                                            }

                                            // Removes through the iterator while counting i in
                                            // step, so seldatalist[i] always refers to the
                                            // original index of the element just returned;
                                            // seldatalist itself is not changed until this loop
                                            // ends.
                                            while (itt.hasNext()) {
                                                itt.next()
                                                if (seldatalist[i])
                                                    itt.remove()
                                                i++
                                            }
                                            // Rebuilds the flags at the new list length, all
                                            // false, so later indexing by position*3+c stays
                                            // within range.
                                            seldatalist.clear();
                                            for (b in adapter.lists) {
                                                seldatalist.add(false)
                                            }
                                            updateUI()
                                            adapter.notifyDataSetChanged()
                                        }
                                    })
                                }

                            })
                            .setNegativeButton(android.R.string.cancel, null).create()
                    alertDialog.show()
                }
            }

        })
        btnAll!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                // Branches on the button's current label: one label means select every entry, the
                // other means clear them all.
                var isall = btnAll?.getText()?.equals("全选")
                if (isall!!) {
                    for (i in 0 until seldatalist.size) {
                        seldatalist[i] = true
                    }
                    // Select-all leaves the last entry unticked; for example, with 5 entries the
                    // flags become true, true, true, true, false.
                    seldatalist[seldatalist.size - 1] = false
                    btnAll?.setText("取消")
                } else {
                    for (i in 0 until seldatalist.size) {
                        seldatalist[i] = false
                    }
                    btnAll?.setText("全选")
                }
                adapter.notifyDataSetChanged()
                updateUI()
            }

        })
        // Unlike the other buttons, this one uses a plain click listener and leaves through the
        // same path as Back.
        btnFinish!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                goback()
            }
        })

        updateUI()
    }

     /**
      * Finishes with zero-duration animations, so the screen closes without a transition.
      */
     fun goback() {
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        goback()
    }

    /**
     * Recomputes everything from seldatalist instead of tracking a running count, so it can be
     * called after any change to the flags.
     */
    fun updateUI() {
        var count=0
        for(item in seldatalist) {
            if(item) count++
        }

        if(count>0){
            // With three ticked books the label becomes 删除(3) in the active colour; with none it
            // falls back to the plain label in grey.
            btnDelText?.setText("删除("+count+")")
            btnDelText?.setTextColor(resources.getColor(R.color.c_1882ff))
        }else{
            btnDelText?.setText("删除")
            btnDelText?.setTextColor(resources.getColor(R.color.c_999999))
        }

        // The select-all button stays hidden, though still taking its space, when the list has one
        // entry or none.
        if(adapter.lists.size>1)
            btnAll?.visibility = View.VISIBLE
        else
            btnAll?.visibility=View.INVISIBLE
    }


    /**
     * Each ListView row holds three bookshelf entries, so the row count and the items are derived
     * from lists in groups of three.
     */
    inner class ListAdapter : BaseAdapter() {

        var lists = arrayListOf<BookshelfItem>()

        fun setItems(lists: ArrayList<BookshelfItem>) {
            this.lists = lists
            notifyDataSetChanged()
        }

        /**
         * Rounds up to whole rows; for example 7 entries give 7 / 3 + 1 = 3 rows, and 6 entries
         * give exactly 2.
         */
        override fun getCount(): Int {
            return if (lists.size % 3 == 0)
                lists.size / 3
            else
                lists.size / 3 + 1
        }

        // 每行显示三本书，不足三本的位置为 null
        override fun getItem(position: Int): Array<BookshelfItem?> {
            lateinit var itemS: Array<BookshelfItem?>
            // How far the row's end index overshoots the list decides how many null slots to add;
            // with 7 entries, row 2 gives 9 - 7 = 2, so only lists[6] is filled, while row 1 gives
            // 6 - 7 = -1 and takes the full-row branch.
            if ((position + 1) * 3 - lists.size == 2) {
                itemS = arrayOf(lists.get(position * 3), null, null)
            } else if ((position + 1) * 3 - lists.size == 1) {
                itemS = arrayOf(lists.get(position * 3), lists.get(position * 3 + 1), null)
            } else {
                itemS = arrayOf(lists.get(position * 3), lists.get(position * 3 + 1), lists.get(position * 3 + 2))
            }
            return itemS
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        public override fun getView(position: Int, _convertView: View?, parent: ViewGroup?): View {
            val convertView: View
            val holder: Holder
            if (_convertView == null) {
                // New rows are inflated with a null parent, and the holder is stored in the tag so
                // recycled rows skip the findViewById calls.
                convertView = LayoutInflater.from(this@ShelfDeleteActivity).inflate(R.layout.bookshelf_list_item, null)
                holder = Holder(convertView)
                convertView.tag = holder
            } else {
                convertView = _convertView
                holder = convertView.tag as Holder
            }
            val item = getItem(position)
            holder.setData(item, position)
            return convertView
        }

        /**
         * Keeps one list per kind of view, each holding three views in slot order 0, 1, 2, so
         * index c selects the same cell across all the lists.
         */
        inner class Holder(rootView: View) {

            var bookSel = arrayListOf<ImageView>()      //选中标志
            var ll = arrayListOf<View>()        //布局
            var pic = arrayListOf<DynamicHeightSketchImageView>()      //照片
            var nameText = arrayListOf<TextView>()      //书名
            var updateIm = arrayListOf<ImageView>()     //更新标志
            var tvAux = arrayListOf<TextView>()  //免费时长
            var fl = arrayListOf<View>()                    //背景
            var addBook = arrayListOf<DynamicHeightSketchImageView>()    //添加书籍
            var isDownLoad = arrayListOf<TextView>()    //是否下载
            init {
                val ll1: View = rootView.findViewById(R.id.ll_bookshelf_item_1)
                val ll2: View = rootView.findViewById(R.id.ll_bookshelf_item_2)
                val ll3: View = rootView.findViewById(R.id.ll_bookshelf_item_3)
                bindItemViews(ll1)
                bindItemViews(ll2)
                bindItemViews(ll3)
            }

            /**
             * Must be called once per cell, in cell order, because the slot index used in setData
             * is the order in which the views were added here.
             */
            private fun bindItemViews(itemView: View) {
                ll.add(itemView)
                pic.add(itemView.findViewById(R.id.iv_bookshelf_item_pic) as DynamicHeightSketchImageView)
                nameText.add(itemView.findViewById(R.id.tv_bookshelf_item_name) as TextView)
                updateIm.add(itemView.findViewById(R.id.im_update) as ImageView)
                tvAux.add(itemView.findViewById(R.id.tv_aux) as TextView)
                fl.add(itemView.findViewById(R.id.fl_bookshelf_item_pic))
                addBook.add(itemView.findViewById(R.id.im_add_book) as DynamicHeightSketchImageView)
                isDownLoad.add(itemView.findViewById(R.id.tv_isDownLoad) as TextView)
                bookSel.add(itemView.findViewById(R.id.iv_book_sel) as ImageView)
            }

            /**
             * Every bind resets each view's visibility and listener, because a recycled row may
             * still show the state of a different row.
             */
            fun setData(item: Array<BookshelfItem?>, position: Int) {
                for (c in 0..2) {
                    if (item[c] == null) {
                        // INVISIBLE rather than GONE keeps the empty slot's width, so a short last
                        // row stays aligned with the full rows above it.
                        ll[c].visibility = View.INVISIBLE

                    } else {
                        ll[c].visibility = View.VISIBLE
                        // Entries with this id get a blank cell with no selection mark, and any
                        // click listener left from an earlier bind is removed here.
                        if (item[c]?.novelId == -10L) {
                            //添加书籍
                            pic[c].visibility = View.INVISIBLE
                            nameText[c].visibility = View.INVISIBLE
                            fl[c].visibility = View.GONE
                            updateIm[c].visibility = View.GONE
                            addBook[c].visibility = View.GONE
                            bookSel[c].visibility=View.GONE
                            ll[c].setOnClickListener(null)
                            isDownLoad[c].visibility = View.GONE
                        } else {    //普通书籍

                            pic[c].visibility = View.VISIBLE
                            nameText[c].visibility = View.VISIBLE
                            fl[c].visibility = View.VISIBLE
                            addBook[c].visibility = View.GONE
                            // Clears the old cover first so a recycled cell does not show the
                            // previous book while the new image loads.
                            pic[c].setImageDrawable(null)
                            ImageLoader.loadImage2(pic[c], item[c]?.pic, R.drawable.common_image_not_loaded_90_120)

                            if (item[c]?.update== 1)
                                updateIm[c].visibility = View.VISIBLE
                            else
                                updateIm[c].visibility = View.GONE

                            if (TextUtils.isEmpty(item[c]?.dailyFree))
                                tvAux[c].visibility = View.GONE
                            else {
                                tvAux[c].visibility = View.VISIBLE
                                tvAux[c].setText(item[c]?.dailyFree)
                            }
                            if (NovelCache.isNovelDownloaded(item[c]?.novelId.toString())) //已下载标记
                                isDownLoad[c].visibility = View.VISIBLE
                            else
                                isDownLoad[c].visibility = View.GONE

                            if(item[c]?.recommend==1){
                                // The four characters of "icon" are covered by the drawable, so
                                // the name shows as the icon, a space, and then the book name.
                                val imgSpan = CenteredImageSpan(this@ShelfDeleteActivity,R.drawable.icon_groom)
                                val spanString = SpannableString("icon")
                                spanString.setSpan(imgSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                                nameText[c].setText(spanString)

                                nameText[c].append(" ")
                                nameText[c].append(item[c]?.novelName)
                            }else{
                                nameText[c].setText(item[c]?.novelName)
                            }
                            //显示选中标志
                            bookSel[c].visibility = View.VISIBLE
                            //选中标志点击事件
                            if (seldatalist.get(position * 3 + c)) {
                                bookSel[c].setImageResource(R.drawable.icon_shelf_delete_sel)
                            } else {
                                bookSel[c].setImageResource(R.drawable.icon_shelf_delete_nor)
                            }
                            // A new listener is set on each bind so that it captures this row's
                            // position and slot; tapping flips that one flag and then refreshes
                            // the grid and the counters.
                            ll[c].setOnClickListener(object : OnNoRepeatClickListener() {
                                override fun onNoRepeatClick(v: View?) {
                                    val cur = seldatalist.get(position * 3 + c)
                                    seldatalist.set(c + position * 3, !cur)
                                    notifyDataSetChanged()
                                    updateUI()
                                }
                            })

                        }
                    }
                }
            }
        }
    }
    /**
     * Draws its drawable vertically centred on the text line instead of on the baseline that
     * ImageSpan uses by default.
     */
    inner class CenteredImageSpan(context: Context, drawableRes: Int) :
            ImageSpan(context, drawableRes) {
        override fun draw(canvas: Canvas, text: CharSequence, start: Int,
                          end: Int, x: Float, top: Int, y: Int,
                          bottom: Int, paint: Paint) {
            val b: Drawable = drawable
            val fm = paint.getFontMetricsInt()
            // The text's centre is y plus half of ascent plus descent; for example with y = 100,
            // ascent = -40, descent = 10 that centre is 85, and a drawable whose bounds bottom is
            // 30 is shifted up by 15 to start at 70.
            val transY: Int = (y + y + fm.descent + fm.ascent) / 2 -
                    b.getBounds().bottom / 2
            // Save and restore keep the translation from affecting anything drawn on the canvas
            // after this span.
            canvas.save()
            canvas.translate(x, transY.toFloat())
            b.draw(canvas)
            canvas.restore()
        }
    }
}
