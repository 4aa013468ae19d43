/*
 * Stand-in for the outside common library's BaseDAO (com.leju.common): an SQLite table per entity
 * class in leju.db, one TEXT column per String field.
 */
package com.leju.common.dao.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseDAO<T> {
	private static final String DB_NAME = "leju.db";
	private final SQLiteOpenHelper helper;
	private final Class<T> entityClass;
	private final String tableName;
	private final List<Field> fields = new ArrayList<Field>();

	public BaseDAO(Context context, int version) {
		this(context, null, version);
	}

	@SuppressWarnings("unchecked")
	public BaseDAO(Context context, String tableName, int version) {
		entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		this.tableName = tableName != null ? tableName : entityClass.getSimpleName();
		for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		helper = new SQLiteOpenHelper(context, DB_NAME, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}

			// The empty body makes opening with a version lower than the file's do nothing, where
			// SQLiteOpenHelper's default onDowngrade throws.
			@Override
			public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(this.tableName)
				.append("\" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : fields) {
			sql.append(", \"").append(field.getName()).append("\" TEXT");
		}
		helper.getWritableDatabase().execSQL(sql.append(")").toString());
		helper.close();
	}

	public long insert(T entity) {
		ContentValues values = new ContentValues();
		List<String> columns = columns();
		for (Field field : fields) {
			if (columns.contains(field.getName())) {
				try {
					values.put(field.getName(), (String) field.get(entity));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		try {
			return helper.getWritableDatabase().insert("\"" + tableName + "\"", "_id", values);
		} finally {
			helper.close();
		}
	}

	public List<T> queryAll() {
		List<T> list = new ArrayList<T>();
		Cursor cursor = helper.getReadableDatabase().query("\"" + tableName + "\"", null, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				java.lang.reflect.Constructor<T> constructor = entityClass.getDeclaredConstructor();
				constructor.setAccessible(true);
				T entity = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0) field.set(entity, cursor.getString(index));
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
			helper.close();
		}
		return list;
	}

	public void deleteAll() {
		helper.getWritableDatabase().delete("\"" + tableName + "\"", null, null);
		helper.close();
	}

	public boolean checkColumnExist(String column) {
		return columns().contains(column);
	}

	private List<String> columns() {
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
		try {
			return Arrays.asList(cursor.getColumnNames());
		} finally {
			cursor.close();
			helper.close();
		}
	}

	public void alterTable(String column) {
		helper.getWritableDatabase().execSQL("ALTER TABLE \"" + tableName + "\" ADD COLUMN \"" + column + "\" TEXT");
		helper.close();
	}
}
