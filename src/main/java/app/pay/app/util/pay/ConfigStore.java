package app.pay.app.util.pay;

import app.pay.app.util.pay.model.ConfigHolder;

/** The recharge total kept by a shared pay module, when the app has one; this app has none, so it stays null. */
public class ConfigStore {
    public static ConfigHolder instance;
}
