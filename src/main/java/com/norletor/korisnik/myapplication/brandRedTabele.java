/*
 * Holds one list row made of two entries. Each entry has an id, a name, a total count, a count of
 * new items and a Base64 image string, all kept as text as read from the JSON.
 */
package com.norletor.korisnik.myapplication;

public class brandRedTabele {

    public String brandId;
    public String naziv;
    public String brojVozila;
    public String brojNovihVozila;
    public String slika;

    /**
     * Second entry. All five are empty strings in the last row of an odd-length list, which the
     * adapter uses to hide that cell.
     */
    public String brandId2;
    public String naziv2;
    public String brojVozila2;
    public String brojNovihVozila2;
    public String slika2;

    public brandRedTabele(String brandId,String naziv,String brojVozila,String brojNovihVozila,String slika,String brandId2,String naziv2,String brojVozila2,String brojNovihVozila2,String slika2) {
        this.brandId= brandId;
        this.naziv=naziv;
        this.brojVozila=brojVozila;
        this.brojNovihVozila=brojNovihVozila;
        this.slika=slika;

        this.brandId2= brandId2;
        this.naziv2=naziv2;
        this.brojVozila2=brojVozila2;
        this.brojNovihVozila2=brojNovihVozila2;
        this.slika2=slika2;
    }

    public String getbrandId() {
        return brandId;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getBrojVozila() {
        return brojVozila;
    }

    public String getBrojNovihVozila() {
        return brojNovihVozila;
    }

}
