// Stand-in for the dealer's backend servers, which can't be had here. It answers the app's requests
// on 127.0.0.1:80 (http) and :443 (https, certificate backend.p12) for the app's three hosts, which
// stubs/hosts points at this machine. Every answer is computed from data/data.json and the
// request's parameters; images and PDFs are files under data/, sent as Base64.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Backend {

    private static final Path DIR = Paths.get("stubs", "backend");
    private static final String[] ZASTAVICE = {"novo", "welt", "test", "rentacar"};

    /** Every request's URL (scheme, host, path and query), in arrival order. */
    public static final List<String> zahtjevi = new ArrayList<>();

    private static HttpServer http;
    private static HttpsServer https;
    private static JSONObject data;

    public static synchronized void start() throws Exception {
        if (http != null) return;
        data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("data/data.json")), StandardCharsets.UTF_8));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] lozinka = "stubstub".toCharArray();
        try (FileInputStream in = new FileInputStream(DIR.resolve("backend.p12").toFile())) {
            ks.load(in, lozinka);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, lozinka);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", Backend::obradi);
            s.start();
        }
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        http = null;
        https = null;
    }

    private static void obradi(HttpExchange ex) throws IOException {
        String put = ex.getRequestURI().getPath();
        String upit = ex.getRequestURI().getRawQuery();
        synchronized (zahtjevi) {
            zahtjevi.add((ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host") + put + "?" + upit);
        }
        Map<String, String> p = parametri(upit);
        int status = 200;
        String tip = "application/json; charset=utf-8";
        String tijelo;
        try {
            if (put.equals("/katalog/index.php")) tijelo = katalog(p).toString();
            else if (put.equals("/autocentar/index2.php")) tijelo = vozila(p).toString();
            else if (put.equals("/autocentar/index5.php") || put.equals("/servis/index5.php")) tijelo = slikaVozila(p).toString();
            else if (put.equals("/katalog/index4.php")) tijelo = detalj(p).toString();
            else if (put.equals("/servis/index6.php")) tijelo = pdf(p).toString();
            else if (put.equals("/portal/index3.php")) tijelo = kontakti(p).toString();
            else if (put.equals("/servis/dajnotif.php")) tijelo = notifikacije(p).toString();
            else {
                tip = "text/html; charset=utf-8";
                tijelo = put.equals("/app/index4html.php") ? stranicaVozila(p) : data.getJSONObject("stranice").optString(put.replace("/stranice/", ""), null);
                if (tijelo == null) {
                    status = 404;
                    tijelo = "";
                }
            }
        } catch (Exception e) {
            status = 500;
            tijelo = "";
        }
        byte[] bajtovi = tijelo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tip);
        ex.sendResponseHeaders(status, bajtovi.length == 0 ? -1 : bajtovi.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bajtovi);
        }
    }

    private static Map<String, String> parametri(String upit) {
        Map<String, String> p = new HashMap<>();
        if (upit == null) return p;
        for (String par : upit.split("&")) {
            int i = par.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? par : par.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static int broj(Map<String, String> p, String ime, int inace) {
        try {
            return Integer.parseInt(p.get(ime));
        } catch (Exception e) {
            return inace;
        }
    }

    private static String base64(String folder, String ime) throws Exception {
        if (ime == null || ime.isEmpty()) return "";
        return Base64.getEncoder().encodeToString(Files.readAllBytes(DIR.resolve("data").resolve(folder).resolve(ime)));
    }

    private static List<JSONObject> lista(String ime) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        JSONArray niz = data.getJSONArray(ime);
        for (int i = 0; i < niz.length(); i++) l.add(niz.getJSONObject(i));
        return l;
    }

    private static JSONObject vozilo(int id) throws Exception {
        for (JSONObject v : lista("vozila")) if (v.getInt("id") == id) return v;
        return null;
    }

    /** The vehicles of brend and podbrend (-1: any) that have every flag set to 1 in p. */
    private static List<JSONObject> filtriraj(Map<String, String> p, int brend, int podbrend) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject v : lista("vozila")) {
            boolean ok = (brend == -1 || v.getInt("brend") == brend) && (podbrend == -1 || v.getInt("model") == podbrend);
            for (String z : ZASTAVICE) ok &= broj(p, z, 0) != 1 || v.getInt(z) == 1;
            if (ok) l.add(v);
        }
        return l;
    }

    private static JSONObject plocica(int id, String naziv, List<JSONObject> vozila, String slika) throws Exception {
        int novih = 0;
        for (JSONObject v : vozila) novih += v.getInt("novo");
        return new JSONObject().put("brendID", String.valueOf(id)).put("naziv", naziv)
                .put("brojVozila", String.valueOf(vozila.size())).put("brojNovihVozila", String.valueOf(novih))
                .put("slika", base64("slike", slika));
    }

    /** One level of the catalogue, as brandActivity.klikNaCeliju routes it. */
    private static JSONObject katalog(Map<String, String> p) throws Exception {
        int sprat = broj(p, "sprat", 1), brend = broj(p, "brend", -1);
        boolean zastavica = false;
        for (String z : ZASTAVICE) zastavica |= broj(p, z, 0) == 1;
        JSONArray niz = new JSONArray();
        if (sprat == 1) {
            Map<String, String> bez = new HashMap<>();
            niz.put(plocica(-600, "Djelovi", new ArrayList<>(), null));
            niz.put(plocica(-500, "Servis", new ArrayList<>(), null));
            niz.put(plocica(-400, "Test vožnja", filtriraj(Map.of("test", "1"), -1, -1), null));
            niz.put(plocica(-300, "Sva vozila", filtriraj(bez, -1, -1), null));
            niz.put(plocica(-200, "Nova vozila", filtriraj(Map.of("novo", "1"), -1, -1), null));
            niz.put(plocica(-100, "Polovna vozila", filtriraj(Map.of("welt", "1"), -1, -1), null));
            niz.put(plocica(-50, "Rent a car", filtriraj(Map.of("rentacar", "1"), -1, -1), null));
            niz.put(plocica(-70, "Ponude", new ArrayList<>(), null));
            for (JSONObject b : lista("brendovi"))
                niz.put(plocica(b.getInt("id"), b.getString("naziv"), filtriraj(bez, b.getInt("id"), -1), b.getString("slika")));
        } else if (sprat == 2 && brend == -70) {
            for (JSONObject o : lista("ponude"))
                niz.put(plocica(o.getInt("id"), o.getString("naziv"), new ArrayList<>(), o.getString("slika")));
        } else if (sprat == 2 && zastavica) {
            niz.put(plocica(-300, "Sva vozila", filtriraj(p, -1, -1), null));
            for (JSONObject b : lista("brendovi")) {
                List<JSONObject> vozila = filtriraj(p, b.getInt("id"), -1);
                if (!vozila.isEmpty()) niz.put(plocica(b.getInt("id"), b.getString("naziv"), vozila, b.getString("slika")));
            }
        } else {
            // sprat 2 without a flag, or sprat 3: the models of the brand among the matching vehicles
            niz.put(plocica(-300, "Sva vozila", filtriraj(p, brend, -1), null));
            for (JSONObject b : lista("brendovi")) {
                if (b.getInt("id") != brend) continue;
                JSONArray modeli = b.getJSONArray("modeli");
                for (int i = 0; i < modeli.length(); i++) {
                    JSONObject m = modeli.getJSONObject(i);
                    List<JSONObject> vozila = filtriraj(p, brend, m.getInt("id"));
                    if (sprat == 2 || !vozila.isEmpty()) niz.put(plocica(m.getInt("id"), m.getString("naziv"), vozila, m.getString("slika")));
                }
            }
        }
        return new JSONObject().put("brend", niz);
    }

    private static JSONObject vozila(Map<String, String> p) throws Exception {
        JSONArray niz = new JSONArray();
        for (JSONObject v : filtriraj(p, broj(p, "brend", -1), broj(p, "podbrend", -1))) {
            niz.put(new JSONObject().put("voziloID", String.valueOf(v.getInt("id"))).put("reference", v.getString("reference"))
                    .put("naziv", v.getString("naziv")).put("tekst", v.getString("tekst")).put("popust", v.getString("popust"))
                    .put("cijena", v.getString("cijena")).put("novoVozilo", String.valueOf(v.getInt("novo")))
                    .put("testVozilo", String.valueOf(v.getInt("test")))
                    .put("slika", "1".equals(p.get("necusliku")) ? "" : base64("slike", v.getJSONArray("slike").getString(0))));
        }
        return new JSONObject().put("vozilo", niz);
    }

    private static JSONObject slikaVozila(Map<String, String> p) throws Exception {
        JSONObject v = vozilo(broj(p, "id", 0));
        JSONArray slike = v == null ? new JSONArray() : v.getJSONArray("slike");
        int broj = broj(p, "broj", 1);
        return new JSONObject().put("slika", broj >= 1 && broj <= slike.length() ? base64("slike", slike.getString(broj - 1)) : "");
    }

    private static JSONObject detalj(Map<String, String> p) throws Exception {
        JSONObject v = vozilo(broj(p, "id", 0));
        if (v == null) return new JSONObject();
        return new JSONObject().put("vozilo", new JSONObject().put("detalji", v.getJSONArray("detalji")))
                .put("imapdf1", v.getString("pdf1").isEmpty() ? "0" : "1")
                .put("imapdf2", v.getString("pdf2").isEmpty() ? "0" : "1");
    }

    private static JSONObject pdf(Map<String, String> p) throws Exception {
        String ime = null;
        if (broj(p, "tip", 0) == 1) {
            JSONObject v = vozilo(broj(p, "id", 0));
            if (v != null) ime = v.optString("pdf" + broj(p, "broj", 0), null);
        } else {
            for (JSONObject o : lista("ponude")) if (o.getInt("id") == broj(p, "akcijaid", 0)) ime = o.getString("pdf");
        }
        return ime == null || ime.isEmpty() ? new JSONObject() : new JSONObject().put("slika", base64("pdf", ime));
    }

    private static boolean sadrzi(JSONArray niz, int id) throws Exception {
        for (int i = 0; i < niz.length(); i++) if (niz.getInt(i) == id) return true;
        return false;
    }

    /** The service or parts contacts, or the sales contacts (of one vehicle when id_vozila is given). */
    private static JSONObject kontakti(Map<String, String> p) throws Exception {
        String vrsta = "1".equals(p.get("servis")) ? "servis" : "1".equals(p.get("djelovi")) ? "djelovi" : "prodaja";
        JSONObject v = p.containsKey("id_vozila") ? vozilo(broj(p, "id_vozila", 0)) : null;
        JSONArray niz = new JSONArray();
        for (JSONObject k : lista("kontakti")) {
            if (!k.getString("vrsta").equals(vrsta)) continue;
            if (v != null && !sadrzi(v.getJSONArray("kontakti"), k.getInt("id"))) continue;
            niz.put(new JSONObject().put("kontaktID", String.valueOf(k.getInt("id"))).put("naziv", k.getString("naziv"))
                    .put("pozicija", k.getString("pozicija")).put("tekst", k.getString("tekst"))
                    .put("email", k.getString("email")).put("telefon", k.getString("telefon"))
                    .put("slika", base64("slike", k.getString("slika"))));
        }
        JSONObject odgovor = new JSONObject(data.getJSONObject("linkovi").toString());
        return odgovor.put("kontakt", niz);
    }

    /** Stored notifications, each as the HTML-escaped JSON text of a message, in the language asked. */
    private static JSONObject notifikacije(Map<String, String> p) throws Exception {
        JSONArray niz = new JSONArray();
        for (JSONObject n : lista("notifikacije")) {
            String tekst = "en".equals(p.get("jezik")) ? n.getString("porukaEn") : n.getString("poruka");
            JSONObject podaci = new JSONObject().put("seq", String.valueOf(n.getInt("seq")))
                    .put("idvozila", n.getString("idvozila")).put("naziv", n.getString("naziv"))
                    .put("reference", n.getString("reference")).put("link", n.getString("link"))
                    .put("status", n.optString("status")).put("rentacar", n.getString("rentacar"))
                    .put("message", new JSONObject().put("body", tekst).toString());
            String sadrzaj = new JSONArray().put(new JSONObject().put("data", podaci)).toString();
            niz.put(new JSONObject().put("redni", String.valueOf(n.getInt("seq")))
                    .put("sadrzaj", StringEscapeUtils.escapeHtml3(sadrzaj)));
        }
        return new JSONObject().put("notif", niz);
    }

    /** The page that sharing renders: the vehicle's name, price and details. */
    private static String stranicaVozila(Map<String, String> p) throws Exception {
        JSONObject v = vozilo(broj(p, "id", 0));
        if (v == null) return null;
        StringBuilder s = new StringBuilder("<html><body><h1>").append(StringEscapeUtils.escapeHtml4(v.getString("naziv")))
                .append(" ").append(StringEscapeUtils.escapeHtml4(v.getString("tekst"))).append("</h1><h2>")
                .append(StringEscapeUtils.escapeHtml4(v.getString("cijena"))).append("</h2><table>");
        JSONArray detalji = v.getJSONArray("detalji");
        for (int i = 0; i < detalji.length(); i++) {
            JSONObject d = detalji.getJSONObject(i);
            s.append("<tr><td>").append(StringEscapeUtils.escapeHtml4(d.getString("naziv"))).append("</td><td>")
                    .append(StringEscapeUtils.escapeHtml4(d.getString("vrijednost"))).append("</td></tr>");
        }
        return s.append("</table></body></html>").toString();
    }
}
