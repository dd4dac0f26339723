/*
 * Builds a new menu view on each createView call as a vertical list: the player's nickname, then
 * the latest message text, then a hide button. The nickname line is empty when there is no login
 * or account, and the message line falls back to a no-message string. The hide button tells the
 * message listener the ball is paused when one is registered, and otherwise asks the float manager
 * to hide the ball itself. hide() closes the menu through the same manager.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.wdxys.mi.R;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgListener;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowDataManager;

/** The menu the float ball opens: the signed-in player, their latest message, and a button to hide the ball. */
public final class MiFloatMenu {
    private static final MiFloatMenu sInstance = new MiFloatMenu();

    private MiFloatMenu() {
    }

    public static MiFloatMenu getInstance() {
        return sInstance;
    }

    public View createView(Context context) {
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        // Alpha 230 of 255 leaves the dark background slightly see-through.
        menu.setBackgroundColor(Color.argb(230, 32, 32, 32));
        LoginResult login = FloatWindowDataManager.getInstance().getLoginResult();
        menu.addView(text(context, login == null || login.getAccount() == null ? ""
                : login.getAccount().getNikename()));
        MiMsgEntity message = MenuManager.getInstance().getMessage();
        // The message is read at build time, so one that arrives later appears only in the next
        // menu created.
        menu.addView(text(context, message == null ? context.getString(R.string.gc_float_no_message) : message.getText()));
        Button hide = new Button(context);
        hide.setText(R.string.gc_float_hide);
        hide.setOnClickListener(v -> {
            MiMsgListener listener = MiMsgManager.getInstance().getListener();
            if (listener != null) {
                listener.onFloatPaused();
            } else {
                MiFloatManager.getInstance().hideFloat();
            }
        });
        menu.addView(hide);
        return menu;
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    public void hide() {
        MiFloatManager.getInstance().hideMenu();
    }
}
