/*
 * Holds one mutable record of three int ids and two double values. The constructor sets all five
 * at once, and each field has a plain getter and setter with no checks, so any value, including
 * negatives or NaN, is stored exactly as given.
 */
package com.zalrarel.ingas.classes;

public class Tiro {

    /**
     * These fields have package access, so other classes in this package can read or change them
     * without going through the setters.
     */
    int idOrdenTrabajo, idEquipoTiro, idEquipoCO;
    double coCorregido, paCorregido;

    public Tiro(int idOrdenTrabajo, int idEquipoTiro,  int idEquipoCO, double coCorregido, double paCorregido) {
        this.idOrdenTrabajo = idOrdenTrabajo;
        this.idEquipoTiro = idEquipoTiro;
        this.idEquipoCO = idEquipoCO;
        this.coCorregido = coCorregido;
        this.paCorregido = paCorregido;
    }

    public int getIdOrdenTrabajo() {
        return idOrdenTrabajo;
    }

    public void setIdOrdenTrabajo(int idOrdenTrabajo) {
        this.idOrdenTrabajo = idOrdenTrabajo;
    }

    public int getIdEquipoTiro() {
        return idEquipoTiro;
    }

    public void setIdEquipoTiro(int idEquipoTiro) {
        this.idEquipoTiro = idEquipoTiro;
    }

    public int getIdEquipoCO() {
        return idEquipoCO;
    }

    public void setIdEquipoCO(int idEquipoCO) {
        this.idEquipoCO = idEquipoCO;
    }

    public double getCoCorregido() {
        return coCorregido;
    }

    public void setCoCorregido(double coCorregido) {
        this.coCorregido = coCorregido;
    }

    public double getPaCorregido() {
        return paCorregido;
    }

    public void setPaCorregido(double paCorregido) {
        this.paCorregido = paCorregido;
    }
}
