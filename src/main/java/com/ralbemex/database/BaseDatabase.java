/*
 * Base for the DAOs that share one SQLite database. It holds the helper and an executor, and
 * runAsync wraps a TransactionTask in a TransactionRunner so that the task runs on the executor
 * thread inside a transaction. The nested OpenHelper is a process-wide singleton: every DAO that
 * asks for it shares one helper, whatever name, version or executor later calls pass. onCreate
 * builds all nine tables on a fresh install, and onUpgrade adds tables one version step at a time.
 * The static builders write each CREATE TABLE from the owning DAO's column enum, so a renamed
 * constant renames the column it maps to.
 */
package com.ralbemex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class BaseDatabase implements Closeable{
	/**
	 * Static and reassigned by every constructor, so it holds whichever context the most recently
	 * built DAO was given.
	 */
	protected static Context appContext;
	protected final SQLiteOpenHelper helper;
	protected final Executor executor;

	protected BaseDatabase(Context context, Executor executor, SQLiteOpenHelper helper) {
		appContext = context;
		this.executor = executor;
		this.helper = helper;
	}

	// 将任务交给执行器线程，在事务中执行
	protected void runAsync(TransactionTask task) {
		// The caller gets neither a result nor the task's exception. With the single-thread
		// executors the DAOs create, queued tasks run one at a time in submission order.
		executor.execute(new TransactionRunner(this, task));
	}

	/**
	 * Closes the shared helper, which affects every DAO that uses the same OpenHelper instance,
	 * not only this one.
	 */
	@Override
	public void close() {
		helper.close();
	}

	/**
	 * Only one instance exists per process; every DAO's getInstance receives this same object.
	 */
	public static final class OpenHelper extends SQLiteOpenHelper {
		private static OpenHelper instance = null;
		/**
		 * Refreshed in onOpen each time the database is opened.
		 */
		private String databasePath;
		
		/**
		 * Passing null as the cursor factory makes queries return the platform's default cursors.
		 */
		private OpenHelper(Context context, String name, int version, Executor executor) {
			super(context, name, null, version);
		}

		/**
		 * Synchronized, so concurrent first calls still create only one helper. Later calls return
		 * that helper and ignore their arguments, so passing a different name or version there
		 * changes nothing.
		 */
		public static synchronized OpenHelper getInstance(Context context, String name, int version, Executor executor) {
			if (instance == null) {
				instance = new OpenHelper(context, name, version, executor);
			}
			return instance;
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
			databasePath = db.getPath();
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			long begin = System.currentTimeMillis();
			// All tables are created in one transaction, so a failure part way leaves no tables
			// behind; endTransaction is not in a finally block, so an exception skips it.
			db.beginTransaction();
			createBannerTable(db);
			createCityAreaTable(db);
			createCollectTable(db);
			createArticleHistoryTable(db);
			createCityListTable(db);
			createCardListTable(db);
			createNewBannerTable(db);
			createVoucherQuickTable(db);
			createContentCacheTable(db);
			db.setTransactionSuccessful();
			db.endTransaction();
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs one step for each version from oldVersion up to newVersion - 1. For example,
			// upgrading from 2 to 5 runs case 2 (card list), case 3 (new banner table) and case 4
			// (voucher quick table), and skips case 1 because version 2 already has those tables.
			for (int j=oldVersion;j < newVersion;j++) {
				switch (j) {
				case 1:
					createArticleHistoryTable(db);
					createCityListTable(db);
					break;
				case 2:
					createCardListTable(db);
					break;
				case 3:
					createNewBannerTable(db);
					break;
				case 4:
					createVoucherQuickTable(db);
				}
			}
		}
		
	}
	
	private static void createBannerTable(SQLiteDatabase db) {
		String sql = bannerTableSql();
		db.execSQL(sql);
	}
	
	private static String bannerTableSql() {
		StringBuilder sql = new StringBuilder();
		// An INTEGER PRIMARY KEY column is an alias for SQLite's rowid, so the id that
		// insertOrThrow returns is this _id.
		sql.append("CREATE TABLE banner(_id INTEGER PRIMARY KEY,");
		sql.append(BannerDao.BannerColumn.bannerurl.name()).append(" TEXT,");
		// bannerimg holds binary data and is NULL until a value is written.
		sql.append(BannerDao.BannerColumn.bannerimg.name()).append(" BLOB DEFAULT NULL)");
		return sql.toString();
	}

	private static void createCityAreaTable(SQLiteDatabase db) {
		String sql = cityAreaTableSql();
		db.execSQL(sql);
	}
	
	private static String cityAreaTableSql() {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE cityareatable(_id INTEGER PRIMARY KEY,");
		sql.append(CityAreaDao.CityAreaColumn.areaid.name()).append(" TEXT,");
		sql.append(CityAreaDao.CityAreaColumn.name.name()).append(" TEXT,");
		sql.append(CityAreaDao.CityAreaColumn.parentid.name()).append(" TEXT,");
		sql.append(CityAreaDao.CityAreaColumn.adcode.name()).append(" TEXT,");
		sql.append(CityAreaDao.CityAreaColumn.lat.name()).append(" TEXT,");
		sql.append(CityAreaDao.CityAreaColumn.lng.name()).append(" TEXT)");
		return sql.toString();
	}
	
	private static void createCollectTable(SQLiteDatabase db) {
		String sql = collectTableSql();
		db.execSQL(sql);
	}
	
	private static String collectTableSql() {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE collecttable(_id INTEGER PRIMARY KEY,");
		sql.append(CollectDao.CollectColumn.storeid.name()).append(" TEXT,");
		sql.append(CollectDao.CollectColumn.name.name()).append(" TEXT,");
		sql.append(CollectDao.CollectColumn.logo.name()).append(" TEXT,");
		sql.append(CollectDao.CollectColumn.banklist.name()).append(" TEXT,");
		sql.append(CollectDao.CollectColumn.content.name()).append(" TEXT,");
		sql.append(CollectDao.CollectColumn.saletype.name()).append(" TEXT,");
		sql.append(CollectDao.CollectColumn.temp1.name()).append(" TEXT,");
		sql.append(CollectDao.CollectColumn.temp2.name()).append(" TEXT,");
		sql.append(CollectDao.CollectColumn.endTime.name()).append(" TEXT)");
		return sql.toString();
	}
	
	private static void createArticleHistoryTable(SQLiteDatabase db) {
		String sql = articleHistoryTableSql();
		db.execSQL(sql);
	}
	
	private static String articleHistoryTableSql() {
		StringBuilder sql = new StringBuilder();
		// IF NOT EXISTS lets this statement succeed when the table is already present, whereas a
		// plain CREATE TABLE would fail.
		sql.append("create table if not exists articlehistorytable(_id integer primary key,");
		sql.append(ArticleHistoryDao.ArticleHistoryColumn.articleid.name()).append(" text,");
		sql.append(ArticleHistoryDao.ArticleHistoryColumn.read+" integer default 0,");
		sql.append(ArticleHistoryDao.ArticleHistoryColumn.type+" integer");
		sql.append(")");
		return sql.toString();
	}
	
	private static void createCityListTable(SQLiteDatabase db) {
		String sql = cityListTableSql();
		db.execSQL(sql);
	}
	
	private static String cityListTableSql() {
		StringBuilder sql = new StringBuilder();
		// Without IF NOT EXISTS, this statement fails with an SQLite error if citylisttable
		// already exists.
		sql.append("CREATE TABLE citylisttable(_id INTEGER PRIMARY KEY,");
		sql.append(CityListDao.CityListColumn.areaid.name()).append(" TEXT,");
		sql.append(CityListDao.CityListColumn.name.name()).append(" TEXT,");
		sql.append(CityListDao.CityListColumn.gps.name()).append(" TEXT,");
		sql.append(CityListDao.CityListColumn.temp.name()).append(" TEXT)");
		return sql.toString();
	}
	
	private static void createCardListTable(SQLiteDatabase db) {
		String sql=cardListTableSql();
		db.execSQL(sql);
	}
	
	private static String cardListTableSql() {
		StringBuilder sql=new StringBuilder();
		sql.append("CREATE TABLE CardListTable(_id INTEGER PRIMARY KEY,");
		sql.append(CardListDao.CardColumn.cardid.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.bankid.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.bankname.name()).append(" TEXT,");
		// logoid is the only INTEGER column; every other card field is stored as TEXT.
		sql.append(CardListDao.CardColumn.logoid.name()).append(" INTEGER,");
		sql.append(CardListDao.CardColumn.cardnum.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.cardtype.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.graceperiod.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.paymentdays.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.balance.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.minpayment.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.inobillamount.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.iavailablequota.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.paymentduedate.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.inmoney.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.outmoney.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.allconsume.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.allbalance.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.lastmsg.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.iskeep.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.importtype.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.temp1.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.temp2.name()).append(" TEXT,");
		sql.append(CardListDao.CardColumn.temp3.name()).append(" TEXT)");
		return sql.toString();
	}
	
	private static void createNewBannerTable(SQLiteDatabase db) {
		String sql=newBannerTableSql();
		db.execSQL(sql);
	}
	
	private static String newBannerTableSql() {
		StringBuilder sql=new StringBuilder();
		// IF NOT EXISTS makes this statement succeed when newbannertable already exists.
		sql.append("CREATE TABLE IF NOT EXISTS newbannertable(_id INTEGER PRIMARY KEY,");
		sql.append(BannerDao2.BannerColumn.ver.name()).append(" INTEGER,");
		sql.append(BannerDao2.BannerColumn.type.name()).append(" TEXT,");
		sql.append(BannerDao2.BannerColumn.src.name()).append(" TEXT,");
		sql.append(BannerDao2.BannerColumn.target.name()).append(" TEXT,");
		sql.append(BannerDao2.BannerColumn.title.name()).append(" TEXT,");
		sql.append(BannerDao2.BannerColumn.temp.name()).append(" TEXT)");
		return sql.toString();
	}

	private static void createContentCacheTable(SQLiteDatabase db) {
		// The column names are string literals here and in ContentCacheDao, so renaming a column
		// means changing both places.
		db.execSQL("CREATE TABLE contentcache(_id INTEGER PRIMARY KEY,key TEXT,header_name TEXT,header_value TEXT,content TEXT)");
	}

	private static void createVoucherQuickTable(SQLiteDatabase db) {
		String sql=voucherQuickTableSql();
		db.execSQL(sql);
	}
	
	private static String voucherQuickTableSql() {
		StringBuilder sql=new StringBuilder();
		// IF NOT EXISTS makes this statement succeed when voucherquicktable already exists.
		sql.append("CREATE TABLE IF NOT EXISTS voucherquicktable(_id INTEGER PRIMARY KEY,");
		sql.append(VoucherQuickDao.VoucherColumn.type.name()).append(" TEXT,");
		sql.append(VoucherQuickDao.VoucherColumn.imgurl.name()).append(" TEXT,");
		sql.append(VoucherQuickDao.VoucherColumn.target.name()).append(" TEXT,");
		sql.append(VoucherQuickDao.VoucherColumn.title.name()).append(" TEXT,");
		sql.append(VoucherQuickDao.VoucherColumn.subtitle.name()).append(" TEXT,");
		sql.append(VoucherQuickDao.VoucherColumn.temp.name()).append(" TEXT)");
		return sql.toString();
	}
}
