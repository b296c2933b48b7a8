/*
 * Reads and writes time-count records in the SQLite tables tcd and tcd_delay, and builds a fixed
 * list of Ad entries. Each database method opens its own handle with DatabaseHelper.InitDb and
 * closes it in a finally block, so callers never hold a connection. Averages and maxima are
 * single-value queries passed to DatabaseHelper.ExecuteScalarFloat. List queries copy each cursor
 * row onto a new entity through setClassValueByCursor, which matches column names to field names.
 * On an exception a method prints the stack trace, shows a long toast and returns what it had: an
 * empty or partial list, or false.
 */
package com.jalrezo.attention_keeper.tcd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取数据提供
 * 
 */
public class TCDDataProvider {
	/**
	 * Adds one delay-reason row linked to a tcd record, binding all three values as SQL
	 * parameters.
	 */
	public static void InsTcdDetailDelayReasonByID(Context context,long tcd_id, int delay_id, String delay_name ) {
		SQLiteDatabase db = DatabaseHelper.InitDb(context);
		try {
			String strSql = "insert into tcd_delay(tcd_id ,delay_id ,delay_name ) "
					+ "values( ?, ?, ?)";
			db.execSQL(strSql, new Object[] { tcd_id, delay_id, delay_name });
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(context, "InsTcdDetailDelayReasonByID失败",
					Toast.LENGTH_LONG).show();
		} finally {
			// Closing in finally releases the handle opened above whether or not the statement
			// threw.
			db.close();
		}
	}

	/**
	 * Removes the tcd row with the given id; the tcd_delay table is not touched here.
	 */
	public static void DelTcdDetailByID(Context context, long tcd_id) {
		SQLiteDatabase db = DatabaseHelper.InitDb(context);
		try {
			// The id is a long formatted with %d, so the statement text holds only digits for it.
			String strSql = String.format("delete from tcd"
					+ " where id = %d", tcd_id);
			db.execSQL(strSql);
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(context, "DelTcdDetailByID失败", Toast.LENGTH_LONG)
					.show();
		} finally {
			db.close();
		}
	}

	/**
	 * Stores the entity as a new tcd row and writes the generated row id back into it. Returns
	 * false when the insert fails, with a toast when it throws.
	 */
	public static boolean save2db(Context context, TCDDetailEntity tcdTimeCount) {
		ContentValues cv = new ContentValues();
		tcdTimeCount.setEv_value(tcdTimeCount.CaleEv()); // 更新EV
		cv.put("timeCountType",
				tcdTimeCount.getTimeCountType());
		cv.put("start_time",
				tcdTimeCount.getStart_time());
		cv.put("end_time",
				tcdTimeCount.getEnd_time());
		cv.put("planTimeLength",
				tcdTimeCount.getPlanTimeLength());
		cv.put("actTimeLength",
				tcdTimeCount.getActTimeLenth());
		cv.put("pauseTimes",
				tcdTimeCount.getPauseTimes());
		cv.put("pauseLength",
				tcdTimeCount.getPauseLength());
		cv.put("isValid", tcdTimeCount.getIsValid());
		cv.put("ev_value",
				tcdTimeCount.getEv_value());
		// Every row saved here gets category values 0 and 0 and the name "N/A", whatever the
		// entity holds.
		cv.put(
				"timeCountTypeCat",
				0);
		cv.put("timeCountTypeCat2",
				0);
		cv.put("timeCountName",
				"N/A");

		SQLiteDatabase db = DatabaseHelper.InitDb(context);
		boolean r = false;
		try {
			// insert returns -1 on a constraint failure instead of throwing.
			long id = db.insert("tcd", null, cv);
			// The id is written back even when it is -1, so a caller that got false sees -1 on the
			// entity; if insert throws, the id is left unchanged.
			tcdTimeCount.setId(id);
			r = id != -1;
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(context, "save2db失败", Toast.LENGTH_LONG).show();
		} finally {
			db.close();
		}
		return r;
	}

	/**
	 * 0时到24时平均效能
	 * 
	 * @param context
	 * @param start
	 * @return
	 */
	public static float getDayAvgEV(Context context, long start) {
		// 3600000 * 24 = 86,400,000 ms is one day and fits in int. A record that starts exactly at
		// the next midnight belongs to the next day.
		long end = 3600000 * 24 + start;
		// The filter counts only valid rows whose start lies in [start, start + one day).
		String sql = "   "
				+ "isValid" + " = 1 "
				+ " and "
				+ "start_time" + " >=" + start
				+ " and "
				+ " start_time" + "< " + end + " ";

		// avg skips NULL ev_value cells.
		sql = "SELECT  avg(ev_value) FROM " + "tcd"
				+ " WHERE  " + sql;
		return DatabaseHelper.ExecuteScalarFloat(context, sql);
	}

