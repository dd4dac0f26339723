/*
 * Redraws its text character by character from the TextView's Layout so wrapped lines fill the
 * full width. Each line broken by wrapping gets an equal extra gap between characters, and the
 * returned gap is kept in letterSpacing so newline-ended lines are drawn with that same gap.
 * onDraw walks lines top to bottom advancing the shared baselineY and handles the last two lines
 * together: when the last would hold fewer than three characters, the line above gives its final
 * character to it. Single-line text is drawn in one call.
 */
package com.zendevex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.core.base.common.util.Logger;
import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

public class JustifiedTextView extends TextView {

    private int viewWidth;
    private int baselineY;
    /**
     * Holds the gap last returned by drawJustifiedLine; it is not reset per draw, so a
     * newline-ended line drawn before any justified line reuses the previous pass's gap.
     */
    private float letterSpacing = 0;

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the gap added after each character, spread over length minus one gaps: view width
     * 300, text width 260 and five characters give (300-260)/4 = 10.
     */
    private float drawJustifiedLine(Canvas canvas, String lineText, float lineWidth, int yOffset) {
        int offsetOfProcessStringIndex = 0;
        int spaceCount;
        float xOffset = 0;
        if (hasIndent(lineText)) {
            // counted on the text left after its first three characters are cut off below
            spaceCount = lineText.length() - 1 - 3;
            // A line starting with two spaces has a fixed marker string drawn in place of its
            // first three characters, and drawing resumes after the width of a second fixed
            // string.
            TextPaint paint = getPaint();
            canvas.drawText(StringDecoder2.decode(new byte[]{  }, 80), xOffset, yOffset, paint);
            TextPaint paint1 = getPaint();
            xOffset += StaticLayout.getDesiredWidth(StringDecoder.decode(new byte[]{  }, 1), paint1);
            lineText = lineText.substring(3);
        } else {
            spaceCount = lineText.length() - 1;
        }
        // Two leading ideographic spaces are drawn as one unspaced indent and skipped by the loop,
        // though they still count toward spaceCount.
        if (lineText.length() > 2 && lineText.charAt(0) == '\u3000' && lineText.charAt(1) == '\u3000') {
            String indent = lineText.substring(0, 2);
            offsetOfProcessStringIndex = 2;
            float width = StaticLayout.getDesiredWidth(indent, getPaint());
            canvas.drawText(indent, xOffset, yOffset, getPaint());
            xOffset += width;
        }
        float interval = (viewWidth - lineWidth) / spaceCount;
        for (int i = offsetOfProcessStringIndex; i < lineText.length(); i++) {
            String c = String.valueOf(lineText.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, xOffset, yOffset, getPaint());
            xOffset += cw + interval;
        }
        return interval;
    }

