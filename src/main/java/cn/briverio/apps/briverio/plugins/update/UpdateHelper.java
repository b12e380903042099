/*
 * Offers the user an app update, downloads the APK named by the apk_uri string resource into the
 * public Downloads folder, and opens the system installer when the download ends. update shows a
 * confirm dialog, and accepting it opens a progress dialog and starts a thread running downloader.
 * That thread writes percentage and posts DOWN_UPDATE or DOWN_OVER to handler, which moves the
 * ProgressBar and calls install on the thread that built the helper. install opens the installer
 * only if the file's package name and signing set match the installed app.
 */
package cn.briverio.apps.briverio.plugins.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.briverio.apps.briverio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateHelper {
    /**
     * Message codes the download thread posts to handler: DOWN_UPDATE refreshes the bar and
     * DOWN_OVER triggers install.
     */
    public static final int DOWN_UPDATE = 1;
    public static final int DOWN_OVER = 2;
    private Context context;

    private Thread downloading;
    private File directory;
    private String filename;

    /**
     * Volatile because the Cancel button sets it on the dialog's thread while the download thread
     * reads it after every chunk.
     */
    private volatile boolean isIntercept;
    /**
     * Written by the download thread and read by handler when a DOWN_UPDATE message arrives.
     */
    private int percentage;

    private Dialog notice;
    private Dialog download;
    private ProgressBar progress;
    private Handler handler;

    private Runnable downloader = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(context.getString(R.string.apk_uri));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();

                if (!directory.exists())
                    directory.mkdir();

                File apk = new File(directory, filename);
                FileOutputStream fos = new FileOutputStream(apk);
                int count = 0;
                byte buf[] = new byte[1024];

                // Reads 1 KB chunks until read returns zero or less, or until Cancel sets
                // isIntercept. A cancel ends the loop without sending DOWN_OVER, so install is
                // never reached and the partly written file stays in place.
                do {
                    int numread = is.read(buf);
                    if (numread <= 0) {
                        handler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    count += numread;
                    // Float division keeps fractions before scaling, for example 51200 of 102400
                    // bytes gives 0.5 * 100 = 50. Integer division would show 0 until the last
                    // chunk.
                    percentage = (int) (((float) count / length) * 100);
                    handler.sendEmptyMessage(DOWN_UPDATE);
                    fos.write(buf, 0, numread);
                } while (!isIntercept);
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };

    public UpdateHelper(Context context) {
        this.context = context;

        directory = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        filename = "briverio.apk";

        isIntercept = false;

        // A Handler built without a Looper argument binds to the creating thread's Looper. The
        // constructor must therefore run on a Looper thread, such as the UI thread, so that the
        // bar updates and install run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case DOWN_UPDATE:
                    // progress is assigned in startDownloading before the thread starts, so it is
                    // set by the time a DOWN_UPDATE message arrives.
                    progress.setProgress(percentage);
                    break;
                case DOWN_OVER:
                    install();
                    break;
                default:
                    break;
                }
            }
        };
    }

    /**
     * Only shows the prompt. The download starts later, and only if the user taps the yes button.
     */
    public void update() {
        notifyAvailableUpdate();
    }

    private void notifyAvailableUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(context.getString(R.string.available_update_title));
        builder.setMessage(context
                .getString(R.string.available_update_message));
        builder.setPositiveButton(
                context.getString(R.string.available_update_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                        startDownloading();
                    }
                });
        builder.setNegativeButton(
                context.getString(R.string.available_update_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                });
        notice = builder.create();
        // Outside taps no longer close the prompt, but the back key can still cancel it, which
        // starts no download.
        notice.setCanceledOnTouchOutside(false);
        notice.show();
    }

    private void startDownloading() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.available_update_title));
        LayoutInflater factory = LayoutInflater.from(context);
        View progressView = factory.inflate(R.layout.progress, null);
        progress = progressView.findViewById(R.id.progress);
        builder.setView(progressView);
        builder.setNegativeButton(
                context.getString(R.string.available_update_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                        // The download thread sees this flag after its current chunk and stops
                        // without installing.
                        isIntercept = true;
                    }
                });
        download = builder.create();
        download.setCanceledOnTouchOutside(false);
        download.show();
        // The dialog is shown before the thread starts, so the ProgressBar exists before the first
        // progress message.
        start();
    }

    private void start() {
        // Resetting the flag keeps a new download after an earlier cancel from stopping at its
        // first chunk.
        isIntercept = false;
        downloading = new Thread(downloader);
        downloading.start();
    }

    private void install() {
        File file = new File(this.directory, this.filename);
        if (file.exists() && matchesInstalledPackage(file)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(
                    Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name, and its signature set equals the installed app's set. A missing installed
     * package gives false.
     */
    private boolean matchesInstalledPackage(File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName))
            return false;
        try {
            PackageInfo installed = pm.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null)
                return false;
            // Comparing HashSets ignores order and duplicates, so archive {A,B} matches installed
            // {B,A}, while {A} against {A,B} fails.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
