/*
 * Checks the local store behind SQLiteTest on the same database file MainActivity opens. Login
 * history, station rows, driver and car rows and state rows are each written and then read back. A
 * passing record is followed through its upload, photo, confirm and error flags, then old records
 * are deleted and photos are paged. Most checks read the tables with raw SQL through values, so
 * they test what is actually stored rather than what the write methods report.
 */
package com.example.DB;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.TableDataset.DataSet;
import com.example.TableDataset.DataTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SQLiteStoreTest {
	private SQLiteTest db;

	@Before
	public void setUp() {
		db = new SQLiteTest(RuntimeEnvironment.getApplication().getFilesDir() + "/stonephoto.db3");
	}

	/** The values of the first column that the query selects, joined by commas. */
	private String values(String sql) {
		DataTable t = new DataTable();
		t.AddColumn("v", "String");
		db.SelectBySqlString(t, sql);
		StringBuilder s = new StringBuilder();
		// Rows are joined in query order; a query with no rows gives "".
		for (int i = 0; i < t.getRows().size(); i++) {
			s.append(i > 0 ? "," : "").append(t.getRows().get(i).GetValue("v"));
		}
		return s.toString();
	}

	private void passing(String id, String driver, String hasPhoto) {
		// Car 301, station 1 and company 1 are fixed; hasPhoto takes the place where MainActivity
		// passes "0".
		db.insertPassingRecordData("0", driver, id, "301", "一号站", "1", "1", "2026-01-01 08:00:00", "", "0",
				"gps", hasPhoto, "", "", "0");
	}

	@Test
	public void tablesAndTheirRowsOnTheLocalStore() {
		assertTrue(db.createLogInfoTable());
		assertTrue(db.createStationTable());
		assertTrue(db.createDriverInfoTable());
		assertTrue(db.createCompanyCarTable());
		assertTrue(db.createstateInfoTable());

		db.insertLogInfoTable("d1", "p1", "C001", "car1");
		db.insertLogInfoTable("d2", "p2", "C001", "car2");
		db.insertLogInfoTable("d1", "p3", "C001", "car1");
		// A repeat login by d1 for company C001 replaces its earlier row, so p1 is gone, and p3,
		// added last, holds the highest index, 2.
		assertEquals("p2,p3", values("select validateno from LogInfo order by LogInfoIndex"));
		assertEquals(2, db.getMaxLogInfoIndex());

		db.refeshStationInfo("1", "一号站", "1", "", "0");
		db.refeshStationInfo("2", "二号站", "2", "x", "0");
		db.updateStationGpsStandard("1", "latitude,1.0");
		// updateStationGpsStandard changes only station 1, setting its string and isUpdated to 1;
		// station 2 keeps "x" and 0.
		assertEquals("latitude,1.0:1,x:0", values("select StandardGpsSTR || ':' || isUpdated from StationInfo order by stationID"));
		db.clearStationInfo();
		assertEquals(0, db.SelectAllCount("StationInfo"));
		db.insertStationInfo(3, "三号站", "3", 1, "公司", "latitude,2.0");
		assertEquals("3:三号站:3:latitude,2.0", values("select stationID || ':' || stationName || ':' || sequenceNo || ':' || StandardGpsSTR from StationInfo"));

		assertTrue(db.insertDriverInfoTable("D1", "张三", "d1", "1234", "1", "公司", "C001"));
		assertTrue(db.insertCompanyCarTable("1", "B1", "301", "K1", "粤A1", "D1", "C001", "d1"));
		assertEquals("张三", values("select driverName from DriverInfo"));
		assertTrue(db.deleteDriverInfoTable());
		assertTrue(db.deleteCompanyCarTable());
		assertEquals(0, db.SelectAllCount("DriverInfo") + db.SelectAllCount("CompanyCar"));

		db.insertstateInfoData("a", "b", "c", "d", "e", "f", "g", "h", "i");
		db.insertstateInfoData("1", "2", "3", "4", "5", "6", "7", "8", "9");
		// After two inserts only the later stateInfo row remains, so a single value comes back.
		assertEquals("1", values("select State1 from stateInfo"));
	}

	@Test
	public void aPassingRecordIsMarkedThroughItsLife() {
		assertTrue(db.createPassingRecordTable());
		passing("A", "D1", "0");
		passing("B", "D1", "0");
		// recordIndex starts at 0 and rises by one per record.
		assertEquals("0,1", values("select recordIndex from PassingRecord order by recordIndex"));

		// Lower-case "a" still marks record A, so passing ids match regardless of case, as in the
		// later photo, MD5 and delete calls.
		db.markPassingRecord_data("a");
		// isAllUploaded stays null while only the data flag is set; marking the photo as well sets
		// it to 1.
		assertEquals("1:", values("select isDataUploaded || ':' || ifnull(isAllUploaded, '') from PassingRecord where passingID='A'"));
		db.markPassingRecord_photo("A");
		assertEquals("1", values("select isAllUploaded from PassingRecord where passingID='A'"));

		byte[] photo = {1, 2, 3};
		assertFalse(db.isRecordHasPhoto("B"));
		assertTrue(db.updatePassingRecordPhoto("B", "1", "b.jpg", "MD5B", photo));
		assertTrue(db.isRecordHasPhoto("b"));
		assertArrayEquals(photo, db.GetPassingRecordPhotoData("B"));
		// The photo is marked by its MD5 in a different case; isAllUploaded waits for the data
		// mark that follows.
		db.markPassingRecord_photo_byMd5("md5b");
		assertEquals("1:", values("select isPhotoUploaded || ':' || ifnull(isAllUploaded, '') from PassingRecord where passingID='B'"));
		db.markPassingRecord_data("B");
		assertEquals("1", values("select isAllUploaded from PassingRecord where passingID='B'"));

		assertTrue(db.updatePassingRecordConfirm("B"));
		db.markErrorPassingRecord("B");
		assertEquals("1:1", values("select isConfirmed || ':' || isError from PassingRecord where passingID='B'"));
		db.DeletePassinrdData("b");
		assertEquals("A", values("select passingID from PassingRecord"));
	}

	@Test
	public void onlyOldUploadedRecordsAreDeleted() {
		db.createPassingRecordTable();
		for (String id : new String[] {"r0", "r1", "r2", "r3", "r4"}) {
			passing(id, "D1", "0");
			db.markPassingRecord_data(id);
			db.markPassingRecord_photo(id);
		}
		passing("r5", "D1", "0");
		// With five fully uploaded records and a limit of 3, the two oldest, r0 and r1, are
		// removed; r5, never uploaded, stays.
		db.DeleteOveredRecord(3, "D1");
		assertEquals("r2,r3,r4,r5", values("select passingID from PassingRecord order by recordIndex"));
		// DeleteAllRecord removes D1's uploaded records and leaves r5.
		db.DeleteAllRecord("D1");
		assertEquals("r5", values("select passingID from PassingRecord"));
	}

	@Test
	public void photosAndBearersArePagedAndCounted() {
		db.createTable();
		db.insertBearer("1", "甲");
		db.insertBearer("2", "乙");
		for (int i = 1; i <= 3; i++) {
			db.insertPhoto("301", "粤A1", "1", "1", "1", "2026-01-0" + i, "22.1", "113.1", new byte[] {(byte) i});
		}
		assertEquals(3, db.SelectAllCount("stonephoto"));
		assertEquals(1, db.SelectWhereCount("stonephoto", "where photoTime='2026-01-02'"));
		DataSet set = new DataSet();
		set.Tables.add(new DataTable());
		// With 2 and 3 the page holds two rows, the first being the second photo inserted; item 6
		// of a row holds the date given as insertPhoto's sixth argument.
		db.SelectDBTable("stonephoto", 2, 3, set, "");
		assertEquals(2, set.Tables.get(0).getRows().size());
		assertEquals("2026-01-02", set.Tables.get(0).getRows().get(0).getDataSourceItem().get(6));

		DataSet bearers = new DataSet();
		bearers.Tables.add(new DataTable());
		db.SelectAllDBTable("bearer", bearers);
		// Bearer rows come back in insertion order, each as id then name.
		assertEquals(Arrays.asList("2", "乙"), bearers.Tables.get(0).getRows().get(1).getDataSourceItem());
		db.deleteAllDate("bearer");
		assertEquals(0, db.SelectAllCount("bearer"));
	}
}
