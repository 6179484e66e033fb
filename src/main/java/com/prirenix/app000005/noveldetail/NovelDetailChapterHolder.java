/*
 * Binds the newest-chapter row of the novel detail list. bind reads the book's newestParagraph to
 * show its title, an audio marker and a formatted update time. It wires two click targets: the
 * update row opens the book's link schema, and the catalog view opens NovelCatalogActivity with
 * the book id and the type set through setNovelType. Both clicks log a MobclickAgent event even
 * when the book is null.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.ChapterPurchaseInfo;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.TextUtil;
import com.prirenix.app000005.novelcatalog.NovelCatalogActivity;

class NovelDetailChapterHolder {
	View updateView;
	TextView chapterTitleText;
	View chapterAudioImage;

	TextView chapterWordsCountText;

	View catalogView;

	/**
	 * Sent as NOVEL_TYPE when the catalog opens. It stays 0 until setNovelType is called, and the
	 * click reads the value current at click time, not at bind time.
	 */
	int novelType;

	public NovelDetailChapterHolder(View convertView) {
		updateView = convertView.findViewById(R.id.novel_detail_update_view);
		chapterTitleText = (TextView) convertView
				.findViewById(R.id.novel_detail_chapter_title_text_view);
		chapterAudioImage = convertView
				.findViewById(R.id.novel_detail_chapter_audio_image_view);
		chapterWordsCountText = (TextView) convertView
				.findViewById(R.id.novel_detail_chapter_words_count_text_view);


		catalogView = convertView.findViewById(R.id.tv_catalog);

	}

	public void bind(final NovelDetailAdapter novelDetailListAdapter,
			final BookInfo novel) {

		ChapterPurchaseInfo chapter = novel.newestParagraph;

		chapterTitleText.setText(chapter.title);
		chapterTitleText.setTextColor(novelDetailListAdapter.activity
				.getResources().getColor(R.color.c_1882ff));

		// Only futureHasAudio equal to 1 shows the marker. INVISIBLE rather than GONE keeps the
		// title and time in the same place whether or not the marker shows.
		if (chapter.futureHasAudio == 1) {
			chapterAudioImage.setVisibility(View.VISIBLE);
		} else {
			chapterAudioImage.setVisibility(View.INVISIBLE);
		}

		// Shows chapter.updateTime formatted by TextUtil.formatCommentDate, tinted with the same
		// c_1882ff colour as the title.
		chapterWordsCountText.setText(TextUtil
				.formatCommentDate(chapter.updateTime));
		chapterWordsCountText.setTextColor(novelDetailListAdapter.activity
				.getResources().getColor(R.color.c_1882ff));

		updateView.setOnClickListener(new OnNoRepeatClickListener() {

			@Override
			public void onNoRepeatClick(View view) {
				if (novel != null) {
					PushHelper.openSchema(novelDetailListAdapter.activity,
							novel.link);
				}
				// The event is logged whether or not the schema was opened.
				String label = "NOVEL_DETAIL_NEW_UPDATE";
				com.umeng.analytics.MobclickAgent.onEvent(novelDetailListAdapter.activity,
						label);
			}
		});

		catalogView.setOnClickListener(new OnNoRepeatClickListener() {

			@Override
			public void onNoRepeatClick(View view) {
				if (novel != null) {
					Intent intent = new Intent();
					intent.setClass(novelDetailListAdapter.activity,
                            NovelCatalogActivity.class);
					intent.putExtra("NOVEL_ID", novel.novelId);
					intent.putExtra("NOVEL_TYPE",novelType);
					novelDetailListAdapter.activity.startActivity(intent);
				}
				String label = "NOVEL_DETAIL_CATALOG";
				com.umeng.analytics.MobclickAgent.onEvent(novelDetailListAdapter.activity,
						label);
			}
		});

	}

	/**
	 * Must be called before the catalog is tapped for the right type to be passed on.
	 */
	public void setNovelType(int novelType) {
		this.novelType = novelType;
	}
}
