/*
 * Forwards native-ad calls to a single NativeAdManager created in the constructor, reached through
 * a lazily built shared instance. Every method first checks that the manager exists, so if its
 * construction threw, each call does nothing and returns false or null. Any Throwable from the
 * manager is caught. Query methods then report false or null, and some print the stack trace.
 */
package ad.base.core;

import ad.util.log.AdLogger;
import ads.nativeui.NativeAdData;
import ads.nativead.manager.NativeAdManager;
import ad.codec.text.impl.table.AltDecoders;
import ad.codec.text.impl.table.Decoders;

public class NativeAdProxy {

    public static NativeAdProxy instance = null;
    /**
     * Tag passed to AdLogger for this class's log lines.
     */
    public static String proxyName = "NativeDispachProxy";
    /**
     * Stays null when NativeAdManager construction throws, which turns every method below into a
     * no-op.
     */
    public NativeAdManager nativeAdManager = null;

    // Lazily created shared instance
    public static NativeAdProxy getInstance() {
        if (instance == null) {
            instance = new NativeAdProxy();
        }
        return instance;
    }
	
    public NativeAdProxy() {
        // Catching here keeps an Exception from the manager's constructor from escaping, so
        // getInstance still returns a proxy.
        try {
			nativeAdManager = new NativeAdManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	public void releaseNativeData(int id) {
		
		// Logged before the null check, so the line is written even without a manager.
		AdLogger.log(proxyName, Decoders.decode(new byte[]{}, 160));
		if(nativeAdManager!=null) {
			try	{
				nativeAdManager.removeNativeData(id);
			}
			catch (Throwable error)	{
			}
		}
	}
		
	public void storeNativeData(int id, Object nativeData) {
		if(nativeAdManager!=null) {
			try	{
				nativeAdManager.putNativeData(id, nativeData);
			}
			catch (Throwable error)	{
			}
		}
	}
	
	public void closeNativeAd(String pkgName) {
		if(nativeAdManager!=null) {
			try	{
				nativeAdManager.closeNativeAD(pkgName);
			}
			catch (Throwable error)	{
			}
		}
	}
	
    public boolean dispatchAd(AdRequest a, AdHost activity) {
		if(nativeAdManager!=null) {
			try	{
				return nativeAdManager.dispatchNativeAd(a, activity);
			}
			catch (Throwable error)	{
				// The error's message is appended to the logged text, then control falls through
				// to return false.
				AdLogger.log(proxyName, AltDecoders.decode(new byte[]{}, 69) + error.getMessage());
				error.printStackTrace();
			}
		}
		return false;	
    }

	public boolean openEmbeddedAd(NativeAdData nativeAdData,
			 AdHost activity) {
		if(nativeAdManager!=null) {
			try	{
				return nativeAdManager.openEmbeddedAd(nativeAdData, activity);
			}
			catch (Throwable error)	{
				return false;
			}
		}
		return false;
	}
	
	public Object getNativeData(int nativeAdId) {
		if(nativeAdManager!=null) {
			try {
				return nativeAdManager.getNativeDataById(nativeAdId);
			} catch (Throwable error) {
				error.printStackTrace();
				return null;
			}
		}
		return null;
	}

	public void closeNativeAdById(int nativeAdId) {
		if(nativeAdManager!=null) {
			try	{
				nativeAdManager.closeNativeAdById(nativeAdId);
			}
			catch (Throwable error)	{
				error.printStackTrace();
			}
		}
	}
	
	public boolean closeEmbeddedAd(AdRequest c) {
		if(nativeAdManager!=null) {
			try	{
				return nativeAdManager.closeEmbeddedAd(c);
			}
			catch (Throwable error)	{
				error.printStackTrace();
				return false;
			}
		}
		return false;
	}

	public void sendEvent(int eventid) {
		if(nativeAdManager!=null) {
			try	{
				// Passes the event id with a fixed second argument of 1 and no payload.
				nativeAdManager.eventCallBack(eventid , 1, null);
			}
			catch (Throwable error)	{
			}
		}
	}
}
