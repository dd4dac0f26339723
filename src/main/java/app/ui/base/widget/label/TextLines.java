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
    public static void addLine(String str, View view) {
        if ((view instanceof LinearLayout)) {
            LinearLayout layout = (LinearLayout)view;
            TextView textView = createTextView(layout.getContext());
            textView.setText(str);
            layout.addView(textView);
        }
    }
    // Splits the text on its separator and adds each part as its own line.
    public static void showText(String str, View view) {
        if (view == null)
            return;
        if (!TextUtils.isEmpty(str) && str.contains(XorDecoder.decodeXor(new byte[]{}, 51))) {
            str = str.replace(StringDecoder.decode(new byte[]{}, 190), XorDecoder.decodeXor(new byte[]{}, 127));
        }
        if (!TextUtils.isEmpty(str) && str.contains(StringDecoder.decode(new byte[]{}, 11))) {
            String[] strArr = str.split(XorDecoder.decodeXor(new byte[]{}, 92));
            if (strArr != null && strArr.length > 0) {
                for (int i = 0; i < strArr.length; i++) {
                    addLine(strArr[i], view);
                }
                return;
            }
            Logger.log(XorDecoder.decodeXor(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 33));
        } else {
            Logger.log(StringDecoder.decode(new byte[]{}, 34), XorDecoder.decodeXor(new byte[]{}, 235));
        }
        addLine(str, view);
    }
    public static int dpToPx(Context context, float f) {
        return (int)(f * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);
        textView.setLineSpacing(dpToPx(context, 10.0F), 1.0F);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(params);
        return textView;
    }
}
