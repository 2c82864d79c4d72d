/*
 * A small working stand-in for xUtils' DbUtils (com.lidroid.xutils is not served): keeps beans in a
 * real SQLite database (android.database.sqlite) in the app's databases folder. A bean class's table
 * is named by @Table(name) or else the simple class name; its columns are the fields of simple types
 * (String, int/Integer, long/Long, double/Double, float/Float, boolean/Boolean), the primary key is
 * the @Id field or else a field named id or _id (auto-incremented when int or long). Tables are made
 * when a bean is first saved; finds on a missing table give null and deletes or updates on it do
 * nothing, as in xUtils.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	/** One instance per database file, as xUtils keeps them. */
	private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();
	private static final HashMap<Class<?>, TableInfo> tableMap = new HashMap<Class<?>, TableInfo>();

	private final SQLiteDatabase database;
	private boolean allowTransaction = false;

	private DbUtils(DaoConfig config) {
		this.database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
	}

	public static synchronized DbUtils create(DaoConfig daoConfig) {
		String path = daoConfig.context.getDatabasePath(daoConfig.dbName).getPath();
		DbUtils dao = daoMap.get(path);
		if (dao == null || !dao.database.isOpen()) {
			dao = new DbUtils(daoConfig);
			daoMap.put(path, dao);
		}
		int oldVersion = dao.database.getVersion();
		int newVersion = daoConfig.dbVersion;
		if (oldVersion != newVersion) {
			// When the stored version differs and no upgrade listener is set, the old tables are
			// kept and only the version number changes; xUtils instead drops every table in that
			// case.
			if (oldVersion != 0 && daoConfig.dbUpgradeListener != null) {
				daoConfig.dbUpgradeListener.onUpgrade(dao, oldVersion, newVersion);
			}
			dao.database.setVersion(newVersion);
		}
		return dao;
	}

	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	// ---------------------------------------------------------------- save

	public void save(Object entity) throws DbException {
		beginTransaction();
		try {
			TableInfo table = createTableIfNotExist(entity.getClass());
			insert(table, entity, "INSERT");
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	public void saveAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		beginTransaction();
		try {
			TableInfo table = createTableIfNotExist(entities.get(0).getClass());
			for (Object entity : entities) {
				insert(table, entity, "INSERT");
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	/** Saves the bean and writes the generated id back into its auto-increment id field. */
	public boolean saveBindingId(Object entity) throws DbException {
		boolean result;
		beginTransaction();
		try {
			result = saveBindingIdWithoutTransaction(createTableIfNotExist(entity.getClass()), entity);
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
		return result;
	}

	public void saveBindingIdAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		beginTransaction();
		try {
			TableInfo table = createTableIfNotExist(entities.get(0).getClass());
			for (Object entity : entities) {
				if (!saveBindingIdWithoutTransaction(table, entity)) {
					throw new DbException("saveBindingId error, transaction will not commit!");
				}
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	/**
	 * An auto-increment id: updates the row when the bean has an id, else saves it and binds the new
	 * id. Any other id: replaces the row with that id.
	 */
	public void saveOrUpdate(Object entity) throws DbException {
		beginTransaction();
		try {
			TableInfo table = createTableIfNotExist(entity.getClass());
			if (table.idField != null && table.autoIncrement) {
				if (idValue(table, entity) != null) {
					updateRow(table, entity, null);
				} else {
					saveBindingIdWithoutTransaction(table, entity);
				}
			} else {
				insert(table, entity, table.idField != null ? "REPLACE" : "INSERT");
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	// ---------------------------------------------------------------- update / delete

	/**
	 * Writes the bean's row, found by its id. Only the columns named are written (all columns when
	 * none is named); names that are no column are ignored.
	 */
	public void update(Object entity, String... updateColumnNames) throws DbException {
		if (!tableIsExist(entity.getClass())) {
			return;
		}
		updateRow(table(entity.getClass()), entity, updateColumnNames);
	}

	public void delete(Object entity) throws DbException {
		if (!tableIsExist(entity.getClass())) {
			return;
		}
		TableInfo table = table(entity.getClass());
		Object id = idValue(table, entity);
		if (id == null) {
			throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
		}
		execute("DELETE FROM \"" + table.name + "\" WHERE \"" + table.idColumn + "\"=?", new Object[] { id }, false);
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		if (!tableIsExist(entityType)) {
			return;
		}
		TableInfo table = table(entityType);
		if (table.idField == null) {
			throw new DbException(entityType + " has no id");
		}
		execute("DELETE FROM \"" + table.name + "\" WHERE \"" + table.idColumn + "\"=?", new Object[] { idValue }, false);
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		if (!tableIsExist(entityType)) {
			return;
		}
		execNonQuery("DELETE FROM \"" + tableName(entityType) + "\"");
	}

	// ---------------------------------------------------------------- find

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> entityType = selector.getEntityType();
		if (!tableIsExist(entityType)) {
			return null;
		}
		TableInfo table = table(entityType);
		List<T> result = new ArrayList<T>();
		Cursor cursor = execQuery(selector.toSqlInfo(table.name));
		try {
			while (cursor.moveToNext()) {
				result.add((T) toEntity(cursor, entityType, table));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector.limit(1));
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	// ---------------------------------------------------------------- tables and raw SQL

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		SqlInfo info = new SqlInfo("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?");
		info.addBindArg(tableName(entityType));
		Cursor cursor = execQuery(info);
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	public void execNonQuery(String sql) throws DbException {
		try {
			database.execSQL(sql);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public Cursor execQuery(String sql) throws DbException {
		try {
			return database.rawQuery(sql, null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
		try {
			return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	// ---------------------------------------------------------------- internals

	private void beginTransaction() {
		if (allowTransaction) {
			database.beginTransaction();
		}
	}

	private void setTransactionSuccessful() {
		if (allowTransaction) {
			database.setTransactionSuccessful();
		}
	}

	private void endTransaction() {
		if (allowTransaction) {
			database.endTransaction();
		}
	}

	private boolean saveBindingIdWithoutTransaction(TableInfo table, Object entity) throws DbException {
		long rowId = insert(table, entity, "INSERT");
		if (rowId == -1) {
			return false;
		}
		if (table.idField != null && table.autoIncrement) {
			try {
				Class<?> type = table.idField.getType();
				if (type == int.class || type == Integer.class) {
					table.idField.set(entity, (int) rowId);
				} else {
					table.idField.set(entity, rowId);
				}
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}
		return true;
	}

	/** INSERT or REPLACE of every column; an auto-increment id is left to SQLite. */
	private long insert(TableInfo table, Object entity, String verb) throws DbException {
		List<String> names = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		if (table.idField != null && !table.autoIncrement) {
			Object id = idValue(table, entity);
			if (id != null) {
				names.add(table.idColumn);
				values.add(id);
			}
		}
		for (Map.Entry<String, Field> column : table.columns.entrySet()) {
			names.add(column.getKey());
			values.add(fieldValue(column.getValue(), entity));
		}
		StringBuilder sql = new StringBuilder(verb).append(" INTO \"").append(table.name).append("\"");
		if (names.isEmpty()) {
			sql.append(" DEFAULT VALUES");
		} else {
			StringBuilder marks = new StringBuilder();
			sql.append(" (");
			for (int i = 0; i < names.size(); i++) {
				sql.append(i == 0 ? "\"" : ",\"").append(names.get(i)).append("\"");
				marks.append(i == 0 ? "?" : ",?");
			}
			sql.append(") VALUES (").append(marks).append(")");
		}
		return execute(sql.toString(), values.toArray(), true);
	}

	private void updateRow(TableInfo table, Object entity, String[] updateColumnNames) throws DbException {
		Object id = idValue(table, entity);
		if (id == null) {
			throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
		}
		Set<String> wanted = null;
		if (updateColumnNames != null && updateColumnNames.length > 0) {
			wanted = new HashSet<String>(Arrays.asList(updateColumnNames));
		}
		StringBuilder sql = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
		List<Object> values = new ArrayList<Object>();
		for (Map.Entry<String, Field> column : table.columns.entrySet()) {
			if (wanted == null || wanted.contains(column.getKey())) {
				sql.append(values.isEmpty() ? "\"" : ",\"").append(column.getKey()).append("\"=?");
				values.add(fieldValue(column.getValue(), entity));
			}
		}
		if (values.isEmpty()) {
			return;
		}
		sql.append(" WHERE \"").append(table.idColumn).append("\"=?");
		values.add(id);
		execute(sql.toString(), values.toArray(), false);
	}

	/** Runs one statement with typed bound arguments; returns the new row id for an insert. */
	private long execute(String sql, Object[] args, boolean insert) throws DbException {
		SQLiteStatement statement = null;
		try {
			statement = database.compileStatement(sql);
			for (int i = 0; i < args.length; i++) {
				Object arg = args[i];
				int index = i + 1;
				if (arg == null) {
					statement.bindNull(index);
				} else if (arg instanceof Double || arg instanceof Float) {
					statement.bindDouble(index, ((Number) arg).doubleValue());
				} else if (arg instanceof Number) {
					statement.bindLong(index, ((Number) arg).longValue());
				} else if (arg instanceof Boolean) {
					statement.bindLong(index, ((Boolean) arg) ? 1 : 0);
				} else {
					statement.bindString(index, arg.toString());
				}
			}
			if (insert) {
				return statement.executeInsert();
			}
			statement.execute();
			return 0;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	private TableInfo createTableIfNotExist(Class<?> entityType) throws DbException {
		TableInfo table = table(entityType);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
		boolean first = true;
		if (table.idField != null) {
			sql.append("\"").append(table.idColumn).append("\" ");
			sql.append(table.autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT"
					: sqlType(table.idField.getType()) + " PRIMARY KEY");
			first = false;
		}
		for (Map.Entry<String, Field> column : table.columns.entrySet()) {
			sql.append(first ? "\"" : ", \"").append(column.getKey()).append("\" ");
			sql.append(sqlType(column.getValue().getType()));
			first = false;
		}
		sql.append(")");
		execNonQuery(sql.toString());
		return table;
	}

	private static Object toEntity(Cursor cursor, Class<?> entityType, TableInfo table) throws DbException {
		try {
			Constructor<?> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			Object entity = constructor.newInstance();
			if (table.idField != null) {
				readColumn(cursor, cursor.getColumnIndex(table.idColumn), table.idField, entity);
			}
			for (Map.Entry<String, Field> column : table.columns.entrySet()) {
				readColumn(cursor, cursor.getColumnIndex(column.getKey()), column.getValue(), entity);
			}
			return entity;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private static void readColumn(Cursor cursor, int index, Field field, Object entity)
			throws IllegalAccessException {
		if (index < 0) {
			return;
		}
		Class<?> type = field.getType();
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(entity, null);
			}
		} else if (type == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == double.class || type == Double.class) {
			field.set(entity, cursor.getDouble(index));
		} else if (type == float.class || type == Float.class) {
			field.set(entity, cursor.getFloat(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		}
	}

	private static Object fieldValue(Field field, Object entity) throws DbException {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** The bean's id, or null when it has none (an auto-increment id of 0 counts as none). */
	private static Object idValue(TableInfo table, Object entity) throws DbException {
		if (table.idField == null) {
			return null;
		}
		Object id = fieldValue(table.idField, entity);
		if (table.autoIncrement && id != null && ((Number) id).longValue() == 0) {
			return null;
		}
		return id;
	}

	private static String tableName(Class<?> entityType) {
		Table table = entityType.getAnnotation(Table.class);
		if (table != null && table.name().length() > 0) {
			return table.name();
		}
		// Without a @Table name the table is named by the simple class name, whereas xUtils uses
		// the full class name with its dots turned into underscores, so a table written by xUtils
		// under that name is not the one used here.
		return entityType.getSimpleName();
	}

	/**
	 * Fields of any other type are left out of the table and never read or written, where xUtils
	 * also stores types such as Date and byte[] through its column converters.
	 */
	private static boolean isSupported(Class<?> type) {
		return type == String.class || type == int.class || type == Integer.class || type == long.class
				|| type == Long.class || type == double.class || type == Double.class || type == float.class
				|| type == Float.class || type == boolean.class || type == Boolean.class;
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return "INTEGER";
	}

	private static synchronized TableInfo table(Class<?> entityType) {
		TableInfo table = tableMap.get(entityType);
		if (table != null) {
			return table;
		}
		table = new TableInfo();
		table.name = tableName(entityType);
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Only the Java transient modifier keeps a field out; a field marked with xUtils'
				// @Transient annotation, which xUtils skips, is still stored here.
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && isSupported(field.getType())) {
					fields.add(field);
				}
			}
		}
		for (Field field : fields) {
			Id id = field.getAnnotation(Id.class);
			if (id != null) {
				table.idField = field;
				table.idColumn = id.column().length() > 0 ? id.column() : field.getName();
				break;
			}
		}
		if (table.idField == null) {
			for (Field field : fields) {
				if (field.getName().equals("id") || field.getName().equals("_id")) {
					table.idField = field;
					table.idColumn = field.getName();
					break;
				}
			}
		}
		if (table.idField != null) {
			table.idField.setAccessible(true);
			Class<?> type = table.idField.getType();
			// An int or long id always counts as auto-increment here; xUtils lets @NoAutoIncrement
			// turn that off, and that annotation is not read.
			table.autoIncrement = type == int.class || type == Integer.class || type == long.class || type == Long.class;
		}
		for (Field field : fields) {
			String name = field.getName();
			if (field != table.idField && !name.equals(table.idColumn) && !table.columns.containsKey(name)) {
				field.setAccessible(true);
				// A column takes the field's own name; a @Column annotation, which xUtils reads to
				// rename a column, has no effect here.
				table.columns.put(name, field);
			}
		}
		tableMap.put(entityType, table);
		return table;
	}

	private static class TableInfo {
		String name;
		Field idField;
		String idColumn;
		boolean autoIncrement;
		final LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();
	}

	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;
		private DbUpgradeListener dbUpgradeListener;

		public DaoConfig(Context context) {
			Context app = context.getApplicationContext();
			this.context = app != null ? app : context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
			this.dbUpgradeListener = dbUpgradeListener;
		}
	}

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}
}
