/*
 * Manages one named directory for downloaded files. The constructor resolves it on external
 * storage when that is mounted, otherwise under the app cache, and creates it. The other methods
 * build, write and delete files inside it.
 */
package com.example.testasynctask;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MYFile {
	public MYFile(String DirName, Context context) {
		this.DirName = DirName;
		this.context = context;
		this.CreateOrGetDir();
	}

	private boolean CreateOrGetDir() {
		try {
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {// 判断外部设备是否存在
				// getExternalStorageDirectory()获得外部设备的目录
				this.DirPath = Environment.getExternalStorageDirectory()
						.toString() + "/" + DirName;
			} else// 获得内部设备(手机内置内存)的缓存目录
			{
				// The cache directory is app-private, and the system may clear it when storage
				// runs low.
				this.DirPath = context.getCacheDir().getAbsolutePath() + "/"
						+ DirName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		File destDir = new File(DirPath);

		// The method returns true whenever no exception is thrown, whether or not mkdirs reports
		// success.
		if (!destDir.exists()) {
			try {
				destDir.mkdirs();
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only builds the path; no file is created.
	 */
	public File GetDownloadFile(String FileName) {
		if (this.DirPath != "") {
			File File = new File(DirPath, FileName);
			return File;
		}
		return null;
	}

	public boolean ClearThisDir() {
		if (this.DirPath != "") {
			File Dir = new File(this.DirPath);
			// Only direct entries are deleted. An empty or missing directory returns false, and a false
			// result from delete() does not count as failure.
			File[] files = Dir.listFiles();
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					try {
						files[i].delete();
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
				return true;
			}
		}
		return false;// delete All file failed
	}

	public boolean deleteFile(String fileName) {
		if (this.DirPath != "") {
			File file = new File(new File(DirPath), fileName);
			// Returns true once delete is called on an existing file, whatever delete reports; a
			// missing file gives false.
			if (file.exists()) {
				try {
					file.delete();// 删除文件
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;// delete failed
	}

	public File ByteConversionFile(byte byteFile[], String FileName) {
		if (byteFile.equals("") || FileName.equals("")) {
			return null;
		}
		if (DirPath == null) {
			return null;
		}
		// The bytes go to DirName/FileName; null is returned if the write fails.
		File file = GetDownloadFile(FileName);
		boolean outpout = this.WriteFile(byteFile, file);
		if (outpout) {
			return file;
		}
		return null;
	}

	public boolean WriteFile(byte[] byteContent, File file) {
		// A null or empty array returns false without opening the file.
		if (byteContent != null && byteContent.length >0) {
			try {
				// 创建FileOutputStream对象，写完或出错时都关闭
				try (OutputStream outputStream = new FileOutputStream(file)) {
					// 将byte数组写入文件
					outputStream.write(byteContent);
				}
				return true;
			} catch (FileNotFoundException e) {// 找不到文件
				e.printStackTrace();
			} catch (IOException e) {// 写入错误
				e.printStackTrace();
			}
		}
		return false;
	}

	Context context;
	String DirPath;
	String DirName;
}
