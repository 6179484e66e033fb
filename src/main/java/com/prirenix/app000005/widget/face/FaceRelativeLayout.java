/*
 * Builds its panel in onFinishInflate, once the XML children exist, so the layout must contain an
 * EditText with id ed_dis_detail; the panel is placed below it. Whether the emoji pager is visible
 * is the only open or closed state: the emoji button toggles it, and tapping the EditText hides
 * it. Emoji pages come from the shared ExpressionManager, which is loaded the first time it is
 * found empty, and each page becomes one seven-column grid. A key inserts its image-span text at
 * the cursor, deletes back from the cursor, or does nothing when it is blank.
 */
package com.prirenix.app000005.widget.face;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirenix.app000005.R;

import java.util.ArrayList;
import java.util.List;

import platform.face.EmojiEntry;
import platform.face.ExpressionManager;
import platform.face.ViewPagerAdapter;

/**
 * Comment input bar: wraps the layout's EditText (ed_dis_detail) and adds below it an emoji button,
 * a photo button (shown once a PhotoPickListener is set) and the emoji panel, whose keys insert
 * their emoji into the EditText.
 */
public class FaceRelativeLayout extends RelativeLayout {

    /**
     * onHide runs just before the emoji pager is shown; onEmojiSelected runs after the emoji has
     * been inserted into the EditText.
     */
    public interface KeyboardHideListener {
        // the emoji panel opens, so the soft keyboard should close
        void onHide();

        void onEmojiSelected(SpannableString spannableString);
    }

    public interface PhotoPickListener {
        void openPhotoPicker();
    }

    /**
     * The column count of every emoji page grid.
     */
    private static final int COLUMNS = 7;

    private EditText editText;
    private ViewPager facePager;
    private View photoButton;
    private KeyboardHideListener keyboardHideListener;
    private PhotoPickListener photoPickListener;

    public FaceRelativeLayout(Context context) {
        super(context);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnhideSoftKeyboardListener(KeyboardHideListener listener) {
        keyboardHideListener = listener;
    }

    /**
     * photoButton is only set in onFinishInflate, so call this after inflation. Passing null hides
     * the button.
     */
    public void setOnChoosePhotoListener(PhotoPickListener listener) {
        photoPickListener = listener;
        photoButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = findViewById(R.id.ed_dis_detail);
        // Inflated with attachToRoot false and then added with its own params, so the BELOW rule
        // applies whatever root params the panel layout declares.
        View panel = LayoutInflater.from(getContext()).inflate(R.layout.widget_face_panel, this, false);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, R.id.ed_dis_detail);
        addView(panel, lp);

        facePager = panel.findViewById(R.id.face_pager);
        // The pages are built once, here; later changes to the manager's pages do not reach this
        // pager.
        facePager.setAdapter(new ViewPagerAdapter(createPages()));
        panel.findViewById(R.id.face_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFaceShown()) {
                    hideFace();
                } else {
                    // The listener is told before the panel shows, so the keyboard can close
                    // first.
                    if (keyboardHideListener != null) {
                        keyboardHideListener.onHide();
                    }
                    facePager.setVisibility(View.VISIBLE);
                }
            }
        });
        photoButton = panel.findViewById(R.id.face_photo_button);
        photoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoPickListener != null) {
                    photoPickListener.openPhotoPicker();
                }
            }
        });
        // typing again closes the panel
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFace();
            }
        });
    }

    public boolean isFaceShown() {
        // The pager's visibility is the only state this view keeps for the panel.
        return facePager.getVisibility() == View.VISIBLE;
    }

    public void hideFace() {
        facePager.setVisibility(View.GONE);
    }

    public void hideFaceView() {
        // Does the same as hideFace.
        hideFace();
    }

    private List<View> createPages() {
        ExpressionManager manager = ExpressionManager.getInstance();
        // The manager is a singleton, so the first view to find it empty loads the emojis and
        // later instances reuse them.
        if (manager.pages.isEmpty()) {
            manager.loadEmojis(getContext());
        }
        List<View> pages = new ArrayList<>();
        for (final List<EmojiEntry> page : manager.pages) {
            GridView grid = new GridView(getContext());
            grid.setNumColumns(COLUMNS);
            grid.setAdapter(new EmojiAdapter(page));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same list the grid's adapter shows, so it always
                    // matches the tapped cell.
                    onEmojiClick(page.get(position));
                }
            });
            pages.add(grid);
        }
        return pages;
    }

    private void onEmojiClick(EmojiEntry entry) {
        // The delete key is recognised by its drawable id, not by its code.
        if (entry.getResId() == R.drawable.face_del_icon) {
            deleteBeforeCursor();
        } else if (entry.getCode() != null) {
            SpannableString emoji = ExpressionManager.getInstance().buildImageSpan(getContext(), entry.getResId(), entry.getCode());
            // Inserts at the selection start and does not replace any selected text.
            editText.getText().insert(editText.getSelectionStart(), emoji);
            if (keyboardHideListener != null) {
                keyboardHideListener.onEmojiSelected(emoji);
            }
        }
    }

    /**
     * Deletes the character before the cursor, or the whole emoji code ("[微笑]") that ends there.
     */
    private void deleteBeforeCursor() {
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        // At the start of the text there is nothing to delete.
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        // In "ab[微笑]" with the cursor at 6, start is 5 (']'), the last '[' is at 2, and if an
        // ImageSpan covers exactly 2 to 6 the whole code is deleted.
        if (text.charAt(start) == ']') {
            int open = text.toString().lastIndexOf('[', start);
            if (open >= 0 && hasEmojiSpan(text, open, end)) {
                start = open;
            }
        }
        text.delete(start, end);
    }

    /**
     * Only a span covering exactly start to end counts. Plain typed "[abc]" therefore loses just
     * its ']'.
     */
    private static boolean hasEmojiSpan(Editable text, int start, int end) {
        for (ImageSpan span : text.getSpans(start, end, ImageSpan.class)) {
            if (text.getSpanStart(span) == start && text.getSpanEnd(span) == end) {
                return true;
            }
        }
        return false;
    }

    private static class EmojiAdapter extends BaseAdapter {
        private final List<EmojiEntry> entries;

        EmojiAdapter(List<EmojiEntry> entries) {
            this.entries = entries;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is, and only its image is changed.
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(parent.getContext());
                // 36dp square. At density 2 that is 72px.
                int size = (int) (36 * parent.getResources().getDisplayMetrics().density);
                view.setLayoutParams(new AdapterView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            int resId = entries.get(position).getResId();
            // resId 0 marks a blank cell, and clearing the image stops a recycled cell from
            // showing an old emoji.
            if (resId != 0) {
                view.setImageResource(resId);
            } else {
                view.setImageDrawable(null);
            }
            return view;
        }
    }
}
