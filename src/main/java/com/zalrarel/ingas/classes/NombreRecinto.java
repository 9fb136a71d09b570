/*
 * Holds an id, nombre, nombreCapturador, destino and cantidad, the same shape as NombreArtefacto
 * without its tipo field.
 */
package com.zalrarel.ingas.classes;

public class NombreRecinto {
    /**
     * These fields have no access modifier, so other code in this package can still write them
     * after construction. Code outside the package can only read them through the getters.
     */
    int idNombreRecinto;
    String nombre;
    String nombreCapturador;
    String destino;
    int cantidad;


    public NombreRecinto(){}

    public NombreRecinto( int idNombreRecinto, String nombre, String nombreCapturador, String destino,int cantidad)
    {
        this.idNombreRecinto=idNombreRecinto;
        this.nombre=nombre;
        this.nombreCapturador=nombreCapturador;
        this.destino=destino;
        this.cantidad=cantidad;
    }


    public int getIdNombreRecinto(){return idNombreRecinto;}
    public String getNombre(){return nombre;}
    public String getNombreCapturador(){return nombreCapturador;}
    public String getDestino(){return destino;}
    public int getCantidad(){return cantidad;}

}
