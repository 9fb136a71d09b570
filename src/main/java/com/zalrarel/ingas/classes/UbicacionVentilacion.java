/*
 * Pairs an int id with a String name behind getters only. The empty constructor leaves them at 0
 * and null, and no setter fills them later.
 */
package com.zalrarel.ingas.classes;

public class UbicacionVentilacion {

    int idUbicacionVentilacion;
    String nombre;

    public UbicacionVentilacion(){ }

    public UbicacionVentilacion(int idUbicacionVentilacion, String nombre) {
        this.idUbicacionVentilacion = idUbicacionVentilacion;
        this.nombre = nombre;
    }

    public int getIdUbicacionVentilacion() {
        return idUbicacionVentilacion;
    }

    public String getNombre() {
        return nombre;
    }
}
