// Stand-in for the AQuery library (com.androidquery): the query made from a context.
package com.androidquery.callback;

import android.content.Context;

import com.androidquery.a_2;

public class AQuery2 extends a_2 {
    public AQuery2(Context context) {
        super(context);
    }
}
