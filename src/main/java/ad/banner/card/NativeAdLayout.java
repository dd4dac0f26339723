/*
 * Builds a native ad card whose child views are placed using rectangles read from the ad's JSON.
 * initViews creates a root frame holding a media frame, a background view and a title text view,
 * gives them ids and stores a binding builder keyed on those ids. bindData reads the first
 * component's rectangle for backgroundView, an optional second component for titleView, and the
 * container rectangle for mediaLayout. It then sizes this card to the union of the three
 * rectangles and offsets each child relative to that union. setImageViewParams and
 * setMediaViewParams fill mediaLayout, so they depend on initViews having created it.
 */
package ad.banner.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ex.wdxys.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.util.log.AdLogger;
import ads.nativeui.NativeAdContent;
import ads.nativeui.NativeAdBinding;
import ad.banner.base.BaseAdCard;
import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringTable;

public class NativeAdLayout extends BaseAdCard {
    public FrameLayout rootLayout;
    public LinearLayout logoLayout;
    public FrameLayout mediaLayout;
    public View backgroundView;
    public TextView titleView;

    public NativeAdLayout(@NonNull Context context, NativeAdContent ResourceSource) {
        super(context, ResourceSource);
        AdLogger.log(StringDecoder.decode(new byte[]{}, 18), StringTable.decode(new byte[]{}, 37) + ResourceSource);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The bitmap is wrapped in a new ImageView with FIT_CENTER so the whole image stays
        // visible inside mediaLayout; a second call stacks a second image view instead of
        // replacing the first.
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setId(R.id.zsc);
        iv.setImageBitmap(bitmap);

        FrameLayout.LayoutParams mediaViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaViewParams.gravity = Gravity.CENTER;
        mediaLayout.addView(iv, mediaViewParams);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // The media view fills mediaLayout, so its final size is whatever rectangle bindData
        // assigns to mediaLayout.
        FrameLayout.LayoutParams mediaViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaViewParams.gravity = Gravity.CENTER;
        mediaLayout.addView(mediaView, mediaViewParams);
    }

    @Override
    public boolean bindData() {
        // A JSONException, or an IllegalArgumentException from Color.parseColor on a malformed
        // color, stops the geometry step partway, but the logo and click views below are still
        // attached and true is still returned.
        try {
            String adJsonStr = adData.getJson(StringDecoder.decode(new byte[]{}, 52));
            JSONObject adJson = new JSONObject(adJsonStr);
            AdLogger.log(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 16) + adJsonStr);
            JSONObject adContainer = adJson.optJSONObject(StringDecoder.decode(new byte[]{}, 101));
            JSONArray components = adJson.optJSONArray(StringDecoder.decode(new byte[]{}, 245));
            // Geometry is applied only when the component array is non-empty and the container
            // object exists; otherwise every child keeps the default layout params set in
            // initViews.
            if (components != null && components.length() > 0 && adContainer != null) {
                JSONObject textObj = components.optJSONObject(0), backgroundObj = null;
                if (components.length() > 1) {
                    backgroundObj = components.optJSONObject(1);
                    if (backgroundObj != null) {
                        String bgColor = backgroundObj.optString(StringTable.decode(new byte[]{}, 134));
                        // A color is parsed only when it is non-empty and contains the decoded
                        // marker substring; the second component's color goes to titleView, and
                        // the first component's color goes to backgroundView below.
                        if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringTable.decode(new byte[]{}, 79))) {
                            titleView.setBackgroundColor(Color.parseColor(bgColor));
                        }
                    }
                }

                String textBgColor = textObj.optString(StringTable.decode(new byte[]{}, 145));
                if (!TextUtils.isEmpty(textBgColor) && textBgColor.contains(StringDecoder.decode(new byte[]{}, 17))) {
                    backgroundView.setBackgroundColor(Color.parseColor(textBgColor));
                }

                // optInt yields 0 for a missing key, so an absent field gives a zero-sized
                // rectangle at the origin, and that pulls the union's minimum down to 0.
                int textMinX = textObj.optInt(StringTable.decode(new byte[]{}, 125));
                int textMinY = textObj.optInt(StringTable.decode(new byte[]{}, 7));
                int textWidth = textObj.optInt(StringTable.decode(new byte[]{}, 182));
                int textHeight = textObj.optInt(StringTable.decode(new byte[]{}, 174));
                int textMaxX = textMinX + textWidth;
                int textMaxY = textMinY + textHeight;
                int bgMinX;
                int bgMinY;
                int bgWidth;
                int bgHeight;
                int bgMaxX;
                int bgMaxY;
                if (backgroundObj != null) {
                    bgMinX = backgroundObj.optInt(StringTable.decode(new byte[]{}, 36));
                    bgMinY = backgroundObj.optInt(StringDecoder.decode(new byte[]{}, 102));
                    bgWidth = backgroundObj.optInt(StringTable.decode(new byte[]{}, 241));
                    bgHeight = backgroundObj.optInt(StringTable.decode(new byte[]{}, 86));
                    bgMaxX = bgMinX + bgWidth;
                    bgMaxY = bgMinY + bgHeight;
                } else {
                    // without a second component the title shares the first one's bounds
                    bgMinX = textMinX;
                    bgMinY = textMinY;
                    bgWidth = textWidth;
                    bgHeight = textHeight;
                    bgMaxX = textMaxX;
                    bgMaxY = textMaxY;
                }

