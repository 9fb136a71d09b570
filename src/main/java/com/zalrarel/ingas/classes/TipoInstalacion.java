/*
 * Holds an id, a nombre and a descripcion, set together by the three-argument constructor. The two
 * Strings are adjacent, so swapping them compiles silently.
 */
package com.zalrarel.ingas.classes;

public class TipoInstalacion {
    int idTipoInstalacion;
    String nombre;
    String descripcion;

    public TipoInstalacion(){}

    public TipoInstalacion( int idTipoInstalacion, String nombre, String descripcion)
    {
        this.idTipoInstalacion=idTipoInstalacion;
        this.nombre=nombre;
        this.descripcion=descripcion;
    }

    public int getIdTipoInstalacion(){return idTipoInstalacion;}
    public String getNombre(){return nombre;}
    public String getDescripcion(){return descripcion;}
}
