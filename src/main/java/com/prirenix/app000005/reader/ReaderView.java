package com.prirenix.app000005.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.account.bean.UserInfo;
import com.prirenix.app000005.active.ActiveRecorder;
import com.prirenix.app000005.active.ActiveTimer;
import com.prirenix.app000005.bookshelf.model.BookshelfPlaceholder;
import com.prirenix.app000005.common.AppUrls;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.CommunityNormDialog;
import com.prirenix.app000005.common.utils.CommunityNormHelper;
import com.prirenix.app000005.common.utils.DialogUtils;
import com.prirenix.app000005.common.utils.DisplayUtils;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.common.utils.StandardDialog;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.ChapterOrderConfig;
import com.prirenix.app000005.book.ChapterPurchaseInfo;
import com.prirenix.app000005.book.SectionCard;
import com.prirenix.app000005.book.ValuePair;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.prirenix.app000005.novelcomments.ParagraphTalkListActivity;
import com.prirenix.app000005.novelcomments.WriteCommentActivity;
import com.prirenix.app000005.noveldetail.BottomAdvContainer;
import com.prirenix.app000005.noveldownload.NovelDownLoadDialogActivity;
import com.prirenix.app000005.noveldownload.NovelDownLoadManager;
import com.prirenix.app000005.noveldownload.UpdateCacheManager;
import com.prirenix.app000005.noveldownload.model.CacheBean;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.reader.model.ChapterLoadedEvent;
import com.prirenix.app000005.reader.model.ChapterTurnEvent;
import com.prirenix.app000005.reader.model.PageChangedEvent;
import com.prirenix.app000005.reader.event.SpeakEvent;
import com.prirenix.app000005.reader.bean.ChapterListResult;
import com.prirenix.app000005.reader.bean.ReaderItem;
import com.prirenix.app000005.reader.popup.BookBuyPopActivity;
import com.prirenix.app000005.reader.popup.DailyPopActivity;
import com.prirenix.app000005.reader.popup.FreePopActivity;
import com.prirenix.app000005.readthrough.ReadThroughRecommendActivity;
import com.prirenix.app000005.search.BottomRecommendation;
import com.prirenix.app000005.speech.PlaybackListener;
import com.prirenix.app000005.speech.SentenceSpan;
import com.prirenix.app000005.speech.SpeechPlayer;
import com.prirenix.app000005.speech.SpeechProgress;
import com.umeng.analytics.MobclickAgent;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;
import platform.http.callback.JsonCallback;
import platform.http.response.HttpResponse;

/**
 * 阅读页视图。
 * 页面类型：-2 重新加载，-1 加载中，0 正文，1 封面，4 广告，5 未登录需充值，6 已登录需充值，7 需购买，9 封底。
 * 章节序号 2147418113 表示封面，2147418114 表示封底。
 */
public class ReaderView extends FrameLayout implements View.OnClickListener, PlaybackListener {
    /**
     * Matches opening tags that contain an '=' (such as an anchor with an href) and any closing
     * tag. extractParagraphLinks uses it to remove the markup but keep the link text; an opening
     * tag with no attribute does not match and stays in the text.
     */
    private static final String HTML_TAG_REGEX = "(<[^>]*=[^>]*>)|(</[^>]*>)";
    /**
     * With a feed ad set on a chapter, each page index i where (i + 1) % 5 == 0 becomes an ad
     * page, so indexes 4, 9, 14 and so on are ads and the text continues on the page after each
     * one.
     */
    private static final int AD_PAGE_INTERVAL = 5;
    /**
     * Chooses a software layer in the constructor and postInvalidate instead of invalidate in
     * computeScroll.
     */
    private static final boolean IS_PRE_KITKAT = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    /**
     * System display density, read once when the class loads. It converts the dp values of the
     * layout, text size and footer settings into pixels.
     */
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Shared 24-hour hour:minute formatter for the clock in the page footer.
     */
    private static final Format TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * The constructor's context cast to Activity. Elsewhere the code casts it or getContext() to
     * ReaderActivity without checking, so this view has to live inside that activity.
     */
    private Activity activity;

    /**
     * Registered in the constructor and unregistered on detach. Its batteryLevel sets the width of
     * the battery fill drawn in the page footer.
     */
    private BatteryBroadcastReceiver batteryReceiver;

    /**
     * Text margins in pixels, set by setLayoutSetting. buildPageContents and drawPage both use
     * them, so the number of lines a page holds matches what gets drawn.
     */
    private int topPadding;
    private int leftPadding;
    private int rightPadding;
    private int bottomPadding;

    /**
     * Vertical gaps in pixels around the running header, the large chapter title, body lines and
     * paragraphs. The layout pass and the drawing pass have to add them in the same amounts, or
     * drawn text would spill past the space the layout reserved.
     */
    private int headerTopSpacing;
    private int headerBottomSpacing;
    private int titleTopSpacing;
    private int titleBottomSpacing;
    private int lineSpacing;
    private int paragraphSpacing;

    private int authorNameSpacing;//作者评论文字与后面的间隙
    private int authorCommentSpacing;//作者评论文字之间的间隙

    /**
     * Kept whole for the reward view and the back-cover border. The single colour fields below are
     * copied out of it in setColorSetting.
     */
    private ColorSetting colorSetting;

    /**
     * Theme colours copied from colorSetting. Body text, titles, overlays and link highlights each
     * take their paint colour from one of these.
     */
    private int backgroundColor;
    private int textColor;
    private int titleColor;
    private int contentColor;
    private int highlightColor;
    private int subColor;
    private int panelColor;
    private int emphasisColor;
    private int buttonBackgroundRes;
    /**
     * Optional texture stretched over destRect behind every page. It stays null when the theme has
     * no texture or when decoding ran out of memory.
     */
    private Bitmap backgroundBitmap;

    /**
     * Sizes in pixels: fontSize is the small running header that shows the chapter name,
     * titleFontSize is the large title on a chapter's first page, and bodyFontSize is the body
     * text.
     */
    private float fontSize;
    private float titleFontSize;
    private float bodyFontSize;

    /**
     * Both rectangles cover the whole view. If bitmap allocation fails they are set back to null,
     * and onDraw then draws the page straight onto the view's canvas.
     */
    private Rect sourceRect;
    private Rect destRect;

    /**
     * oldPageBitmap holds the page on screen and newPageBitmap holds the page being turned to.
     * drawPage fills them through the paired canvases, and onDraw copies or animates them.
     */
    private Bitmap oldPageBitmap;
    private Canvas oldPageCanvas;
    private Bitmap newPageBitmap;
    private Canvas newPageCanvas;

    /**
     * Overlay layouts, each created on first use by its get...ViewGroup method and added as a
     * child. During turns they are drawn into the page bitmaps as snapshots; refreshOverlayViews
     * shows the one that matches the settled page as a live view.
     */
    private ReloadLayout reloadView;
    private AdLayout adView;
    private NovelCoverLayout novelCoverView;
    private ReaderNeedChargeNotLoggedInView needChargeNotLoggedInView;
    private ReaderNeedChargeLoggedInView needChargeLoggedInView;
    private ReaderNeedPayChargeView needPayChargeView;
    private NovelBackCoverLayout novelBackCoverView;
    private RewardLayout rewardView;

    /**
     * Drives the turn animation through computeScroll. isFinished() also decides whether touches
     * are handled and whether payment overlays are drawn or shown.
     */
    private Scroller scroller;

    private final PageTurnAnimator pageTurnAnimator = new PageTurnAnimator();
    /**
     * 0 means no turn yet, 1 means turning back to the previous page (finger moving right), and -1
     * means turning to the next page (finger moving left). Chosen on the first move past 5dp or
     * set by turnToPreviousPage and turnToNextPage.
     */
    private int slideDirection;
    /**
     * Horizontal distance from touchDownPoint to the finger or to the scroller position. Non-zero
     * means onDraw animates, and its sign decides which bitmap the animator receives first.
     */
    private float slideOffset;

    /**
     * Shared by layout measurement and drawing. Each stage sets the size, colour and typeface it
     * needs again, so no stage can rely on what the previous one left behind.
     */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used for the reading-aloud highlight boxes; drawPage gives it an orange colour with alpha
     * 77, about 30% opacity.
     */
    private Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; ACTION_MOVE only builds or drags a page while
     * it is true.
     */
    private boolean isDragging = false;

    /**
     * The book being read; most methods read it without a null check once a novel has been set.
     */
    private BookInfo currentNovel;
    /**
     * The chapter most recently delivered to onChapterLoaded. The charge button reads its
     * whole-book purchase fields.
     */
    public ChapterPurchaseInfo currentChapter;
    /**
     * oldPageContents is the page on screen and newPageContents is the page being turned to, or
     * null when no turn is in progress.
     */
    PageContents oldPageContents;
    PageContents newPageContents;
    /**
     * Set when a backward turn crosses into the previous chapter. postChapterTurnEvent then posts
     * a PRE event once that chapter's last page becomes current, and clears the flag.
     */
    private boolean isTurningToPreviousChapter;

    /**
     * Latest reading-aloud position with state 0. drawLine and drawJustifiedLine shade the
     * characters inside its segment on matching lines.
     */
    private SpeechProgress speakingProgress;
    /**
     * Paint colour put aside while a link's characters are drawn in link colour. 0 means nothing
     * is put aside, so updateLinkState sets a link colour only once until the colour is restored.
     */
    private int savedPaintColor;
    /**
     * Finger positions for a turn. turnToPreviousPage and turnToNextPage also set them to fake
     * touch points, and computeScroll moves touchCurrentPoint along the scroller path.
     */
    private final PointF touchDownPoint = new PointF();
    private final PointF touchCurrentPoint = new PointF();

    /**
     * Set by the continue button on a type 7 page. The next loadCurrentPageData request then adds
     * the buy and reminder parameters; onFinish clears it whether the request succeeds or fails.
     */
    private boolean isPayContinuePending = false;
    /**
     * The user's choice in the reminder checkbox. setCurrentPage puts it back into the checkbox
     * before drawing, so the payment snapshot shows the real choice rather than the default.
     */
    private boolean isRemindChecked = true;
    /**
     * True while a finger is down; the checkbox listener ignores changes made during that time.
     */
    private boolean isTouchHeld = false;
    /**
     * One-shot switch, so BookshelfPlaceholder is posted at most once for this view's lifetime.
     */
    private boolean canAddToBookshelf = true;

    /**
     * Copied from showNewtaskComment in the read report. Above 0 it changes the back-cover comment
     * prompts and is passed to the reward view.
     */
    private int newUserBonus = 0;

    /**
     * Caches keyed by chapter order: talk info from the comment fetch, the first recommendation
     * card, and bottom recommendations for chapters that ask for them. drawPage and the payment
     * overlay read them; a missing entry just draws without that section.
     */
    private SparseArray<ChapterListResult> cachedTalkListItems = new SparseArray<>();
    private SparseArray<SectionCard> cachedNovelRecItems = new SparseArray<>();
    /**
     * End-of-book routing from the latest read report that carried one; handleEndOfBook reads it.
     */
    private ChapterOrderConfig.RecommendInfo jumpInfo;
    private SparseArray<BottomRecommendation> cachedBottomRecs = new SparseArray<>();

