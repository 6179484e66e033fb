/*
 * Binds a list of paragraph comments to list rows. A row layout is inflated only when no recycled
 * view is passed in, and its child views are cached in a ViewHolder kept in the row's tag. Each
 * getView call sets the visibility of every badge and label from the comment at that position, so
 * a reused row keeps nothing from the comment it showed before. The context must be set before
 * rows are bound, because inflation, colour lookups and the emoji spans all use it.
 */
package com.prirenix.app000005.novelcomments.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.book.BookComment as Comment
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.UserLevelIcons
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView
import platform.face.ExpressionManager
import java.util.ArrayList

class ParagraphTalkAdapter : BaseAdapter() {

    /**
     * It stays null until a caller assigns it; getView dereferences it with !! whenever it sets a
     * border colour, so binding a VIP or author row without a context throws.
     */
    var context: Context? = null

    /**
     * getCount and getItem read this list directly, so a row position is the same as its index in
     * the list.
     */
    var list: ArrayList<Comment> = ArrayList()
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var h: ViewHolder
        val view: View
        if (convertView == null) {
            // Inflating with a null parent means the layout params of the XML root are not applied
            // to the row.
            view = LayoutInflater.from(context).inflate(R.layout.item_paragraph_talk, null)
            h = ViewHolder()
            h.head = view.findViewById(R.id.ci_head) as CircleImageView
            h.tvVip = view.findViewById(R.id.iv_mine_vip) as TextView
            h.tvTalkName = view.findViewById(R.id.tv_talk_name) as TextView
            h.tvAddTime = view.findViewById(R.id.tv_time) as TextView
            h.tvComment = view.findViewById(R.id.tv_comment) as TextView
            h.tvLv = view.findViewById(R.id.tv_lv_level) as TextView
            h.ivEssenceComment = view.findViewById(R.id.iv_essence_comment) as ImageView
            h.ivAuthor = view.findViewById(R.id.iv_author_icon) as TextView
            h.tvNovelAuthor = view.findViewById(R.id.novel_author_tv) as TextView
            view.tag = h
        } else {
            view = convertView
            h = view.tag as ViewHolder
        }

        val comment = list[position]
        if (comment.isEssence > 0) {
            h.ivEssenceComment.visibility = View.VISIBLE
        } else {
            h.ivEssenceComment.visibility = View.GONE
        }
        h.tvTalkName.text = comment.userName
        // The level appears only as a background icon, so the text is cleared; a resource id of 0
        // removes the background of a reused row.
        h.tvLv.text = ""
        if (comment.lvLevel > 0) {
            h.tvLv.visibility = View.VISIBLE
            h.tvLv.setBackgroundResource(UserLevelIcons.getUserLevelIcon(comment.lvLevel))
        } else {
            h.tvLv.visibility = View.GONE
            h.tvLv.setBackgroundResource(0)
        }
        // Role 2 takes precedence over isAuthor and isNovelAuthor. The level and author icons are
        // hidden, and the novel-author label is always shown. For example, a userLevel of 2 shows
        // "VIP2" and a border 3 wide.
        if (comment.role == 2) {
            h.tvLv.visibility = View.GONE
            h.ivAuthor.visibility = View.GONE
            h.tvNovelAuthor.visibility = View.VISIBLE
            if (comment.userLevel > 0) {
                h.tvVip.visibility = View.VISIBLE
                h.tvVip.text = "VIP" + comment.userLevel
                h.head.setBorderColor(context!!.resources.getColor(R.color.c_ffc821))
                h.head.setBorderWidth(3)
            } else {
                h.tvVip.visibility = View.GONE
                h.head.setBorderWidth(0)
            }
        } else {
            // For an author, the author icon and a c_ef3a3a border are shown whatever the
            // userLevel, and the VIP label is hidden.
            if (comment.isAuthor > 0) {
                h.tvLv.visibility = View.GONE
                h.tvVip.visibility = View.GONE
                h.ivAuthor.visibility = View.VISIBLE
                h.head.setBorderColor(context!!.resources.getColor(R.color.c_ef3a3a))
                h.head.setBorderWidth(3)
            } else {
                h.tvLv.visibility = View.VISIBLE
                h.ivAuthor.visibility = View.GONE
                h.tvNovelAuthor.visibility = View.GONE
                if (comment.userLevel > 0) {
                    h.tvVip.visibility = View.VISIBLE
                    h.tvVip.text = "VIP" + comment.userLevel
                    h.head.setBorderColor(context!!.resources.getColor(R.color.c_ffc821))
                    h.head.setBorderWidth(3)
                } else {
                    h.tvVip.visibility = View.GONE
                    h.head.setBorderWidth(0)
                }
            }
            // This is checked separately from isAuthor, so one row can show both the author icon
            // and the novel-author label.
            if (comment.isNovelAuthor > 0) {
                h.tvNovelAuthor.visibility = View.VISIBLE
            } else {
                h.tvNovelAuthor.visibility = View.GONE
            }
        }

        ImageLoader.loadImage2(h.head, comment.headImgUrl, R.drawable.default_user_head_view)
        h.tvAddTime.text = comment.timeStr
        // When there is no reply target, only the content goes through ExpressionManager.
        // Otherwise the HTML prefix is parsed first and the content is appended afterwards, so the
        // prefix markup is never applied to the content.
        if (TextUtils.isEmpty(comment.replyUserName)) {
            h.tvComment.text = ExpressionManager.getInstance().createSpannable(context, comment.content)
        } else {
            // the user name is escaped so it is shown as text, not parsed as markup
            val reply = "回复<b><font color='#999999'>" + TextUtils.htmlEncode(comment.replyUserName) + "</font></b>：";
            h.tvComment.text = Html.fromHtml(reply);
            h.tvComment.append(ExpressionManager.getInstance().createSpannable(context, comment.content))
        }
        // The listener is replaced on each bind, so a recycled row opens the schema of the comment
        // it shows now.
        h.head.setOnClickListener {
            PushHelper.openSchema(context, comment.userSchema)
        }

        return view
    }

    override fun getItem(position: Int): Any? {
        // It returns null only for an empty list; on a non-empty list, a position outside its
        // range throws.
        return if (list.size != 0) list[position] else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return if (list.size != 0) list.size else 0
    }

    open class ViewHolder {
        lateinit var head: CircleImageView
        lateinit var tvVip: TextView
        lateinit var tvTalkName: TextView
        lateinit var tvAddTime: TextView
        lateinit var tvComment: TextView
        lateinit var tvLv: TextView
        lateinit var ivEssenceComment: ImageView
        lateinit var tvNovelAuthor: TextView
        lateinit var ivAuthor: TextView
    }
}
