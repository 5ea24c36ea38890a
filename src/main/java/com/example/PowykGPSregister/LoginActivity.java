/*
 * Collects a company number, employee number, password and car number, and returns them to the
 * activity that launched this one. onCreate fills the four text fields from the launching intent's
 * extras, then wires a cancel button, two confirm buttons and three pick buttons. Each pick button
 * rebuilds its choice arrays from the LogInfo table in a local SQLite file through createArrayList
 * and shows them in a list dialog. The driver and car choices narrow to what is already typed in
 * the company and driver fields. Both confirm buttons return the field values plus an isManager
 * flag with result code 3.
 */
package com.example.PowykGPSregister;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.DB.SQLiteTest;
import com.example.TableDataset.DataRow;
import com.example.TableDataset.DataTable;
import com.example.Test.Constants;

import java.util.ArrayList;

public class LoginActivity extends Activity {
	/**
	 * In order these hold company, employee (driver) number, password and car number, matching the
	 * extras they are read from and sent back as.
	 */
	EditText login_etxt1,login_etxt2,login_etxt3,login_etxt4;
	Button login_btn1,login_btn2,login_btn3,login_btnSelect1,login_btnSelect2,login_btnSelect3;
	
	/**
	 * Scratch lists used only to deduplicate values inside createArrayList; they are cleared at
	 * the start of every rebuild.
	 */
	ArrayList<String> strings_Company=new ArrayList<String>();
	ArrayList<String> strings_Driver=new ArrayList<String>();
	ArrayList<String> strings_Car=new ArrayList<String>();
	/**
	 * Choice arrays shown by the pick dialogs; null until a pick button is first pressed and
	 * replaced on every press.
	 */
	String[] alCompany;
	String[] alDriver;
	String[] alCar;
	/**
	 * Created lazily by initDb and reused afterwards.
	 */
	SQLiteTest db;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
          //set version name to title bar
          try{
	  	    String pkName = "com.example.PowykGPSregister";
	  	    String versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
	  	    int versionCode = getPackageManager().getPackageInfo(pkName, 0).versionCode;
	    	this.setTitle("聚宝库运送登记系统"+versionName+"." +String.valueOf(versionCode));
          }catch(PackageManager.NameNotFoundException er)
          {
        	  er.printStackTrace();
          }
	    	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login1);
		// Any extra the caller did not supply comes back as null.
		Intent i=this.getIntent();
		String snatchedCompanyNo=i.getStringExtra("CompanyNo");
		String snatchedEmployeeNo=i.getStringExtra("EmployeeNo");
		String snatchedPassWord=i.getStringExtra("PassWord");
		String snatchedCarNo=i.getStringExtra("CarNo");
		// Views must be bound before the text is set and listeners attached, or the fields are
		// still null.
		findView();
		login_etxt1.setText(snatchedCompanyNo);
		login_etxt2.setText(snatchedEmployeeNo);
		login_etxt3.setText(snatchedPassWord);
		login_etxt4.setText(snatchedCarNo);
		
		setListener_BTN1();
		setListener_BTN2();
		setListener_BTN3();
		
		login_btnSelect1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Rebuilt on each press, so the list reflects the current table rows and the
				// current field text.
				createArrayList();
				if (alCompany==null||alCompany.length<=0)
				{
					Toast.makeText(LoginActivity.this, "无公司可选择", Toast.LENGTH_SHORT).show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
					
					   builder.setIcon(R.drawable.ic_launcher);
					   builder.setTitle("选择公司");
					   //    指定下拉列表的显示数据
			          builder.setItems(alCompany, 
			                  new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// which indexes the same array the dialog was built from, so
									// the chosen company lands in the company field.
									login_etxt1.setText(alCompany[which]);
									
								}
			                  });
			          builder.show();
				}
			}
		});
		login_btnSelect2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The driver list only contains drivers seen with the company currently typed in
				// login_etxt1.
				createArrayList();
				if (alDriver==null||alDriver.length<=0)
				{
					Toast.makeText(LoginActivity.this, "无司机可选择", Toast.LENGTH_SHORT).show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
					
					   builder.setIcon(R.drawable.ic_launcher);
					   builder.setTitle("选择司机");
					   //    指定下拉列表的显示数据
			          builder.setItems(alDriver, 
			                  new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									login_etxt2.setText(alDriver[which]);
									
								}
			                  });
			          builder.show();
				}
			}
		});
		login_btnSelect3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The car list needs both the company and driver fields to match a stored row.
				createArrayList();
				if (alCar==null||alCar.length<=0)
				{
					Toast.makeText(LoginActivity.this, "无车辆可选择", Toast.LENGTH_SHORT).show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
					
					   builder.setIcon(R.drawable.ic_launcher);
					   builder.setTitle("选择车辆");
					   //    指定下拉列表的显示数据
			          builder.setItems(alCar, 
			                  new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									login_etxt4.setText(alCar[which]);
									
								}
			                  });
			          builder.show();
				}
			}
		});
	}
	
	private void setListener_BTN1()
	{
		// Finishes without setResult, so the caller receives the default canceled result.
		login_btn1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
			
		});
	}
	
	private void setListener_BTN2()
	{
		login_btn2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i=new Intent();
				i.putExtra("CompanyNo", login_etxt1.getText().toString());
				i.putExtra("EmployeeNo", login_etxt2.getText().toString());
				i.putExtra("PassWord", login_etxt3.getText().toString());
				i.putExtra("CarNo", login_etxt4.getText().toString());
				// This button reports "0"; the login_btn3 handler is identical except that it
				// sends "1".
				i.putExtra("isManager", "0");
				// Both confirm buttons use result code 3, so the caller tells them apart only by
				// the isManager extra.
				LoginActivity.this.setResult(3, i);
				LoginActivity.this.finish();
			}
			
		});
	}
	
	private void setListener_BTN3()
	{
		login_btn3.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i=new Intent();
				i.putExtra("CompanyNo", login_etxt1.getText().toString());
				i.putExtra("EmployeeNo", login_etxt2.getText().toString());
				i.putExtra("PassWord", login_etxt3.getText().toString());
				i.putExtra("CarNo", login_etxt4.getText().toString());
				i.putExtra("isManager", "1");
				LoginActivity.this.setResult(3, i);
				LoginActivity.this.finish();
			}
			
		});
	}
	
	/**
	 * For example, with rows (A,111,X), (A,222,Y), (B,111,Z) and fields "A" and "111", this yields
	 * companies [A,B], drivers [111,222] and cars [X].
	 */
	private void createArrayList()
	{
		alCompany=null;
		alDriver=null;
		alCar=null;
		strings_Company.clear();
		strings_Driver.clear();
		strings_Car.clear();
		
		// On null the arrays stay null, and each pick button then shows its "nothing to choose"
		// toast.
		DataTable dtHistory= getLogInfoTableFromSqllite();
		if (dtHistory==null) return;
		
		String CompanyCode=login_etxt1.getText().toString();
		String DriverNo=login_etxt2.getText().toString();
		int rowcount=dtHistory.getRows().size();
		String vl_company;
		String vl_driver;
		String vl_car;
		for(int i=0;i<rowcount;i++)
		{
			DataRow dr=dtHistory.getRows().get(i);
			vl_company=dr.GetValue("companyCode");
			vl_driver=dr.GetValue("drivierPhone");
			vl_car=dr.GetValue("CarNo");
			// The contains check keeps first-seen order and drops duplicates. Companies are never
			// filtered.
			if (!strings_Company.contains(vl_company.toString())) strings_Company.add(vl_company.toString());
			if (!strings_Driver.contains(vl_driver.toString())&&vl_company.equals(CompanyCode)) strings_Driver.add(vl_driver.toString());
			if (!strings_Car.contains(vl_car.toString())&&vl_company.equals(CompanyCode)&&vl_driver.equals(DriverNo)) strings_Car.add(vl_car.toString());
		}
		
		// Each array is sized exactly to its list before toArray copies into it.
		alCompany=new String[strings_Company.size()];
		strings_Company.toArray(alCompany);
		alDriver=new String[strings_Driver.size()];
		strings_Driver.toArray(alDriver);
		alCar=new String[strings_Car.size()];
		strings_Car.toArray(alCar);
	}
	
	private void initDb()
	{
		// The path is recomputed on every call, but the SQLiteTest instance is created only once
		// with the first path.
		Constants.DBUrl=getFilesDir().toString()+"/stonephoto.db3";
		if (db==null) 
		{
			db=new SQLiteTest(Constants.DBUrl);
		}
	}
	
	private DataTable getLogInfoTableFromSqllite()
	{
		initDb();
		DataTable dtHistory = null;
		if (db!=null)
		{
			// The column names match the select list so the query results can map onto them.
			dtHistory = new DataTable();
	        dtHistory.TableName = "LogInfo";
	        dtHistory.AddColumn("LogInfoIndex", "int");
	        dtHistory.GetColumn("LogInfoIndex").setCaption("LogInfoIndex");
	        dtHistory.AddColumn("drivierPhone", "String");
	        dtHistory.GetColumn("drivierPhone").setCaption("drivierPhone");
	        dtHistory.AddColumn("validateno", "String");
	        dtHistory.GetColumn("validateno").setCaption("validateno");
	        dtHistory.AddColumn("companyCode", "String");
	        dtHistory.GetColumn("companyCode").setCaption("companyCode");
	        dtHistory.AddColumn("CarNo", "String");
	        dtHistory.GetColumn("CarNo").setCaption("CarNo");
	        
	        String mysql="select LogInfoIndex,drivierPhone,validateno,companyCode,CarNo from LogInfo ;";
	        db.SelectBySqlString(dtHistory, mysql);
	        
	        return dtHistory;
		}
		return dtHistory;
	}
	
	private void findView()
	{
		login_etxt1=(EditText) findViewById(R.id.login_etxt1);
		login_etxt2=(EditText) findViewById(R.id.login_etxt2);
		// The password field is bound to view id login_etxt4, and the car field to login_etxt3.
		login_etxt3=(EditText) findViewById(R.id.login_etxt4);
		login_etxt4=(EditText) findViewById(R.id.login_etxt3);
		
		login_btn1=(Button) findViewById(R.id.login_btn1);
		login_btn2=(Button) findViewById(R.id.login_btn2);
		login_btn3=(Button) findViewById(R.id.login_btn3);
		
		login_btnSelect1=(Button) findViewById(R.id.login_btnSelect1);
		login_btnSelect2=(Button) findViewById(R.id.login_btnSelect2);
		login_btnSelect3=(Button) findViewById(R.id.login_btnSelect3);
		
	}
}
