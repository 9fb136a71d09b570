/*
 * Pairs an idRecinto with an idDefecto as a two-int record with no setters, the same shape as
 * MedidorDefecto.
 */
package com.zalrarel.ingas.classes;

public class RecintoDefecto {
    int idRecinto;
    int idDefecto;

    public RecintoDefecto(){}

    public RecintoDefecto( int idRecinto, int idDefecto)
    {
        this.idRecinto=idRecinto;
        this.idDefecto=idDefecto;
    }

    public int getIdRecinto(){return idRecinto;}
    public int getIdDefecto(){return idDefecto;}
}
