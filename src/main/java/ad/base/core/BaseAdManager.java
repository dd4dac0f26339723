/*
 * Routes ad requests to agent objects held in public fields, which subclasses are expected to fill
 * in, choosing the agent and the action from the request's type string. loadAD holds requests back
 * until the init agent reports initialized or a configured delay has passed, then dispatch picks
 * the agent action. openAD, closeAD and clearTimeOutAd each do their own type lookup. Every lookup
 * switches on the type's hash code, confirms the match with equals, does nothing when the chosen
 * agent field is null, and reports an error on the request for an unrecognised type. Lifecycle,
 * back-press and native-ad methods are default hooks that do nothing, or return false or null.
 */
package ad.base.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.util.log.AdLogger;
import ad.base.core.agent.SplashAgent;
import ad.base.core.agent.BannerAgent;
import ad.base.core.agent.BaseAgent;
import ad.base.core.agent.InitAgent;
import ad.base.core.agent.InterstitialAgent;
import ad.base.core.agent.MsgAgent;
import ad.base.core.agent.RewardVideoAgent;
import ads.nativeui.NativeAdContent;
import ad.codec.text.impl.table.StringDecoder;
import app.asset.crypt.MainThreadHandler;
import app.codec.text.impl.table.bytes.XorDecoder;

public abstract class BaseAdManager {
    /**
     * Set during construction by calling getLogTag, so a subclass that overrides getLogTag changes
     * the tag used by every log call here.
     */
    public String TAG = getLogTag();
    public BannerAgent baseBannerAgent;
    public InterstitialAgent baseIntersitialAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public SplashAgent baseSplashAgent;
    public InitAgent baseInitAgent;
    public MsgAgent baseMsgAgent;
    /**
     * Seconds that loadAD holds a request back once init is done; 0 means no hold. It is
     * multiplied by 1000 into milliseconds when posted.
     */
    private int delayLoadAdTime = 0;

    public void applicationOnCreate(Application application){

    }

    public void applicationAttachBaseContext(Application application, Context context){

    }

    public abstract String getName();

    public abstract void checkAD(AdRequest request);

    /**
     * Empty by default; only subclasses that override it do anything.
     */
    public void loadAndShowAD(AdRequest request){

    }

    /**
     * Hands the source to the init agent only while it exists and is not yet initialized;
     * otherwise the call is ignored. The empty callback means nothing here reacts to the load
     * result.
     */
    public void loadAdSource(AdSourceParams source){
        if(baseInitAgent != null &&  !baseInitAgent.initialized){
            baseInitAgent.loadSource(source, new InitAgent.LoadCallback(){});
        }

    }

    public String getLogTag(){
        return BaseAdManager.class.getSimpleName();
    }

    /**
     * Default reports success without doing any work.
     */
    public boolean init(Activity activity){
        return true;
    }

