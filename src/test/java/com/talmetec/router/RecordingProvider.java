/*
 * Records each analytics callback the router hands to it as one line of text in a shared static
 * list, so tests can compare the exact order and values that were delivered. Each line is the
 * callback's name followed by its arguments, joined by spaces.
 */
package com.talmetec.router;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics.bridge.StatsProvider;

/** A plug-in of the analytics router for the tests: it keeps each report it is given, as text. */
public class RecordingProvider extends StatsProvider {
    /**
     * Static, because the router builds the plug-in itself from its class name and the tests hold
     * no instance of it; EventRouterTest clears the list before each start.
     */
    public static final List<String> calls = new ArrayList<>();

    @Override
    public void event(Context context, String eventId, HashMap<String, String> attributes) {
        // The map is written through its toString, e.g. "event open_shop {item=sword}".
        calls.add("event " + eventId + " " + attributes);
    }

    @Override
    public void startLevel(String level) {
        calls.add("startLevel " + level);
    }

    @Override
    public void finishLevel(String level, String extend) {
        calls.add("finishLevel " + level + " " + extend);
    }

    @Override
    public void failLevel(String level, String extend) {
        calls.add("failLevel " + level + " " + extend);
    }

    @Override
    public void onPageStart(String pageName) {
        calls.add("onPageStart " + pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        calls.add("onPageEnd " + pageName);
    }

    @Override
    public void pay(double virtualCurrencyAmount, double realCurrencyAmount, int paymentType) {
        // Doubles print with a decimal part, so an amount of 60 is recorded as 60.0.
        calls.add("pay " + virtualCurrencyAmount + " " + realCurrencyAmount + " " + paymentType);
    }

    @Override
    public void pay(double cashAmount, String item, int itemNumber, double priceInVirtualCurrency, int currencyType) {
        // Both the virtual price and the cash amount print as doubles, e.g. "pay 6.0 sword 1 60.0
        // 2".
        calls.add("pay " + cashAmount + " " + item + " " + itemNumber + " " + priceInVirtualCurrency + " " + currencyType);
    }

    @Override
    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
        calls.add("buy " + item + " " + itemNumber + " " + priceInVirtualCurrency);
    }
}
