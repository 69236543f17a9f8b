/*
 * Stores deals the user saves in one local SQLite table with no key, one row per save, and reads
 * them back in the order they were inserted. addProduct writes every Product field into its own
 * column. getProductByDealID and getAllProducts share one private query that turns each cursor row
 * back into a Product by column position, and deleteProductByDealID removes rows by dealid. The
 * helper opens the database on first use, so the table is created the first time any of these
 * methods runs.
 */
package com.pelnevik.coupondealsapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the saved deals, one row per deal with every Product field, in the order they were saved.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "savedDeals";
    private static final String TABLE_PRODUCTS = "products";
    /**
     * The cursor returns columns in this order, and query reads them by index 0 to 13 into the
     * Product constructor. This array, that constructor call and the CREATE TABLE must stay in
     * step.
     */
    private static final String[] COLUMNS = {"id", "dealid", "title", "subtitle", "content", "store",
            "oriprice", "offprice", "offpercent", "couponcode", "image", "storeurl1", "storeurl2", "postedtime"};

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is a key or unique, so saving the same deal twice stores two rows.
        db.execSQL("CREATE TABLE " + TABLE_PRODUCTS + " (id INTEGER, dealid TEXT, title TEXT, subtitle TEXT,"
                + " content TEXT, store TEXT, oriprice TEXT, offprice TEXT, offpercent TEXT, couponcode TEXT,"
                + " image TEXT, storeurl1 TEXT, storeurl2 TEXT, postedtime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version bump discards every saved deal and starts again with an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCTS);
        onCreate(db);
    }

    public void addProduct(Product product) {
        ContentValues values = new ContentValues();
        values.put("id", product.getId());
        values.put("dealid", product.getDealid());
        values.put("title", product.getTitle());
        values.put("subtitle", product.getSubtitle());
        values.put("content", product.getContent());
        values.put("store", product.getStore());
        values.put("oriprice", product.getOriprice());
        values.put("offprice", product.getOffprice());
        values.put("offpercent", product.getOffpercent());
        values.put("couponcode", product.getCouponcode());
        values.put("image", product.getImage());
        values.put("storeurl1", product.getStoreurl1());
        values.put("storeurl2", product.getStoreurl2());
        values.put("postedtime", product.getPostedtime());
        getWritableDatabase().insert(TABLE_PRODUCTS, null, values);
    }

    /**
     * Null when no deal with this dealid is saved.
     */
    public Product getProductByDealID(String dealid) {
        // Rows come back in rowid order, so if a dealid was saved more than once, the copy saved
        // first is returned.
        List<Product> products = query("dealid = ?", new String[]{dealid});
        return products.isEmpty() ? null : products.get(0);
    }

    public List<Product> getAllProducts() {
        return query(null, null);
    }

    public void deleteProductByDealID(Product product) {
        // Matches on dealid alone, so every row carrying that dealid is removed, duplicates
        // included.
        getWritableDatabase().delete(TABLE_PRODUCTS, "dealid = ?", new String[]{product.getDealid()});
    }

    private List<Product> query(String selection, String[] selectionArgs) {
        List<Product> products = new ArrayList<>();
        // Sorting by the implicit rowid gives insertion order, because the table declares no
        // INTEGER PRIMARY KEY of its own.
        Cursor cursor = getReadableDatabase().query(TABLE_PRODUCTS, COLUMNS, selection, selectionArgs,
                null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                products.add(new Product(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
                        cursor.getString(11), cursor.getString(12), cursor.getString(13)));
            }
        } finally {
            // The finally block closes the cursor even when building a Product from a row throws.
            cursor.close();
        }
        return products;
    }
}
