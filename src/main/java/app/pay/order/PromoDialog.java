/*
 * Builds a dialog whose layout is chosen at construction from resources looked up by name at
 * runtime. It fills the layout with a number derived from an integer percent and a scrolling
 * description. init picks one of three setup routines, and each one inflates its layout, binds the
 * shared view fields and wires click handlers that read leftListener and rightListener only when
 * tapped. Listeners can therefore be set after construction. In the options layout a single
 * confirm tap is routed to whichever of two options leftSelected marks, while the footer and
 * simple layouts call the listeners straight from their own controls.
 */
package app.pay.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.wdxys.mi.R;

import java.text.DecimalFormat;

import app.Decoders.StringDecoder.StringDecoder.text.StringDecoder;
import app.Decoders.StringDecoder.StringDecoder.text.XorDecoder;
import app.asset.crypt.IntResolver;
import app.pay.common.util.core.Logger;
import app.core.sdk.base.display.DensityUtil;

public class PromoDialog extends Dialog {

    /**
     * Bound by whichever setup routine ran; tapping it calls leftListener in the simple and footer
     * layouts, but only selects the left option in the options layout.
     */
    public View leftView;
    /**
     * Right-hand counterpart of leftView: calls rightListener in the simple and footer layouts,
     * selects the right option in the options layout.
     */
    public View secondaryView;
    /**
     * Container that the options and footer routines resize on landscape screens; the simple
     * layout never binds it.
     */
    public LinearLayout llContent;
    /**
     * Rows that the footer routine stacks in the order given by mode, using RelativeLayout BELOW
     * rules.
     */
    public LinearLayout llContentRow;
    public LinearLayout llButtonRow;
    /**
     * Bound only by the simple layout, so setTitle has nothing to update in the other two.
     */
    public TextView tvTitle;
    public TextView tvSubtitle;
    /**
     * Bound only by the simple layout together with ivProgress; setProgress shows both.
     */
    public TextView tvProgress;
    public TextView tvDescription;
    public ImageView ivHeader;

    public ImageView ivClose;
    public ImageView ivProgress;
    public ImageView ivAction;


    /**
     * Looked up inside each click handler rather than captured at wiring time, so a listener set
     * or replaced after construction takes effect; null makes the matching tap do nothing.
     */
    public View.OnClickListener leftListener = null;
    public View.OnClickListener rightListener = null;
    /**
     * Resolved once in init before any setup routine runs; 0 and 1 pick the initial selection or
     * row order, and other values keep what the layout XML defines.
     */
    public int mode;
    /**
     * Resource ids kept so that the row-ordering rules in the footer routine can point one row at
     * the other.
     */
    public int buttonsId;
    public int contentId;
    /**
     * Decides which listener the options layout's confirm tap reaches; it starts true and is
     * rewritten from mode and by taps on the two options.
     */
    public boolean leftSelected = true;

    /**
     * All view inflation and binding happens here, so the setters below can be called on a fresh
     * instance before show().
     */
    public PromoDialog(Context context, int percent, String desc) {
        super(context);
        init(context,percent, desc);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Empty titles are ignored, and so are titles passed to a layout without a bound title
        // view; length() is called on title before anything else.
        if (title.length() > 0 && tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setProgress(float progress) {
        // The fraction is scaled to a whole percentage by truncating the int cast, e.g. 0.456
        // gives 45; zero or negative input leaves both progress views in their layout state.
        if (progress > 0) {
            tvProgress.setText(StringDecoder.decode(new byte[]{}, 251) + (int) (progress * 100) + XorDecoder.decodeXor(new byte[]{}, 22));
            tvProgress.setVisibility(View.VISIBLE);
            ivProgress.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftListener(View.OnClickListener listener) {
        // Hides the control when no handler is given, so no visible button exists that would do
        // nothing when tapped.
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        leftView.setVisibility(visibility);
        this.leftListener = listener;
    }

    /**
     * getIdentifier returns 0 when a name is not found, which is why the layout choice below tests
     * for positive ids. A missing options layout falls back to the footer layout, and if that is
     * missing too the simple layout is used.
     */
    public void init(Context context, int percent, String desc) {
        int footerLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 11), getContext().getPackageName());
        int optionsLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 217), XorDecoder.decodeXor(new byte[]{}, 64), getContext().getPackageName());
        // Read before the setup routines because both the options and footer routines branch on
        // mode.
        mode = IntResolver.resolveId(XorDecoder.decodeXor(new byte[]{}, 227), XorDecoder.decodeXor(new byte[]{}, 170), 0);

        // Logs the chosen mode, the percent and both looked-up layout ids.
        String message = StringDecoder.decode(new byte[]{}, 41) + mode + XorDecoder.decodeXor(new byte[]{}, 36) + percent + XorDecoder.decodeXor(new byte[]{}, 109) + footerLayoutId + XorDecoder.decodeXor(new byte[]{}, 150) + optionsLayoutId;
        Logger.log(StringDecoder.decode(new byte[]{}, 78), message);

        // Prefer the options layout, then the footer layout, else fall back to the simple one
        if (optionsLayoutId > 0) {
            setupOptionsLayout(context, percent, desc, optionsLayoutId);
        } else if (footerLayoutId > 0) {
            setupFooterLayout(context, percent, desc, footerLayoutId);
        } else {
            setupSimpleLayout(context, percent, desc);
        }
    }

