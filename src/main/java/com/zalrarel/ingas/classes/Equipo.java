/*
 * Holds one piece of equipment as an int id plus codigo, estado and categoria text, set in the
 * constructor and read through getters.
 */
package com.zalrarel.ingas.classes;

public class Equipo {
    int idEquipo;
    String codigo, estado, categoria;

    /**
     * Leaves idEquipo at 0 and the three strings null.
     */
    public Equipo(){}

    public Equipo(int idEquipo, String codigo, String estado, String categoria) {
        this.idEquipo = idEquipo;
        this.codigo = codigo;
        this.estado = estado;
        this.categoria = categoria;
    }

    public int getIdEquipo() {
        return idEquipo;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getEstado() {
        return estado;
    }

    public String getCategoria() {
        return categoria;
    }
}
