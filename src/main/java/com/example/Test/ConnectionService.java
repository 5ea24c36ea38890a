/*
 * Builds JSON request bodies for a set of remote service operations and sends each one through a
 * NetThread. Callers get the shared instance from getInstance and then call an operation. Each
 * operation appends its service method name to the base uri and serializes its arguments, with
 * org.json or, for Register, through a DataSet. It then passes a tag, the URL, the body and the
 * caller's Handler to a NetThread and calls start(), and no operation reads a response itself.
 * Login and updateData first require three arguments to be non-null and non-empty, and send
 * nothing otherwise.
 */
package com.example.Test;

import android.os.Handler;

import com.example.PowykGPSregister.AppApplication;
import com.example.TableDataset.DataColumn;
import com.example.TableDataset.DataRow;
import com.example.TableDataset.DataSet;
import com.example.TableDataset.DataTable;
import com.example.Thread.NetThread;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionService
{
	 private static ConnectionService Connection=null;
	 /**
	  * Base address for every operation. The system property powyk.service.uri replaces the
	  * built-in default. Each method concatenates its operation name directly onto this value, so
	  * the value must end with a slash.
	  */
	 static String uri=System.getProperty("powyk.service.uri","http://app.vendor.example:88/tsf/Services/Vendor.Ems.WcfServices.TRM.PhoneDataAccess/Service2/android/");
	 private static AppApplication md=null;
	 private ConnectionService()
	 {
		 
	 }
	/**
	 * Creates the instance on the first call and returns that same object afterwards. The
	 * constructor is private, so this is the only way to get one.
	 */
	public static ConnectionService getInstance()
	 {
		 if(Connection==null)
	    {
		     Connection=new ConnectionService();
	    }
		 return Connection;
	 }
	/**定义方法：登录
	 * @param phone 手机号 companyCode 公司代码 regType 注册类型
	 * @return boolean 是否发送登录请求
	 * */
	public boolean Login(String phone,String companyCode,String regType,Handler handle)
	 {
		// Despite its name, this flag only reports that all three inputs are non-null and
		// non-empty. It is both the send condition and the return value, so false means no request
		// was made.
		boolean IsLogInRequested=CheckIsNull(phone,companyCode,regType);
		String uri1=uri+"CreatePDASeriesNo";
		if(IsLogInRequested)
	    {
			 JSONObject people = new JSONObject();
			 // If a put fails, the exception is printed and the partly filled object is still
			 // serialized and sent below.
			 try {
				people.put("companyCode", companyCode);
				people.put("phone", phone);
				// userHistoryRegisters and errors are sent with fixed values rather than taken
				// from arguments.
				people.put("userHistoryRegisters", "0");
				people.put("errors","");
				people.put("typeID", regType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		    String josnStr=people.toString();
		    NetThread thread;
			// The tag "Register" is passed here and by most other operations; only getHeader and
			// LoadDataSetByJsonstr use a different tag.
			thread = new NetThread("Register",uri1,josnStr,handle);
			thread.start();
		}
	    return IsLogInRequested;
	}
	
	/**定义函数：注册新用户
	 * @param UserName 用户名 Company 公司 Phone 手机号  UserType 用户类型 Sex 性别 Password 密码 handle 句柄
	 * */
	public void Register(String UserName,String Company,String Phone,String UserType,String Sex,String Password,Handler handle)
	{
		String uri2=uri+"setUserDataSet";
		// The body is a serialized DataSet rather than a flat JSON object; see getUserTableJson
		// for its column layout.
		String UserTableJson=getUserTableJson(UserName,Company,Phone,UserType,Sex,Password);
		NetThread thread=new NetThread("Register",uri2,UserTableJson,handle);
		thread.start();
		
	}
	
	/**定义函数：根据用户编号加载列表数据
	 * @param UserID 用户编号 handler 消息处理句柄
	 * */
	public void LoadListDataSet(String UserID,Handler handler)
	{
		String uri3=uri+"LoadListDataSet";
		String UserIDJson;
		  // 创建JSONObject 
		  JSONObject object = new JSONObject(); 
		  try { 
		   // The thread is created inside the try, so if building the JSON fails no request is
		   // sent, unlike Login, which sends whatever was built.
		   UserIDJson = object.put("UserID", UserID)
		     .toString();
		   NetThread thread=new NetThread("Register",uri3,UserIDJson,handler);
			thread.start();
		  } catch (JSONException e) { 
		   e.printStackTrace(); 
		  } 
		
	}
	
	/**定义函数：获取好友信息
	 * @param UserID 用户编号
	 * */
	public void getFriend(String UserID,Handler handler)
	{
		String uri5=uri+"getFriend";
		String UserIDJson;
		  // 创建JSONObject 
		  JSONObject object = new JSONObject(); 
		  try 
		  { 
			 UserIDJson = object.put("UserID", UserID)
		                        .toString();
			 NetThread thread=new NetThread("Register",uri5,UserIDJson,handler);
			 thread.start();
		  } 
		  catch (Exception e) 
		  { 
		   e.printStackTrace(); 
		  } 
		
	}
	
	/**定义函数：根据bearerID获取站点数据
	 * @param bearerID bearer编号 companyID 公司ID
	 * */
	public void LoadStationDataSet(String bearerID,Handler handler,String companyID)
	{
		String uri6=uri+"getStationData_bearerID";
		String UserIDJson;
		  // 创建JSONObject 
		  JSONObject object = new JSONObject(); 
		  try { 
			   // Keys are written as bearerId and companyId, in this exact case, unlike the UserID
			   // key used by the methods above.
			   UserIDJson = object.put("bearerId", bearerID).put("companyId", companyID).toString();
			   NetThread thread=new NetThread("Register",uri6,UserIDJson,handler);
				thread.start();
		  } 
		  catch (JSONException e) 
		  { 
		   e.printStackTrace(); 
		  } 
		
	}
	
	/**定义函数：根据JSON串获取信息
	 * @param keyString 最后返回消息的标记
	 * @param methodeName WebService下的方法名，必须存在
	 * @param jsonString JSON格式字符串
	 * @param handler 消息处理句柄
	 * */
	public void LoadDataSetByJsonstr(String keyString,String methodeName,String jsonString,Handler handler)
	{
		// methodeName is appended as given and jsonString is sent unchanged, so the caller
		// supplies both the operation name and a ready-made body. keyString replaces the fixed
		// "Register" tag.
		String uri6=uri+methodeName;
		try 
		{
			NetThread thread=new NetThread(keyString,uri6,jsonString,handler);
		    thread.start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**定义函数：保存绑定数据
	 * @param strGUID 记录编号 bearerID stationID carID carNo photoTime photoName md5 companyID latitude longitude
	 * */
	public void updateData(String strGUID,String bearerID,String stationID,String carID,String carNo,String photoTime,String photoName,String md5,String companyID,String latitude,String longitude,Handler handle)
	{
		// The shared non-empty check is applied to bearerID, stationID and carNo. If any of them
		// is missing the method returns without sending, and since it is void the caller gets no
		// signal.
		boolean IsLogInRequested=CheckIsNull(bearerID,stationID,carNo);
		String uristr=uri+"getSaveBindingData";
		if(IsLogInRequested)
	    {
			 JSONObject people = new JSONObject();
			 try {
				people.put("id",strGUID);
				people.put("bearerId", bearerID);
				people.put("stationId", stationID);
				people.put("carID",carID);
				people.put("carNo", carNo);
				// photoTime is sent under the key entryTime.
				people.put("entryTime", photoTime);	
				people.put("photoName", photoName);
				people.put("md5",md5);
				people.put("companyId", companyID);
				people.put("latitude", latitude);
				people.put("longitude", longitude);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		    String josnStr=people.toString();
		    NetThread thread;
			thread = new NetThread("Register",uristr,josnStr,handle);
			thread.start();
		}		
	}
	
	/**定义函数：获取图片上传的总体信息
	 * @param md5  name dataLength
	 * */
	public void getHeader(String name,String strMD5,String dataLength,Handler handle)
	{
		String uristr=uri+"PutObjectHeader";
		 JSONObject people = new JSONObject();
		 try {
				// ip and port are always sent as empty strings.
				people.put("ip","");
				people.put("port", "");
				people.put("name",name);
				people.put("md5", strMD5);
				people.put("dataLength", dataLength);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		    String josnStr=people.toString();
		    NetThread thread;
			// This request uses the tag "heading" rather than "Register".
			thread = new NetThread("heading",uristr,josnStr,handle);
			thread.start();
	}
	
	/**定义函数：根据车牌获取车辆ID
	 * @param carNo  companyID 公司ID
	 * */
	public void getCarID(String carNo,String companyID,Handler handle)
	{
		String uristr=uri+"getCarDataSet";
		 JSONObject people = new JSONObject();
		 try {
				people.put("carNo",carNo);
				people.put("companyId", companyID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		    String josnStr=people.toString();
		    NetThread thread;
			thread = new NetThread("Register",uristr,josnStr,handle);
			thread.start();
	}
	/**
	 * 定义函数：获取文件最新的更新时间
	 * @param FileName 文件名
	 * */
	public void GetUpdataNewFileByNameDataSet(String FileName,Handler handler)
	{
		String uri7=uri+"GetUpdataNewFileByNameDataSet";
		String UserIDJson;
		  // 创建JSONObject 
		  JSONObject object = new JSONObject(); 
		  try { 
			   UserIDJson = object.put("FileName", FileName).toString();
			   NetThread thread=new NetThread("Register",uri7,UserIDJson,handler);
				thread.start();
		  } 
		  catch (JSONException e) 
		  { 
		   e.printStackTrace(); 
		  } 
	}
	
	/**
	 * 定义函数：获取文件数据
	 * @param FileName 文件名
	 * */
	public void GetNewFileData(String FileName,Handler handler)
	{
		String uri7=uri+"GetNewFileData";
		String UserIDJson;
		  // 创建JSONObject 
		  JSONObject object = new JSONObject(); 
		  try { 
			   UserIDJson = object.put("FileName", FileName).toString();
			   NetThread thread=new NetThread("Register",uri7,UserIDJson,handler);
				thread.start();
		  } 
		  catch (JSONException e) 
		  { 
		   e.printStackTrace(); 
		  } 
	}
	/**
	 * 定义函数：获取更新时间
	 * @param handler 消息处理句柄，为空时不发送请求
	 * */
	public void GetUpDateTime(Handler handler)
	{
		String uri8=uri+"GetUpDateTime";
		// The null check comes before the NetThread is created, so a null handler means nothing is
		// sent. Otherwise the request body is an empty string.
		if(handler==null)return;
		   NetThread thread=new NetThread("Register",uri8,"",handler);
			thread.start();
	}
	/**定义函数：验证三个参数均不为空
	 * @param phone 手机号 companyCode 公司代码 regType 注册类型
	 * @return  三个参数均非空时为真
	 * */
	 private boolean CheckIsNull(String phone,String companyCode,String regType)
	 {
		boolean IsLogInRequested=false;
			if(phone!=null
				   &&companyCode!=null
				   &&regType!=null
				   &&!phone.equals("")
				   &&!companyCode.equals("")
				   &&!regType.equals(""))
				   IsLogInRequested=true;
			return IsLogInRequested;
	 }
	
	 /**定义函数：生成users表的JSON
	 * @param UserName 用户名 Company 公司 Phone 手机号  UserType 用户类型 Sex 性别 Password 密码
	 * */
	 private String  getUserTableJson(String UserName,String Company,String Phone,String UserType,String Sex,String Password)
	 {
		
		 // Builds a DataSet named Test that holds one Users table with seven typed columns and a
		 // single row, then serializes it with ToJSON.
		 DataSet dataset = new DataSet(); 
		 dataset.DataSetName="Test";
		 DataTable table = new DataTable(); 
		 table.TableName="Users";
		 // The order here must match columnName from index 1 onward, because the generated id is
		 // added to the row first and fills UserId. For example, Phone lands at row index 3,
		 // matching column "Phone".
		 String[] Users  = new String[] { UserName,Company,Phone,UserType,Sex,Password};
		 DataRow row=new DataRow();
		 // columnName, caption and DataType are read in parallel by index up to columnName.length,
		 // so all three must keep the same length and order.
		 String[]columnName = new String[] { "UserId","UserName","Company","Phone","UserTypesID","Sex","Password"};
		 String[]caption = new String[] { "用户编码","用户名","公司","电话","用户类型编码","性别","密码"};
		 String[]DataType = new String[] { "System.uniqueidentifier","System.String","System.String","System.String","System.Int32","System.String","System.String"};
		 List<String> items=row.getItemArray();
		 // A new random UUID is generated on every call, so each registration carries a fresh
		 // UserId.
		 UUID uuid =UUID.randomUUID(); 
		 String guid = uuid.toString(); 
	     // Added before the loop below so the id takes the first row position, matching the UserId
	     // column.
	     items.add(guid);
	     List<DataColumn> columns=table.getColumns();
	     for(int i=0;i<columnName.length;i++)
	     {
	    	 DataColumn column=new DataColumn();
	    	 column.setColumnName(columnName[i]);
	    	 column.setCaption(caption[i]);
	    	 column.setDataType(DataType[i]);
	    	 columns.add(column);
	     }
	     for(int i=0;i<Users.length;i++)
	     {
	    	 items.add(Users[i]);
	     }
	     table.AddRow(row);
	     dataset.Tables.add(table);
	     return dataset.ToJSON(dataset);
	 }

}
