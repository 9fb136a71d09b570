/*
 * Holds a total and a description for one recinto, set through the constructor and read through
 * getters. The total is taken as given, not summed here.
 */
package com.zalrarel.ingas.classes;

public class VolumenRecintoTotal {

    int idRecinto;
    double total;
    String descripcion;

    public VolumenRecintoTotal(){ }

    public VolumenRecintoTotal(int idRecinto, double total, String descripcion) {
        this.idRecinto = idRecinto;
        this.total = total;
        this.descripcion = descripcion;
    }

    public int getIdRecinto() {
        return idRecinto;
    }

    public double getTotal() {
        return total;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
