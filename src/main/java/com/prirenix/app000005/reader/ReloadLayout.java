/*
 * Inflates the reader's load-failure layout and keeps its root, status text and reload button for
 * the caller.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;

class ReloadLayout
{
    TextView reloadButton, loadText;
    View view;

    public ReloadLayout(Context context, ViewGroup parent)
    {
        // With attachToRoot false, parent only supplies layout parameters, so the caller must add
        // view itself.
        view = LayoutInflater.from(context).inflate(R.layout.reader_load_fail, parent, false);
        loadText = view.findViewById(R.id.tv_load);
        reloadButton = view.findViewById(R.id.bt_reload);
    }
}
