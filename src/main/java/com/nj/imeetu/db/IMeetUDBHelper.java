/*
 * Builds and seeds the app's local SQLite database through Android's SQLiteOpenHelper callbacks.
 * When the helper opens a database that has no schema version yet, onCreate creates a key/value
 * table, a province table and a city table. It then passes the same handle to initData, which
 * inserts a fixed list of provinces and their cities inside one transaction. City rows point back
 * at provinces through province_id, so the province inserts and the city inserts must share one
 * numbering. Failures in either stage are logged and swallowed rather than passed to the caller,
 * and onUpgrade leaves an existing database untouched.
 */
package com.nj.imeetu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nj.imeetu.common.MyLog;

/**
 * Subclass of SQLiteOpenHelper. The framework, not app code, decides when onCreate and onUpgrade
 * run, by comparing the schema version stored in the file with the version given to the
 * constructor.
 */
public class IMeetUDBHelper extends SQLiteOpenHelper {

	/**
	 * Passes every argument straight to SQLiteOpenHelper, which does not open the file here; the
	 * database is created or opened on the first getWritableDatabase or getReadableDatabase call.
	 * As in the base class, a null name gives an in-memory database, and a version below 1 is
	 * rejected by the base constructor with an IllegalArgumentException.
	 */
	public IMeetUDBHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs when the helper opens a database whose stored version is 0, that is, a newly created
	 * file. The CREATE statements must come before initData, because its inserts need
	 * ProvinceTable and CityTable to exist.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		// Logged before any statement runs, so it appears even when the very first CREATE fails.
		MyLog.i("create database");

