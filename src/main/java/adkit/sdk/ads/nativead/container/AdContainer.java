package adkit.sdk.ads.nativead.container;

import ad.base.core.AdHost;

/** A native ad card as the native ad manager handles it. */
public interface AdContainer {
    void setOnCloseListener(OnCloseListener listener);

    /** Shows the card in the host. */
    void setContent(AdHost host);

    /** Closes the card. */
    void destroy();

    /** The ad was clicked. */
    void onClick();
}
