package app.config.remote;

import java.util.HashMap;

import ad.base.core.AdRegistry;

public class AdPosition {

    /** An ad position of the XML config: the ad core takes it in. */
    public AdPosition(HashMap<String, String> properties) {
        AdRegistry.getInstance().addPosition(properties);
    }
}
