/*
 * Hands out the app's generated resource ids through one shared instance: a container, a logo
 * drawable, a message layout, and the DownloadBtnView styleable with its attribute indexes.
 * Callers that hold this object need no access to the R class.
 */
package app.core;

import com.ex.wdxys.mi.R;

/** The app's resource ids that the ad network's template and download-button views look up. */
public class TemplateIds {
    public static final TemplateIds timer = new TemplateIds();

    public int templateContainer() {
        return R.id.template_container;
    }

    public int miAdLog() {
        return R.drawable.mi_adlogo;
    }

    public int miTemplateMsg() {
        return R.layout.mi_template_msg;
    }

    /**
     * The styleable array is what obtainStyledAttributes takes. The int getters below are indexes
     * into the TypedArray it yields, not resource ids.
     */
    public int[] downloadBtnView() {
        return R.styleable.DownloadBtnView;
    }

    public int changeProgress() {
        return R.styleable.DownloadBtnView_changeProgress;
    }

    public int txtColor() {
        return R.styleable.DownloadBtnView_txtColor;
    }

    public int progressBarDrawable() {
        return R.styleable.DownloadBtnView_progressBarDrawable;
    }

    public int downloadTxtColor() {
        return R.styleable.DownloadBtnView_downloadTxtColor;
    }

    public int defaultBgDrawable() {
        return R.styleable.DownloadBtnView_defaultBgDrawable;
    }

    public int closeSize() {
        return R.styleable.DownloadBtnView_closeSize;
    }

    public int closeDrawable() {
        return R.styleable.DownloadBtnView_closeDrawable;
    }

    public int changeTxtColor() {
        return R.styleable.DownloadBtnView_changeTxtColor;
    }
}
