/*
 * Stores the app's inspection records and catalogs in one SQLite file and reads them back as model
 * objects. Each table is described once by a Tabla whose column list follows its model's
 * constructor; onCreate builds every table from those descriptors, and the public methods only
 * build a WHERE condition and hand it to lista, uno, porId or siguiente for reads, or to guardar,
 * actualizarPorId, borrar or ejecutar for writes. Rows are tied together by ids rather than
 * foreign keys, so deletions cascade by hand: an order removes its departments, each department
 * its recintos, each recinto its artefactos and volumes, and each level its PruebaCheck rows. Seal
 * colours are combined with peor, which ranks them by their place in COLORES.
 */
package com.zalrarel.ingas.SQL;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zalrarel.ingas.SQL.OrdenTrabajoContract.*;
import com.zalrarel.ingas.classes.*;
import com.zalrarel.ingas.global._Global;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's database. Each agregarX takes the values in the order of its model's constructor and
 * inserts the row, or replaces the one with the same id (first argument). Each obtenerXUltimo
 * gives the next free id. Text read back is never null. The database is opened per call, so the
 * helper keeps working after close().
 */
public class OrdenTrabajoDbHelper extends SQLiteOpenHelper {

    /**
     * The same name goes to the superclass constructor and to DeleteDatabase, so both always point
     * at one file.
     */
    private static final String DATABASE_NAME = "OrdenTrabajo.db";
    /**
     * onCreate runs only when the file does not exist yet; raising this number calls onUpgrade
     * instead, which leaves the existing tables as they are.
     */
    private static final int DATABASE_VERSION = 1;