    /**
     * Called by UpdateCacheManager after a cached chapter has been downloaded again. For the
     * chapter on screen it asks the user first and then reloads and repaginates at page 0; for any
     * other chapter of this book it swaps the map entry without asking.
     */
    private UpdateCacheManager.UpdateCacheListener chapterUpdateListener = new UpdateCacheManager.UpdateCacheListener() {
        @Override
        public void updateSuccess(final String novelId, final int orderNum) {
            //更新弹窗的条件，缓存成功的小说id与当前页面的小说id一致 && 该章节为当前页面章节
            if (novelId.equals(currentNovel.novelId)) {
                // Only the chapter of the page on screen gets the dialog, because its current
                // pages were laid out from the old text.
                if (orderNum == oldPageContents.chapterOrder) {
                    StandardDialog standardDialog = DialogUtils.createDialog(getContext());
                    standardDialog.setMessage("当前章节有更新，更新后再看吧～");

                    standardDialog.setConfirmButton("<font color='#ef3a3a'>我知道了</font>", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Speech positions point into the old paragraph layout, so reading
                            // aloud is stopped before the text is replaced.
                            if (SpeechPlayer.getInstance().isPlaying()) {
                                SpeechPlayer.getInstance().stopReading();
                            }

                            // Reads the refreshed copy from the cache; if that returns null,
                            // nothing on screen changes.
                            ChapterPurchaseInfo chapterInfo = NovelCache.loadChapter(currentNovel.novelId, Integer.toString(orderNum));
                            if (chapterInfo != null) {
                                currentNovel.paragraphMap.put(orderNum, chapterInfo);

                                // countChapterPages throws away the old page-start list and
                                // repaginates from the new text, so page 0 built next starts from
                                // fresh positions.
                                countChapterPages(orderNum);

                                setCurrentPage(buildPageContents(orderNum, 0, 0));

                                refreshOverlayViews();
                                invalidate();

                                if (getContext() instanceof ReaderActivity) {
                                    ((ReaderActivity) getContext()).updateChapterProgress(orderNum);
                                }
                            }
                        }
                    });
                } else {
                    // A chapter not on screen just gets its map entry replaced. If the cache
                    // returns null the entry becomes null, and later lookups treat the chapter as
                    // not loaded and show a loading page.
                    ChapterPurchaseInfo chapterInfo = NovelCache.loadChapter(currentNovel.novelId, Integer.toString(orderNum));
                    currentNovel.paragraphMap.put(orderNum, chapterInfo);
                }
            }
        }
    };


    /**
     * The context must be an Activity (it is cast). The battery receiver is registered on this
     * same context, and onDetachedFromWindow unregisters it through getContext(). Registering this
     * view as its own click listener sends taps that onTouchEvent passes to super into onClick.
     */
    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        activity = (Activity) context;
        scroller = new Scroller(getContext());
        setOnClickListener(this);

        batteryReceiver = new BatteryBroadcastReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
        // right after it registers.
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (IS_PRE_KITKAT) {
            // Use a software layer on pre-KITKAT devices.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        // Blue for links in body text, red for links in an author comment; updateLinkState picks
        // one based on k.
        linkColor = context.getResources().getColor(R.color.c_3b80e3);
        alertLinkColor = context.getResources().getColor(R.color.c_ef3a3a);

        // Decoded once here; drawPage draws it at the top right of any page whose bookmarkId is
        // above 0.
        bookmarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_reader_view_bookmark);
    }

    private int linkColor, alertLinkColor;
    private Bitmap bookmarkBitmap;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero sizes get past this check, but Bitmap.createBitmap throws IllegalArgumentException
        // for them, and the catch below handles that.
        if (w < 0 || h < 0) {
            return;
        }

        try {
            // Dropping the old references first lets the old bitmaps be collected before new ones
            // of the same size are allocated.
            sourceRect = null;
            destRect = null;
            oldPageBitmap = null;
            oldPageCanvas = null;
            newPageBitmap = null;
            newPageCanvas = null;

            sourceRect = new Rect(0, 0, w, h);
            destRect = new Rect(0, 0, w, h);

            // The paint is set to the background colour only to fill the fresh bitmaps; drawing
            // code sets its own colours later.
            textPaint.setColor(backgroundColor);

            // RGB_565 uses two bytes per pixel and has no alpha, which is enough for opaque pages.
            oldPageBitmap = Bitmap.createBitmap(sourceRect.width(), sourceRect.height(), Bitmap.Config.RGB_565);
            oldPageCanvas = new Canvas(oldPageBitmap);
            oldPageCanvas.drawRect(sourceRect, textPaint);

            newPageBitmap = Bitmap.createBitmap(sourceRect.width(), sourceRect.height(), Bitmap.Config.RGB_565);
            newPageCanvas = new Canvas(newPageBitmap);
            newPageCanvas.drawRect(sourceRect, textPaint);
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            sourceRect = null;
            destRect = null;
            oldPageBitmap = null;
            oldPageCanvas = null;
            newPageBitmap = null;
            newPageCanvas = null;
        }

        // The new size changes how many lines fit on a page, so the chapter is repaginated and the
        // old index becomes a fraction. Example: page 3 in a list of 11 page starts gives 3 / 10 =
        // 0.3; if the chapter now has 21 pages, setChapterOrderAndPageProgress opens round(0.3 ×
        // 20) = 6.
        if (oldPageContents != null && currentNovel != null && currentNovel.paragraphMap != null) {
            countChapterPages(oldPageContents.chapterOrder);
            ChapterPurchaseInfo chapterInfo = currentNovel.paragraphMap.get(oldPageContents.chapterOrder);
            float pageProgress = 0;

            if (chapterInfo != null && chapterInfo.bundles != null && chapterInfo.bundles.size() > 1) {
                // The index is clamped to 0..size-1 before dividing, so a stale index from the
                // earlier layout cannot push the fraction past 1.
                pageProgress = (1.0f * Math.min(Math.max(oldPageContents.pageIndex, 0), chapterInfo.bundles.size() - 1)) / (chapterInfo.bundles.size() - 1);
            }

            setChapterOrderAndPageProgress(oldPageContents.chapterOrder, pageProgress);
            invalidate();
        }

        ((ReaderActivity) activity).autoReader.pause();
        ((ReaderActivity) activity).autoReader.onSizeChanged(w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (needChargeLoggedInView != null) {
            needChargeLoggedInView.releaseImages();
        }

        if (rewardView != null) {
            rewardView.recycleImages();
        }

        if (novelBackCoverView != null) {
            ImageLoader.getPicasso().cancelRequest(novelBackCoverView.novelCoverImage);
            ImageLoader.getPicasso().cancelRequest(novelBackCoverView.talkSnapPhoto2);
            ImageLoader.getPicasso().cancelRequest(novelBackCoverView.talkSnapPhoto1);
        }

        if (novelCoverView != null) {
            ImageLoader.getPicasso().cancelRequest(novelCoverView.coverImage);
        }

        if (novelBackCoverView != null) {
            ImageLoader.getPicasso().cancelRequest(novelBackCoverView.adImage);
        }

        try {
            if (batteryReceiver != null)
                getContext().unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the theme colours, decodes the optional texture and sets the background. The current
     * page is then applied again through setOldPageContents, which redraws its bitmap and also
     * reruns loadCurrentPageData and the chapter-turn event.
     */
    void setColorSetting(ColorSetting colorSetting) {
        this.colorSetting = colorSetting;

        backgroundColor = colorSetting.backgroundColor;
        textColor = colorSetting.textColor;
        titleColor = colorSetting.titleColor;
        contentColor = colorSetting.contentColor;
        highlightColor = colorSetting.highlightColor;
        subColor = colorSetting.subColor;
        panelColor = colorSetting.panelColor;
        emphasisColor = colorSetting.emphasisColor;

        backgroundBitmap = null;
        buttonBackgroundRes = colorSetting.buttonBackgroundRes;

        // A texture resource of 0 means the theme has none, and backgroundBitmap stays null.
        if (colorSetting.backgroundTextureRes != 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // Full-size decode at two bytes per pixel; running out of memory here is caught
                // and only reported, and the page keeps the plain colour.
                options.inSampleSize = 1;

                backgroundBitmap = BitmapFactory.decodeResource(getResources(), colorSetting.backgroundTextureRes, options);
            } catch (OutOfMemoryError e) {
                Map<String, String> params = new HashMap<>();
                params.put("ACTION", "READER_SET_BACKGROUND_TEXTURE");
                params.put("EXCEPTION", e.getMessage());

                // Sends an analytics event with the exception message and count 1, and the view
                // carries on without the texture.
                MobclickAgent.onEventValue(getContext(), "PREVENTED_CRASH", params, 1);
            }
        }

        setBackgroundColor(backgroundColor);

        if (oldPageContents != null) {
            setOldPageContents(oldPageContents);
        }
    }

    /**
     * Stores the three text sizes in pixels, then reopens the same spot in the current chapter by
     * fraction, because larger text means more pages. The fraction is taken from the current
     * page-start list before setChapterOrderAndPageProgress repaginates. Example: index 5 with 11
     * page starts gives 5 / 10 = 0.5; after repagination to 15 pages, round(0.5 × 14) = 7.
     */
    void setTextSizeSetting(TextSizeSetting textSizeSetting) {
        fontSize = textSizeSetting.titleSmallTextSize * DENSITY;
        titleFontSize = textSizeSetting.titleLargeTextSize * DENSITY;
        bodyFontSize = textSizeSetting.bodyTextSize * DENSITY;

        if (oldPageContents != null && currentNovel != null && currentNovel.paragraphMap != null) {
            ChapterPurchaseInfo chapterInfo;
            chapterInfo = currentNovel.paragraphMap.get(oldPageContents.chapterOrder);

            int pageCount = chapterInfo != null && chapterInfo.bundles != null && chapterInfo.bundles.size() > 1 ? chapterInfo.bundles.size() - 1 : 0;

            // Unlike onSizeChanged, the index is not clamped here; a one-page chapter, where the
            // last index is 0, gives 0.
            float pageProgress = pageCount > 0 ? oldPageContents.pageIndex / (float) pageCount : 0;
            setChapterOrderAndPageProgress(oldPageContents.chapterOrder, pageProgress);
        }
    }

    /**
     * Converts every dp margin and spacing to whole pixels, truncating, then repaginates and
     * reopens the same page index, clamped to the new count.
     */
    void setLayoutSetting(LayoutSetting layoutSetting) {
        topPadding = (int) (layoutSetting.textMarginTop * DENSITY);
        leftPadding = (int) (layoutSetting.textMarginLeft * DENSITY);
        rightPadding = (int) (layoutSetting.textMarginRight * DENSITY);
        bottomPadding = (int) (layoutSetting.textMarginBottom * DENSITY);

        headerTopSpacing = (int) (layoutSetting.titleSmallMarginTop * DENSITY);
        headerBottomSpacing = (int) (layoutSetting.titleSmallMarginBottom * DENSITY);
        titleTopSpacing = (int) (layoutSetting.titleLargeMarginTop * DENSITY);
        titleBottomSpacing = (int) (layoutSetting.titleLargeMarginBottom * DENSITY);
        lineSpacing = (int) (layoutSetting.bodyLineSpacing * DENSITY);
        paragraphSpacing = (int) (layoutSetting.bodyParagraphSpacing * DENSITY);

        authorNameSpacing = (int) (layoutSetting.authorCommentsParagraphSpacing * DENSITY);
        authorCommentSpacing = (int) (layoutSetting.authorCommentsLineSpacing * DENSITY);

        if (oldPageContents != null) {
            int pageCount = countChapterPages(oldPageContents.chapterOrder);
            // If the chapter is not in the map the count is 0 and the index becomes -1;
            // buildPageContents then returns a loading page marked as the chapter's last page.
            loadChapterPage(oldPageContents.chapterOrder, Math.min(oldPageContents.pageIndex, pageCount - 1));
        }
    }

    void setPageTurningSetting(int pageTurningMode) {
        pageTurnAnimator.setTurnType(pageTurningMode);
    }

    /**
     * Posted to the view's message queue, so the work runs later on the UI thread and not inside
     * the caller. Passing null clears both pages to blank bitmaps; otherwise the book opens at
     * lastReadOrderNum and the saved page index in mark.
     */
    void setNovel(final BookInfo novel) {
        post(new Runnable() {
            @Override
            public void run() {
                if (novel == null) {
                    currentNovel = null;
                    setOldPageContents(null);
                    setNewPageContents(null);
                } else {
                    currentNovel = novel;
                    loadChapterPage(novel.lastReadOrderNum, novel.mark);
                }
            }
        });
    }

    /**
     * Linear search for the list position of a chapter order. An order that is not found maps to
     * the last position. Example: orders [10, 11, 12]; 11 gives 1 and 99 gives 2.
     */
    int findChapterIndex(int order) {
        int index = 0;
        boolean flagIndex = false;
        for (int i = 0; i < currentNovel.paragraphs.size(); i++) {
            ChapterPurchaseInfo tmpNovelChapterInfo = currentNovel.paragraphs.get(i);
            if (tmpNovelChapterInfo.orderNum == order) {
                flagIndex = true;
                index = i;
                break;
            }
        }
        if (!flagIndex) {
            index = currentNovel.paragraphs.size() - 1;
        }
        return index;
    }

    /**
     * Opens a page by index. The reminder checkbox is reset to checked, the chapter is
     * repaginated, and the index is clamped to the last page unless the count is below 1, when it
     * is passed on as given (so -1 still means last page). The page becomes current, its overlay
     * is shown, and PageChangedEvent is posted. Example: 8 pages and page 12 gives 7.
     */
    void loadChapterPage(int chapter, int page) {
        if (needPayChargeView != null) {
            needPayChargeView.remindCheckBox.setChecked(true);
        }

        int pageCount = countChapterPages(chapter);

        PageContents newOldContents = buildPageContents(chapter, pageCount < 1 ? page : Math.min(page, pageCount - 1), 0);
        setOldPageContents(newOldContents);
        refreshOverlayViews();

        EventBus.getDefault().post(new PageChangedEvent(newOldContents));
    }

    /**
     * Opens a chapter at a fraction from 0 to 1. The page is round(fraction × (count − 1)).
     * Example: 9 pages and 0.3 give round(2.4) = 2, and 0.5 gives 4. The fraction itself is kept
     * on the page object for onChapterLoaded to use if the text arrives later. Requires
     * currentNovel to be set.
     */
    public void setChapterOrderAndPageProgress(int chapter, float pageProgress) {
        if (needPayChargeView != null) {
            needPayChargeView.remindCheckBox.setChecked(true);
        }

        int pageCount = countChapterPages(chapter);

        // Limits the count to the number of known page starts, so the index computed next always
        // has a start position in bundles.
        if (currentNovel.paragraphMap.get(chapter) != null && currentNovel.paragraphMap.get(chapter).bundles != null && currentNovel.paragraphMap.get(chapter).bundles.size() > 0
                && pageCount > currentNovel.paragraphMap.get(chapter).bundles.size()) {
            pageCount = currentNovel.paragraphMap.get(chapter).bundles.size();
        }

        int page = Math.round(pageProgress * (pageCount - 1));
        PageContents newOldContents = buildPageContents(chapter, page, pageProgress);
        setOldPageContents(newOldContents);
        refreshOverlayViews();

        EventBus.getDefault().post(new PageChangedEvent(newOldContents));
    }

    /**
     * Progress through the whole book for the footer. Each entry in paragraphs gets an equal slice
     * of 1 / size, and the page adds pageIndex / pages of its chapter's slice. Example: 20
     * entries, chapter at position 5, page 3 of 10: 5 × 0.05 + 0.05 × 3 / 10 = 0.265, shown as
     * 26.50%. The cover returns 0, the back cover returns 1, and a book with 2 or fewer entries or
     * a chapter with no pages returns 0.
     */
    float getPageProgress(PageContents pageContents) {
        if (pageContents == null) {
            return 0;
        }

        if (pageContents.chapterOrder == 2147418113) {
            return 0;
        } else if (pageContents.chapterOrder == 2147418114) {
            return 1;
        } else {
            if (currentNovel == null || currentNovel.paragraphs == null || currentNovel.paragraphs.size() <= 2 || currentNovel.paragraphMap.get(pageContents.chapterOrder) == null
                    || currentNovel.paragraphMap.get(pageContents.chapterOrder).bundles == null || currentNovel.paragraphMap.get(pageContents.chapterOrder).bundles.size() == 0) {
                return 0;
            } else {
                float chapterRatio = getProgressUnit();
                int index = findChapterIndex(pageContents.chapterOrder);
                return Math.min(Math.max(index * chapterRatio + chapterRatio * pageContents.pageIndex / currentNovel.paragraphMap.get(pageContents.chapterOrder).bundles.size(), 0), 1);
            }
        }
    }

    /**
     * Fraction of the current chapter before this page: pageIndex / pages. Example: page 3 of 10
     * gives 0.3. The last page gives (n − 1) / n and never 1. Cover, back cover and chapters
     * without pages give 0.
     */
    float getPageChapterRatio(PageContents pageContents) {
        if (pageContents == null || pageContents.chapterOrder == 2147418113 || pageContents.chapterOrder == 2147418114) {
            return 0;
        } else {
            if (currentNovel == null || currentNovel.paragraphs == null || currentNovel.paragraphs.size() <= 2 || currentNovel.paragraphMap.get(pageContents.chapterOrder) == null
                    || currentNovel.paragraphMap.get(pageContents.chapterOrder).bundles == null || currentNovel.paragraphMap.get(pageContents.chapterOrder).bundles.size() == 0) {
                return 0;
            } else {
                return (float) (pageContents.pageIndex) / currentNovel.paragraphMap.get(pageContents.chapterOrder).bundles.size();
            }
        }
    }

    /**
     * Maps a whole-book fraction to an entry of paragraphs with the same slicing as
     * getPageProgress; returns null when the book has 2 or fewer entries.
     */
    ChapterPurchaseInfo getChapterByProgress(float progress) {
        if (currentNovel == null || currentNovel.paragraphs == null || currentNovel.paragraphs.size() <= 2) {
            return null;
        } else {
            int chapterIndex = getChapterIndexByProgress(progress);
            return currentNovel.paragraphs.get(chapterIndex);
        }
    }

    /**
     * Jumps to the first page of the chapter at a whole-book fraction and returns the chosen list
     * position, or 0 when the book is too short to seek. Landing on the last entry starts the
     * end-of-book flow instead of opening it. Example: 10 entries; 0.42 gives position 4, and 0.95
     * gives 9, the last one.
     */
    int seekToProgress(float progress) {
        int chapterIndex = 0;
        if (currentNovel != null && currentNovel.paragraphs != null && currentNovel.paragraphs.size() > 2) {
            chapterIndex = getChapterIndexByProgress(progress);

            if (chapterIndex < currentNovel.paragraphs.size() - 1) {
                setChapterOrderAndPageProgress(currentNovel.paragraphs.get(chapterIndex).orderNum, 0);
            } else {
                handleEndOfBook();
            }
        }

        return chapterIndex;
    }

    /**
     * Requires a non-empty paragraphs list; every caller first checks that it has more than 2
     * entries.
     */
    private float getProgressUnit() {
        return 1.0f / currentNovel.paragraphs.size();
    }

    /**
     * The clamp handles a fraction of exactly 1. Example: 10 entries and 1.0 give (int) 10,
     * clamped to 9.
     */
    private int getChapterIndexByProgress(float progress) {
        return Math.min((int) (progress / getProgressUnit()), currentNovel.paragraphs.size() - 1);
    }

    /**
     * Makes a page the current one. When the chapter differs from the page now on screen, the red
     * packet is hidden and loadChapter runs for the new chapter; this happens before the field is
     * replaced, so loadChapter's own redraw still draws the outgoing page and setCurrentPage
     * redraws right after. The first page after the novel is set has nothing to compare against
     * and skips this step. Then the page is stored and drawn, missing data is loaded, the view is
     * invalidated and a chapter-turn event may be posted.
     */
    public void setOldPageContents(PageContents oldPageContents) {
        if (this.oldPageContents != null && oldPageContents != null && this.oldPageContents.chapterOrder != oldPageContents.chapterOrder) {
            if (getContext() instanceof ReaderActivity) {
                ((ReaderActivity) getContext()).hideRedPacket();
            }
            loadChapter(oldPageContents.chapterOrder);
        }

        setCurrentPage(oldPageContents);
        loadCurrentPageData();

        invalidate();

        postChapterTurnEvent(oldPageContents);
    }

    /**
     * 发送翻页章节的信号，用于目录章节焦点的变换。
     */
    private void postChapterTurnEvent(PageContents oldPageContents) {
        // Posts NEXT when the new current page is page 0 of its chapter, and PRE when a backward
        // turn lands on the chapter's last page. Only the PRE branch clears
        // isTurningToPreviousChapter. Redrawing a page 0 through this path posts NEXT again.
        // Requires currentNovel whenever a page is passed in.
        if (oldPageContents != null) {
            ChapterPurchaseInfo chapterPurchaseInfo = currentNovel.paragraphMap.get(oldPageContents.chapterOrder);

            if (chapterPurchaseInfo != null && ((isTurningToPreviousChapter && chapterPurchaseInfo.bundles != null && chapterPurchaseInfo.bundles.size() - 1 == oldPageContents.pageIndex) || (!isTurningToPreviousChapter && oldPageContents.pageIndex == 0))) {
                if (isTurningToPreviousChapter) {
                    isTurningToPreviousChapter = false;
                    EventBus.getDefault().post(new ChapterTurnEvent(ChapterTurnEvent.TurnType.TURN_TYPE_PRE, oldPageContents.chapterOrder));
                } else {
                    EventBus.getDefault().post(new ChapterTurnEvent(ChapterTurnEvent.TurnType.TURN_TYPE_NEXT, oldPageContents.chapterOrder));
                }
            }
        }
    }

    /**
     * Order of the last chapter that loadChapter ran for. -100 matches no chapter at the start.
     * Calls for the same order do nothing until a different chapter has been loaded.
     */
    public int loadedChapterOrder = -100;

    /**
     * Syncs with the server when a chapter becomes current. The read report returns an ad code,
     * pop-ups, a red packet, the server time, a cache-clear flag, the neighbouring orders with
     * their update times and end-of-book routing. The comment fetch fills the reward caches, and a
     * third request fetches bottom recommendations when the chapter's firstPay asks for them. Each
     * response that changes what is shown redraws the current page's bitmap.
     */
    public void loadChapter(final int order) {
        // 防止重复加载章节的请求
        if (loadedChapterOrder == order) {
            return;
        } else {

            ((ReaderActivity) getContext()).pendingBuyPop = null;

            // Drops any bottom recommendation kept for this order, so the payment overlay waits
            // for the request below instead of showing an older result.
            cachedBottomRecs.remove(order);

            drawPage(oldPageCanvas, oldPageContents);
        }

        // Set before any request starts, so a call for the same chapter that arrives while these
        // requests are in flight returns at the guard above.
        loadedChapterOrder = order;

        // Reading time sent with the report: time since the activity was created minus its
        // readDuration. Example: created 600000 ms ago with readDuration 120000 sends 480000.
        long timeLength = System.currentTimeMillis() - ((ReaderActivity) getContext()).createTime;
        long readTime = timeLength - ((ReaderActivity) getContext()).readDuration;

        Map<String, String> params = new HashMap<>();
        params.put("novel_id", currentNovel.novelId);
        params.put("order_num", Integer.toString(order));
        params.put("red_packet_time", Long.toString(readTime));

        new ApiRequest("/book/actual_read").get(params, new JsonCallback<ChapterOrderConfig>() {
            @Override
            public void onSuccess(@Nullable ChapterOrderConfig response) {
                // A null body is ignored completely: no pop-ups, no cache checks and no redraw.
                if (response != null) {
                    ((ReaderActivity) getContext()).setAdCode(response.freeadvBanner);

                    if (response.canDownloadListenAutoread == 1) {
                        ((ReaderActivity) getContext()).showAutoReadViews();
                    }

                    newUserBonus = response.showNewtaskComment;

                    // Posts the bookshelf placeholder once, only for a logged-in user and only
                    // when HomeActivity.sStartTime is above 0.
                    if (SessionManager.getInstance().isLoggedIn() && HomeActivity.sStartTime > 0 && canAddToBookshelf) {
                        EventBus.getDefault().post(new BookshelfPlaceholder());
                        canAddToBookshelf = false;
                    }

                    // Offset of the local clock from the server clock. Example: local 1000500 and
                    // server 1000000 give +500 ms. A server time of 0 leaves the old offset as it
                    // is.
                    if (response.serverTime != 0) {
                        ActiveTimer.readOffset = System.currentTimeMillis() - response.serverTime;
                    }

                    ((ReaderActivity) getContext()).recordActiveTime();

                    if (response.redPacket != null && response.redPacket.redpacketShow == 1 && getContext() instanceof ReaderActivity) {
                        ((ReaderActivity) getContext()).showRedPacket(response.redPacket);
                    }

                    // Each pop-up with a title opens its own activity and pauses reading aloud.
                    // The daily, free and book-buy pop-ups are checked separately, so one response
                    // can open several.
                    if (response.dailyPop != null && !TextUtils.isEmpty(response.dailyPop.title)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DailyPop", response.dailyPop);
                        ActivityUtils.startWithBundle((Activity) getContext(), DailyPopActivity.class, bundle);
                        SpeechPlayer.getInstance().pauseReading();
                    }

                    if (response.freePop != null && !TextUtils.isEmpty(response.freePop.title)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("FreePop", response.freePop);
                        ActivityUtils.startWithBundle((Activity) getContext(), FreePopActivity.class, bundle);
                        SpeechPlayer.getInstance().pauseReading();
                    }


                    ((ReaderActivity) getContext()).pendingBuyPop = response.bookBuyPop;

                    // pendingBuyPop is set from the response above even when it is null or has no
                    // title; only a titled one is opened here.
                    if (response.bookBuyPop != null && !TextUtils.isEmpty(response.bookBuyPop.title)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BookBuyPop", response.bookBuyPop);
                        ActivityUtils.startWithBundle((Activity) getContext(), BookBuyPopActivity.class, bundle);
                        SpeechPlayer.getInstance().pauseReading();
                    }

                    if (!TextUtils.isEmpty(response.readResidue)) {
                        ToastUtils.show(response.readResidue);
                    }

                    ((ReaderActivity) getContext()).showShareIncome(response.showIcon);
                    ((ReaderActivity) getContext()).updateAutoSubscribe(response.consumptionRemind,
                            SessionManager.getInstance().isLoggedIn());

                    // The follow-up steps need the chapter to be in the map; otherwise only the
                    // activity-level updates above take effect.
                    ChapterPurchaseInfo chapterInfo = currentNovel.paragraphMap.get(order);
                    if (chapterInfo != null) {
                        chapterInfo.share = response.share;

                        // A clear-cache flag deletes the stored copy and skips the neighbour
                        // checks, the stale-cache queue, the jumpInfo update and the redraw.
                        if (response.clearCache == 1) {
                            NovelCache.deleteChapter(currentNovel.novelId, Integer.toString(order));
                        } else {
                            //章节跳跃，缓存的上下章节状态变更，修改缓存。
                            if (chapterInfo.beforeOrderNum != response.beforeOrderNum || chapterInfo.nextOrderNum != response.nextOrderNum) {
                                // The in-memory copy takes the new neighbours first; the stored
                                // copy is then rewritten too, so opening the chapter from cache
                                // later gives the same neighbours.
                                chapterInfo.beforeOrderNum = response.beforeOrderNum;
                                chapterInfo.nextOrderNum = response.nextOrderNum;

                                //修改缓存中该章的信息
                                boolean orderCached = NovelCache.isChapterCached(currentNovel.novelId, String.valueOf(order));
                                if (orderCached) {
                                    ChapterPurchaseInfo chapter = NovelCache.loadChapter(currentNovel.novelId, Integer.toString(order));
                                    if (chapter != null) {
                                        chapter.nextOrderNum = response.nextOrderNum;
                                        chapter.beforeOrderNum = response.beforeOrderNum;
                                        NovelCache.saveChapter(currentNovel.novelId, String.valueOf(order), JSON.toJSONString(chapter));
                                    }
                                }
                            }

                            // UpdateCacheManager keeps one shared update list. The current, next
                            // and previous chapters are each queued when their stored copy's
                            // update time differs from the server's value and their order is not
                            // queued already.
                            UpdateCacheManager updateCacheManager = UpdateCacheManager.Companion.getInstance();
                            //服务器的章节更新信息与 a.当前章节 b.下一章节 c.上一章节 的缓存比较，检查是否需要更新
                            //当前章节
                            if (isChapterCacheStale(order, response.orderNumUtime) && !isInDownloadQueue(order)) {
                                CacheBean cacheBean = new CacheBean();
                                cacheBean.novelId = currentNovel.novelId;
                                cacheBean.orderNum = order;
                                updateCacheManager.getUpdateList().add(cacheBean);
                            }

                            //下一章节
                            if (isChapterCacheStale(response.nextOrderNum, response.nextOrderNumUtime) && !isInDownloadQueue(response.nextOrderNum)) {
                                CacheBean cacheBean = new CacheBean();
                                cacheBean.novelId = currentNovel.novelId;
                                cacheBean.orderNum = response.nextOrderNum;
                                updateCacheManager.getUpdateList().add(cacheBean);
                            }

                            //上一章节
                            if (isChapterCacheStale(response.beforeOrderNum, response.beforeOrderNumUtime) && !isInDownloadQueue(response.beforeOrderNum)) {
                                CacheBean cacheBean = new CacheBean();
                                cacheBean.novelId = currentNovel.novelId;
                                cacheBean.orderNum = response.beforeOrderNum;
                                updateCacheManager.getUpdateList().add(cacheBean);
                            }

                            // Starts an update pass only when none is running and the list has
                            // entries; otherwise the new entries stay in the shared list. Results
                            // arrive through chapterUpdateListener.
                            if (!updateCacheManager.isCache() && updateCacheManager.getUpdateList().size() != 0) {
                                updateCacheManager.updateCache(chapterUpdateListener);
                            }

                            // Only a non-null recommendation replaces jumpInfo, so a value from an
                            // earlier chapter stays until a newer one arrives.
                            if (response.recommend != null)
                                jumpInfo = response.recommend;

                            // Redraws so that share info and neighbour changes show on the current
                            // page.
                            drawPage(oldPageCanvas, oldPageContents);
                        }
                    }
                }
            }

            @Override
            protected void onError(HttpResponse response) {
                response.setErrorHandled(true);//使用自带的错误信息展示
            }
        });

        // Keeps the chapter's talk info and its first recommendation card for the reward area on
        // the last page, then redraws the current page so they appear. The handler reads
        // result.recommendations.size() directly.
        NovelCache.fetchChapterComments(currentNovel.novelId, Integer.toString(order), new JsonParseReportingHandler<BottomRecommendation>() {
            @Override
            public void onSuccess(@NonNull BottomRecommendation result) {
                if (null != cachedTalkListItems) {
                    cachedTalkListItems.put(order, result.talkInfo);

                    if (result.recommendations.size() > 0) {
                        cachedNovelRecItems.put(order, result.recommendations.get(0));
                    }

                    drawPage(oldPageCanvas, oldPageContents);
                }
            }

            @Override
            protected void onError(HttpResponse response) {
                response.setErrorHandled(true);//使用自带的错误信息展示
            }
        });

        // Only a chapter whose firstPay.getRecommend is "1" fetches bottom recommendations for the
        // logged-in payment overlay. No onError is overridden here, so the handler's default error
        // handling applies.
        ChapterPurchaseInfo chapterInfo = currentNovel.paragraphMap.get(order);
        if (chapterInfo != null && chapterInfo.firstPay != null && chapterInfo.firstPay.getRecommend != null && chapterInfo.firstPay.getRecommend.equals("1")) {
            Map<String, String> par = new HashMap<>();
            par.put("novel_id", currentNovel.novelId);
            par.put("page", "book_tbc");
            new ApiRequest("/recommend/book").get(par, new JsonParseReportingHandler<BottomRecommendation>() {
                @Override
                public void onSuccess(@NonNull BottomRecommendation result) {
                    cachedBottomRecs.put(order, result);

                    drawPage(oldPageCanvas, oldPageContents);
                }
            });
        }
    }

    /**
     * 检查章节更新信息
     *
     * @param order  需要检查的章节id
     * @param update 服务器更新信息码
     * @return 是否需要去更新
     */
    private boolean isChapterCacheStale(int order, long update) {
        // True only when the chapter has a stored copy and that copy's updateTime differs from the
        // server's value. Example: stored 5 and server 7 gives true. A chapter that was never
        // stored gives false, so it is never queued for an update.
        boolean needUpdate = false;

        boolean hasCached = NovelCache.isChapterCached(currentNovel.novelId, String.valueOf(order));
        if (hasCached) {
            ChapterPurchaseInfo cacheInfo = NovelCache.loadChapter(currentNovel.novelId, Integer.toString(order));

            if (cacheInfo != null && cacheInfo.updateTime != update) {
                needUpdate = true;
            }
        }
        return needUpdate;
    }

    /**
     * 检查是否已在更新列表中
     *
     * @param order 章节序号
     * @return 是否在更新列表
     */
    private boolean isInDownloadQueue(int order) {
        // Scans the shared update list and matches on orderNum alone, so an entry with the same
        // order counts as queued whatever its novelId.
        boolean isDownload = false;
        ArrayList<CacheBean> cacheBeans = UpdateCacheManager.Companion.getInstance().getUpdateList();
        if (cacheBeans.size() != 0)
            for (CacheBean cacheBean : cacheBeans) {
                if (cacheBean.orderNum == order) {
                    isDownload = true;
                    break;
                }
            }
        return isDownload;
    }

    /**
     * Swaps in the page and redraws it without loadChapter, data loading or events; ACTION_DOWN
     * uses it to repaint the current bitmap before a drag starts.
     */
    private void setOldPageContentsWithCache(PageContents oldPageContents) {
        setCurrentPage(oldPageContents);

        invalidate();
    }

    /**
     * Redraws the bitmap only for a cover (1) or back cover (9) page and does not invalidate, so
     * the screen picks the change up on its next draw.
     */
    public void refreshCurrentPage() {
        if (oldPageContents != null && (oldPageContents.type == 1 || oldPageContents.type == 9)) {
            drawPage(oldPageCanvas, oldPageContents);
        }
    }

    /**
     * Stores the page, puts the user's reminder choice back into the checkbox so the payment
     * snapshot shows it, and draws the bitmap. Then preloading is requested around
     * currentNovel.lastReadOrderNum, which the latest buildPageContents call has updated.
     */
    private void setCurrentPage(PageContents oldPageContents) {
        this.oldPageContents = oldPageContents;

        if (needPayChargeView != null) {
            needPayChargeView.remindCheckBox.setChecked(isRemindChecked);
        }

        drawPage(oldPageCanvas, this.oldPageContents);

        if (currentNovel != null)
            NovelCache.preloadChapter(currentNovel, currentNovel.paragraphMap.get(currentNovel.lastReadOrderNum));
    }

    /**
     * 读取当前页面的数据
     */
    void loadCurrentPageData() {
        // Fetches whatever the current page still needs. Reload, loading and payment pages (-2,
        // -1, 5, 6, 7) take their chapter from the cache when it has one and from the server
        // otherwise. A back-cover page (9) fetches its ad. Other types need nothing.
        if (oldPageContents != null) {
            if (oldPageContents.type == -2 || oldPageContents.type == -1
                    || oldPageContents.type == 5
                    || oldPageContents.type == 6 || oldPageContents.type == 7) {
                final int order = oldPageContents.chapterOrder;
                // A cache hit goes to onChapterLoaded with isFromDownLoad true, which skips
                // saving, the balance sync, the chapter-loaded event and preloading.
                boolean hasCached = NovelCache.isChapterCached(currentNovel.novelId, Integer.toString(order));

                if (hasCached) {
                    ChapterPurchaseInfo chapterInfo = NovelCache.loadChapter(currentNovel.novelId, Integer.toString(order));
                    if (chapterInfo != null) {
                        onChapterLoaded(chapterInfo, true);
                    }
                } else {
                    // Same reading-time figure as in loadChapter.
                    long timeLength = System.currentTimeMillis() - ((ReaderActivity) getContext()).createTime;
                    long readTime = timeLength - ((ReaderActivity) getContext()).readDuration;

                    Map<String, String> params = new HashMap<>();
                    params.put("novel_id", currentNovel.novelId);
                    params.put("preload", "0");
                    params.put("order_num", Integer.toString(order));
                    params.put("red_packet_time", Long.toString(readTime));

                    // Only after the continue button on a type 7 page: a checked reminder sends
                    // consumption_remind "0" and an unchecked one sends "1", together with buy
                    // "1".
                    if (oldPageContents.type == 7 && isPayContinuePending == true) {
                        if (needPayChargeView.remindCheckBox.isChecked()) {
                            params.put("consumption_remind", "0");
                        } else {
                            params.put("consumption_remind", "1");
                        }

                        params.put("buy", "1");
                    }
                    ((ReaderActivity) getContext()).showLoading();

                    // On failure the page object itself is turned into a reload page (-2) and
                    // shown again with its reload overlay. onFinish runs after success and after
                    // failure, so the pending purchase flag is always cleared and the loading
                    // indicator always hidden.
                    NovelCache.requestReadChapter(params, new JsonParseReportingHandler<ChapterPurchaseInfo>() {
                        @Override
                        public void onSuccess(@NonNull ChapterPurchaseInfo result) {
                            onChapterLoaded(result, false);
                        }

                        @Override
                        protected void onError(HttpResponse response) {
                            super.onError(response);
                            oldPageContents.type = -2;
                            setCurrentPage(oldPageContents);
                            refreshOverlayViews();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            isPayContinuePending = false;
                            ((ReaderActivity) getContext()).hideLoading();
                        }
                    });
                }
            } else if (oldPageContents.type == 9) {
                HashMap<String, String> par = new HashMap<>();
                par.put("novel_id", currentNovel.novelId);
                // Shows the first back-cover ad image and opens its schema on a click; a null body
                // or empty list shows the default image. novelBackCoverView is created by
                // setCurrentPage's drawPage call, which runs before this method in
                // setOldPageContents when the page bitmaps exist.
                new ApiRequest("/recommend/bottom_adv").get(par, new JsonCallback<BottomAdvContainer>() {
                    @Override
                    public void onSuccess(@Nullable final BottomAdvContainer data) {
                        if (data != null && data.bottomAdv.adItems.size() != 0) {
                            ImageLoader.loadImage2(novelBackCoverView.adImage, data.bottomAdv.adItems.get(0).imageUrl, R.drawable.ad_default);
                            novelBackCoverView.adImage.setOnClickListener(new OnNoRepeatClickListener() {
                                @Override
                                public void onNoRepeatClick(View view) {
                                    PushHelper.openSchema(getContext(), data.bottomAdv.adItems.get(0).schema);
                                }
                            });
                        } else {
                            novelBackCoverView.adImage.setImageResource(R.drawable.ad_default);
                        }
                    }
                });
            }
        }
    }

    private void onChapterLoaded(ChapterPurchaseInfo chapterInfo, boolean isFromDownLoad) {
        // Takes a chapter that was fetched or read from the cache. It is applied only if it
        // belongs to the page on screen, or if that page's order is -2, which getNextPageContents
        // uses for the first chapter when the book list is too short. It is stored, repaginated
        // and shown at the earlier position; then neighbour entries are pruned, loadChapter runs
        // and the activity's chapter progress is updated.
        currentChapter = chapterInfo;
        ((ReaderActivity) getContext()).hideLoading();

        // Read before the page object is replaced, because the rebuilt page has to land at the
        // same spot.
        int oldPageIndex = oldPageContents.pageIndex;
        float oldPageProgress = oldPageContents.pageProgress;

        if (oldPageContents.chapterOrder == chapterInfo.orderNum || oldPageContents.chapterOrder == -2) {
            currentNovel.paragraphMap.put(chapterInfo.orderNum, chapterInfo);

            // If the chapter has a feed ad and the activity shows its bottom ad group, the method
            // returns here: the chapter is stored, but nothing is repaginated, no neighbour is
            // pruned, and loadChapter and the progress update do not run.
            if (!TextUtils.isEmpty(chapterInfo.freeadvFeed) && ((ReaderActivity) getContext()).showBottomAdGroup()) {
                return;
            }

            int pageCount = countChapterPages(chapterInfo.orderNum);

            Context context = getContext();

            if (!isFromDownLoad) {
                // Only text from the network is written to the cache, and only when canCache is 1.
                if (chapterInfo.canCache == 1) {
                    NovelCache.saveChapter(currentNovel.novelId, String.valueOf(chapterInfo.orderNum), JSON.toJSONString(chapterInfo));
                }

                SessionManager instance = SessionManager.getInstance();
                UserInfo userData = instance.getUserData();

                // Copies the balance in this response into the saved session user, and saves only
                // when it has changed.
                if (userData.egold != chapterInfo.egold) {
                    userData.egold = chapterInfo.egold;
                    instance.saveUserData(userData);
                }

                if (ReaderActivity.class.isInstance(context)) {
                    ((ReaderActivity) context).updateAutoSubscribe(chapterInfo.consumptionRemind, chapterInfo.hasLogin == 1);
                }

                EventBus.getDefault().post(new ChapterLoadedEvent(chapterInfo.orderNum, chapterInfo.payStatusText));

                NovelCache.preloadChapter(currentNovel, chapterInfo);
            }


            // A progress of 0 means the page was opened by index, so the index is kept and clamped
            // to the new page count. Example: index 9 with 6 pages gives 5. Otherwise the index is
            // pageCount × progress, truncated. Example: 12 pages at 0.5 give 6.
            if (oldPageProgress == 0) {
                setCurrentPage(buildPageContents(chapterInfo.orderNum, Math.min(oldPageIndex, pageCount - 1), oldPageProgress));
            } else {
                setCurrentPage(buildPageContents(chapterInfo.orderNum, (int) (pageCount * oldPageProgress), oldPageProgress));
            }

            refreshOverlayViews();
            invalidate();
        }

        // Neighbour entries whose kind is not 0, such as payment pages, are removed from the map.
        // Turning onto one then builds a loading page, and loadCurrentPageData fetches it again.
        if (currentNovel != null && currentNovel.paragraphMap.get(chapterInfo.beforeOrderNum) != null && currentNovel.paragraphMap.get(chapterInfo.beforeOrderNum).kind != 0)
            currentNovel.paragraphMap.delete(chapterInfo.beforeOrderNum);//删除上一章节数据

        if (currentNovel != null && currentNovel.paragraphMap.get(chapterInfo.nextOrderNum) != null && currentNovel.paragraphMap.get(chapterInfo.nextOrderNum).kind != 0)
            currentNovel.paragraphMap.delete(chapterInfo.nextOrderNum);//删除下一章节数据

        loadChapter(chapterInfo.orderNum);

        if (getContext() instanceof ReaderActivity) {
            ((ReaderActivity) getContext()).updateChapterProgress(chapterInfo.orderNum);
        }
    }

    /**
     * Lets outside code fill the talk cache; the reward area uses it the next time the chapter's
     * last page is drawn.
     */
    public void setCachedParagraphTalkListItem(int order, ChapterListResult talkListObj) {
        cachedTalkListItems.put(order, talkListObj);
    }

    /**
     * Same as above for the recommendation card shown in the reward area.
     */
    public void setCachedNovelRecListItem(int order, SectionCard novelRec) {
        cachedNovelRecItems.put(order, novelRec);
    }

    /**
     * Stores the page being turned to and draws it into the second bitmap; null gives a blank
     * background bitmap. The checkbox is set to checked, not to the user's choice, before this
     * page's snapshot is drawn.
     */
    private void setNewPageContents(PageContents newPageContents) {
        this.newPageContents = newPageContents;

        if (needPayChargeView != null) {
            needPayChargeView.remindCheckBox.setChecked(true);
        }

        drawPage(newPageCanvas, this.newPageContents);

        if (currentNovel != null)
            NovelCache.preloadChapter(currentNovel, currentNovel.paragraphMap.get(currentNovel.lastReadOrderNum));
    }

    /**
     * Discards the chapter's page starts and builds pages 0, 1, 2 and so on until a build returns
     * null; each full last page appends the next start, so the loop goes on until the text runs
     * out. Example: text that fills 2.5 screens gives starts at 0, 1 and 2, and the build at index
     * 3 is past the end and returns null, so the count is 3. A chapter still loading counts as 1
     * and a chapter not in the map as 0. Each build also writes lastReadOrderNum and sortOrder, so
     * the caller has to build the page it wants afterwards.
     */
    private int countChapterPages(int chapter) {
        if (currentNovel != null && currentNovel.paragraphMap != null && currentNovel.paragraphMap.get(chapter) != null) {
            currentNovel.paragraphMap.get(chapter).bundles = null;

            PageContents contents;
            int pageIndex = 0;

            while ((contents = buildPageContents(chapter, pageIndex, 0)) != null) {
                if (contents.type == -1) {
                    // A loading page has no page starts to walk, so one page is reported.
                    return 1;
                }

                pageIndex++;
            }

            return pageIndex;
        }

        return 0;
    }

    /**
     * Finds the page before the current one, or returns null when there is none. The cover has
     * none. The back cover goes to the last page of the second-to-last entry in paragraphs. Inside
     * a chapter the index goes down by one; at page 0 it goes to the last page of beforeOrderNum,
     * which is repaginated first, and a negative beforeOrderNum leads to the cover. Events are
     * posted as soon as the page is found, before any animation, even if the drag is later
     * cancelled.
     */
    private PageContents getPreviousPageContents() {
        PageContents contents = null;

        if (oldPageContents.chapterOrder == 2147418113) {
            // Don't handle
        } else if (oldPageContents.chapterOrder == 2147418114) {
            // A book with fewer than 2 entries has no chapter before the back cover.
            if (currentNovel.paragraphs.size() < 2) {
                return null;
            }

            int chapterId = currentNovel.paragraphs.get(currentNovel.paragraphs.size() - 2).orderNum;

            EventBus.getDefault().post(new ChapterTurnEvent(ChapterTurnEvent.TurnType.TURN_TYPE_PRE, chapterId));

            // Index -1 asks buildPageContents for the chapter's last page.
            contents = buildPageContents(chapterId, -1, 0);

            EventBus.getDefault().post(new PageChangedEvent(contents));
        } else {
            // Returns null when the current chapter is not in the map, so no backward turn starts.
            if (oldPageContents == null || currentNovel.paragraphMap.get(oldPageContents.chapterOrder) == null) {
                return null;
            }

            ChapterPurchaseInfo chapterInfo = currentNovel.paragraphMap.get(oldPageContents.chapterOrder);

            if (oldPageContents.pageIndex > 0) {
                int pageIndex = oldPageContents.pageIndex - 1;
                contents = buildPageContents(oldPageContents.chapterOrder, pageIndex, 0);
                EventBus.getDefault().post(new PageChangedEvent(contents));
            } else {
                if (chapterInfo.beforeOrderNum >= 0) {
                    // Marks the turn as backward so postChapterTurnEvent posts PRE when this page
                    // becomes current.
                    isTurningToPreviousChapter = true;
                    // The previous chapter is paginated first; otherwise its start list would hold
                    // one entry and index -1 would resolve to page 0.
                    countChapterPages(chapterInfo.beforeOrderNum);
                    contents = buildPageContents(chapterInfo.beforeOrderNum, -1, 0);
                    EventBus.getDefault().post(new PageChangedEvent(contents));
                } else {
                    if (chapterInfo.beforeOrderNum < 0) {
                        contents = buildPageContents(2147418113, 0, 0);
                    }
                }
            }
        }

        return contents;
    }

    /**
     * Finds the page after the current one, or returns null at the end of the book. From the cover
     * it goes to the entry at list position 1, or to order -2 when the list is too short; -2 gives
     * a loading page that onChapterLoaded accepts for any chapter. The back cover has no next
     * page. Inside a chapter the index goes up by one until the last known start; after that it
     * goes to page 0 of nextOrderNum, repaginated first, and a negative nextOrderNum gives null.
     */
    private PageContents getNextPageContents() {
        if (oldPageContents == null) {
            return null;
        }

        PageContents contents = null;

        if (oldPageContents.chapterOrder == 2147418113) {
            int nextChapterId = -2;


            if (currentNovel.paragraphs.size() > 1) {
                nextChapterId = currentNovel.paragraphs.get(1).orderNum;
            }

            EventBus.getDefault().post(new ChapterTurnEvent(ChapterTurnEvent.TurnType.TURN_TYPE_NEXT, nextChapterId));

            contents = buildPageContents(nextChapterId, 0, 0);

            EventBus.getDefault().post(new PageChangedEvent(contents));
        } else if (oldPageContents.chapterOrder != 2147418114) {
            // A chapter that is missing or has no page starts yet gives null, and callers treat
            // that as having no next page.
            if (currentNovel == null || currentNovel.paragraphs == null || currentNovel.paragraphMap.get(oldPageContents.chapterOrder) == null
                    || currentNovel.paragraphMap.get(oldPageContents.chapterOrder).bundles == null) {
                return null;
            }

            ChapterPurchaseInfo currParagraphInfo = currentNovel.paragraphMap.get(oldPageContents.chapterOrder);

            // After countChapterPages the start list holds one entry per page, so size − 1 is the
            // chapter's last index.
            if (oldPageContents.pageIndex < currParagraphInfo.bundles.size() - 1) {
                int pageIndex = oldPageContents.pageIndex + 1;
                contents = buildPageContents(oldPageContents.chapterOrder, pageIndex, 0);
                EventBus.getDefault().post(new PageChangedEvent(contents));
            } else {
                if (currParagraphInfo.nextOrderNum >= 0) {
                    isTurningToPreviousChapter = false;
                    countChapterPages(currParagraphInfo.nextOrderNum);
                    contents = buildPageContents(currParagraphInfo.nextOrderNum, 0, 0);
                    EventBus.getDefault().post(new PageChangedEvent(contents));
                }
            }
        }

        return contents;
    }

    /**
     * Builds one page's description, laying out its lines in the process. The cover and back-cover
     * orders give special pages. A chapter not in the map, or one with no text yet, gives a
     * loading page (-1). Chapters of kind 1 or 9 give a single special page, and other kinds
     * outside 0 and 5–7 give null. Every fifth index of a chapter with a feed ad gives an ad page
     * (4). Otherwise body lines, then the author's note, are fitted from the page's stored start,
     * and the page type (0, 5, 6 or 7) comes from the chapter's payment flags. Index -1 means the
     * last known page; an index past the end gives null.
     */
    private PageContents buildPageContents(int chapter, int index, float pageProgress) {
        PageContents contents = null;

        if (chapter == 2147418113) {
            ((ReaderActivity) getContext()).hideLoading();

            // The cover accepts -1 as well, because a backward turn asks for the last page, and a
            // cover has only one page.
            if (index == 0 || index == -1) {
                contents = new PageContents(chapter, 1);
            }
        } else if (chapter == 2147418114) {
            ((ReaderActivity) getContext()).hideLoading();

            contents = new PageContents(chapter, 9);
        } else {
            // Writes the reading position into the book on every build, including the trial builds
            // made by countChapterPages.
            currentNovel.lastReadOrderNum = chapter;
            currentNovel.sortOrder = index;

            ChapterPurchaseInfo chapterInfo = currentNovel.paragraphMap.get(chapter);

            if (chapterInfo == null) {
                // Loading page with an empty title; it counts as the last page only when the last
                // page was asked for (-1).
                contents = new PageContents(chapter, index, pageProgress, -1, "", null, null, null, 0, null, index == -1);
            } else {
                // Every chapter starts with one page start at paragraph 0, character 0, so page 0
                // can always be laid out.
                if (chapterInfo.bundles == null) {
                    ArrayList<ValuePair> bundles = new ArrayList<>();
                    ValuePair contentBundle = new ValuePair();
                    contentBundle.first = 0;
                    contentBundle.second = 0;
                    bundles.add(contentBundle);

                    chapterInfo.bundles = bundles;
                }

                // kind is overwritten with the computed page type at the end of each text build,
                // so a readable chapter keeps coming back to this text branch. A kind of 1 or 9
                // gives one special page at index 0, and any other kind gives null.
                if (chapterInfo.kind != 0 && chapterInfo.kind != 5
                        && chapterInfo.kind != 6 && chapterInfo.kind != 7) {
                    if (chapterInfo.kind == 1) {
                        ((ReaderActivity) getContext()).hideLoading();

                        if (index == 0 || index == -1) {
                            contents = new PageContents(chapter, 1);
                        }
                    } else if (chapterInfo.kind == 9) {
                        ((ReaderActivity) getContext()).hideLoading();

                        if (index == 0) {
                            contents = new PageContents(chapter, 9);
                        }
                    }
                } else if (chapterInfo.kind == 0 && !TextUtils.isEmpty(chapterInfo.freeadvFeed) && index >= 0 && (index + 1) % AD_PAGE_INTERVAL == 0) {
                    if (index == chapterInfo.bundles.size() - 1) {
                        chapterInfo.bundles.add(chapterInfo.bundles.get(chapterInfo.bundles.size() - 1));
                    }

                    contents = new PageContents(chapter, index, pageProgress, 4, chapterInfo.title, null, chapterInfo.freeadvFeed, null, 0, null, false);
                } else {
                    // Last page when asked for with -1 or when the index is the last known start;
                    // the list can still grow if this build appends a start.
                    boolean isLast = index == -1 || index == chapterInfo.bundles.size() - 1;

                    // The chapter is known but its text has not arrived, so it shows a loading
                    // page with its title, and loadCurrentPageData fetches the text.
                    if (chapterInfo.content == null) {
                        contents = new PageContents(chapter, index, pageProgress, -1, chapterInfo.title, null, null, null, 0, null, isLast);
                    } else {
                        // Past the last known start there is no page; countChapterPages stops on
                        // this null.
                        if (index > chapterInfo.bundles.size() - 1) {
                            contents = null;
                        } else {
                            if (index == -1) {
                                index = chapterInfo.bundles.size() - 1;
                            }

                            // The page start has four cursors: first is the paragraph, second the
                            // character in it, third the character in the author line, fourth the
                            // character in the author's note.
                            ValuePair valuePair = chapterInfo.bundles.get(index);
                            int paragraphIndex = valuePair.first;
                            ArrayList<String> content = chapterInfo.content;

                            // 检测章节是否需要付费
                            boolean isPayment = chapterInfo.showPay == 1;
                            // Lowest baseline allowed for text. Free chapters use the view height
                            // minus the bottom margin. Paid chapters and chapters with a spending
                            // reminder stop at a fixed dimension, which leaves the lower part of
                            // the page to the payment overlay.
                            int paragraphViewHeight;

                            //章节购买位置处理
                            if (!isPayment) {
                                paragraphViewHeight = getMeasuredHeight() - bottomPadding;
                            } else {
                                paragraphViewHeight = (int) getResources().getDimension(R.dimen.reader_need_pay_top_padding);
                            }

                            if (!isPayment && chapterInfo.showConsumptionRemind == 1) {
                                paragraphViewHeight = (int) getResources().getDimension(R.dimen.reader_need_pay_top_padding);
                            }

                            // This running y has to grow by the same steps drawPage uses (top
                            // margin, header line, header gaps, title, body line), or the lines
                            // counted here would not match the lines drawn.
                            float paragraphViewY = topPadding;
                            int paragraphViewWidth = getMeasuredWidth() - leftPadding - rightPadding;
                            float paragraphViewLineHeight;

                            textPaint.setTextSize(fontSize);
                            textPaint.setColor(textColor);
                            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                            // Line height is the font's full extent, bottom minus top of its
                            // metrics.
                            paragraphViewLineHeight = fontMetrics.bottom - fontMetrics.top;

                            paragraphViewY += headerTopSpacing + paragraphViewLineHeight + headerBottomSpacing;

                            // Only page 0 gets the large title; each wrapped title line adds one
                            // line height. Example: a title that wraps into 2 lines uses 2 line
                            // heights plus the gaps above and below it.
                            if (index == 0) {
                                textPaint.setTextSize(titleFontSize);
                                textPaint.setColor(titleColor);
                                fontMetrics = textPaint.getFontMetrics();
                                paragraphViewLineHeight = fontMetrics.bottom - fontMetrics.top;

                                paragraphViewY += titleTopSpacing;

                                for (int p = 0; p < chapterInfo.title.length(); ) {
                                    p += textPaint.breakText(chapterInfo.title, p, chapterInfo.title.length(), true, paragraphViewWidth, null);
                                    paragraphViewY += paragraphViewLineHeight;
                                }

                                paragraphViewY += titleBottomSpacing;
                            }

                            textPaint.setTextSize(bodyFontSize);
                            textPaint.setColor(contentColor);
                            fontMetrics = textPaint.getFontMetrics();
                            paragraphViewLineHeight = fontMetrics.bottom - fontMetrics.top;

                            // The first body baseline sits one body line below the header or title
                            // area.
                            paragraphViewY += paragraphViewLineHeight;

                            ArrayList<LineContent> pageLines = new ArrayList<>();
                            int sentenceIndex = valuePair.second;
                            // True while paragraphs remain from this page's start paragraph.
                            boolean hasMore = content.size() > paragraphIndex;
                            // Fits one line per pass: breakText returns how many characters from
                            // the cursor fit the width. Work stops when the baseline passes the
                            // limit or the text ends.
                            while (hasMore && paragraphViewY < paragraphViewHeight) {
                                String paragraph = content.get(paragraphIndex);
                                // If the paragraph has no indentation, indent it by 2.
                                if (!paragraph.startsWith("\u3000\u3000")) {
                                    // The two-space indent is added once and the text is written
                                    // back into content, so later builds see the indent and skip
                                    // this step. Link tags are stripped and link positions
                                    // recorded at the same time, so only a paragraph without the
                                    // indent goes through link extraction.
                                    paragraph = "\u3000\u3000" + paragraph;

                                    paragraph = extractParagraphLinks(chapter, chapterInfo, paragraphIndex, paragraph, 0);
                                    content.set(paragraphIndex, paragraph);
                                }

                                int count = textPaint.breakText(paragraph, sentenceIndex, paragraph.length(), true, paragraphViewWidth, null);

                                // Each line records its chapter, paragraph and [start, end)
                                // character range; speech highlighting and link colouring use
                                // these.
                                LineContent line = new LineContent();
                                line.chapterOrder = chapter;
                                line.paragraphIndex = paragraphIndex;
                                line.startIndex = sentenceIndex;
                                line.endIndex = sentenceIndex + count;
                                line.text = paragraph.substring(sentenceIndex, sentenceIndex + count);
                                pageLines.add(line);

                                sentenceIndex += count;
                                // A line that ends inside a paragraph adds line spacing. A line
                                // that ends the paragraph adds a null marker, which drawPage reads
                                // as a paragraph break, moves the cursor to the next paragraph and
                                // adds paragraph spacing. Example: a 50-character paragraph at 22
                                // characters per line gives [0,22), [22,44), [44,50), then null.
                                if (sentenceIndex < paragraph.length()) {
                                    paragraphViewY += lineSpacing + paragraphViewLineHeight;
                                } else {
                                    pageLines.add(null);
                                    sentenceIndex = 0;
                                    paragraphIndex++;
                                    paragraphViewY += paragraphSpacing + paragraphViewLineHeight;
                                }

                                // Running past the last paragraph ends the body and leaves hasMore
                                // false.
                                if (paragraphIndex > content.size() - 1) {
                                    hasMore = false;
                                    break;
                                }
                            }

                            //准备评论部分数据，划分数据到页面
                            int authorNameIndex = valuePair.third;
                            int commentIndex = valuePair.fourth;

                            ArrayList<String> pageAuthorNameLines = new ArrayList<>();
                            ArrayList<String> pageCommentLines = new ArrayList<>();

                            // The author's note is laid out only after the body has ended on this
                            // page. Its text, indented, is stripped of link tags with k = 1 so
                            // links go into extraItems. The name line is grey and the note uses
                            // the highlight colour, both italic at 14dp. hasMore stays true until
                            // the whole note has fit, so a split note gets another page.
                            if (!hasMore && chapterInfo.authorComments != null && !TextUtils.isEmpty(chapterInfo.authorComments.authorName) && !TextUtils.isEmpty(chapterInfo.authorComments.comments)) {
                                chapterInfo.authorComments.note = extractParagraphLinks(chapter, chapterInfo, -1, "\u3000\u3000" + chapterInfo.authorComments.comments, 1);

                                String mAuthorName = "作者" + chapterInfo.authorComments.authorName + "说：";
                                String mComment = chapterInfo.authorComments.note;

                                //描述
                                Typeface defaultTypeFace = textPaint.getTypeface();
                                Typeface nameTypeFace = Typeface.create(defaultTypeFace, Typeface.ITALIC);

                                textPaint.setTypeface(nameTypeFace);//斜体
                                textPaint.setTextSize(14 * DENSITY);
                                textPaint.setColor(getResources().getColor(R.color.c_999999));
                                fontMetrics = textPaint.getFontMetrics();
                                paragraphViewLineHeight = fontMetrics.bottom - fontMetrics.top;

                                hasMore = true;

                                // Between wrapped lines of the name the comment gap is added;
                                // after its last line the larger name gap is added.
                                while (paragraphViewY < paragraphViewHeight && authorNameIndex < mAuthorName.length()) {
                                    int count = textPaint.breakText(mAuthorName, authorNameIndex, mAuthorName.length(), true, paragraphViewWidth, null);
                                    pageAuthorNameLines.add(mAuthorName.substring(authorNameIndex, authorNameIndex + count));
                                    authorNameIndex += count;
                                    if (authorNameIndex < mAuthorName.length()) {
                                        paragraphViewY += authorCommentSpacing + paragraphViewLineHeight;
                                    } else {
                                        paragraphViewY += authorNameSpacing + paragraphViewLineHeight;
                                    }
                                }

                                //内容
                                textPaint.setTypeface(nameTypeFace);//斜体
                                textPaint.setTextSize(14 * DENSITY);
                                textPaint.setColor(highlightColor);
                                fontMetrics = textPaint.getFontMetrics();
                                paragraphViewLineHeight = fontMetrics.bottom - fontMetrics.top;

                                // Same wrapping for the note; hasMore goes back to false only when
                                // its last character has been placed.
                                while (paragraphViewY < paragraphViewHeight && commentIndex < mComment.length()) {
                                    int count = textPaint.breakText(mComment, commentIndex, mComment.length(), true, paragraphViewWidth, null);
                                    pageCommentLines.add(mComment.substring(commentIndex, commentIndex + count));
                                    commentIndex += count;
                                    if (commentIndex < mComment.length()) {
                                        paragraphViewY += authorCommentSpacing + paragraphViewLineHeight;
                                    } else {
                                        paragraphViewY += authorNameSpacing + paragraphViewLineHeight;
                                        hasMore = false;
                                    }
                                }

                                // Puts back the typeface saved before the author section, since
                                // textPaint is shared.
                                textPaint.setTypeface(defaultTypeFace);
                            }

                            // Resets the paint to body settings so it matches the state the other
                            // branches leave.
                            textPaint.setTextSize(bodyFontSize);
                            textPaint.setColor(contentColor);
                            fontMetrics = textPaint.getFontMetrics();
                            paragraphViewLineHeight = fontMetrics.bottom - fontMetrics.top;

                            // Appends the next page's start only for free chapters with no
                            // spending reminder, and only when this is the last known page and
                            // text remains. Paid and reminder chapters therefore stay at one page.
                            // The index check keeps a page from appending twice.
                            if (!isPayment && hasMore && (index >= chapterInfo.bundles.size() - 1)) {
                                //更新下最后一页的内容，避免划分到下一页而产生
                                if (chapterInfo.showConsumptionRemind != 1) {
                                    ValuePair nextValuePair = new ValuePair();
                                    // Example: this page ended in paragraph 7 at character 40
                                    // before any author text, so the next start is (7, 40, 0, 0).
                                    nextValuePair.first = paragraphIndex;
                                    nextValuePair.second = sentenceIndex;

                                    nextValuePair.third = authorNameIndex;//第一次的位置
                                    nextValuePair.fourth = commentIndex;//第一次的位置
                                    chapterInfo.bundles.add(nextValuePair);
                                }
                            }

                            // Paid chapters give 5 when not logged in and 6 when logged in; a
                            // spending reminder gives 7; anything else is plain text (0).
                            int type;
                            if (isPayment) {
                                if (chapterInfo.hasLogin == 0) {
                                    type = 5;
                                } else {
                                    type = 6;
                                }
                            } else if (chapterInfo.showConsumptionRemind == 1) {
                                type = 7;
                            } else {
                                type = 0;
                            }
                            // Stored back into kind, which sends later builds of this chapter
                            // through the text branch and marks it for onChapterLoaded's neighbour
                            // pruning when it is not 0.
                            chapterInfo.kind = type;
                            contents = new PageContents(chapter, index, pageProgress, type, chapterInfo.title, pageLines, null, pageAuthorNameLines, valuePair.fourth, pageCommentLines, isLast);

                            //设置章节id，加入书签功能
                            float startProcess = (float) index / chapterInfo.bundles.size();
                            float endProcess = (float) (index + 1) / chapterInfo.bundles.size() - 0.01f;
                            contents.bookmarkId = NovelCache.findChapterId(chapter, startProcess, endProcess, currentNovel.extraItems);
                        }
                    }
                }
            }
        }

        return contents;
    }

    //去除段落中的超链接标签，并记录链接的位置。
    private String extractParagraphLinks(int chapter, ChapterPurchaseInfo chapterInfo, int paragraphIndex, String paragraph, int k) {
        // The number of anchors is the number of pieces after splitting on the opening of an href,
        // minus 1. Tags are stripped before any position is looked up, so indexes refer to the
        // displayed text. The target list, readerItems for body text (k = 0) or extraItems for the
        // author's note (k = 1), is cleared each time a paragraph with links is processed.
        String[] kTemp = paragraph.split("<a href=\"");
        int strForUrlNum = kTemp.length - 1;
        if (strForUrlNum > 0) {
            Pattern p_html = Pattern.compile(HTML_TAG_REGEX, Pattern.CASE_INSENSITIVE);
            paragraph = p_html.matcher(paragraph).replaceAll("");//拿到最终需要展示的文字

            //对于刷新，每次都初始化一下
            if (k == 0) {
                if (chapterInfo.readerItems == null) {
                    chapterInfo.readerItems = new ArrayList<>();
                }
                chapterInfo.readerItems.clear();
            } else if (k == 1) {
                if (chapterInfo.extraItems == null) {
                    chapterInfo.extraItems = new ArrayList<>();
                }
                chapterInfo.extraItems.clear();
            }

            //记录段落中的超链接
            for (int i1 = 0; i1 < strForUrlNum; i1++) {
                // Each piece after the split begins with the URL, closed by a quote, then `">`,
                // then the link text up to </a>. Example: piece `go?id=7">Read on</a> tail` gives
                // link `go?id=7` and text `Read on`.
                int firstEntryIndex = kTemp[i1 + 1].indexOf('\"');
                int lastEntryIndex = kTemp[i1 + 1].indexOf("</a>");

                // If you find the start point and end point, add a hyperlink
                if (firstEntryIndex != -1 && lastEntryIndex != -1 && firstEntryIndex + 2 < lastEntryIndex) {
                    ReaderItem labelbean = new ReaderItem();
                    labelbean.chapterOrder = chapter;
                    labelbean.paragraphIndex = paragraphIndex;
                    labelbean.link = kTemp[i1 + 1].substring(0, firstEntryIndex);
                    labelbean.text = kTemp[i1 + 1].substring(firstEntryIndex + 2, lastEntryIndex);
                    // Finds the first place the link text occurs in the stripped paragraph;
                    // endIndex is inclusive, the position of its last character.
                    labelbean.startIndex = paragraph.indexOf(labelbean.text);//标示开始于结束的位置
                    labelbean.endIndex = labelbean.startIndex + labelbean.text.length() - 1;

                    if (k == 0) {
                        chapterInfo.readerItems.add(labelbean);
                    } else if (k == 1) {
                        chapterInfo.extraItems.add(labelbean);
                    }
                }
            }
        }

        return paragraph;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (((ReaderActivity) activity).autoReader.isRunning()) {
            ((ReaderActivity) activity).autoReader.autoReadDraw(canvas);
        } else {
            if (sourceRect == null) {
                drawPage(canvas, oldPageContents);
            } else {
                if (slideOffset != 0) {
                    pageTurnAnimator.draw(canvas, slideOffset > 0 ? oldPageBitmap : newPageBitmap,
                            slideOffset > 0 ? newPageBitmap : oldPageBitmap, sourceRect, destRect,
                            touchDownPoint, touchCurrentPoint, slideOffset);
                } else {
                    // No animation, just draw bitmap
                    canvas.drawBitmap(oldPageBitmap, sourceRect, destRect, null);
                }
            }
        }
    }

    /**
     * 绘制一般文字段落的一行，两端对齐。
     *
     * @param k 0 正文内容 ,1评论内容
     */
    private void drawJustifiedLine(Canvas canvas, Paint contentPaint, LineContent lineContent, float paragraphViewX, float paragraphViewY, float paragraphViewWidth, int pageIndex, float paragraphViewLineHeight, float density, int k) {
        // Justifies one line by spreading the spare width evenly between characters, drawing each
        // character at its natural offset plus i gaps. Example: width 300 and text measuring 280
        // over 10 characters give (300 − 280) / 9 = 2 px per gap after truncation. A trailing
        // ASCII or full-width colon has its width taken out of the spare space and is placed with
        // one gap fewer, so it stays beside the character before it.
        float textStringWidth;
        float textSize = contentPaint.getTextSize();
        // Shifts the highlight box down by 10% of the text size so it covers descenders. Example:
        // 40 px text gives 4 px.
        float grossOffset = 10.0f * textSize / 100.0f;

        int totalCharsCount = lineContent.text.length();

        int heightCharsWidth = 0;

        if (lineContent.text.endsWith(":")) {
            heightCharsWidth = (int) contentPaint.measureText(":");
        } else if (lineContent.text.endsWith("：")) {
            heightCharsWidth = (int) contentPaint.measureText("：");
        }

        int totalWidth = 1;
        if (heightCharsWidth != 0) {
            totalWidth = 2;
        }
        int widthPerChar = (int) ((paragraphViewWidth - contentPaint.measureText(lineContent.text) - heightCharsWidth) / (totalCharsCount - totalWidth));

        float alignX = paragraphViewX;

        for (int i = 0; i < totalCharsCount; i++) {

            String currentChar = lineContent.text.substring(i, i + 1);

            textStringWidth = contentPaint.measureText(currentChar);


            if (i == 0) {
            } else {
                // Measuring the whole prefix for each character keeps the font's own spacing
                // between characters before the gaps are added.
                alignX = paragraphViewX + contentPaint.measureText(lineContent.text.substring(0, i));
                if (heightCharsWidth != 0 && i == totalCharsCount - 1) {
                    alignX += (i - 1) * widthPerChar;
                } else {
                    alignX += i * widthPerChar;
                }
            }

            //绘制朗读中文字的背景
            if (SpeechPlayer.getInstance().isReady() && speakingProgress != null && !speakingProgress.started && lineContent.chapterOrder == speakingProgress.index && lineContent.paragraphIndex == speakingProgress.offset) {
                if (i == 0 || i == 1) {
                    if (currentChar.equals("\u3000")) {
                        // 首行缩进，不绘制颜色。
                    } else {
                        int wordIndex = lineContent.startIndex + i;

                        if (wordIndex >= speakingProgress.segment.start && wordIndex < speakingProgress.segment.end) {
                            canvas.drawRect(alignX, paragraphViewY - textSize + grossOffset, alignX + textStringWidth + widthPerChar, paragraphViewY + grossOffset, selectionPaint);
                        }
                    }
                } else {
                    int wordIndex = lineContent.startIndex + i;

                    if (wordIndex >= speakingProgress.segment.start && wordIndex < speakingProgress.segment.end) {
                        canvas.drawRect(alignX, paragraphViewY - textSize + grossOffset, alignX + textStringWidth + widthPerChar, paragraphViewY + grossOffset, selectionPaint);
                    }
                }
            }

            //绘制超连接
            updateLinkState(contentPaint, lineContent, paragraphViewY, pageIndex, paragraphViewLineHeight, alignX, i, density, true, k);

            // Each character is drawn between two updateLinkState calls. The first puts back any
            // saved colour and switches to link colour if the character is inside a link; the
            // second puts the colour back after a link's last character.
            canvas.drawText(currentChar, alignX, paragraphViewY, contentPaint);

            updateLinkState(contentPaint, lineContent, paragraphViewY, pageIndex, paragraphViewLineHeight, alignX, i, density, false, k);
        }
    }

    /**
     * 增加段落内容链接功能时，对文字的开始与结束位置画笔颜色标记处理
     */
    private void updateLinkState(Paint contentPaint, LineContent lineContent, float paragraphViewY, int pageIndex, float paragraphViewLineHeight, float alignX, int i, float f, boolean isBegin, int k) {
        // Colours link characters and records where each link sits on screen for handleLabelClick.
        // At a link's first character it stores page, x, line height and y (baseline plus
        // lineSpacing × f); at its last character it stores endX as x plus the text size, endY,
        // and crossesPage when the page differs from the start. Coordinates are overwritten on
        // every draw, so they describe the bitmap drawn last.
        restoreTextColor(contentPaint);

        ChapterPurchaseInfo paragraphInfo = currentNovel.paragraphMap.get(lineContent.chapterOrder);
        // Body lines (k = 0) check readerItems; author-note lines (k = 1) check extraItems, and
        // return at once when that list is empty.
        if (paragraphInfo != null && (k != 0 || (paragraphInfo.readerItems != null && paragraphInfo.readerItems.size() != 0))) {
            if (k == 1) {
                if (paragraphInfo.extraItems == null || paragraphInfo.extraItems.size() == 0) {
                    return;
                }
            }
            List<ReaderItem> list = null;

            if (k == 0) {
                list = paragraphInfo.readerItems;
            } else if (k == 1) {
                list = paragraphInfo.extraItems;
            }

            if (isBegin) {
                for (int i1 = 0; i1 < list.size(); i1++) {
                    ReaderItem labelbean = list.get(i1);

                    // A character belongs to a link when the paragraphs match (the author's note
                    // uses -1) and its position lies within the link's inclusive start and end.
                    if (lineContent.paragraphIndex == labelbean.paragraphIndex && lineContent.startIndex + i <= labelbean.endIndex && lineContent.startIndex + i >= labelbean.startIndex) {
                        if (lineContent.startIndex + i == labelbean.startIndex) {
                            //进行Labelbean开始标记
                            labelbean.lineHeight = paragraphViewLineHeight;
                            labelbean.pageIndex = pageIndex;
                            labelbean.startX = alignX;
                            labelbean.startY = paragraphViewY + lineSpacing * f;
                        }
                        if (lineContent.startIndex + i == labelbean.endIndex) {
                            //进行Labelbean结束标记
                            if (labelbean.pageIndex != pageIndex) {
                                labelbean.crossesPage = true;
                            }
                            labelbean.lineHeight = paragraphViewLineHeight;
                            labelbean.endX = alignX + contentPaint.getTextSize();
                            labelbean.endY = paragraphViewY + lineSpacing * f;
                        }
                        // The base colour is saved only once, so repeated calls inside one link do
                        // not save the link colour as the base.
                        if (savedPaintColor == 0) {
                            savedPaintColor = contentPaint.getColor();

                            if (k == 1) {
                                //注意，修改了颜色之后，在下面 updateLinkState中恢复文字颜色，否则点击不能恢复文字
                                contentPaint.setColor(alertLinkColor);
                            } else {
                                contentPaint.setColor(linkColor);
                            }
                        }
                        // Stops at the first link that contains the character; links checked
                        // earlier that did not contain it have already put the base colour back.
                        break;
                    } else {
                        restoreTextColor(contentPaint);
                    }
                }
            } else {
                // After the character is drawn, the base colour comes back if it ended a link; the
                // restore at the start of the next call covers every other case.
                for (int i1 = 0; i1 < list.size(); i1++) {
                    ReaderItem labelbean = list.get(i1);
                    if (lineContent.paragraphIndex == labelbean.paragraphIndex && (lineContent.startIndex + i) == labelbean.endIndex) {
                        restoreTextColor(contentPaint);
                    }
                }
            }
        }
    }

    private void restoreTextColor(Paint contentPaint) {
        // 0 means nothing is saved; putting a colour back also clears the saved value.
        if (savedPaintColor != 0) {
            contentPaint.setColor(savedPaintColor);

            savedPaintColor = 0;
        }
    }

    /**
     * 绘制一段的最后一行，不需要进行两端对齐的内容。
     *
     * @param k 0 正文内容 ,1评论内容
     */
    private void drawLine(Canvas canvas, Paint contentPaint, LineContent lineContent, float paragraphViewX, float paragraphViewY, int pageIndex, float paragraphViewLineHeight, float density, int k) {
        // Draws a paragraph's last line at natural spacing, character by character so links can
        // still be coloured. Only body lines (k = 0) get the reading-aloud highlight here.
        float textStringWidth;
        float textSize = contentPaint.getTextSize();
        float grossOffset = 10.0f * textSize / 100.0f;

        int textWidth = lineContent.text.length();
        float alignX = paragraphViewX;//添加段落的左边距

        for (int i = 0; i < textWidth; i++) {
            String textSubString = lineContent.text.substring(i, i + 1);
            textStringWidth = contentPaint.measureText(textSubString);

            if (i == 0) {

            } else {
                alignX = paragraphViewX + contentPaint.measureText(lineContent.text.substring(0, i));
            }

            //绘制朗读中文字的背景
            if (k == 0 && SpeechPlayer.getInstance().isReady() && speakingProgress != null && !speakingProgress.started && lineContent.chapterOrder == speakingProgress.index && lineContent.paragraphIndex == speakingProgress.offset) {
                if (i == 0 || i == 1) {
                    if (textSubString.equals("\u3000")) {
                        // 首行缩进，不绘制颜色。
                    } else {
                        int wordIndex = lineContent.startIndex + i;

                        if (wordIndex >= speakingProgress.segment.start && wordIndex < speakingProgress.segment.end) {
                            canvas.drawRect(alignX, paragraphViewY - textSize + grossOffset, alignX + textStringWidth, paragraphViewY + grossOffset, selectionPaint);
                        }
                    }
                } else {
                    int wordIndex = lineContent.startIndex + i;

                    if (wordIndex >= speakingProgress.segment.start && wordIndex < speakingProgress.segment.end) {
                        canvas.drawRect(alignX, paragraphViewY - textSize + grossOffset, alignX + textStringWidth, paragraphViewY + grossOffset, selectionPaint);
                    }
                }
            }
            //绘制超连接
            updateLinkState(contentPaint, lineContent, paragraphViewY, pageIndex, paragraphViewLineHeight, alignX, i, density, true, k);

            canvas.drawText(textSubString, alignX, paragraphViewY, contentPaint);

            updateLinkState(contentPaint, lineContent, paragraphViewY, pageIndex, paragraphViewLineHeight, alignX, i, density, false, k);
        }
    }

    /**
     * Paints a page into a canvas: background colour, optional texture, then content by page type.
     * Text pages get header, title, body, author note, reward area, bookmark and footer, with
     * payment overlays on top. Other types are drawn as a snapshot of their overlay layout. A null
     * canvas does nothing, and null contents leave just the background.
     */
    private void drawPage(Canvas canvas, PageContents contents) {
        if (canvas == null) {
            return;
        }

        canvas.drawColor(backgroundColor);

        if (backgroundBitmap != null && destRect != null) {
            canvas.drawBitmap(backgroundBitmap,
                    new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()), destRect, null);
        }

        if (contents == null) {
            return;
        }

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Ratio of canvas width to view width. The pixel measurements below are multiplied by it;
        // for the view-sized page bitmaps it is 1.
        float density = (float) (canvas.getWidth()) / measuredWidth;
        // Draw text
        if (contents.type == 0 || contents.type == 5
                || contents.type == 6 || contents.type == 7) {
            selectionPaint.setColor(Color.parseColor("#FFAB2F"));
            selectionPaint.setAlpha(77);

            float paragraphViewWidth = (measuredWidth - leftPadding - rightPadding) * density;
            float paragraphViewX = leftPadding * density;
            float paragraphViewY = topPadding * density;
            float paragraphViewLineHeight;

            textPaint.setTextSize(fontSize * density);
            textPaint.setColor(textColor);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            paragraphViewLineHeight = fontMetrics.bottom - fontMetrics.top;

            paragraphViewY += headerTopSpacing * density + paragraphViewLineHeight;

            // The running header shows the chapter name cut to one line.
            int count = textPaint.breakText(contents.chapterName, true, paragraphViewWidth, null);
            canvas.drawText(contents.chapterName, 0, count, paragraphViewX, paragraphViewY, textPaint);

            paragraphViewY += headerBottomSpacing * density;
            //Draw chapter title
            if (contents.pageIndex == 0) {

                textPaint.setTextSize(titleFontSize * density);
                textPaint.setColor(titleColor);
                fontMetrics = textPaint.getFontMetrics();
                paragraphViewLineHeight = fontMetrics.bottom - fontMetrics.top;

                paragraphViewY += titleTopSpacing * density;

                // 20% of the title line height, used to move the title highlight down.
                float sizeGap = 20.0f * paragraphViewLineHeight / 100.0f;

                for (int p = 0; p < contents.chapterName.length(); ) {
                    paragraphViewY += paragraphViewLineHeight;

                    count = textPaint.breakText(contents.chapterName, p, contents.chapterName.length(), true, paragraphViewWidth, null);
                    float w = textPaint.measureText(contents.chapterName, p, p + count);
                    // Centres each wrapped title line. Example: width 300 and a line measuring 180
                    // start 60 px right of the left margin.
                    paragraphViewX = leftPadding * density + (paragraphViewWidth - w) / 2;

                    // While the title is being read aloud (started true), every title line is
                    // shaded.
                    if (SpeechPlayer.getInstance().isReady() && speakingProgress != null && speakingProgress.started) {
                        canvas.drawRect(paragraphViewX, paragraphViewY - paragraphViewLineHeight + sizeGap, paragraphViewX + w, paragraphViewY + sizeGap, selectionPaint);
                    }

                    canvas.drawText(contents.chapterName, p, p + count, paragraphViewX, paragraphViewY, textPaint);

                    p += count;
                }

                paragraphViewX = leftPadding * density;//恢复正文的左边距
                paragraphViewY += titleBottomSpacing * density;
            }

            // Calculate the starting y coordinate position of the body
            textPaint.setTextSize(bodyFontSize * density);
            textPaint.setColor(contentColor);
            fontMetrics = textPaint.getFontMetrics();
            paragraphViewLineHeight = fontMetrics.bottom - fontMetrics.top;
            paragraphViewY += paragraphViewLineHeight;

            // Needed by the author-note lines, which take the chapter's order and the full note
            // text from it.
            ChapterPurchaseInfo paragraphInfo = currentNovel.paragraphMap.get(contents.chapterOrder);
            // Draw body
            if (contents.lines != null) {
                // The line list uses null as a paragraph break. A line followed by null is a
                // paragraph's last line and is drawn at natural spacing. Any other line is
                // justified, including a page's final line when the paragraph goes on to the next
                // page.
                for (int i = 0; i < contents.lines.size(); i++) {
                    LineContent line = contents.lines.get(i);
                    LineContent nextLine = i >= contents.lines.size() - 1 ? null : contents.lines.get(i + 1);

                    if (line != null) {
                        if (nextLine == null && i < contents.lines.size() - 1) {
                            drawLine(canvas, textPaint, line, paragraphViewX, paragraphViewY, contents.pageIndex, paragraphViewLineHeight + lineSpacing * density, density, 0);
                        } else {
                            drawJustifiedLine(canvas, textPaint, line, paragraphViewX, paragraphViewY, paragraphViewWidth, contents.pageIndex, paragraphViewLineHeight + lineSpacing * density, density, 0);
                        }

                        paragraphViewY += lineSpacing * density + paragraphViewLineHeight;//行间距
                    } else {
                        // The line step already added lineSpacing, so a break adds
                        // paragraphSpacing − lineSpacing; the total matches the layout's
                        // paragraphSpacing plus line height.
                        paragraphViewY += (paragraphSpacing - lineSpacing) * density;//段间距
                    }
                }
            }

            //绘制章节的作者评论部分，斜体
            Typeface defaultTypeFace = textPaint.getTypeface();
            // Italic version of the current typeface for the author name and note; the original is
            // put back after both.
            Typeface changedFace = Typeface.create(defaultTypeFace, Typeface.ITALIC);

            if (contents.authorNameLines != null) {
                textPaint.setTypeface(changedFace);//斜体
                textPaint.setTextSize(14 * DENSITY);
                textPaint.setColor(getResources().getColor(R.color.c_999999));
                fontMetrics = textPaint.getFontMetrics();
                paragraphViewLineHeight = fontMetrics.bottom - fontMetrics.top;

                for (int i = 0; i < contents.authorNameLines.size(); i++) {
                    String line = contents.authorNameLines.get(i);

                    if (line != null) {
                        canvas.drawText(line, paragraphViewX, paragraphViewY, textPaint);

                        if (i < contents.authorNameLines.size() - 1) {
                            paragraphViewY += authorCommentSpacing * density + paragraphViewLineHeight;
                        } else {
                            paragraphViewY += authorNameSpacing * density + paragraphViewLineHeight;
                        }
                    }
                }
            }

            //绘制章节的作者评论的内容，斜体
            if (contents.authorCommentLines != null) {
                textPaint.setTypeface(changedFace);//斜体

                textPaint.setTextSize(14 * DENSITY);

                textPaint.setColor(highlightColor);
                fontMetrics = textPaint.getFontMetrics();
                paragraphViewLineHeight = fontMetrics.bottom - fontMetrics.top;

                // Running character offset into the whole note, starting at the page's note
                // cursor, so each line's startIndex matches the link positions in extraItems.
                // Example: a page starting at note character 30 with 20-character lines gives 30,
                // 50, 70.
                int totalWidth = contents.authorCommentsIndex;
                for (int i = 0; i < contents.authorCommentLines.size(); i++) {
                    String line = contents.authorCommentLines.get(i);

                    if (line != null) {
                        //进行链接位置更新
                        LineContent lineContent = new LineContent();
                        lineContent.chapterOrder = paragraphInfo.orderNum;
                        lineContent.paragraphIndex = -1;
                        lineContent.startIndex = totalWidth;
                        lineContent.text = line;

                        // Lines that end before the note's end are justified; the line that
                        // reaches the end is drawn at natural spacing.
                        if ((line.length() + totalWidth) < paragraphInfo.authorComments.note.length())
                            drawJustifiedLine(canvas, textPaint, lineContent, paragraphViewX, paragraphViewY, paragraphViewWidth, contents.pageIndex, paragraphViewLineHeight + authorCommentSpacing * density, density, 1);
                        else {
                            drawLine(canvas, textPaint, lineContent, paragraphViewX, paragraphViewY, contents.pageIndex, paragraphViewLineHeight + authorCommentSpacing * density, density, 1);
                        }

                        if (i < contents.authorCommentLines.size() - 1) {
                            paragraphViewY += authorCommentSpacing * density + paragraphViewLineHeight;
                        } else {
                            paragraphViewY += authorNameSpacing * density + paragraphViewLineHeight;
                        }

                        totalWidth += line.length();
                    }
                }
            }

            // Puts the body typeface, size and colour back for the footer and anything drawn
            // after.
            textPaint.setTypeface(defaultTypeFace);
            textPaint.setTextSize(bodyFontSize * density);
            textPaint.setColor(contentColor);
            fontMetrics = textPaint.getFontMetrics();
            paragraphViewLineHeight = fontMetrics.bottom - fontMetrics.top;

            // Draw reward area (only on the last page of a chapter).
            if (contents.type == 0 && contents.isLastPage) {
                View rewardViewGroup = getRewardViewGroup();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rewardView.rewardText.getLayoutParams();

                //计算最后一页是否满足显示reward? 否-->调整上边距展示
                int topMargin = (int) Math.min(paragraphViewY / density, measuredHeight - 8 * DENSITY - layoutParams.height);
                rewardView.setPadding(0, topMargin, 0, 0);

                ChapterListResult chapterListResult = cachedTalkListItems.get(contents.chapterOrder);

                // The talk and recommendation caches may still be empty; loadChapter's comment
                // fetch redraws this page once they are filled.
                rewardView.bindTalks(chapterListResult, colorSetting, newUserBonus);
                SectionCard sectionCard = cachedNovelRecItems.get(contents.chapterOrder);

                rewardView.bindRecommend(sectionCard, colorSetting);

                rewardView.fitToHeight(measuredHeight);

                // A snapshot of the reward layout at view size; drawing into a page bitmap maps it
                // across the full rectangle, while a view canvas gets it at the origin.
                Bitmap drawingCache = rewardView.drawToBitmap(measuredWidth, measuredHeight);
                if (drawingCache != null) {
                    if (canvas == oldPageCanvas || canvas == newPageCanvas) {
                        canvas.drawBitmap(drawingCache, destRect, sourceRect, null);
                    } else {
                        canvas.drawBitmap(drawingCache, 0, 0, null);
                    }
                }

                rewardViewGroup.setDrawingCacheEnabled(false);
            }

            //绘制书签
            if (contents.bookmarkId > 0) {
                // Bookmark icon at the top edge, 20dp in from the right.
                canvas.drawBitmap(bookmarkBitmap, canvas.getWidth() - DisplayUtils.dpToPx(getContext(), 20) - bookmarkBitmap.getWidth(), 0, textPaint);
            }
            // Draw footer (battery, time and progress).
            if (!contents.isLastPage) {
                // Battery
                textPaint.setColor(textColor);
                // Battery outline: a 25dp by 10dp box sitting 12dp above the bottom, drawn as four
                // line segments.
                canvas.drawLines(new float[]{
                        20 * DENSITY * density, (measuredHeight - 22 * DENSITY) * density, 45 * DENSITY * density, (measuredHeight - 22 * DENSITY) * density,
                        45 * DENSITY * density, (measuredHeight - 22 * DENSITY) * density, 45 * DENSITY * density, (measuredHeight - 12 * DENSITY) * density,
                        45 * DENSITY * density, (measuredHeight - 12 * DENSITY) * density, 20 * DENSITY * density, (measuredHeight - 12 * DENSITY) * density,
                        20 * DENSITY * density, (measuredHeight - 12 * DENSITY) * density, 20 * DENSITY * density, (measuredHeight - 22 * DENSITY) * density
                }, textPaint);
                // The fill spans 23dp × batteryLevel, so a level from 0 to 1 fills from empty to
                // full. Example: 0.5 fills from 21dp to 32.5dp.
                canvas.drawRect((21 * DENSITY * density),
                        (measuredHeight - 21 * DENSITY) * density,
                        (21 + 23 * batteryReceiver.batteryLevel) * DENSITY * density,
                        (measuredHeight - 13 * DENSITY) * density,
                        textPaint);
                // The small knob on the right side of the battery.
                canvas.drawRect(46 * DENSITY * density, (measuredHeight - 19 * DENSITY) * density, 47 * DENSITY * density, (measuredHeight - 15 * DENSITY) * density, textPaint);

                // Time
                textPaint.setTextSize(12 * DENSITY * density);
                canvas.drawText(TIME_FORMAT.format(new Date(System.currentTimeMillis())), 53 * DENSITY * density, (measuredHeight - 12 * DENSITY) * density, textPaint);

                // Page progress
                String pageProgress = String.format(Locale.getDefault(), "%.2f%%", getPageProgress(contents) * 100);
                // Whole-book progress with two decimals, aligned to end 20dp from the right edge.
                canvas.drawText(pageProgress, (measuredWidth - 20 * DENSITY) * density - textPaint.measureText(pageProgress), (measuredHeight - 12 * DENSITY) * density, textPaint);
            }

            if (contents.type == 5) {
                // Payment overlays for types 5 and 6 are left out while a turn animates. The
                // not-logged-in one also stamps the activity's activeRecord end time and records
                // it each time it is drawn.
                if (scroller.isFinished()) {
                    View needChargeNotLoggedInViewGroup = getNeedChargeNotLoggedInViewGroup();
                    needChargeNotLoggedInViewGroup.setDrawingCacheEnabled(true);
                    needChargeNotLoggedInViewGroup.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                    needChargeNotLoggedInViewGroup.layout(0, 0, needChargeNotLoggedInViewGroup.getMeasuredWidth(),
                            needChargeNotLoggedInViewGroup.getMeasuredHeight());
                    Bitmap drawingCache = needChargeNotLoggedInViewGroup.getDrawingCache();
                    if (drawingCache != null) {
                        if (canvas == oldPageCanvas || canvas == newPageCanvas) {
                            canvas.drawBitmap(drawingCache, destRect, sourceRect, null);
                        } else {
                            canvas.drawBitmap(drawingCache, 0, 0, null);
                        }
                    }
                    needChargeNotLoggedInViewGroup.setDrawingCacheEnabled(false);
                    ((ReaderActivity) activity).activeRecord.endTime = System.currentTimeMillis();
                    ActiveRecorder.record(((ReaderActivity) activity).activeRecord);
                }
            } else if (contents.type == 6) {
                if (scroller.isFinished()) {
                    View needChargeLoggedInViewGroup = getNeedChargeLoggedInViewGroup(contents);
                    needChargeLoggedInViewGroup.setDrawingCacheEnabled(true);
                    needChargeLoggedInViewGroup.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                    needChargeLoggedInViewGroup.layout(0, 0, needChargeLoggedInViewGroup.getMeasuredWidth(),
                            needChargeLoggedInViewGroup.getMeasuredHeight());
                    Bitmap drawingCache = needChargeLoggedInViewGroup.getDrawingCache();
                    if (drawingCache != null) {
                        if (canvas == oldPageCanvas || canvas == newPageCanvas) {
                            canvas.drawBitmap(drawingCache, destRect, sourceRect, null);
                        } else {
                            canvas.drawBitmap(drawingCache, 0, 0, null);
                        }
                    }
                    needChargeLoggedInViewGroup.setDrawingCacheEnabled(false);
                }
            } else if (contents.type == 7) {
                // The spending-reminder overlay is drawn even during turns, unlike types 5 and 6.
                View needPayChargeViewGroup = getNeedPayChargeViewGroup(contents);
                needPayChargeViewGroup.setDrawingCacheEnabled(true);
                needPayChargeViewGroup.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                needPayChargeViewGroup.layout(0, 0, needPayChargeViewGroup.getMeasuredWidth(),
                        needPayChargeViewGroup.getMeasuredHeight());
                Bitmap drawingCache = needPayChargeViewGroup.getDrawingCache();
                if (drawingCache != null) {
                    if (canvas == oldPageCanvas || canvas == newPageCanvas) {
                        canvas.drawBitmap(drawingCache, destRect, sourceRect, null);
                    } else {
                        canvas.drawBitmap(drawingCache, 0, 0, null);
                    }
                }
                needPayChargeViewGroup.setDrawingCacheEnabled(false);
            }
        } else if (contents.type == 4) {
            // Overlay pages (ad, reload, cover, back cover) share one pattern: measure and lay out
            // the layout at view size, take its drawing cache, draw it, then turn the cache off.
            View adViewGroup = getAdViewGroup(contents);
            adViewGroup.setDrawingCacheEnabled(true);
            adViewGroup.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
            adViewGroup.layout(0, 0, adViewGroup.getMeasuredWidth(), adViewGroup.getMeasuredHeight());
            Bitmap drawingCache = adViewGroup.getDrawingCache();
            if (drawingCache != null) {
                if (canvas == oldPageCanvas || canvas == newPageCanvas) {
                    canvas.drawBitmap(drawingCache, destRect, sourceRect, null);
                } else {
                    canvas.drawBitmap(drawingCache, 0, 0, null);
                }
            }
            adViewGroup.setDrawingCacheEnabled(false);
        } else if (contents.type == -2) {
            View reloadViewGroup = getReloadViewGroup();
            reloadViewGroup.setDrawingCacheEnabled(true);
            reloadViewGroup.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
            reloadViewGroup.layout(0, 0, reloadViewGroup.getMeasuredWidth(), reloadViewGroup.getMeasuredHeight());
            Bitmap drawingCache = reloadViewGroup.getDrawingCache();
            if (drawingCache != null) {
                if (canvas == oldPageCanvas || canvas == newPageCanvas) {
                    canvas.drawBitmap(drawingCache, destRect, sourceRect, null);
                } else {
                    canvas.drawBitmap(drawingCache, 0, 0, null);
                }
            }
            reloadViewGroup.setDrawingCacheEnabled(false);
        } else if (contents.type == 1) {
            View novelCoverViewGroup = getNovelCoverViewGroup();
            novelCoverViewGroup.setDrawingCacheEnabled(true);
            novelCoverViewGroup.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
            novelCoverViewGroup.layout(0, 0, novelCoverViewGroup.getMeasuredWidth(), novelCoverViewGroup.getMeasuredHeight());
            Bitmap drawingCache = novelCoverViewGroup.getDrawingCache();
            if (drawingCache != null) {
                if (canvas == oldPageCanvas || canvas == newPageCanvas) {
                    canvas.drawBitmap(drawingCache, destRect, sourceRect, null);
                } else {
                    canvas.drawBitmap(drawingCache, 0, 0, null);
                }
            }
            novelCoverViewGroup.setDrawingCacheEnabled(false);
        } else if (contents.type == 9) {
            View novelBackCoverViewGroup = getNovelBackCoverViewGroup();
            novelBackCoverViewGroup.setDrawingCacheEnabled(true);
            novelBackCoverViewGroup.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
            novelBackCoverViewGroup.layout(0, 0, novelBackCoverViewGroup.getMeasuredWidth(), novelBackCoverViewGroup.getMeasuredHeight());
            Bitmap drawingCache = novelBackCoverViewGroup.getDrawingCache();
            if (drawingCache != null) {
                if (canvas == oldPageCanvas || canvas == newPageCanvas) {
                    canvas.drawBitmap(drawingCache, destRect, sourceRect, null);
                } else {
                    canvas.drawBitmap(drawingCache, 0, 0, null);
                }
            }
            novelBackCoverViewGroup.setDrawingCacheEnabled(false);
        }
    }

    private void startPageSlide(int action) {
        // The animator sets the scroller's path from the touch points and direction; invalidate
        // starts the computeScroll loop.
        pageTurnAnimator.startPageScroll(scroller, getMeasuredWidth(), getMeasuredHeight(),
                touchDownPoint, touchCurrentPoint, action);
        invalidate();
    }

    public void turnToPreviousPage() {
        // Turns back without a touch (tap zones, auto-reading). It does nothing while loading is
        // shown. It also does nothing when there is no page before, when the current page is a
        // reload page, or while a turn is animating; the previous page is still computed first, so
        // its events are already posted in those cases. The fake touch starts at 30% of the width,
        // at mid-height.
        if (!((ReaderActivity) getContext()).isLoadingHidden()) {
            return;
        }

        PageContents contents = getPreviousPageContents();

        if (oldPageContents == null || contents == null || oldPageContents.type == -2 || !scroller.isFinished()) {
            return;
        }

        touchDownPoint.x = getMeasuredWidth() * 0.3f;
        touchDownPoint.y = getMeasuredHeight() / 2;
        touchCurrentPoint.x = touchDownPoint.x;
        touchCurrentPoint.y = touchDownPoint.y;

        slideDirection = 1;
        hideOverlayViews();
        setNewPageContents(contents);

        startPageSlide(slideDirection);
    }

    public void turnToNextPage() {
        // Turns forward without a touch. Having no next page, or having the back cover next,
        // starts the end-of-book flow. Otherwise, with the same guards as the backward turn, it
        // animates from a fake touch at 70% of the width.
        if (!((ReaderActivity) getContext()).isLoadingHidden()) {
            return;
        }

        PageContents contents = getNextPageContents();

        // isNextPageAllowed always returns true, so this test depends only on the next page.
        if ((contents == null || contents.type == 9) && isNextPageAllowed()) {
            handleEndOfBook();
        } else if (oldPageContents != null && contents != null && oldPageContents.type != -2 && scroller.isFinished()) {
            touchDownPoint.x = getMeasuredWidth() * 0.7f;
            touchDownPoint.y = getMeasuredHeight() / 2;
            touchCurrentPoint.x = touchDownPoint.x;
            touchCurrentPoint.y = touchDownPoint.y;

            slideDirection = -1;
            hideOverlayViews();
            setNewPageContents(contents);

            startPageSlide(slideDirection);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumedEvent = true;

        if (oldPageContents != null && scroller != null && scroller.isFinished()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownPoint.x = event.getX();
                    touchDownPoint.y = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    touchCurrentPoint.x = event.getX();
                    touchCurrentPoint.y = event.getY();
                    break;
            }

            if (oldPageContents.type == -2) {
                // Only click event will be handled (handled in buttons' onClick method)
                consumedEvent = super.onTouchEvent(event);
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouchHeld = true;
                        isDragging = true;
                        // Redraws the current page into its bitmap and hides live overlays, so the
                        // bitmap alone shows what the finger drags.
                        setOldPageContentsWithCache(oldPageContents);
                        hideOverlayViews();
                        slideDirection = 0;
                        slideOffset = 0;
                        break;

                    case MotionEvent.ACTION_UP:
                        isTouchHeld = false;

                        if (isDragging) {
                            isDragging = false;

                            // ACTION_UP without any previous slide: a tap on a link is consumed here
                            if (slideDirection == 0 && handleLabelClick()) {
                                return consumedEvent;
                            }
                            // No incoming page was built, so either there was none in that
                            // direction or the finger never moved far enough. A leftward release
                            // at the end of the book starts the end-of-book flow; otherwise the
                            // overlays come back.
                            if (newPageContents == null) {
                                if (slideDirection < 0 && isNextPageAllowed()) {
                                    PageContents nextPage = getNextPageContents();

                                    if (nextPage == null || nextPage.type == 9) {
                                        handleEndOfBook();
                                        break;
                                    }
                                }

                                refreshOverlayViews();
                            } else {
                                // A drag shorter than 30dp is cancelled. Example: DENSITY 3 puts
                                // the cutoff at 90 px; the page snaps back and its overlays
                                // return.
                                boolean needReset = Math.abs(slideOffset) < 30 * DENSITY;

                                if (needReset) {
                                    slideOffset = 0;

                                    if (needPayChargeView != null) {
                                        needPayChargeView.remindCheckBox.setChecked(isRemindChecked);
                                    }

                                    refreshOverlayViews();
                                    invalidate();
                                } else {
                                    startPageSlide(slideDirection);
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Dragging is ignored while reading aloud plays.
                        if (SpeechPlayer.getInstance().isPlaying()) {
                            break;
                        }
                        isTouchHeld = true;
                        if (isDragging) {
                            hideOverlayViews();

                            if (slideDirection == 0) {
                                // A local value of the same name as the field; it only decides
                                // direction. Example: down at x 500 and now 520 with DENSITY 3
                                // gives 20, past the 15 px threshold, so the turn goes backward.
                                float slideOffset = event.getX() - touchDownPoint.x;

                                if (slideOffset > 5 * DENSITY) {
                                    /* slide right */
                                    slideDirection = 1;
                                    setNewPageContents(getPreviousPageContents());
                                }

                                if (slideOffset < -5 * DENSITY) {
                                    /* slide left */
                                    slideDirection = -1;
                                    PageContents contents = getNextPageContents();

                                    // The back cover is not entered by a swipe; the incoming page
                                    // stays null, so release starts the end-of-book flow.
                                    if (contents != null && contents.type == 9) {
                                        if (isNextPageAllowed()) {
                                            contents = null;
                                        }
                                    }

                                    setNewPageContents(contents);
                                }
                            }

                            if (newPageContents != null && slideDirection != 0) {
                                slideOffset = touchCurrentPoint.x - touchDownPoint.x;

                                // Moving against the chosen direction holds the offset at 0
                                // instead of turning the other way.
                                if ((slideDirection < 0 && slideOffset > 0) || (slideDirection > 0 && slideOffset < 0)) {
                                    slideOffset = 0;
                                }

                                invalidate();
                            }
                        }
                        break;
                }

                // Consumed once a direction has been chosen; otherwise super decides, which sends
                // taps to onClick.
                consumedEvent = slideDirection != 0;
                if (!consumedEvent) {
                    consumedEvent = super.onTouchEvent(event);
                }
            }
        }

        return consumedEvent;
    }

    private boolean isNextPageAllowed() {
        return true;
    }

    void handleEndOfBook() {
        // A recommendType of "1" or "2" opens the read-through recommendation page. "3" with a
        // schema opens that schema and closes the reader. "3" without a schema, or any other type,
        // does nothing. With no routing info or an empty type, the recommendation page opens.
        if (jumpInfo != null && !TextUtils.isEmpty(jumpInfo.recommendType)) {
            if (jumpInfo.recommendType.equals("1") || jumpInfo.recommendType.equals("2")) {
                openReadThroughRecommend();
            } else if (jumpInfo.recommendType.equals("3") && !TextUtils.isEmpty(jumpInfo.recommendSchema)) {
                PushHelper.openSchema(getContext(), jumpInfo.recommendSchema);
                ((ReaderActivity) getContext()).finish();
            }
        } else {
            openReadThroughRecommend();
        }
    }

    /**
     * 打开读完推荐页
     */
    private void openReadThroughRecommend() {
        // Passes the book's id, cover, name, author and rating to the recommendation page.
        Intent intent = new Intent(getContext(), ReadThroughRecommendActivity.class);

        intent.putExtra("NOVEL_ID", currentNovel.novelId);
        intent.putExtra("COVER_Url", currentNovel.pic);
        intent.putExtra("NOVEL_NAME", currentNovel.novelName);
        intent.putExtra("AUTHOR", currentNovel.authorName);
        intent.putExtra("NOVEL_RATING", currentNovel.score);

        getContext().startActivity(intent);
    }

    /**
     * 处理点击超链接，跳转页面
     *
     * @return 是否处理了点击
     */
    private boolean handleLabelClick() {
        // Tests touchDownPoint against link positions recorded during the last draw, for body
        // links and author-note links together. A link counts when it started on this page, or
        // started on the previous page and crosses onto this one. The first hit opens the link's
        // schema and returns true.
        boolean flagForReaderClick = false;
        ChapterPurchaseInfo chpt = currentNovel.paragraphMap.get(oldPageContents.chapterOrder);

        //先检查内容的Labels状态，如果数组为空，则不需要再进一步的判断。
        if (chpt != null && (chpt.readerItems != null && chpt.readerItems.size() != 0 || chpt.extraItems != null && chpt.extraItems.size() != 0)) {
            flagForReaderClick = false;
            List<ReaderItem> list = new ArrayList<>();

            if (chpt.readerItems != null) {
                list.addAll(chpt.readerItems);
            }
            if (chpt.extraItems != null) {
                list.addAll(chpt.extraItems);
            }


            for (int i = 0; i < list.size(); i++) {
                ReaderItem labelbean = list.get(i);

                if (oldPageContents.chapterOrder == labelbean.chapterOrder) {
                    //检查Label是否在此页visible
                    if (oldPageContents.pageIndex == labelbean.pageIndex
                            || (labelbean.pageIndex == (oldPageContents.pageIndex - 1) && labelbean.crossesPage)
                            ) {
                        // 检查首位在同一行
                        if (labelbean.startY == labelbean.endY) {
                            //检查点击是否在链接上
                            if ((touchDownPoint.y < labelbean.startY && touchDownPoint.y > labelbean.endY - labelbean.lineHeight && touchDownPoint.x > labelbean.startX && touchDownPoint.x < labelbean.endX)) {
                                PushHelper.openSchema(getContext(), labelbean.link);
                                return true;
                            }
                        } else {
                            //检查Label是否跨页。
                            if (labelbean.crossesPage) {
                                if (labelbean.pageIndex == oldPageContents.pageIndex) {
                                    //点击有效区域：1.LABEL起始点上的一行  2.LABEl起始点下所有行。
                                    if ((touchDownPoint.y < labelbean.startY && touchDownPoint.y > labelbean.startY - labelbean.lineHeight && touchDownPoint.x > labelbean.startX)
                                            || (touchDownPoint.y > labelbean.startY && touchDownPoint.y < getMeasuredHeight() - bottomPadding)) {
                                        PushHelper.openSchema(getContext(), labelbean.link);
                                        return true;
                                    }
                                } else {
                                    //点击有效区域：1.LABEL结束点所在行 2.LABEl结束点之上的所有行。
                                    if ((touchDownPoint.y < labelbean.endY && touchDownPoint.y > labelbean.endY - labelbean.lineHeight && touchDownPoint.x < labelbean.endX)
                                            || (touchDownPoint.y < labelbean.endY - labelbean.lineHeight && touchDownPoint.y > topPadding)) {
                                        PushHelper.openSchema(getContext(), labelbean.link);
                                        return true;
                                    }
                                }
                            } else {
                                //点击有效区域：1.LABEL起始点所在行。
                                //              2.LABEL结束点所在行。
                                //              3.LABEl起始行与结束行之间的行。
                                if ((touchDownPoint.y < labelbean.startY && touchDownPoint.y > labelbean.startY - labelbean.lineHeight && touchDownPoint.x > labelbean.startX)
                                        || (touchDownPoint.y < labelbean.endY && touchDownPoint.y > labelbean.endY - labelbean.lineHeight && touchDownPoint.x < labelbean.endX)
                                        || (touchDownPoint.y > labelbean.startY && touchDownPoint.y < labelbean.endY - labelbean.lineHeight)
                                        ) {
                                    PushHelper.openSchema(getContext(), labelbean.link);
                                    return true;
                                }

                            }
                        }
                    }
                }
            }
        }
        return flagForReaderClick;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            touchCurrentPoint.x = scroller.getCurrX();
            touchCurrentPoint.y = scroller.getCurrY();
            slideOffset = touchCurrentPoint.x - touchDownPoint.x;

            if (scroller.isFinished()) {
                // Animation completes, show the new page
                slideDirection = 0;
                slideOffset = 0;

                setOldPageContents(newPageContents);
                setNewPageContents(null);
                refreshOverlayViews();
            }

            if (IS_PRE_KITKAT) {
                postInvalidate();
            } else {
                invalidate();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reload:
                // Applying the reload page again reruns loadCurrentPageData, which fetches the
                // chapter again for type -2.
                setOldPageContents(oldPageContents);
                break;

            case R.id.need_charge_login_button:
                if (ReaderActivity.class.isInstance(getContext())) {
                    ReaderActivity readerActivity = (ReaderActivity) getContext();

                    Intent loginIntent = new Intent();
                    loginIntent.setClass(readerActivity, LoginActivity.class);
                    // Login is started for a result with request code 1.
                    readerActivity.startActivityForResult(loginIntent, 1);
                }
                break;

            case R.id.need_charge_charge_button:
                if (ReaderActivity.class.isInstance(getContext())) {
                    ReaderActivity readerActivity = (ReaderActivity) getContext();
                    // A whole-book purchase sends the discounted price when it is above 0 and the
                    // full price otherwise. Example: discount 0 and full price 500 send 500. Both
                    // cases use request code 3.
                    if (currentChapter.isEntirePurchase == 1) {
                        int amount = currentChapter.wholeBookDiscountPrice > 0 ? currentChapter.wholeBookDiscountPrice : currentChapter.wholeBookPrice;
                        SessionManager.getInstance().openWebshellForResult(readerActivity, 3,
                                new Pair[]{new Pair<>("novel_id", currentNovel.novelId),
                                        new Pair<>("book_egold", amount + "")});
                    } else {
                        SessionManager.getInstance().openWebshellForResult(readerActivity, 3,
                                new Pair[]{new Pair<>("novel_id", currentNovel.novelId)});
                    }
                }

                MobclickAgent.onEvent(getContext(), "READ_PAGE_CHARGE");
                break;

            case R.id.need_charge_logged_in_banner_image_view:
                ChapterPurchaseInfo chapterInfo = currentNovel.paragraphMap.get(oldPageContents.chapterOrder);
                if (chapterInfo != null && chapterInfo.firstPay != null) {
                    PushHelper.openSchema(getContext(), chapterInfo.firstPay.paySchema);
                }
                break;

            case R.id.need_charge_privileges_button:
                // Only a logged-in user opens the privileges web page; the URL carries uid and
                // session token as query parameters.
                if (SessionManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), WebshellActivity.class);
                    String targetUrl = String.format("%s?uid=%s&token=%s",
                            AppUrls.getBaseUrl(),
                            SessionManager.getInstance().getUid(),
                            SessionManager.getInstance().getSession());
                    intent.putExtra("url", targetUrl);
                    getContext().startActivity(intent);
                }
                break;

            case R.id.need_pay_continue_read:
                // Sets the purchase flag and applies the page again, so loadCurrentPageData sends
                // buy=1 with the reminder choice.
                isPayContinuePending = true;
                setOldPageContents(oldPageContents);
                break;

            case R.id.reader_view:
                int right = getMeasuredWidth();
                int bottom = getMeasuredHeight();

                // Tap zones: the left 30% turns back and the right 30% turns forward. In the
                // middle column, the top 30% turns back, the bottom 30% turns forward and the
                // centre opens the menu. Example: width 1000 means x < 300 goes back and x > 700
                // goes forward.
                if (touchDownPoint.x < right * 0.3) {
                    turnToPreviousPage();
                } else if (touchDownPoint.x > right * 0.7) {
                    turnToNextPage();
                } else if (touchDownPoint.y < bottom * 0.3) {
                    turnToPreviousPage();
                } else if (touchDownPoint.y > bottom * 0.7) {
                    turnToNextPage();
                } else {
                    if (ReaderActivity.class.isInstance(getContext())) {
                        ((ReaderActivity) getContext()).showMenu();
                    }
                }
                break;

            case R.id.tv_reward:
                if (getContext() instanceof ReaderActivity) {
                    ((ReaderActivity) getContext()).checkLoginForReward();
                }

                MobclickAgent.onEvent(getContext(), "READ_VIEW_REWARD_CLICK");
                break;

            case R.id.tv_talk_left:
            case R.id.tv_talk_snap_gotoall:
            case R.id.tv_talk_below:
                MobclickAgent.onEvent(getContext(), "PARAGRAPH_TALK");

                // Opens the talk list for the current chapter with no transition animation; the
                // title is empty when the chapter is not in the map.
                Intent talkIntent = new Intent(getContext(), ParagraphTalkListActivity.class);
                talkIntent.putExtra("novel_id", currentNovel.novelId);
                talkIntent.putExtra("order_num", String.valueOf(oldPageContents.chapterOrder));
                ChapterPurchaseInfo chapterPurchaseInfo = currentNovel.paragraphMap.get(oldPageContents.chapterOrder);
                talkIntent.putExtra("charpter_name", chapterPurchaseInfo != null ? chapterPurchaseInfo.title : "");
                getContext().startActivity(talkIntent);

                activity.overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * Hides every overlay created so far (INVISIBLE keeps their layout), so live views don't cover
     * the bitmaps during a drag or turn.
     */
    public void hideOverlayViews() {
        if (novelCoverView != null) {
            novelCoverView.rootView.setVisibility(INVISIBLE);
        }

        if (adView != null) {
            adView.adRootView.setVisibility(INVISIBLE);
        }

        if (needChargeNotLoggedInView != null) {
            needChargeNotLoggedInView.view.setVisibility(INVISIBLE);
        }

        if (needChargeLoggedInView != null) {
            needChargeLoggedInView.rootView.setVisibility(INVISIBLE);
        }

        if (novelBackCoverView != null) {
            novelBackCoverView.rootView.setVisibility(INVISIBLE);
        }

        if (rewardView != null) {
            rewardView.rootView.setVisibility(INVISIBLE);
        }

        if (reloadView != null) {
            reloadView.view.setVisibility(INVISIBLE);
        }
        if (needPayChargeView != null) {
            needPayChargeView.view.setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows the live overlay that matches the current page type after hiding them all. Nothing is
     * shown while the auto-reader runs, and payment overlays wait until no turn is animating. On a
     * text chapter's last page the bitmap is redrawn before the reward view appears.
     */
    private void refreshOverlayViews() {
        if (oldPageContents == null) {
            return;
        }

        hideOverlayViews();

        if (((ReaderActivity) activity).autoReader.isRunning()) {
            return;
        }

        switch (oldPageContents.type) {
            case -2:
                getReloadViewGroup().setVisibility(VISIBLE);
                break;

            case 4:
                getAdViewGroup(oldPageContents).setVisibility(VISIBLE);
                break;

            case 1:
                getNovelCoverViewGroup().setVisibility(VISIBLE);
                break;

            case 5:
                if (scroller.isFinished()) {
                    getNeedChargeNotLoggedInViewGroup().setVisibility(VISIBLE);
                }
                break;

            case 6:
                if (scroller.isFinished()) {
                    getNeedChargeLoggedInViewGroup(oldPageContents).setVisibility(VISIBLE);
                }
                break;
            case 7:
                if (scroller.isFinished()) {
                    getNeedPayChargeViewGroup(oldPageContents).setVisibility(VISIBLE);
                }
                break;
            case 0:
                if (oldPageContents.isLastPage) {
                    //此处是为了在点击后也能显示页面的reward功能
                    drawPage(oldPageCanvas, oldPageContents);
                    getRewardViewGroup().setVisibility(VISIBLE);
                }
                break;

            case 9:
                getNovelBackCoverViewGroup().setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Created once and added as a child; its buttons send clicks to this view's onClick.
     */
    private View getRewardViewGroup() {
        if (rewardView == null) {
            rewardView = new RewardLayout(getContext(), this);
            rewardView.rewardText.setOnClickListener(this);
            rewardView.talkBelow.setOnClickListener(this);
            rewardView.talkLeft.setOnClickListener(this);
            rewardView.gotoAllText.setOnClickListener(this);

            this.addView(rewardView.rootView);
        }

        return rewardView.rootView;
    }

    /**
     * Created once, but rebound on every call (cover image, name, author, theme colours) because
     * the book or theme may have changed since.
     */
    private View getNovelCoverViewGroup() {
        if (novelCoverView == null) {
            novelCoverView = new NovelCoverLayout(getContext(), this);
            addView(novelCoverView.rootView);
        }

        ImageLoader.loadImage2(novelCoverView.coverImage, currentNovel.pic, R.drawable.common_image_not_loaded_258_400);

        novelCoverView.novelNameText.setTextColor(highlightColor);
        novelCoverView.novelNameText.setText(currentNovel.novelName);
        novelCoverView.authorText.setTextColor(subColor);
        novelCoverView.authorText.setText(currentNovel.authorName);

        novelCoverView.nameSeparatorText.setTextColor(subColor);
        novelCoverView.nameSuffixText.setTextColor(subColor);
        novelCoverView.publisherText.setTextColor(highlightColor);
        novelCoverView.copyrightText.setTextColor(subColor);

        return novelCoverView.rootView;
    }

    /**
     * Rebinds the reload text and button to the current theme each time.
     */
    private View getReloadViewGroup() {
        if (reloadView == null) {
            reloadView = new ReloadLayout(getContext(), this);
            reloadView.reloadButton.setOnClickListener(this);
            addView(reloadView.view);
        }
        reloadView.loadText.setTextColor(contentColor);
        reloadView.reloadButton.setTextColor(contentColor);
        reloadView.reloadButton.setBackgroundResource(buttonBackgroundRes);

        return reloadView.view;
    }

    /**
     * Asks the ad layout to load for this chapter, page and ad code on every call, including each
     * snapshot drawn during a turn.
     */
    private View getAdViewGroup(PageContents contents) {
        if (adView == null) {
            adView = new AdLayout(getContext(), this);
            addView(adView.adRootView);
        }
        adView.loadAd(backgroundColor, contents.chapterOrder, contents.pageIndex, contents.advertiseCode);
        return adView.adRootView;
    }

    /**
     * Binds the payment layout for a user who is not logged in to the current chapter and theme;
     * its login button goes to onClick.
     */
    private View getNeedChargeNotLoggedInViewGroup() {
        if (needChargeNotLoggedInView == null) {
            needChargeNotLoggedInView = new ReaderNeedChargeNotLoggedInView(getContext(), this);
            needChargeNotLoggedInView.view.findViewById(R.id.need_charge_login_button).setOnClickListener(this);
            addView(needChargeNotLoggedInView.view);
        }

        ChapterPurchaseInfo chapter = currentNovel.paragraphMap.get(oldPageContents.chapterOrder);

        needChargeNotLoggedInView.separator1View.setBackgroundColor(panelColor);
        needChargeNotLoggedInView.separatorText.setTextColor(textColor);
        needChargeNotLoggedInView.separator2View.setBackgroundColor(panelColor);

        needChargeNotLoggedInView.priceText.setTextColor(titleColor);
        needChargeNotLoggedInView.publisherText.setTextColor(subColor);

        needChargeNotLoggedInView.bindChapter(chapter);

        return needChargeNotLoggedInView.view;
    }

    /**
     * Binds the logged-in payment layout to the chapter and any cached bottom recommendations;
     * privileges, charge and banner clicks go to onClick.
     */
    private View getNeedChargeLoggedInViewGroup(PageContents contents) {
        if (needChargeLoggedInView == null) {
            needChargeLoggedInView = new ReaderNeedChargeLoggedInView(getContext(), this);
            needChargeLoggedInView.rootView.findViewById(R.id.need_charge_privileges_button).setOnClickListener(this);
            needChargeLoggedInView.rootView.findViewById(R.id.need_charge_charge_button).setOnClickListener(this);
            needChargeLoggedInView.bannerImage.setOnClickListener(this);

            addView(needChargeLoggedInView.rootView);
        }

        needChargeLoggedInView.separator1View.setBackgroundColor(panelColor);
        needChargeLoggedInView.separatorText.setTextColor(textColor);
        needChargeLoggedInView.separator2View.setBackgroundColor(panelColor);

        needChargeLoggedInView.accountText.setTextColor(titleColor);
        needChargeLoggedInView.balanceText.setTextColor(titleColor);
        needChargeLoggedInView.originalPriceText.setTextColor(titleColor);
        needChargeLoggedInView.actualPriceText.setTextColor(titleColor);
        needChargeLoggedInView.offerDiscountLabelText.setTextColor(emphasisColor);
        needChargeLoggedInView.publisherText.setTextColor(subColor);

        needChargeLoggedInView.fourBookItemView.setColor(subColor, subColor);

        ChapterPurchaseInfo chapter = currentNovel.paragraphMap.get(contents.chapterOrder);
        BottomRecommendation bottomRec = cachedBottomRecs.get(contents.chapterOrder);
        needChargeLoggedInView.bindChapter(chapter, bottomRec);

        return needChargeLoggedInView.rootView;
    }

    /**
     * Created once with the checkbox checked, a listener that records the user's choice, and a
     * download button that opens the download dialog unless a download is already running.
     * Colours, the continue button listener and the chapter binding are renewed on every call.
     */
    private View getNeedPayChargeViewGroup(PageContents contents) {
        if (needPayChargeView == null) {
            needPayChargeView = new ReaderNeedPayChargeView(getContext(), this);
            needPayChargeView.view.findViewById(R.id.need_charge_privileges_button).setOnClickListener(this);

            needPayChargeView.remindCheckBox.setChecked(true);
            needPayChargeView.remindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Changes made while a finger is down are neither saved as the user's choice
                    // nor redrawn.
                    if (!isTouchHeld) {
                        isRemindChecked = isChecked;
                        drawPage(oldPageCanvas, oldPageContents);
                        invalidate();
                    }
                }
            });

            needPayChargeView.downloadText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NovelDownLoadManager.Companion.getInstance().isDownLoad()) {
                        ToastUtils.show("下载中...");
                    } else {
                        Intent intent = new Intent(getContext(), NovelDownLoadDialogActivity.class);
                        intent.putExtra("novel_id", currentNovel.novelId);
                        intent.putExtra("order_num", String.valueOf(oldPageContents.chapterOrder));
                        intent.putExtra("current_chapter_name", oldPageContents.chapterName);
                        intent.putExtra("novel_name", currentNovel.novelName);
                        getContext().startActivity(intent);
                        activity.overridePendingTransition(0, 0);
                    }
                }
            });
            addView(needPayChargeView.view);
        }

        needPayChargeView.separator1View.setBackgroundColor(panelColor);
        needPayChargeView.separatorText.setTextColor(textColor);
        needPayChargeView.separator2View.setBackgroundColor(panelColor);

        needPayChargeView.offerDiscountLabelText.setTextColor(emphasisColor);
        needPayChargeView.offerDiscountText.setTextColor(emphasisColor);

        needPayChargeView.remindCheckBox.setTextColor(emphasisColor);
        needPayChargeView.balanceText.setTextColor(titleColor);
        needPayChargeView.actualPriceText.setTextColor(titleColor);

        needPayChargeView.continueButton.setOnClickListener(this);
        ChapterPurchaseInfo chapter = currentNovel.paragraphMap.get(contents.chapterOrder);

        if (chapter != null) {
            needPayChargeView.bindNovel(currentNovel, chapter);
        }

        return needPayChargeView.view;
    }

    /**
     * Binds the back cover. A finished book (isDone 1) shows a closing block with one comment
     * prompt; a book still being serialised shows up to two hot-comment snippets, or write-comment
     * prompts when there are none. Then the first recommendation section is shown as one book
     * (style 1) or a grid of up to four (style 2). A positive newUserBonus replaces both prompt
     * texts.
     */
    private View getNovelBackCoverViewGroup() {
        if (novelBackCoverView == null) {
            novelBackCoverView = new NovelBackCoverLayout(getContext(), this);
            addView(novelBackCoverView.rootView);
        }

        novelBackCoverView.dividerTop.setVisibility(GONE);

        novelBackCoverView.likeTitleText.setTextColor(subColor);

        if (currentNovel.isDone == 1) {
            novelBackCoverView.novelOverLayout.setVisibility(VISIBLE);
            novelBackCoverView.serialiseLayout.setVisibility(GONE);

            novelBackCoverView.novelOverName.setTextColor(highlightColor);
            novelBackCoverView.novelOverName.setText(String.format("《%s》", currentNovel.novelName));
            novelBackCoverView.novelOverDes.setTextColor(highlightColor);

            if (currentNovel.hotComments != null && currentNovel.hotComments.size() > 0) {
                novelBackCoverView.novelOverComment.setText("去看热门书评 >");
            } else {
                novelBackCoverView.novelOverComment.setText("第一个发表书评 >");
            }

            novelBackCoverView.novelOverComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With hot comments the click opens the comment list; without them it opens
                    // the comment editor, first through the community norms dialog when the norms
                    // have not been shown yet.
                    if (currentNovel.hotComments != null && currentNovel.hotComments.size() > 0) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), NovelCommentsActivity.class);
                        intent.putExtra("NOVEL_ID", currentNovel.novelId);
                        intent.putExtra("COVER_Url", currentNovel.pic);
                        intent.putExtra("NOVEL_NAME", currentNovel.novelName);
                        intent.putExtra("AUTHOR", currentNovel.authorName);
                        intent.putExtra("NOVEL_RATING", currentNovel.score);
                        getContext().startActivity(intent);
                    } else {
                        if (CommunityNormHelper.isNormShown()) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WriteCommentActivity.class);
                            intent.putExtra("NOVEL_ID", currentNovel.novelId);
                            intent.putExtra("COVER_Url", currentNovel.pic);
                            intent.putExtra("NOVEL_NAME", currentNovel.novelName);
                            intent.putExtra("AUTHOR", currentNovel.authorName);
                            getContext().startActivity(intent);
                        } else {
                            // Cancelling the norms dialog does nothing; confirming opens the
                            // editor.
                            CommunityNormHelper.showCommunityNormDialog(getContext(), new CommunityNormDialog.CommunityCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, new CommunityNormDialog.CommunityConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), WriteCommentActivity.class);
                                    intent.putExtra("NOVEL_ID", currentNovel.novelId);
                                    intent.putExtra("COVER_Url", currentNovel.pic);
                                    intent.putExtra("NOVEL_NAME", currentNovel.novelName);
                                    intent.putExtra("AUTHOR", currentNovel.authorName);
                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    }
                }
            });
        } else {
            novelBackCoverView.novelOverLayout.setVisibility(GONE);
            novelBackCoverView.serialiseLayout.setVisibility(VISIBLE);

            novelBackCoverView.serialiseName.setTextColor(highlightColor);
            novelBackCoverView.serialiseName.setText(String.format("《%s》", currentNovel.novelName));
            novelBackCoverView.serialiseDes.setTextColor(highlightColor);

            if (currentNovel.hotComments != null && currentNovel.hotComments.size() > 0) {
                novelBackCoverView.talkSnapLayout.setVisibility(VISIBLE);
                novelBackCoverView.previewDivider.setVisibility(VISIBLE);
                novelBackCoverView.writeCommentIcon.setVisibility(GONE);
                novelBackCoverView.serialiseCommentText.setVisibility(GONE);

                // Gives the snippet box's rounded background a 0.5dp border in the theme's panel
                // colour.
                GradientDrawable bg = (GradientDrawable) novelBackCoverView.talkSnapLayout.getBackground();
                bg.setStroke(DisplayUtils.dpToPx(getContext(), 0.5f), colorSetting.panelColor);

                ImageLoader.loadImage2(novelBackCoverView.talkSnapPhoto1, currentNovel.hotComments.get(0).headImgUrl);
                novelBackCoverView.talkSnapText1.setText(currentNovel.hotComments.get(0).content);
                novelBackCoverView.talkSnapText1.setTextColor(highlightColor);

                // The second snippet row appears only when there are at least 2 hot comments.
                if (currentNovel.hotComments.size() >= 2) {
                    novelBackCoverView.talkSnapItem2Layout.setVisibility(VISIBLE);
                    ImageLoader.loadImage2(novelBackCoverView.talkSnapPhoto2, currentNovel.hotComments.get(1).headImgUrl);
                    novelBackCoverView.talkSnapText2.setText(currentNovel.hotComments.get(1).content);
                    novelBackCoverView.talkSnapText2.setTextColor(highlightColor);
                } else {
                    novelBackCoverView.talkSnapItem2Layout.setVisibility(GONE);
                }

                novelBackCoverView.talkSnapGotoAll.setText(String.format("查看更多书评(%s) >", currentNovel.commentNum));
                novelBackCoverView.talkSnapGotoAll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), NovelCommentsActivity.class);
                        intent.putExtra("NOVEL_ID", currentNovel.novelId);
                        intent.putExtra("COVER_Url", currentNovel.pic);
                        intent.putExtra("NOVEL_NAME", currentNovel.novelName);
                        intent.putExtra("AUTHOR", currentNovel.authorName);
                        intent.putExtra("NOVEL_RATING", currentNovel.score);
                        getContext().startActivity(intent);

                    }
                });
            } else {
                novelBackCoverView.talkSnapLayout.setVisibility(GONE);

                novelBackCoverView.writeCommentIcon.setVisibility(VISIBLE);
                novelBackCoverView.serialiseCommentText.setVisibility(VISIBLE);
                novelBackCoverView.serialiseCommentText.setText("第一个发表书评 >");

                novelBackCoverView.writeCommentIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommunityNormHelper.isNormShown()) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WriteCommentActivity.class);
                            intent.putExtra("NOVEL_ID", currentNovel.novelId);
                            intent.putExtra("COVER_Url", currentNovel.pic);
                            intent.putExtra("NOVEL_NAME", currentNovel.novelName);
                            intent.putExtra("AUTHOR", currentNovel.authorName);
                            getContext().startActivity(intent);
                        } else {
                            CommunityNormHelper.showCommunityNormDialog(getContext(), new CommunityNormDialog.CommunityCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, new CommunityNormDialog.CommunityConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), WriteCommentActivity.class);
                                    intent.putExtra("NOVEL_ID", currentNovel.novelId);
                                    intent.putExtra("COVER_Url", currentNovel.pic);
                                    intent.putExtra("NOVEL_NAME", currentNovel.novelName);
                                    intent.putExtra("AUTHOR", currentNovel.authorName);
                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    }
                });

                novelBackCoverView.serialiseCommentText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommunityNormHelper.isNormShown()) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WriteCommentActivity.class);
                            intent.putExtra("NOVEL_ID", currentNovel.novelId);
                            intent.putExtra("COVER_Url", currentNovel.pic);
                            intent.putExtra("NOVEL_NAME", currentNovel.novelName);
                            intent.putExtra("AUTHOR", currentNovel.authorName);
                            getContext().startActivity(intent);
                        } else {
                            CommunityNormHelper.showCommunityNormDialog(getContext(), new CommunityNormDialog.CommunityCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, new CommunityNormDialog.CommunityConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), WriteCommentActivity.class);
                                    intent.putExtra("NOVEL_ID", currentNovel.novelId);
                                    intent.putExtra("COVER_Url", currentNovel.pic);
                                    intent.putExtra("NOVEL_NAME", currentNovel.novelName);
                                    intent.putExtra("AUTHOR", currentNovel.authorName);
                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    }
                });
            }
        }

        // With no recommendation sections, the title, single-book block and grid are all hidden.
        if (currentNovel.rec == null || currentNovel.rec.size() == 0) {
            novelBackCoverView.likeTitleText.setVisibility(INVISIBLE);
            novelBackCoverView.novel1Layout.setVisibility(INVISIBLE);
            novelBackCoverView.fourBookItemView.setVisibility(INVISIBLE);
        } else {
            novelBackCoverView.likeTitleText.setVisibility(VISIBLE);

            SectionCard rec = currentNovel.rec.get(0);

            novelBackCoverView.likeTitleText.setText(rec.title);

            if (rec.style == 1) {
                novelBackCoverView.novel1Layout.setVisibility(VISIBLE);
                novelBackCoverView.fourBookItemView.setVisibility(GONE);
                novelBackCoverView.recTextBox.setVisibility(GONE);

                novelBackCoverView.bookFrame.setBackgroundResource(R.drawable.read_bg_book);

                if (rec.items != null && rec.items.size() != 0) {
                    final SectionCard.SectionItem child = rec.items.get(0);

                    ImageLoader.loadImage2(novelBackCoverView.novelCoverImage, child.cover, R.drawable.common_image_not_loaded_70_90);
                    novelBackCoverView.novelNameText.setText(child.name);
                    novelBackCoverView.novelNameText.setMaxLines(1);
                    novelBackCoverView.novelNameText.setTextColor(highlightColor);
                    novelBackCoverView.novelAuthorText.setText(child.author);
                    novelBackCoverView.novelAuthorText.setTextColor(subColor);
                    novelBackCoverView.novelTagText.setTextColor(panelColor);
                    novelBackCoverView.introductionText.setText(child.description);
                    novelBackCoverView.introductionText.setTextColor(subColor);
                    novelBackCoverView.recStats.setText(child.visitNum);
                    novelBackCoverView.recStats.setTextColor(subColor);

                    novelBackCoverView.novel1Layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PushHelper.openSchema(getContext(), child.link);
                        }
                    });
                }
            } else if (rec.style == 2) {
                novelBackCoverView.novel1Layout.setVisibility(GONE);
                novelBackCoverView.fourBookItemView.setVisibility(VISIBLE);

                if (rec.items != null && rec.items.size() != 0) {
                    novelBackCoverView.fourBookItemView.setColor(subColor, subColor);

                    // The cases fall through, so a size of n fills items n down to 1. Example: 2
                    // items fill item 2 and then item 1. More than 4 items match no case and fill
                    // nothing.
                    switch (rec.items.size()) {
                        case 4:
                            final SectionCard.SectionItem child4 = rec.items.get(3);
                            novelBackCoverView.fourBookItemView.setItem4(child4.cover, child4.link, child4.name, child4.reason);
                        case 3:
                            final SectionCard.SectionItem child3 = rec.items.get(2);
                            novelBackCoverView.fourBookItemView.setItem3(child3.cover, child3.link, child3.name, child3.reason);
                        case 2:
                            final SectionCard.SectionItem child2 = rec.items.get(1);
                            novelBackCoverView.fourBookItemView.setItem2(child2.cover, child2.link, child2.name, child2.reason);
                        case 1:
                            final SectionCard.SectionItem child1 = rec.items.get(0);
                            novelBackCoverView.fourBookItemView.setItem1(child1.cover, child1.link, child1.name, child1.reason);
                            break;
                    }
                }
            }
        }

        // Sets both prompt texts, whichever layout is visible.
        if (newUserBonus > 0) {
            novelBackCoverView.novelOverComment.setText("新用户发表书评  赚书券 >");
            novelBackCoverView.serialiseCommentText.setText("新用户发表书评  赚书券 >");
        }
        return novelBackCoverView.rootView;
    }

    public void refreshNeedPayPage() {
        // Only on a spending-reminder page: the checkbox goes back to checked and the page is
        // applied again, which requests its chapter again.
        if (oldPageContents.type == 7) {
            needPayChargeView.remindCheckBox.setChecked(true);
            setOldPageContents(oldPageContents);
        }
    }

    @Override
    public void onChapterChanged(BookInfo novel, int newChapter) {
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPositionChanged(SpeechProgress progress) {
        if (progress != null) {
            if (progress.state == 9) {
                handleEndOfBook();
            } else if (progress.state == 0) {
                speakingProgress = progress;
                if (progress.started) {
                    loadChapterPage(progress.index, 0);
                    postInvalidate();
                } else {
                    int index = findSpeakingPage(progress.index, progress.offset, progress.length);
                    if (index >= 0) {
                        loadChapterPage(progress.index, index);
                        postInvalidate();
                    }
                }
            } else {
                loadChapterPage(progress.index, 0);
                speakingProgress = null;
                postInvalidate();
            }
        }
    }

    @Override
    public void onPlayResume() {
    }

    public void setSpeakPage() {
        ((ReaderActivity) getContext()).resetActiveRecord();

        if (oldPageContents.type == 0 && speakingProgress != null) {
            int chapter = speakingProgress.index;
            int index = findSpeakingPage(speakingProgress.index, speakingProgress.offset, speakingProgress.length);
            speakingProgress = null;
            if (index >= 0) {
                loadChapterPage(chapter, index);
                postInvalidate();
            }

        }
        speakingProgress = null;
    }

    @Override
    public void onPlayStop() {
        // Posts SpeakEvent when reading aloud stops.
        EventBus.getDefault().post(new SpeakEvent());
    }

    public int findSpeakingPage(int order, int paragraphIndex, int sentenceIndex) {
        // Returns the index of the page that holds a sentence, or -1. The sentence's start
        // character comes from paragraphGroups. The scan returns the page before the first start
        // that lies past the sentence, or the last page. Example: starts (0,0), (3,0), (5,20),
        // (8,0) and a sentence in paragraph 5 from character 30 give 2. A chapter missing from the
        // map ends in the catch and gives -1.
        try {
            ChapterPurchaseInfo chapterInfo = currentNovel.paragraphMap.get(order);

            if (null == chapterInfo || null == chapterInfo.bundles || chapterInfo.bundles.size() == 0) {
                // A chapter without page starts gets page 0 built, which adds the first start so
                // the scan has something to walk.
                buildPageContents(order, 0, 0);
            }

            if (paragraphIndex < chapterInfo.paragraphGroups.size() && sentenceIndex < chapterInfo.paragraphGroups.get(paragraphIndex).size()) {
                SentenceSpan sentenceStartEnd = chapterInfo.paragraphGroups.get(paragraphIndex).get(sentenceIndex);

                for (int i = 0; i < chapterInfo.bundles.size(); i++) {
                    ValuePair pairs = chapterInfo.bundles.get(i);

                    if (pairs.first > paragraphIndex) {
                        return i - 1;
                    } else if (pairs.first == paragraphIndex) {
                        if (pairs.second > sentenceStartEnd.start) {
                            return i - 1;
                        } else if (i == chapterInfo.bundles.size() - 1) {
                            return i;
                        }
                    } else {
                        if (pairs.first < paragraphIndex && i == chapterInfo.bundles.size() - 1) {
                            return i;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return -1;
        }

        return -1;
    }

    /**
     * The current page's bitmap, read by the auto-reader.
     */
    public Bitmap getOldPageBitmap() {
        return oldPageBitmap;
    }

    public Bitmap getNextPageBitmap() {
        // Finds the next page (posting its events), draws it into the second bitmap and returns
        // that bitmap. With no next page the bitmap is just the background.
        PageContents contents = getNextPageContents();
        setNewPageContents(contents);
        return newPageBitmap;
    }

    public void updateReaderDisplay() {
        // Commits the auto-reader's incoming page as the current one and keeps auto-reading only
        // while it is a text page (type 0). Other types stop it, and having no incoming page stops
        // it and starts the end-of-book flow.
        if (newPageContents != null) {
            loadChapterPage(newPageContents.chapterOrder, newPageContents.pageIndex);
            if (newPageContents.type == 0) {
                ((ReaderActivity) activity).autoReader.autoReadOnePage();
            } else {
                ((ReaderActivity) activity).autoReader.stop();
            }
        } else {
            ((ReaderActivity) activity).autoReader.stop();
            handleEndOfBook();
        }
    }
}
