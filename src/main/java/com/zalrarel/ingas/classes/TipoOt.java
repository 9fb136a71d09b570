/*
 * Holds an id, a nombre and cierre_sec, a String whose content is not checked. The underscore is
 * kept in the getter name getCierre_sec.
 */
package com.zalrarel.ingas.classes;

public class TipoOt {
    int idTipoOt;
    String nombre;
    String cierre_sec;

    public TipoOt(){}

    public TipoOt( int idTipoOt, String nombre, String cierre_sec)
    {
        this.idTipoOt=idTipoOt;
        this.nombre=nombre;
        this.cierre_sec=cierre_sec;
    }


    public int getIdTipoOt(){return idTipoOt;}
    public String getNombre(){return nombre;}
    public String getCierre_sec(){return cierre_sec;}

}
