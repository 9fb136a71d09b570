/*
 * Holds an int id, a nombre and activo, where activo is stored as an int rather than a boolean, so
 * callers compare it numerically.
 */
package com.zalrarel.ingas.classes;

public class Norma {
    int idNorma;
    String nombre;
    int activo;

    public Norma(){}

    public Norma( int idNorma, String nombre, int activo)
    {
        this.idNorma=idNorma;
        this.nombre=nombre;
        this.activo=activo;
    }

    public int getIdNorma(){return idNorma;}
    public String getNombre(){return nombre;}
    public int getActivo(){return activo;}

}
