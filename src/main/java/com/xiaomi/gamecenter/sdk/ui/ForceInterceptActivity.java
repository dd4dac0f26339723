/*
 * Reads a SdkInitResult.CrashNotice from a Serializable extra under EXTRA_NOTICE and shows its
 * title and text in a vertical layout built in code, with a single exit button. Both that button
 * and the back key call finishAffinity, so the player has no way back into the game from this
 * screen.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.wdxys.mi.R;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;

/** The crash notice in force: the game is out of service; the player reads why and leaves. */
public class ForceInterceptActivity extends Activity {
    public static final String EXTRA_NOTICE = "gamecenter.crash_notice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkInitResult.CrashNotice notice = (SdkInitResult.CrashNotice) getIntent().getSerializableExtra(EXTRA_NOTICE);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        TextView content = new TextView(this);
        // Without the extra, the title and the text stay empty, but the exit button is still
        // shown.
        if (notice != null) {
            title.setText(notice.getTitle());
            content.setText(notice.getContent());
        }
        page.addView(title);
        page.addView(content);
        Button exit = new Button(this);
        exit.setText(R.string.gc_exit);
        exit.setOnClickListener(v -> finishAffinity());
        page.addView(exit);
        setContentView(page);
    }

    @Override
    public void onBackPressed() {
        // Back does more than close this screen: it also finishes the activities below it in the
        // task that share its affinity.
        finishAffinity();
    }
}
