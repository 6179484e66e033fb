/*
 * Turns chat text into styled spannables. URLs are swapped for a " #网页链接 " label that carries a
 * URLSpan, and bracketed codes such as "[abc]" get an image span when the code maps to a drawable.
 * The code-to-name map, the emoji list and the paged grid lists are shared state on one lazily
 * created instance. They are filled together by loadEmojis, which parseEmojis and createSpannable
 * trigger on their first call. Span placement uses recursive matchers that each set one span and
 * then restart past it.
 */
package platform.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Log;

import com.prirenix.app000005.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionManager {

	private static ExpressionManager instance;

	/**
	 * Number of emoji slots per page before the delete entry is appended. For example, 45 emojis
	 * give ceil(45/20) = 3 pages, and the last page is padded with 15 blank entries.
	 */
	private int pageSize = 20;

	// 所有表情资源
	private HashMap<String, String> codeToResource = new HashMap<>();
	// 表情列表
	private List<EmojiEntry> emojis = new ArrayList<>();
	// 表情页列表
	public List<List<EmojiEntry>> pages = new ArrayList<>();
	
	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private ExpressionManager() {
		
	}

	/**
	 * Creates the shared instance on the first call. Every later call returns the same object,
	 * together with whatever emoji tables it has already loaded.
	 */
	public static ExpressionManager getInstance() {
		if (instance == null) {
			instance = new ExpressionManager();
		}
		return instance;
	}
	/**
	 * 将字符串转言图文混排
	 */
	public SpannableString buildSpannable(Context context, String message) {
			// URLs are replaced first, producing a new SpannableString. Emoji spans are then set
			// on that same object, so the result carries both kinds of span.
			SpannableString spannable = linkifyUrls(message);
			parseEmojis(context, spannable);
			return spannable;
	}

	/**
	 * 解析表情
	 */
	public SpannableString parseEmojis(Context context, SpannableString spannable) {
		// An empty map triggers a load. If loading adds no codes (null or empty entry list), the
		// next call tries to load again.
		if (codeToResource.size() == 0) {
			loadEmojis(context);
		}
		// 解析表情
		int expressionBeginIndex = 0;
		// 转意表情 \[[^\]]+\]
		Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
		try {
			// The pattern matches any bracketed run without a closing bracket inside. Matches with
			// no map entry or no drawable stay plain text. An exception is logged, and the
			// spannable is returned with the spans set before it.
			applyEmojiSpans(context, spannable, sinaPatten, expressionBeginIndex);
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}

		return spannable;
	}

	/**
	 * Same emoji pass as parseEmojis, but it wraps the raw string itself, so URLs stay as plain
	 * text.
	 */
	public SpannableString createSpannable(Context context, String input) {
		if (codeToResource.size() == 0) {
			loadEmojis(context);
		}
		SpannableString spannable = new SpannableString(input);
		// 解析表情
		int expressionBeginIndex = 0;
		// 转意表情 \[[^\]]+\]
		Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
		try {
			applyEmojiSpans(context, spannable, sinaPatten, expressionBeginIndex);
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}

		return spannable;
	}

	/**
	 * 将网页链接做标签处理
	 */
	public SpannableString linkifyUrls(String input) {
		// A null input yields an empty spannable.
		if (input == null) {
			input = "";
		}
		// 提取文字中的url
		String urlRegEx = "(https?|ftp|file):\\/\\/[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]"; // 网页链接
		Pattern pattern = Pattern.compile(urlRegEx, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
		Matcher matcher = pattern.matcher(input);
		// 保存提取到的url
		List<String> urllist = new ArrayList<>();
		// All URLs are collected before any replacement, in order of appearance. applyUrlSpans
		// pairs the n-th label with the n-th entry of this list.
		while (matcher.find()) {
			String url = matcher.group();
			urllist.add(url);
		}
		// 将所有的链接替换为特殊的用来做URLSpan识别的关键词“网页链接”
		for (String url : urllist) {
			String urlspan = " #网页链接 ";
			input = input.replace(url, urlspan);
		}
		//匹配input中的关键词“网页链接”
		Pattern pt = Pattern.compile("#网页链接");
		SpannableString spannable = new SpannableString(input);

		int linkBeginIndex = 0;
		try {
			// Starts at list index 0. If the input already contained the label text, there are
			// more labels than URLs, list.get throws, and the exception is logged; spans set
			// before that point remain.
			applyUrlSpans(spannable, urllist, 0, pt, linkBeginIndex);
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}
		return spannable;
	}
	
	/**
	 * Returns null for an empty emoji. Otherwise the whole emoji text is covered by one image
	 * span.
	 */
	public SpannableString buildImageSpan(Context context, int resId, String emoji) {
		if (TextUtils.isEmpty(emoji)) {
			return null;
		}
		// 读取图片资源
	    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId);
	    // Fixed at 60x60 pixels, unlike applyEmojiSpans, which uses 80% of the drawable's
	    // intrinsic size.
	    Bitmap bitmap = Bitmap.createScaledBitmap(bm, 60, 60, true);
	    ImageSpan imageSpan = new ImageSpan(context, bitmap);
	    SpannableString spannableString = new SpannableString(emoji);
	    // 将表情替换为图片
	    spannableString.setSpan(imageSpan, 0, emoji.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    return spannableString;
	}
	
	/**
	 * Each call scans from the start of the text, spans the first usable match at or after start,
	 * then recurses from that match's end. So the recursion depth equals the number of emojis
	 * placed. For "[a]x[b]", the first call spans 0..3 and recurses with start 3. That call skips
	 * "[a]", spans 4..7, and stops because 7 is the text length.
	 */
	private void applyEmojiSpans(Context context, SpannableString spannableString, Pattern patten, int start) throws Exception {
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			// Needed because every recursive call rescans from index 0.
			if (matcher.start() < start) {
				continue;
			}
			String value = codeToResource.get(key);
			if (TextUtils.isEmpty(value)) {
				continue;
			}
			// getIdentifier returns 0 when no drawable has that name, so codes whose file is
			// missing are skipped here.
			int resId = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			// Casting truncates. For example, an intrinsic size of 45 gives 36 and 40 gives 32.
			drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.8), (int) (drawable.getIntrinsicHeight() * 0.8));
			EmojiImageSpan span = new EmojiImageSpan(drawable);
			int end = matcher.start() + key.length();

			spannableString.setSpan(span, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// No recursion when the emoji ends the text, because nothing follows it.
			if (end < spannableString.length()) {
				applyEmojiSpans(context, spannableString, patten, end);
			}
			// The recursive call has already handled everything after end. Without the break, this
			// loop would span the same later codes a second time.
			break;
		}
	}
	
	/**
	 * Same recursive scheme as applyEmojiSpans. index counts the labels spanned so far and selects
	 * the matching URL.
	 */
	private void applyUrlSpans(
			SpannableString spannableString, List<String> list, int index,
			Pattern patten, int start) throws Exception {
		Matcher matcher = patten.matcher(spannableString);

		while (matcher.find()) {
			String key = matcher.group();

			if (matcher.start() < start) {
				continue;
			}
			URLSpan span = new URLSpan(list.get(index));
			int end = matcher.start() + key.length();

			spannableString.setSpan(span, matcher.start(), end,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			if (end < spannableString.length()) {
				// 剩余的字符串可能还有链接，使用递归对剩余的字符串再进行匹配
				applyUrlSpans(spannableString, list, index + 1, patten, end);
			}

			// Stops here because the recursive call covered the rest of the text.
			break;
		}
	}
	
	/**
	 * 加载表情
	 */
	public void loadEmojis(Context context) {
		// Each entry is a comma-separated string whose first field is a file name and whose second
		// field is the code.
		List<String> sinaExps = EmojiDataSource.readEntries(context);
		loadEmojiData(sinaExps, context);
	}

	
	/*
	 * 添加SINA 表情数据
	 */
	private void loadEmojiData(List<String> expData, Context context) {
		// A null list leaves the previous tables untouched.
		if (expData != null) {
			// 初始化各种表情列表
			codeToResource.clear();
			emojis.clear();
			pages.clear();

			try {
				String[] exp1 = null;
				for (String data : expData) {
					// For example, "abc.png,[abc]" maps "[abc]" to "abc". A name without a dot
					// makes substring throw. The catch then ends the loop, so no pages are built.
					exp1 = data.split(",");
					String rawFileName = exp1[0];
					int dotIndex = rawFileName.lastIndexOf(".");
					String fileName = rawFileName.substring(0, dotIndex);
					// 表情文件名（去掉扩展名）即为 drawable 资源名
					codeToResource.put(exp1[1], fileName);
					int resID = context.getResources().getIdentifier(fileName, "drawable", context.getApplicationContext().getPackageName());
					// Only entries whose drawable exists go into the list and pages.
					if (resID != 0) {
						EmojiEntry emojiEntry = new EmojiEntry();
						emojiEntry.setResId(resID);
						emojiEntry.setCode(exp1[1]);
						emojiEntry.setFileName(fileName);
						emojis.add(emojiEntry);
					}
				}

				// Pages are built only after the list is complete. A double division is used so
				// that a partial last page still counts.
				int pageCount = (int) Math.ceil(emojis.size() / (double) pageSize);
				for (int i = 0; i < pageCount; i++) {
					pages.add(buildPage(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes a pageSize slice, pads it with blank entries to pageSize, then appends a delete-icon
	 * entry, giving pageSize + 1 entries.
	 */
	private List<EmojiEntry> buildPage(int pageIndex) {
		int startIndex = pageIndex * pageSize;
		int endIndex = startIndex + pageSize;
		if (endIndex > emojis.size()) {
			endIndex = emojis.size();
		}
		List<EmojiEntry> emojiEntries = new ArrayList<>();
		EmojiEntry emojiEntry = null;
		emojiEntries.addAll(emojis.subList(startIndex, endIndex));
		if (emojiEntries.size() < pageSize) {
			for (int i = emojiEntries.size(); i < pageSize; i++) {
				emojiEntry = new EmojiEntry();
				emojiEntries.add(emojiEntry);
			}
		}
		// Always true after the padding, because a slice never exceeds pageSize.
		if (emojiEntries.size() == pageSize) {
			emojiEntry = new EmojiEntry();
			emojiEntry.setResId(R.drawable.face_del_icon);
			emojiEntries.add(emojiEntry);
		}
		return emojiEntries;
	}
}
