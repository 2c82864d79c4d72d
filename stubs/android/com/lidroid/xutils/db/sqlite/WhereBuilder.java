/*
 * A small working stand-in for xUtils' WhereBuilder (com.lidroid.xutils is not served): builds an SQL
 * WHERE clause whose values are bound arguments; a null value with = or != becomes IS NULL or
 * IS NOT NULL.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		WhereBuilder builder = new WhereBuilder();
		builder.appendCondition(null, columnName, op, value);
		return builder;
	}

	WhereBuilder and(String columnName, String op, Object value) {
		appendCondition(sql.length() == 0 ? null : "AND", columnName, op, value);
		return this;
	}

	/** Appends "AND (other)" with the other builder's arguments. */
	WhereBuilder and(WhereBuilder other) {
		if (sql.length() > 0) {
			sql.append(" AND ");
		}
		sql.append("(").append(other.sql).append(")");
		args.addAll(other.args);
		return this;
	}

	private void appendCondition(String conj, String columnName, String op, Object value) {
		if (conj != null) {
			sql.append(" ").append(conj).append(" ");
		}
		sql.append("\"").append(columnName).append("\"");
		if (value == null) {
			if ("=".equals(op)) {
				sql.append(" IS NULL");
			} else if ("!=".equals(op) || "<>".equals(op)) {
				sql.append(" IS NOT NULL");
			} else {
				sql.append(" ").append(op).append(" NULL");
			}
		} else {
			sql.append(" ").append(op).append(" ?");
			args.add(value);
		}
	}

	int getWhereItemSize() {
		return sql.length();
	}

	List<Object> getArgs() {
		return args;
	}

	@Override
	public String toString() {
		return sql.toString();
	}
}
