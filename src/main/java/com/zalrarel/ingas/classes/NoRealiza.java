/*
 * Pairs an int idNoRealiza with a String motivo, with no setters, and the empty constructor leaves
 * them at 0 and null.
 */
package com.zalrarel.ingas.classes;

public class NoRealiza {
    int idNoRealiza;
    String motivo;


    public NoRealiza(){}

    public NoRealiza( int idNoRealiza, String motivo)
    {
        this.idNoRealiza=idNoRealiza;
        this.motivo=motivo;
    }


    public int getIdNoRealiza(){return idNoRealiza;}
    public String getMotivo(){return motivo;}

}
