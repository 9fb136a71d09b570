/*
 * Holds one duct record as a flat set of values fixed at construction: ids linking it to a work
 * order and a department, text fields, int and double measurements, and a second id, idConductoBD,
 * kept beside idConducto. The public API is a 38-argument constructor plus one getter per field,
 * with no setters, so code outside this package can only read an instance. Fields have no access
 * modifier, so classes in com.zalrarel.ingas.classes can still read or overwrite them directly.
 * Nothing here computes, validates or cross-checks values, and the getters return whatever the
 * caller passed, including null strings.
 */
package com.zalrarel.ingas.classes;

public class Conducto {
    /**
     * idOrdenTrabajo and idDepartamento are plain int references, stored as given and never
     * checked against any other field or object in this class.
     */
    int idConducto, idOrdenTrabajo, idDepartamento;
    String linea, tipo;
    /**
     * deptosConectados is a single String rather than a collection, so any list it carries is
     * encoded in that text by whoever builds it, and this class does no splitting.
     */
    String deptosConectados;
    int cantidad, artPorPiso;
    String norma;
    int idTipoArtefacto, potenciaReal, seccReq;
    /**
     * ancho, largo and porcError are double while neighbouring values such as seccReq and
     * aberturaTN are int. An int argument widens silently into a double parameter, but a
     * fractional value needs a truncating cast to reach an int one, e.g. (int) 12.7 stores 12.
     */
    double ancho, largo , porcError;
    int aberturaTN;
    String cenicero;
    double espesorDucto;
    int idMaterial;
    String estadoConducto;
    int alturaMuroProximo, distanciaMuroDucto, alturaConducto;
    String estado4Vientos;
    double sombrereteA, sombrereteB;
    /**
     * These seven cap doubles are declared on one line, but in the constructor they come after
     * nroAletas and porcError rather than straight after sombrereteB. Positional arguments must
     * follow the parameter list, not this declaration order.
     */
    double tapaSombrereteAB, tapaSombrerete2A, tapaSombrereteA2, aletas03A,  aletas05A, alturaSombrerete25A, alturaSombrereteA2;
    int nroAletas;
    String estadoSombrerete;
    String colorSello;
    int idConductoBD;
    int protocolo78;

    /**
     * Arguments are positional, and many neighbours share a type, such as ancho and largo or the
     * seven cap doubles, so swapping two of them compiles and stores each value in the wrong
     * field. Parameter order differs from field order: porcError is declared beside ancho and
     * largo but is passed after nroAletas.
     */
    public Conducto(int idConducto, int idOrdenTrabajo, int idDepartamento, String linea, String tipo, String deptosConectados, int cantidad, int artPorPiso, String norma, int idTipoArtefacto, int potenciaReal, int seccReq, double ancho, double largo, int aberturaTN, String cenicero, double espesorDucto, int idMaterial, String estadoConducto, int alturaMuroProximo, int distanciaMuroDucto, int alturaConducto, String estado4Vientos, double sombrereteA, double sombrereteB, int nroAletas, double porcError, double tapaSombrereteAB, double tapaSombrerete2A, double tapaSombrereteA2, double aletas03A, double aletas05A, double alturaSombrerete25A, double alturaSombrereteA2, String estadoSombrerete, String colorSello, int idConductoBD, int protocolo78) {
        this.idConducto = idConducto;
        this.idOrdenTrabajo = idOrdenTrabajo;
        this.idDepartamento = idDepartamento;
        this.linea = linea;
        this.tipo = tipo;
        this.deptosConectados = deptosConectados;
        this.cantidad = cantidad;
        this.artPorPiso = artPorPiso;
        this.norma = norma;
        this.idTipoArtefacto = idTipoArtefacto;
        this.potenciaReal = potenciaReal;
        this.seccReq = seccReq;
        this.ancho = ancho;
        this.largo = largo;
        this.aberturaTN = aberturaTN;
        this.cenicero = cenicero;
        this.espesorDucto = espesorDucto;
        this.idMaterial = idMaterial;
        this.estadoConducto = estadoConducto;
        this.alturaMuroProximo = alturaMuroProximo;
        this.distanciaMuroDucto = distanciaMuroDucto;
        this.alturaConducto = alturaConducto;
        this.estado4Vientos = estado4Vientos;
        this.sombrereteA = sombrereteA;
        this.sombrereteB = sombrereteB;
        this.nroAletas = nroAletas;
        this.porcError = porcError;
        this.tapaSombrereteAB = tapaSombrereteAB;
        this.tapaSombrerete2A = tapaSombrerete2A;
        this.tapaSombrereteA2 = tapaSombrereteA2;
        this.aletas03A = aletas03A;
        this.aletas05A = aletas05A;
        this.alturaSombrerete25A = alturaSombrerete25A;
        this.alturaSombrereteA2 = alturaSombrereteA2;
        this.estadoSombrerete = estadoSombrerete;
        this.colorSello = colorSello;
        this.idConductoBD = idConductoBD;
        this.protocolo78 = protocolo78;
    }

