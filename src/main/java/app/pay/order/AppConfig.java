/*
 * Holds an order's value, label, key, status, and path, host and query ids, filled through setters
 * only. With no getters, nothing here reads the fields back once they are set.
 */
package app.pay.order;

/** An order's config, built from the parts of a request (AppHelper.buildConfig). */
public class AppConfig {
    private String value;
    private int pathId;
    private int hostId;
    private int queryId;
    private String label;
    private String key;
    private int status;

    public void setValue(String value) {
        this.value = value;
    }

    public void setPathId(int pathId) {
        this.pathId = pathId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setQueryId(int queryId) {
        this.queryId = queryId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
