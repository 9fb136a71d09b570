/*
 * Holds one Artefacto record as a flat set of values passed in a single constructor call and read
 * back through one getter per field. Apart from two int fields, every field is final, so an
 * instance cannot change after construction except through same-package code touching those two.
 * Ids and some other values are ints, while most readings and distances are kept as Strings
 * exactly as given, so parsing, empty text and null are left to whoever reads them.
 */
package com.zalrarel.ingas.classes;

/**
 * No checking runs anywhere in the class: the constructor stores each argument as received, and
 * each getter returns the stored value or reference.
 */
public class Artefacto {

    /**
     * Fields are package-private, so classes in com.zalrarel.ingas.classes can read them directly
     * without going through the getters.
     */
    final int idArtefacto;
    final int idRecinto;
    final int idNombreArtefacto;
    final String tipo;
    final int idMarcaArtefacto;
    final String modelo;
    final String serie;
    final String certificacion;
    final String potencia;
    final int idEquipoCo;
    final String cronometroInicio;
    final String cronometroTermino;
    final String co;
    final int idMaterial;
    final String diametro;
    final String espesor;
    final int idSombrerete;
    final String distanciaAlero;
    final String distanciaNPT;
    final String distanciaVano;
    final String distanciaEntreConductos;
    final String distanciaMuro;
    final String cruceMaterialCombustible;
    final int idEquipoTiro;
    final String tiro;
    /**
     * coCorregido and its numbered variants, like tiro1 to tiro3 and tiroMin1 to tiroMin3, are
     * separate String fields; nothing in this class relates one to another, so any link between
     * them is up to the code that builds or reads the object.
     */
    final String coCorregido;
    final String coCorregido1;
    final String coCorregido2;
    final String coCorregido3;
    final String tiro1;
    final String tiro2;
    final String tiro3;
    /**
     * idEquipoCoArtefacto is a separate int from idEquipoCo; both are stored and returned
     * independently.
     */
    final int idEquipoCoArtefacto;
    final String cronometroInicio2;
    final String cronometroTermino2;
    final String co_2;
    final String coTotal;
    final String coTiro;
    final String tipoDescarga;
    final String tiroMin1;
    final String tiroMin2;
    final String tiroMin3;
    /**
     * These two are the only non-final fields. Being package-private, they can be reassigned after
     * construction by any class in com.zalrarel.ingas.classes.
     */
    int tiroCorregido;
    int coCorregidoCorregido;
    final String observacionDescarga;
    final String colorSelloArtefacto;
    final String codigoNormaArtefacto;
    final String colorSelloCO;
    final String codigoNormaCO;
    /**
     * artefactoTiro and idArtefactoBD are ints, while colorSelloTiro, like the other sello and
     * norma fields, is a String.
     */
    final int artefactoTiro;
    final int idArtefactoBD;
    final String colorSelloTiro;


    /**
     * Getters return fields directly; since Strings are immutable, a caller cannot alter the
     * stored text through them.
     */
    public int getIdArtefacto() { return idArtefacto; }
    public int getIdRecinto() { return idRecinto; }
    public int getIdNombreArtefacto() { return idNombreArtefacto; }
    public String getTipo() { return tipo; }
    public int getIdMarcaArtefacto() { return idMarcaArtefacto; }
    public String getModelo() { return modelo; }
    public String getSerie() { return serie; }
    public String getCertificacion() { return certificacion; }
    public String getPotencia() { return potencia; }
    public int getIdEquipoCo() { return idEquipoCo; }

    public String getCronometroInicio() { return cronometroInicio; }
    public String getCronometroTermino() { return cronometroTermino; }
    public String getCo() { return co; }

    public int getIdMaterial() { return idMaterial; }
    public String getDiametro() { return diametro; }
    public String getEspesor() { return espesor; }
    public int getIdSombrerete() { return idSombrerete; }
    public String getDistanciaAlero() { return distanciaAlero; }
    public String getDistanciaNPT() { return distanciaNPT; }
    public String getDistanciaVano() { return distanciaVano; }
    public String getDistanciaEntreConductos() { return distanciaEntreConductos; }
    public String getDistanciaMuro() { return distanciaMuro; }
    public String getCruceMaterialCombustible() { return cruceMaterialCombustible; }
    public int getIdEquipoTiro() { return idEquipoTiro; }
    public String getTiro() { return tiro; }
    public String getCoCorregido() { return coCorregido; }
    public String getCoCorregido1() { return coCorregido1; }
    public String getCoCorregido2() { return coCorregido2; }
    public String getCoCorregido3() { return coCorregido3; }
    public String getTiro1() { return tiro1; }
    public String getTiro2() { return tiro2; }
    public String getTiro3() { return tiro3; }


