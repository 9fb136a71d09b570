/*
 * Pairs an int idSombrerete with a nombre and has no setters, and the empty constructor leaves 0
 * and null.
 */
package com.zalrarel.ingas.classes;

public class Sombrerete {
    int idSombrerete;
    String nombre;

    public Sombrerete(){}

    public Sombrerete( int idSombrerete, String nombre)
    {
        this.idSombrerete=idSombrerete;
        this.nombre=nombre;
    }

    public int getIdSombrerete(){return idSombrerete;}
    public String getNombre(){return nombre;}
}
