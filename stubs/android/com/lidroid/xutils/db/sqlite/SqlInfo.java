/*
 * A small working stand-in for xUtils' SqlInfo (com.lidroid.xutils is not served): an SQL statement
 * with its bound arguments, run by DbUtils.execQuery.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class SqlInfo {
	private String sql;
	private List<Object> bindArgs = new ArrayList<Object>();

	public SqlInfo() {
	}

	public SqlInfo(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public void addBindArg(Object arg) {
		bindArgs.add(arg);
	}

	public void addBindArgs(Object... args) {
		for (Object arg : args) {
			bindArgs.add(arg);
		}
	}

	/** The arguments as SQLiteDatabase.rawQuery takes them (a boolean as 1 or 0). */
	public String[] getBindArgsAsStrArray() {
		String[] strings = new String[bindArgs.size()];
		for (int i = 0; i < strings.length; i++) {
			Object arg = bindArgs.get(i);
			if (arg instanceof Boolean) {
				strings[i] = ((Boolean) arg) ? "1" : "0";
			} else {
				strings[i] = arg == null ? null : arg.toString();
			}
		}
		return strings;
	}
}
