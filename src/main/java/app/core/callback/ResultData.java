package app.core.callback;

import java.util.HashMap;

/** An agent's answer: whether it succeeded, with the data it gave. */
public class ResultData {
    private final boolean success;
    private final HashMap<String, String> data;

    public ResultData(boolean success, HashMap<String, String> data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public HashMap<String, String> getData() {
        return data;
    }

    /** Puts the data into the map given and returns it. */
    public HashMap<String, String> toMap(HashMap<String, String> map) {
        map.putAll(data);
        return map;
    }
}
