/*
 * Pairs an int id with a String label behind getters only. The empty constructor leaves them at 0
 * and null.
 */
package com.zalrarel.ingas.classes;

public class UbicacionFuga {

    int idUbicacionFuga;
    String ubicacion;

    public UbicacionFuga() { }

    public UbicacionFuga(int idUbicacionFuga, String ubicacion) {
        this.idUbicacionFuga = idUbicacionFuga;
        this.ubicacion = ubicacion;
    }

    public int getIdUbicacionFuga() {
        return idUbicacionFuga;
    }

    public String getUbicacion() {
        return ubicacion;
    }

}
