/*
 * An input bar that shows a grid of FACES strings in place of the soft keyboard and inserts a
 * tapped entry at the cursor of its EditText. Child views are looked up by id once inflation ends,
 * so the layout must contain face_grid, ed_dis_detail and btn_face. The host hears about it
 * through OnHideSoftKeyboardListener: once to hide the keyboard before the grid opens, and once
 * after each inserted entry.
 */
package com.landevan.duihuaedit.common.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.jinri.millnovel.R;

/**
 * 输入栏：表情按钮切换表情面板，点中的表情插入输入框
 */
public class FaceRelativeLayout extends RelativeLayout {

    /**
     * Set by the host and optional; every call checks it for null first.
     */
    public interface OnHideSoftKeyboardListener {
        void onHideSoftKeyboard();

        void onFaceInput(SpannableString spannableString);
    }

    private static final String[] FACES = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C",
            "\uD83D\uDE0E", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDC4D", "\uD83D\uDC4F",
            "\uD83D\uDE4F", "\u2764", "\uD83C\uDF39", "\uD83C\uDF89"};

    private OnHideSoftKeyboardListener listener;
    private GridView faceView;
    private EditText editText;

    public FaceRelativeLayout(Context context) {
        super(context);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnhideSoftKeyboardListener(OnHideSoftKeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Children exist only after inflation, so lookups and listeners are set up here and not in the
     * constructors. hideFaceView must not run before this, since faceView is assigned here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        faceView = findViewById(R.id.face_grid);
        editText = findViewById(R.id.ed_dis_detail);
        // Each grid cell shows one FACES string, so a tapped position indexes straight into FACES.
        faceView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, FACES));
        faceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpannableString face = new SpannableString(FACES[position]);
                // Inserts at the selection start: with text "ab" and the cursor after "a", the
                // result is "a", then the entry, then "b".
                editText.getText().insert(editText.getSelectionStart(), face);
                if (listener != null) {
                    listener.onFaceInput(face);
                }
            }
        });
        findViewById(R.id.btn_face).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the grid. A visible grid is hidden; otherwise the listener hides the
                // keyboard first, then the grid is shown.
                if (faceView.getVisibility() == View.VISIBLE) {
                    hideFaceView();
                } else {
                    if (listener != null) {
                        listener.onHideSoftKeyboard();
                    }
                    faceView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Typing again closes the panel
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFaceView();
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so the hidden grid takes no room in the layout.
     */
    public void hideFaceView() {
        faceView.setVisibility(View.GONE);
    }
}
