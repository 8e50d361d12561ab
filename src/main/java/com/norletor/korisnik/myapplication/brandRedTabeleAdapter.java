/*
 * Binds each two-entry row to item_brand and turns taps on its two images into klikNaCeliju calls.
 * getView fills both halves. A count of 0 or empty hides its label, number and icon. Fixed
 * negative ids get bundled drawables, some chosen by language; any other id gets its Base64 image
 * decoded. An empty second id hides the second image. The ids are written into the row's brandID
 * and brandID2 text views, and onClick reads them back from the tapped image's parent, parses them
 * to int and passes them to the brandActivity found by unwrapping the adapter's context.
 */
package com.norletor.korisnik.myapplication;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class brandRedTabeleAdapter extends ArrayAdapter<brandRedTabele> implements View.OnClickListener {


    public brandRedTabeleAdapter(Context context, ArrayList<brandRedTabele> tabele){
        super(context,0,tabele);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        brandRedTabele red=getItem(position);
        // Row views are recycled, so every visibility and scale type below is set in both
        // directions, not only when it changes.
        if(convertView==null){
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.item_brand,parent,false);

        }
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        // Row height is half the list width; a 1080-pixel-wide list gives 540-pixel rows.
        layoutParams.height = parent.getWidth() / 2;
        convertView.setLayoutParams(layoutParams);

        Log.d("visina",String.valueOf(layoutParams.height));

        TextView brandID=(TextView) convertView.findViewById(R.id.brandID);
        TextView brandID2=(TextView) convertView.findViewById(R.id.brandID2);

        TextView brojVozila=(TextView) convertView.findViewById(R.id.brojVozila);
        TextView brojVozila2=(TextView) convertView.findViewById(R.id.brojVozila2);

        TextView labUkupnoVozila=(TextView) convertView.findViewById(R.id.labUkupnoVozila);
        labUkupnoVozila.setText(staticGlobal.prevedi("UKUPNO"));

        TextView labUkupnoVozila2=(TextView) convertView.findViewById(R.id.labUkupnoVozila2);
        labUkupnoVozila2.setText(staticGlobal.prevedi("UKUPNO"));

        TextView brojNovihVozila=(TextView) convertView.findViewById(R.id.brojNovihVozila);
        TextView brojNovihVozila2=(TextView) convertView.findViewById(R.id.brojNovihVozila2);

        TextView labNovihVozila=(TextView) convertView.findViewById(R.id.labNovihVozila);
        labNovihVozila.setText(staticGlobal.prevedi("NOVI"));

        TextView labNovihVozila2=(TextView) convertView.findViewById(R.id.labNovihVozila2);
        labNovihVozila2.setText(staticGlobal.prevedi("NOVI"));

        ImageView slika5=(ImageView) convertView.findViewById(R.id.slika5);
        ImageView slika5b=(ImageView) convertView.findViewById(R.id.slika5b);

        ImageView imageUkupno=(ImageView) convertView.findViewById(R.id.imageUkupno);
        ImageView imageUkupno2=(ImageView) convertView.findViewById(R.id.imageUkupno2);
        ImageView imageNovih=(ImageView) convertView.findViewById(R.id.imageNovih);
        ImageView imageNovih2=(ImageView) convertView.findViewById(R.id.imageNovih2);

        // These id texts are the only link from a tapped image back to its entry, since onClick
        // parses them as integers.
        brandID.setText(red.brandId);
        brandID2.setText(red.brandId2);

        brojVozila.setText(red.brojVozila);

        // An empty string comes from the blank half of an odd-length row. INVISIBLE rather than
        // GONE keeps the cell's layout space.
        if(red.brojVozila.equals("0")||red.brojVozila.equals("")){
            labUkupnoVozila.setVisibility(View.INVISIBLE);
            brojVozila.setVisibility(View.INVISIBLE);
            imageUkupno.setVisibility(View.INVISIBLE);
        }else{
            labUkupnoVozila.setVisibility(View.VISIBLE);
            brojVozila.setVisibility(View.VISIBLE);
            imageUkupno.setVisibility(View.VISIBLE);
        }

        brojVozila2.setText(red.brojVozila2);

        if(red.brojVozila2.equals("0")||red.brojVozila2.equals("")){
            labUkupnoVozila2.setVisibility(View.INVISIBLE);
            brojVozila2.setVisibility(View.INVISIBLE);
            imageUkupno2.setVisibility(View.INVISIBLE);
        }else{
            labUkupnoVozila2.setVisibility(View.VISIBLE);
            brojVozila2.setVisibility(View.VISIBLE);
            imageUkupno2.setVisibility(View.VISIBLE);
        }

        brojNovihVozila.setText(red.brojNovihVozila);

        if(red.brojNovihVozila.equals("0")||red.brojNovihVozila.equals("")){
            labNovihVozila.setVisibility(View.INVISIBLE);
            brojNovihVozila.setVisibility(View.INVISIBLE);
            imageNovih.setVisibility(View.INVISIBLE);
        }else{
            labNovihVozila.setVisibility(View.VISIBLE);
            brojNovihVozila.setVisibility(View.VISIBLE);
            imageNovih.setVisibility(View.VISIBLE);
        }

        brojNovihVozila2.setText(red.brojNovihVozila2);

        if(red.brojNovihVozila2.equals("0")||red.brojNovihVozila2.equals("")){
            labNovihVozila2.setVisibility(View.INVISIBLE);
            brojNovihVozila2.setVisibility(View.INVISIBLE);
            imageNovih2.setVisibility(View.INVISIBLE);
        }else{
            labNovihVozila2.setVisibility(View.VISIBLE);
            brojNovihVozila2.setVisibility(View.VISIBLE);
            imageNovih2.setVisibility(View.VISIBLE);
        }

        // FIT_CENTER is reset first because a recycled view may still carry CENTER_CROP from a
        // decoded image.
        slika5.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Negative ids map to bundled drawables. For -600, -500 and -400, the variant ending in
        // _en is used when staticGlobal.jezik is "en".
        if(red.brandId.equals("-600")){
            if(staticGlobal.jezik.equals("en")){
                slika5.setImageResource(R.drawable.djelovi_en);
            }else{
                slika5.setImageResource(R.drawable.djelovi);
            }

        }else if(red.brandId.equals("-500")){
            if(staticGlobal.jezik.equals("en")){
                slika5.setImageResource(R.drawable.servis_en);
            }else{
                slika5.setImageResource(R.drawable.servis);
            }

        }else if(red.brandId.equals("-400")){
            if(staticGlobal.jezik.equals("en")){
                slika5.setImageResource(R.drawable.test_en);
            }else{
                slika5.setImageResource(R.drawable.test);
            }
             
        }else if(red.brandId.equals("-300")){
            slika5.setImageResource(R.drawable.rok2);
        }else if(red.brandId.equals("-200")){
            slika5.setImageResource(R.drawable.novo);
        }else if(red.brandId.equals("-100")){
            slika5.setImageResource(R.drawable.weltauto);
        }else if(red.brandId.equals("-50")){
            slika5.setImageResource(R.drawable.rentacar);
        }else if(red.brandId.equals("-70")){
            slika5.setImageResource(R.drawable.ponude);
        }else {
            // Any other id expects slika to hold Base64 image data. Base64.decode throws on
            // malformed input, and BitmapFactory returns null for bytes it cannot decode, which
            // leaves the view empty.
            byte[] decodedString = Base64.decode(red.slika, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            // Convert to bitmap
            slika5.setImageBitmap(decodedByte);
            slika5.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }


        // Only the image needs hiding here for an empty second id. Its count views were already
        // hidden above, because their texts are empty too.
        if(red.brandId2.equals("")){
            slika5b.setVisibility(View.INVISIBLE);
        }else{
            slika5b.setVisibility(View.VISIBLE);
            slika5b.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if(red.brandId2.equals("-600")){
                if(staticGlobal.jezik.equals("en")){
                    slika5b.setImageResource(R.drawable.djelovi_en);
                }else{
                    slika5b.setImageResource(R.drawable.djelovi);
                }
                 
            }else if(red.brandId2.equals("-500")){
                if(staticGlobal.jezik.equals("en")){
                    slika5b.setImageResource(R.drawable.servis_en);
                }else{
                    slika5b.setImageResource(R.drawable.servis);
                }
            }else if(red.brandId2.equals("-400")){
                if(staticGlobal.jezik.equals("en")){
                    slika5b.setImageResource(R.drawable.test_en);
                }else{
                    slika5b.setImageResource(R.drawable.test);
                }
                 
            }else if(red.brandId2.equals("-300")){
                slika5b.setImageResource(R.drawable.rok2);
            }else if(red.brandId2.equals("-200")){
                slika5b.setImageResource(R.drawable.novo);
            }else if(red.brandId2.equals("-100")){
                slika5b.setImageResource(R.drawable.weltauto);
            }else if(red.brandId2.equals("-50")){
                slika5b.setImageResource(R.drawable.rentacar);
            }else if(red.brandId2.equals("-70")){
                slika5b.setImageResource(R.drawable.ponude);
            }else{
                byte[] decodedString = Base64.decode(red.slika2, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                // Convert to bitmap
                slika5b.setImageBitmap(decodedByte);
                slika5b.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }



        // Both images share this adapter as their listener; onClick tells them apart by view id.
        if(slika5!=null){
            slika5.setOnClickListener(this);
        }
        if(slika5b!=null){
            slika5b.setOnClickListener(this);
        }

        return convertView;
    }

    /**
     * Walks the ContextWrapper chain until it reaches an Activity, and returns null if there is
     * none. The adapter is built with brandActivity.this, so the first step returns it.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.slika5:
                // The id view is looked up in the tapped image's parent, so each image and its id
                // view must share a parent in item_brand. The cast assumes the adapter is shown by
                // brandActivity.
                TextView pom5= (TextView) ((View)view.getParent()).findViewById(R.id.brandID);
                Log.d("klik","klikkk");
                ((brandActivity)getActivity()).klikNaCeliju(Integer.valueOf((String) pom5.getText()));
                break;

            case R.id.slika5b:
                TextView pom5b= (TextView) ((View)view.getParent()).findViewById(R.id.brandID2);
                Log.d("klik","klikkk");
                ((brandActivity)getActivity()).klikNaCeliju(Integer.valueOf((String) pom5b.getText()));
                break;

        }
    }
}
