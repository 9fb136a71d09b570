/*
 * Pairs an int idPisoVentilacion with a nombre and has no setters, and the empty constructor
 * leaves 0 and null.
 */
package com.zalrarel.ingas.classes;

public class PisoVentilacion {
    int idPisoVentilacion;
    String nombre;

    public PisoVentilacion(){}

    public PisoVentilacion( int idPisoVentilacion, String nombre)
    {
        this.idPisoVentilacion=idPisoVentilacion;
        this.nombre=nombre;
    }

    public int getIdPisoVentilacion(){return idPisoVentilacion;}
    public String getNombre(){return nombre;}
}