                int mediaMinX = adContainer.optInt(StringDecoder.decode(new byte[]{}, 99));
                int mediaMinY = adContainer.optInt(StringDecoder.decode(new byte[]{}, 121));
                int mediaWidth = adContainer.optInt(StringDecoder.decode(new byte[]{}, 159));
                int mediaHeight = adContainer.optInt(StringTable.decode(new byte[]{}, 72));

                int mediaMaxX = mediaMinX + mediaWidth;
                int mediaMaxY = mediaMinY + mediaHeight;

                // the card covers the union of all component bounds; children are placed relative to it
                int adContainerMinX = Math.min(Math.min(textMinX, bgMinX), mediaMinX);
                int adContainerMinY = Math.min(Math.min(textMinY, bgMinY), mediaMinY);
                int level1MaxX = Math.max(Math.max(textMaxX, bgMaxX), mediaMaxX);
                int level1MaxY = Math.max(Math.max(textMaxY, bgMaxY), mediaMaxY);
                // Continuing the example, the card is 200x140 with leftMargin 0 and topMargin 20,
                // so the margins keep it at the union's position in the parent's coordinates.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(level1MaxX - adContainerMinX, level1MaxY - adContainerMinY);
                layoutParams.topMargin = adContainerMinY;
                layoutParams.leftMargin = adContainerMinX;
                setLayoutParams(layoutParams);

                // backgroundView takes the first component's rectangle, shifted into card
                // coordinates; in the example its margins are left 10 and top 0.
                FrameLayout.LayoutParams backgroundViewParams = new FrameLayout.LayoutParams(textWidth, textHeight);
                backgroundViewParams.topMargin = textMinY - adContainerMinY;
                backgroundViewParams.leftMargin = textMinX - adContainerMinX;
                backgroundView.setLayoutParams(backgroundViewParams);

                // titleView takes the second component's rectangle, or the first component's
                // rectangle through the fallback above.
                FrameLayout.LayoutParams titleViewParams = new FrameLayout.LayoutParams(bgWidth, bgHeight);
                titleViewParams.topMargin = bgMinY - adContainerMinY;
                titleViewParams.leftMargin = bgMinX - adContainerMinX;
                titleView.setLayoutParams(titleViewParams);

                // In the example mediaLayout gets 200x100 with leftMargin 0 and topMargin 60 - 20
                // = 40.
                FrameLayout.LayoutParams mediaViewParams = new FrameLayout.LayoutParams(mediaWidth, mediaHeight);
                mediaViewParams.topMargin = mediaMinY - adContainerMinY;
                mediaViewParams.leftMargin = mediaMinX - adContainerMinX;
                mediaLayout.setLayoutParams(mediaViewParams);
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        // The logo sits at the bottom-right corner of mediaLayout whether or not parsing
        // succeeded; bindData must run only once, because logoLayout gains a parent here.
        FrameLayout.LayoutParams logoViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoViewParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(logoLayout, logoViewParams);
        setGGLogo(logoLayout);

        // These three views are registered in the base class's clickViews list as the card's
        // clickable areas.
        clickViews.add(backgroundView);
        clickViews.add(mediaLayout);
        clickViews.add(titleView);
        // The result is true on every path, including when the JSON is malformed or incomplete.
        return true;
    }

    @Override
    public String getAdType() {
        return StringTable.decode(new byte[]{}, 137);
    }

    @Override
    public void initViews() {
        mediaLayout = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());

        // logoLayout is not added to rootLayout here; bindData places it inside mediaLayout.
        rootLayout = new FrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Adding mediaLayout first puts it lowest in the FrameLayout's drawing order, so
        // backgroundView and titleView draw over the media.
        rootLayout.addView(mediaLayout);
        rootLayout.addView(backgroundView);
        rootLayout.addView(titleView);
        this.addView(rootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The binding builder below finds views by these ids, so changing an id here requires the
        // same change in the builder calls.
        mediaLayout.setId(R.id.asa);
        backgroundView.setId(R.id.jwo);
        titleView.setId(R.id.gn9);

        // Both overlays stay transparent unless bindData parses a color for them.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        logoLayout.setId(R.id.vy_);

        NativeAdBinding.Builder builder = new NativeAdBinding.Builder(rootLayout);
        builder.setIconId(R.id.gn9); //标题
        builder.setSubtitleId(R.id.asa); //图片
        builder.setAdvertiserId(R.id.vy_); //logo和“广告”

        // The builder is stored in the base class field viewBuilder, so the binding is available
        // once initViews returns.
        viewBuilder = builder;
    }
}
