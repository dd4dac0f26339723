package app.sdk.core.common.service;

import app.stats.core.TrackerBase;

/** The analytics service that a build may add for TJManager's own events; none in this app, so they go nowhere. */
public class TjManagerService {
    public static TrackerBase instance;
}
