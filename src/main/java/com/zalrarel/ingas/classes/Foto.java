/*
 * Describes one photo record whose foto value is held as a String, plus an int idTipoFoto. The
 * nested EnumIdTipoFoto maps idTipoFoto to ORDENTRABAJO (1) or DEPARTAMENTO (2), and its
 * valueOf(int) does that lookup through a static map.
 */
package com.zalrarel.ingas.classes;

import java.util.HashMap;
import java.util.Map;

public class Foto {
    int idFoto;
    int idPrueba;
    int idPruebaBD;
    int idTipoFoto;
    //enum EnumIdTipoFoto(1=ORDENTRABAJO, 2=DEPARTAMENTO)
    String foto;
    int enviado;

    public Foto(int idFoto, int idPrueba, int idPruebaBD, int idTipoFoto, String foto, int enviado) {
        this.idFoto = idFoto;
        this.idPrueba = idPrueba;
        this.idPruebaBD = idPruebaBD;
        this.idTipoFoto = idTipoFoto;
        this.foto = foto;
        this.enviado = enviado;
    }

    public int getIdFoto() {
        return idFoto;
    }

    public int getIdPrueba() {
        return idPrueba;
    }

    public int getIdPruebaBD() {
        return idPruebaBD;
    }

    public int getIdTipoFoto() {
        return idTipoFoto;
    }

    public String getFoto() {
        return foto;
    }

    public int getEnviado() {
        return enviado;
    }

    public enum EnumIdTipoFoto {
        ORDENTRABAJO(1),
        DEPARTAMENTO(2);

        private final int value;

        /**
         * The map must exist before the static block fills it, which the textual order guarantees.
         * Enum constants are built before this field is initialised, so their constructor cannot
         * use it.
         */
        private static final Map map = new HashMap();

        EnumIdTipoFoto(int value) {
            this.value = value;
        }

        static {
            for (EnumIdTipoFoto idTipoFoto : EnumIdTipoFoto.values()) {
                // Each int key is autoboxed to Integer, and valueOf boxes its argument the same
                // way, so valueOf(2) finds DEPARTAMENTO.
                map.put(idTipoFoto.value, idTipoFoto);
            }
        }

        /**
         * Overloads the built-in valueOf(String). A number with no constant, such as 0 or 3,
         * returns null instead of throwing, so callers must handle null.
         */
        public static EnumIdTipoFoto valueOf(int idTipoFoto) {
            return (EnumIdTipoFoto) map.get(idTipoFoto);
        }

        public int getValue() {
            return value;
        }
    }
}
