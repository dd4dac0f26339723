/*
 * Mutable holder for an HTTP response's raw bytes, status code, message, body text and duration,
 * with getters and setters over public fields.
 */
package app.net.http.client;

import app.codec.text.table.bytes.DecodersXOR;
import app.codec.text.table.bytes.StringDecoder2;

/**
 * http返回实体
 */

public class HttpResponse {

    /**
     * Stays null until setBytes is called; the getter hands back the same array, not a copy.
     */
    public byte[] bytes;

    /**
     * Defaults to 500, so a response whose code was never set reads as a server error.
     */
    public int code = 500;

    public String message = "";

    public String body = "";

    /**
     * Has no setter, so it stays 0 unless the public field is written directly.
     */
    public long duration = 0;

    @Override
    public String toString() {
        // Joins decoded label strings with the body, code, duration and message, quoting body and
        // message.
        return StringDecoder2.decode(new byte[]{}, 161) + body + '\'' +
                DecodersXOR.decodeXor(new byte[]{}, 244) + code +
                StringDecoder2.decode(new byte[]{}, 109) + duration +
                DecodersXOR.decodeXor(new byte[]{}, 96)+message+ '\'' +
                '}';
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the same body string as getBody.
     */
    public String getData() {
        return body;
    }

    /**
     * Returns the same code as getCode.
     */
    public int getStatusCode() {
        return code;
    }
}
