/*
 * Carries one mutable record of thirteen int fields: four ids, then three numbered groups of three
 * named coMax, coMin and coCC. The constructor takes all thirteen in declaration order, and each
 * field has its own unchecked getter and setter. Nothing makes a coMin value stay below its coMax
 * counterpart or ties the ids to existing records.
 */
package com.zalrarel.ingas.classes;

public class TiroArtefacto {

    /**
     * All thirteen fields have package access, so code in the same package can change them without
     * the setters.
     */
    int idTiroArtefacto, idOrdenTrabajo, idDepartamento, idArtefacto, coMax1, coMax2, coMax3, coMin1, coMin2, coMin3, coCC1, coCC2, coCC3;

    /**
     * The thirteen parameters are all int, so the compiler cannot catch swapped arguments and
     * callers must keep this exact order. For example, the fifth argument lands in coMax1 and the
     * eleventh in coCC1.
     */
    public TiroArtefacto(int idTiroArtefacto, int idOrdenTrabajo, int idDepartamento, int idArtefacto, int coMax1, int coMax2, int coMax3, int coMin1, int coMin2, int coMin3, int coCC1, int coCC2, int coCC3) {
        this.idTiroArtefacto = idTiroArtefacto;
        this.idOrdenTrabajo = idOrdenTrabajo;
        this.idDepartamento = idDepartamento;
        this.idArtefacto = idArtefacto;
        this.coMax1 = coMax1;
        this.coMax2 = coMax2;
        this.coMax3 = coMax3;
        this.coMin1 = coMin1;
        this.coMin2 = coMin2;
        this.coMin3 = coMin3;
        this.coCC1 = coCC1;
        this.coCC2 = coCC2;
        this.coCC3 = coCC3;
    }

    public int getIdTiroArtefacto() {
        return idTiroArtefacto;
    }

    public void setIdTiroArtefacto(int idTiroArtefacto) {
        this.idTiroArtefacto = idTiroArtefacto;
    }

    public int getIdOrdenTrabajo() {
        return idOrdenTrabajo;
    }

    public void setIdOrdenTrabajo(int idOrdenTrabajo) {
        this.idOrdenTrabajo = idOrdenTrabajo;
    }

    public int getIdDepartamento() {
        return idDepartamento;
    }

    public void setIdDepartamento(int idDepartamento) {
        this.idDepartamento = idDepartamento;
    }

    public int getIdArtefacto() {
        return idArtefacto;
    }

    public void setIdArtefacto(int idArtefacto) {
        this.idArtefacto = idArtefacto;
    }

    /**
     * Each numbered getter and setter maps to exactly one field. There is no indexed access, so
     * code that walks the three slots must call each accessor by name.
     */
    public int getCoMax1() {
        return coMax1;
    }

    public void setCoMax1(int coMax1) {
        this.coMax1 = coMax1;
    }

    public int getCoMax2() {
        return coMax2;
    }

    public void setCoMax2(int coMax2) {
        this.coMax2 = coMax2;
    }

    public int getCoMax3() {
        return coMax3;
    }

    public void setCoMax3(int coMax3) {
        this.coMax3 = coMax3;
    }

    public int getCoMin1() {
        return coMin1;
    }

    public void setCoMin1(int coMin1) {
        this.coMin1 = coMin1;
    }

    public int getCoMin2() {
        return coMin2;
    }

    public void setCoMin2(int coMin2) {
        this.coMin2 = coMin2;
    }

    public int getCoMin3() {
        return coMin3;
    }

    public void setCoMin3(int coMin3) {
        this.coMin3 = coMin3;
    }

    public int getCoCC1() {
        return coCC1;
    }

    public void setCoCC1(int coCC1) {
        this.coCC1 = coCC1;
    }

    public int getCoCC2() {
        return coCC2;
    }

    public void setCoCC2(int coCC2) {
        this.coCC2 = coCC2;
    }

    public int getCoCC3() {
        return coCC3;
    }

    public void setCoCC3(int coCC3) {
        this.coCC3 = coCC3;
    }
}
