/*
 * Stores vehicle notifications in a local SQLite table and refreshes that table from the server.
 * The helper creates the notifikacije table keyed by redni and offers insert, update, delete,
 * count and list operations on it. azurirajSaServera starts GetAsync, which fetches a JSON list,
 * unpacks each entry's nested, HTML-escaped payload and stores it through insertNotif. Inserts
 * ignore rows whose redni already exists, so a refresh adds only new notifications and keeps
 * stored status values. Counts and the list include only rows with status 0 or 1, and only status
 * 0 counts as new.
 */
package com.norletor.korisnik.myapplication;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pedjaBaza extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "baza2.db";
    public static final String NOTIFIKACIJE_IME_TABELE = "notifikacije";
    public static final String NOTIFIKACIJE_KOLONA_PORUKA = "poruka";
    private Context pamtiContext = null;


    private HashMap hp;

    public pedjaBaza(Context context) {
        // Schema version 1. Raising it makes SQLiteOpenHelper call onUpgrade on existing installs.
        super(context, DATABASE_NAME, null, 1);
        pamtiContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // redni is the integer primary key and is filled from the payload's seq value. status is
        // stored as an integer, while rentacar is stored as text.
        db.execSQL("create table IF NOT EXISTS  notifikacije (redni integer primary key, poruka text, link text, reference text, idvozila text,nazivvozila text, rentacar text, status integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Because onCreate uses IF NOT EXISTS, this keeps an existing table with its columns and
        // rows as they are.
        onCreate(db);
    }

    public boolean insertNotif(Integer redni ,String poruka, String link, String reference, String idVozila, String nazVozila, String rentacar, Integer status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("redni", redni);
        contentValues.put("poruka", poruka);
        contentValues.put("link", link);
        contentValues.put("reference", reference);
        contentValues.put("idvozila", idVozila);
        contentValues.put("nazivvozila", nazVozila);
        contentValues.put("rentacar",rentacar);
        contentValues.put("status", status);
        // CONFLICT_IGNORE drops the new row when its redni already exists, so a status set by
        // updateStatus survives a later refresh. The method returns true whether or not a row was
        // written.
        db.insertWithOnConflict("notifikacije", null, contentValues,SQLiteDatabase.CONFLICT_IGNORE);
        return true;
    }

    public Cursor getData(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns an open cursor that the caller must close. It holds zero or one row, because
        // redni is the key.
        Cursor res = db.rawQuery("select * from notifikacije where redni=" + id + "", null);
        return res;
    }

    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts rows with status 0 or 1, the same set getAllNotifikacije lists. Rows with any
        // other status are left out.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, NOTIFIKACIJE_IME_TABELE , "status in (0,1)");
        return numRows;
    }

    public int numberOfNEWRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts only status 0 rows, a subset of what numberOfRows counts.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, NOTIFIKACIJE_IME_TABELE, "status in (0)");
        return numRows;
    }

    public boolean updateStatus(Integer id, Integer status) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Values are bound as arguments. An id with no matching row changes nothing.
        db.execSQL("update notifikacije set status = ? where redni=? ", new String[]{Integer.toString(status), Integer.toString(id)});

        return true;
    }
    public boolean updateContact(Integer redni ,String poruka, String link, String reference, String idVozila, String nazVozila, String rentacar, Integer status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("redni", redni);
        contentValues.put("poruka", poruka);
        contentValues.put("link", link);
        contentValues.put("reference", reference);
        contentValues.put("idvozila", idVozila);
        contentValues.put("nazivvozila", nazVozila);
        contentValues.put("rentacar",rentacar);
        contentValues.put("status", status);

        // Rewrites every column of the row whose redni matches. If no row matches, nothing is
        // inserted.
        db.update("notifikacije", contentValues, "redni = ? ", new String[]{Integer.toString(redni)});
        return true;
    }

    public Integer deleteNotif(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, which is 0 or 1 because redni is unique.
        return db.delete("notifikacije", "redni = ? ", new String[]{Integer.toString(id)});
    }

    public ArrayList<notifikacijeRedTabele> getAllNotifikacije() {
        ArrayList<notifikacijeRedTabele> array_list = new ArrayList<notifikacijeRedTabele>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Orders by highest redni first, so notifications with larger seq values come first.
        Cursor res = db.rawQuery("select * from notifikacije where status in (0,1) order by redni desc", null);
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            // rentacar is a text column read with getInt, so SQLite converts stored text such as
            // "1" to a number, and non-numeric text reads as 0.
            array_list.add(new notifikacijeRedTabele(res.getInt(res.getColumnIndex("redni")), res.getString(res.getColumnIndex("idvozila")), res.getString(res.getColumnIndex("nazivvozila")), res.getString(res.getColumnIndex("poruka")), res.getString(res.getColumnIndex("link")), res.getString(res.getColumnIndex("reference")), res.getInt(res.getColumnIndex("rentacar")), res.getInt(res.getColumnIndex("status"))));

            res.moveToNext();
        }
        res.close();
        return array_list;
    }
    public void azurirajSaServera(){
        // Each call starts a new background fetch. Rows are written later, in onPostExecute, so a
        // caller reading right after this call still sees the old rows.
        String urlTemp = "http://vozila.example/servis/dajnotif.php?br=1&verzija="+staticGlobal.verzija+"&jezik="+staticGlobal.jezik;
        new GetAsync().execute(urlTemp);

    }
    // GetAsync  - PREUZIMANJE NOTIFIKACIJA SA SERVERA
    class GetAsync extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        private static final String TAG_SUCCESS = "success";
        private static final String TAG_MESSAGE = "message";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> params = new HashMap<String, String>(); // Building Parameters
                Log.d("request", "starting");
                // Runs on a background thread. An exception or a null response hands null to
                // onPostExecute.
                JSONObject json = jsonParser.makeHttpRequest(args[0], "GET", params);
                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                // A null response, for example from a failed request, skips the whole refresh.
                if ( json != null ) {
                    // A response without a "notif" array ends in the outer catch, and nothing is
                    // inserted.
                    JSONArray jsonArray = json.getJSONArray("notif");
                    Log.e("MYAPP", jsonArray.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // Each entry has its own try, so a malformed entry is skipped and the
                            // loop goes on with the next one.
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String redniBr = obj.optString("redni");
                            String sadrzajNotifikacije = obj.optString("sadrzaj");
                            // sadrzaj holds JSON text with HTML entities, so it is unescaped
                            // first. For example, [{&quot;data&quot;:{...}}] becomes
                            // [{"data":{...}}], and the data object of its first element is then
                            // extracted.
                            sadrzajNotifikacije = StringEscapeUtils.unescapeHtml3(sadrzajNotifikacije);
                            // sadrzaj je niz ciji prvi element nosi podatke u polju "data"
                            sadrzajNotifikacije = new JSONArray(sadrzajNotifikacije).getJSONObject(0).getJSONObject("data").toString();
                            JSONObject JSON_OBJECT = new JSONObject(sadrzajNotifikacije);

                            Log.e("JSON_OBJECT", JSON_OBJECT.toString());
                            // seq becomes the table key redni.
                            String ID = JSON_OBJECT.optString("seq");
                            String idVozila = JSON_OBJECT.optString("idvozila");
                            String naziv = JSON_OBJECT.optString("naziv");
                            String reference = JSON_OBJECT.optString("reference");
                            String linkURL = JSON_OBJECT.optString("link");
                            String status = JSON_OBJECT.optString("status");

                            // optString returns an empty string for a missing key, so a missing
                            // status or rentacar defaults to "0". A default status of 0 marks the
                            // notification as new.
                            if ( status.equals("") ) {
                                status = "0";
                            }
                            String rentacar = JSON_OBJECT.optString("rentacar");
                            if ( rentacar.equals("") ) {
                                rentacar = "0";
                            }

                            String bodyMessage = JSON_OBJECT.optString("message");
                            // message is itself JSON text, and only its body field is stored as
                            // the notification text. A message that is not JSON throws and skips
                            // this entry.
                            JSONObject JSON_OBJECT2 = new JSONObject(bodyMessage);
                            bodyMessage = JSON_OBJECT2.optString("body");
                            try {
                                // parseInt fails for an empty or non-numeric seq or status; a
                                // missing seq, for example, gives "". The inner catch logs that
                                // and skips only this entry.
                                insertNotif(Integer.parseInt( ID ), bodyMessage, linkURL, reference, idVozila, naziv, rentacar, Integer.parseInt( status ));

                            } catch (Exception e) {
                                Log.e("MYAPP", "greska pri upisu", e );
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
