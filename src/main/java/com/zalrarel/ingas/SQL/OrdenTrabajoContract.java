/*
 * Defines the names of the database tables and their columns as string constants, with one nested
 * class per table, so that code building SQL, ContentValues or cursor lookups can use one
 * definition instead of repeating literals. Each nested class holds a TABLE_NAME plus the column
 * names for that table. Through BaseColumns, each one also inherits _ID ("_id") and _COUNT
 * ("_count"). There are no methods and no mutable state. Every field is a static final String set
 * from a literal, so it is a compile-time constant that javac copies into each class that reads
 * it, and a changed value reaches callers only after they are recompiled.
 */
package com.zalrarel.ingas.SQL;

import android.provider.BaseColumns;

/**
 * Works only as a namespace: it declares no fields or methods of its own, so callers write
 * OrdenTrabajoContract.EquipoEntry.TABLE_NAME and never need an instance.
 */
public class OrdenTrabajoContract {

    /**
     * Declared abstract so entry classes are used only for their constants, not instantiated. The
     * inherited _ID names "_id", which is a different column from the explicit id constant
     * idEquipo, so code reading an id must choose the one the table really has.
     */
    public static abstract class EquipoEntry implements BaseColumns {
        /**
         * Values here go into SQL as identifiers exactly as written. Changing one changes what
         * every query built from it asks for, so the stored tables must carry the new name too.
         */
        public static final String TABLE_NAME = "Equipo";
        public static final String IDEQUIPO = "idEquipo";
        public static final String CODIGO = "codigo";
        public static final String CATEGORIA = "categoria";
        public static final String ESTADO = "estado";
    }

    /**
     * Holds only an id and a name column. "nombre" is also the column string in many entries
     * below, so a query that joins two of those tables must qualify it, as in TABLE_NAME + "." +
     * NOMBRE giving "Clase.nombre".
     */
    public static abstract class ClaseEntry implements BaseColumns {
        public static final String TABLE_NAME = "Clase";
        public static final String IDCLASE = "idClase";
        public static final String NOMBRE = "nombre";
    }

    /**
     * "activo" is shared with EmpresaEntry and CheckEntry, so the same qualification rule applies
     * when those tables meet in one query.
     */
    public static abstract class NormaEntry implements BaseColumns {
        public static final String TABLE_NAME = "Norma";
        public static final String IDNORMA = "idNorma";
        public static final String NOMBRE = "nombre";
        public static final String ACTIVO = "activo";
    }

    /**
     * "idDefecto" is the same string as PruebaCheckEntry.IDDEFECTO. In a query that joins the two
     * tables, an unqualified idDefecto is ambiguous; it has to be written as "Defecto.idDefecto"
     * or "PruebaCheck.idDefecto".
     */
    public static abstract class DefectoEntry implements BaseColumns{
        public static final String TABLE_NAME   = "Defecto";

        public static final String ID_DEFECTO   = "idDefecto";
        public static final String PRUEBA       = "prueba";
        public static final String DESCRIPCION  = "descripcion";
        public static final String TIPO         = "tipo";
        public static final String COLOR        = "color";
        public static final String INVIAR       = "inviar";
    }

    /**
     * Several column strings here are identical to those in DepartamentoPHEntry: linea, numero,
     * numOT, nombreMorador, rutMorador, emailMorador, cronometroInicio, cronometroTermino and
     * colorSello. idDepartamento also appears in both. A query touching both tables needs every
     * one of these qualified. The observation columns differ: "observacion" here and
     * "observaciones" there.
     */
    public static abstract class DepartamentoEntry implements BaseColumns{
        public static final String TABLE_NAME = "Departamento";

        public static final String ID_DEPARTAMENTO = "idDepartamento";
        public static final String LINEA = "linea";
        public static final String NUMERO = "numero";
        /**
         * This constant and DepartamentoPHEntry.NUMOT hold the same string "numOT" under different
         * constant names, so finding every use of the column means searching for both constants.
         */
        public static final String NUM_OT = "numOT";
        public static final String NOMBRE_MORADOR = "nombreMorador";
        public static final String RUT_MORADOR = "rutMorador";
        public static final String EMAIL_MORADOR = "emailMorador";
        /**
         * The cronometroInicio / cronometroTermino pair is also used by ArtefactoEntry, which adds
         * a second pair with suffix 2.
         */
        public static final String CRONOMETRO_INICIO = "cronometroInicio";
        public static final String CRONOMETRO_TERMINO = "cronometroTermino";
        public static final String COLOR_SELLO = "colorSello";
        public static final String OBSERVACION = "observacion";
    }

    /**
     * The columns idCheck, idOrdenTrabajo and idDefecto carry the same strings as
     * CheckEntry.IDCHECK, OrdenTrabajoEntry.IDORDENTRABAJO and DefectoEntry.ID_DEFECTO. Rows can
     * therefore be matched against those tables on equal column names, once the names are
     * qualified.
     */
    public static abstract class PruebaCheckEntry implements BaseColumns{
        public static final String TABLE_NAME = "PruebaCheck";

