/*
 * Pairs a brand id with its nombre, filled by the two-argument constructor; the empty constructor
 * leaves the id at 0 and nombre null.
 */
package com.zalrarel.ingas.classes;

public class MarcaArtefacto {
    int idMarcaArtefacto;
    String nombre;

    public MarcaArtefacto(){}

    public MarcaArtefacto(int idMarcaArtefacto, String nombre) {
        this.idMarcaArtefacto = idMarcaArtefacto;
        this.nombre = nombre;
    }

    public String getNombre() {
        return nombre;
    }

    public int getIdMarcaArtefacto() {
        return idMarcaArtefacto;
    }
}
