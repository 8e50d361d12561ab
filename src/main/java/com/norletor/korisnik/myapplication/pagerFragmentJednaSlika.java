/*
 * Shows one vehicle image on a pager page and reacts to taps on it. The factory puts the vehicle
 * id, image index and text values in the argument bundle. onCreateView reads them back and starts
 * GetAsync with a URL built from the id and index. GetAsync fetches JSON off the main thread, and
 * onPostExecute decodes its Base64 "slika" field into a bitmap for the imgJednaSlika view. A tap
 * either closes the hosting pagerActivity or, from voziloDetaljActivity, opens pagerActivity with
 * the same values.
 */
package com.norletor.korisnik.myapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import org.json.JSONObject;

public class pagerFragmentJednaSlika extends Fragment implements View.OnClickListener {
    public Integer voziloID;
    public String naziv;
    public Integer redniBr;
    public String reference;
    // DEO ZA DOHVATANJE SLIKE
    private JSONObject jsonODGOVOR;
    public String slika;
    public ImageView imgSlika1;
    public String rentacar;
    public String test;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_tab_za_sliku, container, false);
        // The whole page is the click target, so a tap anywhere on it reaches onClick.
        view.setOnClickListener(this);
        Bundle args = getArguments();
        // Arguments are expected from napraviFragmentJednaSlika. Missing keys fall back to id 0,
        // index 1 and "0" for rentacar and test.
        voziloID = args.getInt("voziloID", 0);
        redniBr = args.getInt("redniBr", 1);
        naziv = args.getString("naziv", "");
        reference = args.getString("reference", "");
        rentacar = args.getString("rentacar", "0") ;
        test = args.getString("test", "0") ;

        // The request sends the vehicle id as id and the image index as broj, plus the app version
        // and language from staticGlobal. For example, vehicle 12 with index 3 gives id=12&broj=3.
        String urlTemp = "http://vozila.example/servis/index5.php?ok=1&plain=0&id="+Integer.toString(voziloID)+"&broj="+Integer.toString(redniBr)+"&verzija="+staticGlobal.verzija+"&jezik="+staticGlobal.jezik;
        // The view is returned before the load finishes. The image is filled in later by
        // onPostExecute, which finds the ImageView through getView().
        new GetAsync().execute(urlTemp);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The host decides the action: inside pagerActivity a tap closes it, and inside
        // voziloDetaljActivity it opens pagerActivity. Any other host ignores the tap.
        if (getActivity() instanceof pagerActivity) {
            getActivity().finish();
        } else if (getActivity() instanceof voziloDetaljActivity) {
            // All six values are passed on, so pagerActivity gets the same vehicle, image index
            // and flags this page was built with.
            Intent actIntent = new Intent(getContext(), pagerActivity.class);
            actIntent.putExtra("voziloID", voziloID);
            actIntent.putExtra("redniBr", redniBr);
            actIntent.putExtra("naziv", naziv);
            actIntent.putExtra("reference", reference);
            actIntent.putExtra("rentacar", rentacar);
            actIntent.putExtra("test", test);
            startActivity(actIntent);
        }
    }

    /**
     * Values go into the argument bundle rather than fields because Android keeps that bundle when
     * it re-creates the fragment. Values set only on fields would be lost then.
     */
    public static pagerFragmentJednaSlika napraviFragmentJednaSlika(int voziloID, int redniBr, String naziv, String test, String rentacar, String reference) {
        pagerFragmentJednaSlika frag1 = new pagerFragmentJednaSlika();
        Bundle args = new Bundle();
        args.putInt("voziloID", voziloID);
        args.putInt("redniBr", redniBr);
        args.putString("naziv", naziv);
        args.putString("test", test);
        args.putString("rentacar", rentacar);
        args.putString("reference", reference);
        frag1.setArguments(args);
        return frag1;
    }

    // GetAsync  - DOHVATANJE JEDNE SLIKE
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
                // Runs on a background thread. Any exception or a null response hands null to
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
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                // A null response or a missing "slika" key throws here. The catch then sets slika
                // to an empty string and leaves the image unchanged.
                slika = json.getString("slika");
                // getView() is null once the fragment's view has been destroyed, and that case
                // also ends in the catch.
                imgSlika1 = (ImageView) getView().findViewById(R.id.imgJednaSlika);

                // slika stize kao Base64 tekst
                byte[] decodeString = Base64.decode(slika, Base64.DEFAULT);
                // If the bytes are not a decodable image, decodeByteArray returns null, and the
                // view ends up with no bitmap on a black background.
                Bitmap decodebitmap = BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length);

                // CENTER_CROP fills the whole view and cuts off the edges of images whose aspect
                // ratio differs from the view's.
                imgSlika1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imgSlika1.setImageBitmap(decodebitmap);
                imgSlika1.setBackgroundColor(Color.BLACK);

            } catch (Exception e) {
                e.printStackTrace();
                slika = "";
            }
        }
    }

}