        public static final String IDPRUEBACHECK        = "idPruebaCheck";
        public static final String IDCHECK              = "idCheck";
        public static final String IDORDENTRABAJO       = "idOrdenTrabajo";
        public static final String IDTIPOPRUEBA         = "idTipoPrueba";
        /**
         * idPrueba and idPruebaBD are two separate columns, so a row can hold two different
         * values. FotoEntry declares the same pair with the same strings.
         */
        public static final String IDPRUEBA             = "idPrueba";
        public static final String IDPRUEBABD           = "idPruebaBD";
        /**
         * noAplica, seLevanta and aunPersiste are three independent columns. The contract sets no
         * rule on which combinations may be stored together.
         */
        public static final String NOAPLICA             = "noAplica";
        public static final String SELEVANTA            = "seLevanta";
        public static final String AUNPERSISTE          = "aunPersiste";
        public static final String IDDEFECTO            = "idDefecto";

    }

    /**
     * idMedidor and idMedidorBD are separate columns. idOrdenTrabajo matches the OrdenTrabajo id
     * string.
     */
    public static abstract class MedidorEntry implements BaseColumns{
        public static final String TABLE_NAME = "Medidor";

        public static final String ID_MEDIDOR   = "idMedidor";
        public static final String IDMEDIDORBD   = "idMedidorBD";
        public static final String ID_ORDEN_TRABAJO  = "idOrdenTrabajo";
        public static final String NUM_MEDIDORES   = "numMedidores";
        public static final String MEDIDOR   = "medidor";
        public static final String PISO = "piso";
        public static final String OBSERVACION   = "observacion";
        public static final String ESTADO   = "estado";
        /**
         * "codigoNorma" also appears in RecintoEntry, so a query over both tables must qualify it.
         */
        public static final String CODIGONORMA   = "codigoNorma";
        /**
         * The ventilation columns form three groups (Sup, Inf, Ind), each with the suffixes Req,
         * Med and Mediciones, for nine columns in all. Code handling one group usually mirrors the
         * other two, so adding a group means adding three constants.
         */
        public static final String VEN_SUP_REQ   = "venSupReq";
        public static final String VEN_SUP_MED = "venSupMed";
        public static final String VEN_SUP_MEDICIONES   = "venSupMediciones";
        public static final String VEN_INF_REQ   = "venInfReq";
        public static final String VEN_INF_MED = "venInfMed";
        public static final String VEN_INF_MEDICIONES   = "venInfMediciones";
        public static final String VEN_IND_REQ   = "venIndReq";
        public static final String VEN_IND_MED = "venIndMed";
        public static final String VEN_IND_MEDICIONES = "venIndMediciones";
    }

    /**
     * Mixes reference columns with measurement and state columns. The references are idConducto,
     * idConductoBD, idOrdenTrabajo, idMaterial and idTipoArtefacto. idMaterial is the same string
     * as MaterialEntry.IDMATERIAL and ArtefactoEntry.IDMATERIAL.
     */
    public static abstract class ConductoEntry implements BaseColumns{
        public static final String TABLE_NAME = "Conducto";

        public static final String IDCONDUCTO           = "idConducto";
        public static final String IDCONDUCTOBD         = "idConductoBD";
        public static final String IDORDENTRABAJO       = "idOrdenTrabajo";
        public static final String IDMATERIAL           = "idMaterial";
        public static final String IDTIPOARTEFACTO      = "idTipoArtefacto";
        public static final String CANTIDAD             = "cantidad";
        public static final String TIPO                 = "tipo";
        public static final String ALTURACONDUCTO       = "alturaConducto";
        public static final String POTREAL              = "potReal";
        public static final String SECCREQ              = "seccReq";
        public static final String LARGO                = "largo";
        public static final String ANCHO                = "ancho";
        public static final String ESPESORDUCTO         = "espesorDucto";
        public static final String ABERTURATIRO         = "aberturaTiro";
        public static final String ALTURAMURO           = "alturaMuro";
        public static final String DISTANCIAMURO        = "distanciaMuro";
        public static final String PORCERROR            = "porcError";
        public static final String LINEA                = "linea";
        public static final String COLORSELLO           = "colorSello";
        public static final String NROALETAS            = "nroAletas";
        /**
         * tapaSombA2, tapaSomb2A and tapaSombAB differ only in their last characters, as do
         * alturaSombA2 and alturaSomb25. A one-character slip in hand-written SQL silently targets
         * another column, which using the constants avoids.
         */
        public static final String TAPASOMBA2           = "tapaSombA2";
        public static final String ALTURASOMBA2         = "alturaSombA2";
        public static final String TAPASOMB2A           = "tapaSomb2A";
        public static final String ALTURASOMB25         = "alturaSomb25";
        public static final String SOMBRERETEA          = "sombrereteA";
        public static final String SOMBRERETEB          = "sombrereteB";
        public static final String TAPASOMBAB           = "tapaSombAB";
        /**
         * aletas03 and aletas05 are two separate columns next to nroAletas. The contract does not
         * relate their values.
         */
        public static final String ALETAS03             = "aletas03";
        public static final String ALETAS05             = "aletas05";
        public static final String ESTADOSOMB           = "estadoSomb";
        public static final String ESTADOCONDUCTO       = "estadoConducto";
        public static final String DEPTO                = "depto";
        public static final String CENICERO             = "cenicero";
        public static final String NORMA                = "norma";
        public static final String PROTOCOLO78          = "protocolo78";
        /**
         * Referenced as ESTADO4VEINTOS, but the stored column string is "estado4Vientos". Raw SQL
         * and lookups by literal must use the string.
         */
        public static final String ESTADO4VEINTOS       = "estado4Vientos";
        public static final String ARTXPISO             = "artXPiso";
        public static final String DEPTOSCONECT         = "deptosConect";
    }

