package com.norletor.korisnik.myapplication;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Performs one request and returns its body parsed as a JSONObject. GET sends params in the query,
 * POST as a form body. Returns null when the request or the parse fails; every caller treats null
 * as "no connection".
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
        try {
            Request.Builder zahtjev = new Request.Builder();
            if (method.equals("POST")) {
                FormBody.Builder forma = new FormBody.Builder();
                for (Map.Entry<String, String> par : params.entrySet())
                    forma.add(par.getKey(), par.getValue());
                zahtjev.url(url).post(forma.build());
            } else {
                HttpUrl.Builder adresa = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> par : params.entrySet())
                    adresa.addQueryParameter(par.getKey(), par.getValue());
                zahtjev.url(adresa.build());
            }
            Response odgovor = new OkHttpClient().newCall(zahtjev.build()).execute();
            try {
                if (!odgovor.isSuccessful())
                    return null;
                return new JSONObject(odgovor.body().string());
            } finally {
                odgovor.close();
            }
        } catch (Exception e) {
            Log.e("JSONParser", "zahtjev nije uspio: " + url, e);
            return null;
        }
    }
}
