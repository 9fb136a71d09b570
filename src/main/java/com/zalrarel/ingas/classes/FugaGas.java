/*
 * Holds one FugaGas entry as four int ids, its own plus idDepartamento, idUbicacionFuga and
 * idArtefacto, exposed through getters only.
 */
package com.zalrarel.ingas.classes;

public class FugaGas {
    int idFugaGas;
    int idDepartamento;
    int idUbicacionFuga;
    int idArtefacto;

    /**
     * Leaves all four ids at 0.
     */
    public FugaGas(){}

    public FugaGas(int idFugaGas, int idDepartamento, int idUbicacionFuga, int idArtefacto) {
        this.idFugaGas = idFugaGas;
        this.idDepartamento = idDepartamento;
        this.idUbicacionFuga = idUbicacionFuga;
        this.idArtefacto = idArtefacto;
    }

    public int getIdFugaGas() {
        return idFugaGas;
    }

    public int getIdDepartamento() {
        return idDepartamento;
    }

    public int getIdUbicacionFuga() {
        return idUbicacionFuga;
    }

    public int getIdArtefacto() {
        return idArtefacto;
    }
}
