/*
 * Holds a catalogue record made of an id, two names, tipo, destino and an int cantidad, read only
 * through getters.
 */
package com.zalrarel.ingas.classes;

public class NombreArtefacto {
    /**
     * Only the empty constructor keeps this "A" default. The six-argument constructor always
     * overwrites tipo, even when given null, so a caller that wants "A" must pass it explicitly.
     */
    String tipo = "A";
    int idNombreArtefacto;
    String nombre;
    String nombreCapturador;
    String destino;
    int cantidad;



    public NombreArtefacto(){}

    public NombreArtefacto( int idNombreArtefacto, String nombre, String nombreCapturador, String tipo, String destino,int cantidad)
    {
        this.idNombreArtefacto=idNombreArtefacto;
        this.nombre=nombre;
        this.nombreCapturador=nombreCapturador;
        this.tipo=tipo;
        this.destino=destino;
        this.cantidad=cantidad;
    }


    public int getIdNombreArtefacto(){return idNombreArtefacto;}
    public String getNombre(){return nombre;}
    public String getNombreCapturador(){return nombreCapturador;}
    public String getTipo(){return tipo;}
    public String getDestino(){return destino;}
    public int getCantidad(){return cantidad;}

}