	/**
	 * 最近一周平均效能
	 * 
	 * @param context
	 * @param start
	 * @return
	 */
	public static float get7dayAvgEV(Context context, long start) {
		// The window starts seven days earlier, e.g. 3600000 * 24 * 7 = 604,800,000 ms back, and
		// has no upper bound, so every later valid record is included too.
		start = start - 3600000 * 24 * 7;
		String sql = "select avg(ev_value) from tcd where isValid = 1 and start_time>="
				+ start;
		return DatabaseHelper.ExecuteScalarFloat(context, sql);
	}

	/**
	 * 最大日效能
	 * 
	 * @param context
	 * @param start
	 * @return
	 */
	public static double getMaxdayEV(Context context, long start) {
		// The start argument is ignored; this is the maximum over all valid records.
		String sql = "select max(ev_value) from tcd where isValid = 1 ";
		return DatabaseHelper.ExecuteScalarFloat(context, sql);
	}

	/**
	 * 平均效能
	 * 
	 * @param context
	 * @return
	 */
	public static float getAvgEV(Context context) {
		// The average runs over every valid record in the table, with no time limit.
		String sql = "select avg(ev_value) from tcd where isValid = 1";
		return DatabaseHelper.ExecuteScalarFloat(context, sql);
	}

	/**
	 * 分页查询(每页30条)
	 * 
	 * @param page
	 * @return
	 */
	public static List<TCDEntity> getTCDListDay(int page, Context context) {
		List<TCDEntity> tcdList = new ArrayList<TCDEntity>();
		SQLiteDatabase db = DatabaseHelper.InitDb(context);
		try {
			int pageSize = 30;

			// SQLite's "offset,count" form: page 2 gives "60,30", which returns rows 61 to 90.
			String limit = page * pageSize + "," + pageSize;
			// One row per local calendar day: start_time is in milliseconds, so it is divided by
			// 1000 before unixepoch conversion. Since the day label is zero-padded yyyy.MM.dd,
			// sorting it as text in descending order gives newest day first. Plan and actual
			// lengths sum only valid rows. The average maps invalid rows to NULL so avg ignores
			// them, and rounds to two decimals.
			Cursor cs = db
					.rawQuery(
							"select "
									+ "strftime('%Y.%m.%d',date("
									+ "start_time"
									+ "/1000,'unixepoch','Localtime')) days, "
									+ "min("
									+ "start_time"
									+ ") day_start_time , "
									+ "max("
									+ "end_time"
									+ ") day_end_time,"
									+ "sum(case "
									+ "isValid"
									+ " when 1 then 1 else 0 end  ) day_valid,"
									+ "sum(case "
									+ "isValid"
									+ " when 0 then 1 else 0 end  ) day_invalid, "
									+ "sum(case "
									+ "isValid"
									+ " when 1 then "
									+ "planTimeLength"
									+ " else 0 end) day_planTimeLength, "
									+ " sum(case "
									+ "isValid"
									+ " when 1 then "
									+ "actTimeLength"
									+ "  else 0 end) day_actTimeLength,"
									+ "round(avg(case "
									+ "isValid"
									+ " when 1 then "
									+ "ev_value"
									+ "  else NULL end),2) day_avg_ev "
									+ "from "
									+ "tcd"
									+ " group by days order by days desc  limit "
									+ limit, null); // 分页查询参数
			TCDEntity t = null;
			int i = 1;
			while (cs.moveToNext()) {
				t = new TCDEntity();
				TCDDataProvider.setClassValueByCursor(t, cs);
				// Row numbers continue across pages: the first row of page 2 is 2 * 30 + 1 = 61.
				t.setRowNumber(page * pageSize + i);
				i++;
				tcdList.add(t);
			}
			cs.close();

		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(context, "getTCDListDay失败", Toast.LENGTH_LONG).show();
		} finally {
			db.close();
		}

		return tcdList;
	}

	/**
	 * 分页查询(每页30条)
	 * 
	 * @param page
	 * @return
	 */
	public static List<TCDDetailEntity> getTCDListDetail(long dayStart,
			float ev7days, int page, Context context) {
		List<TCDDetailEntity> tcdList = new ArrayList<TCDDetailEntity>();
		SQLiteDatabase db = DatabaseHelper.InitDb(context);
		try {
			int pageSize = 30;
			String limit = page * pageSize + "," + pageSize;
			// The same one-day window as in getDayAvgEV, but here it is not limited to valid rows,
			// so invalid records also appear in the pages.
			String where = "  "
					+ "start_time" + " >=" + dayStart
					+ " and "
					+ " start_time" + "< "
					+ (dayStart + 3600000 * 24) + " ";

			// rank is one plus the number of valid rows in the same day window whose ev_value is
			// larger. The unqualified columns in the subquery resolve to ts, the inner table.
			// Equal values share a rank: values 5, 5, 3 rank 1, 1, 3.
			Cursor cs = db
					.rawQuery(
							"select t.*,"
									+ "(    SELECT count() + 1 "
									+ " FROM " + "tcd"
									+ " AS ts"
									+ " WHERE ts.ev_value > t.ev_value"
									+ " and " + "isValid" + " = 1"
									+ " and " + where + ") AS rank from "
									+ " tcd" + " "
									+ " t where " + where
									+ " order by start_time  "
									+ " limit " + limit, null); // 分页查询参数
			TCDDetailEntity t = null;
			int i = 1;
			while (cs.moveToNext()) {
				t = new TCDDetailEntity();
				TCDDataProvider.setClassValueByCursor(t, cs);
				t.setRowNumber(page * pageSize + i);
				// Every entity on the page carries the same seven-day average that the caller
				// computed once.
				t.setEv_7days(ev7days);
				tcdList.add(t);
				i++;
			}
			cs.close();

		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(context, "getTCDListDetail失败", Toast.LENGTH_LONG)
					.show();
		} finally {
			db.close();
		}

		return tcdList;
	}

