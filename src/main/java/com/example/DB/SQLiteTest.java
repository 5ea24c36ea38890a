/*
 * Wraps one SQLiteDatabase, opened when the object is built, and provides table creation, inserts,
 * flag updates, deletes and reads for the app's tables: station/bearer/stonephoto, StationInfo,
 * CompanyCar, LogInfo, DriverInfo, stateInfo and PassingRecord. Most write methods first count the
 * table in sqlite_master through GetSumScore and do nothing, or return false, when it is missing,
 * so the matching create method has to run first. PassingRecord rows get a recordIndex one above
 * the current maximum and carry text flags for data upload, photo upload and a combined
 * isAllUploaded flag, which the mark methods set and the Delete methods use to prune. Generic
 * readers copy cursor rows into DataSet/DataTable objects, keeping BLOB columns as byte arrays and
 * other columns as strings, while insertDate builds its placeholder list through the RowSizeStr
 * field that getRowItem fills.
 */
package com.example.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.TableDataset.DataRow;
import com.example.TableDataset.DataSet;
import com.example.TableDataset.DataTable;

import java.util.ArrayList;
import java.util.List;

public class SQLiteTest {
    /**
     * The single connection used by every method; only the constructor sets it, and nothing in
     * this class closes it.
     */
    SQLiteDatabase db = null;
    /**
     * Row count for the LIMIT clause, set by SETLimit and read by SelectDBTable.
     */
    private int rowcount;
    /**
     * Row offset for the LIMIT clause, set by SETLimit together with rowcount.
     */
    private int skipRowCount;
    /**
     * Placeholder list such as "?,?,?". Each getRowItem call rebuilds it and insertDate reads it
     * straight after, so it only matches the row most recently passed to getRowItem.
     */
    private StringBuffer RowSizeStr;

    public SQLiteTest(String DBurl) {
        // Creates the database file at this path if it does not exist yet, otherwise opens the
        // existing one.
        db = SQLiteDatabase.openOrCreateDatabase(DBurl, null);
    }

