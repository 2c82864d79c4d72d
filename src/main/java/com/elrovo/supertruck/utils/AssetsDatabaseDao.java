/*
 * Reads and writes the address, truck length, truck type and version tables of the "links.db"
 * database that AssetsDatabaseManager supplies. Each save method returns early on a null or empty
 * list, otherwise wipes its table and inserts every bean inside a transaction. Most readers walk a
 * cursor into beans, print any exception and return what they collected, so an empty list (or null
 * for single values) means no match or a failure. The version methods fetch the database through
 * getDb themselves, while the others use the SQLiteDatabase the caller passes in. Address rows
 * link to their parent through pId, with pId "0" on top-level rows, and level separates the rows
 * that getGroupList (1) and getCityList (2) return.
 */
package com.elrovo.supertruck.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.domain.TotalAddressBean;
import com.elrovo.supertruck.domain.TruckLengthBean;
import com.elrovo.supertruck.domain.TruckTypesBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AssetsDatabaseDao {

    /**
     * Fetches links.db from AssetsDatabaseManager on every call rather than keeping a reference
     * here.
     */
    public static SQLiteDatabase getDb() {
        SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("links.db");
        return db;
    }

    /**
     * 查询地址数据库版本
     */
    public static String getDbVersion() {
        // Reads only the first row's version. It returns null if the cursor is null or
        // dictionary_version holds no row.
        String version = null;
        Cursor cursor = getDb().query("dictionary_version", new String[]{"version"}, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                version = cursor.getString(cursor.getColumnIndex("version"));
            }
            cursor.close();
        }
        return version;
    }

    /**
     * 修改地址数据库版本
     */
    public static void updateDbVersion(String version) {
        //删除旧的版本号
        getDb().delete("dictionary_version", null, null);
        //插入新的版本号
        ContentValues values = new ContentValues();
        values.put("version", version);
        // Deleting first leaves at most one row for getDbVersion to read; the delete and insert
        // run outside any transaction.
        getDb().insert("dictionary_version", null, values);
    }

    /**
     * 将地址数据插入到数据库中
     */
    public static void insertDistrictData(SQLiteDatabase db, List<TotalAddressBean> data) {
        // Null or empty input returns before the delete, so the existing rows stay in place
        // instead of the table being emptied.
        if (data == null || data.size() == 0) {
            return;
        }
        //先删除旧数据
        db.delete("total_address", null, null);
        //插入新数据
        db.beginTransaction();
        // Each bean becomes one row with the five columns that getGroupList, getProvience and
        // getCityList read back.
        for (TotalAddressBean bean : data) {
            ContentValues values = new ContentValues();
            values.put("id", bean.getId());
            values.put("region", bean.getRegion());
            values.put("pId", bean.getpId());
            values.put("level", bean.getLevel());
            values.put("area", bean.getArea());
            db.insert("total_address", null, values);
        }
        // Marking success before endTransaction is what commits the inserts; ending without it
        // rolls them back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

   /**
     * 将车长数据存到数据库中
     */
    public static void saveTruckLengthData(SQLiteDatabase db, List<TruckLengthBean> data) {
        // As in the other save methods, an empty list leaves the old rows untouched.
        if (data == null || data.size() == 0) {
            return;
        }
        //先删除旧数据
        db.delete("truck_length", null, null);
        // Removes every existing "配货" bean from the caller's list through the iterator, which
        // avoids a ConcurrentModificationException; only the fixed entry added below reaches the
        // table.
        for(Iterator<TruckLengthBean> iterator=data.iterator();iterator.hasNext();){
            TruckLengthBean bean=iterator.next();
            String value=bean.getValue();
            if(!StringUtils.isEmpty(value)&&value.equals("配货")){
                iterator.remove();
            }
        }
        //排序
        Collections.sort(data, new TruckLengthComparator());
        // The fixed entry is marked usual with "1", so both getUsualTruckLength and
        // getAllTruckLength return it. The caller's list still holds this added bean afterward.
        TruckLengthBean lengthBean= new TruckLengthBean();
        lengthBean.setValue("配货");
        lengthBean.setId("106");
        lengthBean.setIsUsual("1");
        data.add(lengthBean);
        //插入新数据
        db.beginTransaction();
        for (TruckLengthBean bean : data) {
            ContentValues values = new ContentValues();
            values.put("id", bean.getId());
            values.put("value", bean.getValue());
            values.put("isUsual", bean.getIsUsual());
            db.insert("truck_length", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
      /**
         * 将车型存到数据库中
         */
        public  static void saveTruckTypeData(SQLiteDatabase db,List<TruckTypesBean> data){
            if (data == null || data.size() == 0) {
                return;
            }
            //先删除旧数据
            db.delete("truck_type", null, null);
            //插入新数据
            db.beginTransaction();
            // Only id and value are stored, the two columns getTruckType reads back.
            for (TruckTypesBean bean : data) {
                ContentValues values = new ContentValues();
                values.put("id", bean.getId());
                values.put("value", bean.getValue());
                db.insert("truck_type", null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    /**
     * 从数据库获取常用的车长信息
     */
    public static List<TruckLengthBean> getUsualTruckLength(SQLiteDatabase db) {
        List<TruckLengthBean> list = new ArrayList<>();
        try {
            String sql = "select * from truck_length where isUsual=?";
            // The filter is bound as the string "1", the same value saveTruckLengthData gives its
            // fixed entry.
            Cursor cursor = db.rawQuery(sql, new String[]{"1"});
            if (cursor != null) {
                // The loop runs getCount times from the first row; an empty cursor fails
                // moveToFirst and falls through to close, returning the empty list.
                int count = cursor.getCount();
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < count; i++) {
                        TruckLengthBean bean = new TruckLengthBean();
                        bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                        bean.setValue(cursor.getString(cursor.getColumnIndex("value")));
                        bean.setIsUsual(cursor.getString(cursor.getColumnIndex("isUsual")));
                        list.add(bean);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    return list;
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Errors are only printed; the caller gets whatever rows were added before the
            // failure.
            e.printStackTrace();
        }

        return list;
    }
    
     /**
     * 从数据库获取车长信息
     */
    public static List<TruckLengthBean> getAllTruckLength(SQLiteDatabase db) {
        List<TruckLengthBean> list = new ArrayList<>();
        try {
            String sql = "select * from truck_length";
            // Same walk as getUsualTruckLength without the isUsual filter; no ORDER BY is given.
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                int count = cursor.getCount();
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < count; i++) {
                        TruckLengthBean bean = new TruckLengthBean();
                        bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                        bean.setValue(cursor.getString(cursor.getColumnIndex("value")));
                        bean.setIsUsual(cursor.getString(cursor.getColumnIndex("isUsual")));
                        list.add(bean);
                        cursor.moveToNext();
                        }
                    cursor.close();
                    return list;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
         /**
     * 从数据库获取车型信息
     */
    public static List<TruckTypesBean> getTruckType(SQLiteDatabase db) {
        // Unlike the truck length readers, this has no try/catch, so a query error reaches the
        // caller.
        List<TruckTypesBean> data = new ArrayList<>();
        String sql = "select * from truck_type";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    TruckTypesBean bean = new TruckTypesBean();
                    bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                    bean.setValue(cursor.getString(cursor.getColumnIndex("value")));
                    data.add(bean);
                    cursor.moveToNext();
                }
                cursor.close();
                return data;
            }
        }
        // Closes the cursor on the empty path; the filled path closed it before returning.
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }


    /**
     * Matches on the first two characters of the name as a LIKE prefix: type 1 searches rows with
     * pId "0", type 2 searches other rows whose id is four characters long. A name "ABCD" gives
     * the pattern "AB%".
     */
    public static String getregionId(SQLiteDatabase db, String provienceName, int type) {
        String regionid = null;
        try {
            // A null name or one shorter than two characters throws here and is caught, so the
            // method returns null.
            String s = provienceName.substring(0, 2);
            String sql = null;
            if (type == 1) {

                sql = "select id from total_address where   pId ='0' and region like ? ";

            } else if (type == 2) {

                sql = "select id from total_address where   pId !='0' and region like ? and length(id)==4";

            }
            // Any type other than 1 or 2 reaches rawQuery with sql still null.
            Cursor cursor = db.rawQuery(sql, new String[]{s + "%"});
            // When several rows match, only the first one's id is returned.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                regionid = cursor.getString(cursor.getColumnIndex("id"));
            }
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return regionid;
    }

    /**
     * 查询省份一级城市组合，或者输入城市或者省份的前面字
     */
    public static List<CityBean> getSearchCity(SQLiteDatabase db, String text) {
        List<CityBean> cityList = new ArrayList<>();
        try {
            // The inner query keeps rows whose id has at most four characters as a and left-joins
            // each to its parent b through pid. A pair is kept when the text is in a's region and
            // a parent exists, or when it is in the parent's region; area and areaId describe the
            // child, provience and provienceid the parent.
            String provienceSql = "select * from " +
                    "(select a.region as area,b.region as provience,a.id as areaId,b.id as provienceid  from " +
                    "(select * from total_address  where LENGTH(id)<=4) a LEFT JOIN total_address b on a.pid=b.id ) c " +
                    "WHERE  (c.area  like ? and  c.provience NOTNULL)" +
                    "or    c.provience like ?  ";
            // Wrapping the text in % on both sides matches it anywhere in the name, and the same
            // pattern fills both placeholders.
            Cursor cursor = db.rawQuery(provienceSql, new String[]{"%" + text + "%", "%" + text + "%"});
            if(cursor!=null &&cursor.getCount()>0){
                cursor.moveToFirst();
                // getCount is read on each pass; the cursor's row count does not change while it
                // is walked.
                for (int i = 0; i < cursor.getCount(); i++) {
                    CityBean bean = new CityBean();
                    bean.setArea(cursor.getString(cursor.getColumnIndex("area")));
                    bean.setAreaId(cursor.getString(cursor.getColumnIndex("areaId")));
                    bean.setProvience(cursor.getString(cursor.getColumnIndex("provience")));
                    bean.setProvienceid(cursor.getString(cursor.getColumnIndex("provienceid")));
                    cityList.add(bean);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityList;
    }

    /**
     * Returns every total_address row with level "1" as a full bean holding all five columns.
     */
    public static List<TotalAddressBean> getGroupList(SQLiteDatabase db) {
        List<TotalAddressBean> list = new ArrayList<>();
        TotalAddressBean bean;
        
        try {
            String sql = "select * from total_address where level = ?";
            // Level is bound as the string "1"; rows come back in no stated order.
            Cursor cursor = db.rawQuery(sql, new String[]{"1"});
            if (cursor != null && cursor.getCount() > 0) {
       
                int count = cursor.getCount();
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    bean = new TotalAddressBean();
                    bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                    bean.setArea(cursor.getString(cursor.getColumnIndex("area")));
                    bean.setLevel(cursor.getString(cursor.getColumnIndex("level")));
                    bean.setpId(cursor.getString(cursor.getColumnIndex("pId")));
                    bean.setRegion(cursor.getString(cursor.getColumnIndex("region")));
                    list.add(bean);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 查询某一区域下的省份
     */
    public static List<CityBean> getProvience(SQLiteDatabase db, String area) {
        CityBean cityBean;
        List<CityBean> cityList = new ArrayList<>();
        List<TotalAddressBean> list=new ArrayList<>();
        TotalAddressBean bean;
        try {
            // Reads the rows of the given area that have pId "0", then copies each row's region
            // and id into a CityBean as province name and id, leaving area and areaId unset.
            String sql = "select * from total_address where area = ? and pId = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{area, "0"});
            if (cursor != null && cursor.getCount() > 0) {
       
                int count = cursor.getCount();
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    bean = new TotalAddressBean();
                    bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                    bean.setArea(cursor.getString(cursor.getColumnIndex("area")));
                    bean.setLevel(cursor.getString(cursor.getColumnIndex("level")));
                    bean.setpId(cursor.getString(cursor.getColumnIndex("pId")));
                    bean.setRegion(cursor.getString(cursor.getColumnIndex("region")));
                    list.add(bean);
                    cursor.moveToNext();
                }
                // The cursor is closed before the conversion loop, which works only from the
                // copied beans.
                cursor.close();
                if(list!=null){
                    for(TotalAddressBean beans:list){
                        cityBean=new CityBean();
                        cityBean.setProvience(beans.getRegion());
                        cityBean.setProvienceid(beans.getId());
                        cityList.add(cityBean);
                        
                    }
                }
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cityList;
    }


/**
 * Reads a separate CityBean table, whose id column becomes areaId while the other three columns
 * map by name.
 */
public static List<CityBean> GetlistCity(SQLiteDatabase db){
	List<CityBean> list=new ArrayList<CityBean>();
	try{
		String sql="select * from CityBean";
		Cursor cursor=db.rawQuery(sql, null);
		
		// An empty or null cursor skips the loop; the empty cursor is still closed.
		if(cursor!=null&&cursor.getCount()>0){
			int count=cursor.getCount();
			if(cursor.moveToFirst()){
			for(int i=0;i<count;i++){
			   CityBean cityBean=new CityBean();
			   cityBean.setArea(cursor.getString(cursor.getColumnIndex("area")));
			   cityBean.setAreaId(cursor.getString(cursor.getColumnIndex("id")));
			   cityBean.setProvience(cursor.getString(cursor.getColumnIndex("provience")));
			   cityBean.setProvienceid(cursor.getString(cursor.getColumnIndex("provienceid")));
			  list.add(cityBean);
			  cursor.moveToNext();
			   
			}
			cursor.close();
			   return list;
			}
		}else if(cursor!=null){
			cursor.close();
		}
	}catch(Exception ex){
	ex.printStackTrace();	
	}
	
	
	return list;
}


    /**
     * Returns level "2" rows under the given parent id, mapping region to area and id to areaId;
     * province fields stay unset.
     */
    public static List<CityBean> getCityList(SQLiteDatabase db, String provienceid) {
        List<TotalAddressBean> cityList = new ArrayList<>();
        List<CityBean> beanList = new ArrayList<>();
        TotalAddressBean bean;
        try {
            String sql = "select * from total_address where pId= ? and level = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{provienceid, "2"});
            if (cursor != null) {
                int count = cursor.getCount();
                // The result of moveToFirst is not checked; with zero rows the loop body never
                // runs, so the result is an empty list.
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    bean = new TotalAddressBean();
                    bean.setArea(cursor.getString(cursor.getColumnIndex("area")));
                    bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                    bean.setLevel(cursor.getString(cursor.getColumnIndex("level")));
                    bean.setpId(cursor.getString(cursor.getColumnIndex("pId")));
                    bean.setRegion(cursor.getString(cursor.getColumnIndex("region")));
                    cityList.add(bean);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            // Each row is converted in the order the cursor returned it, so beanList matches the
            // query's row order.
            if (cityList != null) {
                CityBean b;
                for (TotalAddressBean beans : cityList) {
                    b = new CityBean();
                    b.setArea(beans.getRegion());
                    b.setAreaId(beans.getId());
                    beanList.add(b);
                }
                return beanList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return beanList;
    }

}
