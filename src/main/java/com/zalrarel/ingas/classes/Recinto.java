/*
 * Holds one record of thirty-one values, most in parallel groups of four Strings. Each group takes
 * one of the prefixes req, real, ab or altura with the suffixes Superior, Exterior, Inferior and
 * Indirecta. The int groups are shorter: idUbicacion and idTipo have no Exterior entry, and idPiso
 * has only Inferior and Indirecta. Measurements are kept as Strings with no numeric parsing, and
 * there are no setters.
 */
package com.zalrarel.ingas.classes;

public class Recinto {
    /**
     * IdRecinto is capitalised, unlike every other field. The constructor takes idRecinto and
     * getIdRecinto returns this field, so a rename must update both places.
     */
    int IdRecinto;
    int idDepartamento;
    int idNombreRecinto;
    String volumenNorma;
    String reqSuperior;
    String reqExterior;
    String reqInferior;
    String reqIndirecta;
    String realSuperior;
    String realExterior;
    String realInferior;
    String realIndirecta;
    String abSuperior;
    String abExterior;
    String abInferior;
    String abIndirecta;
    int idUbicacionSuperior;
    int idUbicacionInferior;
    int idUbicacionIndirecta;
    int idTipoSuperior;
    int idTipoInferior;
    int idTipoIndirecta;
    String alturaSuperior;
    String alturaExterior;
    String alturaInferior;
    String alturaIndirecta;
    int idPisoInferior;
    int idPisoIndirecta;
    /**
     * codigoNorma is a String here and in Medidor, not the int id that Norma holds.
     */
    String colorSello;
    String codigoNorma;
    int idRecintoBD;

    /**
     * Leaves all ints at 0 and all Strings at null, so both IdRecinto and idRecintoBD read 0 on
     * such an instance.
     */
    public Recinto(){}

    /**
     * Takes thirty-one values by position with long same-type runs, such as the twelve Strings
     * from reqSuperior to abIndirecta. Passing realInferior before realExterior, for example,
     * compiles and stores each value under the other's getter, so callers must keep this order.
     */
    public Recinto( int idRecinto, int idDepartamento, int idNombreRecinto, String volumenNorma, String reqSuperior,
                    String reqExterior, String reqInferior, String reqIndirecta, String realSuperior, String realExterior,  String realInferior,
                    String realIndirecta, String abSuperior, String abExterior, String abInferior, String abIndirecta,
                    int idUbicacionSuperior, int idUbicacionInferior, int idUbicacionIndirecta, int idTipoSuperior,
                    int idTipoInferior, int idTipoIndirecta, String alturaSuperior, String alturaExterior, String alturaInferior,
                    String alturaIndirecta, int idPisoInferior, int idPisoIndirecta,String colorSello,String codigoNorma,int idRecintoBD)
    {
        this.IdRecinto=idRecinto;
        this.idDepartamento=idDepartamento;
        this.idNombreRecinto=idNombreRecinto;
        this.volumenNorma=volumenNorma;
        this.reqSuperior=reqSuperior;
        this.reqExterior=reqExterior;
        this.reqInferior=reqInferior;
        this.reqIndirecta=reqIndirecta;
        this.realSuperior=realSuperior;
        this.realExterior=realExterior;
        this.realInferior=realInferior;
        this.realIndirecta=realIndirecta;
        this.abSuperior=abSuperior;
        this.abExterior=abExterior;
        this.abInferior=abInferior;
        this.abIndirecta=abIndirecta;
        this.idUbicacionSuperior=idUbicacionSuperior;
        this.idUbicacionInferior=idUbicacionInferior;
        this.idUbicacionIndirecta=idUbicacionIndirecta;
        this.idTipoSuperior=idTipoSuperior;
        this.idTipoInferior=idTipoInferior;
        this.idTipoIndirecta=idTipoIndirecta;
        this.alturaSuperior=alturaSuperior;
        this.alturaExterior=alturaExterior;
        this.alturaInferior=alturaInferior;
        this.alturaIndirecta=alturaIndirecta;
        this.idPisoInferior=idPisoInferior;
        this.idPisoIndirecta=idPisoIndirecta;
        this.colorSello=colorSello;
        this.codigoNorma=codigoNorma;
        this.idRecintoBD=idRecintoBD;
    }

    public int getIdRecinto(){return IdRecinto;}
    public int getIdDepartamento(){return idDepartamento;}
    public int getIdNombreRecinto(){return idNombreRecinto;}
    public String getVolumenNorma(){return volumenNorma;}
    public String getReqSuperior(){return reqSuperior;}
    public String getReqExterior(){return reqExterior;}
    public String getReqInferior(){return reqInferior;}
    public String getReqIndirecta(){return reqIndirecta;}
    public String getRealSuperior(){return realSuperior;}
    public String getRealExterior(){return realExterior;}
    public String getRealInferior(){return realInferior;}
    public String getRealIndirecta(){return realIndirecta;}
    /**
     * The ab getters are spelled with an uppercase AB while the fields use a lowercase ab, so
     * callers must use the getter spelling.
     */
    public String getABSuperior(){return abSuperior;}
    public String getABExterior(){return abExterior;}
    public String getABInferior(){return abInferior;}
    public String getABIndirecta(){return abIndirecta;}
    public int getIdUbicacionSuperior(){return idUbicacionSuperior;}
    public int getIdUbicacionInferior(){return idUbicacionInferior;}
    public int getIdUbicacionIndirecta(){return idUbicacionIndirecta;}
    public int getIdTipoSuperior(){return idTipoSuperior;}
    public int getIdTipoInferior(){return idTipoInferior;}
    public int getIdTipoIndirecta(){return idTipoIndirecta;}
    public String getAlturaSuperior(){return alturaSuperior;}
    public String getAlturaExterior(){return alturaExterior;}
    public String getAlturaInferior(){return alturaInferior;}
    public String getAlturaIndirecta(){return alturaIndirecta;}
    public int getIdPisoInferior(){return idPisoInferior;}
    public int getIdPisoIndirecta() {return idPisoIndirecta;}
    public String getColorSello(){return colorSello;}
    public String getCodigoNorma(){return codigoNorma;}
    public int getIdRecintoBD(){return idRecintoBD;}
}
