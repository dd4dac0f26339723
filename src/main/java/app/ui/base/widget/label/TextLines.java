/*
 * Builds a stack of justified text rows inside a LinearLayout. showText first swaps one decoded
 * token for another, then splits the text on a decoded separator and passes each part to addLine.
 * When no separator is found, it logs and adds the whole text as a single row. Each row is styled
 * by createTextView, which uses dpToPx for its line spacing.
 */
package app.ui.base.widget.label;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevex.JustifiedTextView;

import app.codec.text.impl.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import app.core.base.common.util.Logger;

public class TextLines {
    // Appends a single text line; only LinearLayout containers are supported.
    public static void addLine(String text, View view) {
        // Any other view type, including null, is silently ignored.
        if ((view instanceof LinearLayout)) {
            LinearLayout layout = (LinearLayout)view;
            TextView textView = createTextView(layout.getContext());
            textView.setText(text);
            layout.addView(textView);
        }
    }
    // Splits the text on its separator and adds each part as its own line.
    public static void showText(String text, View view) {
        if (view == null)
            return;
        if (!TextUtils.isEmpty(text) && text.contains(XorDecoder.decodeXor(new byte[]{}, 51))) {
            text = text.replace(StringDecoder.decode(new byte[]{}, 190), XorDecoder.decodeXor(new byte[]{}, 127));
        }
        if (!TextUtils.isEmpty(text) && text.contains(StringDecoder.decode(new byte[]{}, 11))) {
            // split reads its argument as a regular expression and drops trailing empty parts, so
            // it can return an empty array.
            String[] lines = text.split(XorDecoder.decodeXor(new byte[]{}, 92));
            if (lines != null && lines.length > 0) {
                for (int i = 0; i < lines.length; i++) {
                    addLine(lines[i], view);
                }
                return;
            }
            Logger.log(XorDecoder.decodeXor(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 33));
        } else {
            Logger.log(StringDecoder.decode(new byte[]{}, 34), XorDecoder.decodeXor(new byte[]{}, 235));
        }
        // Reached when there is no separator or the split gave no parts; empty or null text still
        // adds one row.
        addLine(text, view);
    }
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds the result, e.g. 10dp at density 2.0 gives 20.5,
        // which becomes 20px.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);
        textView.setLineSpacing(dpToPx(context, 10.0F), 1.0F);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 4 top margin is raw pixels and is not passed through dpToPx.
        params.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(params);
        return textView;
    }
}
