/*
 * Groups an artefact id, a material id, a sombrerete id and eight double measurements, built
 * either empty or from all eleven values in one constructor call. The fields have no setters and
 * are not final, so after construction only code in com.zalrarel.ingas.classes can change them.
 */
package com.zalrarel.ingas.classes;

public class ArtefactoDescarga {

    int idArtefacto;
    int idMaterial;
    double diametro;
    double espesor;
    int idSombrerete;
    double distanciaAlero;
    double distanciaNPT;
    double distanciaVano;
    double distanciaDucto;
    double distanciaMuro;
    double distanciaMatC;

    /**
     * The no-argument constructor leaves every field at Java's default of 0 or 0.0, which the
     * getters then return.
     */
    public ArtefactoDescarga() {
        super();

    }

    /**
     * Parameter order matches field order; the distances are adjacent doubles, so two swapped
     * distances compile without error.
     */
    public ArtefactoDescarga(int idArtefacto, int idMaterial, double diametro, double espesor, int idSombrerete, double distanciaAlero,
                             double distanciaNPT, double distanciaVano, double distanciaDucto, double distanciaMuro, double distanciaMatC) {
        super();
        this.idArtefacto = idArtefacto;
        this.idMaterial = idMaterial;
        this.diametro = diametro;
        this.espesor = espesor;
        this.idSombrerete = idSombrerete;
        this.distanciaAlero = distanciaAlero;
        this.distanciaNPT = distanciaNPT;
        this.distanciaVano = distanciaVano;
        this.distanciaDucto = distanciaDucto;
        this.distanciaMuro = distanciaMuro;
        this.distanciaMatC = distanciaMatC;

    }

    public int getIdArtefacto()     { return idArtefacto; }
    public int getIdMaterial()      { return idMaterial; }
    public double getDiametro()     { return diametro; }
    public double getEspesor()      { return espesor; }
    public int getIdSombrerete()    { return idSombrerete; }
    public double getDistanciaAlero()   { return distanciaAlero; }
    public double getDistanciaNPT()     { return distanciaNPT; }
    public double getDistanciaVano()    { return distanciaVano; }
    public double getDistanciaDucto()   { return distanciaDucto; }
    public double getDistanciaMuro()    { return distanciaMuro; }
    public double getDistanciaMatC()    { return distanciaMatC; }

}