    /**
     * Each getter returns its stored field with no conversion, so a String getter returns null
     * when null was passed to the constructor.
     */
    public int getIdConducto() {
        return idConducto;
    }

    public int getIdOrdenTrabajo() {
        return idOrdenTrabajo;
    }

    public int getIdDepartamento() {
        return idDepartamento;
    }

    public String getLinea() {
        return linea;
    }

    public String getTipo() {
        return tipo;
    }

    public String getDeptosConectados() {
        return deptosConectados;
    }

    public int getCantidad() {
        return cantidad;
    }

    public int getArtPorPiso() {
        return artPorPiso;
    }

    public String getNorma() {
        return norma;
    }

    public int getIdTipoArtefacto() {
        return idTipoArtefacto;
    }

    public int getPotenciaReal() {
        return potenciaReal;
    }

    public int getSeccReq() {
        return seccReq;
    }

    public double getAncho() {
        return ancho;
    }

    public double getLargo() {
        return largo;
    }

    public int getAberturaTN() {
        return aberturaTN;
    }

    public String getCenicero() {
        return cenicero;
    }

    public double getEspesorDucto() {
        return espesorDucto;
    }

    public int getIdMaterial() {
        return idMaterial;
    }

    public String getEstadoConducto() {
        return estadoConducto;
    }

    public int getAlturaMuroProximo() {
        return alturaMuroProximo;
    }

    public int getDistanciaMuroDucto() {
        return distanciaMuroDucto;
    }

    public int getAlturaConducto() {
        return alturaConducto;
    }

    public String getEstado4Vientos() {
        return estado4Vientos;
    }

    public double getSombrereteA() {
        return sombrereteA;
    }

    public double getSombrereteB() {
        return sombrereteB;
    }

    public int getNroAletas() {
        return nroAletas;
    }

    public double getPorcError() {
        return porcError;
    }

    public double getTapaSombrereteAB() {
        return tapaSombrereteAB;
    }

    public double getTapaSombrerete2A() {
        return tapaSombrerete2A;
    }

    public double getTapaSombrereteA2() {
        return tapaSombrereteA2;
    }

    public double getAletas03A() {
        return aletas03A;
    }

    public double getAletas05A() {
        return aletas05A;
    }

    public double getAlturaSombrerete25A() {
        return alturaSombrerete25A;
    }

    public double getAlturaSombrereteA2() {
        return alturaSombrereteA2;
    }

    public String getEstadoSombrerete() {
        return estadoSombrerete;
    }

    public String getColorSello() {
        return colorSello;
    }

    /**
     * idConductoBD is independent of idConducto: the constructor takes both, and nothing here
     * keeps them equal or derives one from the other.
     */
    public int getIdConductoBD() {
        return idConductoBD;
    }

    public int getProtocolo78() {
        return protocolo78;
    }
}
