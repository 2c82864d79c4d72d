/*
 * Wraps one xUtils DbUtils handle, configured from AppConfig, and offers typed reads and writes
 * for the address, message, truck, dictionary, guide, banner, red-packet, contact and user tables.
 * Most methods catch the library's exceptions, print them and return null, an empty list or
 * nothing, so callers see a failure only as missing data. Many save methods replace a table by
 * deleting every row before saving the new list. Schema changes are handled when the database
 * opens: on a version increase the upgrade listener adds columns for bean fields missing from four
 * tables, and OperCopyData copies a bundled links.db when the bank-city table reads as empty or
 * unreadable.
 */
package com.elrovo.supertruck.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.util.Log;

import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.domain.BankCity;
import com.elrovo.supertruck.domain.BannerBean;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.domain.ContactBean;
import com.elrovo.supertruck.domain.DictionaryVersion;
import com.elrovo.supertruck.domain.FailureContactBean;
import com.elrovo.supertruck.domain.GuideBean;
import com.elrovo.supertruck.domain.MessageBean;
import com.elrovo.supertruck.domain.RedPacketMainBean;
import com.elrovo.supertruck.domain.TotalAddressBean;
import com.elrovo.supertruck.domain.TruckLengthBean;
import com.elrovo.supertruck.domain.TruckTypesBean;
import com.elrovo.supertruck.domain.UserInfoBean;
import com.elrovo.supertruck.utils.StringUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SdCardPath")
public class DBUtils {
	Context mContext;
	/**
	 * Created once in the constructor with transactions enabled; every query and write below goes
	 * through this handle.
	 */
	DbUtils dbUtils;

	static final String TAG = "DBUtil";
	private DbUtils.DbUpgradeListener dbUpgradeListener;

	/**
	 * Throws a RuntimeException on a null context, which asset copying and the database config
	 * both need. The database name and version come from AppConfig, and raising that version is
	 * what makes the upgrade listener run on the next open.
	 */
	public DBUtils(Context context) {
		this.mContext = context;
		if (mContext == null) {
			throw new RuntimeException("android context is null");
		}
		// 用于配置DbUtils对象的一些基本设置，通过DaoConfig还可以设定数据库版本号以及数据库升级操作
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(mContext);
		config.setDbName(AppConfig.DBNAME);
		config.setDbVersion(AppConfig.VERSION);
		dbUpgradeListener = new DbUtils.DbUpgradeListener() {
			@Override
			public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
				// The column check runs only on a real version increase. Each table is paired with
				// the bean class whose declared fields define its expected columns.
				if (newVersion > oldVersion) {
					DBUtils.updateDb(db, "CityBean", "com.elrovo.supertruck.domain.CityBean");
					DBUtils.updateDb(db, "super_message", "com.elrovo.supertruck.domain.MessageBean");
					DBUtils.updateDb(db, "super_contact", "com.elrovo.supertruck.domain.ContactBean");
					DBUtils.updateDb(db, "super_guide", "com.elrovo.supertruck.domain.GuideBean");
				}
			}
		};
		
