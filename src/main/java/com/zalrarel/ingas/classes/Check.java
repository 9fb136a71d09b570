/*
 * Holds one check entry: an id, a description text and four int settings, alongside an enum that
 * names a check.
 */
package com.zalrarel.ingas.classes;

public class Check {

    public enum CheckNombre{

        /**
         * The constant starts with an underscore because a Java identifier cannot begin with a
         * digit.
         */
        _100_VENTILACIONES,

    }

    int idCheck;
    String descripcion;
    int tipo;
    int orden;
    int bloqueado;
    int activo;

    /**
     * Without arguments, every int is 0 and descripcion is null.
     */
    public Check(){
        super();

    }
    public Check(int idCheck, String descripcion, int tipo, int orden, int bloqueado, int activo) {
        super();
        this.idCheck = idCheck;
        this.descripcion = descripcion;
        this.tipo = tipo;
        this.orden = orden;
        this.bloqueado = bloqueado;
        this.activo = activo;

    }

    public int getIdCheck() { return idCheck; }
    public String getDescripcion() { return descripcion; }
    public int getTipo() { return tipo; }
    public int getOrden() { return orden; }
    public int getBloqueado() { return bloqueado; }
    public int getActivo() { return activo; }


}
