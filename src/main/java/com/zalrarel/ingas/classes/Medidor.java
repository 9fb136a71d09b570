/*
 * Holds one record of eighteen values that is either filled all at once by the full constructor or
 * left at Java defaults by the empty one. Every field is private and there are no setters, so
 * after construction the values can only be read through the getters. The record carries two ids
 * of its own, idMedidor and idMedidorBD. It also has an int idOrdenTrabajo with the same name and
 * type as the field in OrdenTrabajo.
 */
package com.zalrarel.ingas.classes;

public class Medidor {
    private int idMedidor;
    private int idOrdenTrabajo;
    private String medidor;
    private int numMedidores;
    private int piso;
    private int venInfReq;
    private int venSupReq;
    private int venIndReq;
    private int venInfMed;
    private int venSupMed;
    private int venIndMed;
    /**
     * The three Mediciones fields are Strings stored apart from the int counts venInfMed,
     * venSupMed and venIndMed, and nothing here checks that they agree.
     */
    private String venInfMediciones;
    private String venSupMediciones;
    private String venIndMediciones;
    private String observacion;
    private String estado;
    private String codigoNorma;
    private int idMedidorBD;

    /**
     * Leaves every int at 0 and every String at null, and with no setters an instance built this
     * way keeps those values.
     */
    public Medidor(){}

    /**
     * Takes all eighteen values by position, and several neighbours share a type. venInfReq
     * through venIndMed are six ints in a row, so swapping two of them still compiles but stores
     * each value under the wrong getter. Keep every call site in this exact order when adding a
     * field.
     */
    public Medidor( int idMedidor, int idOrdenTrabajo, String medidor, int numMedidores, int piso,
                 int venInfReq, int venSupReq, int venIndReq, int venInfMed, int venSupMed, int venIndMed,
                 String venInfMediciones, String venSupMediciones, String venIndMediciones,
                 String observacion, String estado, String codigoNorma, int idMedidorBD)
    {
        this.idMedidor=idMedidor;
        this.idOrdenTrabajo=idOrdenTrabajo;
        this.medidor=medidor;
        this.numMedidores=numMedidores;
        this.piso=piso;
        this.venInfReq=venInfReq;
        this.venSupReq=venSupReq;
        this.venIndReq=venIndReq;
        this.venInfMed=venInfMed;
        this.venSupMed=venSupMed;
        this.venIndMed=venIndMed;
        this.venInfMediciones=venInfMediciones;
        this.venSupMediciones=venSupMediciones;
        this.venIndMediciones=venIndMediciones;
        this.observacion=observacion;
        this.estado=estado;
        this.codigoNorma=codigoNorma;
        this.idMedidorBD=idMedidorBD;
    }

    public int getIdMedidor(){return idMedidor;}
    public int getIdOrdenTrabajo(){return idOrdenTrabajo;}
    public String getMedidor(){return medidor;}
    public int getNumMedidores(){return numMedidores;}
    public int getPiso(){return piso;}
    public int getVenInfReq(){return venInfReq;}
    public int getVenSupReq(){return venSupReq;}
    public int getVenIndReq(){return venIndReq;}
    public int getVenInfMed(){return venInfMed;}
    public int getVenSupMed(){return venSupMed;}
    public int getVenIndMed(){return venIndMed;}
    public String getVenInfMediciones(){return venInfMediciones;}
    public String getVenSupMediciones(){return venSupMediciones;}
    public String getVenIndMediciones(){return venIndMediciones;}
    public String getObservacion(){return observacion;}
    public String getEstado(){return estado;}
    public String getCodigoNorma(){return codigoNorma;}
    public int getIdMedidorBD(){return idMedidorBD;}

}
