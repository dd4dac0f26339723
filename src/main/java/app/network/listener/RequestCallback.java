/*
 * Holds a title, body and URL for a response listener, filled through the setters or the public
 * fields directly, and rendered as text by toString.
 */
package app.network.listener;

import app.codec.text.string.decoder.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import app.sdk.network.http.request.handler.callback.ResponseListener;

public class RequestCallback implements ResponseListener {


    public String title;
    public String body;
    public String url;

    @Override
    public String toString() {
        // Joins decoded label fragments with url, title and body in that order, each value
        // followed by a single quote; a null field prints as null.
        return StringDecoder.decode(new byte[]{}, 98) + url + "'" + XorDecoder.decodeXor(new byte[]{}, 165) + title + "'" + XorDecoder.decodeXor(new byte[]{}, 81) + body + "'}";
    }





    public void setUrl(String url) {
        this.url = url;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
