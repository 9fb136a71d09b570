/*
 * Wraps one name string, given at construction and returned by getNombre.
 */
package com.zalrarel.ingas.classes;

public class TipoDescarga {

    String nombre;

    public TipoDescarga(String nombre) {
        this.nombre = nombre;
    }

    public String getNombre() { return nombre; }
}