    /**
     * IDCONDUCTO holds "idConducto", the same string as ConductoEntry.IDCONDUCTO, so detail rows
     * can be matched to a Conducto row on that column. idConductoDescensoBD is a separate id
     * column with no counterpart in ConductoEntry.
     */
    public static abstract class ConductoDetalleEntry implements BaseColumns{
        public static final String TABLE_NAME = "ConductoDetalle";

        public static final String IDCONDUCTODETALLE            = "idConductoDetalle";
        public static final String IDCONDUCTO                   = "idConducto";
        public static final String IDCONDUCTODESCENSOBD         = "idConductoDescensoBD";
        public static final String DUCTO                        = "ducto";
        public static final String DESCENSO                     = "descenso";
        public static final String DEFECTO                      = "defecto";
        public static final String OBSERVACION                  = "observacion";

    }

    /**
     * One of several two-column entries, each with an id and a name. "nombre" again needs
     * qualifying whenever two such tables appear in one query.
     */
    public static abstract class UbicacionVentilacionEntry implements BaseColumns{
        public static final String TABLE_NAME = "UbicacionVentilacion";

        public static final String IDUBICACIONVENTILACION = "idUbicacionVentilacion";
        public static final String NOMBRE                 = "nombre";
    }

    public static abstract class UbicacionFugaEntry implements BaseColumns{
        public static final String TABLE_NAME = "UbicacionFuga";

        public static final String IDUBICACIONFUGA = "idUbicacionFuga";
        public static final String UBICACION       = "ubicacion";
    }

    public static abstract class TipoVentilacionEntry implements BaseColumns{
        public static final String TABLE_NAME = "TipoVentilacion";

        public static final String IDTIPOVENTILACION = "idTipoVentilacion";
        public static final String NOMBRE            = "nombre";
    }

    public static abstract class TipoPersonaEntry implements BaseColumns{
        public static final String TABLE_NAME = "TipoPersona";

        public static final String IDTIPOPERSONA = "idTipoPersona";
        public static final String NOMBRE        = "nombre";
    }

    /**
     * idTipoOT is the same string as OrdenTrabajoEntry.IDTIPOOT, which allows matching on that
     * column name.
     */
    public static abstract class TipoOTEntry implements BaseColumns{
        public static final String TABLE_NAME = "TipoOT";

        public static final String IDTIPOOT  = "idTipoOT";
        public static final String NOMBRE    = "nombre";
        /**
         * This column string uses an underscore ("cierre_sec") where most others here use camel
         * case, so hand-written SQL must keep that exact form.
         */
        public static final String CIERRE_SEC    = "cierre_sec";
    }

    /**
     * idTipoInstalacion is the same string as InstalacionEntry.IDTIPOINSTALACION.
     */
    public static abstract class TipoInstalacionEntry implements BaseColumns{
        public static final String TABLE_NAME = "TipoInstalacion";

        public static final String IDTIPOINSTALACION = "idTipoInstalacion";
        public static final String NOMBRE            = "nombre";
        public static final String DESCRIPCION       = "descripcion";
    }

    /**
     * idSombrerete is the same string as ArtefactoEntry.IDSOMBRERETE.
     */
    public static abstract class SombrereteEntry implements BaseColumns{
        public static final String TABLE_NAME = "Sombrerete";

        public static final String IDSOMBRERETE = "idSombrerete";
        public static final String NOMBRE       = "nombre";
    }

    public static abstract class PisoVentilacionEntry implements BaseColumns{
        public static final String TABLE_NAME = "PisoVentilacion";

        public static final String IDPISOVENTILACION = "idPisoVentilacion";
        public static final String NOMBRE            = "nombre";
    }

    /**
     * idNoRealiza is the same string as DepartamentoPHEntry.IDNOREALIZA.
     */
    public static abstract class NoRealizaEntry implements BaseColumns{
        public static final String TABLE_NAME = "NoRealiza";

        public static final String IDNOREALIZA = "idNoRealiza";
        public static final String MOTIVO      = "motivo";
    }

    /**
     * Shares nombre, destino, nombreCapturador and cantidad with NombreArtefactoEntry.
     * idNombreRecinto is the same string as RecintoEntry.IDNOMBRERECINTO.
     */
    public static abstract class NombreRecintoEntry implements BaseColumns{
        public static final String TABLE_NAME        = "NombreRecinto";

