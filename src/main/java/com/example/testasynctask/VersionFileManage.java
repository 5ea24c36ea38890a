/*
 * Compares a version record supplied by the caller with one saved on the device. CreateVersionFile
 * stores the supplied record as JSON in an app-private file named by its VersionFileName.
 * getVersionFile reads that file back into LocalmyVersionFile, and CheckVersion then compares the
 * two version strings. Both file operations take the file name from ServictmyVersionFile, so a
 * record must be present. getVersionFile must run before CheckVersion can return true.
 */
package com.example.testasynctask;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class VersionFileManage {// 版本内容管理，包括写入磁盘 和读取磁盘.CheckVersion，检查版本
	public VersionFileManage(String VersionFileName, String serviceMd5,
			String Version, int Id, Context context, byte[] FileDownLoad
	) {
		if (this.ServictmyVersionFile == null) {
			// The record is built only when all three strings are non-empty; otherwise it stays
			// null and CreateVersionFile does nothing. A null string here throws
			// NullPointerException.
			if (!VersionFileName.equals("") && !serviceMd5.equals("")
					&& !Version.equals("")) {
				this.ServictmyVersionFile = new MyVersionFile(VersionFileName,
						serviceMd5, Version, Id, false, FileDownLoad);
			}
		}
		this.context = context;
	}

	public VersionFileManage(Context context) {
		this.context = context;
	}

	public VersionFileManage(MyVersionFile myVersionFile, Context context) {
		this.ServictmyVersionFile = myVersionFile;
		this.context = context;
	}

	public void CreateVersionFile(Boolean Ischecking) {
		if (this.ServictmyVersionFile != null) {
			this.ServictmyVersionFile.setIschecking(Ischecking);
			String JsonStr = this.toJson();
			if (!JsonStr.equals("")) {
				this.write(JsonStr);
			}
		}
	}

	private String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this.ServictmyVersionFile);
	}

	private boolean write(String str) {
		try {
			// MODE_PRIVATE replaces any earlier content of the file.
			FileOutputStream fos = context.openFileOutput(
					ServictmyVersionFile.getVersionFileName(),
					Context.MODE_PRIVATE);
			PrintStream print = new PrintStream(fos);
			print.println(str);
			print.close();
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/***
	 * 获取磁盘中版本文件信息
	 * 
	 * @return
	 */
	public MyVersionFile getVersionFile() {
		String jsonstr = this.getFileJsonStr();
		// A missing or unreadable file gives an empty string and hence null.
		if (!jsonstr.equals("") && jsonstr != null) {
			return this.FromMyVersionFile(jsonstr);
		}
		return null;
	}

	private String getFileJsonStr() {
		StringBuffer sb = new StringBuffer();
		try {
			try (FileInputStream fileStream = this.context
					.openFileInput(this.ServictmyVersionFile
							.getVersionFileName())) {
				byte[] b = new byte[1024];
				int k = 0;
				while ((k = fileStream.read(b)) > 0) {
					sb.append(new String(b, 0, k));
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return sb.toString();
	}

	private MyVersionFile FromMyVersionFile(String jsonstr) {
		try {
			Gson gson = new Gson();
			this.LocalmyVersionFile = gson
					.fromJson(jsonstr, MyVersionFile.class);
		} catch (Exception e) {
			e.printStackTrace();
			// Malformed JSON leaves LocalmyVersionFile null, so a following CheckVersion returns
			// false.
			this.LocalmyVersionFile = null;
		}
		return this.LocalmyVersionFile;
	}

	public boolean CheckVersion() {
		if (this.ServictmyVersionFile == null
				|| this.LocalmyVersionFile == null) {
			return false;
		}
		// An empty supplied version never matches. Otherwise the strings must be exactly equal:
		// 1.2 matches 1.2 but not 1.2.0.
		if (!this.ServictmyVersionFile.getVersion().equals("")) {
			return this.ServictmyVersionFile.getVersion().equals(
					this.LocalmyVersionFile.getVersion());
		} else {
			return false;
		}
	}

	/***
	 * 删除文本文件
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean deleteContentFile(String fileName) {
		if (fileName.equals("")) {
			return false;
		}
		try {
			// Returns true even when no such file existed, because the boolean from deleteFile is
			// ignored.
			this.context.deleteFile(fileName);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	MyVersionFile ServictmyVersionFile;
	MyVersionFile LocalmyVersionFile;
	File VersionFile;
	Context context;
}
