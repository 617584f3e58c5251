/*
 * Defines the SQLite schema of a local database with three tables: browsing history, favourites
 * and subscriptions. The history and favourite tables share the same house column constants and
 * identical definitions, while the subscription table has its own name and parameter columns.
 * Android calls onCreate once, when the database file does not yet exist, to build all three
 * tables.
 */
package wawj.soft.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * File name and schema version handed to SQLiteOpenHelper; a version higher than the one
	 * stored in the file makes it call onUpgrade.
	 */
	public static final String DB_NAME = "5i5j.db";
	public static final int DB_VERSION = 1;
	
	//通用ID
	public static final String ID = "_id";
	
	//房屋列
	public static final String HOUSE_ID = "hs_id";
	public static final String HOUSE_CITY_ID = "hs_cid";
	public static final String HOUSE_KIND = "hs_kind";//租/售
	public static final String HOUSE_DIST_ID = "hs_did";
	public static final String HOUSE_TITLE = "hs_title";
	public static final String HOUSE_PRICE = "hs_price";
	public static final String HOUSE_BEDROOM="hs_bed";//卧室数
	public static final String HOUSE_LIVROOM="hs_live";//客厅数
	public static final String HOUSE_TOILET = "hs_toilet";//卫生间数
	public static final String HOUSE_ROOM = "hs_room";
	public static final String HOUSE_IMG_URL = "hs_img_url";//图片URL
	public static final String HOUSE_IMG_PATH = "hs_img_path";//图片在本地的路径
	public static final String HOUSE_IS_FAVORITE = "hs_is_favorite";
	public static final String HOUSE_BROW_TIME = "hs_brow_time";	//最近浏览时间
	
	//最近浏览表
	public static final String TB_HISTORY = "house_history";//表名
	
	//收藏表
	public static final String TB_FAV = "house_fav";//表名
	
	
	// 订阅表列
	public static final String RSS_ID = "_id";
	public static final String RSS_NAME = "hr_name";
	
	public static final String RSS_P0 = "p0";
	public static final String RSS_P1 = "p1";
	public static final String RSS_P3 = "p3";
	public static final String RSS_P4 = "p4";
	public static final String RSS_P6 = "p6";
	public static final String RSS_P7 = "p7";
	public static final String RSS_P8 = "p8";
	public static final String RSS_PARAMS = "hr_params"; // 订阅参数

	public static final String TB_RSS = "house_rss"; //表名
	
	/**
	 * Nothing is opened here; the first getReadableDatabase or getWritableDatabase call opens or
	 * creates the file, and the null factory selects the default cursor.
	 */
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// HOUSE_ID is unique, so a second row for a house already in the history is rejected as a
		// constraint violation unless the insert uses a replace or ignore conflict rule.
		String createHis = "Create table " + " " + TB_HISTORY + "(" 
				   	        + ID + " integer primary key autoincrement," 
				   			+ HOUSE_ID + " integer unique," 
				   			+ HOUSE_CITY_ID + " integer,"
				   			+ HOUSE_KIND + " integer,"
				   			+ HOUSE_DIST_ID + " integer," 
				   			+ HOUSE_TITLE + " String," 
				   			+ HOUSE_PRICE + " integer,"
				   			+ HOUSE_BEDROOM+ " integer,"
				   			+ HOUSE_LIVROOM+ " integer,"
				   			+ HOUSE_TOILET+ " integer,"
				   			+ HOUSE_ROOM + " String," 
				   			+ HOUSE_IMG_URL + " String," 
				   			+ HOUSE_IMG_PATH + " String," 
				   			+ HOUSE_IS_FAVORITE + " boolean default false,"
				   			+ HOUSE_BROW_TIME + " String"
				
				   			+");";
		
		// Same columns as the history table, so one set of values fits a row of either table.
		String createFav = "Create table " + " " + TB_FAV + "(" 
	   	        + ID + " integer primary key autoincrement," 
	   			+ HOUSE_ID + " integer unique," 
	   			+ HOUSE_CITY_ID + " integer,"
	   			+ HOUSE_KIND + " integer,"
	   			+ HOUSE_DIST_ID + " integer," 
	   			+ HOUSE_TITLE + " String," 
	   			+ HOUSE_PRICE + " integer,"
	   			+ HOUSE_BEDROOM+ " integer,"
	   			+ HOUSE_LIVROOM+ " integer,"
	   			+ HOUSE_TOILET+ " integer,"
	   			+ HOUSE_ROOM + " String," 
	   			+ HOUSE_IMG_URL + " String," 
	   			+ HOUSE_IMG_PATH + " String," 
	   			+ HOUSE_IS_FAVORITE + " boolean default false,"
	   			+ HOUSE_BROW_TIME + " String"
	   			+");";
		
		// RSS_ID is the same "_id" name as ID, the row key Android cursor adapters look for.
		StringBuilder creRss = new StringBuilder();
		creRss.append("Create table " + " " + TB_RSS + "(");
		creRss.append(RSS_ID + " integer primary key autoincrement,");
		creRss.append(RSS_NAME + " String,");
		creRss.append(RSS_P0 + " String,");
		creRss.append(RSS_P1 + " String,");
		creRss.append(RSS_P3 + " String,");
		creRss.append(RSS_P4 + " String,");
		creRss.append(RSS_P6 + " String,");
		creRss.append(RSS_P7 + " String,");
		creRss.append(RSS_P8 + " String,");
		creRss.append(RSS_PARAMS + " String");
		creRss.append(");");
		
		// SQLiteOpenHelper runs onCreate inside a transaction, so if any of these statements
		// fails, no table is kept and creation is tried again on the next open.
		db.execSQL(createHis);
		db.execSQL(createFav);
		db.execSQL(creRss.toString());
	}

	/**
	 * The body is empty, so raising DB_VERSION leaves existing tables as they are; schema changes
	 * reach only databases created afterwards.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
