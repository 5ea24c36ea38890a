/*
 * update starts a chain of two service calls. VersionHandler reads the version reply and asks for
 * the file only when the version differs; FileHandler then writes the file, records the version
 * and starts the installer. isneedUpdate is shared by all instances: it is set at the start and
 * cleared at each point where the chain stops without installing. isFinishUpdate becomes true only
 * after the installer has been started.
 */
package com.example.Test;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.example.PowykGPSregister.BuildConfig;
import com.example.TableDataset.DataRow;
import com.example.TableDataset.DataSet;
import com.example.datacenter.DataSaveing;
import com.example.testasynctask.MYFile;
import com.example.testasynctask.MyVersionFile;
import com.example.testasynctask.VersionFileManage;
import com.google.gson.Gson;

import java.io.File;

/**
 * Asks the service for the app's update file. When its version differs from the one kept on the
 * device, downloads it, records the new version and opens the package installer.
 */
public class UpdateManager {
	public static boolean isneedUpdate = false;
	public boolean isFinishUpdate = false;
	private static final String UpdateFileName = "PowykGPSregister.apk";
	private static final String DirName = "PowykGPSregister";
	private static final String sqlCommandName1 = "GetUpdataNewFileByNameDataSet";
	private static final String sqlCommandName2 = "GetNewFileData";
	private Context context;
	private VersionFileManage versionFileManage;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void update() {
		isneedUpdate = true;
		isFinishUpdate = false;
		ConnectionService.getInstance().GetUpdataNewFileByNameDataSet(UpdateFileName, new VersionHandler());
	}

	// 去掉外层的结果键名和末尾的大括号
	private String getResult(Message msg, String commandName) {
		// Returns null when the reply key is missing. Otherwise it cuts the command name's length
		// plus 10 characters from the front and one from the end, so for "GetNewFileData" (14
		// characters) the first 24 go.
		String RespontResult = msg.getData().getString("Register");
		if (RespontResult == null) {
			return null;
		}
		return RespontResult.substring(commandName.length() + 4 + 6, RespontResult.length() - 1);
	}

	class VersionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String result = getResult(msg, sqlCommandName1);
			DataSet ds = new DataSaveing().getMyDataSet(null, result);
			// A missing or empty data set leaves nothing to compare, so the chain stops here.
			if (ds == null || ds.Tables.size() <= 0 || ds.Tables.get(0).getRows().size() <= 0) {
				isneedUpdate = false;
				return;
			}
			DataRow dr = ds.Tables.get(0).getRows().get(0);
			String version = dr.GetValue("Version");
			// The first row builds the VersionFileManage that FileHandler later uses to record the
			// new version.
			versionFileManage = new VersionFileManage(dr.GetValue("VersionFileName"), dr.GetValue("Md5"),
					version, Integer.parseInt(dr.GetValue("ID")), context, null);
			// 首次安装时没有版本文件，以本程序的版本为准
			boolean isSame = versionFileManage.getVersionFile() != null ? versionFileManage.CheckVersion()
					: version.equals(BuildConfig.VERSION_NAME);
			if (isSame) {
				isneedUpdate = false;
			} else {
				ConnectionService.getInstance().GetNewFileData(UpdateFileName, new FileHandler());
			}
		}
	}

	class FileHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String result = getResult(msg, sqlCommandName2);
			File file = null;
			if (result != null) {
				MyVersionFile newFile = new Gson().fromJson(result, MyVersionFile.class);
				file = new MYFile(DirName, context).ByteConversionFile(newFile.getFileDownLoad(),
						newFile.getVersionFileName());
			}
			if (file == null) {
				isneedUpdate = false;
				return;
			}
			// Uses the versionFileManage set by VersionHandler, so this handler relies on that one
			// having run first; the version is recorded before the installer starts.
			versionFileManage.CreateVersionFile(false);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// Needed because the context may not be an Activity, and starting an activity from a
			// non-Activity context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			isFinishUpdate = true;
		}
	}
}
