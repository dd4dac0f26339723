package com.xiaomi.gamecenter.sdk.entry;

/** One purchase: the game's order id, and either a product and count or an amount in cents. */
public class MiBuyInfo implements java.io.Serializable {
    private final String cpOrderId;
    private final String productCode;
    private final int count;
    private final int amount;

    public MiBuyInfo(String cpOrderId, String productCode, int count, int amount) {
        this.cpOrderId = cpOrderId;
        this.productCode = productCode;
        this.count = count;
        this.amount = amount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public boolean isValid() {
        if (cpOrderId == null || cpOrderId.isEmpty()) {
            return false;
        }
        return productCode != null && !productCode.isEmpty() ? count > 0 : amount > 0;
    }
}
