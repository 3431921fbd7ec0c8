/*
 * Builds and migrates the app's on-device SQLite database of cached content and user lists.
 * Android's SQLiteOpenHelper calls onCreate when the file has no schema yet, and onUpgrade when
 * the version stored in the file is lower than the one passed to the constructor. Both paths run
 * their DDL inside a transaction and reuse the private static create methods, so a table built by
 * one of those methods has the same columns whether it is new or rebuilt. Every table has an
 * autoincrementing _id and an addtime column filled with local time on insert.
 */
package com.beldetix.aisoyo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds no state of its own; callers reach the database through the inherited getWritableDatabase
 * or getReadableDatabase, which open the file and trigger onCreate or onUpgrade as needed.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(final Context context) {
		// Passing null selects the default cursor factory. The version number is written into the
		// database file; a device holding a lower value runs onUpgrade on its next open, so any
		// schema change must raise this number and add matching steps in onUpgrade.
		super(context, "aisoyo.db", null, 230000);
	}

	/**
	 * Runs once for a database with no schema yet. Every statement uses CREATE TABLE IF NOT
	 * EXISTS, so running it against a file that already has some tables would only add the missing
	 * ones and leave existing rows alone.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Groups all CREATE statements so they commit together. SQLiteOpenHelper already wraps
		// onCreate in its own transaction, so this one nests inside it and must be marked
		// successful before it ends.
		db.beginTransaction();
		
		// NVARCHAR contains CHAR, so SQLite gives these columns TEXT affinity. imgurl is UNIQUE,
		// so a plain insert of an image URL already stored fails with a constraint error instead
		// of adding a second row. The addtime default stores the device's local time as text in
		// YYYY-MM-DD HH:MM:SS form whenever an insert omits that column.
		String SplashTable = " CREATE TABLE IF NOT EXISTS t_splash (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "imgurl NVARCHAR NOT NULL UNIQUE," 
				+ "dateversion NVARCHAR DEFAULT NULL," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL,"
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL,"
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(SplashTable);


		// Same layout idea as t_splash with link and text fields added; imgurl is again the UNIQUE
		// key, while url may be left null.
		String AdvertiseTable = " CREATE TABLE IF NOT EXISTS t_advertise (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+"url NVARCHAR DEFAULT NULL, " 
				+ "imgurl NVARCHAR NOT NULL UNIQUE," 
				+ "name NVARCHAR DEFAULT NULL," 
				+ "dsc NVARCHAR DEFAULT NULL," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(AdvertiseTable);	

		// t_hotlist is defined in a shared method because onUpgrade drops and rebuilds it with the
		// same definition.
		createHotListTable(db);

		// Keyed by the text id column, which is separate from the integer _id. typesort and
		// gamecount have INTEGER affinity, so a numeric string such as '12' bound to them is
		// stored as the integer 12.
		String GameTypeTable = " CREATE TABLE IF NOT EXISTS t_gametype (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE," 
				+ "name NVARCHAR DEFAULT NULL,"
				+ "typesort INTEGER DEFAULT NULL,"
				+ "icon NVARCHAR DEFAULT NULL," 
				+ "gamecount INTEGER DEFAULT NULL," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL,"
				+ "flag5 NVARCHAR DEFAULT NULL,"
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(GameTypeTable);	



		// Same id, name, typesort and icon shape as t_gametype, with time, detail and an integer
		// type column added.
		String SpecialTable = " CREATE TABLE IF NOT EXISTS t_special (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE," 
				+ "name NVARCHAR DEFAULT NULL,"
				+ "typesort INTEGER DEFAULT NULL,"
				+ "icon NVARCHAR DEFAULT NULL," 
				+ "time NVARCHAR DEFAULT NULL," 
				+ "detail NVARCHAR DEFAULT NULL," 
				+ "type INTEGER DEFAULT NULL," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL,"
				+ "flag3 NVARCHAR DEFAULT NULL,"
				+ "flag4 NVARCHAR DEFAULT NULL,"
				+ "flag5 NVARCHAR DEFAULT NULL,"
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(SpecialTable);	

		// Shared with onUpgrade, like t_hotlist above.
		createGameDetailTable(db);

		// gameid is the unique key. FLOAT maps to REAL affinity, so star_rating is numeric here,
		// while t_hotlist declares the same column name as TEXT; a value such as 4.5 is stored as
		// a real number in this table and as the text '4.5' there.
		String GameListTable = " CREATE TABLE IF NOT EXISTS t_gamelist (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "gameid NVARCHAR NOT NULL UNIQUE," 
				+ " name NVARCHAR DEFAULT NULL,"
				+ "typeid NVARCHAR DEFAULT NULL,"
				+ "typename NVARCHAR DEFAULT NULL,"
				+ "star_rating FLOAT DEFAULT NULL," 
				+ "imgurl NVARCHAR DEFAULT NULL," 
				+ "state NVARCHAR DEFAULT NULL," 
				+ "language NVARCHAR DEFAULT NULL," 
				+ "commun INTEGER DEFAULT NULL," 
				+ "scorenum INTEGER DEFAULT NULL," 
				+ "evaluateflag INTEGER DEFAULT NULL," 
				+ "guideflag INTEGER DEFAULT NULL," 
				+ "imgagesflag INTEGER DEFAULT NULL," 
				+ "videoflag INTEGER DEFAULT NULL," 
				+ "androidflag INTEGER DEFAULT NULL," 
				+ "iosflag INTEGER DEFAULT NULL," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(GameListTable);	

		// The table name is spelled t_artcile, and queries must use that exact name. star_rating
		// is TEXT in this table, unlike t_gamelist.
		String ArtcileTable = " CREATE TABLE IF NOT EXISTS t_artcile (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE," 
				+ "title NVARCHAR DEFAULT NULL,"
				+ "gameid NVARCHAR DEFAULT NULL,"
				+ "gamename NVARCHAR DEFAULT NULL,"
				+ "imgurls NVARCHAR DEFAULT NULL," 
				+ "content NVARCHAR DEFAULT NULL," 
				+ "time NVARCHAR DEFAULT NULL," 
				+ "source NVARCHAR DEFAULT NULL," 
				+ "state NVARCHAR DEFAULT NULL," 
				+ "typename NVARCHAR DEFAULT NULL," 
				+ "star_rating NVARCHAR DEFAULT NULL," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(ArtcileTable);	

		// Keyed by id. gameid and gamename are plain copies of game data: no table in this schema
		// declares a foreign key, so nothing ties these rows to t_gamelist or removes them when a
		// game row goes.
		String GameMediaTable = " CREATE TABLE IF NOT EXISTS t_gamemedia (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE," 
				+ "gameid NVARCHAR DEFAULT NULL,"
				+ "gamename NVARCHAR DEFAULT NULL,"
				+ "time NVARCHAR DEFAULT NULL," 
				+ "author NVARCHAR DEFAULT NULL," 
				+ "source NVARCHAR DEFAULT NULL," 
				+ "content NVARCHAR DEFAULT NULL," 
				+ "imgurls NVARCHAR DEFAULT NULL," 
				+ "imgdesc NVARCHAR DEFAULT NULL," 
				+ "link NVARCHAR DEFAULT NULL," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(GameMediaTable);	

		// starttime and endtime are stored as text, so any comparison or ORDER BY on them compares
		// strings character by character rather than as dates. codeall and codeused have INTEGER
		// affinity.
		String CardTable= " CREATE TABLE IF NOT EXISTS t_card (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR DNOT NULL UNIQUE," 
				+ "name NVARCHAR DEFAULT NULL,"
				+ "codedes NVARCHAR DEFAULT NULL,"
				+ "starttime NVARCHAR DEFAULT NULL,"
				+ "endtime NVARCHAR DEFAULT NULL,"
				+ "imgurl NVARCHAR DEFAULT NULL," 
				+ "typeofcard NVARCHAR DEFAULT NULL," 
				+ "state NVARCHAR DEFAULT NULL," 
				+ "codeall INTEGER DEFAULT NULL," 
				+ "codeused INTEGER DEFAULT NULL," 
				+ "cardtypename NVARCHAR DEFAULT NULL," 
				+ "time NVARCHAR DEFAULT NULL," 
				+ "number NVARCHAR DEFAULT NULL," 
				+ "pwd NVARCHAR DEFAULT NULL," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL,"
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(CardTable);

		// Shares name, state, codeall, codeused, imgurl, cardtypename and pwd with t_card; here id
		// is NOT NULL UNIQUE.
		String CardDetailTable = " CREATE TABLE IF NOT EXISTS t_card_detail(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE," 
				+ "name NVARCHAR DEFAULT NULL,"
				+ "type NVARCHAR DEFAULT NULL,"
				+ "state NVARCHAR DEFAULT NULL,"
				+ "time NVARCHAR DEFAULT NULL," 
				+ "detail NVARCHAR DEFAULT NULL," 
				+ "used NVARCHAR DEFAULT NULL," 
				+ "codeall INTEGER DEFAULT NULL," 
				+ "codeused INTEGER DEFAULT NULL," 
				+ "imgurl NVARCHAR DEFAULT NULL," 
				+ "cardtypename NVARCHAR DEFAULT NULL," 
				+ "pwd NVARCHAR DEFAULT NULL," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime ('now','localtime')))";
		db.execSQL(CardDetailTable);

		// Unlike the other id columns, id here carries no UNIQUE constraint, so the same id can
		// appear in several rows; _id is then the only column that tells them apart.
		String MyCardTable = " CREATE TABLE IF NOT EXISTS t_my_card(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL ," 
				+ "imgurl NVARCHAR DEFAULT NULL,"
				+ "name NVARCHAR DEFAULT NULL,"
				+ "type NVARCHAR DEFAULT NULL,"
				+ "state NVARCHAR DEFAULT NULL," 
				+ "time NVARCHAR DEFAULT NULL," 
				+ "key NVARCHAR DEFAULT NULL," 
				+ "userid NVARCHAR DEFAULT NULL,"
				+ "pwd NVARCHAR DEFAULT NULL,"
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime ('now','localtime')))";
		db.execSQL(MyCardTable);

		// id is the unique key; commentid is a separate column with no constraint, so many
		// comments can share one commentid.
		String CommentTable = " CREATE TABLE IF NOT EXISTS t_comment (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE," 
				+ "commentid NVARCHAR DEFAULT NULL,"
				+ "content NVARCHAR DEFAULT NULL,"
				+ "time NVARCHAR DEFAULT NULL,"
				+ "username NVARCHAR DEFAULT NULL," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(CommentTable);

		// gameid is UNIQUE, so there is at most one row per game. sort is TEXT, so ORDER BY sort
		// compares strings: '10' sorts before '9'.
		String OrderTabe = " CREATE TABLE IF NOT EXISTS t_order (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "gamename NVARCHAR DEFAULT NULL,"
				+ "gameid NVARCHAR NOT NULL UNIQUE," 
				+ "sort NVARCHAR DEFAULT NULL," 
				+ "state NVARCHAR DEFAULT NULL," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL,"
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(OrderTabe);

		// key is UNIQUE, so each search term is held once and a repeated search cannot add a
		// second row with a plain insert. addtime is set only at insert, so it keeps the time the
		// term was first stored.
		String SearchHistoryTale = " CREATE TABLE IF NOT EXISTS t_search_history (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+"key NVARCHAR NOT NULL UNIQUE," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(SearchHistoryTale);

		//mycollect
		String MyCollectTable = " CREATE TABLE IF NOT EXISTS t_mycollectId (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE," 
					+ "flag1 NVARCHAR DEFAULT NULL," 
					+ "flag2 NVARCHAR DEFAULT NULL," 
					+ "flag3 NVARCHAR DEFAULT NULL," 
					+ "flag4 NVARCHAR DEFAULT NULL," 
					+ "flag5 NVARCHAR DEFAULT NULL,"
					+ "addtime DATETIME  default (datetime('now','localtime')))";
		// t_mycollectId holds only a unique id plus the spare flag columns and addtime.
		db.execSQL(MyCollectTable);

		// Shared with onUpgrade, which rebuilds t_collectGame.
		createCollectGameTable(db);

		// title is declared INTEGER, so a numeric-looking title such as '123' is stored as the
		// integer 123 while any other text stays text.
		String CollectRaidersTable = " CREATE TABLE IF NOT EXISTS t_collectRaiders (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE, "
				+ "title INTEGER DEFAULT NULL,"
				+ "type NVARCHAR DEFAULT NULL,"
				+ "sort NVARCHAR DEFAULT NULL," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(CollectRaidersTable);


		// imgwidth has INTEGER affinity while imgcount and imgheight have TEXT affinity, so a
		// width of '300' comes back as a number and a height of '300' as a string.
		String CollectAtlasTable = " CREATE TABLE IF NOT EXISTS t_collectAtlas (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE, "
				+ "title INTEGER DEFAULT NULL,"
				+ "imgurl NVARCHAR DEFAULT NULL,"
				+ "imgcount NVARCHAR DEFAULT NULL, "
				+ "imgwidth INTEGER DEFAULT NULL,"
				+ "imgheight NVARCHAR DEFAULT NULL,"
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(CollectAtlasTable);


		// Same column list as t_collectAtlas.
		String CollectVideoTable = " CREATE TABLE IF NOT EXISTS t_collectVideo (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE, "
				+ "title INTEGER DEFAULT NULL,"
				+ "imgurl NVARCHAR DEFAULT NULL,"
				+ "imgcount NVARCHAR DEFAULT NULL, "
				+ "imgwidth INTEGER DEFAULT NULL,"
				+ "imgheight NVARCHAR DEFAULT NULL,"
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(CollectVideoTable);
		
		
		// Same shape as t_mycollectId: a unique id with the spare flags and addtime only.
		String MySbcribeIdTable = " CREATE TABLE IF NOT EXISTS t_mysubcribeid (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE," 
					+ "flag1 NVARCHAR DEFAULT NULL," 
					+ "flag2 NVARCHAR DEFAULT NULL," 
					+ "flag3 NVARCHAR DEFAULT NULL," 
					+ "flag4 NVARCHAR DEFAULT NULL," 
					+ "flag5 NVARCHAR DEFAULT NULL,"
					+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(MySbcribeIdTable);
		
		// Same game columns as t_collectGame without download and packagename, and likewise keyed
		// by gameid.
		String MySubcribeGameTable =	 " CREATE TABLE IF NOT EXISTS t_mysubcribegame(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "name NVARCHAR DEFAULT NULL,"
				+ "gameid NVARCHAR NOT NULL UNIQUE," 
			+ "gametype NVARCHAR DEFAULT NULL," 
			+ "gametypeid NVARCHAR DEFAULT NULL," 
			+ "star_rating NVARCHAR DEFAULT NULL," 
			+ "imageurl NVARCHAR DEFAULT NULL," 
			+ "state NVARCHAR DEFAULT NULL," 
			+ "language NVARCHAR DEFAULT NULL,"
			+ "commun NVARCHAR DEFAULT NULL," 
			+ "scorenum NVARCHAR DEFAULT NULL," 
			+ "evaluateflag NVARCHAR DEFAULT NULL," 
			+ "guideflag NVARCHAR DEFAULT NULL," 
			+ "imgagesflag NVARCHAR DEFAULT NULL," 
			+ "videoflag NVARCHAR DEFAULT NULL," 
				+ "androidflag INTEGER DEFAULT NULL," 
				+ "iosflag INTEGER DEFAULT NULL," 
			+ "flag1 NVARCHAR DEFAULT NULL," 
			+ "flag2 NVARCHAR DEFAULT NULL," 
			+ "flag3 NVARCHAR DEFAULT NULL," 
			+ "flag4 NVARCHAR DEFAULT NULL," 
			+ "flag5 NVARCHAR DEFAULT NULL," 
			+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(MySubcribeGameTable);
		
		// Same columns as t_collectRaiders.
		String MySubscribeRaidersTable = " CREATE TABLE IF NOT EXISTS t_mysubcribe_raiders (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE, "
				+ "title INTEGER DEFAULT NULL,"
				+ "type NVARCHAR DEFAULT NULL,"
				+ "sort NVARCHAR DEFAULT NULL," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(MySubscribeRaidersTable);
		
		// These two tables are spelled t_mysubcribe_atlas and t_mysubcribe_video;
		// createMySubscribeAtlasTable and createMySubscribeVideoTable below build
		// t_mysubscribe_atlas and t_mysubscribe_video, which are separate tables with different
		// columns, so both pairs exist side by side.
		String MySubscribeAtlasTable = " CREATE TABLE IF NOT EXISTS t_mysubcribe_atlas (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE, "
				+ "title INTEGER DEFAULT NULL,"
				+ "imgurl NVARCHAR DEFAULT NULL,"
				+ "imgcount NVARCHAR DEFAULT NULL, "
				+ "imgwidth INTEGER DEFAULT NULL,"
				+ "imgheight NVARCHAR DEFAULT NULL,"
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(MySubscribeAtlasTable);
		
		String MySubscribeVideoTable = " CREATE TABLE IF NOT EXISTS t_mysubcribe_video (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE, "
				+ "title INTEGER DEFAULT NULL,"
				+ "imgurl NVARCHAR DEFAULT NULL,"
				+ "imgcount NVARCHAR DEFAULT NULL, "
				+ "imgwidth INTEGER DEFAULT NULL,"
				+ "imgheight NVARCHAR DEFAULT NULL,"
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(MySubscribeVideoTable);
		
		// mysubscribe
		
				 createMySubscribeNewGameTable(db);
				 // These shared methods run after the inline tables. onUpgrade calls the same
				 // methods, so a database from an older version that lacks any of these tables
				 // gets them with identical columns.
				 createMySubscribeMyGameTable(db);
				 createMySubscribeNewsTable(db);
				 createMySubscribeAtlasTable(db);
				 createMySubscribeVideoTable(db);

		// Must come before endTransaction; without it endTransaction rolls back every table
		// created above, and the outer helper transaction fails as well.
		db.setTransactionSuccessful();
		db.endTransaction();
	}


	/**
	 * Static and dependent only on its argument so both onCreate and onUpgrade can call it.
	 * download and packagename come after addtime in the column list; inserts that name their
	 * columns are unaffected, but code that reads by column index sees this order.
	 */
	private static void createHotListTable(SQLiteDatabase db){
		String HotListTable = " CREATE TABLE IF NOT EXISTS t_hotlist (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "gameid NVARCHAR NOT NULL UNIQUE," 
				+ "imageurl NVARCHAR DEFAULT NULL,"
				+ "sort NVARCHAR DEFAULT NULL,"
				+ "name NVARCHAR DEFAULT NULL,"
				+ "gametype NVARCHAR DEFAULT NULL," 
				+ "gametypeid NVARCHAR DEFAULT NULL," 
				+ "star_rating NVARCHAR DEFAULT NULL," 
				+ "state NVARCHAR DEFAULT NULL," 
				+ "language NVARCHAR DEFAULT NULL,"
				+ "commun NVARCHAR DEFAULT NULL," 
				+ "scorenum NVARCHAR DEFAULT NULL," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')),"
				+ "download NVARCHAR DEFAULT NULL,"
				+ "packagename NVARCHAR DEFAULT NULL)";
		db.execSQL(HotListTable);
	}

	/**
	 * Holds the widest row in the schema, keyed by the text id. The rating counts from five_rating
	 * to two_rating and count_all have INTEGER affinity and star_rating REAL. An upgrade to 230000
	 * drops and rebuilds this table, so its rows do not survive that upgrade.
	 */
	private static void createGameDetailTable(SQLiteDatabase db){
		String GameDetailTable = " CREATE TABLE IF NOT EXISTS t_gamedetail (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE," 
				+ "gamename NVARCHAR DEFAULT NULL,"
				+ "download NVARCHAR DEFAULT NULL,"
				+ "packagename NVARCHAR DEFAULT NULL,"
				+ "typeid NVARCHAR DEFAULT NULL,"
				+ "typename NVARCHAR DEFAULT NULL," 
				+ "icon NVARCHAR DEFAULT NULL," 
				+ "star_rating FLOAT DEFAULT NULL," 
				+ "star_count INTEGER DEFAULT NULL," 
				+ "imgurls NVARCHAR DEFAULT NULL," 
				+ "money NVARCHAR DEFAULT NULL," 
				+ "androindversions NVARCHAR DEFAULT NULL," 
				+ "iosversions NVARCHAR DEFAULT NULL," 
				+ "developers NVARCHAR DEFAULT NULL," 
				+ "language NVARCHAR DEFAULT NULL," 
				+ "type NVARCHAR DEFAULT NULL," 
				+ "androinfirmware NVARCHAR DEFAULT NULL," 
				+ "iosfirmware NVARCHAR DEFAULT NULL," 
				+ "articleid NVARCHAR DEFAULT NULL," 
				+ "articlename NVARCHAR DEFAULT NULL," 
				+ "description NVARCHAR DEFAULT NULL," 
				+ "comm NVARCHAR DEFAULT NULL," 
				+ "screen_orientation NVARCHAR DEFAULT NULL," 
				+ "newsid NVARCHAR DEFAULT NULL," 
				+ "my_rating INTEGER DEFAULT NULL," 
				+ "five_rating INTEGER DEFAULT NULL," 
				+ "four_rating INTEGER DEFAULT NULL," 
				+ "three_rating INTEGER DEFAULT NULL," 
				+ "two_rating INTEGER DEFAULT NULL," 
				+ "one_rating," 
				+ "count_all INTEGER DEFAULT NULL," 
				+ "flag1 NVARCHAR DEFAULT NULL," 
				+ "flag2 NVARCHAR DEFAULT NULL," 
				+ "flag3 NVARCHAR DEFAULT NULL," 
				+ "flag4 NVARCHAR DEFAULT NULL," 
				+ "flag5 NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(GameDetailTable);	
	}
	
	/**
	 * Keyed by gameid. Like t_hotlist and t_gamedetail, this table is dropped and rebuilt during
	 * an upgrade to 230000, so rows stored before that upgrade are discarded.
	 */
	private static void createCollectGameTable(SQLiteDatabase db){
		
		String CollectGameTable =	 " CREATE TABLE IF NOT EXISTS t_collectGame (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "name NVARCHAR DEFAULT NULL,"
				+ "download NVARCHAR DEFAULT NULL,"
				+ "packagename NVARCHAR DEFAULT NULL,"
				+ "gameid NVARCHAR NOT NULL UNIQUE," 
			+ "gametype NVARCHAR DEFAULT NULL," 
			+ "gametypeid NVARCHAR DEFAULT NULL," 
			+ "star_rating NVARCHAR DEFAULT NULL," 
			+ "imageurl NVARCHAR DEFAULT NULL," 
			+ "state NVARCHAR DEFAULT NULL," 
			+ "language NVARCHAR DEFAULT NULL,"
			+ "commun NVARCHAR DEFAULT NULL," 
			+ "scorenum NVARCHAR DEFAULT NULL," 
			+ "evaluateflag NVARCHAR DEFAULT NULL," 
			+ "guideflag NVARCHAR DEFAULT NULL," 
			+ "imgagesflag NVARCHAR DEFAULT NULL," 
			+ "videoflag NVARCHAR DEFAULT NULL," 
				+ "androidflag INTEGER DEFAULT NULL," 
				+ "iosflag INTEGER DEFAULT NULL," 
			+ "flag1 NVARCHAR DEFAULT NULL," 
			+ "flag2 NVARCHAR DEFAULT NULL," 
			+ "flag3 NVARCHAR DEFAULT NULL," 
			+ "flag4 NVARCHAR DEFAULT NULL," 
			+ "flag5 NVARCHAR DEFAULT NULL," 
			+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(CollectGameTable);
	}
	
	/**
	 * Unlike most tables this one has no flag1 to flag5 columns. sort, newscount, evaluatecount
	 * and guidecount are INTEGER, so ORDER BY sort is numeric here: 9 sorts before 10.
	 */
	private static void createMySubscribeNewGameTable(SQLiteDatabase db){
		
		String MySubscribeNewGameTable = " CREATE TABLE IF NOT EXISTS t_mysubcribe_newgame (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "gameid NVARCHAR NOT NULL UNIQUE, "
				+ "gamename NVARCHAR DEFAULT NULL,"
				+ "gametype NVARCHAR DEFAULT NULL,"
				+ "gametypeid NVARCHAR DEFAULT NULL,"
				+ "star_rating FLOAT DEFAULT NULL," 
				+ "imgurl NVARCHAR DEFAULT NULL," 
				+ "state NVARCHAR DEFAULT NULL," 
				+ "language NVARCHAR DEFAULT NULL," 
				+ "commun INTEGER DEFAULT NULL," 
				+ "scorenum INTEGER DEFAULT NULL," 
				+ "evaluateflag INTEGER DEFAULT NULL," 
				+ "guideflag INTEGER DEFAULT NULL," 
				+ "imgagesflag INTEGER DEFAULT NULL," 
				+ "videoflag INTEGER DEFAULT NULL," 
				+ "androidflag INTEGER DEFAULT NULL," 
				+ "iosflag INTEGER DEFAULT NULL," 
				+ "sort INTEGER DEFAULT NULL," 
				+ "newscount INTEGER DEFAULT NULL," 
				+ "evaluatecount INTEGER DEFAULT NULL," 
				+ "guidecount INTEGER DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')),"
				+ "download  NVARCHAR DEFAULT NULL,"
				+ "packagename NVARCHAR DEFAULT NULL)";
				
		db.execSQL(MySubscribeNewGameTable);
	}
	
	/**
	 * Same definition as createMySubscribeNewGameTable under another table name; a column change
	 * made to one does not carry over to the other.
	 */
	private static void createMySubscribeMyGameTable(SQLiteDatabase db){
		String MySubscribeMyGameTable = " CREATE TABLE IF NOT EXISTS t_mysubcribe_mygame (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "gameid NVARCHAR NOT NULL UNIQUE, "
				+ "gamename NVARCHAR DEFAULT NULL,"
				+ "gametype NVARCHAR DEFAULT NULL,"
				+ "gametypeid NVARCHAR DEFAULT NULL,"
				+ "star_rating FLOAT DEFAULT NULL," 
				+ "imgurl NVARCHAR DEFAULT NULL," 
				+ "state NVARCHAR DEFAULT NULL," 
				+ "language NVARCHAR DEFAULT NULL," 
				+ "commun INTEGER DEFAULT NULL," 
				+ "scorenum INTEGER DEFAULT NULL," 
				+ "evaluateflag INTEGER DEFAULT NULL," 
				+ "guideflag INTEGER DEFAULT NULL," 
				+ "imgagesflag INTEGER DEFAULT NULL," 
				+ "videoflag INTEGER DEFAULT NULL," 
				+ "androidflag INTEGER DEFAULT NULL," 
				+ "iosflag INTEGER DEFAULT NULL," 
				+ "sort INTEGER DEFAULT NULL," 
				+ "newscount INTEGER DEFAULT NULL," 
				+ "evaluatecount INTEGER DEFAULT NULL," 
				+ "guidecount INTEGER DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')),"
				+ "download  NVARCHAR DEFAULT NULL,"
			+ "packagename NVARCHAR DEFAULT NULL)";
		db.execSQL(MySubscribeMyGameTable);
	}
	
	/**
	 * Spelled t_mysubcribe_news. It has no spare flag columns, and title has INTEGER affinity, so
	 * numeric-looking titles are stored as integers.
	 */
	private static void createMySubscribeNewsTable(SQLiteDatabase db){
		String MySubscribeNewsTable = " CREATE TABLE IF NOT EXISTS t_mysubcribe_news (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE, "
				+ "title INTEGER DEFAULT NULL,"
				+ "type NVARCHAR DEFAULT NULL,"
				+ "sort NVARCHAR DEFAULT NULL," 
				+ "author NVARCHAR DEFAULT NULL," 
				+ "gameid NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(MySubscribeNewsTable);
	}
	
	/**
	 * Creates t_mysubscribe_atlas, spelled with an s in subscribe, separate from the
	 * t_mysubcribe_atlas table built inline in onCreate; this one adds sort, typename, type and
	 * gameid and drops the flag columns.
	 */
	private static void createMySubscribeAtlasTable(SQLiteDatabase db){
		String MySubscribeAtlasTable = " CREATE TABLE IF NOT EXISTS t_mysubscribe_atlas (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE, "
				+ "title INTEGER DEFAULT NULL,"
				+ "imgurl NVARCHAR DEFAULT NULL,"
				+ "imgcount NVARCHAR DEFAULT NULL,"
				+ "sort NVARCHAR DEFAULT NULL, "
				+ "imgwidth INTEGER DEFAULT NULL,"
				+ "imgheight NVARCHAR DEFAULT NULL,"
				+ "typename NVARCHAR DEFAULT NULL,"
				+ "type INTEGER DEFAULT NULL,"
				+ "gameid NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(MySubscribeAtlasTable);
	}
	
	/**
	 * Creates t_mysubscribe_video, separate from t_mysubcribe_video built inline in onCreate; here
	 * title is TEXT and there are no image size columns.
	 */
	private static void createMySubscribeVideoTable(SQLiteDatabase db){
		String MySubscribeVideoTable = " CREATE TABLE IF NOT EXISTS t_mysubscribe_video (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "id NVARCHAR NOT NULL UNIQUE, "
				+ "title NVARCHAR DEFAULT NULL,"
				+ "sort NVARCHAR DEFAULT NULL, "
				+ "type INTEGER DEFAULT NULL, "
				+ "imgurl NVARCHAR DEFAULT NULL,"
				+ "typename NVARCHAR DEFAULT NULL,"
				+ "gameid NVARCHAR DEFAULT NULL," 
				+ "addtime DATETIME  default (datetime('now','localtime')))";
		db.execSQL(MySubscribeVideoTable);
	}


	/**
	 * Called by SQLiteOpenHelper only when the stored version is below the constructor's version.
	 * Since the constructor passes 230000, newVersion here is 230000 whenever this class opens the
	 * database.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Makes the drops and recreations below all-or-nothing: if this transaction is not marked
		// successful, none of the tables is dropped.
		db.beginTransaction();
		
		
		// Adds any of the five subscription tables an older database lacks. IF NOT EXISTS leaves
		// existing tables and their rows as they are, and it never adds new columns to a table
		// that already exists.
		createMySubscribeNewGameTable(db);
		createMySubscribeMyGameTable(db);
		createMySubscribeNewsTable(db);
		createMySubscribeAtlasTable(db);
		createMySubscribeVideoTable(db);

		// These five tables are created here if absent and are then dropped and rebuilt by the
		// block below.
		createHotListTable(db);	
		createGameDetailTable(db);
		createCollectGameTable(db);
		createMySubscribeNewGameTable(db);
		createMySubscribeMyGameTable(db);
		
		// Writes both versions to standard output, which Android routes to logcat.
		System.out.println("【onUpgrade】oldVersion=" +oldVersion+"   newVersion=" +newVersion);
		
		// Recreate the tables whose schema changed for version 230000
		if(newVersion == 230000 && oldVersion < newVersion){
		
			// onUpgrade runs only when oldVersion is below newVersion, and newVersion is 230000,
			// so this block runs on every upgrade: an oldVersion of 220000 gives 220000 < 230000.
			// Each DROP discards all rows of its table, and IF EXISTS keeps a missing table from
			// raising an error.
			String deleteSql = " DROP TABLE IF EXISTS t_hotlist";
			db.execSQL(deleteSql);
			
			deleteSql = " DROP TABLE IF EXISTS t_gamedetail";
			db.execSQL(deleteSql);	
			
			deleteSql = " DROP TABLE IF EXISTS t_collectGame";
			db.execSQL(deleteSql);	
			
			deleteSql = " DROP TABLE IF EXISTS t_mysubcribe_newgame";
			db.execSQL(deleteSql);	
			
			deleteSql = " DROP TABLE IF EXISTS t_mysubcribe_mygame";
			db.execSQL(deleteSql);	
			
			// Recreated after the drops from the same shared methods onCreate uses, so upgraded
			// and new databases end up with identical columns for these five tables, all starting
			// empty.
			createHotListTable(db);	
			createGameDetailTable(db);
			createCollectGameTable(db);
			createMySubscribeNewGameTable(db);
			createMySubscribeMyGameTable(db);
		}
		
	    // Marks success so endTransaction commits the drops and recreations; SQLiteOpenHelper then
	    // records the new version and commits its own outer transaction, so the next open skips
	    // onUpgrade.
	    db.setTransactionSuccessful();
		db.endTransaction();
	}
}
