/*
 * Launches an external viewer for a local file and picks how to expose it by platform level. From
 * API 24 it wraps the file in a FileProvider content URI with a temporary read grant; earlier
 * levels use a plain file URI. A null file returns without doing anything.
 */
package app.asset.crypt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

import java.io.File;

/**
 * <pre>
 *     desc  : 文档打开
 * </pre>
 */
public class FileOpener{

    public static void openFile(Context context, File file) {
        if (file == null)
            return;
        Intent intent;
        Uri uri;
        String type;
        if (Build.VERSION.SDK_INT >= 24){
            intent = new Intent(XorDecoder.decodeXor(new byte[]{}, 0));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  //添加这一句表示对目标应用临时授权该Uri所代表的文件
            // The authority is the package name plus a decoded suffix, and it has to match a
            // FileProvider authority or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[]{}, 90), file);
            type = StringDecoder.decode(new byte[]{}, 131);
        } else {
            intent = new Intent(StringDecoder.decode(new byte[]{}, 223));
            uri = Uri.fromFile(file);
            type = StringDecoder.decode(new byte[]{}, 225);
        }
        intent.setDataAndType(uri, type);
        // addFlags rather than setFlags, so the read grant set in the API 24 branch is kept.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  // 从非Activity的Context启动需要新的任务栈
        // Throws ActivityNotFoundException when no installed app handles the intent; nothing here
        // catches it.
        context.startActivity(intent);
    }
}
