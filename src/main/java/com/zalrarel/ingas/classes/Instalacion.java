/*
 * Holds one Instalacion record: its id and code, descriptive text such as direccion and rut, and
 * int fields for a type id, counts and a constructora id. Values come from the 15-argument
 * constructor and are read through getters, with no setters or calculations. The empty constructor
 * leaves every int at 0 and every String null.
 */
package com.zalrarel.ingas.classes;

public class Instalacion {
    int idInstalacion;
    String codigoInstalacion, nombreFantasia;
    String direccion;
    /**
     * terminacion is an int rather than a boolean or a date, and nothing here restricts its
     * values.
     */
    int terminacion, idComuna;
    String fonoEdificio, rut;
    /**
     * The counts numPisos, numDepartamentos, numArtefactoPiso, numConductos and
     * numArtefactosConducto are stored as given. The class makes no consistency check among them.
     */
    int idTipoInstalacion, numPisos, numDepartamentos, numArtefactoPiso, numConductos, numArtefactosConducto, idConstructora;

    /**
     * All fields keep their Java defaults until package code assigns them directly.
     */
    public Instalacion(){

    }

    /**
     * The last seven parameters, idTipoInstalacion through idConstructora, are consecutive ints,
     * so a misordered argument compiles and lands in the wrong count.
     */
    public Instalacion(int idInstalacion, String codigoInstalacion, String nombreFantasia, String direccion, int terminacion, int idComuna, String fonoEdificio, String rut, int idTipoInstalacion, int numPisos, int numDepartamentos, int numArtefactoPiso, int numConductos, int numArtefactosConducto, int idConstructora) {
        this.idInstalacion = idInstalacion;
        this.codigoInstalacion = codigoInstalacion;
        this.nombreFantasia = nombreFantasia;
        this.direccion = direccion;
        this.terminacion = terminacion;
        this.idComuna = idComuna;
        this.fonoEdificio = fonoEdificio;
        this.rut = rut;
        this.idTipoInstalacion = idTipoInstalacion;
        this.numPisos = numPisos;
        this.numDepartamentos = numDepartamentos;
        this.numArtefactoPiso = numArtefactoPiso;
        this.numConductos = numConductos;
        this.numArtefactosConducto = numArtefactosConducto;
        this.idConstructora = idConstructora;
    }

    public int getIdInstalacion() {
        return idInstalacion;
    }

    public String getCodigoInstalacion() {
        return codigoInstalacion;
    }

    public String getNombreFantasia() {
        return nombreFantasia;
    }

    public String getDireccion() {
        return direccion;
    }

    public int getTerminacion() {
        return terminacion;
    }

    public int getIdComuna() {
        return idComuna;
    }

    public String getFonoEdificio() {
        return fonoEdificio;
    }

    public String getRut() {
        return rut;
    }

    public int getIdTipoInstalacion() {
        return idTipoInstalacion;
    }

    public int getNumPisos() {
        return numPisos;
    }

    public int getNumDepartamentos() {
        return numDepartamentos;
    }

    public int getNumArtefactoPiso() {
        return numArtefactoPiso;
    }

    public int getNumConductos() {
        return numConductos;
    }

    public int getNumArtefactosConducto() {
        return numArtefactosConducto;
    }

    public int getIdConstructora() {
        return idConstructora;
    }
}