	/**
	 * 读取一天的所有记录
	 * 
	 * @param dayStart
	 * @param context
	 * @return
	 */
	public static List<TCDDetailEntity> getTCDListDetailAll(long dayStart,
			Context context) {
		List<TCDDetailEntity> tcdList = new ArrayList<TCDDetailEntity>();
		SQLiteDatabase db = DatabaseHelper.InitDb(context);
		try {
			// This is the same one-day window as in getDayAvgEV.
			String where = "  "
					+ "start_time" + " >=" + dayStart
					+ " and "
					+ " start_time" + "< "
					+ (dayStart + 3600000 * 24) + " ";

			// Unlike the paged query, only valid rows are returned, and there is no LIMIT, so the
			// whole day comes back in time order.
			Cursor cs = db.rawQuery("select t.* "
					+ " from " + " tcd" + "  t where "
					+ " isValid" + " = 1" + " and " + where + " order by start_time  ",
					null);

			TCDDetailEntity t = null;
			while (cs.moveToNext()) {
				t = new TCDDetailEntity();
				TCDDataProvider.setClassValueByCursor(t, cs);

				tcdList.add(t);
			}
			cs.close();

		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(context, "getTCDListDetail失败", Toast.LENGTH_LONG)
					.show();
		} finally {
			db.close();
		}

		return tcdList;
	}

	/**
	 * 广告列表
	 * 
	 * @return
	 */
	static public List<Ad> getAdList() {
		// Builds a new list of four hard-coded image/target pairs on each call; no database
		// access.
		List<Ad> adlist = new ArrayList<Ad>();

		Ad ad = new Ad(
				"http://i1.hdslb.com/u_user/80fcc32d0b5d3565377847bd9dd06dc3.jpg",
				"http://www.bilibili.com/topic/1003.html");
		adlist.add(ad);

		ad = new Ad(
				"http://i2.hdslb.com/u_user/e97a1632329cac1fa6ab3362e7233a08.jpg",
				"http://www.bilibili.com/topic/v2/1004.html");
		adlist.add(ad);

		ad = new Ad(
				"http://i2.hdslb.com/u_user/f19f0e44328a4190a48acf503c737c50.png",
				"http://yoo.bilibili.com/html/activity/cq2015/index.html");
		adlist.add(ad);

		ad = new Ad(
				"http://i1.hdslb.com/u_user/7ee1aeadc8257f43fa6b806717c9c398.png",
				"http://www.bilibili.com/html/activity-acsociety.html");
		adlist.add(ad);
		return adlist;
	}

	/*
	 * 因为cursor取到的数据是连续排列的，在类里面反射出对应的字段名，循环取值
	 */
	public static void setClassValueByCursor(Object t, Cursor cursor) {
		// Each column is matched to a field of the same name that is declared on the object's own
		// runtime class. getDeclaredField does not search superclasses, so inherited fields stay
		// unset.
		int columnCount = cursor.getColumnCount();
		for (int j = 0; j < columnCount; j++) {
			String columnName = cursor.getColumnName(j); // 取列名
			Field f;
			try {
				// A column with no matching field, such as an alias the entity lacks, throws
				// NoSuchFieldException. It is swallowed below, so that column is skipped and the
				// loop moves on.
				f = t.getClass().getDeclaredField(columnName);
				f.setAccessible(true);
				// 根据f的类型来取cursor的值
				if (f.getType().getName().equals("int")) {
					f.set(t, cursor.getInt(j));
				} else if (f.getType().getName().equals("long")) {
					f.set(t, cursor.getLong(j));
				} else if (f.getType().getName().equals("double")) {
					f.set(t, cursor.getDouble(j));
				} else if (f.getType().getName().equals("float")) {
					f.set(t, cursor.getFloat(j));
				} else if (f.getType().equals(String.class)) {
					f.set(t, cursor.getString(j));
				} else {
					// Any other field type, such as a boxed type, is handed the column's string.
					// If the type does not accept a String, set throws IllegalArgumentException,
					// which is swallowed, and the field stays unset.
					f.set(t, cursor.getString(j));
				}
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		}
	}
}
