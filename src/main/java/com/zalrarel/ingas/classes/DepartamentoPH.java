/*
 * Carries one department record as plain values: work order links, operator and equipment ids,
 * contact fields such as nombreMorador and fonoMorador, seal details, stopwatch start and end
 * text, three triples of pressure readings, result texts, and closing fields such as fecha and
 * duracion. Values enter only through the 46-argument constructor and leave through one getter per
 * field. There are no setters and no calculations, so any comparison between the pressure readings
 * happens in the code that calls these getters. The no-argument constructor yields an instance
 * where every int is 0 and every String is null.
 */
package com.zalrarel.ingas.classes;

public class DepartamentoPH {

    /**
     * linea is an int here, whereas Conducto stores its linea as a String, so comparing the two
     * needs a conversion. The idEquipo fields are bare int ids with no link to Equipo objects, and
     * resolving them is left to callers.
     */
    int idDepartamento, idOrdenTrabajo, numOt, linea, idPersonaOperador, idEquipoManometro, idEquipoCronometro, idEquipoFuga, idEquipoCombustion, idPuntoConexion;
    /**
     * The pressures form three int triples: presionInicial, presionEquilibrio and presionFinal,
     * each with a base value plus 1 and 2. Because they are int, fractional readings cannot be
     * stored. The constructor takes the triples in the order initial, equilibrium, final, and
     * within each triple base, 1, 2.
     */
    int presionInicial, presionInicial1, presionInicial2;
    int presionEquilibrio, presionEquilibrio1, presionEquilibrio2;
    int presionFinal, presionFinal1, presionFinal2;
    /**
     * cronometroInicio, cronometroTermino and result fields such as caidaRed and gasificacion are
     * Strings. This class never parses them, so their format is whatever the caller stored.
     */
    String numero, nombreMorador, rutMorador, fonoMorador, emailMorador, observacionDepartamento, colorSello, numSello, cronometroInicio, cronometroTermino, caidaRed, caidaArtefacto, gasificacion, verificacionDetector, observacionFugaGas, observaciones;
    int idNoRealiza;
    /**
     * fecha, horaSalida and duracion are text too, so no date arithmetic happens here. duracion is
     * stored as given, not derived from the stopwatch fields. diametro is a String while largo is
     * an int.
     */
    String fecha, horaSalida, duracion, colorSelloDpto, codigoNormaTiro, diametro;
    int largo;

    /**
     * transferido and departamentoPH are ints rather than booleans, and this class accepts any int
     * value for them.
     */
    int idDepartamentoBD, transferido, departamentoPH;

    /**
     * Leaves every field at its Java default, so getters return 0 or null until package code
     * assigns the fields directly.
     */
    public DepartamentoPH() {
    }

    /**
     * Parameter order does not match field declaration order: numero sits between numOt and linea,
     * and colorSello and numSello come before the equipment ids. Long runs of parameters share a
     * type, such as the nine pressure ints or the six result strings, so a swapped pair compiles
     * and is stored in the wrong fields without any error.
     */
    public DepartamentoPH(int idDepartamento, int idOrdenTrabajo, int numOt, String numero, int linea, int idPersonaOperador, String nombreMorador, String rutMorador, String fonoMorador, String emailMorador, String observacionDepartamento, String colorSello, String numSello, int idEquipoManometro, int idEquipoCronometro, int idEquipoFuga, int idEquipoCombustion, int idPuntoConexion, String cronometroInicio, String cronometroTermino, int presionInicial, int presionInicial1, int presionInicial2, int presionEquilibrio, int presionEquilibrio1, int presionEquilibrio2, int presionFinal, int presionFinal1, int presionFinal2, String caidaRed, String caidaArtefacto, String gasificacion, String verificacionDetector, String observacionFugaGas, String observaciones, int idNoRealiza, String fecha, String horaSalida, String duracion, String colorSelloDpto, String codigoNormaTiro, String diametro, int largo, int idDepartamentoBD, int transferido, int departamentoPH) {
        this.idDepartamento = idDepartamento;
        this.idOrdenTrabajo = idOrdenTrabajo;
        this.numOt = numOt;
        this.numero = numero;
        this.linea = linea;
        this.idPersonaOperador = idPersonaOperador;
        this.nombreMorador = nombreMorador;
        this.rutMorador = rutMorador;
        this.fonoMorador = fonoMorador;
        this.emailMorador = emailMorador;
        this.observacionDepartamento = observacionDepartamento;
        this.colorSello = colorSello;
        this.numSello = numSello;
        this.idEquipoManometro = idEquipoManometro;
        this.idEquipoCronometro = idEquipoCronometro;
        this.idEquipoFuga = idEquipoFuga;
        this.idEquipoCombustion = idEquipoCombustion;
        this.idPuntoConexion = idPuntoConexion;
        this.cronometroInicio = cronometroInicio;
        this.cronometroTermino = cronometroTermino;
        this.presionInicial = presionInicial;
        this.presionInicial1 = presionInicial1;
        this.presionInicial2 = presionInicial2;
        this.presionEquilibrio = presionEquilibrio;
        this.presionEquilibrio1 = presionEquilibrio1;
        this.presionEquilibrio2 = presionEquilibrio2;
        this.presionFinal = presionFinal;
        this.presionFinal1 = presionFinal1;
        this.presionFinal2 = presionFinal2;
        this.caidaRed = caidaRed;
        this.caidaArtefacto = caidaArtefacto;
        this.gasificacion = gasificacion;
        this.verificacionDetector = verificacionDetector;
        this.observacionFugaGas = observacionFugaGas;
        this.observaciones = observaciones;
        this.idNoRealiza = idNoRealiza;
        this.fecha = fecha;
        this.horaSalida = horaSalida;
        this.duracion = duracion;
        this.colorSelloDpto = colorSelloDpto;
        this.codigoNormaTiro = codigoNormaTiro;
        this.diametro = diametro;
        this.largo = largo;
        this.idDepartamentoBD = idDepartamentoBD;
        this.transferido = transferido;
        this.departamentoPH = departamentoPH;
    }

