/*
 * Tests setting the app up against the test server of PruebaApp. It covers validating a company
 * code, logging in online and offline, deleting the local database, and downloading the catalogues
 * before choosing the equipment. Stored state is checked through the APIREST and prefName shared
 * preferences, the API URL in _Global and the tables read with db(). Several tests begin with
 * configurarEmpresa or prepararEquipo, which leave the company, the login and the catalogues in
 * place.
 */
package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.widget.Spinner;

import com.zalrarel.ingas.SQL.OrdenTrabajoContract.EmpresaEntry;
import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.global._Global;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Setting the app up: the company (ot_configuracion), the login (ot_main), deleting the local
 * database (ot_borrar_bd) and the catalogues with the equipment (ot_configuracion_equipos).
 */
public class ConfiguracionTest extends PruebaApp
{
    private static SharedPreferences preferencias(String nombre)
    {
        // Reads a shared preferences file of the test application by name.
        return RuntimeEnvironment.getApplication().getSharedPreferences(nombre, Context.MODE_PRIVATE);
    }

    @Test
    public void configuraLaEmpresaConElServidor()
    {
        ot_configuracion c = abrir(ot_configuracion.class);
        escribir(c, R.id.txtEmpresa, "DEMO");
        pulsar(c, "Validar");
        // A known code answers API Correcta. Its neutral button closes the screen, with the code,
        // the API URL and the company's name stored.
        assertEquals("API Correcta", mensaje());
        responder(DialogInterface.BUTTON_NEUTRAL);

        assertTrue(c.isFinishing());
        assertEquals("DEMO", preferencias("APIREST").getString("Empresa", ""));
        assertEquals("http://localhost:8089/ingas/api.php", _Global.getUrlAPI());
        assertEquals("Inspecciones Demo", DatabaseUtils.stringForQuery(db().getReadableDatabase(),
                "SELECT " + EmpresaEntry.NOMBRE + " FROM " + EmpresaEntry.TABLE_NAME, null));
    }

    @Test
    public void ingresaConElServidorYDespuesSinEl()
    {
        configurarEmpresa();
        ot_main m = ingresar();
        assertEquals(ot_configuracion_equipos.class.getName(), siguiente(m));
        assertEquals("Juan", db().obtenerPersonal().getNombre());

        // With the server stopped, the same key still logs in, from what the first login stored.
        servidor.stop();
        m = abrir(ot_main.class);
        escribir(m, R.id.txtClave, "1234");
        pulsar(m, "Ingresar");
        assertEquals(ot_configuracion_equipos.class.getName(), siguiente(m));

        // The stored login is that company's only.
        escribir(m, R.id.txtEmpresa, "OTRA");
        // Changing the company code makes the stored login fail, so no screen is started.
        pulsar(m, "Ingresar");
        assertNull(siguiente(m));
    }

    @Test
    public void rechazaEmpresaDesconocidaCamposVaciosYClaveErronea()
    {
        ot_configuracion c = abrir(ot_configuracion.class);
        escribir(c, R.id.txtEmpresa, "OTRA");
        pulsar(c, "Validar");
        assertEquals("No se reconoce la API\nVuelva a intentar", mensaje());
        // An unknown code stores nothing.
        assertEquals("", preferencias("APIREST").getString("Empresa", ""));

        configurarEmpresa();
        ot_main m = abrir(ot_main.class);
        escribir(m, R.id.txtUsuario, "11111111-1");
        pulsar(m, "Ingresar");
        // A login without a key is refused with this message.
        assertEquals("Debe ingresar Código Empresa, Usuario y Clave", mensaje());

        escribir(m, R.id.txtClave, "9999");
        pulsar(m, "Ingresar");
        // A wrong key is refused after the dialog is confirmed, and no personnel row is kept.
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Acceso denegado", mensaje());
        assertNull(siguiente(m));
        assertNull(db().obtenerPersonal());
    }

    @Test
    public void borraLaBaseLocalSoloConLaClave()
    {
        configurarEmpresa();
        ot_main m = ingresar();
        // The login screen leads to ot_borrar_bd only after confirmation.
        pulsar(m, "Borrar BD");
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ot_borrar_bd.class.getName(), siguiente(m));

        ot_borrar_bd b = abrir(ot_borrar_bd.class);
        escribir(b, R.id.txtClave, "1234");
        pulsar(b, "Borrar BD");
        // The login key is refused here, and the stored data stays.
        assertEquals("Clave Incorrecta", mensaje());
        assertEquals("Juan", db().obtenerPersonal().getNombre());

        escribir(b, R.id.txtClave, "borrar2024");
        // The right key empties the personnel table and clears the stored company and user
        // preferences.
        pulsar(b, "Borrar BD");
        assertEquals("BD Eliminada Exitosamente", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());
        assertNull(db().obtenerPersonal());
        assertEquals("", preferencias("APIREST").getString("Empresa", ""));
        assertEquals("", preferencias("prefName").getString("login_usuario", ""));
    }

    @Test
    public void descargaLosCatalogosYExigeLosEquipos()
    {
        ot_configuracion_equipos e = prepararEquipo();
        OrdenTrabajoDbHelper db = db();
        List<?>[] tablas = {db.obtenerNormas(), db.obtenerNombreArtefacto(), db.obtenerClase(), db.obtenerDefectos(null, null),
                db.obtenerEquipo("Funcionando"), db.obtenerMaterial(), db.obtenerMarcaArtefacto(), db.obtenerPisoVentilacion(),
                db.obtenerPuntosConexion(), db.obtenerNombreRecinto(), db.obtenerSombrerete(), db.obtenerTipoVentilacion(),
                db.obtenerUbicacionFuga(), db.obtenerUbicacionVentilacion(), db.obtenerChecks()};
        // Every catalogue the download fills must hold at least one row.
        for (List<?> tabla : tablas) assertFalse(tabla.isEmpty());

        // A blank entry and the five working devices; MAN-02 is being serviced.
        Spinner manometro = e.findViewById(R.id.spnEquipoManometro);
        assertEquals(6, manometro.getCount());
        assertEquals("MAN 01", manometro.getItemAtPosition(1));

        pulsar(e, "Continuar");
        // Continuing without a manometer, leak detector and CO device is refused.
        assertTrue(mensaje().startsWith("Los equipos asociados a Manómetro, Detector de Fuga y CO Ambiente son obligatorios"));

        manometro.setSelection(1);
        ((Spinner) e.findViewById(R.id.spnEquipoDetectorFuga)).setSelection(2);
        ((Spinner) e.findViewById(R.id.spnEquipoCO)).setSelection(3);
        idle();
        pulsar(e, "Continuar");
        assertEquals(ot_ots.class.getName(), siguiente(e));
        // Choosing all three moves on to ot_ots and stores the CO device choice, 3, in prefName.
        assertEquals(3, preferencias("prefName").getInt("idEquipoCO", 0));
    }

    @Test
    public void recargarAvisaSiUnaTablaNoLlegaOSinServidor() throws Exception
    {
        ot_configuracion_equipos e = prepararEquipo();
        // A normas entry without its nombre makes the reload fail with a toast.
        servidor.donde("normas").get(0).remove("nombre");
        pulsar(e, "Recargar");
        assertEquals("No se pudieron cargar los parámetros", ShadowToast.getTextOfLatestToast());

        // With the server gone the reload ends too, instead of asking again forever.
        ShadowToast.reset();
        servidor.stop();
        terminando(() -> pulsar(e, "Recargar"));
        assertEquals("No se pudieron cargar los parámetros", ShadowToast.getTextOfLatestToast());
    }
}
