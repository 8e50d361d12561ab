/*
 * Feeds an ExpandableListView with vehicle detail rows. Each group is a title string, and its
 * children are the voziloDetaljRedTabele objects stored under that title in the map, so the list
 * and the map must stay in step. Each child row picks a layout by its sekcija value and fills
 * whichever text views and buttons that layout contains, with labels passed through
 * staticGlobal.prevedi. The adapter handles four button ids itself: the two offer buttons and the
 * interest button open other activities, and the share button starts GetAsync, which fetches a
 * page in the background and loads it into the hosting voziloDetaljActivity's webViewNevidljivi.
 * State is shared through that activity's public fields, including the progress dialog that the
 * share path opens and the failure path closes.
 */
package com.norletor.korisnik.myapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;

public class voziloDetaljRedTabeleExpandableListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Used to inflate rows and to show toasts, including the failure toast raised from GetAsync.
     */
    private Context context;
    /**
     * Group order: an entry's index is its group position and group id, and every entry must be a
     * key of expandableListDetail.
     */
    private List<String> expandableListTitle;
    /**
     * Children are looked up by title, so two equal titles in the list show the same child list.
     */
    private HashMap<String, ArrayList<voziloDetaljRedTabele>> expandableListDetail;

    public voziloDetaljRedTabeleExpandableListAdapter(Context context, List<String> expandableListTitle,
                                                      HashMap<String, ArrayList<voziloDetaljRedTabele>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Resolves the group's title first, then indexes that title's child list; throws if either
        // index is out of range or the title has no entry.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition)).get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Child ids restart at 0 in each group, so they are only unique within one group.
        return expandedListPosition;
    }

    /**
     * An inner class, so it can use the adapter's context for the failure toast. It takes the URL
     * as its only parameter, builds the wrapped response on the worker thread and hands it to
     * onPostExecute on the UI thread.
     */
    class GetAsync extends AsyncTask<String, String, JSONObject> {
        private static final String TAG_SUCCESS = "success";
        private static final String TAG_MESSAGE = "message";
        JSONParser jsonParser = new JSONParser();
        private ProgressDialog pDialog;
        /**
         * The activity whose progress dialog and webViewNevidljivi receive the outcome.
         */
        voziloDetaljActivity vdAct;

        public GetAsync(voziloDetaljActivity vdAct) {
            this.vdAct = vdAct;
        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                Log.d("request", "starting");
                String responseString = "";
                // A failed fetch is only logged: responseString stays empty, which yields
                // {"odgovor" : ""}, and onPostExecute rejects that as an empty answer.
                try {

                    responseString = staticGlobal.ZoviInternetPedja(params[0]);

                    Log.d("PEDJA", responseString);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // htmlEncode turns quotes, <, > and & into entities so the page can sit inside the
                // quoted JSON value. For example, <p>"a"</p> becomes
                // &lt;p&gt;&quot;a&quot;&lt;/p&gt;, and a backslash is doubled so that JSON reads
                // it back as itself. CR, TAB and LF are dropped because JSON
                // strings may not hold raw control characters, so the page's line breaks are lost.
                responseString = TextUtils.htmlEncode(responseString);
                responseString = responseString.replace("\\", "\\\\");
                responseString = responseString.replace("\r", "");
                responseString = responseString.replace("\t", "");
                responseString = responseString.replace("\n", "");

                // wrap the HTML-encoded response in a JSON object
                String strJSON = "{" +
                        "\"odgovor\" : " + "\"" + responseString + "\"" +
                        "}";
                // Any exception from here back to the encoding steps falls to the outer catch and
                // produces null.
                JSONObject json = new JSONObject(strJSON);

                Log.d("JSON result", json.toString());
                return json;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // null tells onPostExecute that the request failed.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try
            {
                if (json != null) {
                    // unescapeHtml3 undoes the entity encoding applied in doInBackground, so for
                    // example &lt;p&gt; becomes <p> again before the page is loaded.
                    String odgovor=json.getString("odgovor");
                    odgovor=StringEscapeUtils.unescapeHtml3(odgovor);
                    // An empty page, including the one produced when the fetch threw, takes the
                    // same error path as a null result.
                    if(odgovor.equals(""))
                        throw new Exception("Konvertovani JSON odgovor je null");
                    // With a null base URL, relative links in the page have no origin to resolve
                    // against.
                    vdAct.webViewNevidljivi.loadDataWithBaseURL(null, odgovor,  "text/html", "UTF-8", null);

                } else {
                    throw new Exception("JSON odgovor je null");
                }

            }
            catch (Exception e)
            {

                // Every failure ends here: the share progress dialog is dismissed if it is still
                // showing, and a translated toast is shown. On success this method leaves the
                // dialog open.
                Log.d("PEDJA",e.getMessage());
                if (vdAct.progDialogOdAktivity!=null)
                    if (vdAct.progDialogOdAktivity.isShowing())
                        vdAct.progDialogOdAktivity.dismiss();

                Toast.makeText(context, staticGlobal.prevedi("Nepravilan odgovor sa servera. Pokušajte ponovo."), Toast.LENGTH_LONG).show();

            }


        }


    }

    /**
     * Returns a stream holding the UTF-8 bytes of img. For example, "ab" gives 2 bytes, while "é"
     * alone gives 2. Closing a ByteArrayOutputStream has no effect, so callers can still read the
     * result with toByteArray. An encoding error is only printed, and whatever was written is
     * returned.
     */
    public ByteArrayOutputStream getByteArray(String img) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        DataOutputStream dos = new DataOutputStream(bos);

        try {
            dos.write(img.getBytes("UTF-8"));
            bos.flush();
            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos;
    }

    /**
     * Copies every pixel of source into a new ARGB_8888 bitmap of the same size, so the copy has
     * an alpha channel whatever the source config. A 100x50 source needs a 5000-int buffer, held
     * in memory all at once.
     */
    private Bitmap getTransparentBitmapCopy(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        int[] allpixels = new int[width * height];
        source.getPixels(allpixels, 0, width, 0, 0, width, height);
        resultBitmap.setPixels(allpixels, 0, width, 0, 0, width, height);
        return resultBitmap;
    }

    /**
     * iterates through parent context wrapper to find Activity
     */
    public Activity getActivity(View view) {
        // Unwraps nested wrappers until an Activity is found. A context that is not a
        // ContextWrapper ends the loop and returns null. The share click path casts this result
        // directly.
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public View getChildView(int listPosition, int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final voziloDetaljRedTabele expandedListTextChildObj = (voziloDetaljRedTabele) getChild(listPosition, expandedListPosition);
        LayoutInflater layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call instead of reusing convertView, because the layout
        // depends on sekcija and a recycled row may have come from another section's layout.
        // Values 2 to 6 each pick their own layout, and any other value falls back to
        // item_vozila_detalj.
        if (expandedListTextChildObj.sekcija == 6) {
            convertView = layoutInflater.inflate(R.layout.item_vozila_detalj6, parent, false);
        } else if (expandedListTextChildObj.sekcija == 5) {
            convertView = layoutInflater.inflate(R.layout.item_vozila_detalj5, parent, false);
        } else if (expandedListTextChildObj.sekcija == 4) {
            convertView = layoutInflater.inflate(R.layout.item_vozila_detalj4, parent, false);
        } else if (expandedListTextChildObj.sekcija == 3) {
            convertView = layoutInflater.inflate(R.layout.item_vozila_detalj3, parent, false);
        } else if (expandedListTextChildObj.sekcija == 2) {
            convertView = layoutInflater.inflate(R.layout.item_vozila_detalj2, parent, false);
        } else {
            convertView = layoutInflater.inflate(R.layout.item_vozila_detalj, parent, false);
        }

        // Layouts differ in which views they contain, so every findViewById result is null-checked
        // and only the views that exist are filled.
        TextView id = (TextView) convertView.findViewById(R.id.id_vozila);
        if (id != null)
            id.setText(expandedListTextChildObj.id_vozila);


        TextView Naziv = (TextView) convertView.findViewById(R.id.naziv_vozila);
        TextView Tekst = (TextView) convertView.findViewById(R.id.poruka);
        if (Naziv != null)
            Naziv.setText(expandedListTextChildObj.naziv);
        if (Tekst != null) {
            Tekst.setText(expandedListTextChildObj.tekst);
            // Black is set first so that a colour name matching none of the cases keeps black
            // text. boja must be non-null, since equals is called on it.
            Tekst.setTextColor(Color.BLACK);
            if (expandedListTextChildObj.boja.equals("crvena"))
                Tekst.setTextColor(Color.RED);
            else if (expandedListTextChildObj.boja.equals("plava"))
                Tekst.setTextColor(Color.BLUE);
            else if (expandedListTextChildObj.boja.equals("zelena"))
                Tekst.setTextColor(Color.GREEN);
            else if (expandedListTextChildObj.boja.equals("zuta"))
                Tekst.setTextColor(Color.YELLOW);
            else if (expandedListTextChildObj.boja.equals("siva"))
                Tekst.setTextColor(Color.GRAY);
        }


        Button btnOsiguranje = (Button) convertView.findViewById(R.id.btnOsiguranje);
        if (btnOsiguranje != null)
            btnOsiguranje.setOnClickListener(this);

        // The listener is attached before setClickable(false) because setOnClickListener makes the
        // view clickable again; in the reverse order a dimmed offer button would still respond.
        // Only imapdf1 equal to "1" enables the insurance offer, and any other value dims the
        // button to half opacity.
        if (btnOsiguranje != null) {
            if (expandedListTextChildObj.imapdf1.equals("1")) {
                btnOsiguranje.setAlpha(1.0f);
                btnOsiguranje.setClickable(true);
                btnOsiguranje.setText(staticGlobal.prevedi("Ponuda za osiguranje"));
            } else {
                btnOsiguranje.setAlpha(0.5f);
                btnOsiguranje.setClickable(false);
                btnOsiguranje.setText(staticGlobal.prevedi("Trenutno nema ponude..."));
            }
        }

        Button btnLizing = (Button) convertView.findViewById(R.id.btnLizing);
        if (btnLizing != null)
            btnLizing.setOnClickListener(this);

        if (btnLizing != null) {
            // The leasing offer follows the same rule, driven by imapdf2.
            if (expandedListTextChildObj.imapdf2.equals("1")) {
                btnLizing.setAlpha(1.0f);
                btnLizing.setClickable(true);
                btnLizing.setText(staticGlobal.prevedi("Ponuda za lizing"));
            } else {
                btnLizing.setAlpha(0.5f);
                btnLizing.setClickable(false);
                btnLizing.setText(staticGlobal.prevedi("Trenutno nema ponude..."));
            }
        }

        Button zainteresovan = (Button) convertView.findViewById(R.id.btnZainteresovan);
        if (zainteresovan != null)
            zainteresovan.setOnClickListener(this);

        if (zainteresovan != null) {
            // Only the label depends on test. The button stays clickable either way and opens the
            // contact screen.
            if (expandedListTextChildObj.test.equals("1")) {
                zainteresovan.setText(staticGlobal.prevedi("Zatraži test vožnju!"));
            } else {
                zainteresovan.setText(staticGlobal.prevedi("Zainteresovan sam!"));
            }
        }

        Button share = (Button) convertView.findViewById(R.id.btnShare);
        if (share != null)
            share.setOnClickListener(this);
        if (share != null)
            share.setText(staticGlobal.prevedi("Podijeli"));

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The handlers for the two offer buttons, the interest button and the share button all
        // cast the button's direct parent to RelativeLayout and look for id_vozila in it. The two
        // offer buttons and share read the vehicle id from that view's text rather than from the
        // data object.
        switch (v.getId()) {
            case R.id.btnOsiguranje:
                Intent mIntent1 = new Intent(v.getContext(), pdfActivity.class);
                RelativeLayout row = (RelativeLayout) v.getParent();
                TextView txtId = (TextView) row.findViewById(R.id.id_vozila);
                // Both offer buttons send the same extras except pdf, which is "1" here for
                // insurance and "2" for leasing.
                mIntent1.putExtra("tip", "1");
                mIntent1.putExtra("akcija", "-1");
                mIntent1.putExtra("vozilo", txtId.getText());
                mIntent1.putExtra("pdf", "1");
                v.getContext().startActivity(mIntent1);

                break;
            case R.id.btnLizing:
                Intent mIntent2 = new Intent(v.getContext(), pdfActivity.class);
                RelativeLayout row2 = (RelativeLayout) v.getParent();
                TextView txtId2 = (TextView) row2.findViewById(R.id.id_vozila);
                mIntent2.putExtra("tip", "1");
                mIntent2.putExtra("akcija", "-1");
                mIntent2.putExtra("vozilo", txtId2.getText());
                mIntent2.putExtra("pdf", "2");
                v.getContext().startActivity(mIntent2);
                break;
            case R.id.btnZainteresovan:
                Intent mIntent3 = new Intent(v.getContext(), kontaktActivity.class);
                RelativeLayout row3 = (RelativeLayout) v.getParent();
                TextView txtId3 = (TextView) row3.findViewById(R.id.id_vozila);
                TextView txtNaziv = (TextView) row3.findViewById(R.id.naziv_vozila);
                TextView txtRentacar = (TextView) row3.findViewById(R.id.rentacar_vozilo);
                TextView txtReference = (TextView) row3.findViewById(R.id.reference_vozila);

                mIntent3.putExtra("tip", "1");
                // The extras come from the hosting activity's fields, not from the row. If the
                // row's context is not a voziloDetaljActivity, the click does nothing.
                Context con = row3.getContext();
                if (con instanceof voziloDetaljActivity) {
                    voziloDetaljActivity parentAct = (voziloDetaljActivity) con;
                    mIntent3.putExtra("vozilo", Integer.toString(parentAct.vozilo));
                    mIntent3.putExtra("naziv", parentAct.naziv + " " + parentAct.tekst);
                    mIntent3.putExtra("reference", parentAct.reference_vozila);
                    mIntent3.putExtra("rentacar", parentAct.rentacar);
                    mIntent3.putExtra("test", parentAct.test);
                    v.getContext().startActivity(mIntent3);
                }
                break;
            case R.id.btnShare:
                // Without storage permission the click only shows a toast and no request is sent.
                Boolean imaDozvolu = true;
                voziloDetaljActivity mainact = (voziloDetaljActivity) getActivity(v);
                if (!mainact.isStoragePermissionGranted()) {
                    Toast.makeText(context, staticGlobal.prevedi("Za dijeljenje morate dozvoliti pristup."), Toast.LENGTH_LONG).show();
                    Log.d("DOZLOA", "NEMA DOZVOLU");
                    imaDozvolu = false;

                }

                if (!imaDozvolu) {
                    break;
                }

                RelativeLayout row4 = (RelativeLayout) v.getParent();
                TextView txtId4 = (TextView) row4.findViewById(R.id.id_vozila);


                // The request carries the row's vehicle id plus the token, device id, version and
                // language taken from staticGlobal.
                String url = "https://vozila.example/app/index4html.php?ok=1"
                        + "&id=" + txtId4.getText() + "&token=" + staticGlobal.dajToken() + "&dev=" + staticGlobal.dajDevID(v.getContext()) + "&verzija=" + staticGlobal.verzija + "&jezik=" + staticGlobal.jezik;

                // The dialog cannot be cancelled and is stored on the activity, so GetAsync's
                // failure path can find it and dismiss it.
                mainact.progDialogOdAktivity = ProgressDialog.show(mainact, "Učitavanje", "Sačekajte...", true);
                mainact.progDialogOdAktivity.setCancelable(false);

                GetAsync asyncT = new GetAsync(mainact);
                asyncT.execute(url);

                break;
        }
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Throws if the title at this position has no entry in expandableListDetail.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        // All headers share one layout, so a recycled view is reused as is and only its title text
        // is replaced.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_vozila_detalj_header, null);
        }
        TextView listTitleTextView = (TextView) convertView
                .findViewById(R.id.listTitle);
        listTitleTextView.setTypeface(null, Typeface.BOLD);

        listTitleTextView.setText(listTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change whenever the data is reordered.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Every child reports itself selectable, so the list can deliver child clicks.
        return true;
    }
}
