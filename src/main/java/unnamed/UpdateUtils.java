/*
 * Starts the outside activity that carries out an update: a browser view of a URL, the market page
 * of a package with the web URL as fallback, or the package installer for a downloaded APK through
 * a FileProvider content URI. A failure ends in a log entry or a toast instead of an exception
 * reaching the caller.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The ways UpdateDialog hands the update over: a web page, the app market, or the downloaded APK.
 */
public class UpdateUtils {

    public static void openWebUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        try {
            // NEW_TASK lets this start from a context that is not an activity, such as the
            // application.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Logger2.logThrowable(e);
        }
    }

    /** The market page of packageName (the app's own when empty); the web url when no market app. */
    public static void openMarket(Context context, String packageName, String webUrl) {
        String pkg = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // With no app that handles market: links, the web URL is tried instead. If that URL is
            // empty too, nothing opens.
            openWebUrl(context, webUrl);
        }
    }

    public static void installApk(Context context, String authorities, File file) {
        try {
            // getUriForFile throws when the authority names no configured provider or the file
            // lies outside its paths. The catch turns that into a toast.
            Uri uri = FileProvider.getUriForFile(context, authorities, file);
            // READ_URI_PERMISSION lets the installer read the content URI it is handed.
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            showInstallError(context, e.getMessage());
        }
    }

    public static void showInstallError(Context context, String message) {
        Logger2.log("UpdateUtils", "install failed: " + message);
        Toast.makeText(context, TextUtils.isEmpty(message) ? "Install failed" : message, Toast.LENGTH_SHORT).show();
    }
}
