package app.pay.app.util.pay.model;

/** A recharge total: setValue adds a paid amount, getValue gives the total. */
public class ConfigHolder {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int paid) {
        value += paid;
    }
}
