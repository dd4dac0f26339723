package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (the engine itself is not rebuilt). It fills the screen
 * and hands each message meant for the game's scripts to {@link #gameSide}, which plays the game's part.
 */
public class UnityPlayer extends FrameLayout {

    /** The game's side of the bridge: receives what the host sends to a scene object. */
    public interface GameSide {
        void onMessage(String gameObject, String method, String message);
    }

    public static volatile GameSide gameSide;

    private boolean destroyed;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        GameSide side = gameSide;
        if (side != null) {
            side.onMessage(gameObject, method, message);
        } else {
            Log.i("Unity", gameObject + "." + method + "(" + message + ")");
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