		config.setDbUpgradeListener(dbUpgradeListener);
		dbUtils = DbUtils.create(config);
		dbUtils.configAllowTransaction(true);// 开启事物

	}
	/**
	 * Adds the provience and provienceid TEXT columns to the named table when the table exists and
	 * lacks them. The bean class is loaded by its simple name from the domain package and is used
	 * only for the existence check; any failure, such as an unknown class name, is printed and the
	 * table is left unchanged.
	 */
	private void updatexUtilsDBByClass(DbUtils db, String tableName,String className){
		try {
			Class<?> beanClass = Class.forName("com.elrovo.supertruck.domain."+className);
			 boolean isTabExist=db.tableIsExist(beanClass);
			 if(isTabExist){
				 List<String> dbFildsList= new ArrayList<String>();
				// 通过查询语句，先获取所有的字段名
				String query = "select * from " + tableName;
				Cursor cursor = db.execQuery(query);
				int count = cursor.getColumnCount();
				for (int i = 0; i < count; i++) {
					String dbfl=	cursor.getColumnName(i);
					dbFildsList.add(dbfl);
				}
				cursor.close();//释放资源
				//获取要添加进去的字段
				boolean isFlag=isExist(dbFildsList,"provience");
				if(!isFlag){
					db.execNonQuery("alter table "+tableName+" add provience TEXT ");
				}
				boolean isFlag1=isExist(dbFildsList,"provienceid");
				if(!isFlag1){
					db.execNonQuery("alter table "+tableName+" add provienceid TEXT ");
				}
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断某个字段名是否在集合中
	 * @param dbFildsList
	 * @param fildName
	 * @return
	 */
	private static boolean isExist(List<String> dbFildsList, String fildName){
		if(dbFildsList!=null){
			int size=dbFildsList.size();
			if(size>0){
				for(int i=0;i<size;i++){
					String dbfl=dbFildsList.get(i);
					if(dbfl.equals(fildName)){
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Copies the asset to des in 1 KB chunks, overwriting any file already there, and returns true
	 * only when the whole copy finishes. On any exception it closes whichever streams were opened
	 * and returns false.
	 */
	public boolean copyAssetsToFilesystem(String assetsSrc, String des) {
		InputStream istream = null;
		OutputStream ostream = null;
		try {
			AssetManager am = mContext.getAssets();
			istream = am.open(assetsSrc);
			ostream = new FileOutputStream(des);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = istream.read(buffer)) > 0) {
				ostream.write(buffer, 0, length);
			}
			istream.close();
			ostream.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (istream != null) {
					istream.close();
				}
				if (ostream != null) {
					ostream.close();
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/**
	 * Copies the bundled links.db into the app's databases directory when the BankCity table has
	 * no rows, reads as null, or the attempt throws; a table with rows leaves the file untouched.
	 * Every branch builds the same path; for example, a files dir of /data/data/pkg/files gives
	 * /data/data/pkg/databases/links.db.
	 */
	public void OperCopyData() {
		try {
			List<BankCity> list = find_List();
			if (list != null) {
				int cout = list.size();
				if (cout == 0) {
					String databasepath = mContext.getFilesDir().getParent();
					databasepath = databasepath + "/databases/links.db";
					copyAssetsToFilesystem("links.db", databasepath);
				}
			} else {
				String databasepath = mContext.getFilesDir().getParent();
				databasepath = databasepath + "/databases/links.db";
				copyAssetsToFilesystem("links.db", databasepath);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			String databasepath = mContext.getFilesDir().getParent();
			databasepath = databasepath + "/databases/links.db";
			copyAssetsToFilesystem("links.db", databasepath);
		}
	}

	/**
	 * Returns null rather than an empty list when the query fails, and OperCopyData treats that
	 * null as a reason to copy the asset.
	 */
	public List<BankCity> find_List() {
		List<BankCity> list = null;
		try {
			list = dbUtils.findAll(BankCity.class);
		} catch (Exception e) {
			// 查询失败时返回null
		}
		return list;
	}

	// 查询银行的详细信息
	public List<BankCity> GetCityList(String value) {
		List<BankCity> list = new ArrayList<>();
		try {
			list = dbUtils.findAll(Selector.from(BankCity.class).where("name",
					"LIKE", "%" + value + "%"));
		} catch (DbException e) {
			e.printStackTrace();

		}
		return list;
	}

	/**
	 * The delete runs on a new thread, so this returns before the rows are gone, and a read made
	 * right afterwards may still see them. The caller never learns whether the delete succeeded.
	 */
	public void deleteAll(final Class cl) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					dbUtils.deleteAll(cl);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	public void AddressDelAll() {
		try {
			dbUtils.deleteAll(CityBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 地址
	 * 
	 * @return
	 */
	public List<TotalAddressBean> getGroupList() {
		List<TotalAddressBean> list = null;
		try {
			list = dbUtils.findAll(Selector.from(TotalAddressBean.class)
					.where("level", "=", "1"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取省
	 * 
	 * @return
	 */
	public List<CityBean> getProvience(String area) {
		// Selects the top-level regions (pId "0") of the given area and copies each region name
		// and id into the province fields of a new CityBean, leaving the city fields unset. An
		// empty list means no match or a failed query.
		List<CityBean> cityList = new ArrayList<>();
		try {
			List<TotalAddressBean> list = dbUtils.findAll(Selector
					.from(TotalAddressBean.class).where("area", "=", area).and("pId", "=", "0"));
			if (list != null) {
				for (TotalAddressBean bean : list) {
					CityBean cityBean =  new CityBean();
					cityBean.setProvience(bean.getRegion());
					cityBean.setProvienceid(bean.getId());
					cityList.add(cityBean);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return cityList;
	}
	/**
     * 根据省份名字获取省份代码
     */
    public String getregionId(String provienceName,int type){
		String regionid =null;
    	try{
    		String temReName = provienceName.substring(0,2);
    		String regionSQL = null;
    		if( type == 1){
    			regionSQL = "select id from total_address where   pId ='0' and region like ? ";
    		}else if(type==2){
    			regionSQL = "select id from total_address where   pId !='0' and region like ? and length(id)==4";
    		}
    		SqlInfo info= new SqlInfo();
    		info.addBindArg(temReName+"%");
    		info.setSql(regionSQL);
			Cursor cursor = dbUtils.execQuery(info);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				regionid = cursor.getString(cursor.getColumnIndex("id"));
			}
			cursor.close();//释放资源
    	}catch(Exception e){
    		e.printStackTrace();
    	}	
		return regionid;
    }
	/**
	 * Selects the level-2 rows whose parent id is provienceid and copies each into the area fields
	 * of a new CityBean, leaving the province fields unset. Returns an empty list when nothing
	 * matches or the query fails.
	 */
	public List<CityBean> getCityList(String provienceid) {
		List<CityBean> beanList = new ArrayList<>();
		try {
			List<TotalAddressBean> cityList = dbUtils.findAll(Selector
					.from(TotalAddressBean.class).where("pId", "=", provienceid)
					.and("level", "=", "2"));
			if (cityList != null) {
				for (TotalAddressBean beans : cityList) {
					CityBean bean = new CityBean();
					bean.setArea(beans.getRegion());
					bean.setAreaId(beans.getId());
					beanList.add(bean);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return beanList;
	}

	/**
	 * Replaces the whole CityBean table with the given list; the delete runs before the save.
	 */
	public void AddressAdd(List<CityBean> list) {
		try {
			dbUtils.deleteAll(CityBean.class);
			dbUtils.saveAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void AddressDelete(CityBean obj) {
		try {
			dbUtils.delete(obj);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<CityBean> GetlistCity() {
		List<CityBean> list = null;
		try {
			list = dbUtils.findAll(Selector.from(CityBean.class));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}
	/*************************** 消息操作 ***************************************/
	public List<MessageBean> GetMessage() {
		List<MessageBean> listmsge = null;
		try {
			listmsge = dbUtils.findAll(Selector.from(MessageBean.class).orderBy(
							"date", true));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return listmsge;

	}

	/**
	 * saveBindingId writes the id assigned by the database back into the bean, so the same object
	 * can later be updated or deleted by id.
	 */
	public void SaveMessage(MessageBean messageBean) {
		try {
			dbUtils.saveBindingId(messageBean);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public void SaveMsgList(List<MessageBean> list) {
		try {
			dbUtils.saveBindingIdAll(list);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Makes one update call per entry. The first exception, including the one a null list causes,
	 * stops the loop, and the remaining entries are not processed.
	 */
	public void MsgUpdate(List<String> list) {
		try {
			for(int i=0;i<list.size();i++){
				dbUtils.update(MessageBean.class, "messageId="+list.get(i), "read");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Runs a selector built by the caller; on failure the initial empty list is returned.
	 */
	public List<MessageBean> FindAllMsg(Selector selector) {
		List<MessageBean> listmsge = new ArrayList<>();
		try {
			listmsge = dbUtils.findAll(selector);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return listmsge;

	}

	public void UpdateMsg(MessageBean messageBean) {
		try {
			// The row is the bean's own, found by its @Id; update takes column names only, so the
			// "id=..." argument matches no column and only isRead is written.
			dbUtils.update(messageBean, "" + "id=" + messageBean.getMessageId(),
					"isRead");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void messageDelAll() {
		try {
			dbUtils.deleteAll(MessageBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/****************************** 信息部交易 *************************************/
	public void saveContact(ContactBean bean) {
		try {
			// Inserts the contact, or overwrites the stored row that has the same id.
			dbUtils.saveOrUpdate(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/****************************** 地址下载汉字存入数据库 *******************************/
	public void saveAllData(List<TotalAddressBean> list) {
		// The downloaded list becomes the only content of the address table, and the generated ids
		// are written back into the beans.
		try {
			dbUtils.deleteAll(TotalAddressBean.class);
			dbUtils.saveBindingIdAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/******************************* 车长处理 *********************************/
	public void saveTruckLengthData(List<TruckLengthBean> list) {
		try {
			dbUtils.deleteAll(TruckLengthBean.class);
			dbUtils.saveBindingIdAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns only lengths whose isUsual flag is "1"; null on failure.
	 */
	public List<TruckLengthBean> getUsualTruckLength() {
		List<TruckLengthBean> list = null;
		try {
			list = dbUtils.findAll(Selector
					.from(TruckLengthBean.class).where("isUsual", "=", "1"));
				
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	public List<TruckLengthBean> getAllTruckLength() {
		List<TruckLengthBean> list = null;
		try {
			list = dbUtils.findAll(Selector
					.from(TruckLengthBean.class));
				
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**********************************车型处理********************************/
	public List<TruckTypesBean> getTruckType() {
		List<TruckTypesBean> list = null;
		try {
			list = dbUtils.findAll(Selector
					.from(TruckTypesBean.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	public void saveTruckTypeData(List<TruckTypesBean> list) {
		try {
			dbUtils.deleteAll(TruckTypesBean.class);
			dbUtils.saveBindingIdAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/******************************连接失败操作*************************************/
	public void saveFailureContact(FailureContactBean bean) {
		try {
			dbUtils.saveBindingId(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/************************************字典表************************************/
	public List<DictionaryVersion> getDictionaryVersion() {
		// Logs the first stored version when there is one. saveDictionaryVersion leaves a single
		// row, so the list normally holds at most that one.
		List<DictionaryVersion> versions=null;
		try {
			 versions = dbUtils
					.findAll(Selector.from(DictionaryVersion.class));
			 if (versions != null && !versions.isEmpty()) {
				 Log.e("version", versions.get(0).getVersion());
			 }
		} catch (DbException e) {
			e.printStackTrace();
		}
		return versions;
	}
	public void saveDictionaryVersion(DictionaryVersion version) {
		try {
			dbUtils.deleteAll(DictionaryVersion.class);
			dbUtils.save(version);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The version value is appended to the string unquoted.
	 */
	public void updataDictionVersion(String version){
		try {
			dbUtils.update(DictionaryVersion.class,"version="+version);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**********************************失败*************************************/
	public FailureContactBean getFailureContact(String orderId) {
		// Returns the first failure record for orderId, or null when none exists or the query
		// fails.
		FailureContactBean bean = null;
		try {
			bean = dbUtils.findFirst(Selector.from(FailureContactBean.class).where(
					"orderId", "=", orderId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return bean;
	}

	public void deleteFailureContactBean(String orderId) {
		try {
			// orderId is passed as the primary-key value.
			dbUtils.deleteById(FailureContactBean.class, orderId);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<FailureContactBean> getAllFailureContact() {
		List<FailureContactBean> list = null;
		try {
			list = dbUtils.findAll(Selector.from(FailureContactBean.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/************************************ 查询成功*******************************************/
	public ContactBean getContact(String orderId, String mobile) {
		// Both orderId and loginMobile must match, so the same order saved under a different login
		// is not returned.
		ContactBean bean = null;
		try {
			bean = dbUtils.findFirst(Selector.from(ContactBean.class)
					.where("orderId", "=", orderId)
					.and("loginMobile", "=", mobile));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return bean;
	}
	/**
	 * 模糊查询城市
	 * @param text
	 * @return
	 */
	public  List<CityBean>  getSearchCity(String text){
		List<CityBean> cityList =new ArrayList<>();
		// Self-joins total_address: a holds rows whose id is at most four characters long, and b
		// is each row's parent found through pid. A row matches when its own name contains the
		// text and it has a parent, or when its parent's name contains the text. The aliases match
		// the column names read below.
		String provienceSql = "select * from (select a.region as area,b.region as provience,a.id as areaId,b.id as provienceid  from (select * from total_address  where LENGTH(id)<=4) a LEFT JOIN total_address b on a.pid=b.id ) c WHERE  (c.area  like ? and  c.provience NOTNULL)or    c.provience like ?  ";
		SqlInfo info= new SqlInfo(provienceSql);
		// Both placeholders get the same contains-pattern; for example, text "x" binds "%x%"
		// twice.
		info.addBindArgs("%"+text+"%", "%"+text+"%");
		try {
			Cursor cursor = dbUtils.execQuery(info);
			// On an empty result moveToFirst returns false and the list stays empty. Otherwise the
			// loop reads getCount rows, moving forward after each one.
			if(cursor.moveToFirst()){
				for(int i=0;i<cursor.getCount();i++){//循环取出历史信息
					CityBean bean = new CityBean();
					bean.setArea(cursor.getString(cursor.getColumnIndex("area")));
					bean.setAreaId(cursor.getString(cursor.getColumnIndex("areaId")));
					bean.setProvience(cursor.getString(cursor.getColumnIndex("provience")));
					bean.setProvienceid(cursor.getString(cursor.getColumnIndex("provienceid")));
					cityList.add(bean);
					cursor.moveToNext();
				}
			}
			cursor.close();//释放资源
		} catch (DbException e) {
			e.printStackTrace();
		}
		return cityList;
	}
	/**
	 * 判断是否修改表中的字段
	 * */
	private static <T> void updateDb(DbUtils db, String tableName,
			String className) {
		try {
			@SuppressWarnings("unchecked")
			Class<T> beanClass = (Class<T>) Class.forName(className);
			boolean isTabExist = db.tableIsExist(beanClass);
			if (isTabExist) {
				List<String> dbFildsList = new ArrayList<String>();
				// 通过查询语句，先获取所有的字段名
				String query = "select * from " + tableName;
				Cursor cursor = db.execQuery(query);
				int count = cursor.getColumnCount();
				for (int i = 0; i < count; i++) {
					String dbfl = cursor.getColumnName(i);
					dbFildsList.add(dbfl);
				}
				cursor.close();
				Field[] fields = beanClass.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					String fildName = fields[i].getName();
					if (fildName.equals("serialVersionUID")) {
						continue;
					}
					String fildType = fields[i].getType().toString();
					boolean isFlag = isExist(dbFildsList, fildName);
					// 判断表中是否有了该字段
					if (!isFlag) {// 没有，执行添加操作
						if (fildType.equals("class java.lang.String")) {
							db.execNonQuery("alter table " + tableName
									+ " add " + fildName + " TEXT ");
						} else if (fildType.equals("int")
								|| fildType.equals("long")
								|| fildType.equals("boolean")) {
							db.execNonQuery("alter table " + tableName
									+ " add " + fildName + " INTEGER ");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	/******************************* Banner数据库操作 *************************************/
	public void addlistBanner(List<BannerBean> list) {
		try {
			// Replaces all banners with the given list.
			dbUtils.deleteAll(BannerBean.class);
			dbUtils.saveAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
    /******************************* Guid引导页数据库操作 *************************************/
	public void addlistGuid(List<GuideBean>  list){
		// Each guide is looked up by an id equal to its page. A new page is saved with hasSeen
		// "0". A stored page whose image URL differs is overwritten and its hasSeen reset to "0".
		// A stored page with the same URL is left alone, so its seen flag is kept. Null entries
		// are skipped, and the first DbException stops the remaining entries.
		try {
			for(GuideBean bannerModel:list){    //是否为最新的引导页数据
				if(bannerModel!=null){
					//从数据库根据ID查找引导页数据
					GuideBean itemBean= dbUtils.findFirst(Selector.from(GuideBean.class).where("id", "=", bannerModel.getPage()));
					if(itemBean==null){
						bannerModel.setHasSeen("0");
						dbUtils.save(bannerModel);
					}else{
						if(!StringUtils.get(bannerModel.getImageUrl()).equals(itemBean.getImageUrl())){//图片url不一样 则另行保存
							bannerModel.setHasSeen("0");
							dbUtils.saveOrUpdate(bannerModel);
						}
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}
	public List<BannerBean> getBannerList() {
		List<BannerBean> list = null;
		try {
			list = dbUtils.findAll(Selector.from(BannerBean.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	/******************************* GuideBean数据库操作 *************************************/
	public void updateGuid(GuideBean mBean){
		try {
			dbUtils.update(mBean, "id=" + mBean.getPage(), "hasSeen");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public GuideBean getGuid(String page) {
		GuideBean guide=null;
		try {
			// Uses the same id key that addlistGuid matches against a guide's page.
			guide = dbUtils.findFirst(Selector.from(GuideBean.class).where("id","=",page));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return guide;
	}

	/******************************* RedPacketBean数据库操作 *************************************/
	public void addRedPacket(RedPacketMainBean bean){
		try {
			dbUtils.saveBindingId(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public void addUserInfo(UserInfoBean bean){
		try {
			// Keeps a single user row by deleting the previous one before saving the new bean.
			dbUtils.deleteAll(UserInfoBean.class);
			dbUtils.save(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public UserInfoBean getUserInfo(String mobile){
		UserInfoBean bean=null;
		try {
			// Returns null when no row has this mobile or the read fails.
			bean = dbUtils.findFirst(Selector.from(UserInfoBean.class).where("mobile","=",mobile));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bean;
	}
	/**
	 * Returns 1 when a stored red packet has an id equal to the bean's redPacketId, and 0
	 * otherwise, including on any error. Because findFirst is used, the result is never more than
	 * 1.
	 */
	public int getRedPacketCount(RedPacketMainBean bean) {
		int result=0;
		RedPacketMainBean mRedPacket=null;
		try {
			mRedPacket = dbUtils.findFirst(Selector
					.from(RedPacketMainBean.class)
					.where("id", "=", bean.getRedPacketId()));
			if(mRedPacket!=null){
				result=1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
}
