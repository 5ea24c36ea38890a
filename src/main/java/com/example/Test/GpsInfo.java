/*
 * Holds one GPS fix and computes distances between fixes in metres. A fix can be built from field
 * values or parsed from a "name,value;name,value" string. All three distance methods apply the
 * spherical law of cosines through deg2rad and rad2deg. They return -1 when any coordinate is
 * exactly zero.
 */
package com.example.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GpsInfo
{   public double latitude;//纬度
    public double longitude;//经度
    public double bearing;//方位
    public double accuracy;//精度
    public Date gpstime;
    public double speed;//速度
	public GpsInfo(){}
	public GpsInfo(double _latitude,double _longitude,double _bearing,double _accuracy,Date _gpstime,double _gpsspeed)
	{
		this.latitude=_latitude;
		this.longitude=_longitude;
		this.bearing=_bearing;
		this.accuracy=_accuracy;
		this.gpstime=_gpstime;
		this.speed=_gpsspeed;
	}
	/**
	 * 解析"名称,值"以";"分隔的字符串
	 * @param _StringInfo
	 */
	public GpsInfo(String _StringInfo)
	{
		// A null string leaves every field at its default of 0 or null. Pairs that do not split
		// into exactly two parts, and unrecognised names, are skipped.
		if(_StringInfo!=null)
		{
			String[] infos=_StringInfo.split(";");
			
			if(infos.length>0)
			{
				for(int i=0;i<infos.length;i++)
				{
					String[] fields=infos[i].split(",");
					if(fields.length==2)
					{
						if(fields[0].equals("latitude"))
						{
							// Double.valueOf throws NumberFormatException on a non-numeric value,
							// and nothing here catches it, so one bad number aborts the
							// constructor.
							latitude=Double.valueOf(fields[1]);
						}
						else if(fields[0].equals("longitude"))
						{
							longitude=Double.valueOf(fields[1]);
						}
						else if(fields[0].equals("bearing"))
						{
							bearing=Double.valueOf(fields[1]);
						}
						else if(fields[0].equals("accuracy"))
						{
							accuracy=Double.valueOf(fields[1]);
						}
						else if(fields[0].equals("gpstime"))
						{
							SimpleDateFormat Simplerdata=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								// A date that does not match yyyy-MM-dd HH:mm:ss is printed and
								// leaves gpstime null, while the remaining pairs are still parsed.
								gpstime=Simplerdata.parse(fields[1]);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						else if(fields[0].equals("speed"))
						{
							speed=Double.valueOf(fields[1]);
						}
					}
				}
			}
		}
	}
	public String getString()
	{

		SimpleDateFormat Simplerdata=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Writes name:value pairs joined by commas. This is not the name,value;... layout the
		// string constructor reads, so this output cannot be parsed back.
		String result="latitude:"+String.valueOf(latitude)+",longitude:"+String.valueOf(longitude)+",bearing:"+String.valueOf(bearing)+",accuracy:"+String.valueOf(accuracy)+",gpstime:"+(gpstime==null?"":Simplerdata.format(gpstime))+",speed::"+String.valueOf(speed);
		return result;
	}
	/**
	 * 通过GPS字符串计算距离（米）
	 * @param GpsInfo1
	 * @param GpsInfo2
	 * @return 距离（米），坐标无效时返回-1
	 */
	public double CalDistanceByString(String GpsInfo1,String GpsInfo2)
	{
		// Coordinates absent from either string stay 0 and therefore make the method return -1
		// below.
		GpsInfo gi1=new GpsInfo(GpsInfo1);
		GpsInfo gi2=new GpsInfo(GpsInfo2);
		
		double lat1=gi1.latitude;
        double lon1=gi1.longitude;
        double lat2=gi2.latitude;
        double lon2=gi2.longitude;
        // Zero on any coordinate is treated as missing, so a real point on the equator or prime
        // meridian also returns -1.
        if(lat1==0||lat2==0||lon1==0||lon2==0)return -1;
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // Rounding can push the cosine just above 1 for identical points; clamping it keeps acos
        // from returning NaN.
        dist = Math.acos(Math.min(dist, 1));
        dist = rad2deg(dist);
        // The central angle in degrees times 60 times 1.1515 gives miles, and times 1609.344 gives
        // metres. For example, points one degree apart on a meridian come out at about 111190 m.
        dist = dist * 60 * 1.1515 * 1609.344;
        return (dist);
	}
	
	/**
	 * 根据两个GPSinfo 计算兩個GPS的距離（米）
	 * @param gi1
	 * @param gi2
	 * @return 距离（米），参数为空或坐标无效时返回-1
	 */
	public double CalDistanceByGpsInfo(GpsInfo gi1,GpsInfo gi2)
	{
		// A null argument returns -1, the same result as a zero coordinate.
		if(gi1==null||gi2==null)return -1;
		double lat1=gi1.latitude;
        double lon1=gi1.longitude;
        double lat2=gi2.latitude;
        double lon2=gi2.longitude;      
        if(lat1==0||lat2==0||lon1==0||lon2==0)return -1;
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(Math.min(dist, 1));
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515 * 1609.344;
        return (dist);
	}
	/**
	 * 根据两个GPS的经纬度 计算兩個GPS的距離
	 * @param lat1
	 * @param lon1
	 * @param lat2
	 * @param lon2
	 * @return 距离（米），坐标无效时返回-1
	 */
	public double CalDistanceByGPS(double lat1,double lon1,double lat2,double lon2)
	{
		if(lat1==0||lat2==0||lon1==0||lon2==0)return -1;
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(Math.min(dist, 1));
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515 * 1609.344;
        return (dist);
	}
	/**
	 * For example, 180 degrees becomes Math.PI.
	 */
	static double deg2rad(double degree) {
        return (degree / 180 * Math.PI);
    }

    static double rad2deg(double radian) {
        return (radian * 180 / Math.PI);
    }
}
