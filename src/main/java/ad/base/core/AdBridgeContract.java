/*
 * Marker type that extends AdHost and declares no members of its own.
 */
package ad.base.core;

public interface AdBridgeContract extends AdHost {
}