    public void setRightListener(View.OnClickListener listener) {
        // Same visibility rule as setLeftListener, applied to secondaryView.
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        secondaryView.setVisibility(visibility);
        this.rightListener = listener;
    }

    /**
     * Fallback layout: a centred wrap_content window. Views are looked up on the dialog after
     * setContentView, and both action controls start hidden until their listeners are set.
     */
    public final void setupSimpleLayout(Context context, int percent, String desc) {
        String pkg = context.getPackageName();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Window size and gravity are applied before content is installed.
        window.setAttributes(params);

        int layoutId = context.getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 70), XorDecoder.decodeXor(new byte[]{}, 32), context.getPackageName());
        ViewGroup vg = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        TextView txtKfdh = (TextView) vg.findViewById(R.id.txt_kfdh);
        txtKfdh.setText(StringDecoder.decode(new byte[]{}, 225));
        // Dialog.findViewById searches the installed content view, so every this.findViewById
        // below depends on this call coming first.
        setContentView(vg);

        int backgroundId = context.getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 18), XorDecoder.decodeXor(new byte[]{}, 174), pkg);
        getWindow().setBackgroundDrawableResource(backgroundId);

        // percent is in hundredths, e.g. 1250 becomes 12.5 before formatting with the pattern and
        // suffix.
        if (percent > 0) {
            DecimalFormat OFORMAT = new DecimalFormat(XorDecoder.decodeXor(new byte[]{}, 89));
            int valueId = context.getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 171), XorDecoder.decodeXor(new byte[]{}, 61), context.getPackageName());
            TextView txtValue = (TextView) this.findViewById(valueId);
            if (txtValue != null) {
                txtValue.setText(OFORMAT.format(((double) percent) / 100d) + XorDecoder.decodeXor(new byte[]{}, 15));
            }
        }

        // desc must not be null here; the options routine uses TextUtils.isEmpty, which also
        // accepts null.
        if (desc.length() > 0) {
            TextView textView = (TextView) this.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 127), XorDecoder.decodeXor(new byte[]{}, 135), context.getPackageName()));
            if (textView != null) {
                // Marquee setup: horizontal scrolling, a repeat limit of -1 for endless repeats,
                // and focus, which a scrolling TextView needs in order to move.
                textView.setHorizontallyScrolling(true);
                textView.setMarqueeRepeatLimit(-1);
                textView.setClickable(true);
                textView.setFocusableInTouchMode(true);
                textView.requestFocus();
                textView.setText(desc);
            }
        }

        tvProgress = (TextView) this.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 33), XorDecoder.decodeXor(new byte[]{}, 48), context.getPackageName()));
        ivProgress = (ImageView) this.findViewById(context.getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 234), context.getPackageName()));
        // Close is optional in this layout; when present it only dismisses the dialog.
        ImageView btnClose = (ImageView) this.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 142), XorDecoder.decodeXor(new byte[]{}, 141), context.getPackageName()));
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
        leftView = this.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 30), context.getPackageName()));
        if (leftView != null) {
            // Forwards taps to whatever leftListener holds at the moment of the tap.
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftListener != null) {
                        leftListener.onClick(v);
                    }
                }
            });
        }
        // Starts hidden; setLeftListener makes it visible once a handler exists.
        leftView.setVisibility(View.GONE);


        secondaryView = this.findViewById(context.getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 73), context.getPackageName()));
        if (secondaryView != null) {
            secondaryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightListener != null) {
                        rightListener.onClick(v);
                    }
                }
            });
        }

        // Starts hidden; setRightListener makes it visible once a handler exists.
        secondaryView.setVisibility(View.GONE);

        tvTitle = (TextView) this.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 115), XorDecoder.decodeXor(new byte[]{}, 254), context.getPackageName()));

    }

    /**
     * Two-option layout: tapping an option only moves the highlight and leftSelected, and the
     * separate action image fires the listener for the highlighted side. On landscape screens the
     * content width is fixed, and the window is made full screen with a half-strength dim behind
     * it.
     */
    public final void setupOptionsLayout(Context context, int percent, String msg, int layoutId) {
        RelativeLayout vg = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);

        llContent = (LinearLayout) vg.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 45), XorDecoder.decodeXor(new byte[]{}, 187), getContext().getPackageName()));
        tvDescription = (TextView) vg.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 32), getContext().getPackageName()));
        tvSubtitle = (TextView) vg.findViewById(getContext().getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 22), XorDecoder.decodeXor(new byte[]{}, 124), getContext().getPackageName()));
        leftView = vg.findViewById(getContext().getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 142), XorDecoder.decodeXor(new byte[]{}, 19), getContext().getPackageName()));
        secondaryView = vg.findViewById(getContext().getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 56), XorDecoder.decodeXor(new byte[]{}, 59), getContext().getPackageName()));
        ivClose = (ImageView) vg.findViewById(getContext().getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 190), XorDecoder.decodeXor(new byte[]{}, 208), getContext().getPackageName()));
        ivAction = (ImageView) vg.findViewById(getContext().getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 112), getContext().getPackageName()));

        // Drawable ids for the highlighted and plain option backgrounds, swapped between llLeft
        // and llRight on every selection change.
        int selectedBackground = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 255), XorDecoder.decodeXor(new byte[]{}, 250), getContext().getPackageName());
        int unselectedBackground = getContext().getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 82), getContext().getPackageName());
        int llLeftW = getContext().getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 167), XorDecoder.decodeXor(new byte[]{}, 219), getContext().getPackageName());
        int llRightW = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 231), getContext().getPackageName());

        LinearLayout llLeft = (LinearLayout) vg.findViewById(llLeftW);
        LinearLayout llRight = (LinearLayout) vg.findViewById(llRightW);

        // Initial highlight comes from mode; any other value leaves leftSelected true and the
        // backgrounds as the XML sets them.
        if (mode == 0) {
            leftSelected = true;
            llLeft.setBackgroundResource(selectedBackground);
            llRight.setBackgroundResource(unselectedBackground);
        } else if (mode == 1) {
            leftSelected = false;
            llRight.setBackgroundResource(selectedBackground);
            llLeft.setBackgroundResource(unselectedBackground);
        }

        // Same hundredths scaling as the simple layout, e.g. 990 becomes 9.9, but here the decoded
        // text is placed before the number.
        if (percent > 0) {
            DecimalFormat OFORMAT = new DecimalFormat(StringDecoder.decode(new byte[]{}, 116));
            if (tvSubtitle != null) {
                String price = OFORMAT.format(((double) percent) / 100d);
                tvSubtitle.setText(StringDecoder.decode(new byte[]{}, 11) + price);
            }
        }

        if (!TextUtils.isEmpty(msg) && tvDescription != null) {
            tvDescription.setText(msg);
            tvDescription.setHorizontallyScrolling(true);
            tvDescription.setMarqueeRepeatLimit(-1);
            tvDescription.setClickable(true);
            tvDescription.setFocusableInTouchMode(true);
            tvDescription.requestFocus();
            // Tapping the description restores clickability and focus, so the marquee can resume
            // after focus has moved to another view.
            tvDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvDescription.setClickable(true);
                    tvDescription.setFocusableInTouchMode(true);
                    tvDescription.requestFocus();
                }
            });
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Selecting an option never calls a listener; only the action image below does.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftSelected = true;
                llLeft.setBackgroundResource(selectedBackground);
                llRight.setBackgroundResource(unselectedBackground);
            }
        });

        secondaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftSelected = false;
                llRight.setBackgroundResource(selectedBackground);
                llLeft.setBackgroundResource(unselectedBackground);
            }
        });
        // Forward the confirm tap to the listener of the selected option
        ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logClick(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 55) + leftSelected);
                // A null listener for the selected side makes the tap do nothing; it does not fall
                // back to the other side's listener.
                if (leftSelected) {
                    if (leftListener == null){
                        return;
                    }
                    leftListener.onClick(v);
                } else {
                    if (rightListener == null){
                        return;
                    }
                    rightListener.onClick(v);
                }
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        // Real screen size in pixels; width greater than height is treated as landscape below.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // top and paddingLeftRight are only logged in this routine; the footer routine uses them
        // for sizing.
        int top = DensityUtil.dp2px(getContext(), 60);

        int paddingLeftRight = DensityUtil.dp2px(getContext(), 350);

        Logger.logClick(XorDecoder.decodeXor(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 150) + paddingLeftRight + StringDecoder.decode(new byte[]{}, 30) + screenHeight + StringDecoder.decode(new byte[]{}, 200) + screenWidth + XorDecoder.decodeXor(new byte[]{}, 68) + top);

        // Landscape only: two labels shrink to 12sp and the content block gets a fixed 320dp
        // width, centred.
        if (screenWidth > screenHeight) {
            TextView firstText = (TextView) vg.findViewById(getContext().getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 200), getContext().getPackageName()));
            TextView secondText = (TextView) vg.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 85), getContext().getPackageName()));
            if (firstText != null && secondText != null) {
                firstText.setTextSize(12.0F);
                secondText.setTextSize(12.0F);
                Logger.logClick(XorDecoder.decodeXor(new byte[]{}, 70), XorDecoder.decodeXor(new byte[]{}, 63));
            }

            // The height is only logged; the content keeps wrap_content height
            int scaledH = (int) (screenHeight * 0.7);
            // Example: a screen 1080 px high gives scaledH 756; at density 3, minH is 840, so
            // contentH becomes 840.
            int minH = DensityUtil.dp2px(getContext(), 280);
            int contentH = scaledH < minH ? minH : scaledH;
            int contentW = DensityUtil.dp2px(getContext(), 320);
            Logger.logClick(XorDecoder.decodeXor(new byte[]{}, 42), XorDecoder.decodeXor(new byte[]{}, 131) + contentW + XorDecoder.decodeXor(new byte[]{}, 172) + contentH);
            // Width is fixed while height wraps; these params replace any layout rules the XML
            // gave llContent.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(contentW, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            llContent.setLayoutParams(contentParams);
        }

        // Android requires window features before content is added; requesting them after
        // setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(vg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();

        if (window != null) {
            // Full screen with a transparent window background, so only the inflated layout is
            // drawn and the content behind is dimmed to half.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Zero decor padding lets the match_parent layout reach the window edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(.5F);
        }
    }

    /**
     * Layout with a header image above a content box and separate left and right controls that
     * call their listeners directly. mode sets the row order, and the screen orientation picks one
     * of two sizing schemes.
     */
    public final void setupFooterLayout(Context context, int percent, String description, int layoutId) {
        RelativeLayout vg = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);

        int contentLayoutId = getContext().getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 137), getContext().getPackageName());
        int headerId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 19), getContext().getPackageName());
        llContent = (LinearLayout) vg.findViewById(contentLayoutId);
        ivHeader = (ImageView) vg.findViewById(headerId);
        tvDescription = (TextView) vg.findViewById(getContext().getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 164), getContext().getPackageName()));
        tvSubtitle = (TextView) vg.findViewById(getContext().getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 134), XorDecoder.decodeXor(new byte[]{}, 105), getContext().getPackageName()));
        leftView = vg.findViewById(getContext().getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 147), getContext().getPackageName()));
        secondaryView = vg.findViewById(getContext().getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 160), XorDecoder.decodeXor(new byte[]{}, 29), getContext().getPackageName()));

        ivClose = (ImageView) vg.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 247), getContext().getPackageName()));
        // Ids kept in fields because the RelativeLayout BELOW rules name sibling views by id.
        contentId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 53), getContext().getPackageName());
        buttonsId = getContext().getResources().getIdentifier(XorDecoder.decodeXor(new byte[]{}, 183), XorDecoder.decodeXor(new byte[]{}, 114), getContext().getPackageName());

        llContentRow = (LinearLayout) vg.findViewById(contentId);
        llButtonRow = (LinearLayout) vg.findViewById(buttonsId);

        // mode 0 puts the button row 10dp below the content row, mode 1 puts the content row 10dp
        // below the button row, and other values keep the XML arrangement.
        if (mode == 0) {
            RelativeLayout.LayoutParams llButtonRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llButtonRowParams.addRule(RelativeLayout.BELOW, contentId);
            llButtonRowParams.topMargin = DensityUtil.dp2px(context, 10);
            llButtonRow.setLayoutParams(llButtonRowParams);
        } else if (mode == 1) {
            RelativeLayout.LayoutParams llContentRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llContentRowParams.addRule(RelativeLayout.BELOW, buttonsId);
            llContentRowParams.topMargin = DensityUtil.dp2px(context, 10);
            llContentRow.setLayoutParams(llContentRowParams);
        }

        // Example: percent 500 becomes 5.0, then the decoded suffix is appended.
        if (percent > 0) {
            DecimalFormat OFORMAT = new DecimalFormat(XorDecoder.decodeXor(new byte[]{}, 34));
            if (tvSubtitle != null) {
                String formatted = OFORMAT.format(((double) percent) / 100d);
                tvSubtitle.setText(formatted + StringDecoder.decode(new byte[]{}, 44));
            }
        }
        // description must not be null here, because length() is called on it.
        if (description.length() > 0 && tvDescription != null) {
            tvDescription.setText(description);
            tvDescription.setHorizontallyScrolling(true);
            tvDescription.setMarqueeRepeatLimit(-1);
            tvDescription.setClickable(true);
            tvDescription.setFocusableInTouchMode(true);
            tvDescription.requestFocus();
            tvDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvDescription.setClickable(true);
                    tvDescription.setFocusableInTouchMode(true);
                    tvDescription.requestFocus();
                }
            });
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Unlike the options layout, both controls act at once by calling their listener, with no
        // selection state.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });
        secondaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int top = DensityUtil.dp2px(getContext(), 60);

        int paddingLeftRight = DensityUtil.dp2px(getContext(), 350);

        // paddingLeftRight here is the 350dp size used to build the content box in both
        // orientations.
        Logger.log(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 150) + paddingLeftRight + StringDecoder.decode(new byte[]{}, 206) + screenWidth + StringDecoder.decode(new byte[]{}, 37) + screenHeight);

        // Landscape: the content box side is the smaller of 350dp and the screen height. Example
        // at density 2 with a screen 720 px high: 700 is kept, top is 120, so the box is 580 wide
        // and 560 high (10dp is 20 px).
        if (screenWidth > screenHeight) {

            int contentH = 0;
            if (paddingLeftRight > screenHeight) {
                contentH = screenHeight;
            } else {
                contentH = paddingLeftRight;
            }
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(contentH - top, contentH - top - DensityUtil.dp2px(getContext(), 10));
            // Negative bottom margin equal to the header height; the 60dp header itself is
            // positioned by the ABOVE rule further down.
            contentParams.bottomMargin = -1 * top;
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            llContent.setLayoutParams(contentParams);
            Logger.log(StringDecoder.decode(new byte[]{}, 74), XorDecoder.decodeXor(new byte[]{}, 37) + contentH);
            Logger.log(XorDecoder.decodeXor(new byte[]{}, 61), XorDecoder.decodeXor(new byte[]{}, 16) + top);

            // Header width is the box side minus 70dp on each side, e.g. 700 minus 280 gives 420
            // px at density 2. Its height is top, and the -34dp bottom margin makes it overlap the
            // box.
            int margin = DensityUtil.dp2px(getContext(), 70);
            int headerW = contentH - margin * 2;
            RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(headerW, top);
            headerParams.bottomMargin = DensityUtil.dp2px(getContext(), -34);
            headerParams.topMargin = DensityUtil.dp2px(getContext(), 10);
            headerParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
            headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ivHeader.setLayoutParams(headerParams);

            // Close button is a 40dp square placed just right of the header, offset 10dp sideways
            // and 18dp down.
            int closeSize = DensityUtil.dp2px(getContext(), 40);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
            closeParams.addRule(RelativeLayout.RIGHT_OF, headerId);
            closeParams.leftMargin = DensityUtil.dp2px(getContext(), 10);
            closeParams.topMargin = DensityUtil.dp2px(getContext(), 18);
            ivClose.setLayoutParams(closeParams);
        } else {

            // Portrait: the box fills the width minus 30dp per side and is 350dp tall, centred.
            int space = DensityUtil.dp2px(getContext(), 30);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paddingLeftRight);
            contentParams.leftMargin = space;
            contentParams.rightMargin = space;
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            llContent.setLayoutParams(contentParams);

            // Header is inset 70dp per side, 60dp tall, and overlaps the box by 22dp through its
            // negative bottom margin.
            int headerSpaceH = DensityUtil.dp2px(getContext(), 70);
            RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, top);
            headerParams.leftMargin = headerSpaceH;
            headerParams.rightMargin = headerSpaceH;
            headerParams.bottomMargin = DensityUtil.dp2px(getContext(), -22);
            headerParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
            headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ivHeader.setLayoutParams(headerParams);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(vg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();

        if (window != null) {
            // Unlike the options layout, dimming is cleared and its amount set to zero, so the
            // screen behind stays undimmed under the transparent background.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(.0F);
        }
    }
}
