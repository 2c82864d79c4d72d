/*
 * A small working stand-in for xUtils' Selector (com.lidroid.xutils is not served): a SELECT over one
 * bean class's table with a WHERE clause (bound arguments), ORDER BY, LIMIT and OFFSET, which
 * DbUtils.findAll/findFirst run.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder whereBuilder;
	private final List<String> orderByList = new ArrayList<String>();
	private int limit = 0;
	private int offset = 0;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		whereBuilder = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		if (whereBuilder == null) {
			return where(columnName, op, value);
		}
		whereBuilder.and(columnName, op, value);
		return this;
	}

	public Selector and(WhereBuilder where) {
		if (whereBuilder == null) {
			whereBuilder = where;
		} else {
			whereBuilder.and(where);
		}
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderByList.add("\"" + columnName + "\"" + (desc ? " DESC" : ""));
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector offset(int offset) {
		this.offset = offset;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The SELECT statement over the given table, with the WHERE values as bound arguments. */
	public SqlInfo toSqlInfo(String tableName) {
		StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append("\"");
		SqlInfo info = new SqlInfo();
		if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
			sql.append(" WHERE ").append(whereBuilder.toString());
			for (Object arg : whereBuilder.getArgs()) {
				info.addBindArg(arg);
			}
		}
		for (int i = 0; i < orderByList.size(); i++) {
			sql.append(i == 0 ? " ORDER BY " : ", ").append(orderByList.get(i));
		}
		if (limit > 0) {
			sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
		}
		info.setSql(sql.toString());
		return info;
	}
}
