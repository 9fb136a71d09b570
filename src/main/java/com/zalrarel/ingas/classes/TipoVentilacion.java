/*
 * Pairs an int idTipoVentilacion with a nombre and has no setters, the same shape as
 * PisoVentilacion and Sombrerete.
 */
package com.zalrarel.ingas.classes;

public class TipoVentilacion {
    int idTipoVentilacion;
    String nombre;

    public TipoVentilacion(){}

    public TipoVentilacion( int idTipoVentilacion, String nombre)
    {
        this.idTipoVentilacion=idTipoVentilacion;
        this.nombre=nombre;
    }

    public int getIdTipoVentilacion(){return idTipoVentilacion;}
    public String getNombre(){return nombre;}
}
