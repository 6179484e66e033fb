/*
 * Tracks where speech playback stands in a book as a chapter, paragraph and sentence index, and
 * moves those indices one sentence at a time and across chapters. loadChapter seeds the position
 * from the first visible line. Each step method stops the synthesizer, shifts the indices and asks
 * SpeechPlayer to report or speak the new sentence. Sentence spans are built on demand by
 * splitParagraphs, which cuts each paragraph of chapter.content into start/end offsets stored in
 * chapter.paragraphGroups. When a fast-forward runs past the chapter's end, nextChapter takes the
 * next chapter from memory, the local cache or a server request, and the loading flag blocks
 * stepping while a request is pending.
 */
package com.prirenix.app000005.speech;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.ChapterPurchaseInfo;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.reader.LineContent;
import com.prirenix.app000005.reader.model.ChapterTurnEvent;

import de.greenrobot.event.EventBus;
import platform.http.result.HttpFailure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 控制当前播放位置的类
 */
class PlaybackController {
    private static PlaybackController instance;
    public BookInfo novel;
    /**
     * The chapter being read; its paragraphGroups hold one list of sentence spans per paragraph of
     * its content.
     */
    public ChapterPurchaseInfo chapter;
    /**
     * Order number of the current chapter, also used as the key into novel.paragraphMap.
     */
    public int chapterIndex = 0;
    public int paragraphIndex = 0;
    /**
     * Index within paragraphGroups[paragraphIndex]. nextChapter sets it to -1 so that one
     * increment in fastForward lands on sentence 0.
     */
    public int sentenceIndex = 0;
    /**
     * True while a chapter request is pending; previousSentence, rewind, nextSentence and
     * fastForward all return at once while it is set.
     */
    private boolean loading;

    /**
     * Creates the shared instance on first call. The second null check inside the lock stops two
     * threads from each building one.
     */
    public static PlaybackController getInstance() {
        if (instance == null) {
            synchronized (PlaybackController.class) {
                if (instance == null) {
                    instance = new PlaybackController();
                }
            }
        }

        return instance;
    }

    /**
     * 释放当前章节的数据
     */
    public void reset() {
        chapterIndex = 0;
        paragraphIndex = 0;
        sentenceIndex = 0;
        chapter = null;
        novel = null;
    }

    /**
     * 加载当前章节的数据
     *
     * @param novel        当前小说的数据
     * @param order        当前章节的序号
     * @param curLinePages 当前章节中正在阅读的页面
     */
    public void loadChapter(BookInfo novel, int order, ArrayList<LineContent> curLinePages) {
        this.novel = novel;

        // Looks the chapter up among those already in paragraphMap. If it is absent, the method
        // returns with novel updated but chapter null and the indices unchanged.
        this.chapter = novel.paragraphMap.get(order);

        if (chapter == null) {
            return;
        }

        chapterIndex = order;

        // Only when a page is showing does the method split the chapter and take the position from
        // the page's first line; otherwise the paragraph and sentence indices keep their old
        // values.
        if (curLinePages != null && curLinePages.size() > 0) {
            this.splitParagraphs(chapter);

            paragraphIndex = curLinePages.get(0).paragraphIndex;
            // Maps the line's start offset to the sentence that contains it. For example, offset
            // 12 with spans [2,10) and [10,20) gives sentence 1.
            sentenceIndex = findSentenceIndex(paragraphIndex, curLinePages.get(0).startIndex);
        }
    }

