/*
 * Holds one version record (file name, MD5 text, version string, id, checking flag and file bytes)
 * that Gson converts to and from JSON.
 */
package com.example.testasynctask;

public class MyVersionFile {// 获取文件及md5
	/**
	 * Ischecking is unboxed, so passing null throws NullPointerException.
	 */
	public MyVersionFile(String VersionFileName, String Md5, String Version,
			int ID, Boolean Ischecking, byte[] FileDownLoad) {
		this.ID = ID;
		this.Version = Version;
		this.VersionFileName = VersionFileName;
		this.Md5 = Md5;
		this.Ischecking = Ischecking;
		this.FileDownLoad = FileDownLoad;
	}

	public MyVersionFile() {

	}

	public String getVersionFileName() {
		return VersionFileName;
	}

	public void setVersionFileName(String versionFileName) {
		VersionFileName = versionFileName;
	}

	public String getMd5() {
		return Md5;
	}

	public void setMd5(String md5) {
		Md5 = md5;
	}

	public boolean getIschecking() {
		return Ischecking;
	}

	public void setIschecking(boolean ischecking) {
		Ischecking = ischecking;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller alter this record.
	 */
	public byte[] getFileDownLoad() {
		return FileDownLoad;
	}

	public void setFileDownLoad(byte[] fileDownLoad) {
		FileDownLoad = fileDownLoad;
	}

	/**
	 * Gson uses these field names as JSON keys, so renaming one stops files saved earlier from
	 * filling it.
	 */
	private String VersionFileName;
	private String Md5;
	private String Version;
	private boolean Ischecking = false;
	private byte FileDownLoad[];
	private int ID;
}
