/*
 * Walks an ad's view tree depth-first and joins the non-empty text of every TextView, in child
 * order, with newlines. It hands the result to a ReportResultListener as a MaterialInfo,
 * synchronously on the calling thread. The key is the MD5 hex of the ad's getAdType() value, the
 * given adType and the joined text, so the same text under another type gives another key.
 */
package cn.zalretro.materialutil.tracker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.materialutil.listener.ReportResultListener;
import cn.zalretro.materialutil.model.MaterialInfo;

/**
 * Reads the material of an ad from the view that shows it: the texts in it, in order.
 */
public class ReportTracker {
    private final View adView;

    ReportTracker(View adView) {
        this.adView = adView;
    }

    /**
     * The listener gets null when the view shows no text.
     */
    public void track(ADSuyiAd ad, String adType, ReportResultListener listener) {
        // For example, two TextViews reading "A" and "B" give the content "A\nB".
        StringBuilder content = new StringBuilder();
        collectTexts(adView, content);
        if (content.length() == 0) {
            listener.onResult(null);
            return;
        }
        listener.onResult(new MaterialInfo(md5(ad.getAdType() + adType + content), content.toString()));
    }

    /**
     * A TextView is read and not descended into; a ViewGroup recurses into its children; other
     * views add nothing.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // The newline goes before every text except the first, so no separator leads or
                // trails.
                out.append(out.length() > 0 ? "\n" : "").append(text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a Byte as unsigned two-digit lowercase hex, e.g. -1 gives "ff", so
                // the key is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so this path is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
