/*
 * Pairs an int idPuntoConexion, a name OrdenTrabajo also uses for an int field, with a nombre, and
 * has no setters.
 */
package com.zalrarel.ingas.classes;

public class PuntoConexion {
    int idPuntoConexion;
    String nombre;

    public PuntoConexion(){}

    public PuntoConexion( int idPuntoConexion, String nombre)
    {
        this.idPuntoConexion=idPuntoConexion;
        this.nombre=nombre;
    }

    public int getIdPuntoConexion(){return idPuntoConexion;}
    public String getNombre(){return nombre;}
}