		// One try block covers all three CREATE statements and the seeding call, so the first
		// statement that throws skips every later step. For example, if CityTable creation fails,
		// initData is never called and no seed rows are written.
		try {
			// A single variable is reused for each statement, so the log line after each execSQL
			// prints the exact SQL that was just run.
			String sql = "";

			// create table KeyValueTable
			sql = "CREATE TABLE KeyValueTable (key VARCHAR  PRIMARY KEY  UNIQUE , value VARCHAR);";
			// execSQL runs one statement and returns nothing; a CREATE TABLE for a name that
			// already exists throws and lands in the catch below. The key column is both PRIMARY
			// KEY and UNIQUE, so a second row with the same key fails with a constraint error.
			// VARCHAR without a length gets SQLite text affinity, and no length limit is enforced.
			// No rows are seeded into this table.
			db.execSQL(sql);
			// Logged only after execSQL returns, so a table's line appears only if its CREATE
			// succeeded; the last table logged shows how far creation got before a failure.
			MyLog.i("create KeyValueTable : " + sql);

			// create table ProvinceTable
			sql = "CREATE TABLE ProvinceTable (province_id INTEGER  PRIMARY KEY  UNIQUE , province_name VARCHAR);";
			// Declaring province_id as INTEGER PRIMARY KEY makes it SQLite's alias for the rowid,
			// so each id must be a distinct integer. initData supplies the ids explicitly, so an
			// insert that repeats an id fails and aborts the whole seed transaction.
			db.execSQL(sql);
			MyLog.i("create ProvinceTable : " + sql);

			// create table CityTable
			sql = "CREATE TABLE CityTable (city_id INTEGER , city_name VARCHAR , province_id INTEGER);";
			// CityTable has no key or constraint. Because city_id restarts at 1 within every
			// province, a city is identified only by the pair (province_id, city_id); for example,
			// city_id 1 is 北京市 under province 1 and 石家庄市 under province 5. Nothing in the schema
			// checks that a province_id matches a ProvinceTable row.
			db.execSQL(sql);
			MyLog.i("create CityTable : " + sql);
			
			// Reached only after all three CREATE statements succeed, and it receives the same
			// handle the helper passed in.
			initData(db);
			
		} catch (Exception e) {
			// The exception object is neither logged nor rethrown, so the caller of
			// getWritableDatabase sees no error. This log line is the only trace.
			MyLog.i("create database exception");
		}
	}

	/**
	 * Loads the fixed seed data in one transaction: 34 province rows, then the city rows grouped
	 * by province in the same id order. setTransactionSuccessful is the last statement of the try,
	 * so the inserts are all-or-nothing: if one insert throws, that call is skipped and
	 * endTransaction in finally rolls back every seed row.
	 */
	private void initData(SQLiteDatabase db) {
		try {
			// Opens the transaction before the first insert. The helper already runs onCreate
			// inside its own transaction, so this one is nested within it.
			db.beginTransaction();
			
			// 初始化省份信息
			db.execSQL("insert into ProvinceTable values(1,'北京')");
			db.execSQL("insert into ProvinceTable values(2,'天津')");
			db.execSQL("insert into ProvinceTable values(3,'上海')");
			db.execSQL("insert into ProvinceTable values(4,'重庆')");
			db.execSQL("insert into ProvinceTable values(5,'河北省')");
			db.execSQL("insert into ProvinceTable values(6,'山西省')");
			db.execSQL("insert into ProvinceTable values(7,'台湾省')");
			db.execSQL("insert into ProvinceTable values(8,'辽宁省')");
			db.execSQL("insert into ProvinceTable values(9,'吉林省')");
			db.execSQL("insert into ProvinceTable values(10,'黑龙江省')");
			db.execSQL("insert into ProvinceTable values(11,'江苏省')");
			db.execSQL("insert into ProvinceTable values(12,'浙江省')");
			db.execSQL("insert into ProvinceTable values(13,'安徽省')");
			db.execSQL("insert into ProvinceTable values(14,'福建省')");
			db.execSQL("insert into ProvinceTable values(15,'江西省')");
			db.execSQL("insert into ProvinceTable values(16,'山东省')");
			db.execSQL("insert into ProvinceTable values(17,'河南省')");
			db.execSQL("insert into ProvinceTable values(18,'湖北省')");
			db.execSQL("insert into ProvinceTable values(19,'湖南省')");
			db.execSQL("insert into ProvinceTable values(20,'广东省')");
			db.execSQL("insert into ProvinceTable values(21,'甘肃省')");
			db.execSQL("insert into ProvinceTable values(22,'四川省')");
			// The id sequence jumps from 22 to 24 here, and the matching city block further down
			// also uses 24.
			db.execSQL("insert into ProvinceTable values(24,'贵州省')");
			db.execSQL("insert into ProvinceTable values(25,'海南省')");
			db.execSQL("insert into ProvinceTable values(26,'云南省')");
			db.execSQL("insert into ProvinceTable values(27,'青海省')");
			db.execSQL("insert into ProvinceTable values(28,'陕西省')");
			db.execSQL("insert into ProvinceTable values(29,'广西壮族自治区')");
			db.execSQL("insert into ProvinceTable values(30,'西藏自治区')");
			db.execSQL("insert into ProvinceTable values(31,'宁夏回族自治区')");
			db.execSQL("insert into ProvinceTable values(32,'新疆维吾尔自治区')");
			db.execSQL("insert into ProvinceTable values(33,'内蒙古自治区')");
			db.execSQL("insert into ProvinceTable values(34,'澳门')");
			db.execSQL("insert into ProvinceTable values(35,'香港')");
			// 初始化直辖市信息
			db.execSQL("insert into CityTable values(1,'北京市',1)");
			db.execSQL("insert into CityTable values(1,'天津市',2)");
			db.execSQL("insert into CityTable values(1,'上海市',3)");
			db.execSQL("insert into CityTable values(1,'重庆市',4)");
			// 初始化河北省信息
			db.execSQL("insert into CityTable values(1,'石家庄市',5)");
			db.execSQL("insert into CityTable values(2,'唐山市',5)");
			db.execSQL("insert into CityTable values(3,'秦皇岛市',5)");
			db.execSQL("insert into CityTable values(4,'邯郸市',5)");
			db.execSQL("insert into CityTable values(5,'邢台市',5)");
			db.execSQL("insert into CityTable values(6,'保定市',5)");
			db.execSQL("insert into CityTable values(7,'张家口市',5)");
			db.execSQL("insert into CityTable values(8,'承德市',5)");
			db.execSQL("insert into CityTable values(9,'沧州市',5)");
			db.execSQL("insert into CityTable values(10,'廊坊市',5)");
			db.execSQL("insert into CityTable values(11,'衡水市',5)");
			// 初始化山西省信息
			db.execSQL("insert into CityTable values(1,'太原市',6)");
			db.execSQL("insert into CityTable values(2,'大同市',6)");
			db.execSQL("insert into CityTable values(3,'阳泉市',6)");
			db.execSQL("insert into CityTable values(4,'长治市',6)");
			db.execSQL("insert into CityTable values(5,'晋城市',6)");
			db.execSQL("insert into CityTable values(6,'朔州市',6)");
			db.execSQL("insert into CityTable values(7,'晋中市',6)");
			db.execSQL("insert into CityTable values(8,'运城市',6)");
			db.execSQL("insert into CityTable values(9,'忻州市',6)");
			db.execSQL("insert into CityTable values(10,'临汾市',6)");
			db.execSQL("insert into CityTable values(11,'吕梁市',6)");
			// 初始化台湾省信息
			db.execSQL("insert into CityTable values(1,'台北市',7)");
			db.execSQL("insert into CityTable values(2,'高雄市',7)");
			db.execSQL("insert into CityTable values(3,'基隆市',7)");
			db.execSQL("insert into CityTable values(4,'台中市',7)");
			db.execSQL("insert into CityTable values(5,'台南市',7)");
			db.execSQL("insert into CityTable values(6,'新竹市',7)");
			db.execSQL("insert into CityTable values(7,'嘉义市',7)");
			db.execSQL("insert into CityTable values(8,'台北县',7)");
			db.execSQL("insert into CityTable values(9,'宜兰县',7)");
			db.execSQL("insert into CityTable values(10,'桃园县',7)");
			db.execSQL("insert into CityTable values(11,'新竹县',7)");
			db.execSQL("insert into CityTable values(12,'苗栗县',7)");
			db.execSQL("insert into CityTable values(13,'台中县',7)");
			db.execSQL("insert into CityTable values(14,'彰化县',7)");
			db.execSQL("insert into CityTable values(15,'南投县',7)");
			db.execSQL("insert into CityTable values(16,'云林县',7)");
			db.execSQL("insert into CityTable values(17,'嘉义县',7)");
			db.execSQL("insert into CityTable values(18,'台南县',7)");
			db.execSQL("insert into CityTable values(19,'高雄县',7)");
			db.execSQL("insert into CityTable values(20,'屏东县',7)");
			db.execSQL("insert into CityTable values(21,'澎湖县',7)");
			db.execSQL("insert into CityTable values(22,'台东县',7)");
			db.execSQL("insert into CityTable values(23,'花莲县',7)");
			// 初始化辽宁省信息
			db.execSQL("insert into CityTable values(1,'沈阳市',8)");
			db.execSQL("insert into CityTable values(2,'大连市',8)");
			db.execSQL("insert into CityTable values(3,'鞍山市',8)");
			db.execSQL("insert into CityTable values(4,'抚顺市',8)");
			db.execSQL("insert into CityTable values(5,'本溪市',8)");
			db.execSQL("insert into CityTable values(6,'丹东市',8)");
			db.execSQL("insert into CityTable values(7,'锦州市',8)");
			db.execSQL("insert into CityTable values(8,'营口市',8)");
			db.execSQL("insert into CityTable values(9,'阜新市',8)");
			db.execSQL("insert into CityTable values(10,'辽阳市',8)");
			db.execSQL("insert into CityTable values(11,'盘锦市',8)");
			db.execSQL("insert into CityTable values(12,'铁岭市',8)");
			db.execSQL("insert into CityTable values(13,'朝阳市',8)");
			db.execSQL("insert into CityTable values(14,'葫芦岛市',8)");
			// 初始化吉林省信息
			db.execSQL("insert into CityTable values(1,'长春市',9)");
			db.execSQL("insert into CityTable values(2,'吉林市',9)");
			db.execSQL("insert into CityTable values(3,'四平市',9)");
			db.execSQL("insert into CityTable values(4,'辽源市',9)");
			db.execSQL("insert into CityTable values(5,'通化市',9)");
			db.execSQL("insert into CityTable values(6,'白山市',9)");
			db.execSQL("insert into CityTable values(7,'松原市',9)");
			db.execSQL("insert into CityTable values(8,'白城市',9)");
			db.execSQL("insert into CityTable values(9,'延边朝鲜族自治州',9)");
			// 初始化黑龙江省信息
			db.execSQL("insert into CityTable values(1,'哈尔滨市',10)");
			db.execSQL("insert into CityTable values(2,'齐齐哈尔市',10)");
			// Names are stored exactly as written, and several rows in this block have spaces
			// between characters. A query that matches city_name by equality must use the same
			// spacing to find them.
			db.execSQL("insert into CityTable values(3,'鹤 岗 市',10)");
			db.execSQL("insert into CityTable values(4,'双鸭山市',10)");
			db.execSQL("insert into CityTable values(5,'鸡 西 市',10)");
			db.execSQL("insert into CityTable values(6,'大 庆 市',10)");
			db.execSQL("insert into CityTable values(7,'伊 春 市',10)");
			db.execSQL("insert into CityTable values(8,'牡丹江市',10)");
			db.execSQL("insert into CityTable values(9,'佳木斯市',10)");
			db.execSQL("insert into CityTable values(10,'七台河市',10)");
			db.execSQL("insert into CityTable values(11,'黑 河 市',10)");
			db.execSQL("insert into CityTable values(12,'绥 化 市',10)");
			db.execSQL("insert into CityTable values(13,'大兴安岭地区',10)");
			// 初始化江苏省信息
			db.execSQL("insert into CityTable values(1,'南京市',11)");
			db.execSQL("insert into CityTable values(2,'无锡市',11)");
			db.execSQL("insert into CityTable values(3,'徐州市',11)");
			db.execSQL("insert into CityTable values(4,'常州市',11)");
			db.execSQL("insert into CityTable values(5,'苏州市',11)");
			db.execSQL("insert into CityTable values(6,'南通市',11)");
			db.execSQL("insert into CityTable values(7,'连云港市',11)");
			db.execSQL("insert into CityTable values(8,'淮安市',11)");
			db.execSQL("insert into CityTable values(9,'盐城市',11)");
			db.execSQL("insert into CityTable values(10,'扬州市',11)");
			db.execSQL("insert into CityTable values(11,'镇江市',11)");
			db.execSQL("insert into CityTable values(12,'泰州市',11)");
			db.execSQL("insert into CityTable values(13,'宿迁市',11)");
			// 初始化浙江省信息
			db.execSQL("insert into CityTable values(1,'杭州市',12)");
			db.execSQL("insert into CityTable values(2,'宁波市',12)");
			db.execSQL("insert into CityTable values(3,'温州市',12)");
			db.execSQL("insert into CityTable values(4,'嘉兴市',12)");
			db.execSQL("insert into CityTable values(5,'湖州市',12)");
			db.execSQL("insert into CityTable values(6,'绍兴市',12)");
			db.execSQL("insert into CityTable values(7,'金华市',12)");
			db.execSQL("insert into CityTable values(8,'衢州市',12)");
			db.execSQL("insert into CityTable values(9,'舟山市',12)");
			db.execSQL("insert into CityTable values(10,'台州市',12)");
			db.execSQL("insert into CityTable values(11,'丽水市',12)");
			// 初始化安徽省信息
			db.execSQL("insert into CityTable values(1,'合肥市',13)");
			db.execSQL("insert into CityTable values(2,'芜湖市',13)");
			db.execSQL("insert into CityTable values(3,'蚌埠市',13)");
			db.execSQL("insert into CityTable values(4,'淮南市',13)");
			db.execSQL("insert into CityTable values(5,'马鞍山市',13)");
			db.execSQL("insert into CityTable values(6,'淮北市',13)");
			db.execSQL("insert into CityTable values(7,'铜陵市',13)");
			db.execSQL("insert into CityTable values(8,'安庆市',13)");
			db.execSQL("insert into CityTable values(9,'黄山市',13)");
			db.execSQL("insert into CityTable values(10,'滁州市',13)");
			db.execSQL("insert into CityTable values(11,'阜阳市',13)");
			db.execSQL("insert into CityTable values(12,'宿州市',13)");
			db.execSQL("insert into CityTable values(13,'巢湖市',13)");
			db.execSQL("insert into CityTable values(14,'六安市',13)");
			db.execSQL("insert into CityTable values(15,'亳州市',13)");
			db.execSQL("insert into CityTable values(16,'池州市',13)");
			db.execSQL("insert into CityTable values(17,'宣城市',13)");
			// 初始化福建省信息
			db.execSQL("insert into CityTable values(1,'福州市',14)");
			db.execSQL("insert into CityTable values(2,'厦门市',14)");
			db.execSQL("insert into CityTable values(3,'莆田市',14)");
			db.execSQL("insert into CityTable values(4,'三明市',14)");
			db.execSQL("insert into CityTable values(5,'泉州市',14)");
			db.execSQL("insert into CityTable values(6,'漳州市',14)");
			db.execSQL("insert into CityTable values(7,'南平市',14)");
			db.execSQL("insert into CityTable values(8,'龙岩市',14)");
			db.execSQL("insert into CityTable values(9,'宁德市',14)");
			// 初始化江西省信息
			db.execSQL("insert into CityTable values(1,'南昌市',15)");
			db.execSQL("insert into CityTable values(2,'景德镇市',15)");
			db.execSQL("insert into CityTable values(3,'萍乡市',15)");
			db.execSQL("insert into CityTable values(4,'九江市',15)");
			db.execSQL("insert into CityTable values(5,'新余市',15)");
			db.execSQL("insert into CityTable values(6,'鹰潭市',15)");
			db.execSQL("insert into CityTable values(7,'赣州市',15)");
			db.execSQL("insert into CityTable values(8,'吉安市',15)");
			db.execSQL("insert into CityTable values(9,'宜春市',15)");
			db.execSQL("insert into CityTable values(10,'抚州市',15)");
			db.execSQL("insert into CityTable values(11,'上饶市',15)");
			// 初始化山东省信息
			db.execSQL("insert into CityTable values(1,'济南市',16)");
			db.execSQL("insert into CityTable values(2,'青岛市',16)");
			db.execSQL("insert into CityTable values(3,'淄博市',16)");
			db.execSQL("insert into CityTable values(4,'枣庄市',16)");
			db.execSQL("insert into CityTable values(5,'东营市',16)");
			db.execSQL("insert into CityTable values(6,'烟台市',16)");
			db.execSQL("insert into CityTable values(7,'潍坊市',16)");
			db.execSQL("insert into CityTable values(8,'济宁市',16)");
			db.execSQL("insert into CityTable values(9,'泰安市',16)");
			db.execSQL("insert into CityTable values(10,'威海市',16)");
			db.execSQL("insert into CityTable values(11,'日照市',16)");
			db.execSQL("insert into CityTable values(12,'莱芜市',16)");
			db.execSQL("insert into CityTable values(13,'临沂市',16)");
			db.execSQL("insert into CityTable values(14,'德州市',16)");
			db.execSQL("insert into CityTable values(15,'聊城市',16)");
			db.execSQL("insert into CityTable values(16,'滨州市',16)");
			db.execSQL("insert into CityTable values(17,'菏泽市',16)");
			// 初始化河南省信息
			db.execSQL("insert into CityTable values(1,'郑州市',17)");
			db.execSQL("insert into CityTable values(2,'开封市',17)");
			db.execSQL("insert into CityTable values(3,'洛阳市',17)");
			db.execSQL("insert into CityTable values(4,'平顶山市',17)");
			db.execSQL("insert into CityTable values(5,'安阳市',17)");
			db.execSQL("insert into CityTable values(6,'鹤壁市',17)");
			db.execSQL("insert into CityTable values(7,'新乡市',17)");
			db.execSQL("insert into CityTable values(8,'焦作市',17)");
			db.execSQL("insert into CityTable values(9,'濮阳市',17)");
			db.execSQL("insert into CityTable values(10,'许昌市',17)");
			db.execSQL("insert into CityTable values(11,'漯河市',17)");
			db.execSQL("insert into CityTable values(12,'三门峡市',17)");
			db.execSQL("insert into CityTable values(13,'南阳市',17)");
			db.execSQL("insert into CityTable values(14,'商丘市',17)");
			db.execSQL("insert into CityTable values(15,'信阳市',17)");
			db.execSQL("insert into CityTable values(16,'周口市',17)");
			db.execSQL("insert into CityTable values(17,'驻马店市',17)");
			// Province 17 ends at city_id 18, so its block has 18 rows.
			db.execSQL("insert into CityTable values(18,'济源市',17)");
			// 初始化湖北省信息
			db.execSQL("insert into CityTable values(1,'武汉市',18)");
			db.execSQL("insert into CityTable values(2,'黄石市',18)");
			db.execSQL("insert into CityTable values(3,'十堰市',18)");
			db.execSQL("insert into CityTable values(4,'荆州市',18)");
			db.execSQL("insert into CityTable values(5,'宜昌市',18)");
			db.execSQL("insert into CityTable values(6,'襄樊市',18)");
			db.execSQL("insert into CityTable values(7,'鄂州市',18)");
			db.execSQL("insert into CityTable values(8,'荆门市',18)");
			db.execSQL("insert into CityTable values(9,'孝感市',18)");
			db.execSQL("insert into CityTable values(10,'黄冈市',18)");
			db.execSQL("insert into CityTable values(11,'咸宁市',18)");
			db.execSQL("insert into CityTable values(12,'随州市',18)");
			db.execSQL("insert into CityTable values(13,'仙桃市',18)");
			db.execSQL("insert into CityTable values(14,'天门市',18)");
			db.execSQL("insert into CityTable values(15,'潜江市',18)");
			db.execSQL("insert into CityTable values(16,'神农架林区',18)");
			db.execSQL("insert into CityTable values(17,'恩施土家族苗族自治州',18)");
			// 初始化湖南省信息
			db.execSQL("insert into CityTable values(1,'长沙市',19)");
			db.execSQL("insert into CityTable values(2,'株洲市',19)");
			db.execSQL("insert into CityTable values(3,'湘潭市',19)");
			db.execSQL("insert into CityTable values(4,'衡阳市',19)");
			db.execSQL("insert into CityTable values(5,'邵阳市',19)");
			db.execSQL("insert into CityTable values(6,'岳阳市',19)");
			db.execSQL("insert into CityTable values(7,'常德市',19)");
			db.execSQL("insert into CityTable values(8,'张家界市',19)");
			db.execSQL("insert into CityTable values(9,'益阳市',19)");
			db.execSQL("insert into CityTable values(10,'郴州市',19)");
			db.execSQL("insert into CityTable values(11,'永州市',19)");
			db.execSQL("insert into CityTable values(12,'怀化市',19)");
			db.execSQL("insert into CityTable values(13,'娄底市',19)");
			db.execSQL("insert into CityTable values(14,'湘西土家族苗族自治州',19)");
			// 初始化广东省信息
			db.execSQL("insert into CityTable values(1,'广州市',20)");
			db.execSQL("insert into CityTable values(2,'深圳市',20)");
			db.execSQL("insert into CityTable values(3,'珠海市',20)");
			db.execSQL("insert into CityTable values(4,'汕头市',20)");
			db.execSQL("insert into CityTable values(5,'韶关市',20)");
			db.execSQL("insert into CityTable values(6,'佛山市',20)");
			db.execSQL("insert into CityTable values(7,'江门市',20)");
			db.execSQL("insert into CityTable values(8,'湛江市',20)");
			db.execSQL("insert into CityTable values(9,'茂名市',20)");
			db.execSQL("insert into CityTable values(10,'肇庆市',20)");
			db.execSQL("insert into CityTable values(11,'惠州市',20)");
			db.execSQL("insert into CityTable values(12,'梅州市',20)");
			db.execSQL("insert into CityTable values(13,'汕尾市',20)");
			db.execSQL("insert into CityTable values(14,'河源市',20)");
			db.execSQL("insert into CityTable values(15,'阳江市',20)");
			db.execSQL("insert into CityTable values(16,'清远市',20)");
			db.execSQL("insert into CityTable values(17,'东莞市',20)");
			db.execSQL("insert into CityTable values(18,'中山市',20)");
			db.execSQL("insert into CityTable values(19,'潮州市',20)");
			db.execSQL("insert into CityTable values(20,'揭阳市',20)");
			db.execSQL("insert into CityTable values(21,'云浮市',20)");
			// 初始化甘肃省信息
			db.execSQL("insert into CityTable values(1,'兰州市',21)");
			db.execSQL("insert into CityTable values(2,'金昌市',21)");
			db.execSQL("insert into CityTable values(3,'白银市',21)");
			db.execSQL("insert into CityTable values(4,'天水市',21)");
			db.execSQL("insert into CityTable values(5,'嘉峪关市',21)");
			db.execSQL("insert into CityTable values(6,'武威市',21)");
			db.execSQL("insert into CityTable values(7,'张掖市',21)");
			db.execSQL("insert into CityTable values(8,'平凉市',21)");
			db.execSQL("insert into CityTable values(9,'酒泉市',21)");
			db.execSQL("insert into CityTable values(10,'庆阳市',21)");
			db.execSQL("insert into CityTable values(11,'定西市',21)");
			db.execSQL("insert into CityTable values(12,'陇南市',21)");
			db.execSQL("insert into CityTable values(13,'临夏回族自治州',21)");
			db.execSQL("insert into CityTable values(14,'甘南藏族自治州',21)");
			// 初始化四川省信息
			db.execSQL("insert into CityTable values(1,'成都市',22)");
			db.execSQL("insert into CityTable values(2,'自贡市',22)");
			db.execSQL("insert into CityTable values(3,'攀枝花市',22)");
			db.execSQL("insert into CityTable values(4,'泸州市',22)");
			db.execSQL("insert into CityTable values(5,'德阳市',22)");
			db.execSQL("insert into CityTable values(6,'绵阳市',22)");
			db.execSQL("insert into CityTable values(7,'广元市',22)");
			db.execSQL("insert into CityTable values(8,'遂宁市',22)");
			db.execSQL("insert into CityTable values(9,'内江市',22)");
			db.execSQL("insert into CityTable values(10,'乐山市',22)");
			db.execSQL("insert into CityTable values(11,'南充市',22)");
			db.execSQL("insert into CityTable values(12,'眉山市',22)");
			db.execSQL("insert into CityTable values(13,'宜宾市',22)");
			db.execSQL("insert into CityTable values(14,'广安市',22)");
			db.execSQL("insert into CityTable values(15,'达州市',22)");
			db.execSQL("insert into CityTable values(16,'雅安市',22)");
			db.execSQL("insert into CityTable values(17,'巴中市',22)");
			db.execSQL("insert into CityTable values(18,'资阳市',22)");
			db.execSQL("insert into CityTable values(19,'阿坝藏族羌族自治州',22)");
			db.execSQL("insert into CityTable values(20,'甘孜藏族自治州',22)");
			db.execSQL("insert into CityTable values(21,'凉山彝族自治州',22)");
			// 初始化贵州省信息
			db.execSQL("insert into CityTable values(1,'贵阳市',24)");
			db.execSQL("insert into CityTable values(2,'六盘水市',24)");
			db.execSQL("insert into CityTable values(3,'遵义市',24)");
			db.execSQL("insert into CityTable values(4,'安顺市',24)");
			db.execSQL("insert into CityTable values(5,'铜仁地区',24)");
			db.execSQL("insert into CityTable values(6,'毕节地区',24)");
			db.execSQL("insert into CityTable values(7,'黔西南布依族苗族自治州',24)");
			db.execSQL("insert into CityTable values(8,'黔东南苗族侗族自治州',24)");
			db.execSQL("insert into CityTable values(9,'黔南布依族苗族自治州',24)");
			// 初始化海南省信息
			db.execSQL("insert into CityTable values(1,'海口市',25)");
			db.execSQL("insert into CityTable values(2,'三亚市',25)");
			db.execSQL("insert into CityTable values(3,'五指山市',25)");
			db.execSQL("insert into CityTable values(4,'琼海市',25)");
			db.execSQL("insert into CityTable values(5,'儋州市',25)");
			db.execSQL("insert into CityTable values(6,'文昌市',25)");
			db.execSQL("insert into CityTable values(7,'万宁市',25)");
			db.execSQL("insert into CityTable values(8,'东方市',25)");
			db.execSQL("insert into CityTable values(9,'澄迈县',25)");
			db.execSQL("insert into CityTable values(10,'定安县',25)");
			db.execSQL("insert into CityTable values(11,'屯昌县',25)");
			db.execSQL("insert into CityTable values(12,'临高县',25)");
			db.execSQL("insert into CityTable values(13,'白沙黎族自治县',25)");
			db.execSQL("insert into CityTable values(14,'昌江黎族自治县',25)");
			db.execSQL("insert into CityTable values(15,'乐东黎族自治县',25)");
			db.execSQL("insert into CityTable values(16,'陵水黎族自治县',25)");
			db.execSQL("insert into CityTable values(17,'保亭黎族苗族自治县',25)");
			db.execSQL("insert into CityTable values(18,'琼中黎族苗族自治县',25)");
			// 初始化云南省信息
			db.execSQL("insert into CityTable values(1,'昆明市',26)");
			db.execSQL("insert into CityTable values(2,'曲靖市',26)");
			db.execSQL("insert into CityTable values(3,'玉溪市',26)");
			db.execSQL("insert into CityTable values(4,'保山市',26)");
			db.execSQL("insert into CityTable values(5,'昭通市',26)");
			db.execSQL("insert into CityTable values(6,'丽江市',26)");
			db.execSQL("insert into CityTable values(7,'思茅市',26)");
			db.execSQL("insert into CityTable values(8,'临沧市',26)");
			db.execSQL("insert into CityTable values(9,'文山壮族苗族自治州',26)");
			db.execSQL("insert into CityTable values(10,'红河哈尼族彝族自治州',26)");
			db.execSQL("insert into CityTable values(11,'西双版纳傣族自治州',26)");
			db.execSQL("insert into CityTable values(12,'楚雄彝族自治州',26)");
			db.execSQL("insert into CityTable values(13,'大理白族自治州',26)");
			db.execSQL("insert into CityTable values(14,'德宏傣族景颇族自治州',26)");
			db.execSQL("insert into CityTable values(15,'怒江傈僳族自治州',26)");
			db.execSQL("insert into CityTable values(16,'迪庆藏族自治州',26)");
			// 初始化青海省信息
			db.execSQL("insert into CityTable values(1,'西宁市',27)");
			db.execSQL("insert into CityTable values(2,'海东地区',27)");
			db.execSQL("insert into CityTable values(3,'海北藏族自治州',27)");
			db.execSQL("insert into CityTable values(4,'黄南藏族自治州',27)");
			db.execSQL("insert into CityTable values(5,'海南藏族自治州',27)");
			db.execSQL("insert into CityTable values(6,'果洛藏族自治州',27)");
			db.execSQL("insert into CityTable values(7,'玉树藏族自治州',27)");
			db.execSQL("insert into CityTable values(8,'海西蒙古族藏族自治州',27)");
			// 初始化陕西省信息
			db.execSQL("insert into CityTable values(1,'西安市',28)");
			db.execSQL("insert into CityTable values(2,'铜川市',28)");
			db.execSQL("insert into CityTable values(3,'宝鸡市',28)");
			db.execSQL("insert into CityTable values(4,'咸阳市',28)");
			db.execSQL("insert into CityTable values(5,'渭南市',28)");
			db.execSQL("insert into CityTable values(6,'延安市',28)");
			db.execSQL("insert into CityTable values(7,'汉中市',28)");
			db.execSQL("insert into CityTable values(8,'榆林市',28)");
			db.execSQL("insert into CityTable values(9,'安康市',28)");
			db.execSQL("insert into CityTable values(10,'商洛市',28)");
			// 初始化广西壮族自治区信息
			db.execSQL("insert into CityTable values(1,'南宁市',29)");
			db.execSQL("insert into CityTable values(2,'柳州市',29)");
			db.execSQL("insert into CityTable values(3,'桂林市',29)");
			db.execSQL("insert into CityTable values(4,'梧州市',29)");
			db.execSQL("insert into CityTable values(5,'北海市',29)");
			db.execSQL("insert into CityTable values(6,'防城港市',29)");
			db.execSQL("insert into CityTable values(7,'钦州市',29)");
			db.execSQL("insert into CityTable values(8,'贵港市',29)");
			db.execSQL("insert into CityTable values(9,'玉林市',29)");
			db.execSQL("insert into CityTable values(10,'百色市',29)");
			db.execSQL("insert into CityTable values(11,'贺州市',29)");
			db.execSQL("insert into CityTable values(12,'河池市',29)");
			db.execSQL("insert into CityTable values(13,'来宾市',29)");
			db.execSQL("insert into CityTable values(14,'崇左市',29)");
			// 初始化西藏自治区信息
			db.execSQL("insert into CityTable values(1,'拉萨市',30)");
			db.execSQL("insert into CityTable values(2,'那曲地区',30)");
			db.execSQL("insert into CityTable values(3,'昌都地区',30)");
			db.execSQL("insert into CityTable values(4,'山南地区',30)");
			db.execSQL("insert into CityTable values(5,'日喀则地区',30)");
			db.execSQL("insert into CityTable values(6,'阿里地区',30)");
			db.execSQL("insert into CityTable values(7,'林芝地区',30)");
			// 初始化宁夏回族自治区信息
			db.execSQL("insert into CityTable values(1,'银川市',31)");
			db.execSQL("insert into CityTable values(2,'石嘴山市',31)");
			db.execSQL("insert into CityTable values(3,'吴忠市',31)");
			db.execSQL("insert into CityTable values(4,'固原市',31)");
			db.execSQL("insert into CityTable values(5,'中卫市',31)");
			// 初始化新疆维吾尔自治区信息
			db.execSQL("insert into CityTable values(1,'乌鲁木齐市',32)");
			db.execSQL("insert into CityTable values(2,'克拉玛依市',32)");
			// This name ends with a full-width space character, which is stored in the value just
			// like the inner spaces in the province 10 block.
			db.execSQL("insert into CityTable values(3,'石河子市　',32)");
			db.execSQL("insert into CityTable values(4,'阿拉尔市',32)");
			db.execSQL("insert into CityTable values(5,'图木舒克市',32)");
			db.execSQL("insert into CityTable values(6,'五家渠市',32)");
			db.execSQL("insert into CityTable values(7,'吐鲁番市',32)");
			db.execSQL("insert into CityTable values(8,'阿克苏市',32)");
			db.execSQL("insert into CityTable values(9,'喀什市',32)");
			db.execSQL("insert into CityTable values(10,'哈密市',32)");
			db.execSQL("insert into CityTable values(11,'和田市',32)");
			db.execSQL("insert into CityTable values(12,'阿图什市',32)");
			db.execSQL("insert into CityTable values(13,'库尔勒市',32)");
			db.execSQL("insert into CityTable values(14,'昌吉市',32)");
			db.execSQL("insert into CityTable values(15,'阜康市',32)");
			db.execSQL("insert into CityTable values(16,'米泉市',32)");
			db.execSQL("insert into CityTable values(17,'博乐市',32)");
			db.execSQL("insert into CityTable values(18,'伊宁市',32)");
			db.execSQL("insert into CityTable values(19,'奎屯市',32)");
			db.execSQL("insert into CityTable values(20,'塔城市',32)");
			db.execSQL("insert into CityTable values(21,'乌苏市',32)");
			db.execSQL("insert into CityTable values(22,'阿勒泰市',32)");
			// 初始化内蒙古自治区信息
			db.execSQL("insert into CityTable values(1,'呼和浩特市',33)");
			db.execSQL("insert into CityTable values(2,'包头市',33)");
			db.execSQL("insert into CityTable values(3,'乌海市',33)");
			db.execSQL("insert into CityTable values(4,'赤峰市',33)");
			db.execSQL("insert into CityTable values(5,'通辽市',33)");
			db.execSQL("insert into CityTable values(6,'鄂尔多斯市',33)");
			db.execSQL("insert into CityTable values(7,'呼伦贝尔市',33)");
			db.execSQL("insert into CityTable values(8,'巴彦淖尔市',33)");
			db.execSQL("insert into CityTable values(9,'乌兰察布市',33)");
			db.execSQL("insert into CityTable values(10,'锡林郭勒盟',33)");
			db.execSQL("insert into CityTable values(11,'兴安盟',33)");
			db.execSQL("insert into CityTable values(12,'阿拉善盟',33)");
			// 初始化澳门特别行政区信息
			db.execSQL("insert into CityTable values(1,'澳门特别行政区',34)");	
			// 初始化香港特别行政区信息
			db.execSQL("insert into CityTable values(1,'香港特别行政区',35)");
			
			// Reached only if every insert above ran without throwing. Marking success here is
			// what lets endTransaction commit instead of rolling back.
			db.setTransactionSuccessful();
			// Logged before endTransaction runs, so the message means every insert executed, not
			// that the rows are already committed.
			MyLog.i("init database data successfully.");
		} catch (Exception e) {
			// Any failing insert ends up here, with setTransactionSuccessful skipped. The
			// exception is only logged, not rethrown, so onCreate's own catch never sees it and
			// logs nothing more.
			MyLog.i("init database data exception.");
		} finally {
			// Runs on both paths, so the beginTransaction above is always paired with an
			// endTransaction. Without it, a failed insert would leave the transaction open, and
			// later work on this handle would still run inside it.
			db.endTransaction();
		}
	}

	/**
	 * Called by the helper when the constructor's version is higher than the stored one; the
	 * helper then records the new version. This body does nothing, so existing tables and rows
	 * stay as they are. A schema change made in onCreate never reaches a database that already
	 * exists, and the seed data is not reloaded.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

	}

}
