/*
 * Pairs an idMedidor with an idDefecto as a two-int record with no setters, and the empty
 * constructor leaves both at 0.
 */
package com.zalrarel.ingas.classes;

public class MedidorDefecto {
    int idMedidor;
    int idDefecto;

    public MedidorDefecto(){}

    public MedidorDefecto( int idMedidor, int idDefecto)
    {
        this.idMedidor=idMedidor;
        this.idDefecto=idDefecto;
    }

    public int getIdMedidor(){return idMedidor;}
    public int getIdDefecto(){return idDefecto;}
}
