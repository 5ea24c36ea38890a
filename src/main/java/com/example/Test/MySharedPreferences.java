/*
 * Stores login, company, car and upload details in the application's default SharedPreferences
 * under fixed string keys. One Editor is obtained in the constructor and reused by every setter.
 * Each setter puts one value and calls commit(), returning whether the write succeeded. Getters
 * read the same keys back, each with its own default.
 */
package com.example.Test;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MySharedPreferences {
	SharedPreferences share;
	/**
	 * Created once and reused by every setter instead of calling edit() on each write.
	 */
	SharedPreferences.Editor editer;

	public MySharedPreferences(Context context)
	{
		share = PreferenceManager.getDefaultSharedPreferences(context);
		editer = share.edit();
	}
	
	public Boolean SetGUID(String guid)
	{
		editer.putString("GUID", guid);
		return editer.commit();
	}
	public String getGUID()
	{
		// Defaults differ by key. GUID, SocketFile and SocketMD5 default to an empty string, and
		// most other string keys to null. CompanyID defaults to "0", ImageTime to 0 and IsSave to
		// false, so callers must test for the matching case.
		return share.getString("GUID", "");
	}
	/**
	 * Private; the phone number, company code and registration type are written only through
	 * SetLogin.
	 */
	private Boolean SetPhoneNumber(String phone)
	{
		editer.putString("PhoneNumber", phone);
		return editer.commit();
	}

	public String getPhoneNumber()
	{
		return share.getString("PhoneNumber", null);
	}
	
	public Boolean SetCompanyName(String companyName)
	{
		editer.putString("CompanyName",companyName);
		return editer.commit();
	}

	public String getCompanyName() 
	{
		return share.getString("CompanyName", null);
	}
	
	public Boolean SetCompanyID(String companyID)
	{
		editer.putString("CompanyID",companyID);
		return editer.commit();
	}
	

	public String getCompanyID()
	{
		return share.getString("CompanyID", "0");
	}
	
	private Boolean SetCompanyCode(String companyCode)
	{
		editer.putString("CompanyCode", companyCode);
		return editer.commit();
	}
	

	public String getCompanyCode()
	{
		return share.getString("CompanyCode", null);
	}
	
	private Boolean SetRegType(String RegType)
	{
		editer.putString("RegType", RegType);
		return editer.commit();
	}

	public String getRegType() {
		return share.getString("RegType", null);
	}
	
	public Boolean SetCarID(String CarID)
	{
		editer.putString("CarID", CarID);
		return editer.commit();
	}
	

	public String getCarID() {
		return share.getString("CarID", null);
	}
	
	public Boolean SetCarCode(String CarCode)
	{
		editer.putString("CarCode", CarCode);
		return editer.commit();
	}
	

	public String getCarCode() {
		return share.getString("CarCode", null);
	}

	
	/**记录图片所在文件路径
	 * @param ImageFile 图片路径
	 * @return 是否记录成功
	 */
	public Boolean SetImageTmpFile(String ImageFile)
	{
		editer.putString("ImageFile", ImageFile);
		return editer.commit();
	}
	
	/**获取图片所在文件路径
	 * @return 图片路径
	 */
	public String getImageTmpFile() {
		return share.getString("ImageFile", null);
	}
	
	/**记录Socket文件路径
	 * @param ImageFile 文件路径
	 * @return 是否记录成功
	 */
	public Boolean SetSocketFile(String ImageFile)
	{
		editer.putString("SocketFile", ImageFile);
		return editer.commit();
	}
	
	/**获取Socket文件路径
	 * @return 文件路径
	 */
	public String getSocketFile() {
		return share.getString("SocketFile", "");
	}
	
	/**记录文件的md5
	 * @param md5 文件的md5
	 * @return 是否记录成功
	 */
	public Boolean SetSocketMD5(String md5)
	{
		editer.putString("SocketMD5", md5);
		return editer.commit();
	}
	
	/**获取文件的MD5
	 * @return 文件的md5
	 */
	public String getSocketMD5() {
		return share.getString("SocketMD5", "");
	}
	/**
	 * 记录图片时间
	 * @param time 时间参数
	 * @return 是否记录成功
	 */
	public Boolean SetImageTime(long time)
	{
		// Stored as a long; getImageTime returns 0 when nothing has been recorded.
		editer.putLong("ImageTime", time);
		return editer.commit();
	}
	

	/**
	 * 获取图片时间
	 * @return 时间参数
	 */
	public long getImageTime() {
		return share.getLong("ImageTime", 0);
	}
	/**记录登录信息
	 * @param phone 手机号 companyCode 公司代码 regType 注册类型
	 * @return Boolean 记录是否成功
	 * */
	public Boolean SetLogin(String phone,String companyCode,String regType)
	{
		boolean isSuccess=false;
		// && stops at the first failed commit, so a false result may leave earlier values written
		// and later ones untouched. For example, a failed company-code write skips the
		// registration type.
		if(SetPhoneNumber(phone) && SetCompanyCode(companyCode) && SetRegType(regType))
			isSuccess=true;
		return isSuccess;
	}
	
	/**记录是否保存登录信息
	 * @param IsSave 是否保存
	 * @return Boolean 记录是否成功
	 * */
	public Boolean SetIsSaveLogin(Boolean IsSave)
	{
		editer.putBoolean("IsSave", IsSave);
		return editer.commit();
	}
	
	/**获取是否保存登录信息
	 * @return 返回记录结果
	 * */
	public Boolean getIsSaveLogin()
	{
		return share.getBoolean("IsSave", false);
	}

}
