package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Umeng game analytics SDK: keeps whether it was started and each payment it is told of. */
public final class UMGameAgent {
    public static Context context;
    public static final List<String> payments = new ArrayList<>();

    private UMGameAgent() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void pay(double money, double coin, int source) {
        payments.add(money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        payments.add(money + " " + item + " " + number + " " + price + " " + source);
    }
}
