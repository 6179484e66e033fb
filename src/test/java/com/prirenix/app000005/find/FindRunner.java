package com.prirenix.app000005.find;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.SessionManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Steps the discovery tests share: Home on its discovery tab, the rows its list adapters make, and
 * taps on what shows a text.
 */
public final class FindRunner {

    /** The app from its start to Home, with the discovery tab chosen. */
    public static HomeActivity discovery() {
        HomeActivity home = AppRunner.home();
        home.findViewById(R.id.discovery_tab).performClick();
        AppRunner.settle();
        return home;
    }

    /** Signs in a user of the test's own, so what the server keeps for it starts empty. */
    public static void login(String uid) {
        SessionManager.getInstance().saveSession(RuntimeEnvironment.getApplication(), TestServer.get().users.login(uid), uid);
        AppRunner.settle();
    }

    /**
     * Puts a red dot, newer than any before, into the home config the server answers; give the
     * returned dot to {@link #removeHomeDot} when done.
     */
    public static JSONObject addHomeDot(String id, int count) {
        JSONObject dot = new JSONObject();
        dot.put("id", id);
        dot.put("show_num", count);
        dot.put("timestamp", System.currentTimeMillis() / 1000 + ++dots);
        homeDots().add(dot);
        return dot;
    }

    public static void removeHomeDot(JSONObject dot) {
        homeDots().remove(dot);
    }

    private static int dots;

    private static JSONArray homeDots() {
        return TestServer.get().store.object("config/home").getJSONArray("reddots");
    }

    /** Leaves the discovery tab and comes back to it, which asks the server for the red dots. */
    public static void revisitDiscovery(HomeActivity home) {
        home.findViewById(R.id.selection_tab).performClick();
        AppRunner.settle();
        home.findViewById(R.id.discovery_tab).performClick();
        AppRunner.settle();
    }

    /** The row that the list's adapter makes for the first item showing the text. */
    public static View row(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // laid out as the list would, so that lists inside the row make their items
            row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            if (withText(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Scrolls the list to its end (a load-more footer, say). */
    public static void scrollToEnd(ListView list) {
        for (int i = 0; i < list.getCount(); i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
    }

    /** The discovery page's row showing the text. */
    public static View card(HomeActivity home, String text) {
        return row((ListView) home.findViewById(R.id.lv_find), text);
    }

    /** The first view under root that shows exactly the text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text, or the nearest parent that takes taps. */
    public static void click(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + " in " + AppRunner.texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRunner.settle();
    }
}
