package com.xiaomi.gamecenter.sdk.entry;

/** An order the game reports to the game centre: its order id and the game's state of it. */
public class MiReportOrder {
    private final String cpOrderId;
    private final String status;

    public MiReportOrder(String cpOrderId, String status) {
        this.cpOrderId = cpOrderId;
        this.status = status;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getStatus() {
        return status;
    }
}
