/*
 * Binds a list of FindReply comments into rows of a ListView-style comment square. Each row shows
 * the commenter, a like button, a badge chosen by comment type, an optional highlighted reply and
 * the novel's details, and taps on these open schemas through PushHelper. Long text is cut by a
 * per-position state stored in mTextStateList. The first bind of a position measures line counts
 * in pre-draw callbacks and records the state, later binds reapply it, and taps toggle it. `list`
 * and `context` must be set before any row is bound, and `listener` before any toggle tap.
 */
package com.prirenix.app000005.find.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.BaseAdapter

import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.utils.ActionCallback
import com.prirenix.app000005.common.utils.CommentLikeHelper
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.TextUtil
import com.prirenix.app000005.common.utils.UserLevelIcons
import com.prirenix.app000005.find.bean.FindReply
import com.prirenix.app000005.find.viewholder.CommentViewHolder
import com.umeng.analytics.MobclickAgent
import platform.face.ExpressionManager

/**
 * 评论广场适配器
 */
@Suppress("NAME_SHADOWING")
class CommentSquareAdapter : BaseAdapter() {

    /**
     * Null and empty are both treated as no rows by getCount and getItem.
     */
    var list: ArrayList<FindReply>? = null

    /**
     * Dereferenced with !! in getView for colours and the image span, so it must be assigned
     * before the first bind.
     */
    var context: Context? = null
    /**
     * Default returned by mTextStateList for a position that has not been measured yet.
     */
    private val STATE_UNKNOW = -1
    /**
     * Stored when neither text exceeds its cap, so the toggle is hidden and taps do nothing.
     */
    private val STATE_COLLAPSED = 1
    /**
     * Stored when the text is cut to PARENTMAX/SONMAX and the toggle reads SPREAD.
     */
    private val STATE_EXPANDED = 2
    /**
     * Stored after the user lifts the caps to MAXVALUE and the toggle reads RETRACT.
     */
    private val STATE_NOT_OVERFLOW = 3

    // 记录每个展开收起状态
    var mTextStateList = SparseArray<Int>()
    /**
     * Line cap for the main comment text while it is cut.
     */
    private val PARENTMAX = 5

    /**
     * Line cap for the highlighted reply (tvGodComment) while it is cut.
     */
    private val SONMAX = 3

    private val SPREAD = "展开"