    // Columns in the order of the model's constructor; the first one is the key.
    private static final Tabla<OrdenTrabajo> ORDEN = new Tabla<>(OrdenTrabajoEntry.TABLE_NAME, OrdenTrabajo.class,
            OrdenTrabajoEntry.IDORDENTRABAJO, OrdenTrabajoEntry.IDINSPECCCION, OrdenTrabajoEntry.NUMERO, OrdenTrabajoEntry.NUMEROSEC,
            OrdenTrabajoEntry.IDPERSONAINSPECTOR, OrdenTrabajoEntry.IDTIPOOT, OrdenTrabajoEntry.FECHA, OrdenTrabajoEntry.HORAINICIO,
            OrdenTrabajoEntry.HORATERMINO, OrdenTrabajoEntry.NUMEROOPERADORES, OrdenTrabajoEntry.OBSERVACION, OrdenTrabajoEntry.ESTADO,
            OrdenTrabajoEntry.HORAINICIOREAL, OrdenTrabajoEntry.HORATERMINOREAL, OrdenTrabajoEntry.NUMEROOPERADORREAL,
            OrdenTrabajoEntry.NORMAEMPLEADA, OrdenTrabajoEntry.TIPOTUBERIA, OrdenTrabajoEntry.IDPUNTOCONEXION,
            OrdenTrabajoEntry.PLANOSREVISADOS, OrdenTrabajoEntry.PLAZOREPARAR, OrdenTrabajoEntry.PLAZOCLIENTE, OrdenTrabajoEntry.PLAZOSEC,
            OrdenTrabajoEntry.PLAZOSEC_1, OrdenTrabajoEntry.FECFINALIZADO, OrdenTrabajoEntry.IDOPERADORTIRO, OrdenTrabajoEntry.ESINSPECCION,
            OrdenTrabajoEntry.NORMACALDERA, OrdenTrabajoEntry.ESTADOCARGA);
    /**
     * Only the number of columns picks the constructor, so these six names must stand in the same
     * order as that constructor's six parameters; a value lands in the column at its position,
     * whatever the names say.
     */
    private static final Tabla<Inspeccion> INSPECCION = new Tabla<>(InspeccionEntry.TABLE_NAME, Inspeccion.class,
            InspeccionEntry.IDINSPECCION, InspeccionEntry.IDINSTALACION, InspeccionEntry.CODIGOINSPECCION, InspeccionEntry.GAS,
            InspeccionEntry.COLORSELLO, InspeccionEntry.NUMOTREINSPECCION);
    /**
     * Fifteen columns, so the fifteen-parameter constructor of Instalacion is the one matched;
     * agregarInstalacion passes its arguments in this exact order.
     */
    private static final Tabla<Instalacion> INSTALACION = new Tabla<>(InstalacionEntry.TABLE_NAME, Instalacion.class,
            InstalacionEntry.IDINSTALACION, InstalacionEntry.CODIGOINSTALACION, InstalacionEntry.NOMBREFANTASIA, InstalacionEntry.DIRECCION,
            InstalacionEntry.TERMINACION, InstalacionEntry.IDCOMUNA, InstalacionEntry.FONOEDIFICIO, InstalacionEntry.RUT,
            InstalacionEntry.IDTIPOINSTALACION, InstalacionEntry.NUMPISOS, InstalacionEntry.NUMDEPARTAMETOS, InstalacionEntry.NUMARTEFACTOPISO,
            InstalacionEntry.NUMCONDUCTOS, InstalacionEntry.NUMARTEFACTOSCONDUCTO, InstalacionEntry.IDCONSTRUCTORA);
    /**
     * The slot between IDEQUIPOFUGA and IDPUNTOCONEXION is the one agregarDepartamentoPH fills
     * with a literal 0. COLORSELLODPTO is the department's overall seal written by
     * actualizarColorSelloPorDepartamento, while COLORSELLO is the PH test's own seal that
     * borrarPHDepartamento clears.
     */
    private static final Tabla<DepartamentoPH> DEPTO = new Tabla<>(DepartamentoPHEntry.TABLE_NAME, DepartamentoPH.class,
            DepartamentoPHEntry.IDDEPARTAMENTO, DepartamentoPHEntry.IDORDENTRABAJO, DepartamentoPHEntry.NUMOT, DepartamentoPHEntry.NUMERO,
            DepartamentoPHEntry.LINEA, DepartamentoPHEntry.IDPERSONAOPERADOR, DepartamentoPHEntry.NOMBREMORADOR, DepartamentoPHEntry.RUTMORADOR,
            DepartamentoPHEntry.FONOMORADOR, DepartamentoPHEntry.EMAILMORADOR, DepartamentoPHEntry.OBSERVACIONESDEPARTAMENTO,
            DepartamentoPHEntry.COLORSELLO, DepartamentoPHEntry.NUMSELLO, DepartamentoPHEntry.IDEQUIPOMANOMETRO,
            DepartamentoPHEntry.IDEQUIPOCRONOMETRO, DepartamentoPHEntry.IDEQUIPOFUGA, DepartamentoPHEntry.IDEQUIPOCOMBUSTION,
            DepartamentoPHEntry.IDPUNTOCONEXION, DepartamentoPHEntry.CRONOMETROINICIO, DepartamentoPHEntry.CRONOMETROTERMINO,
            DepartamentoPHEntry.PRESIONINICIAL, DepartamentoPHEntry.PRESIONINICIAL1, DepartamentoPHEntry.PRESIONINICIAL2,
            DepartamentoPHEntry.PRESIONEQUILIBRIO, DepartamentoPHEntry.PRESIONEQUILIBRIO1, DepartamentoPHEntry.PRESIONEQUILIBRIO2,
            DepartamentoPHEntry.PRESIONFINAL, DepartamentoPHEntry.PRESIONFINAL1, DepartamentoPHEntry.PRESIONFINAL2,
            DepartamentoPHEntry.CAIDARED, DepartamentoPHEntry.CAIDAARTEFACTO, DepartamentoPHEntry.GASIFICACION,
            DepartamentoPHEntry.VERIFICACIONDETECTOR, DepartamentoPHEntry.OBSERVACIONFUGAGAS, DepartamentoPHEntry.OBSERVACIONES,
            DepartamentoPHEntry.IDNOREALIZA, DepartamentoPHEntry.FECHA, DepartamentoPHEntry.HORASALIDA, DepartamentoPHEntry.DURACION,
            DepartamentoPHEntry.COLORSELLODPTO, DepartamentoPHEntry.CODIGONORMATIRO, DepartamentoPHEntry.DIAMETRO, DepartamentoPHEntry.LARGO,
            DepartamentoPHEntry.IDDEPARTAMENTOBD, DepartamentoPHEntry.TRANSFERIDO, DepartamentoPHEntry.DEPARTAMENTOPH);
    /**
     * COLORSELLO here is raised by validarRecinto and read by actualizarColorSelloPorDepartamento;
     * IDDEPARTAMENTO links each recinto to its department for obtenerRecintos and the cascading
     * delete.
     */
    private static final Tabla<Recinto> RECINTO = new Tabla<>(RecintoEntry.TABLE_NAME, Recinto.class,
            RecintoEntry.IDRECINTO, RecintoEntry.IDDEPARTAMENTO, RecintoEntry.IDNOMBRERECINTO, RecintoEntry.VOLUMENNORMA,
            RecintoEntry.REQSUPERIOR, RecintoEntry.REQEXTERIOR, RecintoEntry.REQINFERIOR, RecintoEntry.REQINDIRECTA,
            RecintoEntry.REALSUPERIOR, RecintoEntry.REALEXTERIOR, RecintoEntry.REALINFERIOR, RecintoEntry.REALINDIRECTA,
            RecintoEntry.ABSUPERIOR, RecintoEntry.ABEXTERIOR, RecintoEntry.ABINFERIOR, RecintoEntry.ABINDIRECTA,
            RecintoEntry.IDUBICACIONSUPERIOR, RecintoEntry.IDUBICACIONINFERIOR, RecintoEntry.IDUBICACIONINDIRECTA,
            RecintoEntry.IDTIPOSUPERIOR, RecintoEntry.IDTIPOINFERIOR, RecintoEntry.IDTIPOINDIRECTA,
            RecintoEntry.ALTURASUPERIOR, RecintoEntry.ALTURAEXTERIOR, RecintoEntry.ALTURAINFERIOR, RecintoEntry.ALTURAINDIRECTA,
            RecintoEntry.IDPISOINFERIOR, RecintoEntry.IDPISOINDIRECTA, RecintoEntry.COLORSELLO, RecintoEntry.CODIGONORMA,
            RecintoEntry.IDRECINTOBD);
    /**
     * The sign of TIPO decides whether SUBTOTAL is added to or subtracted from the recinto's
     * volume in SUMA_VOLUMEN. The column type comes from the constructor's parameter, not from the
     * Double that agregarVolumenRecinto takes.
     */
    private static final Tabla<VolumenRecinto> VOLUMEN = new Tabla<>(VolumenRecintoEntry.TABLE_NAME, VolumenRecinto.class,
            VolumenRecintoEntry.IDVOLUMENRECINTO, VolumenRecintoEntry.IDRECINTO, VolumenRecintoEntry.CORRELATIVO, VolumenRecintoEntry.TIPO,
            VolumenRecintoEntry.ALTO, VolumenRecintoEntry.LARGO, VolumenRecintoEntry.ANCHO, VolumenRecintoEntry.SUBTOTAL);
    /**
     * ARTEFACTOTIRO holds 1 for a CO artefacto and 2 for a draught one, as filtered by
     * obtenerArtefactos and obtenerRecintosTiro. The three seal columns COLORSELLOARTEFACTO,
     * COLORSELLOCO and COLORSELLOTIRO all feed the department's overall colour.
     */
    private static final Tabla<Artefacto> ARTEFACTO = new Tabla<>(ArtefactoEntry.TABLE_NAME, Artefacto.class,
            ArtefactoEntry.IDARTEFACTO, ArtefactoEntry.IDRECINTO, ArtefactoEntry.IDNOMBREARTEFACTO, ArtefactoEntry.TIPO,
            ArtefactoEntry.IDMARCAARTEFACTO, ArtefactoEntry.MODELO, ArtefactoEntry.SERIE, ArtefactoEntry.CERTIFICACION,
            ArtefactoEntry.POTENCIA, ArtefactoEntry.IDEQUIPOCO, ArtefactoEntry.CRONOMETROINICIO, ArtefactoEntry.CRONOMETROTERMINO,
            ArtefactoEntry.CO, ArtefactoEntry.IDMATERIAL, ArtefactoEntry.DIAMETRO, ArtefactoEntry.ESPESOR, ArtefactoEntry.IDSOMBRERETE,
            ArtefactoEntry.DISTANCIALERO, ArtefactoEntry.DISTANCIANPT, ArtefactoEntry.DISTANCIAVANO, ArtefactoEntry.DISTANCIAENTRECONDUCTOS,
            ArtefactoEntry.DISTANCIAMURO, ArtefactoEntry.CRUCEMATERIALCOMBUSTIBLE, ArtefactoEntry.IDEQUIPOTIRO, ArtefactoEntry.TIRO,
            ArtefactoEntry.COCORREGIDO, ArtefactoEntry.COCORREGIDO1, ArtefactoEntry.COCORREGIDO2, ArtefactoEntry.COCORREGIDO3,
            ArtefactoEntry.TIRO1, ArtefactoEntry.TIRO2, ArtefactoEntry.TIRO3, ArtefactoEntry.IDEQUIPOCOARTEFACTO,
            ArtefactoEntry.CRONOMETROINICIO2, ArtefactoEntry.CRONOMETROTERMINO2, ArtefactoEntry.CO_2, ArtefactoEntry.CO_TOTAL,
            ArtefactoEntry.CO_TIRO, ArtefactoEntry.TIPODESCARGA, ArtefactoEntry.TIROMIN1, ArtefactoEntry.TIROMIN2, ArtefactoEntry.TIROMIN3,
            ArtefactoEntry.TIROCORREGIDO, ArtefactoEntry.COCORREGIDOCORREGIDO, ArtefactoEntry.OBSERVACIONDESCARGA,
            ArtefactoEntry.COLORSELLOARTEFACTO, ArtefactoEntry.CODIGONORMAARTEFACTO, ArtefactoEntry.COLORSELLOCO,
            ArtefactoEntry.CODIGONORMACO, ArtefactoEntry.ARTEFACTOTIRO, ArtefactoEntry.IDARTEFACTOBD, ArtefactoEntry.COLORSELLOTIRO);
    /**
     * IDORDENTRABAJO ties each conduct to its order; borrarOrdenTrabajoTodos uses it both to
     * delete conducts and, through a subquery, their descent rows.
     */
    private static final Tabla<Conducto> CONDUCTO = new Tabla<>(ConductoEntry.TABLE_NAME, Conducto.class,
            ConductoEntry.IDCONDUCTO, ConductoEntry.IDORDENTRABAJO, ConductoEntry.DEPTO, ConductoEntry.LINEA, ConductoEntry.TIPO,
            ConductoEntry.DEPTOSCONECT, ConductoEntry.CANTIDAD, ConductoEntry.ARTXPISO, ConductoEntry.NORMA, ConductoEntry.IDTIPOARTEFACTO,
            ConductoEntry.POTREAL, ConductoEntry.SECCREQ, ConductoEntry.ANCHO, ConductoEntry.LARGO, ConductoEntry.ABERTURATIRO,
            ConductoEntry.CENICERO, ConductoEntry.ESPESORDUCTO, ConductoEntry.IDMATERIAL, ConductoEntry.ESTADOCONDUCTO,
            ConductoEntry.ALTURAMURO, ConductoEntry.DISTANCIAMURO, ConductoEntry.ALTURACONDUCTO, ConductoEntry.ESTADO4VEINTOS,
            ConductoEntry.SOMBRERETEA, ConductoEntry.SOMBRERETEB, ConductoEntry.NROALETAS, ConductoEntry.PORCERROR,
            ConductoEntry.TAPASOMBAB, ConductoEntry.TAPASOMB2A, ConductoEntry.TAPASOMBA2, ConductoEntry.ALETAS03, ConductoEntry.ALETAS05,
            ConductoEntry.ALTURASOMB25, ConductoEntry.ALTURASOMBA2, ConductoEntry.ESTADOSOMB, ConductoEntry.COLORSELLO,
            ConductoEntry.IDCONDUCTOBD, ConductoEntry.PROTOCOLO78);
    /**
     * Kept in the ConductoDetalle table; IDCONDUCTODETALLE is the key used by porId and
     * borrarConductoDescenso, and IDCONDUCTO links each row to its conduct.
     */
    private static final Tabla<ConductoDescenso> DESCENSO = new Tabla<>(ConductoDetalleEntry.TABLE_NAME, ConductoDescenso.class,
            ConductoDetalleEntry.IDCONDUCTODETALLE, ConductoDetalleEntry.IDCONDUCTO, ConductoDetalleEntry.DESCENSO,
            ConductoDetalleEntry.DUCTO, ConductoDetalleEntry.DEFECTO, ConductoDetalleEntry.OBSERVACION,
            ConductoDetalleEntry.IDCONDUCTODESCENSOBD);
    /**
     * IDPRUEBA points to a department, recinto or artefacto depending on IDTIPOPRUEBA: type 2 is
     * the department's PH test, the types in PRUEBAS_RECINTO and PRUEBAS_ARTEFACTO the others.
     * IDDEFECTO is looked up in DEFECTO to grade a recinto's seal.
     */
    private static final Tabla<PruebaCheck> PRUEBA = new Tabla<>(PruebaCheckEntry.TABLE_NAME, PruebaCheck.class,
            PruebaCheckEntry.IDPRUEBACHECK, PruebaCheckEntry.IDPRUEBA, PruebaCheckEntry.IDTIPOPRUEBA, PruebaCheckEntry.IDORDENTRABAJO,
            PruebaCheckEntry.IDCHECK, PruebaCheckEntry.IDDEFECTO, PruebaCheckEntry.NOAPLICA, PruebaCheckEntry.SELEVANTA,
            PruebaCheckEntry.AUNPERSISTE, PruebaCheckEntry.IDPRUEBABD);
    /**
     * Meters are found by ID_ORDEN_TRABAJO, and obtenerMedidor checks the MEDIDOR text for
     * repeated names within one order.
     */
    private static final Tabla<Medidor> MEDIDOR = new Tabla<>(MedidorEntry.TABLE_NAME, Medidor.class,
            MedidorEntry.ID_MEDIDOR, MedidorEntry.ID_ORDEN_TRABAJO, MedidorEntry.MEDIDOR, MedidorEntry.NUM_MEDIDORES, MedidorEntry.PISO,
            MedidorEntry.VEN_INF_REQ, MedidorEntry.VEN_SUP_REQ, MedidorEntry.VEN_IND_REQ, MedidorEntry.VEN_INF_MED,
            MedidorEntry.VEN_SUP_MED, MedidorEntry.VEN_IND_MED, MedidorEntry.VEN_INF_MEDICIONES, MedidorEntry.VEN_SUP_MEDICIONES,
            MedidorEntry.VEN_IND_MEDICIONES, MedidorEntry.OBSERVACION, MedidorEntry.ESTADO, MedidorEntry.CODIGONORMA,
            MedidorEntry.IDMEDIDORBD);
    // One row per order, keyed by the order's number
    private static final Tabla<Tiro> TIRO = new Tabla<>(TiroEntry.TABLE_NAME, Tiro.class,
            TiroEntry.IDORDENTRABAJO, TiroEntry.IDEQUIPOTIRO, TiroEntry.IDEQUIPOCO, TiroEntry.COCORREGIDO, TiroEntry.PACORREGIDO);
    /**
     * A photo's owner is the pair IDPRUEBA and IDTIPOFOTO; borrarDepartamentoPH deletes by that
     * pair with the DEPARTAMENTO type, and actualizarFoto sets IDPRUEBABD for every photo of the
     * pair.
     */
    private static final Tabla<Foto> FOTO = new Tabla<>(FotoEntry.TABLE_NAME, Foto.class,
            FotoEntry.IDFOTO, FotoEntry.IDPRUEBA, FotoEntry.IDPRUEBABD, FotoEntry.IDTIPOFOTO, FotoEntry.FOTO, FotoEntry.ENVIADO);
    /**
     * Catalog tables from here on are filled with agregarX and emptied whole with borrarX; only
     * their first column is a key.
     */
    private static final Tabla<Norma> NORMA = new Tabla<>(NormaEntry.TABLE_NAME, Norma.class,
            NormaEntry.IDNORMA, NormaEntry.NOMBRE, NormaEntry.ACTIVO);
    private static final Tabla<NombreArtefacto> NOMBRE_ARTEFACTO = new Tabla<>(NombreArtefactoEntry.TABLE_NAME, NombreArtefacto.class,
            NombreArtefactoEntry.IDNOMBREARTEFACTO, NombreArtefactoEntry.NOMBRE, NombreArtefactoEntry.NOMBRECAPTURADOR,
            NombreArtefactoEntry.TIPO, NombreArtefactoEntry.DESTINO, NombreArtefactoEntry.CANTIDAD);
    private static final Tabla<NombreRecinto> NOMBRE_RECINTO = new Tabla<>(NombreRecintoEntry.TABLE_NAME, NombreRecinto.class,
            NombreRecintoEntry.IDNOMBRERECINTO, NombreRecintoEntry.NOMBRE, NombreRecintoEntry.NOMBRECAPTURADOR,
            NombreRecintoEntry.DESTINO, NombreRecintoEntry.CANTIDAD);
    private static final Tabla<MarcaArtefacto> MARCA = new Tabla<>(MarcaArtefactoEntry.TABLE_NAME, MarcaArtefacto.class,
            MarcaArtefactoEntry.IDMARCAARTEFACTO, MarcaArtefactoEntry.NOMBRE);
    private static final Tabla<Material> MATERIAL = new Tabla<>(MaterialEntry.TABLE_NAME, Material.class,
            MaterialEntry.IDMATERIAL, MaterialEntry.NOMBRE);
    private static final Tabla<Sombrerete> SOMBRERETE = new Tabla<>(SombrereteEntry.TABLE_NAME, Sombrerete.class,
            SombrereteEntry.IDSOMBRERETE, SombrereteEntry.NOMBRE);
    private static final Tabla<PisoVentilacion> PISO = new Tabla<>(PisoVentilacionEntry.TABLE_NAME, PisoVentilacion.class,
            PisoVentilacionEntry.IDPISOVENTILACION, PisoVentilacionEntry.NOMBRE);
    private static final Tabla<TipoVentilacion> TIPO_VENTILACION = new Tabla<>(TipoVentilacionEntry.TABLE_NAME, TipoVentilacion.class,
            TipoVentilacionEntry.IDTIPOVENTILACION, TipoVentilacionEntry.NOMBRE);
    private static final Tabla<UbicacionVentilacion> UBICACION_VENTILACION = new Tabla<>(UbicacionVentilacionEntry.TABLE_NAME,
            UbicacionVentilacion.class, UbicacionVentilacionEntry.IDUBICACIONVENTILACION, UbicacionVentilacionEntry.NOMBRE);
    private static final Tabla<UbicacionFuga> UBICACION_FUGA = new Tabla<>(UbicacionFugaEntry.TABLE_NAME, UbicacionFuga.class,
            UbicacionFugaEntry.IDUBICACIONFUGA, UbicacionFugaEntry.UBICACION);
    private static final Tabla<PuntoConexion> PUNTO = new Tabla<>(PuntoConexionEntry.TABLE_NAME, PuntoConexion.class,
            PuntoConexionEntry.IDPUNTOCONEXION, PuntoConexionEntry.NOMBRE);
    /**
     * obtenerEquipo filters on ESTADO by exact text, so the value passed must match what was
     * stored.
     */
    private static final Tabla<Equipo> EQUIPO = new Tabla<>(EquipoEntry.TABLE_NAME, Equipo.class,
            EquipoEntry.IDEQUIPO, EquipoEntry.CODIGO, EquipoEntry.ESTADO, EquipoEntry.CATEGORIA);
    private static final Tabla<Clase> CLASE = new Tabla<>(ClaseEntry.TABLE_NAME, Clase.class, ClaseEntry.IDCLASE, ClaseEntry.NOMBRE);
    /**
     * ORDEN gives the order obtenerChecks(int) returns them in; TIPO holds the test type they
     * belong to.
     */
    private static final Tabla<Check> CHECK = new Tabla<>(CheckEntry.TABLE_NAME, Check.class,
            CheckEntry.IDCHECK, CheckEntry.DESCRIPCION, CheckEntry.TIPO, CheckEntry.ORDEN, CheckEntry.BLOQUEADO, CheckEntry.ACTIVO);
    /**
     * COLOR is turned into a seal colour through _Global.getColorSelloDefecto in validarRecinto;
     * PRUEBA is the family text that obtenerDefecto and obtenerDefectos filter on.
     */
    private static final Tabla<Defecto> DEFECTO = new Tabla<>(DefectoEntry.TABLE_NAME, Defecto.class,
            DefectoEntry.ID_DEFECTO, DefectoEntry.DESCRIPCION, DefectoEntry.PRUEBA, DefectoEntry.TIPO, DefectoEntry.COLOR,
            DefectoEntry.INVIAR);
    /**
     * obtenerPersonal returns the first row of this table, so the current user is whichever row
     * the query meets first.
     */
    private static final Tabla<Personal> PERSONAL = new Tabla<>(PersonalEntry.TABLE_NAME, Personal.class,
            PersonalEntry.IDPERSONA, PersonalEntry.NOMBRE, PersonalEntry.APELLIDO, PersonalEntry.RUT, PersonalEntry.EMAIL,
            PersonalEntry.FONO, PersonalEntry.CELULAR, PersonalEntry.DIRECCION, PersonalEntry.IDCOMUNA, PersonalEntry.PASSCAPTURADOR,
            PersonalEntry.USERNAME, PersonalEntry.PASSWORD, PersonalEntry.DEVICEID);
    // Written only, and without a model: its columns take no declared type
    private static final Tabla<Object> EMPRESA = new Tabla<>(EmpresaEntry.TABLE_NAME, null,
            EmpresaEntry.IDEMPRESA, EmpresaEntry.RUT, EmpresaEntry.CODIGO, EmpresaEntry.NOMBRE, EmpresaEntry.DIRECCION,
            EmpresaEntry.TELEFONO, EmpresaEntry.CELULAR, EmpresaEntry.EMAIL, EmpresaEntry.BASEDATOS, EmpresaEntry.ACTIVO);
    /**
     * onCreate creates a table for every entry here and none for any Tabla left out; TOTAL is
     * absent because it has no table name and only reads query results.
     */
    private static final List<Tabla<?>> TABLAS = Arrays.asList(ORDEN, INSPECCION, INSTALACION, DEPTO, RECINTO, VOLUMEN,
            ARTEFACTO, CONDUCTO, DESCENSO, PRUEBA, MEDIDOR, TIRO, FOTO, NORMA, NOMBRE_ARTEFACTO, NOMBRE_RECINTO, MARCA, MATERIAL,
            SOMBRERETE, PISO, TIPO_VENTILACION, UBICACION_VENTILACION, UBICACION_FUGA, PUNTO, EQUIPO, CLASE, CHECK, DEFECTO,
            PERSONAL, EMPRESA);
    // Rows of query results, not of a table
    private static final Tabla<VolumenRecintoTotal> TOTAL = new Tabla<>(null, VolumenRecintoTotal.class,
            VolumenRecintoEntry.IDRECINTO, "total", "descripcion");
    /**
     * Sums a recinto's volume rows, adding those with TIPO above 0 and subtracting the rest, then
     * rounds to two decimals. Example: rows (TIPO 1, SUBTOTAL 30.5) and (TIPO -1, SUBTOTAL 4.25)
     * give 26.25. A TIPO of 0 counts as a subtraction. With no rows SUM is NULL and IFNULL turns
     * it into 0. The alias v must be the volume table in the query it is pasted into.
     */
    private static final String SUMA_VOLUMEN = "ROUND(IFNULL(SUM(CASE WHEN v." + VolumenRecintoEntry.TIPO + " > 0 THEN v."
            + VolumenRecintoEntry.SUBTOTAL + " ELSE -v." + VolumenRecintoEntry.SUBTOTAL + " END), 0), 2)";

