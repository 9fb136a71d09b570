/*
 * Holds one record of twenty-eight values, filled in one step by the full constructor and read
 * back through getters, since there are no setters. Dates and times such as fecha, horaInicio and
 * fecFinalizado are raw Strings with no parsing or checking. Ids, counts and plazo values are
 * ints. The one computed member, getEstadoCargaNombre, turns the int estadoCarga into a text label
 * and has no connection to the separate String field estado.
 */
package com.zalrarel.ingas.classes;

public class OrdenTrabajo {
    private int idOrdenTrabajo;
    private int idInspeccion;
    private int numero;
    private String numeroSec;
    private int idPersonaInspector;
    private int idTipoOT;
    private String fecha;
    private String horaInicio;
    private String horaTermino;
    private int numeroOperadores;
    private String observacion;
    private String estado;
    private String horaInicioReal;
    private String horaTerminoReal;
    private int numeroOperadorReal;
    private String normaEmpleada;
    private String tipoTuberia;
    private int idPuntoConexion;
    private String planosRevisados;
    private int plazoReparar;
    private int plazoCliente;
    private int plazoSec;
    private int plazoSec_1;
    private String fecFinalizado;
    private int idOperadorTiro;
    private int esInspeccion;
    private String normaCaldera;
    private int estadoCarga;


    /**
     * Leaves all ints at 0 and all Strings at null. Because estadoCarga is then 0,
     * getEstadoCargaNombre returns "CARGADO" for such an instance, not an empty label.
     */
    public OrdenTrabajo(){}

    /**
     * All twenty-eight values are passed by position, and many neighbours share a type;
     * plazoReparar, plazoCliente, plazoSec and plazoSec_1 are four ints in a row. Swapped
     * arguments therefore compile silently and land in the wrong fields, so callers must follow
     * this exact order.
     */
    public OrdenTrabajo( int idOrdenTrabajo, int idInspeccion, int numero, String numeroSec, int idPersonaInspector, int idTipoOT,
                         String fecha, String horaInicio, String horaTermino, int numeroOperadores, String observacion, String estado,
                         String horaInicioReal, String horaTerminoReal, int numeroOperadorReal, String normaEmpleada, String tipoTuberia,
                         int idPuntoConexion, String planosRevisados, int plazoReparar, int plazoCliente, int plazoSec, int plazoSec_1,
                         String fecFinalizado, int idOperadorTiro, int esInspeccion, String normaCaldera, int estadoCarga
                                               )
    {
        this.idOrdenTrabajo=idOrdenTrabajo;
        this.idInspeccion=idInspeccion;
        this.numero=numero;
        this.numeroSec=numeroSec;
        this.idPersonaInspector=idPersonaInspector;
        this.idTipoOT=idTipoOT;
        this.fecha=fecha;

        this.horaInicio=horaInicio;
        this.horaTermino=horaTermino;
        this.numeroOperadores=numeroOperadores;
        this.observacion=observacion;
        this.estado=estado;

        this.horaInicioReal=horaInicioReal;
        this.horaTerminoReal=horaTerminoReal;
        this.numeroOperadorReal=numeroOperadorReal;
        this.normaEmpleada=normaEmpleada;
        this.tipoTuberia=tipoTuberia;
        this.idPuntoConexion=idPuntoConexion;
        this.planosRevisados=planosRevisados;
        this.plazoReparar=plazoReparar;
        this.plazoCliente=plazoCliente;
        this.plazoSec=plazoSec;
        this.plazoSec_1=plazoSec_1;
        this.fecFinalizado=fecFinalizado;
        this.idOperadorTiro=idOperadorTiro;
        this.esInspeccion=esInspeccion;
        this.normaCaldera=normaCaldera;
        this.estadoCarga=estadoCarga;
    }

    public int getIdOrdenTrabajo(){return idOrdenTrabajo;}
    public int getIdInspeccion(){return idInspeccion;}
    public int getNumero(){return numero;}
    public String getNumeroSec(){return numeroSec;}
    public int getIdPersonaInspector(){return idPersonaInspector;}
    public int getIdTipoOT(){return idTipoOT;}
    public String getFecha(){return fecha;}

    public String getHoraInicio(){return horaInicio;}
    public String getHoraTermino(){return horaTermino;}
    public int getNumeroOperadores(){return numeroOperadores;}
    public String getObservacion(){return observacion;}
    public String getEstado(){return estado;}

    public String getHoraInicioReal(){return horaInicioReal;}
    public String getHoraTerminoReal(){return horaTerminoReal;}
    public int getNumeroOperadorReal(){return numeroOperadorReal;}
    public String getNormaEmpleada(){return normaEmpleada;}
    public String getTipoTuberia(){return tipoTuberia;}
    public int getIdPuntoConexion(){return idPuntoConexion;}
    public String getPlanosRevisados(){return planosRevisados;}
    public int getPlazoReparar(){return plazoReparar;}
    public int getPlazoCliente(){return plazoCliente;}
    public int getPlazoSec(){return plazoSec;}
    public int getPlazoSec_1(){return plazoSec_1;}
    public String getFecFinalizado(){return fecFinalizado;}
    public int getIdOperadorTiro(){return idOperadorTiro;}
    public int getEsInspeccion(){return esInspeccion;}
    public String getNormaCaldera(){return normaCaldera;}
    public int getEstadoCarga(){return estadoCarga;}
    /**
     * Any estadoCarga outside 0 to 3, such as 4 or -1, matches no case, so the initial empty
     * string is returned rather than null.
     */
    public String getEstadoCargaNombre(){
        // This local estado shadows the String field of the same name, and the field is neither
        // read nor changed here.
        String estado ="";

        switch (getEstadoCarga()){
            case 0:
                estado = "CARGADO";
                // Each case ends in break so that only one label is assigned. Removing this break
                // would let 0 fall through into case 1 and return "EN PROCESO".
                break;
            case 1:
                estado = "EN PROCESO";
                break;
            case 2:
                estado = "EJECUTADO";
                break;
            case 3:
                estado = "SINCRONIZADO";
                break;
        }

        return estado;
    }
}