    private val RETRACT = "收起"
    /**
     * Used as the effectively unlimited maxLines when the text is opened out.
     */
    private val MAXVALUE = 100

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {

        var convertView = convertView

        val viewHolder: CommentViewHolder
        if (convertView == null) {
            // The view is inflated without a parent, and the holder is kept in the tag so recycled
            // views skip findViewById work.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_square, null)

            viewHolder = CommentViewHolder(convertView)

            convertView!!.tag = viewHolder

        } else {
            viewHolder = convertView.tag as CommentViewHolder
        }

        // getView is only called for positions below getCount, so the null branch of getItem is
        // not reached here.
        val bean = getItem(position) as FindReply

        if (bean.top > 0) {
            viewHolder.ivTop.visibility = View.VISIBLE
        } else {
            viewHolder.ivTop.visibility = View.GONE
        }

        // Both branches set the border colour and width, because a recycled view may still carry
        // the VIP styling of an earlier row.
        if (bean.userLevel > 0) {
            viewHolder.VIP.visibility = View.VISIBLE
            viewHolder.VIP.text = "VIP" + bean.userLevel
            viewHolder.userAvatarImageView.borderColor = context!!.resources.getColor(R.color.c_ffc821)
            viewHolder.userAvatarImageView.borderWidth = 3

        } else {
            viewHolder.VIP.visibility = View.GONE
            viewHolder.userAvatarImageView.borderWidth = 0
            viewHolder.userAvatarImageView.borderColor = context!!.resources.getColor(R.color.t_00000000)
        }

        // Click listeners are rebound on every bind so that they capture this row's bean rather
        // than the bean of a recycled row.
        viewHolder.userAvatarImageView.setOnClickListener {
            PushHelper.openSchema(
                context,
                bean.userSchema
            )
        }

        // 用户头像
        ImageLoader.loadImage2(
            viewHolder.userAvatarImageView, bean.headImgUrl, R.drawable
                .default_user_head_view
        )

        // 用户昵称
        viewHolder.userNameTextView.text = bean.userName

        // 等级
        viewHolder.tvLv.text = ""
        // Resource 0 clears any level background left over from a recycled row.
        if (bean.lvLevel > 0) {
            viewHolder.tvLv.setBackgroundResource(UserLevelIcons.getUserLevelIcon(bean.lvLevel))
        } else {
            viewHolder.tvLv.setBackgroundResource(0)
        }

        // 点赞图标
        if (bean.liked > 0) {
            viewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0)
        } else {
            viewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_not_checked, 0, 0, 0)
        }

        // 点赞监听
        viewHolder.likeButton.setOnClickListener(CommentLikeListener(bean, viewHolder))

        // 赞
        if (bean.zanNum > 0) {
            viewHolder.likeButton.text = bean.zanNum.toString()
        } else {
            viewHolder.likeButton.text = ""
        }
        // Everything is reset first, and then only the type-specific view is shown. For example,
        // type 1 with reward 0 shows no badge, and type 2 also hides the like button.
        viewHolder.ratingBar.visibility = View.INVISIBLE
        viewHolder.reward.visibility = View.INVISIBLE
        // 段评
        viewHolder.tvChapterComment.visibility = View.INVISIBLE
        viewHolder.likeButton.visibility = View.VISIBLE
        if (bean.type == 0) {
            // 评分
            viewHolder.ratingBar.visibility = View.VISIBLE
            viewHolder.ratingBar.rating = bean.score
        } else if (bean.type == 1 && bean.reward > 0) {

            viewHolder.reward.visibility = View.VISIBLE
            viewHolder.reward.text = "打赏" + bean.reward + "书豆"
        } else if (bean.type == 2) {
            // 段评
            viewHolder.tvChapterComment.visibility = View.VISIBLE
            viewHolder.tvChapterComment.text = bean.chapterName


            viewHolder.likeButton.visibility = View.GONE
        }

        // 楼主评论
        viewHolder.commentsTextView.text = ExpressionManager.getInstance().createSpannable(context, bean.content)
        // Style 1 shows the reply line. The four characters of "icon" are covered by the centred
        // image span, followed by two spaces and the reply content with expressions.
        if (bean.style == 1) {
            viewHolder.tvGodComment.visibility = View.VISIBLE
            val imgSpan = CenteredImageSpan(context!!, R.drawable.icon_god)
            val spanString = SpannableString("icon")
            spanString.setSpan(imgSpan, 0, 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            viewHolder.tvGodComment.text = spanString
            viewHolder.tvGodComment.append("  ")
            viewHolder.tvGodComment.append(ExpressionManager.getInstance().createSpannable(context, bean.replyContent))
        } else {
            viewHolder.tvGodComment.visibility = View.GONE
        }
        // 小说封面
        ImageLoader.loadImage2(
            viewHolder.novelCoverView, bean.pic,
            R.drawable.common_image_not_loaded_30_40
        )

        viewHolder.novelCoverView.setOnClickListener {
            PushHelper.openSchema(
                context,
                bean.novelSchema
            )
        }

        // 小说名
        viewHolder.tvNovelName.text = bean.novelName

        // 作者
        viewHolder.tvAuthorName.text = bean.author

        // 阅读量
        viewHolder.tvNovelClickNum.text = TextUtil.formatReadCount(bean.readNum)

        // 时间
        viewHolder.timeTextView.text = bean.timeStr

        // 回复数
        if (bean.replyNum > 0) {
            viewHolder.tvCommentNum.text = bean.replyNum.toString()
        } else {
            viewHolder.tvCommentNum.text = ""
        }

        viewHolder.tvCommentNum.setOnClickListener {
            PushHelper.openSchema(
                context,
                bean.commentSchema
            )
        }

        viewHolder.novelLayout.setOnClickListener {
            PushHelper.openSchema(
                context,
                bean.novelSchema
            )
        }


        // TextView展开收起功能
        // 根据状态，更新TextView
        val state = mTextStateList.get(position, STATE_UNKNOW)
        // A known state is reapplied directly, with no new measurement.
        if (state != STATE_UNKNOW) {
            // The main text and the reply are both capped, and the toggle offers SPREAD.
            if (state == STATE_EXPANDED) {
                // 展开状态
                viewHolder.commentsTextView.maxLines = PARENTMAX
                viewHolder.tvGodComment.maxLines = SONMAX
                viewHolder.tvSpreadRetract.visibility = View.VISIBLE
                viewHolder.tvSpreadRetract.text = SPREAD
            } else if (state == STATE_COLLAPSED) {
                // 收起状态，有可能是未复用的转态
                viewHolder.tvSpreadRetract.visibility = View.GONE
            } else if (state == STATE_NOT_OVERFLOW) {
                // 展开是更新
                viewHolder.commentsTextView.maxLines = MAXVALUE
                viewHolder.tvGodComment.maxLines = MAXVALUE
                // The caps are lifted and the toggle offers RETRACT.
                viewHolder.tvSpreadRetract.visibility = View.VISIBLE
                viewHolder.tvSpreadRetract.text = RETRACT

            }
        } else {

            // 未复用的View，
            viewHolder.commentsTextView.viewTreeObserver
                .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    viewHolder.commentsTextView.viewTreeObserver
                        .removeOnPreDrawListener(this)
                    val parentLine = viewHolder.commentsTextView.lineCount
                    // Example: a 7-line comment is more than 5, so it is capped at 5, the toggle
                    // appears and EXPANDED is stored. The reply is then capped at 3 if it is
                    // longer than 3.
                    if (parentLine > PARENTMAX) {
                        // 测量是否超出了最大行数
                        viewHolder.commentsTextView.maxLines = PARENTMAX
                        viewHolder.tvSpreadRetract.visibility = View.VISIBLE
                        viewHolder.tvSpreadRetract.text = SPREAD
                        mTextStateList.put(position, STATE_EXPANDED)
                        viewHolder.tvGodComment.viewTreeObserver
                            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                viewHolder.tvGodComment.viewTreeObserver
                                    .removeOnPreDrawListener(this)
                                val sonLine = viewHolder.tvGodComment.lineCount
                                if (sonLine > SONMAX) {
                                    viewHolder.tvGodComment.maxLines = SONMAX
                                }
                                return true
                            }
                        })

                    } else {
                        // The main text fits, so the state depends only on the reply. A 4-line
                        // reply gets capped and EXPANDED is stored. A 2-line reply, or no reply at
                        // all, gives COLLAPSED with the toggle hidden.
                        if (bean.style == 1) {
                            viewHolder.tvGodComment.viewTreeObserver
                                .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    viewHolder.tvGodComment.viewTreeObserver
                                        .removeOnPreDrawListener(this)
                                    val sonLine = viewHolder.tvGodComment.lineCount
                                    if (sonLine > SONMAX) {
                                        viewHolder.tvGodComment.maxLines = SONMAX
                                        viewHolder.tvSpreadRetract.visibility = View.VISIBLE
                                        viewHolder.tvSpreadRetract.text = SPREAD
                                        mTextStateList.put(position, STATE_EXPANDED)
                                    } else {
                                        viewHolder.tvSpreadRetract.visibility = View.GONE
                                        mTextStateList.put(position, STATE_COLLAPSED)
                                    }
                                    return true
                                }
                            })
                        } else {
                            viewHolder.tvSpreadRetract.visibility = View.GONE
                            mTextStateList.put(position, STATE_COLLAPSED)
                        }
                    }
                    // Returning true lets the current frame draw.
                    return true
                }
            })
        }
        // 在展开  和收起之间切换
        viewHolder.tvSpreadRetract.setOnClickListener {
            val state = mTextStateList.get(position)
            if (state == STATE_EXPANDED || state == STATE_NOT_OVERFLOW) {

                // The tap flips between the cut state (EXPANDED) and the opened state
                // (NOT_OVERFLOW), changing both texts' maxLines and the toggle label together.
                if (state == STATE_EXPANDED) {
                    // 点击展开，修改TextView的maxLines，并更新mTextStateList中flag值

                    viewHolder.commentsTextView.maxLines = MAXVALUE
                    viewHolder.tvGodComment.maxLines = MAXVALUE
                    viewHolder.tvSpreadRetract.text = RETRACT
                    mTextStateList.put(position, STATE_NOT_OVERFLOW)
                } else {

                    viewHolder.commentsTextView.maxLines = PARENTMAX
                    viewHolder.tvGodComment.maxLines = SONMAX
                    viewHolder.tvSpreadRetract.text = SPREAD
                    mTextStateList.put(position, STATE_EXPANDED)
                }

                // listener is dereferenced with !!, so it must be set before any toggle can fire.
                // It is passed position + 1.
                listener!!.onClick(position + 1)
            }
        }

        // Tapping the main text toggles the row in the same way as the toggle button.
        viewHolder.commentsTextView.setOnClickListener {
            val state = mTextStateList.get(position)
            if (state == STATE_EXPANDED || state == STATE_NOT_OVERFLOW) {

                if (state == STATE_EXPANDED) {
                    // 点击展开，修改TextView的maxLines，并更新mTextStateList中flag值

                    viewHolder.commentsTextView.maxLines = MAXVALUE
                    viewHolder.tvGodComment.maxLines = MAXVALUE
                    viewHolder.tvSpreadRetract.text = RETRACT
                    mTextStateList.put(position, STATE_NOT_OVERFLOW)
                } else {

                    viewHolder.commentsTextView.maxLines = PARENTMAX
                    viewHolder.tvGodComment.maxLines = SONMAX
                    viewHolder.tvSpreadRetract.text = SPREAD
                    mTextStateList.put(position, STATE_EXPANDED)
                }

                listener!!.onClick(position + 1)
            }
        }



        // 在收起 和展开之间切换
        viewHolder.tvGodComment.setOnClickListener {
            val state = mTextStateList.get(position)
            if (state == STATE_EXPANDED || state == STATE_NOT_OVERFLOW) {

                if (state == STATE_EXPANDED) {
                    // 点击展开，修改TextView的maxLines，并更新mTextStateList中flag值
                    MobclickAgent.onEvent(context, "COMMENT_SQUARE_EXPAND")
                    viewHolder.commentsTextView.maxLines = MAXVALUE
                    viewHolder.tvGodComment.maxLines = MAXVALUE
                    viewHolder.tvSpreadRetract.text = RETRACT
                    mTextStateList.put(position, STATE_NOT_OVERFLOW)
                } else {

                    viewHolder.commentsTextView.maxLines = PARENTMAX
                    viewHolder.tvGodComment.maxLines = SONMAX
                    viewHolder.tvSpreadRetract.text = SPREAD
                    mTextStateList.put(position, STATE_EXPANDED)

                }

                listener!!.onClick(position + 1)
            }
        }
        return convertView
    }

    /**
     * Returns null for a null or empty list, and otherwise indexes the list directly.
     */
    override fun getItem(position: Int): Any? {
        return if (list == null || list!!.size == 0) {
            null
        } else list!![position]
    }

    /**
     * Row ids are the positions themselves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return if (list == null || list!!.size == 0) {
            0
        } else list!!.size
    }

    /**
     * The drawable is centred on the text's vertical midpoint instead of sitting on the baseline.
     */
    inner class CenteredImageSpan(context: Context, drawableRes: Int) : ImageSpan(context, drawableRes) {

        override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int,
            bottom: Int, paint: Paint
        ) {
            val b = drawable
            val fm = paint.fontMetricsInt
            // The midpoint of ascent and descent around baseline y, minus half the drawable
            // height. Example: y=100, ascent=-30, descent=8 gives (108+70)/2 = 89. With
            // bounds.bottom=20 this gives 79, so the icon spans 79–99, centred at 89.
            val transY = (y + fm.descent + y + fm.ascent) / 2 -
                    b.bounds.bottom / 2
            // save/restore keeps the translation from affecting later text drawn on the same
            // canvas.
            canvas.save()
            canvas.translate(x, transY.toFloat())
            b.draw(canvas)
            canvas.restore()
        }

    }

    /**
     * Handles a like tap for one row by sending the post id, the button and "1" to
     * CommentLikeHelper.
     */
    private class CommentLikeListener constructor(
        private val bean: FindReply,
        private val viewHolder: CommentViewHolder
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            CommentLikeHelper.likeComment(
                bean.postId.toString(), viewHolder.likeButton,
                "1", object : ActionCallback {
                // On completion the bean itself is updated, so the next bind of this position
                // shows the checked icon and the incremented count.
                override fun onComplete() {
                    bean.liked = 1
                    bean.zanNum = bean.zanNum + 1
                }

            }
            )
        }
    }

    /**
     * Callback fired after any expand or collapse tap, with the row position plus one.
     */
    interface OnSpreatCLick {
        fun onClick(position: Int)

    }

    /**
     * Must be assigned before rows can be toggled, since the click handlers dereference it with
     * !!.
     */
    var listener: OnSpreatCLick? = null
}
