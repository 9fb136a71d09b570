/*
 * Holds ten int values, including several ids such as idOrdenTrabajo and idPruebaBD and the values
 * noAplica, seLevanta and aunPersiste, all read back through getters.
 */
package com.zalrarel.ingas.classes;

public class PruebaCheck {
    int idPruebaCheck;
    int idPrueba;
    int idTipoPrueba;
    int idOrdenTrabajo;
    int idCheck;
    int idDefecto;
    int noAplica;
    int seLevanta;
    int aunPersiste;
    int idPruebaBD;


    /**
     * This is the only constructor, unlike the neighbouring classes that also have an empty one,
     * so every instance needs all ten ints. Because all ten are ints in one row, a misordered call
     * compiles and silently shifts values between getters.
     */
    public PruebaCheck( int idPruebaCheck, int idPrueba, int idTipoPrueba, int idOrdenTrabajo, int idCheck,
                        int idDefecto, int noAplica, int seLevanta, int aunPersiste, int idPruebaBD) {

        this.idPruebaCheck = idPruebaCheck;
        this.idPrueba = idPrueba;
        this.idTipoPrueba = idTipoPrueba;
        this.idOrdenTrabajo = idOrdenTrabajo;
        this.idCheck = idCheck;
        this.idDefecto = idDefecto;
        this.noAplica = noAplica;
        this.seLevanta = seLevanta;
        this.aunPersiste = aunPersiste;
        this.idPruebaBD = idPruebaBD;
    }


    public int getIdPruebaCheck(){return idPruebaCheck;}
    public int getIdPrueba(){return idPrueba;}
    public int getIdTipoPrueba(){return idTipoPrueba;}
    public int getIdOrdenTrabajo(){return idOrdenTrabajo;}
    public int getIdCheck(){return idCheck;}
    public int getIdDefecto(){return idDefecto;}
    public int getSeLevanta(){return seLevanta;}
    public int getAunPersiste(){return aunPersiste;}
    public int getNoAplica(){return noAplica;}
    public int getIdPruebaBD(){return idPruebaBD;}
}