    // Test types whose PruebaCheck.idPrueba is a recinto or an artefacto
    private static final int[] PRUEBAS_RECINTO = {3, 7, 9, 10, 11, 12};
    /**
     * borrarRecinto and validarRecinto walk the recinto list, borrarArtefacto walks the artefacto
     * list; type 2, the department's PH test, is in neither and is cleared by
     * borrarPHDepartamento.
     */
    private static final int[] PRUEBAS_ARTEFACTO = {4, 5, 8, 14, 15};
    // Seal colours from least to most severe
    private static final List<String> COLORES = Arrays.asList("Verde", "Amarillo", "Rojo");

    /**
     * Kept only so DeleteDatabase can reach Context.deleteDatabase.
     */
    private final Context context;

    /**
     * No cursor factory is given, and the file is not opened here: the first getReadableDatabase
     * or getWritableDatabase call opens it, running onCreate when it is new.
     */
    public OrdenTrabajoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Uses plain CREATE TABLE, so it relies on SQLiteOpenHelper calling it only once, on a file
     * that has no tables yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement comes from Tabla.crear, with column types taken from the model's
        // constructor parameters.
        for (Tabla<?> tabla : TABLAS)
            db.execSQL(tabla.crear());
    }

    /**
     * Nothing is migrated here, so a version change keeps the old tables and their columns
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Closes the helper first so the open connection releases the file, then returns whether the
     * platform deleted it. A later call reopens through getReadableDatabase or
     * getWritableDatabase, which creates a fresh file and runs onCreate again.
     */
    public boolean DeleteDatabase() {
        close();
        return context.deleteDatabase(DATABASE_NAME);
    }

    //region OrdenTrabajo, Inspeccion, Instalacion

    // Screens pass the order's number (idOT), not its id.
    public OrdenTrabajo obtenerOrden(int numero) {
        // uno returns the first order whose NUMERO matches, or null when none does.
        return uno(ORDEN, OrdenTrabajoEntry.NUMERO + " = ?", numero);
    }

    /**
     * No ORDER BY is added, so orders come back in whatever order SQLite returns them.
     */
    public List<OrdenTrabajo> obtenerOrdenes() {
        return lista(ORDEN, null);
    }

    /**
     * The arguments must stay in the ORDEN column order. Because guardar writes every column with
     * INSERT OR REPLACE, re-saving an order replaces the whole row, and any field passed as a
     * default overwrites what was stored.
     */
    public void agregarOrdenTrabajo(int idOrdenTrabajo, int idInspeccion, int numero, String numeroSec, int idPersonaInspector, int idTipoOT,
                                    String fecha, String horaInicio, String horaTermino, int numeroOperadores, String observacion, String estado,
                                    String horaInicioReal, String horaTerminoReal, int numeroOperadorReal, String normaEmpleada, String tipoTuberia,
                                    int idPuntoConexion, String planosRevisados, int plazoReparar, int plazoCliente, int plazoSec, int plazoSec_1,
                                    String fecFinalizado, int idOperadorTiro, int esInspeccion, String normaCaldera, int estadoCarga) {
        guardar(ORDEN, idOrdenTrabajo, idInspeccion, numero, numeroSec, idPersonaInspector, idTipoOT, fecha, horaInicio, horaTermino,
                numeroOperadores, observacion, estado, horaInicioReal, horaTerminoReal, numeroOperadorReal, normaEmpleada, tipoTuberia,
                idPuntoConexion, planosRevisados, plazoReparar, plazoCliente, plazoSec, plazoSec_1, fecFinalizado, idOperadorTiro,
                esInspeccion, normaCaldera, estadoCarga);
    }

    /**
     * Matches by NUMERO, not by the key, so every order row with that number gets the new
     * estadoCarga.
     */
    public void actualizarOrdenTrabajoEstadoCarga(int numero, int estadoCarga) {
        // Both values are bound as parameters in this order: the new state first, then the number
        // for the WHERE.
        ejecutar("UPDATE " + ORDEN.nombre + " SET " + OrdenTrabajoEntry.ESTADOCARGA + " = ? WHERE " + OrdenTrabajoEntry.NUMERO + " = ?",
                estadoCarga, numero);
    }

    // Deletes the order with every row that belongs to it
    public void borrarOrdenTrabajoTodos(int idOrdenTrabajo) {
        // Departments go first so each one takes its recintos, artefactos, volumes, checks and
        // department photos with it.
        for (DepartamentoPH departamento : obtenerDepartamentosPH(idOrdenTrabajo, null))
            borrarDepartamentoPH(departamento.getIdDepartamento());
        // TIRO is keyed by the order's number, so the subquery maps the id to its number. It must
        // run before the order row is deleted further down, or the subquery would find nothing and
        // the draught row would stay.
        borrar(TIRO, TiroEntry.IDORDENTRABAJO + " IN (SELECT " + OrdenTrabajoEntry.NUMERO + " FROM " + ORDEN.nombre + " WHERE "
                + OrdenTrabajoEntry.IDORDENTRABAJO + " = ?)", idOrdenTrabajo);
        // The subquery reads CONDUCTO, so descent rows have to be removed before the conducts they
        // belong to.
        borrar(DESCENSO, ConductoDetalleEntry.IDCONDUCTO + " IN (SELECT " + ConductoEntry.IDCONDUCTO + " FROM " + CONDUCTO.nombre
                + " WHERE " + ConductoEntry.IDORDENTRABAJO + " = ?)", idOrdenTrabajo);
        borrar(CONDUCTO, ConductoEntry.IDORDENTRABAJO + " = ?", idOrdenTrabajo);
        borrar(MEDIDOR, MedidorEntry.ID_ORDEN_TRABAJO + " = ?", idOrdenTrabajo);
        borrar(PRUEBA, PruebaCheckEntry.IDORDENTRABAJO + " = ?", idOrdenTrabajo);
        // The order row goes last among the rows keyed by this id, after every subquery that needs
        // it has run.
        borrar(ORDEN, OrdenTrabajoEntry.IDORDENTRABAJO + " = ?", idOrdenTrabajo);
        // Inspections and installations that no order points to any more
        borrar(INSPECCION, InspeccionEntry.IDINSPECCION + " NOT IN (SELECT " + OrdenTrabajoEntry.IDINSPECCCION + " FROM " + ORDEN.nombre + ")");
        // Runs after the inspection cleanup, so the subquery sees only inspections still
        // referenced by some order, and an installation is removed only when none of those point
        // to it.
        borrar(INSTALACION, InstalacionEntry.IDINSTALACION + " NOT IN (SELECT " + InspeccionEntry.IDINSTALACION + " FROM "
                + INSPECCION.nombre + ")");
    }

    /**
     * porId matches on IDINSPECCION and returns null when no row has that id.
     */
    public Inspeccion obtenerInspeccion(int idInspeccion) {
        return porId(INSPECCION, idInspeccion);
    }

    public void agregarInspeccion(int idInspeccion, int idInstalacion, String codigoInspeccion, String gas, String colorSello,
                                  int numOtReinspeccion) {
        guardar(INSPECCION, idInspeccion, idInstalacion, codigoInspeccion, gas, colorSello, numOtReinspeccion);
    }

    /**
     * Returns null when no installation has that id.
     */
    public Instalacion obtenerInstalacion(int idInstalacion) {
        return porId(INSTALACION, idInstalacion);
    }

    public void agregarInstalacion(int idInstalacion, String codigoInstalacion, String nombreFantasia, String direccion, int terminacion,
                                   int idComuna, String fonoEdificio, String rut, int idTipoInstalacion, int numPisos, int numDepartamentos,
                                   int numArtefactoPiso, int numConductos, int numArtefactosConducto, int idConstructora) {
        guardar(INSTALACION, idInstalacion, codigoInstalacion, nombreFantasia, direccion, terminacion, idComuna, fonoEdificio, rut,
                idTipoInstalacion, numPisos, numDepartamentos, numArtefactoPiso, numConductos, numArtefactosConducto, idConstructora);
    }
    //endregion

    //region DepartamentoPH

    public DepartamentoPH obtenerDepartamentoPH(int idDepartamento) {
        // Looks up by the key column IDDEPARTAMENTO; null when it does not exist.
        return porId(DEPTO, idDepartamento);
    }

    /**
     * Returns the first department with that number in the order, or null when the list is empty.
     */
    public DepartamentoPH obtenerDepartamentoPH(int idOrdenTrabajo, String numero) {
        List<DepartamentoPH> departamentos = obtenerDepartamentosPH_PorNumero(idOrdenTrabajo, numero);
        return departamentos.isEmpty() ? null : departamentos.get(0);
    }

    /**
     * numero is a String and is compared as text together with the order id.
     */
    public List<DepartamentoPH> obtenerDepartamentosPH_PorNumero(int idOrdenTrabajo, String numero) {
        return lista(DEPTO, DepartamentoPHEntry.IDORDENTRABAJO + " = ? AND " + DepartamentoPHEntry.NUMERO + " = ?", idOrdenTrabajo, numero);
    }

    /**
     * filtroColor is a label of R.array.ColorSelloFiltro (null gives every department). Pending
     * departments may hold "PENDIENTE" or nothing.
     */
    public List<DepartamentoPH> obtenerDepartamentosPH(int idOrdenTrabajo, String filtroColor) {
        if (filtroColor == null)
            return lista(DEPTO, DepartamentoPHEntry.IDORDENTRABAJO + " = ?", idOrdenTrabajo);
        // The label from the filter is mapped to the stored colour text by _Global.getColorSello
        // before it is bound.
        String color = _Global.getColorSello(filtroColor);
        // Both placeholders receive the colour, except for "PENDIENTE", where the second becomes
        // "". Example: "Verde" gives IN ('Verde', 'Verde'); "PENDIENTE" gives IN ('PENDIENTE',
        // ''), and IFNULL turns a NULL colour into '' so departments never graded also match.
        return lista(DEPTO, DepartamentoPHEntry.IDORDENTRABAJO + " = ? AND IFNULL(" + DepartamentoPHEntry.COLORSELLODPTO + ", '') IN (?, ?)",
                idOrdenTrabajo, color, color.equals("PENDIENTE") ? "" : color);
    }

    /**
     * Gives the next free key: MAX(id) + 1. Example: ids 3 and 7 give 8; an empty table gives 1.
     * Gaps are never reused.
     */
    public int obtenerDepartamentoPHUltimo() {
        return siguiente(DEPTO);
    }

    // The constructor's idEquipoCombustion is not among the arguments and is stored as 0
    public void agregarDepartamentoPH(int idDepartamento, int idOrdenTrabajo, int numOt, String numero, int linea, int idPersonaOperador,
                                      String nombreMorador, String rutMorador, String fonoMorador, String emailMorador,
                                      String observacionDepartamento, String colorSello, String numSello, int idEquipoManometro,
                                      int idEquipoCronometro, int idEquipoFuga, int idPuntoConexion, String cronometroInicio,
                                      String cronometroTermino, int presionInicial, int presionInicial1, int presionInicial2,
                                      int presionEquilibrio, int presionEquilibrio1, int presionEquilibrio2, int presionFinal,
                                      int presionFinal1, int presionFinal2, String caidaRed, String caidaArtefacto, String gasificacion,
                                      String verificacionDetector, String observacionFugaGas, String observaciones, int idNoRealiza,
                                      String fecha, String horaSalida, String duracion, String colorSelloDpto, String codigoNormaTiro,
                                      String diametro, int largo, int idDepartamentoBD, int transferido, int departamentoPH) {
        // The literal 0 sits between idEquipoFuga and idPuntoConexion to keep every later value
        // aligned with its column; moving it shifts all the remaining fields.
        guardar(DEPTO, idDepartamento, idOrdenTrabajo, numOt, numero, linea, idPersonaOperador, nombreMorador, rutMorador, fonoMorador,
                emailMorador, observacionDepartamento, colorSello, numSello, idEquipoManometro, idEquipoCronometro, idEquipoFuga, 0,
                idPuntoConexion, cronometroInicio, cronometroTermino, presionInicial, presionInicial1, presionInicial2, presionEquilibrio,
                presionEquilibrio1, presionEquilibrio2, presionFinal, presionFinal1, presionFinal2, caidaRed, caidaArtefacto,
                gasificacion, verificacionDetector, observacionFugaGas, observaciones, idNoRealiza, fecha, horaSalida, duracion,
                colorSelloDpto, codigoNormaTiro, diametro, largo, idDepartamentoBD, transferido, departamentoPH);
    }

    /**
     * Stores the server-side id on the local row; when no row has idDepartamento the UPDATE
     * changes nothing.
     */
    public void actualizarDepartamentoPH(int idDepartamento, int idDepartamentoBD) {
        actualizarPorId(DEPTO, DepartamentoPHEntry.IDDEPARTAMENTOBD, idDepartamentoBD, idDepartamento);
    }

    /**
     * Overwrites the overall seal directly, without the severity ranking that
     * actualizarColorSelloPorDepartamento applies.
     */
    public void actualizarDepartamentoPHColorSello(int idDepartamento, String colorSello) {
        actualizarPorId(DEPTO, DepartamentoPHEntry.COLORSELLODPTO, colorSello, idDepartamento);
    }

    /**
     * Writes numSello into the NUMSELLO column of that department only.
     */
    public void actualizarDepartamentoFolioDC(int idDepartamento, String numSello) {
        actualizarPorId(DEPTO, DepartamentoPHEntry.NUMSELLO, numSello, idDepartamento);
    }

    // The most severe seal of the PH, the recintos and the artefactos; "SM-Rojo" stays
    public void actualizarColorSelloPorDepartamento(int idDepartamento) {
        // Rereads the department so the colours compared are the stored ones, not a copy held by
        // the screen.
        DepartamentoPH departamento = obtenerDepartamentoPH(idDepartamento);
        // Text is read back as "" rather than null, so equals is called safely even when no
        // overall colour was stored yet.
        if (departamento == null || departamento.getColorSelloDpto().equals("SM-Rojo"))
            return;
        // Starting from "" means the PH seal counts only when it is one of COLORES. Example: PH
        // "Amarillo", one recinto "Verde", one artefacto with CO seal "Rojo" gives "Rojo".
        String color = peor("", departamento.getColorSello());
        for (Recinto recinto : obtenerRecintos(idDepartamento)) {
            // Each recinto's seal and then every seal of each of its artefactos is folded in; peor
            // only replaces the colour with a more severe one, so the order of visits does not
            // change the result.
            color = peor(color, recinto.getColorSello());
            for (Artefacto artefacto : obtenerArtefactos(recinto.getIdRecinto(), false, false, true, false))
                color = peor(peor(peor(color, artefacto.getColorSelloArtefacto()), artefacto.getColorSelloCO()), artefacto.getColorSelloTiro());
        }
        // When no seal was one of COLORES the result stays "" and the stored overall colour is
        // left as it was.
        if (!color.isEmpty())
            actualizarDepartamentoPHColorSello(idDepartamento, color);
    }

    // 2 once the department has a PH (a connection point), else 1
    public int validarDepartamentoConPH(int idDepartamento) {
        // A missing department, or one with idPuntoConexion 0 or less, gives 1.
        DepartamentoPH departamento = obtenerDepartamentoPH(idDepartamento);
        return departamento != null && departamento.getIdPuntoConexion() > 0 ? 2 : 1;
    }

    /**
     * Recintos go first, taking their artefactos, volumes and checks with them; then the PH
     * readings and type 2 checks, then the department's photos, and finally the row itself.
     */
    public void borrarDepartamentoPH(int idDepartamento) {
        borrarRecintos(idDepartamento);
        borrarPHDepartamento(idDepartamento);
        // Photos are matched by the department id plus the DEPARTAMENTO photo type, so photos of
        // another type with the same id are kept.
        borrar(FOTO, FotoEntry.IDPRUEBA + " = ? AND " + FotoEntry.IDTIPOFOTO + " = ?", idDepartamento,
                Foto.EnumIdTipoFoto.DEPARTAMENTO.getValue());
        borrar(DEPTO, DepartamentoPHEntry.IDDEPARTAMENTO + " = ?", idDepartamento);
    }

    /**
     * The filter follows obtenerDepartamentosPH, so null deletes every department of the order and
     * a colour label deletes only matching ones.
     */
    public void borrarDepartamentosPH(int idOrdenTrabajo, String filtroColor) {
        for (DepartamentoPH departamento : obtenerDepartamentosPH(idOrdenTrabajo, filtroColor))
            borrarDepartamentoPH(departamento.getIdDepartamento());
    }

    // Clears the PH test of the department: its readings and its defects (test type 2)
    public void borrarPHDepartamento(int idDepartamento) {
        // Only these PH fields are cleared; morador data, cronometroInicio, colorSelloDpto and the
        // ids before IDPUNTOCONEXION stay as they were.
        String[] columnas = {DepartamentoPHEntry.COLORSELLO, DepartamentoPHEntry.NUMSELLO, DepartamentoPHEntry.IDPUNTOCONEXION,
                DepartamentoPHEntry.CRONOMETROTERMINO, DepartamentoPHEntry.PRESIONINICIAL, DepartamentoPHEntry.PRESIONINICIAL1,
                DepartamentoPHEntry.PRESIONINICIAL2, DepartamentoPHEntry.PRESIONEQUILIBRIO, DepartamentoPHEntry.PRESIONEQUILIBRIO1,
                DepartamentoPHEntry.PRESIONEQUILIBRIO2, DepartamentoPHEntry.PRESIONFINAL, DepartamentoPHEntry.PRESIONFINAL1,
                DepartamentoPHEntry.PRESIONFINAL2, DepartamentoPHEntry.CAIDARED, DepartamentoPHEntry.CAIDAARTEFACTO,
                DepartamentoPHEntry.VERIFICACIONDETECTOR, DepartamentoPHEntry.OBSERVACIONES, DepartamentoPHEntry.DIAMETRO,
                DepartamentoPHEntry.LARGO};
        // TextUtils.join puts " = NULL, " between names and the last " = NULL" closes the list.
        // Example: {A, B, C} gives "SET A = NULL, B = NULL, C = NULL".
        ejecutar("UPDATE " + DEPTO.nombre + " SET " + TextUtils.join(" = NULL, ", columnas) + " = NULL WHERE "
                + DepartamentoPHEntry.IDDEPARTAMENTO + " = ?", idDepartamento);
        // Removes the department's type 2 checks, except those of check 100, which
        // borrarPruebaCheck always keeps.
        borrarPruebaCheck(idDepartamento, 2);
    }
    //endregion

    //region Recinto, VolumenRecinto

    public Recinto obtenerRecinto(int idRecinto) {
        // Returns null when no recinto has that id.
        return porId(RECINTO, idRecinto);
    }

    // Another recinto of the department with that name (idRecinto itself is left out)
    public Recinto obtenerRecinto(int idRecinto, int idDepartamento, int idNombreRecinto) {
        // Used to find a repeated name: for a recinto not saved yet, any id below 1 excludes
        // nothing, since siguiente never hands out ids below 1.
        return uno(RECINTO, RecintoEntry.IDRECINTO + " <> ? AND " + RecintoEntry.IDDEPARTAMENTO + " = ? AND "
                + RecintoEntry.IDNOMBRERECINTO + " = ?", idRecinto, idDepartamento, idNombreRecinto);
    }

    public List<Recinto> obtenerRecintos(int idDepartamento) {
        // No ORDER BY, so recintos come in SQLite's order.
        return lista(RECINTO, RecintoEntry.IDDEPARTAMENTO + " = ?", idDepartamento);
    }

    // The recintos holding a draught artefacto
    public List<Recinto> obtenerRecintosTiro(int idDepartamento) {
        // The bound 2 selects artefactos whose ARTEFACTOTIRO is 2, the draught ones, and each
        // recinto appears once however many of them it holds.
        return lista(RECINTO, RecintoEntry.IDDEPARTAMENTO + " = ? AND " + RecintoEntry.IDRECINTO + " IN (SELECT "
                + ArtefactoEntry.IDRECINTO + " FROM " + ARTEFACTO.nombre + " WHERE " + ArtefactoEntry.ARTEFACTOTIRO + " = ?)", idDepartamento, 2);
    }

    public int obtenerRecintoUltimo() {
        // Next free recinto id, MAX + 1, or 1 on an empty table.
        return siguiente(RECINTO);
    }

    public void agregarRecinto(int idRecinto, int idDepartamento, int idNombreRecinto, String volumenNorma, String reqSuperior,
                               String reqExterior, String reqInferior, String reqIndirecta, String realSuperior, String realExterior,
                               String realInferior, String realIndirecta, String abSuperior, String abExterior, String abInferior,
                               String abIndirecta, int idUbicacionSuperior, int idUbicacionInferior, int idUbicacionIndirecta,
                               int idTipoSuperior, int idTipoInferior, int idTipoIndirecta, String alturaSuperior, String alturaExterior,
                               String alturaInferior, String alturaIndirecta, int idPisoInferior, int idPisoIndirecta, String colorSello,
                               String codigoNorma, int idRecintoBD) {
        // Arguments follow the RECINTO column order; re-saving with the same idRecinto replaces
        // the whole row.
        guardar(RECINTO, idRecinto, idDepartamento, idNombreRecinto, volumenNorma, reqSuperior, reqExterior, reqInferior, reqIndirecta,
                realSuperior, realExterior, realInferior, realIndirecta, abSuperior, abExterior, abInferior, abIndirecta,
                idUbicacionSuperior, idUbicacionInferior, idUbicacionIndirecta, idTipoSuperior, idTipoInferior, idTipoIndirecta,
                alturaSuperior, alturaExterior, alturaInferior, alturaIndirecta, idPisoInferior, idPisoIndirecta, colorSello,
                codigoNorma, idRecintoBD);
    }

    /**
     * Only IDRECINTOBD of that recinto changes.
     */
    public void actualizarRecinto(int idRecinto, int idRecintoBD) {
        actualizarPorId(RECINTO, RecintoEntry.IDRECINTOBD, idRecintoBD, idRecinto);
    }

    // Raises the recinto's seal to its most severe defect
    public void validarRecinto(Recinto recinto) {
        // A null recinto is ignored rather than written.
        if (recinto == null)
            return;
        // The stored seal of the object passed in is the starting point, so the result can only
        // stay or become more severe.
        String color = recinto.getColorSello();
        // Walks each recinto test type, and within it each check, grading by the check's defect.
        for (int tipo : PRUEBAS_RECINTO)
            for (PruebaCheck pruebaCheck : obtenerPruebaChecks(recinto.getIdRecinto(), tipo)) {
                // A check whose defect id is not in the catalog gives null and is skipped.
                Defecto defecto = obtenerDefecto(pruebaCheck.getIdDefecto());
                if (defecto != null)
                    color = peor(color, _Global.getColorSelloDefecto(defecto.getColor()));
            }
        // The colour is written even when unchanged; when the start was "" and no defect ranks in
        // COLORES, "" is written back.
        actualizarPorId(RECINTO, RecintoEntry.COLORSELLO, color, recinto.getIdRecinto());
    }

    public void borrarRecinto(int idRecinto) {
        // Artefactos are found by their recinto id, so they and their checks are removed before
        // the recinto row.
        borrarArtefactos(idRecinto);
        // idVolumenRecinto 0 tells borrarVolumenRecinto to remove every volume row of this
        // recinto.
        borrarVolumenRecinto(0, idRecinto);
        // Each recinto test type's checks go too, except those of check 100.
        for (int tipo : PRUEBAS_RECINTO)
            borrarPruebaCheck(idRecinto, tipo);
        borrar(RECINTO, RecintoEntry.IDRECINTO + " = ?", idRecinto);
    }

    public void borrarRecintos(int idDepartamento) {
        // Each recinto goes through borrarRecinto so its artefactos, volumes and checks are
        // removed with it.
        for (Recinto recinto : obtenerRecintos(idDepartamento))
            borrarRecinto(recinto.getIdRecinto());
    }

    /**
     * Includes every volume row of the recinto, both added and subtracted ones.
     */
    public List<VolumenRecinto> obtenerVolumenRecinto(int idRecinto) {
        return lista(VOLUMEN, VolumenRecintoEntry.IDRECINTO + " = ?", idRecinto);
    }

    public int obtenerVolumenRecintoUltimo() {
        // Next free volume id, MAX + 1, or 1 on an empty table.
        return siguiente(VOLUMEN);
    }

    // One entry per recinto of the department
    public List<VolumenRecintoTotal> obtenerVolumenRecintoTotal(int idDepartamento) {
        // LEFT JOINs keep a recinto that has no catalog name or no volume rows; its total is then
        // 0. The aliases total and descripcion must match the names given to TOTAL, because leer
        // looks columns up by name.
        return consultar(TOTAL, "SELECT r." + RecintoEntry.IDRECINTO + ", " + SUMA_VOLUMEN + " AS total, n."
                + NombreRecintoEntry.NOMBRE + " AS descripcion FROM " + RECINTO.nombre + " r LEFT JOIN " + NOMBRE_RECINTO.nombre
                + " n ON n." + NombreRecintoEntry.IDNOMBRERECINTO + " = r." + RecintoEntry.IDNOMBRERECINTO + " LEFT JOIN " + VOLUMEN.nombre
                + " v ON v." + VolumenRecintoEntry.IDRECINTO + " = r." + RecintoEntry.IDRECINTO + " WHERE r." + RecintoEntry.IDDEPARTAMENTO
                + " = ? GROUP BY r." + RecintoEntry.IDRECINTO, idDepartamento);
    }

    public VolumenRecintoTotal obtenerVolumenRecintoSubTotal(int idRecinto) {
        // An aggregate without GROUP BY always yields one row, so get(0) has a row to return; with
        // no volume rows the total is 0.
        return consultar(TOTAL, "SELECT v." + VolumenRecintoEntry.IDRECINTO + ", " + SUMA_VOLUMEN + " AS total, '' AS descripcion FROM "
                + VOLUMEN.nombre + " v WHERE v." + VolumenRecintoEntry.IDRECINTO + " = ?", idRecinto).get(0);
    }

    public void agregarVolumenRecinto(int idVolumenRecinto, int idRecinto, int correlativo, Double tipo, double alto, double largo,
                                      double ancho, double subTotal) {
        // tipo's sign is what SUMA_VOLUMEN uses to add or subtract this row's subTotal.
        guardar(VOLUMEN, idVolumenRecinto, idRecinto, correlativo, tipo, alto, largo, ancho, subTotal);
    }

    // Gives the rows kept under recinto 0 (a recinto not saved yet) to the saved one
    public void actualizarVolumenRecinto(int idRecinto) {
        // Moves every row still under recinto 0 to idRecinto. Example: after a new recinto is
        // saved as 12, the volumes entered before saving move from 0 to 12; it should run after
        // the recinto has its id and before another unsaved recinto collects rows under 0.
        ejecutar("UPDATE " + VOLUMEN.nombre + " SET " + VolumenRecintoEntry.IDRECINTO + " = ? WHERE " + VolumenRecintoEntry.IDRECINTO
                + " = ?", idRecinto, 0);
    }

    // idVolumenRecinto 0 deletes every row of the recinto
    public void borrarVolumenRecinto(int idVolumenRecinto, int idRecinto) {
        // With a specific id the recinto must also match, so a volume row of another recinto is
        // never removed.
        if (idVolumenRecinto == 0)
            borrar(VOLUMEN, VolumenRecintoEntry.IDRECINTO + " = ?", idRecinto);
        else
            borrar(VOLUMEN, VolumenRecintoEntry.IDVOLUMENRECINTO + " = ? AND " + VolumenRecintoEntry.IDRECINTO + " = ?",
                    idVolumenRecinto, idRecinto);
    }
    //endregion

    //region Artefacto

    public Artefacto obtenerArtefacto(int idArtefacto) {
        // Returns null when no artefacto has that id.
        return porId(ARTEFACTO, idArtefacto);
    }

    // Another artefacto of the recinto with that name (idArtefacto itself is left out)
    public Artefacto obtenerArtefacto(int idArtefacto, int idRecinto, int idNombreArtefacto) {
        // Same repeated-name check as for recintos: an id below 1 excludes nothing, since saved
        // ids start at 1.
        return uno(ARTEFACTO, ArtefactoEntry.IDARTEFACTO + " <> ? AND " + ArtefactoEntry.IDRECINTO + " = ? AND "
                + ArtefactoEntry.IDNOMBREARTEFACTO + " = ?", idArtefacto, idRecinto, idNombreArtefacto);
    }

    /**
     * The artefactos of the recinto: all of them with todos (or no flag), else those with
     * artefactoTiro 1 for CO or 2 (type "B") for draught. The last flag is always false.
     */
    public List<Artefacto> obtenerArtefactos(int idRecinto, boolean esCO, boolean esTiro, boolean todos, boolean p5) {
        if (todos || !(esCO || esTiro))
            return lista(ARTEFACTO, ArtefactoEntry.IDRECINTO + " = ?", idRecinto);
        return lista(ARTEFACTO, ArtefactoEntry.IDRECINTO + " = ? AND " + ArtefactoEntry.ARTEFACTOTIRO + " = ?", idRecinto, esCO ? 1 : 2);
    }

    public int obtenerArtefactoUltimo() {
        // Next free artefacto id, MAX + 1, or 1 on an empty table.
        return siguiente(ARTEFACTO);
    }

    public void agregarArtefacto(int idArtefacto, int idRecinto, int idNombreArtefacto, String tipo, int idMarcaArtefacto,
                                 String modelo, String serie, String certificacion, String potencia, int idEquipoCo, String cronometroInicio,
                                 String cronometroTermino, String co, int idMaterial, String diametro, String espesor,
                                 int idSombrerete, String distanciaAlero, String distanciaNPT, String distanciaVano,
                                 String distanciaEntreConductos, String distanciaMuro, String cruceMaterialCombustible, int idEquipoTiro,
                                 String tiro, String coCorregido, String coCorregido1, String coCorregido2, String coCorregido3,
                                 String tiro1, String tiro2, String tiro3, int idEquipoCoArtefacto, String cronometroInicio2,
                                 String cronometroTermino2, String co_2, String coTotal, String coTiro, String tipoDescarga,
                                 String tiroMin1, String tiroMin2, String tiroMin3, int tiroCorregido, int coCorregidoCorregido,
                                 String observacionDescarga, String colorSelloArtefacto, String codigoNormaArtefacto, String colorSelloCO,
                                 String codigoNormaCO, int artefactoTiro, int idArtefactoBD, String colorSelloTiro) {
        // The arguments follow the ARTEFACTO columns one for one; artefactoTiro decides whether
        // later queries see this artefacto as CO or draught.
        guardar(ARTEFACTO, idArtefacto, idRecinto, idNombreArtefacto, tipo, idMarcaArtefacto, modelo, serie, certificacion, potencia,
                idEquipoCo, cronometroInicio, cronometroTermino, co, idMaterial, diametro, espesor, idSombrerete, distanciaAlero,
                distanciaNPT, distanciaVano, distanciaEntreConductos, distanciaMuro, cruceMaterialCombustible, idEquipoTiro, tiro,
                coCorregido, coCorregido1, coCorregido2, coCorregido3, tiro1, tiro2, tiro3, idEquipoCoArtefacto, cronometroInicio2,
                cronometroTermino2, co_2, coTotal, coTiro, tipoDescarga, tiroMin1, tiroMin2, tiroMin3, tiroCorregido,
                coCorregidoCorregido, observacionDescarga, colorSelloArtefacto, codigoNormaArtefacto, colorSelloCO, codigoNormaCO,
                artefactoTiro, idArtefactoBD, colorSelloTiro);
    }

    public void actualizarArtefacto(int idArtefacto, int idArtefactoBD) {
        // Only IDARTEFACTOBD of that artefacto changes.
        actualizarPorId(ARTEFACTO, ArtefactoEntry.IDARTEFACTOBD, idArtefactoBD, idArtefacto);
    }

    public void borrarArtefacto(int idArtefacto) {
        // Each artefacto test type's checks are deleted first, except those of check 100, then the
        // row.
        for (int tipo : PRUEBAS_ARTEFACTO)
            borrarPruebaCheck(idArtefacto, tipo);
        borrar(ARTEFACTO, ArtefactoEntry.IDARTEFACTO + " = ?", idArtefacto);
    }

    public void borrarArtefactos(int idRecinto) {
        for (Artefacto artefacto : obtenerArtefactos(idRecinto, false, false, true, false))
            borrarArtefacto(artefacto.getIdArtefacto());
    }

    // A draught is its artefacto
    public void borrarTiro(int idArtefacto) {
        borrarArtefacto(idArtefacto);
    }
    //endregion

    //region PruebaCheck

    public PruebaCheck obtenerPruebaCheck(int idPrueba, int idTipoPrueba, int idCheck, int idDefecto) {
        // All four values must match; the first such check is returned, or null.
        return uno(PRUEBA, PruebaCheckEntry.IDPRUEBA + " = ? AND " + PruebaCheckEntry.IDTIPOPRUEBA + " = ? AND " + PruebaCheckEntry.IDCHECK
                + " = ? AND " + PruebaCheckEntry.IDDEFECTO + " = ?", idPrueba, idTipoPrueba, idCheck, idDefecto);
    }

    public List<PruebaCheck> obtenerPruebaChecks(int idPrueba, int idTipoPrueba) {
        // Every check of one test, check 100 included.
        return lista(PRUEBA, PruebaCheckEntry.IDPRUEBA + " = ? AND " + PruebaCheckEntry.IDTIPOPRUEBA + " = ?", idPrueba, idTipoPrueba);
    }

    public List<PruebaCheck> obtenerPruebaChecks(int idPrueba, int idTipoPrueba, int idCheck) {
        // Narrows the list to one check id within the test.
        return lista(PRUEBA, PruebaCheckEntry.IDPRUEBA + " = ? AND " + PruebaCheckEntry.IDTIPOPRUEBA + " = ? AND " + PruebaCheckEntry.IDCHECK
                + " = ?", idPrueba, idTipoPrueba, idCheck);
    }

    public int obtenerPruebaCheckUltimo() {
        // Next free check id, MAX + 1, or 1 on an empty table.
        return siguiente(PRUEBA);
    }

    public void agregarPruebaCheck(int idPruebaCheck, int idPrueba, int idTipoPrueba, int idOrdenTrabajo, int idCheck, int idDefecto,
                                   int noAplica, int seLevanta, int aunPersiste, int idPruebaBD) {
        // Re-saving with the same idPruebaCheck replaces the row; a new check needs an id from
        // obtenerPruebaCheckUltimo.
        guardar(PRUEBA, idPruebaCheck, idPrueba, idTipoPrueba, idOrdenTrabajo, idCheck, idDefecto, noAplica, seLevanta, aunPersiste,
                idPruebaBD);
    }

    /**
     * Sets the server id on every check of that test at once, not on a single row.
     */
    public void actualizarPruebaCheck(int idPrueba, int idTipoPrueba, int idPruebaBD) {
        ejecutar("UPDATE " + PRUEBA.nombre + " SET " + PruebaCheckEntry.IDPRUEBABD + " = ? WHERE " + PruebaCheckEntry.IDPRUEBA + " = ? AND "
                + PruebaCheckEntry.IDTIPOPRUEBA + " = ?", idPruebaBD, idPrueba, idTipoPrueba);
    }

    // Leaves group (idCheck) 100: the meter's ventilation defects, which ot_medidor deletes and adds itself
    public void borrarPruebaCheck(int idPrueba, int idTipoPrueba) {
        // The bound 100 is compared with <>, so checks with any other idCheck are removed.
        borrar(PRUEBA, PruebaCheckEntry.IDPRUEBA + " = ? AND " + PruebaCheckEntry.IDTIPOPRUEBA + " = ? AND " + PruebaCheckEntry.IDCHECK
                + " <> ?", idPrueba, idTipoPrueba, 100);
    }

    public void borrarPruebaCheck(int idPrueba, int idTipoPrueba, int idDefecto) {
        // Matches on the defect only, so it removes that defect from every check of the test,
        // check 100 included.
        borrar(PRUEBA, PruebaCheckEntry.IDPRUEBA + " = ? AND " + PruebaCheckEntry.IDTIPOPRUEBA + " = ? AND " + PruebaCheckEntry.IDDEFECTO
                + " = ?", idPrueba, idTipoPrueba, idDefecto);
    }

    public void borrarPruebaCheck(int idPrueba, int idTipoPrueba, int idCheck, int idDefecto) {
        // The narrowest delete: one defect under one check of one test.
        borrar(PRUEBA, PruebaCheckEntry.IDPRUEBA + " = ? AND " + PruebaCheckEntry.IDTIPOPRUEBA + " = ? AND " + PruebaCheckEntry.IDCHECK
                + " = ? AND " + PruebaCheckEntry.IDDEFECTO + " = ?", idPrueba, idTipoPrueba, idCheck, idDefecto);
    }
    //endregion

    //region Medidor, Conducto, ConductoDetalle, Tiro, Fotos

    public Medidor obtenerMedidor(int idMedidor) {
        // Returns null when no meter has that id.
        return porId(MEDIDOR, idMedidor);
    }

    // Another meter of the order with that name (idMedidor itself is left out)
    public Medidor obtenerMedidor(int idMedidor, int idOrdenTrabajo, String medidor) {
        // Finds a repeated meter name within an order; the name is compared as exact text.
        return uno(MEDIDOR, MedidorEntry.ID_MEDIDOR + " <> ? AND " + MedidorEntry.ID_ORDEN_TRABAJO + " = ? AND " + MedidorEntry.MEDIDOR
                + " = ?", idMedidor, idOrdenTrabajo, medidor);
    }

    public List<Medidor> obtenerMedidores(int idOrdenTrabajo) {
        // Every meter of the order, in SQLite's order.
        return lista(MEDIDOR, MedidorEntry.ID_ORDEN_TRABAJO + " = ?", idOrdenTrabajo);
    }

    public int obtenerMedidorUltimo() {
        // Next free meter id, MAX + 1, or 1 on an empty table.
        return siguiente(MEDIDOR);
    }

    public void agregarMedidor(int idMedidor, int idOrdenTrabajo, String medidor, int numMedidores, int piso, int venInfReq,
                               int venSupReq, int venIndReq, int venInfMed, int venSupMed, int venIndMed, String venInfMediciones,
                               String venSupMediciones, String venIndMediciones, String observacion, String estado, String codigoNorma,
                               int idMedidorBD) {
        // Arguments follow the MEDIDOR columns; re-saving with the same idMedidor replaces the
        // row.
        guardar(MEDIDOR, idMedidor, idOrdenTrabajo, medidor, numMedidores, piso, venInfReq, venSupReq, venIndReq, venInfMed, venSupMed,
                venIndMed, venInfMediciones, venSupMediciones, venIndMediciones, observacion, estado, codigoNorma, idMedidorBD);
    }

    public Conducto obtenerConducto(int idConducto) {
        // Returns null when no conduct has that id.
        return porId(CONDUCTO, idConducto);
    }

    public List<Conducto> obtenerConductos(int idOrdenTrabajo) {
        return lista(CONDUCTO, ConductoEntry.IDORDENTRABAJO + " = ?", idOrdenTrabajo);
    }

    public int obtenerConductoUltimo() {
        // Next free conduct id, MAX + 1, or 1 on an empty table.
        return siguiente(CONDUCTO);
    }

    public void agregarConducto(int idConducto, int idOrdenTrabajo, int idDepartamento, String linea, String tipo, String deptosConectados,
                                int cantidad, int artPorPiso, String norma, int idTipoArtefacto, int potenciaReal, int seccReq, double ancho,
                                double largo, int aberturaTN, String cenicero, double espesorDucto, int idMaterial, String estadoConducto,
                                int alturaMuroProximo, int distanciaMuroDucto, int alturaConducto, String estado4Vientos, double sombrereteA,
                                double sombrereteB, int nroAletas, double porcError, double tapaSombrereteAB, double tapaSombrerete2A,
                                double tapaSombrereteA2, double aletas03A, double aletas05A, double alturaSombrerete25A,
                                double alturaSombrereteA2, String estadoSombrerete, String colorSello, int idConductoBD, int protocolo78) {
        // idDepartamento lands in the DEPTO column of the conduct, the third column; the values
        // must keep this order.
        guardar(CONDUCTO, idConducto, idOrdenTrabajo, idDepartamento, linea, tipo, deptosConectados, cantidad, artPorPiso, norma,
                idTipoArtefacto, potenciaReal, seccReq, ancho, largo, aberturaTN, cenicero, espesorDucto, idMaterial, estadoConducto,
                alturaMuroProximo, distanciaMuroDucto, alturaConducto, estado4Vientos, sombrereteA, sombrereteB, nroAletas, porcError,
                tapaSombrereteAB, tapaSombrerete2A, tapaSombrereteA2, aletas03A, aletas05A, alturaSombrerete25A, alturaSombrereteA2,
                estadoSombrerete, colorSello, idConductoBD, protocolo78);
    }

    public ConductoDescenso obtenerConductoDescenso(int idConductoDescenso) {
        return porId(DESCENSO, idConductoDescenso);
    }

    public List<ConductoDescenso> obtenerConductosDescensos(int idConducto) {
        // Every descent row of the conduct.
        return lista(DESCENSO, ConductoDetalleEntry.IDCONDUCTO + " = ?", idConducto);
    }

    public int obtenerConductoDescensoUltimo() {
        // Next free descent id, MAX + 1, or 1 on an empty table.
        return siguiente(DESCENSO);
    }

    public void agregarConductoDescenso(int idConductoDescenso, int idConducto, double metros, String ducto, int idDefecto,
                                        String observacion, int idConductoDescensoBD) {
        // metros is stored in the DESCENSO column.
        guardar(DESCENSO, idConductoDescenso, idConducto, metros, ducto, idDefecto, observacion, idConductoDescensoBD);
    }

    public void borrarConductoDescenso(int idConductoDescenso) {
        // Deletes by the key IDCONDUCTODETALLE.
        borrar(DESCENSO, ConductoDetalleEntry.IDCONDUCTODETALLE + " = ?", idConductoDescenso);
    }

    // Screens pass the order's number (idOT)
    public Tiro obtenerTiro(int numero) {
        // The key of TIRO is IDORDENTRABAJO, and it holds the order's number, so porId compares
        // the number with that column.
        return porId(TIRO, numero);
    }

    public void agregarTiro(int idOrdenTrabajo, int idEquipoTiro, int idEquipoCO, double coCorregido, double paCorregido) {
        // Saving again for the same order replaces its only row.
        guardar(TIRO, idOrdenTrabajo, idEquipoTiro, idEquipoCO, coCorregido, paCorregido);
    }

    // The only caller asks for every photo of the test (0, true)
    public List<Foto> obtenerFotos(int idPrueba, int idTipoFoto, int p3, boolean p4) {
        // Matches photos by owner id and photo type only; p3 and p4 take no part in the query.
        return lista(FOTO, FotoEntry.IDPRUEBA + " = ? AND " + FotoEntry.IDTIPOFOTO + " = ?", idPrueba, idTipoFoto);
    }

    public int obtenerFotoUltimo() {
        // Next free photo id, MAX + 1, or 1 on an empty table.
        return siguiente(FOTO);
    }

    public void agregarFoto(int idFoto, int idPrueba, int idPruebaBD, int idTipoFoto, String foto, int enviado) {
        // foto is stored as text in the FOTO column; enviado is stored as given.
        guardar(FOTO, idFoto, idPrueba, idPruebaBD, idTipoFoto, foto, enviado);
    }

    public void actualizarFoto(int idPrueba, int idPruebaBD, int idTipoFoto) {
        // Sets the server id on every photo of that owner and type.
        ejecutar("UPDATE " + FOTO.nombre + " SET " + FotoEntry.IDPRUEBABD + " = ? WHERE " + FotoEntry.IDPRUEBA + " = ? AND "
                + FotoEntry.IDTIPOFOTO + " = ?", idPruebaBD, idPrueba, idTipoFoto);
    }

    public void borrarFoto(int idFoto) {
        // Deletes one photo by its key, leaving the owner's other photos.
        borrar(FOTO, FotoEntry.IDFOTO + " = ?", idFoto);
    }
    //endregion

    //region Catalogs

    public List<Norma> obtenerNormas() { return lista(NORMA, null); }
    /**
     * INSERT OR REPLACE keyed by idNorma, so loading the same catalog twice does not duplicate
     * rows.
     */
    public void agregarNorma(int idNorma, String nombre, int activo) { guardar(NORMA, idNorma, nombre, activo); }
    /**
     * A null condition makes borrar delete every row; the table itself stays.
     */
    public void borrarNorma() { borrar(NORMA, null); }

    public List<NombreArtefacto> obtenerNombreArtefacto() { return lista(NOMBRE_ARTEFACTO, null); }
    public NombreArtefacto obtenerNombreArtefacto(int idNombreArtefacto) { return porId(NOMBRE_ARTEFACTO, idNombreArtefacto); }
    /**
     * Only names whose TIPO text equals tipo exactly.
     */
    public List<NombreArtefacto> obtenerNombreArtefacto(String tipo) {
        return lista(NOMBRE_ARTEFACTO, NombreArtefactoEntry.TIPO + " = ?", tipo);
    }
    public void agregarNombreArtefacto(int idNombreArtefacto, String nombre, String nombreCapturador, String tipo, String destino, int cantidad) {
        guardar(NOMBRE_ARTEFACTO, idNombreArtefacto, nombre, nombreCapturador, tipo, destino, cantidad);
    }
    public void borrarNombreArtefacto() { borrar(NOMBRE_ARTEFACTO, null); }

    public List<NombreRecinto> obtenerNombreRecinto() { return lista(NOMBRE_RECINTO, null); }
    public NombreRecinto obtenerNombreRecinto(int idNombreRecinto) { return porId(NOMBRE_RECINTO, idNombreRecinto); }
    public void agregarNombreRecinto(int idNombreRecinto, String nombre, String nombreCapturador, String destino, int cantidad) {
        guardar(NOMBRE_RECINTO, idNombreRecinto, nombre, nombreCapturador, destino, cantidad);
    }
    public void borrarNombreRecinto() { borrar(NOMBRE_RECINTO, null); }

    public List<MarcaArtefacto> obtenerMarcaArtefacto() { return lista(MARCA, null); }
    public MarcaArtefacto obtenerMarcaArtefacto(int idMarcaArtefacto) { return porId(MARCA, idMarcaArtefacto); }
    public void agregarMarcaArtefacto(int idMarcaArtefacto, String nombre) { guardar(MARCA, idMarcaArtefacto, nombre); }
    public void borrarMarcaArtefacto() { borrar(MARCA, null); }

    public List<Material> obtenerMaterial() { return lista(MATERIAL, null); }
    public void agregarMaterial(int idMaterial, String nombre) { guardar(MATERIAL, idMaterial, nombre); }
    public void borrarMaterial() { borrar(MATERIAL, null); }

    public List<Sombrerete> obtenerSombrerete() { return lista(SOMBRERETE, null); }
    public void agregarSombrerete(int idSombrerete, String nombre) { guardar(SOMBRERETE, idSombrerete, nombre); }
    public void borrarSombrerete() { borrar(SOMBRERETE, null); }

    public List<PisoVentilacion> obtenerPisoVentilacion() { return lista(PISO, null); }
    public void agregarPisoVentilacion(int idPisoVentilacion, String nombre) { guardar(PISO, idPisoVentilacion, nombre); }
    public void borrarPisoVentilacion() { borrar(PISO, null); }

    public List<TipoVentilacion> obtenerTipoVentilacion() { return lista(TIPO_VENTILACION, null); }
    public void agregarTipoVentilacion(int idTipoVentilacion, String nombre) { guardar(TIPO_VENTILACION, idTipoVentilacion, nombre); }
    public void borrarTipoVentilacion() { borrar(TIPO_VENTILACION, null); }

    public List<UbicacionVentilacion> obtenerUbicacionVentilacion() { return lista(UBICACION_VENTILACION, null); }
    public void agregarUbicacionVentilacion(int idUbicacionVentilacion, String nombre) {
        guardar(UBICACION_VENTILACION, idUbicacionVentilacion, nombre);
    }
    public void borrarUbicacionVentilacion() { borrar(UBICACION_VENTILACION, null); }

    public List<UbicacionFuga> obtenerUbicacionFuga() { return lista(UBICACION_FUGA, null); }
    public void agregarUbicacionFuga(int idUbicacionFuga, String ubicacion) { guardar(UBICACION_FUGA, idUbicacionFuga, ubicacion); }
    public void borrarUbicacionFuga() { borrar(UBICACION_FUGA, null); }

    public List<PuntoConexion> obtenerPuntosConexion() { return lista(PUNTO, null); }
    public PuntoConexion obtenerPuntoConexion(int idPuntoConexion) { return porId(PUNTO, idPuntoConexion); }
    public void agregarPuntoConexion(int idPuntoConexion, String nombre) { guardar(PUNTO, idPuntoConexion, nombre); }
    public void borrarPuntoConexion() { borrar(PUNTO, null); }

    /**
     * Only equipment whose ESTADO equals estado exactly.
     */
    public List<Equipo> obtenerEquipo(String estado) { return lista(EQUIPO, EquipoEntry.ESTADO + " = ?", estado); }
    public void agregarEquipo(int idEquipo, String codigo, String estado, String categoria) {
        guardar(EQUIPO, idEquipo, codigo, estado, categoria);
    }
    public void borrarEquipo() { borrar(EQUIPO, null); }

    public List<Clase> obtenerClase() { return lista(CLASE, null); }
    public void agregarClase(int idClase, String nombre) { guardar(CLASE, idClase, nombre); }
    public void borrarClase() { borrar(CLASE, null); }

    public List<Check> obtenerChecks() { return lista(CHECK, null); }
    // In screen order
    public List<Check> obtenerChecks(int idTipoPrueba) {
        // The ORDER BY rides inside the condition, which works because lista appends the condition
        // after WHERE and adds nothing behind it.
        return lista(CHECK, CheckEntry.TIPO + " = ? ORDER BY " + CheckEntry.ORDEN, idTipoPrueba);
    }
    public void agregarCheck(int idCheck, String descripcion, int tipo, int orden, int bloqueado, int activo) {
        guardar(CHECK, idCheck, descripcion, tipo, orden, bloqueado, activo);
    }
    public void borrarCheck() { borrar(CHECK, null); }

    /**
     * Looks up by ID_DEFECTO; null when the id is not in the catalog.
     */
    public Defecto obtenerDefecto(int idDefecto) { return porId(DEFECTO, idDefecto); }
    // The defect if it belongs to the family prueba; the last argument is always null
    public Defecto obtenerDefecto(int idDefecto, String prueba, String p3) {
        // Returns null when the id exists but belongs to another family.
        return uno(DEFECTO, DefectoEntry.ID_DEFECTO + " = ? AND " + DefectoEntry.PRUEBA + " = ?", idDefecto, prueba);
    }
    // The defects of the family prueba, or all with null; the last argument is always null
    public List<Defecto> obtenerDefectos(String prueba, String p2) {
        // A null family returns the whole catalog.
        return prueba == null ? lista(DEFECTO, null) : lista(DEFECTO, DefectoEntry.PRUEBA + " = ?", prueba);
    }
    public void agregarDefecto(int idDefecto, String descripcion, String prueba, String tipo, String color, String inviar) {
        guardar(DEFECTO, idDefecto, descripcion, prueba, tipo, color, inviar);
    }
    public void borrarDefecto() { borrar(DEFECTO, null); }

    // The user logged in on this device
    public Personal obtenerPersonal() { return uno(PERSONAL, null); }
    /**
     * A row with a different idPersona does not replace the one stored, so obtenerPersonal could
     * then meet either; borrarPersonal empties the table.
     */
    public void agregarPersonal(int idPersona, String nombre, String apellido, String rut, String email, String fono, String celular,
                                String direccion, int idComuna, String passCapturador, String username, String password, String deviceid) {
        guardar(PERSONAL, idPersona, nombre, apellido, rut, email, fono, celular, direccion, idComuna, passCapturador, username, password,
                deviceid);
    }
    public void borrarPersonal() { borrar(PERSONAL, null); }

    public void agregarEmpresa(int idEmpresa, String rut, String codigo, String nombre, String direccion, String telefono, String celular,
                               String email, String basedatos, int activo) {
        // EMPRESA has no model, so its columns were created untyped and SQLite keeps each value
        // with the type it is bound with.
        guardar(EMPRESA, idEmpresa, rut, codigo, nombre, direccion, telefono, celular, email, basedatos, activo);
    }
    public void borrarEmpresa() { borrar(EMPRESA, null); }

    // Fixed lists, stored by their text
    public List<SINO> obtenerSINO() { return Arrays.asList(new SINO("SI"), new SINO("NO")); }
    /**
     * Built on each call and never stored in a table.
     */
    public List<TipoDescarga> obtenerTipoDescarga() { return Arrays.asList(new TipoDescarga("Individual"), new TipoDescarga("Colectivo")); }
    //endregion

    //region Helpers

    private <T> List<T> consultar(Tabla<T> tabla, String sql, Object... valores) {
        // rawQuery takes only string arguments, so each value is turned into text: 5 becomes "5".
        // Column affinity still lets "5" match an INTEGER column.
        String[] argumentos = new String[valores.length];
        for (int i = 0; i < valores.length; i++)
            argumentos[i] = String.valueOf(valores[i]);
        List<T> lista = new ArrayList<>();
        // Every query goes through here; each row is built by tabla.leer and the cursor is closed
        // after the last row.
        Cursor cursor = getReadableDatabase().rawQuery(sql, argumentos);
        while (cursor.moveToNext())
            lista.add(tabla.leer(cursor));
        cursor.close();
        return lista;
    }

    private <T> List<T> lista(Tabla<T> tabla, String condicion, Object... valores) {
        // A null condition reads the whole table; the condition may end with ORDER BY, as
        // obtenerChecks does.
        return consultar(tabla, "SELECT * FROM " + tabla.nombre + (condicion == null ? "" : " WHERE " + condicion), valores);
    }

    private <T> T uno(Tabla<T> tabla, String condicion, Object... valores) {
        List<T> lista = lista(tabla, condicion, valores);
        // Only the first row found is returned, or null when there is none.
        return lista.isEmpty() ? null : lista.get(0);
    }

    private <T> T porId(Tabla<T> tabla, int id) {
        // The first column of every Tabla is its key, so this matches a single row or none.
        return uno(tabla, tabla.columnas[0] + " = ?", id);
    }

    private int siguiente(Tabla<?> tabla) {
        // Example: keys 3 and 7 give 8; on an empty table MAX is NULL, IFNULL turns it into 0, and
        // the result is 1.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT IFNULL(MAX(" + tabla.columnas[0] + "), 0) + 1 FROM " + tabla.nombre, null);
        // An aggregate always returns one row, so moveToFirst always finds it.
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    private void ejecutar(String sql, Object... valores) {
        // execSQL binds each value with its own type: Integer, Double, String or null.
        getWritableDatabase().execSQL(sql, valores);
    }

    private void guardar(Tabla<?> tabla, Object... valores) {
        // Builds one placeholder per value. Example: three columns give "INSERT OR REPLACE INTO t
        // (a, b, c) VALUES (?, ?, ?)". The number of values must equal the number of columns, and
        // on an existing key the old row is replaced whole.
        ejecutar("INSERT OR REPLACE INTO " + tabla.nombre + " (" + TextUtils.join(", ", tabla.columnas) + ") VALUES ("
                + TextUtils.join(", ", Collections.nCopies(valores.length, "?")) + ")", valores);
    }

    private void actualizarPorId(Tabla<?> tabla, String columna, Object valor, int id) {
        // The id always matches the key column, columnas[0].
        ejecutar("UPDATE " + tabla.nombre + " SET " + columna + " = ? WHERE " + tabla.columnas[0] + " = ?", valor, id);
    }

    private void borrar(Tabla<?> tabla, String condicion, Object... valores) {
        // A null condition deletes every row of the table.
        ejecutar("DELETE FROM " + tabla.nombre + (condicion == null ? "" : " WHERE " + condicion), valores);
    }

    private static String peor(String color, String otro) {
        // Returns the more severe colour by its index in COLORES. Example: ("Amarillo", "Rojo")
        // gives "Rojo" since 2 > 1; ("Rojo", "Verde") keeps "Rojo". Text outside COLORES ranks -1,
        // so it only replaces another outside text never, and on a tie the first argument is kept.
        return COLORES.indexOf(otro) > COLORES.indexOf(color) ? otro : color;
    }

    /**
     * A table whose columns follow, one by one, the parameters of its model's constructor. The
     * parameter types give the column types and how each value is read back.
     */
    private static final class Tabla<T> {
        /**
         * Null for TOTAL, which only reads query results, so it never builds SQL from this name.
         */
        final String nombre;
        /**
         * Position i matches the constructor's parameter i; the first name is the key used by
         * porId, siguiente and actualizarPorId.
         */
        final String[] columnas;
        /**
         * Null when there is no model or no public constructor has as many parameters as there are
         * columns; crear then writes untyped columns.
         */
        final Constructor<?> constructor;

        /**
         * Both the model and the column list come from the static fields above, so the match
         * happens once, when the class is loaded.
         */
        Tabla(String nombre, Class<T> modelo, String... columnas) {
            this.nombre = nombre;
            this.columnas = columnas;
            Constructor<?> encontrado = null;
            // Only the parameter count is compared; when several public constructors have that
            // count, the last one getConstructors lists is kept.
            if (modelo != null)
                for (Constructor<?> candidato : modelo.getConstructors())
                    if (candidato.getParameterTypes().length == columnas.length)
                        encontrado = candidato;
            this.constructor = encontrado;
        }

        /**
         * Example: a constructor (int, String, int) gives "CREATE TABLE t (a INTEGER PRIMARY KEY,
         * b TEXT, c INTEGER)". Any other parameter type, such as double or Double, gives REAL;
         * with no constructor the column gets no type.
         */
        String crear() {
            StringBuilder sql = new StringBuilder("CREATE TABLE " + nombre + " (");
            for (int i = 0; i < columnas.length; i++) {
                // The first column always gets PRIMARY KEY, which is what makes INSERT OR REPLACE
                // replace rows with the same id.
                Class<?> tipo = constructor == null ? null : constructor.getParameterTypes()[i];
                sql.append(i == 0 ? "" : ", ").append(columnas[i])
                        .append(tipo == null ? "" : tipo == int.class ? " INTEGER" : tipo == String.class ? " TEXT" : " REAL")
                        .append(i == 0 ? " PRIMARY KEY" : "");
            }
            return sql.append(")").toString();
        }

        @SuppressWarnings("unchecked")
        T leer(Cursor cursor) {
            // Values are read by column name, so the order of SELECT * does not matter, but every
            // name must be present in the result.
            Class<?>[] tipos = constructor.getParameterTypes();
            Object[] valores = new Object[tipos.length];
            for (int i = 0; i < tipos.length; i++) {
                // Throws when a name is missing from the result, such as an alias that does not
                // match TOTAL's names.
                int j = cursor.getColumnIndexOrThrow(columnas[i]);
                // int parameters read with getInt, String ones with getString, and every other
                // type with getDouble, matching the column types crear gave them.
                if (tipos[i] == int.class)
                    valores[i] = cursor.getInt(j);
                else if (tipos[i] == String.class)
                    valores[i] = cursor.isNull(j) ? "" : cursor.getString(j);
                else
                    valores[i] = cursor.getDouble(j);
            }
            try {
                // The values go to the constructor in column order, so each one reaches the
                // parameter at its own position.
                return (T) constructor.newInstance(valores);
            } catch (ReflectiveOperationException e) {
                // The checked reflection failure is rethrown unchecked, so callers see no declared
                // exception.
                throw new RuntimeException(e);
            }
        }
    }
    //endregion
}
