/*
 * Lays out and draws each custom widget into a bitmap with Robolectric's native graphics, saves
 * the bitmap as a PNG under target/, and checks pixels or measured sizes. draw forces an exact
 * size, renders and saves. rightmostInk scans for dark pixels to find where the text reaches.
 * GifFrames takes Movie's place for the GIF test, so a GIF file decodes to its first frame. Each
 * test ends with a process restart.
 */
package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.wdxys.mi.R;
import com.fenvevel.OutlineTextView;
import com.landeza.GifView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import app.ui.base.widget.label.AutoFitTextView;
import app.ui.base.widget.label.TextLines;
import app.ui.dialog2.CenterDialog;
import host.Restart;

/** Each widget laid out at a size and drawn; a PNG of each goes to target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own plain Activity for
     * context and resources.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void endProcess() throws Exception {
        Restart.process();
    }

    private static Bitmap draw(View view, int width, int height, String name) throws Exception {
        // Layout params are added only when missing, so a view that already sits in a parent keeps
        // the params that parent gave it.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
        // EXACTLY specs make the view take exactly width by height, whatever size it would ask
        // for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory must exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(new File("target/widget-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    /** The right-most column holding a dark pixel in rows top..bottom, -1 when there is none. */
    private static int rightmostInk(Bitmap bitmap, int top, int bottom) {
        // Columns are scanned from the right edge inward, and the first column holding a dark
        // pixel in rows top up to but not including bottom is returned.
        for (int x = bitmap.getWidth() - 1; x >= 0; x--) {
            for (int y = top; y < bottom; y++) {
                int pixel = bitmap.getPixel(x, y);
                // A pixel counts as dark when its alpha is over 128 and its red is under 100:
                // black text (alpha 255, red 0) counts, while transparent background and white do
                // not.
                if (Color.alpha(pixel) > 128 && Color.red(pixel) < 100) {
                    return x;
                }
            }
        }
        return -1;
    }

    @Test
    public void theRoundedImageCutsItsCornersByTheRadiusItIsGiven() throws Exception {
        // With 12px on R.attr.is2, the corner pixel (0,0) must be transparent, while (12,0), where
        // a 12px radius meets the straight top edge, and the centre stay red.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.is2, "12px").build();
        RoundedImageView image = new RoundedImageView(activity, attrs);
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        image.setImageDrawable(new BitmapDrawable(activity.getResources(), red));

        Bitmap drawn = draw(image, 40, 40, "rounded-image");
        assertEquals(0, Color.alpha(drawn.getPixel(0, 0)));
        assertEquals(Color.RED, drawn.getPixel(20, 20));
        assertEquals(Color.RED, drawn.getPixel(12, 0));
    }

    @Test
    public void linesOfTextAreJustifiedToTheFullWidth() throws Exception {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        TextLines.showText("wide open fields of wheat", column);
        TextView line = (TextView) column.getChildAt(0);
        line.setTextSize(20);

        Bitmap drawn = draw(line, 200, 120, "justified-text");
        // The scan for ink is limited to the first line's rows, from the top down to that line's
        // bottom.
        int lineHeight = line.getLayout().getLineBottom(0);
        assertTrue(line.getLayout().getLineCount() > 1);
        // a left-aligned first line would end at its last word; justified, its letters spread to the right edge
        float firstLineWidth = line.getLayout().getLineWidth(0);
        // The 20px margin means the ink must end clearly past the line's natural width; with a
        // width of 150, for example, it must reach beyond column 170.
        assertTrue(rightmostInk(drawn, 0, lineHeight) > firstLineWidth + 20);

        // a missing text still takes its line
        TextLines.showText(null, column);
        // showText adds one child per call, so the null text is the second child.
        assertEquals(2, column.getChildCount());
    }

    @Test
    public void theLabelShrinksItsTextToFitButNotBelowItsSmallest() throws Exception {
        // The checks below treat 10px as the smallest allowed size and leave the text 120 - 4 + 2
        // = 118 pixels of width.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.b9a, "4px").addAttribute(R.attr.vcx, "30px").addAttribute(R.attr.ua, "10px").build();
        AutoFitTextView label = new AutoFitTextView(activity, attrs);
        label.setText("Collect every star");
        // Unit 0 is COMPLEX_UNIT_PX, so the text starts at 30 pixels.
        label.setTextSize(0, 30);

        draw(label, 120, 40, "label");
        // Measuring happens on a copy of the label's paint, so the label's own paint is not
        // touched.
        Paint paint = new Paint(label.getPaint());
        assertTrue(label.getTextSize() < 30);
        assertTrue(label.getTextSize() >= 10);
        // The extra 2 pixels absorb rounding in the size the label settles on.
        assertTrue(paint.measureText("Collect every star") <= 120 - 4 + 2);

        label.setText("Collect every star in every level of the game");
        draw(label, 120, 40, "label-smallest");
        // The longer text cannot fit even at 10px, so the label stops at its smallest size rather
        // than going lower.
        assertEquals(10, label.getTextSize(), 0.01);
    }

    @Test
    public void theOutlinedTextIsDrawnWithItsOutline() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "LEVEL UP")
                .addAttribute(android.R.attr.textSize, "40px").addAttribute(android.R.attr.textColor, "#FFFFFF").build();
        OutlineTextView text = new OutlineTextView(activity, attrs);
        text.setBackgroundColor(Color.GRAY);

        Bitmap drawn = draw(text, 220, 60, "outline-text");
        int outline = 0;
        int fill = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // Outline pixels are near black (red under 40) and fill pixels are exactly white;
                // the grey background (red 136) counts as neither.
                outline += Color.red(drawn.getPixel(x, y)) < 40 ? 1 : 0;
                fill += drawn.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        assertTrue(outline > 100 && fill > 100);
    }

    @Test
    @Config(shadows = GifFrames.class)
    public void aGifLargerThanItsViewIsFittedIntoItAndDrawn() throws Exception {
        // A solid green 80 by 40 frame is twice as wide as the 40 by 40 view it is drawn in.
        BufferedImage frame = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 40; y++) {
                frame.setRGB(x, y, 0x00AA00);
            }
        }
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        // The JDK's ImageIO writes the GIF, and GifFrames decodes it back through BitmapFactory.
        ImageIO.write(frame, "gif", gif);
        GifView view = new GifView(activity);
        // The movie is set directly and playback switched on, so the view draws the frame without
        // loading anything.
        view.movie = Movie.decodeByteArray(gif.toByteArray(), 0, gif.size());
        view.playing = true;

        Bitmap drawn = draw(view, 40, 40, "gif");
        // The 80-pixel-wide frame is scaled to the view's 40 pixels, and its green reaches the
        // right-most column.
        assertEquals(40, view.scaledWidth);
        assertEquals(Color.rgb(0, 0xAA, 0), drawn.getPixel(39, 20));
    }

    @Test
    public void theCenterDialogTakesItsSizeInDpAndSitsInTheMiddle() throws Exception {
        float density = activity.getResources().getDisplayMetrics().density;
        CenterDialog dialog = new CenterDialog(activity, 200, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.R.layout.simple_list_item_1, android.R.style.Theme_DeviceDefault_Light_Dialog);
        ((TextView) dialog.findViewById(android.R.id.text1)).setText("Daily reward");
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 200dp becomes pixels rounded to nearest: at density 1.5, 200 * 1.5 + 0.5 = 300.5, cast
        // to 300.
        assertEquals((int) (200 * density + 0.5f), params.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
        assertEquals(Gravity.CENTER, params.gravity);
        View content = dialog.getWindow().getDecorView();
        // The decor view is drawn at the dialog's pixel width so the saved image matches the
        // window.
        draw(content, params.width, 160, "center-dialog");
    }

    /** The device's GIF decoder, which Robolectric lacks: the first frame of the file, decoded as an image. */
    @Implements(Movie.class)
    public static class GifFrames {
        /**
         * Each Movie's shadow holds the bitmap decoded for it.
         */
        private Bitmap frame;

        @Implementation
        protected static Movie decodeByteArray(byte[] data, int offset, int length) {
            // Movie is built through its long-taking constructor with 1L, and nativeDestructor
            // below does nothing, so releasing the movie does nothing with that value.
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
            ((GifFrames) Shadow.extract(movie)).frame = BitmapFactory.decodeByteArray(data, offset, length);
            return movie;
        }

        @Implementation
        protected int width() {
            return frame.getWidth();
        }

        @Implementation
        protected int height() {
            return frame.getHeight();
        }

        @Implementation
        protected int duration() {
            // A duration of 0 and a setTime that accepts any time make the movie one still frame.
            return 0;
        }

        @Implementation
        protected boolean setTime(int time) {
            return true;
        }

        @Implementation
        protected void draw(Canvas canvas, float x, float y) {
            // The frame is drawn at the offset the view passes, with no paint.
            canvas.drawBitmap(frame, x, y, null);
        }

        @Implementation
        protected static void nativeDestructor(long movie) {
        }
    }
}