    /**
     * The type is read before the deferral check and captured for the retry, so the posted
     * runnable uses the same type the request had at this call.
     */
    public void loadAD(final AdRequest request){
        AdLogger.log(TAG, XorDecoder.decodeXor(new byte[]{}, 166) + request.getType());
        final String type = request.getType();
        // A request is deferred either while init is pending or whenever a nonzero delay is set;
        // with no init agent, only the delay matters.
        if((baseInitAgent != null && !baseInitAgent.initialized) || delayLoadAdTime != 0) {
            AdLogger.log(TAG, request.getDetail() + XorDecoder.decodeXor(new byte[]{}, 128) + request.getType());
            // Retry later: every 2 s while init is pending, otherwise after the configured delay
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-checks readiness at run time, not the state when the runnable was posted.
                    // If init finished while waiting, the request is dispatched right away without
                    // also waiting out delayLoadAdTime.
                    if (baseInitAgent == null || baseInitAgent.initialized) {
                        dispatch(type, request);
                    } else {
                        // Still pending, so go round again: loadAD posts another 2 s wait and logs
                        // again. Dispatching directly on the ready path avoids this, because
                        // loadAD would defer forever while delayLoadAdTime is nonzero.
                        loadAD(request);
                    }
                }
            }, (baseInitAgent == null || baseInitAgent.initialized) ? delayLoadAdTime * 1000 : 2000);
            return;
        }
        dispatch(type, request);
    }


    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Turns a type into one agent call; a null agent makes the call a silent no-op with no error
     * reported.
     */
    private void dispatch(String type, AdRequest request) {
        // Map the ad type to a case index: hash first, then the exact string
        int index;
        // A null type would throw NullPointerException here. The equals check after each hash
        // match keeps a different string with the same hash from being routed, sending it to index
        // -1 instead.
        switch (type.hashCode()) {
            case -1643404568:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 57)) ? 0 : -1;
                break;
            case -1396342996:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 70)) ? 1 : -1;
                break;
            case -985760068:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 252)) ? 2 : -1;
                break;
            case -895866265:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 72)) ? 3 : -1;
                break;
            case 108417:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 112)) ? 4 : -1;
                break;
            case 3091780:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 71)) ? 5 : -1;
                break;
            case 3226745:
                index = type.equals(StringDecoder.decode(new byte[]{}, 141)) ? 6 : -1;
                break;
            case 112202875:
                index = type.equals(StringDecoder.decode(new byte[]{}, 210)) ? 7 : -1;
                break;
            case 115328330:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 15)) ? 8 : -1;
                break;
            case 433879839:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 28)) ? 9 : -1;
                break;
            case 797318756:
                index = type.equals(StringDecoder.decode(new byte[]{}, 26)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }

        // The same message agent serves several indexes with different actions (prepare, show,
        // close, start, hide).
        switch (index) {
            case 0:
                if(baseMsgAgent != null){
                    baseMsgAgent.prepare(request);
                }
                break;
            case 1: {
                if (baseBannerAgent != null) {
                    baseBannerAgent.show(request);
                }
            }
            break;
            case 2:
                if(baseIntersitialAgent != null){
                    baseIntersitialAgent.prepare(request);
                }
                break;
            case 3:
                if(baseSplashAgent != null) {
                    baseSplashAgent.start(request);
                }
                break;
            case 4:
                if (baseMsgAgent != null) {
                    baseMsgAgent.show(request);
                }
                break;
            case 5:
                if (baseMsgAgent != null) {
                    baseMsgAgent.close(request);
                }
                break;
            // Two distinct type strings lead to the same start call on the message agent.
            case 6:
            case 10:
                if(baseMsgAgent != null) {
                    baseMsgAgent.start(request);
                }
                break;
            case 7:
                if(baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.show(request);
                }
                break;
            case 8:
                if(baseMsgAgent != null) {
                    baseMsgAgent.hide(request);
                }
                break;
            case 9:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.prepareAd(request);
                }
                break;
            // Reached only for index -1, meaning an unknown type or a hash match whose string
            // differs. The error is reported with an empty first argument.
            default: {
                request.reportError("", StringDecoder.decode(new byte[]{}, 82));
            }
        }
    }

    /**
     * The arguments go to the splash agent unchanged.
     */
    public void openSplash(String openingAdPicture, String localPicture,String localAndroidPicName, String campaignId){
        if(baseSplashAgent != null) {
            // Gives the splash agent the current init agent before showing, so it sees whatever
            // subclass setup assigned, including null.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.showSplash(openingAdPicture, localPicture, localAndroidPicName, campaignId);
        }
        else {
            // Without a splash agent nothing is shown; only a warning is logged.
            AdLogger.warn(TAG, XorDecoder.decodeXor(new byte[]{}, 154));
        }
    }

    /**
     * Lifecycle hooks with empty defaults for subclasses to override.
     */
    public void onResume(){

    }
    public void onPause(){

    }

    public void onDestroy() {

    }

    /**
     * Uses its own table of thirteen hash cases, including three hashes absent from dispatch, and
     * forwards only the request's payload to the chosen agent.
     */
    public void clearTimeOutAd(AdRequest request){
        AdLogger.log(TAG, StringDecoder.decode(new byte[]{}, 245) + request.getType());
        String type = request.getType();
        int index;
        switch (type.hashCode()) {
            case -2143881299:
                index = type.equals(StringDecoder.decode(new byte[]{}, 229)) ? 0 : -1;
                break;
            case -1733298371:
                index = type.equals(StringDecoder.decode(new byte[]{}, 145)) ? 1 : -1;
                break;
            case -1396342996:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 65)) ? 2 : -1;
                break;
            case -985760068:
                index = type.equals(StringDecoder.decode(new byte[]{}, 24)) ? 3 : -1;
                break;
            case -895866265:
                index = type.equals(StringDecoder.decode(new byte[]{}, 155)) ? 4 : -1;
                break;
            case 108417:
                index = type.equals(StringDecoder.decode(new byte[]{}, 22)) ? 5 : -1;
                break;
            case 3091780:
                index = type.equals(StringDecoder.decode(new byte[]{}, 131)) ? 6 : -1;
                break;
            case 3226745:
                index = type.equals(StringDecoder.decode(new byte[]{}, 93)) ? 7 : -1;
                break;
            case 112202875:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 170)) ? 8 : -1;
                break;
            case 115328330:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 119)) ? 9 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder.decode(new byte[]{}, 62)) ? 10 : -1;
                break;
            case 797318756:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 164)) ? 11 : -1;
                break;
            case 2027751386:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 190)) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }

        // Typed as BaseAgent so every branch ends in the same send call.
        BaseAgent agent;
        // Eight of the thirteen indexes map to the message agent; the remaining five are split
        // among banner, interstitial, splash and reward video.
        switch (index){
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
                agent = baseMsgAgent;
                break;
            case 2:
                agent = baseBannerAgent;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                break;
            case 4:
                agent = baseSplashAgent;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                break;
            default: {
                request.reportError("", XorDecoder.decodeXor(new byte[]{}, 241));
                // Returns early so that send is never reached with an unassigned agent.
                return;
            }
        }
        // A known type whose agent is not set is dropped without an error report, unlike an
        // unknown type.
        if(agent == null)
            return;
        agent.send(request.getPayload());
    }

    /**
     * Covers five types; any other type reports an error, including types that dispatch accepts.
     */
    public void closeAD(AdRequest request) {
        AdLogger.log(TAG, StringDecoder.decode(new byte[] {}, 45) + request.getType());
        String type = request.getType();
        int index;
        switch (type.hashCode()) {
            case -1396342996:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 124)) ? 0 : -1;
                break;
            case -985760068:
                index = type.equals(StringDecoder.decode(new byte[]{}, 209)) ? 1 : -1;
                break;
            case -895866265:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 1)) ? 2 : -1;
                break;
            case 112202875:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 224)) ? 3 : -1;
                break;
            case 433879839:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 73)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }

        switch (index){
            case 0: {
                if (baseBannerAgent != null) {
                    baseBannerAgent.close(request);
                }
            }
            break;
            case 1: {
                if(baseIntersitialAgent != null){
                    baseIntersitialAgent.close(request);
                }
            }
            break;
            case 2:{
                if(baseSplashAgent != null){
                    // The splash close call takes no request, so no request details reach the
                    // splash agent here.
                    baseSplashAgent.close();
                }
            }
            break;
            case 3: {
                if(baseRewardVideoAgent != null){
                    baseRewardVideoAgent.close(request);
                }
            }
            break;
            // This type hides the interstitial agent rather than closing it.
            case 4:{
                if(baseIntersitialAgent != null){
                    baseIntersitialAgent.hide(request);
                }
            }
            break;
            default: {
                request.reportError("", XorDecoder.decodeXor(new byte[]{}, 47));
            }
        }
    }

    /**
     * The host is passed on only for the banner and splash cases; the other agents get the request
     * alone.
     */
    public void openAD(AdRequest request, AdHost host){
        AdLogger.log(TAG, XorDecoder.decodeXor(new byte[]{}, 28) + request.getType());
        String type = request.getType();
        int index;
        switch (type.hashCode()) {
            case -1643404568:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 133)) ? 0 : -1;
                break;
            case -1396342996:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 186)) ? 1 : -1;
                break;
            case -985760068:
                index = type.equals(StringDecoder.decode(new byte[]{}, 91)) ? 2 : -1;
                break;
            case -895866265:
                index = type.equals(XorDecoder.decodeXor(new byte[]{}, 77)) ? 3 : -1;
                break;
            case 112202875:
                index = type.equals(StringDecoder.decode(new byte[]{}, 109)) ? 4 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder.decode(new byte[]{}, 107)) ? 5 : -1;
                break;
            default:
                index = -1;
                break;
        }

        switch (index){
            case 0:
                // known type with nothing to open
                break;
            case 1:
                if (baseBannerAgent != null) {
                    // The host is handed to the agent together with the request.
                    baseBannerAgent.start(request, host);
                }
                break;
            case 2:
                if(baseIntersitialAgent != null){
                    baseIntersitialAgent.show(request);
                }
                break;
            case 3: {
                if(baseSplashAgent != null) {
                    baseSplashAgent.open(request, host);
                }
            }
            break;
            case 4: {
                if(baseRewardVideoAgent != null){
                    baseRewardVideoAgent.start(request);
                }
            }
            break;
            case 5:{
                if(baseIntersitialAgent != null){
                    baseIntersitialAgent.showAd(request);
                }
            }
            break;
            default: {
                // The first argument of reportError is empty, as in the other error paths.
                request.reportError("", StringDecoder.decode(new byte[] {}, 115));
            }
        }
    }


    /**
     * Default returns false; overrides return whatever the subclass decides about the back press.
     */
    public boolean onBackPressed() {
        return false ;
    }

    /**
     * Default returns null, so callers must handle a missing native ad unless a subclass overrides
     * this.
     */
    public NativeAdContent getNativeAd(AdRequest request) {
        return null ;
    }
}
