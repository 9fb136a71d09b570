/*
 * Holds one record tied to a duct through idConducto, with a metros length, a ducto text, a defect
 * id and an observacion, all set once by the constructor and read back through getters with no
 * setters.
 */
package com.zalrarel.ingas.classes;

public class ConductoDescenso {
    /**
     * idConducto is a plain int; nothing here links it to a Conducto instance or says which of
     * that class's two ids it matches.
     */
    int idConductoDescenso, idConducto;
    double metros;
    String ducto;
    int idDefecto;
    String observacion;
    /**
     * idConductoDescensoBD is stored separately from idConductoDescenso and is never derived from
     * it.
     */
    int idConductoDescensoBD;

    public ConductoDescenso(int idConductoDescenso, int idConducto, double metros, String ducto, int idDefecto, String observacion, int idConductoDescensoBD) {
        this.idConductoDescenso = idConductoDescenso;
        this.idConducto = idConducto;
        this.metros = metros;
        this.ducto = ducto;
        this.idDefecto = idDefecto;
        this.observacion = observacion;
        this.idConductoDescensoBD = idConductoDescensoBD;
    }

    public int getIdConductoDescenso() {
        return idConductoDescenso;
    }

    public int getIdConducto() {
        return idConducto;
    }

    public double getMetros() {
        return metros;
    }

    public String getDucto() {
        return ducto;
    }

    public int getIdDefecto() {
        return idDefecto;
    }

    public String getObservacion() {
        return observacion;
    }

    public int getIdConductoDescensoBD() {
        return idConductoDescensoBD;
    }
}
