// Stand-in for the app update library's file provider, written from the update listener's use:
// installApk hands a downloaded APK to the system's package installer. The file is shared through
// this FileProvider under the authority "<package name>.update.fileprovider" when the manifest
// declares it, else as a file:// address.
package cn.carhouse.filepaths;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppFileProvider extends FileProvider {

    /** Starts ACTION_VIEW on the file with the APK MIME type. */
    public static void installApk(Context context, File file) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".update.fileprovider", file);
        } catch (RuntimeException notDeclared) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // No installer, or the system refused a file:// address.
            Log.e("AppFileProvider", "cannot open the installer for " + file, e);
        }
    }
}