    /**
     * 根据字符的index查询所在的句子的序号
     *
     * @param paragraphIndex 当前段落的序号
     * @param charOffset     当前字符的序号
     * @return 当前字符所在句子的序号
     */
    private int findSentenceIndex(final int paragraphIndex, final int charOffset) {
        // Both a failure, such as a missing paragraph, and an offset outside every span fall back
        // to sentence 0.
        try {
            ArrayList<SentenceSpan> sentences = chapter.paragraphGroups.get(paragraphIndex);

            for (int i = 0; i < sentences.size(); i++) {
                SentenceSpan st = sentences.get(i);

                if (charOffset < st.end && charOffset >= st.start) {
                    return i;
                }
            }

        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Steps back one sentence, moving to the last sentence of the previous paragraph when needed,
     * and clamps at the chapter's first sentence. It never changes chapter.
     */
    public void previousSentence() {
        if (loading) return;

        try {
            SpeechPlayer.getInstance().getSynthesizer().stop();
            sentenceIndex--;

            if (sentenceIndex < 0) {
                paragraphIndex--;

                if (paragraphIndex < 0) {
                    paragraphIndex = 0;
                    sentenceIndex = 0;
                } else {
                    sentenceIndex = chapter.paragraphGroups.get(paragraphIndex).size() - 1;
                }
            }

            // Only notifies SpeechPlayer of the new position; unlike rewind, it does not call
            // synthesizeCurrent.
            SpeechPlayer.getInstance().notifyProgress();
        } catch (Exception e) {
        }
    }

    /**
     * Moves back spinner sentences one at a time, stopping the synthesizer and calling
     * synthesizeCurrent after each step. At the chapter start, each further step stays on
     * paragraph 0, sentence 0, and the first exception ends the loop.
     */
    public void rewind(int spinner) {
        if (loading) return;

        while (spinner > 0) {
            try {
                SpeechPlayer.getInstance().getSynthesizer().stop();
                sentenceIndex--;

                if (sentenceIndex < 0) {
                    paragraphIndex--;

                    if (paragraphIndex < 0) {
                        paragraphIndex = 0;
                        sentenceIndex = 0;
                    } else {
                        sentenceIndex = chapter.paragraphGroups.get(paragraphIndex).size() - 1;
                    }
                }

                SpeechPlayer.getInstance().synthesizeCurrent();

                spinner--;
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Advances one sentence within the chapter. In a 3-sentence paragraph at sentence 2, the index
     * becomes 3, so the position moves to sentence 0 of the next paragraph. Past the last
     * paragraph, it clamps back to the final sentence without notifying.
     */
    public void nextSentence() {
        if (loading) return;

        try {
            SpeechPlayer.getInstance().getSynthesizer().stop();
            sentenceIndex++;

            if (sentenceIndex >= chapter.paragraphGroups.get(paragraphIndex).size()) {
                paragraphIndex++;
                sentenceIndex = 0;

                if (paragraphIndex < chapter.paragraphGroups.size()) {
                    SpeechPlayer.getInstance().notifyProgress();
                } else {
                    paragraphIndex = chapter.paragraphGroups.size() - 1;
                    sentenceIndex = chapter.paragraphGroups.get(paragraphIndex).size() - 1;
                }
            } else {
                SpeechPlayer.getInstance().notifyProgress();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Advances spinner sentences and synthesizes each one. Running past the last paragraph hands
     * the remaining count to nextChapter, which re-enters this method on the new chapter, and then
     * the session is saved.
     */
    public void fastForward(int spinner) {
        if (loading) return;

        while (spinner > 0) {
            try {
                SpeechPlayer.getInstance().getSynthesizer().stop();
                sentenceIndex++;

                if (sentenceIndex >= chapter.paragraphGroups.get(paragraphIndex).size()) {
                    paragraphIndex++;
                    sentenceIndex = 0;

                    if (paragraphIndex >= chapter.paragraphGroups.size()) {
                        nextChapter(spinner);
                        SpeechPlayer.getInstance().saveSession();
                        return;
                    }
                }

                SpeechPlayer.getInstance().synthesizeCurrent();

                // Stops when there is no chapter or when its kind is not 0, the normal kind, so a
                // chapter that needs login or payment halts the skip. With spinner 2 in a normal
                // chapter, two sentences are synthesized and the loop ends.
                if (chapter == null) {
                    return;
                }

                if (chapter.kind != 0) {
                    return;
                }

                spinner--;
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * 跳至下一章
     *
     * @param spinner 剩余需要快进的句子数
     */
    public void nextChapter(int spinner) {
        try {
            // Reads nextOrderNum of the current chapter from paragraphMap; a missing entry throws
            // and lands in the catch below.
            final int nextOrder = novel.paragraphMap.get(chapterIndex).nextOrderNum;

            // The turn event is posted before the order is checked, so listeners receive it even
            // when the order is negative.
            EventBus.getDefault().post(new ChapterTurnEvent(ChapterTurnEvent.TurnType.TURN_TYPE_NEXT, nextOrder));

            if (nextOrder < 0) {
                // 已经是最后一章了
                chapterIndex = 2147418114;
                paragraphIndex = 0;
                sentenceIndex = -1;

                chapter = novel.paragraphs.get(novel.paragraphs.size() - 1);
                SpeechPlayer.getInstance().synthesizeCurrent();

                return;
            }

            chapterIndex = nextOrder;
            paragraphIndex = 0;
            // Sentence -1 lets the increment in the following fastForward land on sentence 0 of
            // paragraph 0.
            sentenceIndex = -1;

            if (novel.paragraphMap.get(chapterIndex) != null) {
                // 下一章已加载进paragraphMap了
                chapter = novel.paragraphMap.get(chapterIndex);
                splitParagraphs(chapter);
                // The kind is recomputed on each entry, so fastForward can stop at a chapter that
                // needs payment or login.
                chapter.kind = getChapterKind(chapter);
                fastForward(spinner);
            } else {
                // On a miss, the chapter is loaded first. The callback reads it back from
                // paragraphMap, where loadChapterData stored it, before resuming the skip.
                loadChapterData(chapterIndex, new JsonParseReportingHandler<ChapterPurchaseInfo>() {
                    @Override
                    public void onSuccess(@NonNull ChapterPurchaseInfo data) {
                        chapter = novel.paragraphMap.get(chapterIndex);
                        chapter.kind = getChapterKind(data);
                        fastForward(spinner);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception stops reading altogether rather than leaving the position half-moved.
            SpeechPlayer.getInstance().stopReading();
        }
    }

    /**
     * 获取当前章节状态参数
     */
    private int getChapterKind(ChapterPurchaseInfo data) {
        // showPay takes priority over showConsumptionRemind. showPay 1 gives 5 when hasLogin is 0
        // and 6 otherwise; failing that, showConsumptionRemind 1 gives 7, and anything else gives
        // 0.
        final int NORMAL = 0;
        final int LOGIN_REQUIRED = 5;
        final int POINT_REQUIRED = 6;
        final int POINT_WARNING = 7;

        int chapterKind = NORMAL; // 正常阅读

        if (data.showPay == 1) {
            // 需要付费
            if (data.hasLogin == 0) {
                // 用户未登录
                chapterKind = LOGIN_REQUIRED;
            } else {
                // 用户已经登陆，但余额不足
                chapterKind = POINT_REQUIRED;
            }
        } else if (data.showConsumptionRemind == 1) {
            // 是否提示用户余额
            chapterKind = POINT_WARNING;
        }

        return chapterKind;
    }

    /**
     * 向服务器请求章节数据
     */
    private void loadChapterData(final int order, final JsonParseReportingHandler<ChapterPurchaseInfo> handler) {
        // Tries the local cache first, keyed by the novel id and the order as text. A cached
        // chapter is split, stored in paragraphMap and passed to the handler in the same call.
        ChapterPurchaseInfo chapter = NovelCache.isChapterCached(novel.novelId, Integer.toString(order))
                ? NovelCache.loadChapter(novel.novelId, Integer.toString(order)) : null;
        if (chapter != null) {
            // 有本地的缓存数据，只需要重新加载到内存中，不需要再发请求
            loading = false;

            splitParagraphs(chapter);
            novel.paragraphMap.put(order, chapter);
            handler.onSuccess(chapter);
        } else {
            // 没有本地缓存数据（或缓存读取失败），需要重新向服务器请求
            Map<String, String> params = new HashMap<>();
            params.put("novel_id", novel.novelId);
            params.put("preload", "0");
            params.put("order_num", Integer.toString(order));

            NovelCache.requestReadChapter(params, new JsonParseReportingHandler<ChapterPurchaseInfo>() {
                @Override
                public void onStart() {
                    super.onStart();

                    // Set on start so the step methods ignore input until a reply or a parse
                    // failure clears the flag.
                    loading = true;
                }

                @Override
                public void onSuccess(@NonNull ChapterPurchaseInfo data) {
                    loading = false;

                    // If reset has cleared novel while the request was pending, the reply is
                    // dropped and the handler is never called, though loading is still cleared.
                    if (novel != null) {
                        if (data.canCache == 1) { // 可缓存
                            // 保存到本地cache中
                            NovelCache.saveChapter(novel.novelId, Integer.toString(order), JSON.toJSONString(data));
                        }

                        // Splits the chapter before storing it and calling back, so the handler
                        // sees paragraphGroups already filled.
                        splitParagraphs(data);

                        novel.paragraphMap.put(order, data);

                        handler.onSuccess(data); // 后续流程再交由调用者执行
                    }
                }

                @Override
                protected void onJsonParseFailed(HttpFailure response) {
                    // A failed parse clears loading and stops reading; the caller's onSuccess
                    // handler is not called.
                    loading = false;

                    SpeechPlayer.getInstance().stopReading();
                }
            });
        }
    }

    /**
     * 返回当前的播放位置
     *
     * @return 当前播放进度数据类，出错时为null
     */
    public SpeechProgress getPosition() {
        SpeechProgress p = null;

        // Fills a SpeechProgress with the chapter kind, the three indices and the current span. A
        // null chapter or an out-of-range index makes the method return null instead.
        try {
            p = new SpeechProgress();

            p.state = chapter.kind;
            p.index = chapterIndex;
            p.offset = paragraphIndex;
            p.length = sentenceIndex;

            SentenceSpan sps = chapter.paragraphGroups.get(paragraphIndex).get(sentenceIndex);
            p.segment = sps;

        } catch (Exception e) {
            p = null;
        }

        return p;
    }

    /**
     * 返回当前正在朗读的句子
     *
     * @return 当前句子的文本，出错时为null
     */
    public String getCurrentSentence() {
        try {
            // Cuts the sentence out of the stored paragraph with the span's offsets. These offsets
            // refer to the indented text that splitParagraphs wrote back into content.
            SentenceSpan span = chapter.paragraphGroups
                    .get(paragraphIndex)
                    .get(sentenceIndex);

            return chapter.content
                    .get(paragraphIndex)
                    .substring(span.start, span.end);
        } catch (Exception e) {

        }

        return null;
    }

    private void splitParagraphs(ChapterPurchaseInfo chapter) {
        // Runs only once per chapter, since a non-empty paragraphGroups counts as already split.
        // Each paragraph gets a two-character full-width indent if it lacks one, written back to
        // content so the span offsets match the stored text.
        if (chapter.paragraphGroups.size() == 0) {
            // 一个段落被分割成多个句子
            for (int i = 0; i < chapter.content.size(); i++) {
                String para = chapter.content.get(i);

                if (!para.startsWith("　　")) {
                    // 段首缩进两个全角空格
                    para = "　　" + para;

                    chapter.content.set(i, para);
                }

                chapter.paragraphGroups.add(splitSentences(para));
            }
        }
    }

    /**
     * 根据分隔符将文本拆分为多个句子
     *
     * @param text 输入的段落
     * @return 句子的起止索引列表
     */
    private ArrayList<SentenceSpan> splitSentences(String text) {
        List<String> ignoreFirst = Arrays.asList(" ", "　", "\r", "\n");
        List<String> breakAfter = Arrays.asList("。", "？", "！", "；", "”", "…", "?", "!", ";", "\"");
        List<String> ignoreAfter = Arrays.asList("“", "\r", "\n");

        ArrayList<SentenceSpan> list = new ArrayList<>();
        boolean hasBegin = false;
        SentenceSpan ss = new SentenceSpan();

        // Scans one character at a time. A sentence opens at the first character not in
        // ignoreFirst and closes after a breakAfter mark, unless the next character is also a
        // mark, so runs such as ?! stay in one sentence.
        for (int i = 0; i < text.length(); i++) {
            final String curChar = text.substring(i, i + 1);

            if (!hasBegin && !ignoreFirst.contains(curChar)) {
                // 出现第一个不是空白的字符
                ss.start = i;
                hasBegin = true;
            }

            // The last character always closes the open span. If the whole paragraph is blank and
            // nothing has been added, the span is kept with start 0, so non-empty text never
            // yields an empty list.
            if (i == text.length() - 1) {
                // 段落末尾，结束最后一个句子
                ss.end = i + 1;
                if (hasBegin || list.isEmpty()) {
                    list.add(ss);
                }
                continue;
            }

            final String next = text.substring(i + 1, i + 2);

            // An upcoming opening quote or line break ends the current sentence at once, even
            // without punctuation.
            if (hasBegin && ignoreAfter.contains(next)) {
                // 下一个字符不属于当前句子
                ss.end = i + 1;
                list.add(ss);
                ss = new SentenceSpan();
                hasBegin = false;
            } else if (hasBegin && breakAfter.contains(curChar) && !breakAfter.contains(next)) {
                // 出现了需要分割的字符
                ss.end = i + 1;
                list.add(ss);
                ss = new SentenceSpan();
                hasBegin = false;
            }
        }

        return list;
    }
}
