/*
 * Holds one row of measurements for a recinto: three int ids or counters, a nullable tipo and four
 * doubles. All values are fixed at construction and read only through getters; the empty
 * constructor leaves the numbers at zero and tipo null.
 */
package com.zalrarel.ingas.classes;

public class VolumenRecinto {

    int idVolumenRecinto, idRecinto, correlativo;
    /**
     * Unlike the other numbers, tipo is a boxed Double, so it can be null and getTipo returns that
     * null. Unboxing it into a double would then throw NullPointerException.
     */
    Double tipo;
    /**
     * subTotal is stored as passed; the class never computes it from alto, largo and ancho.
     */
    double alto, largo, ancho, subTotal;

    public VolumenRecinto(){ }

    public VolumenRecinto(int idVolumenRecinto, int idRecinto, int correlativo, Double tipo, double alto, double largo, double ancho, double subTotal) {
        this.idVolumenRecinto = idVolumenRecinto;
        this.idRecinto = idRecinto;
        this.correlativo = correlativo;
        this.tipo = tipo;
        this.alto = alto;
        this.largo = largo;
        this.ancho = ancho;
        this.subTotal = subTotal;
    }

    public int getIdVolumenRecinto() {
        return idVolumenRecinto;
    }

    public int getIdRecinto() {
        return idRecinto;
    }

    public int getCorrelativo() {
        return correlativo;
    }

    public Double getTipo() {
        return tipo;
    }

    public double getAlto() {
        return alto;
    }

    public double getLargo() {
        return largo;
    }

    public double getAncho() {
        return ancho;
    }

    public double getSubTotal() {
        return subTotal;
    }
}
