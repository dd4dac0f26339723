package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The MiMo ad SDK stand-in's shared parts: the answer to a load (an ad for any placement it is given, an error
 * without one), callbacks on the main thread as the SDK gives them, and the ad view it shows: the ad itself
 * (a click on it is the ad's click) with a close button.
 */
public final class StandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    public static void later(Runnable task) {
        MAIN.post(task);
    }

    public static void later(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    public static void cancel(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    /** The load's error, or null when the placement can be served. */
    public static MMAdError check(String placementId) {
        return TextUtils.isEmpty(placementId) ? new MMAdError(MMAdError.NO_PLACEMENT, "no placement id") : null;
    }

    /**
     * The ad's view, with the text "AD" on it and a close button "X" that takes it off before telling onClose;
     * tagged with the placement.
     */
    public static FrameLayout adView(android.content.Context context, String placementId,
                                     View.OnClickListener onClick, final View.OnClickListener onClose) {
        final FrameLayout ad = new FrameLayout(context);
        ad.setTag(placementId);
        ad.setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
        TextView label = new TextView(context);
        label.setText("AD " + placementId);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        ad.addView(label, new FrameLayout.LayoutParams(-1, -1));
        ad.setOnClickListener(onClick);
        TextView close = new TextView(context);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(ad);
                onClose.onClick(v);
            }
        });
        ad.addView(close, new FrameLayout.LayoutParams(96, 96, Gravity.TOP | Gravity.END));
        return ad;
    }

    /** Puts a full-screen ad over the activity's content. */
    public static void showOver(Activity activity, View adView) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView, new FrameLayout.LayoutParams(-1, -1));
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
