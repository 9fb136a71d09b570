/*
 * Pairs an int idClase with a nombre; the no-argument constructor leaves them at 0 and null.
 */
package com.zalrarel.ingas.classes;

public class Clase {

    int idClase;
    String nombre;

    public Clase() {
        super();

    }

    public Clase(int idClase, String nombre) {
        super();
        this.idClase = idClase;
        this.nombre = nombre;
    }

    public String getNombre() { return nombre; }
    public int getIdClase() { return idClase; }
}
