/*
 * Sends the locally stored events to the server in batches. flushRecords reads a batch from
 * EventDatabase and passes it to sendRecords, which serialises it, gzips it, AES-encrypts it and
 * posts it. handleResponse decides success from the reply's status; on success the batch's rows
 * are deleted and the loop continues until the last batch. The singleton also owns a RetryHandler
 * running on its own HandlerThread, through which later flushes are scheduled.
 */
package com.xiaomi.onetrack.database2;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.config.PolicyFetcher;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.KeySource;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.net.HttpUtil;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.UrlManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class UploadManager {

    public static final String KEY_NET_STATE = null;
    public static final String KEY_NET_TYPE = null;
    public static final String KEY_NET_INFO = null;
    private RetryHandler retryHandler;
    private static final String KEY_DATA = null;
    private static final String KEY_EXTRA_DATA = null;
    private static final String KEY_STATUS = null;

    private void startHandlerThread() {
        // The thread must be started before getLooper, which returns null for a thread that has
        // not been started.
        HandlerThread handlerThread = new HandlerThread(XorDecoder.decode(new byte[]{}, 7));
        handlerThread.start();
        retryHandler = new RetryHandler(handlerThread.getLooper());
    }

    private UploadManager() {
        startHandlerThread();
    }

    public static class SingletonHolder {
        private static final UploadManager INSTANCE = new UploadManager();

        private SingletonHolder() {}

        public static UploadManager getInstance() {
            return INSTANCE;
        }
    }

    public static UploadManager getInstance() {
        return SingletonHolder.getInstance();
    }


    /**
     * Passes delay and force through to the handler unchanged; being synchronized, concurrent
     * callers are handled one at a time.
     */
    public synchronized void scheduleMessage(int delay, boolean force) {
        if (retryHandler != null) {
            retryHandler.scheduleMessage(delay, force);
        } else {
            Logger.error(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 5));
        }
    }

    /**
     * Returns true only for status 0. optInt gives 0 when the field is missing, so a JSON reply
     * without a status also counts as success. Status -3 triggers a config refetch and returns
     * false, so the batch is kept for a later try; parse errors also return false.
     */
    private boolean handleResponse(String response) {
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(response);

            int status = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 14));
            switch (status) {
                case 0:
                    Logger.debug(XorDecoder.decode(new byte[]{}, 166), XorDecoder.decode(new byte[]{}, 96));
                    PolicyFetcher.reportEventAsync(jsonObject);
                    result = true;
                    break;
                case -3:
                    Logger.error(XorDecoder.decode(new byte[]{53, 74, 84, 52, 108, 47, 97, 83, 57, 52, 88, 65, 114, 115, 109, 103, 122, 113, 115, 61, 10}, 177),
                            XorDecoder.decode(new byte[]{}, 1));

                    // 取最新的配置。
                    RemoteConfig.getInstance().fetchConfigFromServer();
                    break;
                default:
                    Logger.error(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 122) + status);
                    break;
            }
        } catch (Exception e) {
            Logger.error(XorDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 171), e);
        }

        return result;
    }

    /**
     * 取出本地所有的打点记录并发送给服务器
     *
     * @return 发送结果
     */
    public boolean flushRecords(int batchSize) {
        Logger.debug(XorDecoder.decode(new byte[]{}, 180), XorDecoder.decode(new byte[]{}, 153));

        // 循环查询，直到本地积压的数据全部发送完毕
        while (true) {
            QueryResult queryResult = EventDatabase.getInstance().queryRecords(batchSize);
            if (queryResult == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 224) + batchSize);
                return true;
            }

            ArrayList<Long> recordIds = queryResult.ids;
            boolean sendResult = sendRecords(queryResult.data);
            Logger.debug(StringDecoder.decode(new byte[]{}, 41), XorDecoder.decode(new byte[]{}, 137) + sendResult);
            if (sendResult) {
                // 发送成功，删除本地缓存数据。
                int num = EventDatabase.getInstance().deleteRecords(recordIds);
                // Returning here ends the loop at once instead of reading again rows that are
                // still stored.
                if (num == 0) {
                    // 删除数据失败，当作成功处理。
                    Logger.error(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 31), new Throwable());
                    return true;
                }

                if (!queryResult.isLast) {
                    // 未查询完全部的数据，则继续上传
                    continue;
                }
                // 查询的数据上传成功
                Logger.debug(XorDecoder.decode(new byte[]{}, 199), XorDecoder.decode(new byte[]{}, 121) + batchSize);
                return true;
            } else {
                // 上传失败
                return false;
            }
        }
    }

    /**
     * 处理本地的打点数据
     *
     * @return 数据上传结果
     */
    private boolean sendRecords(JSONArray data) {

        // Any exception in URL lookup, compression, encryption or the HTTP call, and any empty
        // reply, gives false.
        boolean result = false;
        try {
            String uploadUrl = UrlManager.getInstance().getUploadUrl();

            String jsonString = data.toString();
            Logger.debug(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 62) + jsonString);

            // If compression fails, compressGzip returns null and encryptPayload passes that on;
            // reading encryptData.length then throws, and the catch below turns it into false.
            byte[] encryptData = encryptPayload(compressGzip(jsonString));
            Logger.debug(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 163)
                    + jsonString.length() + XorDecoder.decode(new byte[]{}, 250) + encryptData.length);
            String resp = HttpUtil.postBytes(uploadUrl, encryptData);
            Logger.debug(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 38) + resp);

            if (!TextUtils.isEmpty(resp)) {
                result = handleResponse(resp);
            }

        } catch (Exception e) {
            Logger.error(XorDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 213), e);
        }

        return result;
    }

    /**
     * 使用gzip进行压缩
     */
    private static byte[] compressGzip(String str) {
        // The buffer starts at the input's encoded byte length. finish writes the gzip trailer,
        // which must happen before toByteArray or the output would be incomplete. On any error it
        // returns null after both streams are closed.
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            out = new ByteArrayOutputStream(str.getBytes(StringDecoder.decode(new byte[]{}, 42)).length);
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(XorDecoder.decode(new byte[]{}, 162)));
            gzip.finish();
            return out.toByteArray();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 148), XorDecoder.decode(new byte[]{}, 254) + e.toString());
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(gzip);
        }
        return null;
    }

    /**
     * 加密数据逻辑
     */
    private byte[] encryptPayload(byte[] originData) {
        // Returns null for null input. Otherwise the first value from RemoteConfig, Base64-decoded
        // through KeySource, is used as the AES key.
        if (originData == null) {
            Logger.error(XorDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 20));
            return null;
        }

        RemoteConfig config = RemoteConfig.getInstance();

        // 执行AES加密操作
        return AesCipher.encryptBytes(originData, KeySource.decode(config.getValues()[0]));
    }
}