    public int getIdDepartamento() {
        return idDepartamento;
    }

    public int getIdOrdenTrabajo() {
        return idOrdenTrabajo;
    }

    public int getNumOt() {
        return numOt;
    }

    /**
     * numero is text while numOt is an int; the two are stored independently and never reconciled
     * here.
     */
    public String getNumero() {
        return numero;
    }

    public int getLinea() {
        return linea;
    }

    public int getIdPersonaOperador() {
        return idPersonaOperador;
    }

    public String getNombreMorador() {
        return nombreMorador;
    }

    public String getRutMorador() {
        return rutMorador;
    }

    public String getFonoMorador() {
        return fonoMorador;
    }

    public String getEmailMorador() {
        return emailMorador;
    }

    public String getObservacionDepartamento() {
        return observacionDepartamento;
    }

    public String getColorSello() {
        return colorSello;
    }

    public String getNumSello() {
        return numSello;
    }

    public int getIdEquipoManometro() {
        return idEquipoManometro;
    }

    public int getIdEquipoCronometro() {
        return idEquipoCronometro;
    }

    public int getIdEquipoFuga() {
        return idEquipoFuga;
    }

    public int getIdEquipoCombustion() {
        return idEquipoCombustion;
    }

    public int getIdPuntoConexion() {
        return idPuntoConexion;
    }

    public String getCronometroInicio() {
        return cronometroInicio;
    }

    public String getCronometroTermino() {
        return cronometroTermino;
    }

    public int getPresionInicial() {
        return presionInicial;
    }

    public int getPresionInicial1() {
        return presionInicial1;
    }

    public int getPresionInicial2() {
        return presionInicial2;
    }

    public int getPresionEquilibrio() {
        return presionEquilibrio;
    }

    public int getPresionEquilibrio1() {
        return presionEquilibrio1;
    }

    public int getPresionEquilibrio2() {
        return presionEquilibrio2;
    }

    public int getPresionFinal() {
        return presionFinal;
    }

    public int getPresionFinal1() {
        return presionFinal1;
    }

    public int getPresionFinal2() {
        return presionFinal2;
    }

    public String getCaidaRed() {
        return caidaRed;
    }

    public String getCaidaArtefacto() {
        return caidaArtefacto;
    }

    public String getGasificacion() {
        return gasificacion;
    }

    public String getVerificacionDetector() {
        return verificacionDetector;
    }

    public String getObservacionFugaGas() {
        return observacionFugaGas;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public int getIdNoRealiza() {
        return idNoRealiza;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHoraSalida() {
        return horaSalida;
    }

    public String getDuracion() {
        return duracion;
    }

    public String getColorSelloDpto() {
        return colorSelloDpto;
    }

    public String getCodigoNormaTiro() {
        return codigoNormaTiro;
    }

    public String getDiametro() {
        return diametro;
    }

    public int getLargo() {
        return largo;
    }

    /**
     * idDepartamentoBD is kept separately from idDepartamento; nothing here derives one from the
     * other.
     */
    public int getIdDepartamentoBD() {
        return idDepartamentoBD;
    }

    public int getTransferido() {
        return transferido;
    }

    public int getDepartamentoPH() {
        return departamentoPH;
    }
}
