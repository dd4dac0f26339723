/*
 * Keeps one shared latest message. Both accessors are synchronized on the single instance, so a
 * message set on one thread is read whole on another, and getMessage returns null until a message
 * is set.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;

/** The float menu's content: the latest message for the player. */
public final class MenuManager {
    private static final MenuManager sInstance = new MenuManager();
    private MiMsgEntity message;

    private MenuManager() {
    }

    public static MenuManager getInstance() {
        return sInstance;
    }

    public synchronized void updateMessage(MiMsgEntity entity) {
        message = entity;
    }

    public synchronized MiMsgEntity getMessage() {
        return message;
    }
}