        public static final String IDNOMBRERECINTO   = "idNombreRecinto";
        public static final String NOMBRE            = "nombre";
        public static final String DESTINO           = "destino";
        public static final String NOMBRECAPTURADOR  = "nombreCapturador";
        public static final String CANTIDAD          = "cantidad";
    }

    /**
     * Has the same four columns as NombreRecintoEntry plus tipo. idNombreArtefacto is the same
     * string as ArtefactoEntry.IDNOMBREARTEFACTO.
     */
    public static abstract class NombreArtefactoEntry implements BaseColumns{
        public static final String TABLE_NAME          = "NombreArtefacto";

        public static final String IDNOMBREARTEFACTO   = "idNombreArtefacto";
        public static final String NOMBRE              = "nombre";
        public static final String DESTINO             = "destino";
        public static final String NOMBRECAPTURADOR    = "nombreCapturador";
        public static final String CANTIDAD            = "cantidad";
        public static final String TIPO                = "tipo";
    }

    /**
     * idMaterial is also the column string in ConductoEntry and ArtefactoEntry, so it must be
     * qualified in any query that joins them.
     */
    public static abstract class MaterialEntry implements BaseColumns{
        public static final String TABLE_NAME = "Material";

        public static final String IDMATERIAL     = "idMaterial";
        public static final String NOMBRE         = "nombre";
    }

    /**
     * idMarcaArtefacto is the same string as ArtefactoEntry.IDMARCAARTEFACTO.
     */
    public static abstract class MarcaArtefactoEntry implements BaseColumns{
        public static final String TABLE_NAME = "MarcaArtefacto";

        public static final String IDMARCAARTEFACTO     = "idMarcaArtefacto";
        public static final String NOMBRE               = "nombre";
    }

    /**
     * idInspeccion is also the value of OrdenTrabajoEntry.IDINSPECCCION, and idInstalacion is the
     * same string as InstalacionEntry.IDINSTALACION.
     */
    public static abstract class InspeccionEntry implements BaseColumns{
        public static final String TABLE_NAME       = "Inspeccion";

        public static final String IDINSPECCION         = "idInspeccion";
        public static final String IDINSTALACION        = "idInstalacion";
        public static final String NUMOTREINSPECCION    = "numOtReinspeccion";
        public static final String COLORSELLO           = "colorSello";
        public static final String GAS                  = "gas";
        public static final String CODIGOINSPECCION     = "codigoInspeccion";

    }

    /**
     * idTipoInstalacion matches TipoInstalacionEntry, and idComuna is also a column string in
     * PersonalEntry. rut and direccion are shared with EmpresaEntry and PersonalEntry.
     */
    public static abstract class InstalacionEntry implements BaseColumns{
        public static final String TABLE_NAME       = "Instalacion";

        public static final String IDINSTALACION         = "idInstalacion";
        public static final String IDCONSTRUCTORA        = "idConstructora";
        public static final String IDCOMUNA              = "idComuna";
        public static final String IDTIPOINSTALACION     = "idTipoInstalacion";
        public static final String NOMBREFANTASIA        = "nombreFantasia";
        public static final String DIRECCION             = "direccion";
        public static final String RUT                   = "rut";
        public static final String TERMINACION           = "terminacion";
        public static final String CODIGOINSTALACION     = "codigoInstalacion";
        public static final String NUMPISOS              = "numPisos";
        /**
         * Referenced as NUMDEPARTAMETOS; the stored column string is "numDepartamentos".
         */
        public static final String NUMDEPARTAMETOS       = "numDepartamentos";
        public static final String NUMCONDUCTOS          = "numConductos";
        public static final String NUMARTEFACTOSCONDUCTO = "numArtefactosConducto";
        public static final String NUMARTEFACTOPISO      = "numArtefactoPiso";
        public static final String FONOEDIFICIO          = "fonoEdificio";
    }

    /**
     * TABLE_NAME is the plural "Fotos", so hand-written SQL must use that form rather than the
     * entry's name. idPrueba and idPruebaBD are the same strings as in PruebaCheckEntry.
     */
    public static abstract class FotoEntry implements BaseColumns{
        public static final String TABLE_NAME       = "Fotos";

        public static final String  IDFOTO         = "idFoto";
        public static final String  IDTIPOFOTO     = "idTipoFoto";
        public static final String  FOTO           = "foto";
        public static final String  IDPRUEBA       = "idPrueba";
        public static final String  IDPRUEBABD     = "idPruebaBD";
        public static final String  ENVIADO        = "enviado";

    }

    /**
     * Shares rut, direccion, celular and email with PersonalEntry, and activo with NormaEntry and
     * CheckEntry. A query over two of these tables has to qualify those names.
     */
    public static abstract class EmpresaEntry implements BaseColumns{
        public static final String TABLE_NAME = "Empresa";

