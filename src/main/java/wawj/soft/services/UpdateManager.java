/*
 * Checks for a newer build and installs it. isUpdate starts VersionTask, which compares the
 * server's version with this package's versionCode and asks the user when the server's is larger.
 * Accepting opens a non-cancelable progress dialog and starts DownloadTask, whose progress fills
 * mProgress and whose file opens the package installer. showDownloadDialog sets mProgress and
 * downloadDialog before starting the task, which then reads both.
 */
package wawj.soft.services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import wawj.soft.phone.R;
import wawj.soft.utils.AppUtils;
import wawj.soft.utils.Debuger;
import wawj.soft.utils.Files;

/**
 * 检查更新：服务器版本号大于本机时提示下载安装
 */
public class UpdateManager {
	private String versionUrl = "http://203.0.113.1/chat/PhoneWeb/Version.ashx";
	private String saveDir = "wawj";
	private Context ctx;
	/**
	 * When true, an up-to-date result is reported with a toast; when false, it passes silently.
	 */
	private boolean showLatest;
	private ProgressBar mProgress;
	private AlertDialog downloadDialog;

	public UpdateManager(Context ctx, boolean showLatest) {
		this.ctx = ctx;
		this.showLatest = showLatest;
	}

	public void isUpdate() {
		new VersionTask().execute(versionUrl);
	}

	private int getVersionCode() {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			// Zero makes any positive server version count as newer.
			return 0;
		}
	}

	class VersionTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return AppUtils.getStringFromUrl(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject json = new JSONObject(result);
				// Example: server version 5 against installed 4 prompts; 4 against 4 does not.
				if (json.getInt("version") > getVersionCode()) {
					showNoticeDialog(json.getString("name"), json.getString("url"));
				} else if (showLatest) {
					Toast.makeText(ctx, "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// Malformed or missing fields are only logged; no dialog or toast appears.
				Debuger.log_e("UpdateManager", e.getMessage());
			}
		}
	}

	private void showNoticeDialog(String name, final String apkUrl) {
		new AlertDialog.Builder(ctx).setTitle("软件更新").setMessage("发现新版本" + name + "，是否更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog(apkUrl);
					}
				}).setNegativeButton("以后再说", null).create().show();
	}

	private void showDownloadDialog(String apkUrl) {
		View v = LayoutInflater.from(ctx).inflate(R.layout.soft_update_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.pro_soft_update);
		// Not cancelable, so the dialog stays until onPostExecute dismisses it.
		downloadDialog = new AlertDialog.Builder(ctx).setTitle("正在更新").setView(v).setCancelable(false).create();
		downloadDialog.show();
		new DownloadTask().execute(apkUrl);
	}

	/**
	 * 下载apk到应用目录，完成后打开安装
	 */
	class DownloadTask extends AsyncTask<String, Integer, File> {
		@Override
		protected File doInBackground(String... params) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
				int length = conn.getContentLength();
				// The file name is the url text after the last slash, e.g. a url ending in
				// /app_2.apk saves as app_2.apk in the folder from Files.createFolder.
				File apk = new File(Files.createFolder(saveDir), params[0].substring(params[0].lastIndexOf('/') + 1));
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(apk);
				byte[] buf = new byte[4096];
				int count = 0;
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					count += n;
					// Percent of the reported length: 40960 bytes read out of 409600 gives 10.
					publishProgress(count * 100 / length);
				}
				out.close();
				in.close();
				conn.disconnect();
				return apk;
			} catch (Exception e) {
				Debuger.log_e("UpdateManager", e.toString());
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mProgress.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(File apk) {
			downloadDialog.dismiss();
			if (apk == null) {
				Toast.makeText(ctx, "下载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK lets the installer start from ctx even when ctx is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
	}
}
