package app.pay.order.pay;

/** How an order ended: its pay result (0 = paid) and its amount, in fen. */
public class Result {
    private final int code;
    private final int value;

    public Result(int code, int value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public int getValue() {
        return value;
    }
}