        public static final String IDEMPRESA    = "idEmpresa";
        public static final String CODIGO       = "codigo";
        public static final String NOMBRE       = "nombre";
        public static final String RUT          = "rut";
        public static final String DIRECCION    = "direccion";
        public static final String CELULAR      = "celular";
        public static final String TELEFONO     = "telefono";
        public static final String EMAIL        = "email";
        public static final String BASEDATOS    = "basedatos";
        public static final String ACTIVO       = "activo";
    }

    /**
     * The stored table name is "Checkk". CHECK is a reserved word in SQL, so this name can appear
     * unquoted in statements, whereas "Check" could not.
     */
    public static abstract class CheckEntry implements BaseColumns{
        public static final String TABLE_NAME = "Checkk";


        public static final String IDCHECK          = "idCheck";
        public static final String ORDEN            = "orden";
        public static final String TIPO             = "tipo";
        public static final String DESCRIPCION      = "descripcion";
        public static final String ACTIVO           = "activo";
        /**
         * Like every other constant here, the value alone is the stored column name; the extra
         * spacing before the constant has no effect.
         */
        public static final String  BLOQUEADO       = "bloqueado";

    }

    /**
     * idOrdenTrabajo is the same string in PruebaCheckEntry, MedidorEntry, ConductoEntry,
     * DepartamentoPHEntry, TiroEntry and TiroArtefactoEntry. In a join, TABLE_NAME + "." +
     * IDORDENTRABAJO gives "OrdenTrabajo.idOrdenTrabajo" and keeps the reference unambiguous.
     */
    public static abstract class OrdenTrabajoEntry implements BaseColumns{
        public static final String TABLE_NAME       = "OrdenTrabajo";

        public static final String IDORDENTRABAJO   = "idOrdenTrabajo";
        /**
         * idPuntoConexion is the same string as PuntoConexionEntry.IDPUNTOCONEXION and
         * DepartamentoPHEntry.IDPUNTOCONEXION.
         */
        public static final String IDPUNTOCONEXION  = "idPuntoConexion";
        public static final String NUMERO           = "numero";
        public static final String FECHA            = "fecha";
        public static final String IDTIPOOT         = "idTipoOT";
        /**
         * Referenced as IDINSPECCCION; the stored column string is "idInspeccion", the same string
         * as InspeccionEntry.IDINSPECCION.
         */
        public static final String IDINSPECCCION    = "idInspeccion";
        /**
         * horaInicio / horaTermino and, further down, horaInicioReal / horaTerminoReal are four
         * distinct columns. Writing one pair leaves the other pair untouched.
         */
        public static final String HORAINICIO       = "horaInicio";
        public static final String ESTADO           = "estado";
        public static final String HORATERMINO      = "horaTermino";

        public static final String PLANOSREVISADOS  = "planosRevisados";
        public static final String NORMAEMPLEADA    = "normaEmpleada";
        public static final String NORMACALDERA     = "normaCaldera";
        public static final String IDPERSONAINSPECTOR  = "idPersonaInspector";
        public static final String IDOPERADORTIRO      = "idOperadorTiro";
        public static final String OBSERVACION      = "observacion";
        public static final String ESTADOCARGA      = "estadoCarga";
        public static final String FECFINALIZADO    = "fecFinalizado";
        /**
         * The stored string begins with a capital letter ("EsInspeccion"), unlike most columns
         * here. Literal lookups must match it as written.
         */
        public static final String ESINSPECCION     = "EsInspeccion";
        public static final String NUMEROSEC   = "numeroSec";
        /**
         * numeroOperadores and numeroOperadorReal are separate columns; the contract keeps no link
         * between them.
         */
        public static final String NUMEROOPERADORES    = "numeroOperadores";
        public static final String NUMEROOPERADORREAL    = "numeroOperadorReal";
        public static final String PLAZOCLIENTE    = "plazoCliente";
        /**
         * plazoSec and plazoSec_1 are two different columns, distinguished only by the "_1"
         * suffix.
         */
        public static final String PLAZOSEC    = "plazoSec";
        public static final String PLAZOREPARAR    = "plazoReparar";
        public static final String TIPOTUBERIA    = "tipoTuberia";
        public static final String HORAINICIOREAL    = "horaInicioReal";
        public static final String HORATERMINOREAL    = "horaTerminoReal";
        public static final String PLAZOSEC_1 = "plazoSec_1";

    }

    /**
     * Has no constant for its own id before the area columns; idRecinto and idRecintoBD are
     * declared further down, and idRecinto is also a column string in ArtefactoEntry and
     * VolumenRecintoEntry.
     */
    public static abstract class RecintoEntry implements BaseColumns{
        public static final String TABLE_NAME       = "Recinto";

