package com.zalrarel.ingas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.DepartamentoPH;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import dalvik.system.CloseGuard;

/**
 * What the job tests share: the server stand-in at the port app_host names, the app's AsyncTasks
 * run in place, and the steps a user takes before a job (company, login, catalogues, an order),
 * each done through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp
{
    ApiServer servidor;

    @Before
    public void iniciarServidor() throws Exception
    {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The screens leave database helpers open, as on a device; their warnings would bury the log.
        CloseGuard.setEnabled(false);
        servidor = ApiServer.start(8089);
    }

    @After
    public void detenerServidor()
    {
        servidor.stop();
    }

    /** Opens a screen as its caller does, with int extras given as name, value pairs. */
    static <T extends Activity> T abrir(Class<T> pantalla, Object... extras)
    {
        // Screens started before this one are forgotten, so siguiente() answers for this one.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), pantalla);
        for (int k = 0; k < extras.length; k += 2) i.putExtra((String) extras[k], (Integer) extras[k + 1]);
        T activity = Robolectric.buildActivity(pantalla, i).setup().get();
        idle();
        return activity;
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A step whose AsyncTask runs on its own thread, as on a device, and must end within 30 s. */
    static void terminando(Runnable paso) throws InterruptedException
    {
        ExecutorService hilo = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(hilo);
        paso.run();
        hilo.shutdown();
        assertTrue("the task never ended", hilo.awaitTermination(30, TimeUnit.SECONDS));
        idle();
    }

    static void escribir(Activity a, int id, String texto)
    {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    /** Taps the button that shows this text. */
    static void pulsar(Activity a, String texto)
    {
        boton(a.getWindow().getDecorView(), texto).performClick();
        idle();
    }

    private static Button boton(View v, String texto)
    {
        if (v instanceof Button && ((Button) v).getText().toString().equals(texto)) return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                Button b = boton(((ViewGroup) v).getChildAt(i), texto);
                if (b != null) return b;
            }
        return null;
    }

    /** Taps an icon of a list row; adapter_row's delete and copy icons call the screen's handler. */
    static void tocarIcono(ListView lista, int fila, int icono)
    {
        shadowOf(lista).populateItems();
        lista.getChildAt(fila).findViewById(icono).performClick();
        idle();
    }

    static AlertDialog dialogo()
    {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String mensaje()
    {
        return shadowOf(dialogo()).getMessage().toString();
    }

    /** Answers the latest dialog with one of its buttons (DialogInterface.BUTTON_...). */
    static void responder(int boton)
    {
        dialogo().getButton(boton).performClick();
        idle();
    }

    /** The screen the activity started last, or null. */
    static String siguiente(Activity a)
    {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    static OrdenTrabajoDbHelper db()
    {
        return new OrdenTrabajoDbHelper(RuntimeEnvironment.getApplication());
    }

    /** The department of order 1001 with this number. */
    static DepartamentoPH depto(String numero)
    {
        return db().obtenerDepartamentoPH(db().obtenerOrden(1001).getIdOrdenTrabajo(), numero);
    }

    /** A room of the department, stored as ot_recinto stores it before its areas are filled. */
    static int recinto(int idDepartamento, int idNombreRecinto, String colorSello)
    {
        OrdenTrabajoDbHelper db = db();
        int id = db.obtenerRecintoUltimo();
        db.agregarRecinto(id, idDepartamento, idNombreRecinto, "", "", "", "", "", "", "", "", "", "", "", "", "", 0, 0, 0, 0, 0, 0,
                "", "", "", "", 0, 0, colorSello, "", 0);
        return id;
    }

    static String texto(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void seleccionar(Activity a, int id, int posicion)
    {
        ((Spinner) a.findViewById(id)).setSelection(posicion);
        idle();
    }

    /** Company DEMO set up in ot_configuracion. */
    static void configurarEmpresa()
    {
        ot_configuracion c = abrir(ot_configuracion.class);
        escribir(c, R.id.txtEmpresa, "DEMO");
        pulsar(c, "Validar");
        responder(DialogInterface.BUTTON_NEUTRAL);
    }

    /** Logs user 11111111-1 in at ot_main, checked with the server; returns the login screen. */
    static ot_main ingresar()
    {
        ot_main m = abrir(ot_main.class);
        escribir(m, R.id.txtUsuario, "11111111-1");
        escribir(m, R.id.txtClave, "1234");
        pulsar(m, "Ingresar");
        responder(DialogInterface.BUTTON_POSITIVE);
        return m;
    }

    /** Company, login and the catalogue download of ot_configuracion_equipos. */
    static ot_configuracion_equipos prepararEquipo()
    {
        configurarEmpresa();
        ingresar();
        return abrir(ot_configuracion_equipos.class);
    }

    /** A room with a draught appliance (type "B") of the department, stored as ot_tiro stores them. */
    static void recintoConTiro(int idDepartamento)
    {
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(RuntimeEnvironment.getApplication());
        int idRecinto = db.obtenerRecintoUltimo();
        db.agregarRecinto(idRecinto, idDepartamento, 1, "", "", "", "", "", "", "", "", "", "", "", "", "", 0, 0, 0, 0, 0, 0,
                "", "", "", "", 0, 0, "", "", 0);
        db.agregarArtefacto(db.obtenerArtefactoUltimo(), idRecinto, 2, "B", 0, "", "", "", "", 3, "", "", "", 0, "", "", 0,
                "", "", "", "", "", "", 5, "4", "8", "9", "8", "7", "3", "4", "5", 0, "", "", "", "", "15", "Individual",
                "1", "1", "2", 0, 0, "", "", "", "", "", 2, 0, "Verde");
        db.actualizarColorSelloPorDepartamento(idDepartamento);
    }

    /** Loads an order by its number in ot_cargar. */
    static ot_cargar cargarOT(int numero)
    {
        ot_cargar c = abrir(ot_cargar.class);
        escribir(c, R.id.txtOT, String.valueOf(numero));
        pulsar(c, "Cargar");
        return c;
    }
}
