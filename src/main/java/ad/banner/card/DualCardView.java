/*
 * Wraps each native ad registered under the key in its own card, shows every card in one host, and
 * links their closing so that one card's close tears down all cards before the pair's listener is
 * told.
 */
package ad.banner.card;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.base.core.AdRequest;
import ad.base.core.AdHost;
import ad.base.core.AdRegistry;
import ads.nativeui.NativeAdContent;
import ads.nativeui.NativeAdData;
import adkit.sdk.ads.nativead.container.AdContainer;
import adkit.sdk.ads.nativead.container.OnCloseListener;

/** Two native ads that share a key, each on its own card; closing the card pair closes both. */
public class DualCardView extends LinearLayout implements AdContainer {
    private final List<AdCardView> cards = new ArrayList<>();

    public DualCardView(Context context, String key) {
        super(context);
        for (AdRequest request : AdRegistry.getInstance().getControllers(key)) {
            NativeAdData data = AdRegistry.getInstance().getNativeData(request);
            // Data that is not a NativeAdContent gets no card, so the list can be empty.
            if (data instanceof NativeAdContent) {
                cards.add(new AdCardView(context, (NativeAdContent) data));
            }
        }
    }

    @Override
    public void setOnCloseListener(final OnCloseListener listener) {
        for (AdCardView card : cards) {
            card.setOnCloseListener(new OnCloseListener() {
                @Override
                public void onClose() {
                    destroy();
                    listener.onClose();
                }
            });
        }
    }

    @Override
    public void setContent(AdHost host) {
        for (AdCardView card : cards) {
            card.setContent(host);
        }
    }

    @Override
    public void destroy() {
        // Iterates a copy because a card's destroy calls back into this method through its
        // listener; removing each card first lets that nested call skip it.
        for (AdCardView card : new ArrayList<>(cards)) {
            cards.remove(card);
            card.destroy();
        }
    }

    @Override
    public void onClick() {
        // With no cards, a click reports nothing.
        if (!cards.isEmpty()) {
            cards.get(0).onClick();
        }
    }
}