    public void createTable() {
        // The three CREATE statements run in one transaction. If any of them fails, for example
        // because that table already exists, the exception skips setTransactionSuccessful and
        // endTransaction rolls back all three.
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE station(" +
                    "stationID nvarchar(10) NOT NULL, " +
                    "stationName nvarchar(50) NOT NULL)");
            db.execSQL("CREATE TABLE bearer(" +
                    "bearerID nvarchar(10) NOT NULL, " +
                    "bearerName nvarchar(50) NOT NULL)");
            db.execSQL("CREATE TABLE stonephoto(" +
                    "id integer primary key autoincrement, " +
                    "carID nvarchar(50) NOT NULL, " +
                    "carNO nvarchar(50) NOT NULL, " +
                    "companyID int, " +
                    "bearerID int, " +
                    "stationID int, " +
                    "photoTime nvarchar(20), " +
                    "latitude nvarchar(10) NOT NULL," +
                    "longitude nvarchar(10) NOT NULL, " +
                    "image BLOB)");

            // Without this mark, endTransaction in the finally block would roll back the new
            // tables.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public boolean createStationTable()
    {
        // Checks existence first because the CREATE statement has no IF NOT EXISTS and would throw
        // on a second call.
        boolean isexists = this.tableExists("StationInfo");
        if(!isexists)
        {
            // StationInfo has no key or unique constraint, so every insert adds a row even when
            // the stationID is already present.
            db.execSQL("CREATE TABLE StationInfo(stationID int,stationName nvarchar(50),sequenceNo NVARCHAR(10)," +
                    "StandardGpsSTR NVARCHAR(500),isUpdated int)");
        }
        // Checks again after the CREATE, so true means the table exists now, whether it was
        // created here or already existed.
        isexists = this.tableExists("StationInfo");
        return isexists;

    }

    //车辆绑定表
    public boolean createCompanyCarTable()
    {
        boolean isexists = this.tableExists("CompanyCar");
        if(!isexists)
        {
            db.execSQL("CREATE TABLE CompanyCar(companyID int,bindingID nvarchar(50), carID nvarchar(50), cardNo nvarchar(50)," +
                    "carNo nvarchar(50),driverId nvarchar(50),companyCode nvarchar(50),drivierPhone nvarchar(20))");
        }
        isexists = this.tableExists("CompanyCar");
        return isexists;
    }
    public boolean deleteCompanyCarTable()
    {
        boolean isexists  = false;
        // Only the rows are removed and the table stays. The method returns false only when the
        // table does not exist.
        if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='CompanyCar';") > 0)
        {
            isexists = true;
        }
        if(isexists)
        {
            db.execSQL("delete from CompanyCar;");
            return true;
        }
        return false;
    }

    /**
     * All values arrive as strings. The int column companyID has integer affinity, so SQLite
     * stores numeric text there as an integer.
     */
    public boolean insertCompanyCarTable(String companyID,String bindingID,String carID,String cardNo,
                                         String carNo,String driverId,String companyCode ,String drivierPhone ){
        boolean isexists  = false;
        if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='CompanyCar';") > 0)
        {
            isexists = true;
        }
        if(isexists)
        {
            db.execSQL("insert into CompanyCar( companyID,bindingID , carID, cardNo,carNo, driverId,companyCode,drivierPhone )" +
                    "values(?,?,?,?,?,?,?,?);",
                    new Object[]{companyID, bindingID, carID, cardNo, carNo, driverId, companyCode, drivierPhone});
            return true;
        }else {
            return false;
        }
    }


    //LogInfo
    public boolean createLogInfoTable()
    {
        boolean isexists = this.tableExists("LogInfo");
        if(!isexists)
        {
            db.execSQL("CREATE TABLE LogInfo(LogInfoIndex int, drivierPhone nvarchar(50)," +
                    "validateno nvarchar(50),companyCode nvarchar(50),CarNo nvarchar(50))");
        }
        isexists = this.tableExists("LogInfo");
        return isexists;

    }
    //DriverInfo
    public boolean createDriverInfoTable()
    {
        // Same pattern as the other create methods: create only when absent, then report the
        // actual state.
        boolean isexists = this.tableExists("DriverInfo");
        if(!isexists)
        {
            db.execSQL("CREATE TABLE DriverInfo( driverId nvarchar(50),driverName nvarchar(20)," +
                    "drivierPhone nvarchar(20),validateno nvarchar(20),companyID int ,"+
                    "companyName nvarchar(50),companyCode nvarchar(20))");
        }
        isexists = this.tableExists("DriverInfo");
        return isexists;
    }

    public boolean deleteDriverInfoTable()
    {
        boolean isexists  = false;
        // Clears every driver row but keeps the table. The result tells only whether the table
        // existed.
        if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='DriverInfo';") > 0)
        {
            isexists = true;
        }
        if(isexists)
        {
            db.execSQL("delete from DriverInfo;");
            return true;
        }
        return false;
    }

    /**
     * Works as an upsert keyed on phone, company code and car number: the old matching row is
     * deleted and a new row is written with the next LogInfoIndex. The most recent login therefore
     * always has the highest index. Example: indices 0, 1 and 2 exist, and logging in again with
     * the data of row 1 removes it and inserts index 3.
     */
    public  boolean insertLogInfoTable(String drivierPhone,String validateno,String companyCode,String CarNo ){
        // Computed before the existence check. It is -1 when the table is missing or empty, so the
        // first row gets index 0.
        int maxIndex = getMaxLogInfoIndex() ;
        boolean isexists  = false;
        if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='LogInfo';") > 0)
        {
            isexists = true;
        }
        if(isexists)
        {
            // The delete runs before the insert so that each phone/company/car triple appears at
            // most once.
            db.execSQL("delete from  LogInfo where  drivierPhone=? and companyCode=? and CarNo=?;",
                    new Object[]{drivierPhone, companyCode, CarNo});
            db.execSQL("insert into LogInfo(LogInfoIndex, drivierPhone,validateno,companyCode,CarNo)" +
                    "values(?,?,?,?,?);",
                    new Object[]{String.valueOf(maxIndex+1), drivierPhone, validateno, companyCode, CarNo});
            return true;
        }else {
            return false;
        }
    }

    public  boolean insertDriverInfoTable(String driverId,String driverName,String drivierPhone,String validateno,
                                          String companyID,String companyName  ,String companyCode ){
        // Plain insert with no duplicate check. deleteDriverInfoTable has to run first to replace
        // the whole driver list.
        boolean isexists  = false;
        if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='DriverInfo';") > 0)
        {
            isexists = true;
        }
        if(isexists)
        {
            db.execSQL("insert into DriverInfo( driverId,driverName , drivierPhone, validateno, companyID,companyName,companyCode )" +
                    "values(?,?,?,?,?,?,?);",
                    new Object[]{driverId, driverName, drivierPhone, validateno, companyID, companyName, companyCode});
            return true;
        }else {
            return false;
        }
    }


    //车辆状态表
    public boolean createstateInfoTable()
    {
        boolean isexists = this.tableExists("stateInfo");
        if(!isexists)
        {
            db.execSQL("CREATE TABLE stateInfo(State1 nvarchar(50) ," +
                    "State2 nvarchar(50) ,State3 nvarchar(50) ,State4 nvarchar(50) ," +
                    "State5 nvarchar(50) ,State6 nvarchar(50) ,State7 nvarchar(50) ," +
                    "State8 nvarchar(50) ,State9 nvarchar(50))");
        }
        isexists = this.tableExists("stateInfo");
        return isexists;
    }
    /**
     * Keeps stateInfo at most one row long by deleting everything before inserting the nine
     * values. When the table is missing, nothing happens and no error is reported.
     */
    public void insertstateInfoData(String State1,String State2,String State3,String State4,
                                      String State5,String State6,String State7,String State8,String State9)
    {
        boolean isexists = false;
        if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='stateInfo';") > 0)
        {
            isexists = true;
        }
        if(isexists)
        {
            db.execSQL("delete from stateInfo;");
            db.execSQL("insert into stateInfo( State1 , State2,State3,State4,State5 ," +
                    " State6,State7,State8,State9 ) values(?,?,?,?,?,?,?,?,?);",
                    new Object[]{State1, State2, State3, State4, State5, State6, State7, State8, State9});
        }

    }

    // true if the table's CREATE statement mentions the column; false on any error
    private boolean checkColumnExists(SQLiteDatabase db, String tableName
            , String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try{
            // This is a substring test on the stored CREATE text, which ALTER TABLE ADD COLUMN
            // also updates. LIKE ignores ASCII case, and any column whose name contains columnName
            // also counts as a match.
            cursor = db.rawQuery( "select * from sqlite_master where name = ? and sql like ?"
                    , new String[]{tableName , "%" + columnName + "%"} );
            result = null != cursor && cursor.moveToFirst();
        }catch (Exception e) {
        }finally{
            if(null != cursor && !cursor.isClosed()){
                cursor.close();
            }
        }
        return result;
    }
    /**
     * Creates PassingRecord with the full schema when it is absent. Otherwise it adds each later
     * column that the existing table lacks, so databases created before those columns existed are
     * brought up to the current layout.
     */
    public boolean createPassingRecordTable() {
        boolean isexists = this.tableExists("PassingRecord");
        if (!isexists) {
            // recordIndex is a plain int and not autoincrement. insertPassingRecordData assigns it
            // as max+1.
            db.execSQL("CREATE TABLE PassingRecord(" +
                    "recordIndex int , " +
                    "driverId  nvarchar(100), " +
                    "passingID nvarchar(50)," +
                    "carID  nvarchar(50),"+
                    "stationName nvarchar(50), " +
                    "stationID int,"+
                    "companyID int," +
                    "inDate datetime ," +
                    "refString1 nvarchar(200)," +
                    "isUpdated int," +
                    "photoName varchar(200)," +
                    "MD5 varchar(200)," +
                    "isHasPhoto varchar(10)," +
                    "isPhotoUploaded varchar(10)," +
                    "GPSstring varchar(200)," +
                    "isError varchar(10)," +
                    "photoData BLOB ," +
                    "isConfirmed varchar(10)," +
                    "isAllUploaded varchar(10)," +
                    "isDataUploaded varchar(10)" +
                    " )");
        }else{
            // A column added by ALTER is NULL in existing rows, so flag tests such as
            // isAllUploaded=1 fail for those rows until a mark method sets them. The order of the
            // checks does not matter because each one is independent.
            if (! checkColumnExists(db,"PassingRecord","photoName")) {
                db.execSQL("ALTER TABLE PassingRecord ADD COLUMN photoName varchar(200);");
            }

            if (! checkColumnExists(db,"PassingRecord","MD5")) {
                db.execSQL("ALTER TABLE PassingRecord ADD COLUMN MD5 varchar(200);");
            }
            if (! checkColumnExists(db,"PassingRecord","isHasPhoto")) {
                db.execSQL("ALTER TABLE PassingRecord ADD COLUMN isHasPhoto varchar(10);");
            }

            if (! checkColumnExists(db,"PassingRecord","isPhotoUploaded")) {
                db.execSQL("ALTER TABLE PassingRecord ADD COLUMN isPhotoUploaded varchar(10);");
            }
            if (! checkColumnExists(db,"PassingRecord","GPSstring")) {
                db.execSQL("ALTER TABLE PassingRecord ADD COLUMN GPSstring varchar(200);");
            }
            if (! checkColumnExists(db,"PassingRecord","isError")) {
                db.execSQL("ALTER TABLE PassingRecord ADD COLUMN isError varchar(10);");
            }
            if (! checkColumnExists(db,"PassingRecord","photoData")) {
                db.execSQL("ALTER TABLE PassingRecord ADD COLUMN photoData BLOB;");
            }
            if (! checkColumnExists(db,"PassingRecord","isConfirmed")) {
                db.execSQL("ALTER TABLE PassingRecord ADD COLUMN isConfirmed varchar(10);");
            }
            if (! checkColumnExists(db,"PassingRecord","isAllUploaded")) {
                db.execSQL("ALTER TABLE PassingRecord ADD COLUMN isAllUploaded varchar(10);");
            }
            if (! checkColumnExists(db,"PassingRecord","isDataUploaded")) {
                db.execSQL("ALTER TABLE PassingRecord ADD COLUMN isDataUploaded varchar(10);");
            }
        }
        isexists = this.tableExists("PassingRecord");
        return isexists;
    }

    public byte[] GetPassingRecordPhotoData(String _passingID){
        // LOWER on both sides makes the passingID match ignore case. Only the first matching row's
        // photo is returned.
        String sql = "select photoData from PassingRecord  where  LOWER(passingID)= LOWER(?)";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(_passingID)});
        if (c.moveToFirst()) {
            byte[] in = c.getBlob(0);
            c.close();
            return in;
        }
        c.close();
        // Reached when no row has this passingID.
        return null;
    }


    /**
     * The recordIndex argument is not used. The stored index is one above the highest index across
     * all drivers. Example: if the current maximum is 41, the row gets 42, and an empty table
     * gives -1+1 = 0. The columns isError, photoData, isConfirmed, isAllUploaded and
     * isDataUploaded stay NULL. "photoname" still reaches photoName because SQLite column names
     * ignore case.
     */
    public void insertPassingRecordData(String recordIndex,String driverId,String passingID,String carID,
                                        String stationName,String stationID,String companyID,
                                        String  inDate,String refString , String isUpdated,
                                        String GPSstring,String isHasPhoto ,String photoname,String MD5, String isPhotoUploaded)
    {
        // Computed before the existence check. When the table is missing it is -1, but no insert
        // happens anyway.
        int maxrecordid = getMaxRecordIndex();
        String thisRecordIndex = String.valueOf(maxrecordid+1);
        boolean isexists = false;
        if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='PassingRecord';") > 0)
        {
            isexists = true;
        }
        if(isexists)
        {
            db.execSQL("insert into PassingRecord(recordIndex,driverId, passingID,carID ,stationName, " +
                    "stationID, companyID, inDate,refString1,isUpdated" +
                    " ,GPSstring, isHasPhoto, photoname,MD5, isPhotoUploaded )" +
                            "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                    new Object[]{thisRecordIndex, driverId, passingID, carID, stationName, stationID,
                            companyID, inDate, refString, isUpdated, GPSstring, isHasPhoto, photoname,
                            MD5, isPhotoUploaded});
        }
    }

    //delete uploaded data that index is lower then(maxrecord-minSaveCount)
    public void DeleteOveredRecord(int minSaveCount,String driverId)
    {
        // The threshold comes from this driver's highest index, while recordIndex itself is
        // numbered across all drivers. Example: a maximum of 120 with minSaveCount 100 deletes
        // fully uploaded rows whose index is below 20.
        int maxrecordid = getMaxRecordIndex_driver(driverId);
        int  predeletemax = maxrecordid-minSaveCount;
        // When the driver has no rows (-1) or only index 0, nothing is deleted.
        if (maxrecordid > 0) {

            boolean isexists = false;
            if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='PassingRecord';") > 0)
            {
                isexists = true;
            }
            if(isexists)
            {
                // The driver condition matches every row whose driverId is not '-1', plus rows
                // equal to the argument. Only rows with isAllUploaded set are removed. The
                // threshold is inserted as an integer literal, and only driverId is bound.
                db.execSQL("delete from PassingRecord  where  (driverId!='-1' or driverId=?) " +
                        "and  isAllUploaded=1 and recordIndex<"+String.valueOf(predeletemax)+";",
                        new Object[]{driverId});
            }

        }
    }

    public void DeleteAllRecord(String driverId)
    {
        boolean isexists = false;
        if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='PassingRecord';") > 0)
        {
            isexists = true;
        }
        if(isexists)
        {
            // Same driver and upload filter as DeleteOveredRecord, but with no index bound, so
            // every fully uploaded row it matches is removed.
            db.execSQL("delete from PassingRecord  where  (driverId!='-1' or driverId=?) " +
                    "and  isAllUploaded=1 ;", new Object[]{driverId});
        }

    }

    //get last recordindex
    public int getMaxLogInfoIndex()
    {
        int maxrecordid = -1;
        boolean isexists = false;
        if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='LogInfo';") > 0)
        {
            isexists = true;
        }
        if(isexists) {

            // max() over an empty table still returns one row, holding NULL. The null check below
            // then leaves -1 as the result.
            Cursor c = db.rawQuery("select max(LogInfoIndex) as LogInfoIndex from LogInfo " ,  null);
            if (c.moveToFirst() ) {
                if(c.getString(0)!=null) {
                    maxrecordid = Integer.parseInt(c.getString(0));
                }
            }
            c.close();
        }
        return maxrecordid;
    }

    //get last recordindex
    public int getMaxRecordIndex()
    {
        int maxrecordid = -1;
        boolean isexists = false;
        if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='PassingRecord';") > 0)
        {
            isexists = true;
        }
        if(isexists) {

            // Returns -1 for a missing or empty table, which makes the next index 0 in
            // insertPassingRecordData.
            Cursor c = db.rawQuery("select max(recordIndex) as recordIndex from PassingRecord " ,  null);
            if (c.moveToFirst() ) {
                if(c.getString(0)!=null) {
                    maxrecordid = Integer.parseInt(c.getString(0));
                }
            }
            c.close();
        }
        return maxrecordid;
    }

    //get last recordindex
    public int getMaxRecordIndex_driver(String driverId)
    {
        int maxrecordid = -1;
        boolean isexists = false;
        if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='PassingRecord';") > 0)
        {
            isexists = true;
        }
        if(isexists) {

            // Limited to this driver's rows. It returns -1 when the driver has none, which makes
            // DeleteOveredRecord skip pruning.
            Cursor c = db.rawQuery("select max(recordIndex) as recordIndex from PassingRecord " +
                    "where driverId=?" ,  new String[]{String.valueOf(driverId)});
            if (c.moveToFirst() ) {
                if(c.getString(0)!=null) {
                    maxrecordid = Integer.parseInt(c.getString(0));
                }
            }
            c.close();
        }
        return maxrecordid;
    }

    public void  DeletePassinrdData(String passingID){
        boolean isexists  = false;
        if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='PassingRecord';") > 0)
        {
            isexists = true;
        }
        if(isexists)
        {
            // Removes every row whose passingID matches ignoring case, whatever its upload flags
            // are.
            db.execSQL("delete from PassingRecord  where lower(passingID)=lower(?);", new Object[]{passingID});
        }

    }

    public void markPassingRecord_data(String passingID){
        // The flag columns have text affinity, so SQLite stores 1 as '1' and compares '1' against
        // it. The data flag is set first, and the second update then promotes the row to
        // isAllUploaded only if its photo was already uploaded. Together with
        // markPassingRecord_photo, whichever upload finishes second sets the combined flag.
        db.execSQL(" UPDATE PassingRecord  SET  isDataUploaded=1  where  LOWER(passingID)= LOWER(?)  ", new Object[]{passingID});
        db.execSQL(" UPDATE PassingRecord  SET  isAllUploaded=1  where  LOWER(passingID)= LOWER(?) and isPhotoUploaded=1 ", new Object[]{passingID});
    }

    public void markPassingRecord_photo(String passingID){
        // Sets the photo flag, then marks the row complete when its data is already uploaded or
        // isHasPhoto is a value other than '1'. A NULL isHasPhoto makes that second test NULL, so
        // such rows depend on isDataUploaded alone.
        db.execSQL(" UPDATE PassingRecord  SET  isPhotoUploaded=1  where  LOWER(passingID)= LOWER(?)  ", new Object[]{passingID});
        db.execSQL(" UPDATE PassingRecord  SET  isAllUploaded=1  where  LOWER(passingID)= LOWER(?) and  (isDataUploaded=1 or isHasPhoto!=1) ", new Object[]{passingID});
    }

    public void markPassingRecord_photo_byMd5(String MD5){
        // Marks every row sharing this MD5, ignoring case. Unlike the passingID variant, only
        // isDataUploaded=1 promotes a row to isAllUploaded.
        db.execSQL(" UPDATE PassingRecord  SET  isPhotoUploaded=1  where  LOWER(MD5)= LOWER(?)  ", new Object[]{MD5});
        db.execSQL(" UPDATE PassingRecord  SET  isAllUploaded=1  where  LOWER(MD5)= LOWER(?) and isDataUploaded=1 ", new Object[]{MD5});
    }

    public void markErrorPassingRecord(String passingID){
        // Sets only the error flag. Pruning in DeleteOveredRecord and DeleteAllRecord does not
        // look at it.
        db.execSQL(" UPDATE PassingRecord  SET  isError=1  where  LOWER(passingID)= LOWER(?)", new Object[]{passingID});
    }

    public boolean updatePassingRecordPhoto(String _passingID,String _isHasPhoto,String _photoName,String _MD5,byte[] _photoData){
        try {
            // isHasPhoto is always written as '1'; the _isHasPhoto argument does not enter the
            // statement. The result is true even when no row matches, because execSQL does not
            // report affected rows. False means the statement threw.
            db.execSQL(" UPDATE PassingRecord  SET isHasPhoto='1' " +
                            ",photoName=?,MD5=?,photoData=? " +
                            " where  LOWER(passingID)= LOWER(?)",
                    new Object[]{_photoName,_MD5,_photoData,_passingID});
            return true;
        }catch (Exception ex){
            return false;
        }

    }

    public boolean updatePassingRecordConfirm(String _passingID){
        try {
            // Like updatePassingRecordPhoto, this returns true whether or not a row matched.
            db.execSQL(" UPDATE PassingRecord  SET isConfirmed='1' " +
                    "where  LOWER(passingID)= LOWER(?)", new Object[]{_passingID});
            return true;
        }catch (Exception ex){
            return false;
        }

    }

    public boolean isRecordHasPhoto(String passingID) {
        boolean result = false;
        Cursor cursor = null;
        try{
            // The row must match the passingID ignoring case and hold the text '1' in isHasPhoto.
            // The finally block closes the cursor even after the early return.
            String sql = "select isHasPhoto from PassingRecord where lower(passingID)=lower(?) and isHasPhoto='1'";
            cursor =   db.rawQuery(sql ,new String[]{String.valueOf(passingID)});
            result = cursor!=null&& cursor.moveToFirst();
            return result;
        }catch (Exception e) {
            return false;
        }finally{
            if(null != cursor && !cursor.isClosed()){
                cursor.close();
            }
        }
    }

    public void  refeshStationInfo(String stationID, String stationName, String sequenceNo,String StandardGpsSTR
            ,String isUpdated){
        // Plain append with no duplicate check. A full refresh needs clearStationInfo first, or
        // the rows accumulate.
        boolean isexists  = false;
        if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='StationInfo';") > 0)
        {
            isexists = true;
        }
        if(isexists)
        {

            db.execSQL("insert into StationInfo( stationID  ,stationName ,\t" +
                    "sequenceNo ,\tStandardGpsSTR ,isUpdated ) " +
                    "values(?,?,?,?,?);",
                    new Object[]{stationID, stationName, sequenceNo, StandardGpsSTR, isUpdated});

        }
    }

    public void  clearStationInfo(){
        boolean isexists  = false;
        if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='StationInfo';") > 0)
        {
            isexists = true;
        }
        if(isexists)
        {

            // Empties the table but keeps it, so refeshStationInfo can refill it.
            db.execSQL("delete from StationInfo;");

        }
    }

    public void  insertStationInfoTestData(){
        boolean isexists  = false;
        if (GetSumScore("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='StationInfo';") > 0)
        {
            isexists = true;
        }
        if(isexists)
        {
        }
    }

    /**
     * No existence check, so this throws when StationInfo is missing. CompanyId and CompanyName
     * are not stored because the table has no such columns, and isUpdated stays NULL.
     */
    public void  insertStationInfo(int StationId, String StationName, String StationNo, int CompanyId, String CompanyName, String StandardGpsSTR){
        db.execSQL("insert into StationInfo( stationID , stationName ,sequenceNo , StandardGpsSTR ) values(?,?,?,?)",
                new Object[] { StationId, StationName, StationNo, StandardGpsSTR });
    }

    public void updateStationGpsStandard(String StationID,String StandardGpsSTR){
        // isUpdated=1 marks the row as changed. setStationRowHandled resets it to 0. The string id
        // is compared against an int column, and SQLite converts numeric text there.
        db.execSQL(" UPDATE StationInfo  SET isUpdated=1, StandardGpsSTR=? "
                + " where StationID =?", new Object[]{StandardGpsSTR, StationID});
    }

    public void clearStationGpsStandard(String StationID){
        // Sets the GPS string to SQL NULL and leaves isUpdated unchanged.
        db.execSQL(" UPDATE StationInfo SET StandardGpsSTR=null  where StationID =?", new Object[]{StationID});
    }

    public void setStationRowHandled(String StationID){
        db.execSQL(" UPDATE StationInfo SET isUpdated=0  where StationID =?", new Object[]{StationID});
    }

    public void setStationUpdated(int StationID){
        // Sets isUpdated to 0, the same effect as setStationRowHandled, but for an int id placed
        // into the SQL as a quoted literal.
        db.execSQL(" UPDATE StationInfo SET isUpdated=0  where StationID ='" + String.valueOf(StationID) + "'"  );
    }

    public boolean tableExists(String TableName)
    {
        boolean isExists = false;
        // The name is compared with =, which is case-sensitive here, so the spelling must match
        // the CREATE statement exactly, for example "stateInfo".
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?;",
                new String[]{String.valueOf(TableName)});
        cursor.moveToFirst();
        // count(*) always yields exactly one row, so reading the first row right after moveToFirst
        // is safe.
        if (Integer.parseInt(cursor.getString(0)) > 0)
        {
            isExists = true;
        }
        cursor.close();
        return isExists;
    }

    /**
     * Expects a query whose first row's first column is an integer, such as the count(*) queries
     * used throughout this class. Integer.parseInt throws on a NULL or non-numeric value.
     */
    public int GetSumScore(String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int sum = Integer.parseInt(cursor.getString(0));
        cursor.close();
        return sum;
    }

    public void insertBearer(String ID, String Name) {
        db.execSQL("insert into bearer(bearerID, bearerName) values(?,?)",new Object[]{ID, Name});
    }

    public void insertPhoto( String carID,  String carNO,
            String companyID, String bearerID, String stationID, String photoTime,
            String latitude, String longitude, byte[] bmp) {
        // Leaves out id so that the autoincrement key assigns it.
        ContentValues values = new ContentValues();
        values.put("carID", carID);
        values.put("carNO", carNO);
        values.put("companyID", companyID);
        values.put("bearerID", bearerID);
        values.put("stationID", stationID);
        values.put("photoTime", photoTime);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("image", bmp);
        db.insert("stonephoto", null, values);

    }

    /**
     * Inserts each row positionally, so a row's items must match the table's column count and
     * order. For example, three items give "values (?,?,?)". An empty row produces "values ()",
     * which SQLite rejects.
     */
    public void insertDate(DataSet dataset) {
        if (dataset != null) {
            for (DataTable table : dataset.Tables) {
                if (table != null) {
                    for (DataRow row : table.getRows()) {
                        // Has to run before the SQL string is built, because it rewrites
                        // RowSizeStr for this row.
                        Object[] rowItem = getRowItem(row);
                        db.execSQL("insert into " + table.TableName + " values (" + RowSizeStr + ")", rowItem);
                    }
                }
            }
        }
    }

    public void insertBearerData(DataSet dataset) {
        // Only the first table is cleared, but insertDate then inserts the rows of every table in
        // the dataset.
        deleteAllDate(dataset.Tables.get(0).TableName);
        insertDate(dataset);
    }

    private Object[] getRowItem(DataRow row) {
        // The break on the last item keeps a comma off the end. Example: three objects give "?,"
        // "?," "?", which makes "?,?,?".
        RowSizeStr = new StringBuffer();
        int i = row.getDataSourceItem().size();
        Object[] rowItem = new Object[i];
        int j = 0;
        for (Object object : row.getDataSourceItem()) {
            if (j == i - 1) {
                RowSizeStr.append("?");
                rowItem[j] = object;
                break;
            }
            RowSizeStr.append("?,");
            rowItem[j] = object;
            j++;
        }
        return rowItem;
    }

    public DataSet SelectDBTable(String TableName, int firstNum,
            int lastNum, DataSet dataset, String where) {
        // Turns the 1-based inclusive range into an offset and a count. Example: rows 11 to 20
        // give skip 10 and count 10.
        SETLimit(firstNum, lastNum);
        DataTable table = dataset.Tables.get(0);
        // Clears the first table's existing rows, so each call returns only the requested page.
        table.ClearRows();
        if (TableName != null && TableName != "") {
            // `where` is inserted as raw text before ORDER BY, so it must be empty or a full WHERE
            // clause. The table needs a photoTime column. Rows come newest first by photoTime in
            // text order.
            Cursor cursor = db.rawQuery("select * from " +
                    TableName + " "+where+"  ORDER BY photoTime desc  limit " +
                    "?,?", new String[]{String.valueOf(skipRowCount),
                            String.valueOf(rowcount)});
            while (cursor.moveToNext()) {
                DataRow row = new DataRow();

                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_BLOB) {
                        row.getDataSourceItem().add(cursor.getBlob(i));
                    } else {
                        row.getDataSourceItem().add(cursor.getString(i));
                    }
                }
                table.getRows().add(row);
            }
            cursor.close();
        }

        return dataset;
    }

    public DataSet SelectAllDBTable(String TableName, DataSet dataset)
    {
        // Unlike SelectDBTable, existing rows are not cleared, so new rows are appended after
        // them.
        DataTable table = dataset.Tables.get(0);
        if (TableName != null && TableName != "") {
            Cursor cursor = db.rawQuery("select * from " +
                    TableName, null);
            while (cursor.moveToNext()) {
                DataRow row = new DataRow();
                for (int i = 0; i < cursor.getColumnCount(); i++) {

                    if (cursor.getType(i) == Cursor.FIELD_TYPE_BLOB) {
                        row.getDataSourceItem().add(cursor.getBlob(i));
                    } else {
                        row.getDataSourceItem().add(cursor.getString(i));
                    }
                }
                table.getRows().add(row);
            }
            cursor.close();
        }
        return dataset;
    }

    /**
     * Splits each row in two: BLOB columns go into the row's data source list, and all other
     * columns, including NULLs as null strings, go into the item array. Positions in the item
     * array therefore shift when BLOBs are present. Example: columns (id, image, name) give the
     * item array [id, name] and the image bytes in the data source list.
     */
    public DataTable SelectBySqlString(DataTable table, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            DataRow row = new DataRow();
            List<String> iArray = new ArrayList<String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                if (cursor.getType(i) == Cursor.FIELD_TYPE_BLOB) {
                    row.getDataSourceItem().add(cursor.getBlob(i));
                } else {
                    iArray.add(cursor.getString(i));
                }
            }
            row.setItemArray(iArray);
            table.AddRow(row);
        }
        cursor.close();
        return table;
    }

    public void SETLimit(int firstNum, int lastNum) {
        // Example: firstNum 1 and lastNum 10 give rowcount 10 and skipRowCount 0. If lastNum is
        // less than firstNum, the count is zero or negative.
        rowcount = lastNum - firstNum + 1;
        skipRowCount = firstNum - 1;
    }

    public Bitmap getDBPhoto() {
        Bitmap bmp = null;
        Cursor c = db.rawQuery("select * from stonephoto", null);
        // On an empty table moveToLast fails and isLast is false, so null is returned. Otherwise
        // the image column of the cursor's last row is decoded.
        c.moveToLast();
        if (c.isLast()) {
            byte[] in = c.getBlob(c.getColumnIndex("image"));
            bmp = BitmapFactory.decodeByteArray(in, 0, in.length);
        }
        c.close();
        return bmp;
    }

    public int SelectAllCount(String TableName) {
        int i = 0;
        if (TableName != null && TableName != "") {
            Cursor cursor = db.rawQuery("select count(*) from " +
                    TableName, null);
            cursor.moveToFirst();
            // The count is read as a long and narrowed to int.
            i = (int) cursor.getLong(0);
            cursor.close();
        }
        return i;
    }
    public int SelectWhereCount(String TableName,String where) {
        int i = 0;
        if (TableName != null && TableName != "") {
            // `where` is appended as raw text and must be empty or a full WHERE clause.
            Cursor cursor = db.rawQuery("select count(*) from " +
                    TableName + " " + where, null);
            cursor.moveToFirst();
            i = (int) cursor.getLong(0);
            cursor.close();
        }
        return i;
    }

    public void deleteAllDate(String tableName) {
        // Removes every row but keeps the table and its schema.
        db.execSQL("delete  from  " + tableName);
    }

    public void deleteData(String tableName, String id) {
        // Requires the table to have an id column, as stonephoto does.
        db.execSQL("delete  from  " + tableName + " where id=?",
                new String[] { id });
    }

}
