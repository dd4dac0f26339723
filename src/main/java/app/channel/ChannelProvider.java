/*
 * Finds the app's distribution channel and caches it. getChannel tries the Hume SDK first, then
 * Kuaishou's TurboHelper, then the channel stored in the APK file, and stops at the first
 * non-empty result. Each source trims a value of the form "name_<integer>" to "name" and records
 * the untrimmed value in rawChannel, which getRawChannel exposes. Callers get the shared instance
 * through instance().
 */
package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.xiaomi.gamecenter.channel.apk.ChannelTool;

import java.io.File;

import app.apk.meta.reader.ApkReader;
import app.core.base.SingletonBase;
import app.core.base.common.util.Logger;

public class ChannelProvider extends SingletonBase {
    /**
     * null means not computed yet. getChannel fills it once and never resets it, so an empty
     * string is cached as well.
     */
    public String channel = null;
    /**
     * Untrimmed value from the source that accepted it. It stays null if no source got that far,
     * and getRawChannel then turns it into "".
     */
    public String rawChannel = null;

    /**
     * Returns null when there is no ApplicationInfo or when reading it throws.
     */
    public static String getApkPath(Context context) {
        String sourceDir = null;
        try {
            ApplicationInfo app = context.getApplicationInfo();
            if (app == null) {
                return null;
            }
            sourceDir = app.sourceDir;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sourceDir;
    }

    public static ChannelProvider instance() {
        return (ChannelProvider) getInstance(ChannelProvider.class);
    }

    /**
     * If ChannelTool throws, this returns "" at once without the ApkReader fallback; the fallback
     * is used only when ChannelTool returns null. Values of 10 characters or more are rejected as
     * "". For example, "abc_12" sets rawChannel to "abc_12" and returns "abc". "abc_x" fails the
     * parse and is returned whole. "a_b_1" splits into three parts and is also kept whole.
     */
    public final String readChannelFromFile(File source) {
        String channelFile = "";
        String channel;
        try {
            channel = ChannelTool.readChannel(source);
        } catch (Throwable e) {
            e.printStackTrace();
            return channelFile;
        }
        try {
            if (channel == null) {
                channel = ApkReader.readChannelFallback(source);
            }
            if (TextUtils.isEmpty(channel)) {
                return "";
            }
            if (channel.length() >= 10) {
                return channelFile;
            }
            rawChannel = channel;
            // Drop a numeric suffix such as "name_123"
            if (channel.contains("_")) {
                String[] split = channel.split("_");
                if (split.length == 2) {
                    try {
                        Integer.parseInt(split[1]);
                        return channel.split("_")[0];
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            channelFile = channel;
            return channelFile;
        } catch (Throwable e) {
            e.printStackTrace();
            // If a later step throws, the value read so far is returned untrimmed.
            return channel;
        }
    }

    public final String channelFromApk(Context context) {
        String path = getApkPath(context);
        if (path == null) {
            return "";
        }
        File source = new File(path);
        return readChannelFromFile(source);
    }

    /**
     * When rawChannel is null, this runs getChannel only for its side effect on rawChannel.
     */
    public String getRawChannel(Context context) {
        if (rawChannel == null) {
            getChannel(context);
            if (TextUtils.isEmpty(rawChannel)) {
                rawChannel = "";
            }
        }
        return rawChannel;
    }

    /**
     * Follows the same rules as channelFromCsj. An over-long value yields the non-empty marker
     * "error_kuaishou", which getChannel accepts, so the APK source is then not tried.
     */
    public final String channelFromKuaishou(Context context) {
        String channelKuaishou = "";
        if (context != null) {
            try {
                String config = TurboHelper.getChannel(context);
                if (TextUtils.isEmpty(config)) {
                    return "";
                }
                if (config.length() > 0) {
                    if (config.length() > 30) {
                        return "error_kuaishou";
                    }
                    rawChannel = config;
                    channelKuaishou = config;
                    if (config.contains("_")) {
                        String[] split = config.split("_");
                        if (split.length == 2) {
                            try {
                                Integer.parseInt(split[1]);
                                channelKuaishou = config.split("_")[0];
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
        return channelKuaishou;
    }

    /**
     * The fallback chain runs only while channel is null. An empty result is cached as "" and is
     * not recomputed on later calls.
     */
    public String getChannel(Context context) {
        if (channel == null) {
            // Hume (CSJ) first, then Kuaishou, then the channel stored in the APK file
            channel = channelFromCsj(context);
            Logger.log("", "csj_channel: " + channel);
            if (TextUtils.isEmpty(channel)) {
                channel = channelFromKuaishou(context);
            }
            Logger.log("", "kuaishou_channel: " + channel);
            if (TextUtils.isEmpty(channel)) {
                channel = channelFromApk(context);
            }
            Logger.log("", "gdt_channel: " + channel);
            // The literal text "null" counts as no channel.
            if (!TextUtils.isEmpty(channel) && "null".equals(channel)) {
                channel = "";
            }
            if (TextUtils.isEmpty(channel)) {
                channel = "";
            }
        }
        Logger.log("", "channel: " + channel);
        return channel;
    }

    /**
     * A value over 30 characters returns "error_csj" without setting rawChannel. Because that
     * marker is non-empty, getChannel keeps it and tries no other source. For example, "promo_7"
     * sets rawChannel to "promo_7" and returns "promo".
     */
    public final String channelFromCsj(Context context) {
        String channelCsj = "";
        if (context != null) {
            try {
                String config = HumeSDK.getChannel(context);
                if (TextUtils.isEmpty(config)) {
                    return "";
                }
                if (config.length() > 0) {
                    if (config.length() > 30) {
                        return "error_csj";
                    }
                    rawChannel = config;
                    channelCsj = config;
                    if (config.contains("_")) {
                        String[] split = config.split("_");
                        if (split.length == 2) {
                            try {
                                Integer.parseInt(split[1]);
                                channelCsj = config.split("_")[0];
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
        return channelCsj;
    }
}
