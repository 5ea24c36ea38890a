/*
 * Exercises the data set classes: DataSaveing.getMyDataSet reads JSON into a DataSet, and ToJSON
 * writes sets and tables back out. Rows track their state through Added, Modified, Deleted and
 * Unchanged as values change and changes are accepted or rejected. getDataSourceItem turns each
 * row's strings into values typed by their column's DataType. The remaining tests cover
 * DataSaveing's merging and id listing, two list adapters shown through DataView, and the page
 * buttons of PagingLinearLayout.
 */
package com.example.TableDataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.Adapter.MyDataSourcBearerAdapter;
import com.example.Adapter.StationListAdapter;
import com.example.PowykGPSregister.R;
import com.example.View.MyLinearLayout;
import com.example.View.PagingLinearLayout;
import com.example.datacenter.DataSaveing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataSetTest {
	/**
	 * One table with two columns and two stored rows whose rowState 2 reads back as Unchanged; the
	 * second row's empty stationID is typed to 0 below.
	 */
	static final String JSON = "{\"DataSetName\":null,\"Tables\":[{\"Columns\":["
			+ "{\"Caption\":\"stationID\",\"ColumnName\":\"stationID\",\"DataType\":\"System.Int32\",\"ReadOnly\":false},"
			+ "{\"Caption\":\"stationName\",\"ColumnName\":\"stationName\",\"DataType\":\"System.String\",\"ReadOnly\":false}],"
			+ "\"Rows\":[{\"ItemArray\":[\"1\",\"一号站\"],\"ItemArrayOriginal\":[\"1\",\"一号站\"],\"rowState\":2},"
			+ "{\"ItemArray\":[\"\",\"二号站\"],\"ItemArrayOriginal\":[\"\",\"二号站\"],\"rowState\":2}],\"TableName\":\"table0\"}]}";

	private static DataTable table() {
		DataTable t = new DataTable();
		t.TableName = "t";
		t.AddColumn("id", "System.Int32");
		t.AddColumn("name", "System.String");
		return t;
	}

	/**
	 * NewRow followed by AddRow, so the row starts in the Added state.
	 */
	private static DataRow row(DataTable t, String... items) {
		DataRow r = t.NewRow();
		r.setItemArray(new ArrayList<>(Arrays.asList(items)));
		t.AddRow(r);
		return r;
	}

	/**
	 * Follows first children down to a TextView; every other view passed must be a ViewGroup with
	 * at least one child.
	 */
	private static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		return text(((ViewGroup) v).getChildAt(0));
	}

	@Test
	public void dataViewListsEachRowsSecondValue() {
		Context context = RuntimeEnvironment.getApplication();
		DataTable t = new DataSaveing().getMyDataSet(null, JSON).Tables.get(0);
		for (android.widget.BaseAdapter adapter : new android.widget.BaseAdapter[] {
				new StationListAdapter(t, context), new MyDataSourcBearerAdapter(t, context)}) {
			// DataView puts a ListView over the adapter as the first child of its layout.
			MyLinearLayout layout = new DataView(context, adapter).getMyLinearLayout();
			ListView list = (ListView) layout.getChildAt(0);
			assertSame(adapter, list.getAdapter());
			assertEquals(2, list.getAdapter().getCount());
			// Row 1 renders its second value, the station name.
			assertEquals("二号站", text(list.getAdapter().getView(1, null, list)));
		}
	}

	@Test
	public void setsGoThroughJsonAndBack() {
		DataSet built = new DataSet();
		DataTable t = table();
		row(t, "7", "七号站");
		built.Tables.add(t);
		DataSet read = new DataSaveing().getMyDataSet(null, JSON);
		for (DataSet set : new DataSet[] {built, read}) {
			// ToJSON wraps the set under "myDataSet". substring(13, length - 1) strips the 13
			// characters {"myDataSet": and the closing brace, leaving the bare set JSON that
			// getMyDataSet reads.
			String json = set.ToJSON(set);
			assertTrue(json.startsWith("{\"myDataSet\":"));
			DataSet back = new DataSaveing().getMyDataSet(null, json.substring(13, json.length() - 1));
			DataTable before = set.Tables.get(0), after = back.Tables.get(0);
			assertEquals(before.getRows().size(), after.getRows().size());
			assertEquals(before.getRows().get(0).getItemArray(), after.getRows().get(0).getItemArray());
			assertEquals(before.getColumns().get(1).getColumnName(), after.getColumns().get(1).getColumnName());
			assertEquals(before.getRows().get(0).getRowState(), after.getRows().get(0).getRowState());
		}
		// Tables round-trip on their own through ToJSON and FromJSON.
		DataTable tableBack = new DataTable().FromJSON(t.ToJSON(t));
		assertEquals(Arrays.asList("7", "七号站"), tableBack.getRows().get(0).getItemArray());
	}

	@Test
	public void getDataSourceListTypesTheValuesByColumn() {
		DataSet set = new DataSaveing().getMyDataSet(null, JSON);
		DataTable t = set.Tables.get(0);
		// Values are typed by column: "1" under System.Int32 becomes the integer 1, while the name
		// stays a string.
		assertEquals(Arrays.asList(1, "一号站"), t.getRows().get(0).getDataSourceItem());
		// An empty string in an Int32 column comes out as 0.
		assertEquals(0, t.getRows().get(1).getDataSourceItemValue("stationID"));
		assertSame(t, t.getRows().get(1).Table);
		assertSame(t, t.getColumns().get(0).getTable());
		assertEquals(DataRowState.Unchanged, t.getRows().get(0).getRowState());
	}

	@Test
	public void setsMergeAndListTheirIds() {
		DataSet main = new DataSet(), add = new DataSet();
		main.Tables.add(new DataTable());
		add.Tables.add(new DataTable());
		// Rows built from string arrays. The sixth value is the id that getListIDs reports.
		main.Tables.get(0).AddRow(new String[] {"0", "", "", "", "", "id0"});
		add.Tables.get(0).AddRow(new String[] {"1", "", "", "", "", "id1"});
		add.Tables.get(0).AddRow(new String[] {"2", "", "", "", "", "id2"});
		DataSaveing saving = new DataSaveing();
		// The merge changes main in place and returns it.
		assertSame(main, saving.ListDataSetAddRow(main, add));
		// The ids come out as id2, id1, id0: the reverse of main's row followed by add's two rows.
		assertEquals(Arrays.asList("id2", "id1", "id0"), saving.getListIDs(main));
	}

	@Test
	public void rowStatesFollowChangesAcceptAndReject() {
		DataTable t = table();
		DataRow r = row(t, "1", "a");
		assertEquals(DataRowState.Added, r.getRowState());
		r.AcceptChanges();
		assertEquals(DataRowState.Unchanged, r.getRowState());
		// AcceptChanges also copies the current values into the originals.
		assertEquals("a", r.GetOriginalValue("name"));

		// Setting an equal value leaves the row Unchanged; only a real change marks it Modified.
		r.SetValue("name", "a");
		assertEquals(DataRowState.Unchanged, r.getRowState());
		r.SetValue("name", "b");
		assertEquals(DataRowState.Modified, r.getRowState());
		// GetChanges returns a table holding only the changed rows.
		assertEquals(1, t.GetChanges().getRows().size());
		r.RejectChanges();
		assertEquals("a", r.GetValue("name"));
		assertEquals(DataRowState.Unchanged, r.getRowState());
		// getrowState gives the stored integer code of the state.
		assertEquals(DataRowState.Unchanged.getValue(), r.getrowState());
		assertEquals(0, t.GetChanges().getRows().size());

		// A deleted row stays in the table, marked Deleted, until AcceptChanges removes it.
		r.delete();
		assertEquals(DataRowState.Deleted, r.getRowState());
		assertEquals(DataRowState.Deleted.getValue(), r.getrowState());
		assertEquals(1, t.getRows().size());
		r.AcceptChanges();
		assertEquals(0, t.getRows().size());

		DataRow added = row(t, "2", "c");
		// An Added row has nothing to keep, so deleting it removes it at once.
		added.delete();
		assertFalse(t.getRows().contains(added));

		DataRow rejected = row(t, "3", "d");
		// Rejecting an Added row likewise removes it.
		rejected.RejectChanges();
		assertFalse(t.getRows().contains(rejected));
	}

	@Test
	public void tableAcceptAndRejectVisitEveryRowAndKeepTheStoredState() {
		DataTable t = table();
		row(t, "1", "a");
		row(t, "2", "b");
		DataRow deleted = row(t, "3", "c");
		// Accepting first means the delete below marks the row instead of removing it.
		deleted.AcceptChanges();
		deleted.delete();
		// Table-level accept removes the Deleted row and turns both Added rows Unchanged. The JSON
		// then holds code 2 for every row and no code 4.
		t.AcceptChanges();
		assertEquals(2, t.getRows().size());
		assertEquals(0, t.GetChanges().getRows().size());
		assertTrue(t.ToJSON(t).contains("\"rowState\":2"));
		assertFalse(t.ToJSON(t).contains("\"rowState\":4"));

		t.getRows().get(0).delete();
		DataRow modified = t.getRows().get(1);
		modified.SetValue("name", "x");
		// Of one deleted row and one modified row, only the modified one survives, now Unchanged
		// with "x" as its original.
		t.AcceptChanges();
		assertEquals(Arrays.asList(modified), t.getRows());
		assertEquals(DataRowState.Unchanged, modified.getRowState());
		assertEquals("x", modified.GetOriginalValue("name"));

		row(t, "4", "d");
		row(t, "5", "e");
		// Rejecting drops the two newly added rows and keeps the accepted one.
		t.RejectChanges();
		assertEquals(Arrays.asList(modified), t.getRows());
	}

	@Test
	public void stringRowsJoinTheirTableAndIsNullAnswersForNullCells() {
		DataTable t = table();
		t.AddColumn("driver", "System.String");
		// String-array rows join the table directly, and GetCellValue reads by row index and
		// column name.
		t.AddRow(new String[] {"T-102", "周九", "7"});
		t.AddRow(new String[] {"T-103", null, "8"});
		assertEquals("7", t.GetCellValue(0, "driver"));
		assertFalse(t.getRows().get(0).IsNull("name"));
		assertTrue(t.getRows().get(1).IsNull("name"));
		// Deleting a row added from strings removes it at once, as for other Added rows.
		t.getRows().get(1).delete();
		assertEquals(1, t.getRows().size());
	}

	@Test
	public void newRowsAndColumnsTakeValuesByNameAndTablesLeaveByName() {
		DataTable t = table(), u = table(), v = table();
		u.TableName = "u";
		v.TableName = "v";
		DataRow r = t.NewRow();
		// A detached NewRow still takes values by column name.
		r.SetValue("id", "1");
		r.SetValue("name", "a");
		t.AddRow(r);
		// New columns extend existing rows with null, and the row can be set by the new name.
		t.AddColumn("count", "System.Int32");
		t.AddColumn("code", "System.String");
		r.SetValue("code", "1");
		assertEquals(Arrays.asList("1", "a", null, "1"), r.getItemArray());
		// Removing a column drops its value from each row.
		t.RemoveColumn("code");
		assertEquals(Arrays.asList("1", "a", null), r.getItemArray());

		DataSet set = new DataSet();
		set.Tables.addAll(Arrays.asList(t, u, v));
		set.getDataSourceList();
		// After getDataSourceList, the row reads typed, with "1" as the integer 1 and the empty
		// count as null.
		assertEquals(Arrays.asList(1, "a", null), r.getDataSourceItem());
		// Tables are removed by TableName, and the rest keep their order.
		set.RemoveTable("t");
		assertEquals(Arrays.asList(u, v), set.Tables);
	}

	@Test
	public void pagingMovesThroughThreePagesOf25Records() {
		// 25 records at ten per page give three pages, 1-10, 11-20 and 21-25. The callback
		// receives first, last, page count and zero-based page index.
		PagingLinearLayout paging = new PagingLinearLayout(25, RuntimeEnvironment.getApplication());
		List<String> ranges = new ArrayList<>();
		paging.setMyOnClick((first, last, all, page) -> ranges.add(first + "-" + last + "/" + all + "@" + page));
		ImageButton firstBut = paging.findViewById(R.id.FirstBut), upBut = paging.findViewById(R.id.UpBut);
		ImageButton nextBut = paging.findViewById(R.id.NextBut), lastBut = paging.findViewById(R.id.LastBut);
		// Button order is first, up, next, last; on page 0 only next and last are enabled.
		assertEquals("[false, false, true, true]", enabled(firstBut, upBut, nextBut, lastBut));

		nextBut.performClick();
		assertEquals("[true, true, true, true]", enabled(firstBut, upBut, nextBut, lastBut));
		lastBut.performClick();
		assertEquals("[true, true, false, false]", enabled(firstBut, upBut, nextBut, lastBut));
		upBut.performClick();
		firstBut.performClick();
		assertEquals("[false, false, true, true]", enabled(firstBut, upBut, nextBut, lastBut));
		((TextView) paging.findViewById(R.id.PagesNum)).setText("3");
		paging.findViewById(R.id.GoBut).performClick();
		((TextView) paging.findViewById(R.id.PagesNum)).setText("4");
		paging.findViewById(R.id.GoBut).performClick();
		assertEquals(Arrays.asList("11-20/3@1", "21-25/3@2", "11-20/3@1", "1-10/3@0", "21-25/3@2"), ranges);

		// Ten records fit on one page, so Go and Next are both disabled.
		PagingLinearLayout single = new PagingLinearLayout(10, RuntimeEnvironment.getApplication());
		assertFalse(single.findViewById(R.id.GoBut).isEnabled());
		assertFalse(single.findViewById(R.id.NextBut).isEnabled());
	}

	private static String enabled(View... views) {
		List<Boolean> states = new ArrayList<>();
		for (View v : views) {
			states.add(v.isEnabled());
		}
		return states.toString();
	}
}
