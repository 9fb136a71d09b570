/*
 * Keeps four strings in static fields, so the whole process shares one copy. Each setter
 * overwrites the value that every later getter sees. All four start as empty strings, and passing
 * null to a setter makes the matching getter return null.
 */
package com.zalrarel.ingas.global;

public class _Error {

    private static String _pantalla = "";
    private static String _opcion = "";
    private static String _error = "";
    private static String _usuario = "";

    public static String getPantalla() {
        return _pantalla;
    }

    public static void setPantalla(String pantalla) {
        _Error._pantalla = pantalla;
    }

    public static String getOpcion() {
        return _opcion;
    }

    public static void setOpcion(String opcion) {
        _Error._opcion = opcion;
    }

    public static String getError() {
        return _error;
    }

    public static void setError(String error) {
        _Error._error = error;
    }

    public static String getUsuario() {
        return _usuario;
    }

    public static void setUsuario(String usuario) {
        _Error._usuario = usuario;
    }


}
