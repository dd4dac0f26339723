package app.config.remote;

import java.util.HashMap;

public class AdLoader {

    public AdLoader(HashMap<String, String> properties) {
    }
}
