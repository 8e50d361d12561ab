package com.norletor.korisnik.myapplication;

import android.app.Activity;
import android.content.Context;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// ova klasa ima staticne/global functions za celu aplikaciju

public class staticGlobal {

    // broj verzije aplikacije
    public static String verzija = "2";

    // jezik = "" meanu is Montenegrin | = "en" is English
    public static String jezik = "";
    public static void promjenaJezika(MenuItem icon, Activity aktivity){
        if(jezik.equals("en")){
            icon.setIcon(R.drawable.mne);
            jezik = "";
        }
        else{
            icon.setIcon(R.drawable.eng);
            jezik = "en";
        }
        //refresh me
        aktivity.finish();
        aktivity.startActivity(aktivity.getIntent());
    }
    public static void nacrtajJezikItem(Menu menu){
        MenuItem icon = menu.findItem(R.id.miJezik);
        if(icon!=null) {
            if (jezik.equals("en"))
                icon.setIcon(R.drawable.eng);
            else
                icon.setIcon(R.drawable.mne);
        }
    }
    public static String prevedi(String source){
        if(jezik.equals(""))
            return source;
        if(source.equals("Brend")) return "Brand";
        if(source.equals("Model")) return "Model";
        // GL LEFT
        if(source.equals("Vozilo")) return "Vehicle";
        if(source.equals("Osnovni podaci")) return "Basic Info";
        if(source.equals("Dodatna oprema")) return "Additional Equipment";
        if(source.equals("Kontakt")) return "Contact";
            // GL LEFT SECOND VIEW
            if(source.equals("Extra podaci")) return "Extra Data";
            if(source.equals("Podijeli sa prijateljima")) return "Share with Friends";
        if(source.equals("Osiguranje")) return "Insurrance";
        if(source.equals("Lizing")) return "Leasing";
        if(source.equals("Vozila")) return "Vehicles";
        if(source.equals("Nazad")) return "Back";
        if(source.equals(porukaNemaInterneta)) return "No connection to server. Please check your Internet connection.";
            // BRAND SPINER
            if(source.equals("Mobilis")) return "Mobilis";
        // ZATRAZI PONUDU AKTIVITY
        if(source.equals("UNESITE VAŠU PORUKU")) return "Enter message";
        if(source.equals("Zainteresovan sam za vozilo ")) return "I am interested in vehicle ";
        if(source.equals("Zainteresovan sam za RENTACAR vozilo ")) return "I am interested in RENTACAR vehicle ";
        if(source.equals("Poruka iz Mobilis Android aplikacije")) return "Message from Mobilis Android application";
        if(source.equals("Uredjaj ne moze da posalje mejl!")) return "Device can not send mail.";
        // VOZILO DETALJ ACTIVITY
        if(source.equals("Akcija")) return "Action";
        if(source.equals("Trenutno nema posebne ponude za ovo vozilo. Kontaktirajte nas.")) return "Currently there is no specific offer for this vehicle. Please contact us.";
        if(source.equals("NOVI")) return "NEW";
        if(source.equals("UKUPNO")) return "TOTAL";
        if(source.equals("Popust: ")) return "Discount: ";
        // NOTIFIKACIJE ACTIVITY
        if(source.equals("Notifikacije")) return "Notifications";
        if(source.equals("Zatraži test vožnju!")) return "Ask for a test drive!";
        if(source.equals("Ponuda za lizing")) return "Leasing offer";
        if(source.equals("Ponuda za osiguranje")) return "Insurrance offer";
        if(source.equals("Zainteresovan sam!")) return "I am interested!";
        if(source.equals("Podijeli sa prijateljima")) return "Share with friends";
        if(source.equals("Podijeli")) return "Share";
        if(source.equals("Trenutno nema ponude...")) return "No offer currently...";
        // POLICE
        if(source.equals("Servis")) return "Service";
        if(source.equals("Djelovi")) return "Spare Parts";
        if(source.equals("Učitavanje...")) return "Loading...";
        if(source.equals("Za dijeljenje morate dozvoliti pristup.")) return "For sharing you have to permit access...";
        if(source.equals("Nije napravljen fajl! Provjerite dozvole.")) return "File not created. Check permissions.";
        if(source.equals("Pošaljite email koristeći...")) return "Send email using...";
        if(source.equals("Nema instaliranih email klijenata.")) return "No installed email clients";
        // GlobalniProgressAktivity
        if(source.equals("Nepravilan odgovor sa servera. Pokušajte ponovo.")) return "Wrong answer from server. Try again.";
        if(source.equals("Obrada")) return "Processing";
        if(source.equals("Sačekajte...")) return "Please wait...";
        // manifest string
        if(source.equals("Mobilis Auto Centar aplikacija")) return "Mobilis Auto Centar application";


        return source;
    }

    // poruka
    public static String porukaNemaInterneta = "Provjerite internet vezu!";

    public static void postaviBadgeNaMenijuAndNaApp(TextView cart_badge) {
        // novi badge broj na menijuMain
        pedjaBaza mDBHelper = new pedjaBaza(cart_badge.getContext());
        mDBHelper.azurirajSaServera();//MORAM DA OVIM SERVERSKO STANJE U LOKALNU BAZU
        Integer brojNovihOdabranoStanje = mDBHelper.numberOfNEWRows(); // izracunaj broj novih
        // dodaj broj novih na app ikonicu
        ShortcutBadger.applyCount(cart_badge.getContext(), brojNovihOdabranoStanje);
        if (cart_badge != null) {
            if (brojNovihOdabranoStanje.intValue() == 0) {
                if (cart_badge.getVisibility() != View.GONE)
                    cart_badge.setVisibility(View.GONE);
            } else {
                cart_badge.setText(String.valueOf(Math.min(brojNovihOdabranoStanje.intValue(), 99)));
                if (cart_badge.getVisibility() != View.VISIBLE) {
                    cart_badge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private static int dpToPx(Context context, int dp) {
        return Math.round(dp * (context.getResources().getDisplayMetrics().density));
    }
    private static float sirinaEkranaDP(Context context){
        // Get the screen's metrics
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Get the screen width in dpi
        float screenWidthInDpi = metrics.widthPixels/metrics.density;
        return screenWidthInDpi;
    }

    public static String dajToken(){
        // Get token
        return FirebaseInstanceId.getInstance().getToken();
    }

    public static String dajDevID(Context kontext){
        String android_id = Settings.Secure.getString(kontext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d("Android","Android ID : "+android_id);
        return android_id;
    }

    public static String ZoviInternetPedja(String url) throws Exception {
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = client.newCall(request).execute();
            return response.body().string();

        } catch(Exception e){
            e.printStackTrace();
            return "Greska";
        }

    }

}
