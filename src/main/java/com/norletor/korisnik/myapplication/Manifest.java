/*
 * Declares the app-specific C2D_MESSAGE permission name as a string constant.
 */
package com.norletor.korisnik.myapplication;

public final class Manifest {

  public static final class permission {

    public static final String C2D_MESSAGE = "com.norletor.korisnik.myapplication.permission.C2D_MESSAGE";
  }
}
