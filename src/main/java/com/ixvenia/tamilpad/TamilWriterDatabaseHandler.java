/*
 * Keeps two tables in one local SQLite file: the last page read for each article id, and full
 * copies of the articles the reader saved. The article id is the primary key of both tables, so a
 * second insert with the same id is rejected. A stored page is changed with updateMemory, and
 * checkMemory tells which of add or update applies. Both check methods return 1 for absent and 0
 * for present, the reverse of the private exists helper. Articles are read back in insertion
 * order, each with a preview of at most 100 characters.
 */
package com.ixvenia.tamilpad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The local store: the page each article was left at, and the articles saved to My Library.
 * Every method takes its database from the helper, so the handler still works after close().
 */
public class TamilWriterDatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "tamilwriter.db";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_MEMORY = "memory";
	private static final String TABLE_ARTICLE = "article";

	public TamilWriterDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// pagenumber is stored as text, so getMemory has to parse it back, and a value that is not
		// a number would throw there.
		db.execSQL("CREATE TABLE " + TABLE_MEMORY + " (articleid TEXT PRIMARY KEY, pagenumber TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_ARTICLE + " (articleid TEXT PRIMARY KEY, articletitle TEXT, "
				+ "articletext TEXT, articleauthor TEXT, articledate TEXT, articlesubmitter TEXT)");
	}

	/**
	 * Raising DATABASE_VERSION alone would run this empty hook and leave the old tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Both open methods only force the helper to open or create the file, which runs onCreate the
	 * first time it is used.
	 */
	public void createDataBase() throws IOException {
		getWritableDatabase();
	}

	public void openDataBase() throws SQLException {
		getWritableDatabase();
	}

	/**
	 * The stored page of the article, or 1 when none is stored.
	 */
	public int getMemory(String articleId) {
		Cursor cursor = getReadableDatabase().query(TABLE_MEMORY, new String[] { "pagenumber" },
				"articleid = ?", new String[] { articleId }, null, null, null);
		try {
			// A stored "2" gives 2. When no row exists the result is 1, the first page.
			return cursor.moveToFirst() ? Integer.parseInt(cursor.getString(0)) : 1;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 1 when no page is stored for the article, else 0.
	 */
	public int checkMemory(String articleId) {
		// The result is inverted: 0 means a page is already stored.
		return exists(TABLE_MEMORY, articleId) ? 0 : 1;
	}

	public void addMemory(String articleId, String pageNumber) {
		ContentValues values = new ContentValues();
		values.put("articleid", articleId);
		values.put("pagenumber", pageNumber);
		// insert signals a duplicate id by returning -1. That result is ignored here, so adding a
		// page for an article that already has one keeps the old value.
		getWritableDatabase().insert(TABLE_MEMORY, null, values);
	}

	public void updateMemory(String articleId, String pageNumber) {
		ContentValues values = new ContentValues();
		values.put("pagenumber", pageNumber);
		// This only changes an existing row. For an article with no stored page it does nothing.
		getWritableDatabase().update(TABLE_MEMORY, values, "articleid = ?", new String[] { articleId });
	}

	/**
	 * 1 when the article is not in My Library, else 0.
	 */
	public int checkArticle(String articleId) {
		return exists(TABLE_ARTICLE, articleId) ? 0 : 1;
	}

	public void addArticle(String articleId, String title, String text, String author, String date,
			String submitter) {
		ContentValues values = new ContentValues();
		values.put("articleid", articleId);
		values.put("articletitle", title);
		values.put("articletext", text);
		values.put("articleauthor", author);
		values.put("articledate", date);
		values.put("articlesubmitter", submitter);
		// A duplicate id is rejected in the same way as in addMemory, so the copy saved first
		// stays.
		getWritableDatabase().insert(TABLE_ARTICLE, null, values);
	}

	public List<Article> getAllIdeas() {
		// Passing no selection returns every saved article, oldest insert first.
		return readArticles(null, null);
	}

	/**
	 * The saved article, or null when it is not saved.
	 */
	public Article getParticularArticle(String articleId) {
		List<Article> articles = readArticles("articleid = ?", new String[] { articleId });
		// The id is the primary key, so at most one row can match.
		return articles.isEmpty() ? null : articles.get(0);
	}

	public void deleteArticle(String articleId) {
		getWritableDatabase().delete(TABLE_ARTICLE, "articleid = ?", new String[] { articleId });
	}

	private boolean exists(String table, String articleId) {
		Cursor cursor = getReadableDatabase().query(table, new String[] { "articleid" },
				"articleid = ?", new String[] { articleId }, null, null, null);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	private List<Article> readArticles(String selection, String[] selectionArgs) {
		List<Article> articles = new ArrayList<Article>();
		// The seventh column is an SQL expression that gives the first 100 characters of the text
		// as the preview. Ordering by rowid keeps the articles in insertion order.
		Cursor cursor = getReadableDatabase().query(TABLE_ARTICLE, new String[] { "articleid",
				"articletitle", "articletext", "articleauthor", "articledate", "articlesubmitter",
				"substr(articletext, 1, 100)" },
				selection, selectionArgs, null, null, "rowid");
		try {
			// Starting before the first row, moveToNext visits each row once. An empty result
			// gives an empty list, never null.
			while (cursor.moveToNext()) {
				Article article = new Article();
				article.setArticleid(cursor.getString(0));
				article.setArticletitle(cursor.getString(1));
				article.setArticletext(cursor.getString(2));
				article.setArticleauthor(cursor.getString(3));
				article.setArticledate(cursor.getString(4));
				article.setArticlesubmitter(cursor.getString(5));
				article.setArticleshort(cursor.getString(6));
				articles.add(article);
			}
		} finally {
			cursor.close();
		}
		return articles;
	}
}
