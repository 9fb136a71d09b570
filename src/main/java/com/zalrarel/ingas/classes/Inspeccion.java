/*
 * Holds one Inspeccion record: its own id, an idInstalacion link, the text fields
 * codigoInspeccion, gas and colorSello, and numOtReinspeccion. It is filled once by the
 * constructor and read through getters, with no setters.
 */
package com.zalrarel.ingas.classes;

public class Inspeccion {
    int idInspeccion, idInstalacion, numOtReinspeccion;
    String gas, codigoInspeccion, colorSello;

    /**
     * codigoInspeccion comes before gas in the parameter list, the reverse of the field
     * declaration. Both are String, so swapping the arguments compiles and stores each value in
     * the other's field.
     */
    public Inspeccion(int idInspeccion, int idInstalacion, String codigoInspeccion, String gas, String colorSello,
                      int numOtReinspeccion){
        this.idInspeccion = idInspeccion;
        this.idInstalacion = idInstalacion;
        this.gas = gas;
        this.codigoInspeccion = codigoInspeccion;
        this.colorSello = colorSello;
        this.numOtReinspeccion = numOtReinspeccion;
    }

    public int getIdInspeccion() {
        return idInspeccion;
    }

    public int getIdInstalacion() {
        return idInstalacion;
    }

    public String getCodigoInspeccion() {
        return codigoInspeccion;
    }

    public String getGas() {
        return gas;
    }

    public String getColorSello() {
        return colorSello;
    }

    public int getNumOtReinspeccion() {
        return numOtReinspeccion;
    }
}