    public int getIdEquipoCoArtefacto() { return idEquipoCoArtefacto; }
    public String getCronometroInicio2() { return cronometroInicio2; }
    public String getCronometroTermino2() { return cronometroTermino2; }
    public String getCo_2() { return co_2; }
    public String getCoTotal() { return coTotal; }
    public String getCoTiro() { return coTiro; }
    public String getTipoDescarga() { return tipoDescarga; }
    public String getTiroMin1() { return tiroMin1; }
    public String getTiroMin2() { return tiroMin2; }
    public String getTiroMin3() { return tiroMin3; }
    /**
     * These two getters return the current field value, so they are the only reads that can differ
     * from what the constructor received.
     */
    public int getTiroCorregido() { return tiroCorregido; }
    public int getCoCorregidoCorregido() { return coCorregidoCorregido; }
    public String getObservacionDescarga() { return observacionDescarga; }
    /**
     * The getters list codigoNormaArtefacto before colorSelloArtefacto, but the constructor takes
     * colorSelloArtefacto first; follow the constructor's parameter list, not this order, when
     * building an instance.
     */
    public String getCodigoNormaArtefacto() { return codigoNormaArtefacto; }
    public String getColorSelloArtefacto() { return colorSelloArtefacto; }
    public String getCodigoNormaCO() { return codigoNormaCO; }
    public String getColorSelloCO() { return colorSelloCO; }

    public  int getArtefactoTiro() { return artefactoTiro; }
    public int getIdArtefactoBD() { return idArtefactoBD; }
    public String getColorSelloTiro() { return colorSelloTiro; }

    /**
     * Parameters are positional and many neighbouring ones share a type, such as coCorregido1 to
     * coCorregido3 or tiro1 to tiro3, so swapping two arguments still compiles and stores the
     * values in each other's fields; callers must follow this exact order.
     */
    public Artefacto(int idArtefacto, int idRecinto, int idNombreArtefacto, String tipo, int idMarcaArtefacto,
                     String modelo, String serie, String certificacion, String potencia, int idEquipoCo, String cronometroInicio,
                     String cronometroTermino, String co, int idMaterial, String diametro, String espesor,
                     int idSombrerete, String distanciaAlero, String distanciaNPT, String distanciaVano, String distanciaEntreConductos,String distanciaMuro,
                     String cruceMaterialCombustible, int idEquipoTiro, String tiro, String coCorregido, String coCorregido1, String coCorregido2, String coCorregido3,
                     String tiro1, String tiro2, String tiro3, int idEquipoCoArtefacto,String cronometroInicio2,
                     String cronometroTermino2, String co_2, String coTotal, String coTiro, String tipoDescarga,
                     String tiroMin1, String tiroMin2, String tiroMin3,  int tiroCorregido, int coCorregidoCorregido, String observacionDescarga,
                     String colorSelloArtefacto, String codigoNormaArtefacto, String colorSelloCO, String codigoNormaCO, int artefactoTiro, int idArtefactoBD, String colorSelloTiro) {

        // super() only runs Object's constructor, the same as if the line were left out.
        super();

        // Every final field must be assigned exactly once here, so adding a field means adding
        // both a parameter and an assignment, or the class will not compile.
        this.idArtefacto = idArtefacto;
        this.idRecinto = idRecinto;
        this.idNombreArtefacto = idNombreArtefacto;
        this.tipo = tipo;
        this.idMarcaArtefacto = idMarcaArtefacto;
        this.modelo = modelo;
        this.serie = serie;
        this.certificacion = certificacion;
        this.potencia = potencia;
        this.idEquipoCo = idEquipoCo;
        this.cronometroInicio = cronometroInicio;
        this.cronometroTermino = cronometroTermino;
        this.co = co;
        this.idMaterial = idMaterial;
        this.diametro = diametro;
        this.espesor = espesor;
        this.idSombrerete = idSombrerete;
        this.distanciaAlero = distanciaAlero;
        this.distanciaNPT = distanciaNPT;
        this.distanciaVano = distanciaVano;
        this.distanciaEntreConductos = distanciaEntreConductos;
        this.distanciaMuro = distanciaMuro;
        this.cruceMaterialCombustible = cruceMaterialCombustible;
        this.idEquipoTiro = idEquipoTiro;
        this.tiro = tiro;
        this.coCorregido = coCorregido;
        this.coCorregido1 = coCorregido1;
        this.coCorregido2 = coCorregido2;
        this.coCorregido3 = coCorregido3;
        this.tiro1 = tiro1;
        this.tiro2 = tiro2;
        this.tiro3 = tiro3;
        this.idEquipoCoArtefacto = idEquipoCoArtefacto;
        this.cronometroInicio2 = cronometroInicio2;
        this.cronometroTermino2 = cronometroTermino2;
        this.co_2 = co_2;
        this.coTotal = coTotal;
        this.coTiro  = coTiro ;
        this.tipoDescarga = tipoDescarga;
        this.tiroMin1 = tiroMin1;
        this.tiroMin2 = tiroMin2;
        this.tiroMin3 = tiroMin3;
        // tiroCorregido and coCorregidoCorregido are taken as ints, while the similarly named tiro
        // and coCorregido are Strings.
        this.tiroCorregido = tiroCorregido;
        this.coCorregidoCorregido = coCorregidoCorregido;
        this.observacionDescarga = observacionDescarga;
        this.colorSelloArtefacto = colorSelloArtefacto;
        this.codigoNormaArtefacto = codigoNormaArtefacto;
        this.colorSelloCO = colorSelloCO;
        this.codigoNormaCO = codigoNormaCO;
        this.artefactoTiro = artefactoTiro;
        this.idArtefactoBD = idArtefactoBD;
        this.colorSelloTiro = colorSelloTiro;
    }
}
