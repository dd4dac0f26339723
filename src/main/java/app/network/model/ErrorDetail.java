/*
 * Pairs an error message with a numeric code; CallbackDispatcher reads the code to choose between
 * success and failure.
 */
package app.network.model;

import app.codec.text.string.decoder.StringDecoder;

public class ErrorDetail {

    public String message;
    public int code;

    public ErrorDetail(String message,int code){
        this.message = message;
        this.code = code;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 46) + message + "'" + StringDecoder.decode(new byte[]{}, 164) + code + "}";
    }
}
