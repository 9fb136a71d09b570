/*
 * Wraps one name string, given at construction and returned by getNombre.
 */
package com.zalrarel.ingas.classes;

public class SINO {

    String nombre;

    public SINO(String nombre) {
        this.nombre = nombre;
    }

    public String getNombre() { return nombre; }
}