    private void drawSpacedLine(Canvas canvas, String lineText) {
        // Negative spacing is clamped to zero and stored back; the line is drawn at the shared
        // baselineY, not a passed offset.
        final float spacing = letterSpacing <= 0.0f ? 0 : letterSpacing;
        letterSpacing = spacing;
        float xoffset = 0;

        for (int i = 0; i < lineText.length(); i++) {
            final String c = String.valueOf(lineText.charAt(i));
            final float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, xoffset, baselineY, getPaint());
            xoffset += cw + spacing;
        }
    }

    private boolean hasIndent(String lineText) {
        return lineText.length() > 3 && lineText.charAt(0) == ' ' && lineText.charAt(1) == ' ';
    }

    /**
     * True for a non-empty line not ending in a newline, meaning the Layout broke it by wrapping.
     */
    private boolean isSoftWrapped(String lineText) {
        return !(lineText == null || lineText.length() == 0 || lineText.charAt(lineText.length() - 1) == '\n');
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();


        viewWidth = getMeasuredWidth();

        String text = getText().toString();
        Logger.log(StringDecoder2.decode(new byte[]{  }, 166), StringDecoder2.decode(new byte[]{  }, 74) + (text != null ? text.length() + "" : StringDecoder.decode(new byte[]{  }, 218)));
        baselineY = 0;
        // The first baseline is approximated by the text size rather than the font ascent.
        baselineY += getTextSize();
        Layout layout = getLayout();
        // With no Layout yet, nothing is drawn.
        if(null == layout) return;
        final float lineSpacingExtra = layout.getSpacingAdd();
        final float lineSpacingMultiplier = layout.getSpacingMultiplier();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Line height mirrors the spacing settings: extra 4, multiplier 1.2, ascent -20, descent 6
        // give 4 + 1.2 * 26 = 35.2, truncated to 35.
        final int lineHeight = (int) (lineSpacingExtra + lineSpacingMultiplier * (int) Math.ceil(fm.descent - fm.ascent));
        final int lineCount = layout.getLineCount();
        if(lineCount > 1) {
            for (int i = 0; i < lineCount; i++) {
                // Reached at the next-to-last line, which draws both final lines and returns, so
                // the loop never reaches the last index itself.
                if (i + 1 == lineCount - 1) {
                    int thisStart = layout.getLineStart(i);
                    int thisEnd = layout.getLineEnd(i);
                    int finalStart = layout.getLineStart(i + 1);
                    int finalEnd = layout.getLineEnd(i + 1);

                    String s = StringDecoder.decode(new byte[]{  }, 17) + thisStart + StringDecoder2.decode(new byte[]{  }, 247) + thisEnd;
                    Logger.log(StringDecoder2.decode(new byte[]{  }, 168), s);

                    String s2 = StringDecoder.decode(new byte[]{  }, 136) + finalStart + StringDecoder.decode(new byte[]{  }, 227) + finalEnd + StringDecoder.decode(new byte[]{  }, 6) + (finalEnd - finalStart);
                    Logger.log(StringDecoder.decode(new byte[]{  }, 199), s2);

                    final int lastLineLength = finalEnd - finalStart;
                    // If the last line holds two characters, the line above is justified without
                    // its final character and the last line is drawn starting with that character,
                    // so it shows three.
                    if (lastLineLength < 3) {
                        float width = StaticLayout.getDesiredWidth(text, thisStart, thisEnd - 1, getPaint());
                        String lineText = text.substring(thisStart, thisEnd - 1);
                        String lastLine = text.substring(finalStart - 1, finalEnd);
                        String s4 = StringDecoder.decode(new byte[]{  }, 107) + lastLine + StringDecoder.decode(new byte[]{  }, 130) + lineText;
                        Logger.log(StringDecoder.decode(new byte[]{  }, 19), s4);

                        // The returned gap is stored so the short last line is spaced like the
                        // line above it.
                        letterSpacing = drawJustifiedLine(canvas, lineText, width, baselineY);
                        baselineY += lineHeight;
                        drawSpacedLine(canvas, lastLine);
                        return;
                    }
                    // Otherwise the next-to-last line is justified as is and the last line uses
                    // its gap.
                    letterSpacing = drawJustifiedLine(canvas, text.substring(thisStart, thisEnd), StaticLayout.getDesiredWidth(text, thisStart, thisEnd, getPaint()), baselineY);
                    baselineY += lineHeight;
                    drawSpacedLine(canvas, text.substring(finalStart, finalEnd));
                    return;
                }
                final int lineStart = layout.getLineStart(i);
                final int lineEnd = layout.getLineEnd(i);

                String s = StringDecoder2.decode(new byte[]{  }, 24) + (lineEnd - lineStart) + StringDecoder2.decode(new byte[]{  }, 93) + lineStart + StringDecoder.decode(new byte[]{  }, 9) + lineEnd;
                Logger.log(StringDecoder2.decode(new byte[]{  }, 74), s);

                float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                String line = text.substring(lineStart, lineEnd);

                // Newline-ended lines keep the current letterSpacing instead of being stretched.
                if (!isSoftWrapped(line) || i == lineCount - 1) {
                    drawSpacedLine(canvas, line);
                } else {
                    letterSpacing = drawJustifiedLine(canvas, line, width, baselineY);
                }
                baselineY += lineHeight;
            }
        } else if (lineCount == 1) {
            canvas.drawText(text, 0, baselineY, getPaint());
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
