/*
 * Describes one Defecto entry as an int id and five text attributes, readable only through
 * getters.
 */
package com.zalrarel.ingas.classes;

public class Defecto {
    int idDefecto;
    String descripcion, prueba, tipo, color, inviar;

    /**
     * Sets only color to "V"; idDefecto stays 0 and the other four strings stay null, so
     * getDescripcion on such an instance returns null.
     */
    public Defecto(){
        color = "V";
    }

    public Defecto(int idDefecto, String descripcion, String prueba, String tipo, String color, String inviar) {
        this.idDefecto = idDefecto;
        this.descripcion = descripcion;
        this.prueba = prueba;
        this.tipo = tipo;
        this.color = color;
        this.inviar = inviar;
    }

    public int getIdDefecto() {
        return idDefecto;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getPrueba() {
        return prueba;
    }

    public String getTipo() {
        return tipo;
    }

    public String getColor() {
        return color;
    }

    public String getInviar() {
        return inviar;
    }
}