        /**
         * Four prefixes (ab, altura, req, real) are each combined with four positions (Superior,
         * Inferior, Indirecta, Exterior), giving sixteen columns. Code covering one position
         * usually repeats the same four prefixes.
         */
        public static final String ABSUPERIOR           = "abSuperior";
        public static final String ABINFERIOR           = "abInferior";
        public static final String ABINDIRECTA          = "abIndirecta";
        public static final String ABEXTERIOR           = "abExterior";
        public static final String ALTURASUPERIOR       = "alturaSuperior";
        public static final String ALTURAINFERIOR       = "alturaInferior";
        public static final String ALTURAINDIRECTA      = "alturaIndirecta";
        public static final String ALTURAEXTERIOR       = "alturaExterior";
        public static final String REQSUPERIOR          = "reqSuperior";
        public static final String REQINFERIOR          = "reqInferior";
        public static final String REQINDIRECTA         = "reqIndirecta";
        public static final String REQEXTERIOR          = "reqExterior";
        public static final String REALSUPERIOR         = "realSuperior";
        public static final String REALINFERIOR         = "realInferior";
        public static final String REALINDIRECTA        = "realIndirecta";
        public static final String REALEXTERIOR         = "realExterior";
        public static final String IDRECINTO            = "idRecinto";
        public static final String IDRECINTOBD          = "idRecintoBD";
        /**
         * "idDepartamento" is also the column string in DepartamentoEntry, DepartamentoPHEntry and
         * TiroArtefactoEntry, so in joins it must be qualified by table.
         */
        public static final String IDDEPARTAMENTO        = "idDepartamento";
        public static final String CODIGONORMA    = "codigoNorma";
        public static final String VOLUMENNORMA    = "volumenNorma";
        public static final String IDNOMBRERECINTO    = "idNombreRecinto";
        public static final String COLORSELLO    = "colorSello";
        /**
         * The position id columns are not complete for every position. There are piso ids for
         * Indirecta and Inferior only, and ubicacion and tipo ids for Superior, Inferior and
         * Indirecta. Exterior has none.
         */
        public static final String IDPISOINDIRECTA    = "idPisoIndirecta";
        public static final String IDPISOINFERIOR    = "idPisoInferior";
        public static final String IDUBICACIONSUPERIOR    = "idUbicacionSuperior";
        public static final String IDUBICACIONINFERIOR    = "idUbicacionInferior";
        public static final String IDTIPOSUPERIOR    = "idTipoSuperior";
        public static final String IDTIPOINFERIOR    = "idTipoInferior";
        public static final String IDTIPOINDIRECTA    = "idTipoIndirecta";
        public static final String IDUBICACIONINDIRECTA    = "idUbicacionIndirecta";

    }

    /**
     * idComuna is the same string as InstalacionEntry.IDCOMUNA. The contact columns overlap with
     * EmpresaEntry and InstalacionEntry.
     */
    public static abstract class PersonalEntry implements BaseColumns{
        public static final String TABLE_NAME    = "Personal";

        public static final String IDPERSONA     = "idPersona";
        public static final String IDCOMUNA        = "idComuna";
        public static final String NOMBRE        = "nombre";
        public static final String APELLIDO      = "apellido";
        public static final String RUT           = "rut";
        public static final String DIRECCION     = "direccion";
        public static final String FONO          = "fono";
        public static final String CELULAR       = "celular";
        public static final String EMAIL         = "email";
        public static final String USERNAME      = "username";
        public static final String PASSWORD      = "password";
        public static final String PASSCAPTURADOR = "passCapturador";
        public static final String DEVICEID      = "deviceid";
    }

    public static abstract class PuntoConexionEntry implements BaseColumns{
        public static final String TABLE_NAME        = "PuntoConexion";

        public static final String IDPUNTOCONEXION   = "idPuntoConexion";
        public static final String NOMBRE            = "nombre";
    }

    /**
     * idDepartamento and idDepartamentoBD are separate columns. idOrdenTrabajo, idPuntoConexion
     * and idNoRealiza match their own entries by string.
     */
    public static abstract class DepartamentoPHEntry implements BaseColumns{
        public static final String TABLE_NAME        = "DepartamentoPH";


