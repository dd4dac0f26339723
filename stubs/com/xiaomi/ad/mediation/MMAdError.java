package com.xiaomi.ad.mediation;

/** Stand-in for the MiMo ad SDK's error: its code, the network's own code and a message. */
public class MMAdError {
    /** The stand-in's code for a request without a placement id. */
    public static final int NO_PLACEMENT = -100;
    /** The stand-in's code for an ad shown without an activity or container. */
    public static final int NO_VIEW = -200;

    public int errorCode;
    public String externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = String.valueOf(errorCode);
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + errorMessage + "}";
    }
}
