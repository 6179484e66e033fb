// Stand-in for the AQuery library (com.androidquery): picks a view and sets things on it (obfuscated name a).
package com.androidquery;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class a_2 {
    private final Context context;
    private View view;

    protected a_2(Context context) {
        this.context = context;
    }

    public a_2 id(View view) {
        this.view = view;
        return this;
    }

    // Loads the picture at url into the picked ImageView
    public a_2 image(String url) {
        if (view instanceof ImageView) {
            Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).into((ImageView) view);
        }
        return this;
    }
}
