package app.config.remote;

import java.util.HashMap;

import ad.base.core.AdRegistry;

public class AdLoader {

    /** An ad position of the XML config: the ad core takes it in. */
    public AdLoader(HashMap<String, String> properties) {
        AdRegistry.getInstance().addPosition(properties);
    }
}
