/*
 * Set on an AdContainer through setOnCloseListener; its one method takes no arguments.
 */
package adkit.sdk.ads.nativead.container;

public interface OnCloseListener {
    void onClose();
}