        public static final String IDDEPARTAMENTO       = "idDepartamento";
        public static final String  IDDEPARTAMENTOBD       = "idDepartamentoBD";
        public static final String IDORDENTRABAJO       = "idOrdenTrabajo";
        public static final String LINEA          = "linea";
        public static final String NUMERO              = "numero";
        public static final String CODIGONORMATIRO   = "codigoNormaTiro";
        public static final String GASIFICACION      = "gasificacion";
        public static final String FECHA             = "fecha";
        public static final String HORASALIDA        = "horaSalida";
        public static final String NOMBREMORADOR     = "nombreMorador";
        public static final String RUTMORADOR        = "rutMorador";
        public static final String FONOMORADOR       = "fonoMorador";
        public static final String EMAILMORADOR      = "emailMorador";
        public static final String NUMSELLO          = "numSello";
        /**
         * Pressure readings come in three sets (inicial, equilibrio, final), each with an
         * unsuffixed column and columns suffixed 1 and 2. That makes nine columns, and they are
         * all stored independently.
         */
        public static final String PRESIONINICIAL    = "presionInicial";
        public static final String OBSERVACIONES    = "observaciones";
        public static final String CRONOMETROINICIO   = "cronometroInicio";
        public static final String CRONOMETROTERMINO   = "cronometroTermino";
        public static final String DURACION         = "duracion";
        public static final String PRESIONEQUILIBRIO        = "presionEquilibrio";
        public static final String PRESIONFINAL             = "presionFinal";
        public static final String DEPARTAMENTOPH             = "departamentoPH";
        public static final String LARGO              = "largo";
        public static final String DIAMETRO           = "diametro";
        public static final String COLORSELLODPTO     = "colorSelloDpto";
        /**
         * The four equipment columns idEquipoFuga, idEquipoCronometro, idEquipoManometro and
         * idEquipoCombustion are distinct strings, and none equals EquipoEntry.IDEQUIPO.
         */
        public static final String IDEQUIPOFUGA       = "idEquipoFuga";
        public static final String IDEQUIPOCRONOMETRO = "idEquipoCronometro";
        public static final String IDEQUIPOMANOMETRO  = "idEquipoManometro";
        public static final String IDEQUIPOCOMBUSTION = "idEquipoCombustion";
        public static final String IDPUNTOCONEXION    = "idPuntoConexion";
        public static final String COLORSELLO         = "colorSello";
        public static final String IDPERSONAOPERADOR  = "idPersonaOperador";
        public static final String VERIFICACIONDETECTOR  = "verificacionDetector";
        public static final String CAIDARED    = "caidaRed";
        public static final String CAIDAARTEFACTO    = "caidaArtefacto";
        public static final String PRESIONINICIAL1    = "presionInicial1";
        public static final String PRESIONINICIAL2    = "presionInicial2";
        public static final String PRESIONEQUILIBRIO1    = "presionEquilibrio1";
        public static final String PRESIONEQUILIBRIO2    = "presionEquilibrio2";
        public static final String PRESIONFINAL1    = "presionFinal1";
        public static final String PRESIONFINAL2    = "presionFinal2";
        public static final String OBSERVACIONFUGAGAS = "observacionFugaGas";
        public static final String TRANSFERIDO = "transferido";
        public static final String OBSERVACIONESDEPARTAMENTO = "observacionesDepartamento";
        public static final String IDNOREALIZA = "idNoRealiza";
        /**
         * Holds "numOT", the same string as DepartamentoEntry.NUM_OT.
         */
        public static final String  NUMOT= "numOT";

    }

    /**
     * idArtefacto and idArtefactoBD are separate columns. idRecinto, idSombrerete,
     * idMarcaArtefacto, idNombreArtefacto and idMaterial carry the same strings as the entries
     * that declare those ids.
     */
    public static abstract class ArtefactoEntry implements BaseColumns{
        public static final String TABLE_NAME      = "Artefacto";

        public static final String IDARTEFACTO                  = "idArtefacto";
        public static final String IDARTEFACTOBD                = "idArtefactoBD";
        public static final String IDRECINTO                    = "idRecinto";
        public static final String IDSOMBRERETE                 = "idSombrerete";
        public static final String IDMARCAARTEFACTO             = "idMarcaArtefacto";
        public static final String IDNOMBREARTEFACTO            = "idNombreArtefacto";
        public static final String IDMATERIAL                   = "idMaterial";
        /**
         * Referenced as SERIE; the stored column string is "serir", and raw SQL must use that
         * string.
         */
        public static final String SERIE                        = "serir";
        public static final String MODELO                       = "modelo";
        public static final String CODIGONORMAARTEFACTO    = "codigoNormaArtefacto";
        public static final String CODIGONORMACO           = "codigoNormaCO";
        public static final String POTENCIA                     = "potencia";
        /**
         * coCorregido, CoCorregido1–3 and coCorregidoCorregido are five distinct strings, and
         * TiroEntry also declares coCorregido.
         */
        public static final String COCORREGIDO                  = "coCorregido";
        public static final String ESPESOR                      = "espesor";
        public static final String TIRO                         = "tiro";
        public static final String DIAMETRO                     = "diametro";
        public static final String CO                           = "co";
        public static final String DISTANCIALERO                = "distanciaAlero";
        public static final String DISTANCIAVANO                = "distanciaVano";
        public static final String COLORSELLOARTEFACTO         = "colorSelloArtefacto";
        public static final String COLORSELLOCO          = "colorSelloCO";
        public static final String COLORSELLOTIRO        = "colorSelloTiro";
        public static final String CERTIFICACION                = "certificacion";
        /**
         * idEquipoCO and idEquipoTiro are the same strings as in TiroEntry, while
         * idEquipoCoArtefacto appears only here.
         */
        public static final String IDEQUIPOCOARTEFACTO               = "idEquipoCoArtefacto";
        public static final String IDEQUIPOCO             = "idEquipoCO";
        public static final String IDEQUIPOTIRO       = "idEquipoTiro";
        public static final String TIPO                         = "tipo";
        public static final String TIPODESCARGA                 = "tipoDescarga";
        public static final String ARTEFACTOTIRO                = "artefactoTiro";
        /**
         * Referenced as OBSERVACIONDESCARGA; the stored column string is the plural
         * "observacionesDescarga".
         */
        public static final String  OBSERVACIONDESCARGA         = "observacionesDescarga";
        public static final String  COCORREGIDO1                  = "CoCorregido1";
        public static final String  TIROMIN1                  = "tiroMin1";
        public static final String  COCORREGIDO2                  = "CoCorregido2";
        public static final String  TIROMIN2                  = "tiroMin2";
        public static final String  COCORREGIDO3                  = "CoCorregido3";
        public static final String  TIROMIN3                  = "tiroMin3";
        public static final String  CRONOMETROINICIO     = "cronometroInicio";
        public static final String  CRONOMETROTERMINO    = "cronometroTermino";
        public static final String  CO_TOTAL             = "coTotal";
        public static final String  CO_TIRO              = "coTiro";
        public static final String TIROCORREGIDO         = "tiroCorregido";
        public static final String COCORREGIDOCORREGIDO     = "coCorregidoCorregido";
        /**
         * Referenced as DISTANCIANPT; the stored column string is "distenciaNPT".
         */
        public static final String DISTANCIANPT       = "distenciaNPT";
        public static final String DISTANCIAMURO      = "distanciaMuro";
        public static final String DISTANCIAENTRECONDUCTOS  = "distanciaEntreConductos";
        public static final String CRUCEMATERIALCOMBUSTIBLE = "cruceMaterialCombustible";
        public static final String CRONOMETROINICIO2     = "cronometroInicio2";
        public static final String CRONOMETROTERMINO2   = "cronometroTermino2";
        /**
         * tiro, coCC, coMax and coMin each come as a triple suffixed 1 to 3. The coCC, coMax and
         * coMin strings are identical to those in TiroArtefactoEntry, so a query over both tables
         * must qualify them, for example "TiroArtefacto.coCC1".
         */
        public static final String TIRO1                  = "tiro1";
        public static final String TIRO2                  = "tiro2";
        public static final String TIRO3                = "tiro3";
        public static final String COCC1                  = "coCC1";
        public static final String COCC2                  = "coCC2";
        public static final String COCC3                = "coCC3";
        public static final String COMAX1                  = "coMax1";
        public static final String COMAX2                  = "coMax2";
        public static final String COMAX3                = "coMax3";
        public static final String COMIN1                  = "coMin1";
        public static final String COMIN2                  = "coMin2";
        public static final String COMIN3                = "coMin3";

        /**
         * "co_2" and "co" are two different columns, distinguished only by the "_2" suffix.
         */
        public static final String CO_2                  = "co_2";



    }

    /**
     * idRecinto is the same string as RecintoEntry.IDRECINTO and ArtefactoEntry.IDRECINTO.
     * subTotal is stored as its own column beside largo, ancho and alto.
     */
    public static abstract class VolumenRecintoEntry implements BaseColumns{
        public static final String TABLE_NAME = "VolumenRecinto";

        public static final String IDVOLUMENRECINTO = "idVolumenRecinto";
        public static final String IDRECINTO        = "idRecinto";
        public static final String CORRELATIVO      = "correlativo";
        public static final String LARGO            = "largo";
        public static final String ANCHO            = "ancho";
        public static final String ALTO             = "alto";
        public static final String SUBTOTAL         = "subTotal";
        public static final String TIPO             = "tipo";
    }

    /**
     * Declares no id column of its own; every id here names another table's column. The only
     * identity for a row of this table in the contract is the inherited _ID. idEquipoTiro,
     * idEquipoCO and coCorregido match strings in ArtefactoEntry.
     */
    public static abstract class TiroEntry implements BaseColumns{
        public static final String TABLE_NAME        = "Tiro";

        public static final String IDORDENTRABAJO    = "idOrdenTrabajo";
        public static final String IDEQUIPOTIRO      = "idEquipoTiro";
        public static final String IDEQUIPOCO        = "idEquipoCO";
        public static final String PACORREGIDO       = "paCorregido";
        public static final String COCORREGIDO       = "coCorregido";
    }

    /**
     * idArtefacto, idOrdenTrabajo and idDepartamento match the strings of those ids elsewhere. The
     * nine coCC, coMin and coMax columns repeat ArtefactoEntry's strings exactly, so the two
     * tables cannot be joined with those names unqualified.
     */
    public static abstract class TiroArtefactoEntry implements BaseColumns{
        public static final String TABLE_NAME           = "TiroArtefacto";

        public static final String IDTIROARTEFACTO      = "idTiroArtefacto";
        public static final String IDARTEFACTO          = "idArtefacto";
        public static final String IDORDENTRABAJO       = "idOrdenTrabajo";
        public static final String COCC1                = "coCC1";
        public static final String COCC2                = "coCC2";
        public static final String COCC3                = "coCC3";
        public static final String COMIN1               = "coMin1";
        public static final String COMIN2               = "coMin2";
        public static final String COMIN3               = "coMin3";
        public static final String COMAX1                = "coMax1";
        public static final String COMAX2                = "coMax2";
        public static final String COMAX3                = "coMax3";
        public static final String IDDEPARTAMENTO       = "idDepartamento";



    }

}
