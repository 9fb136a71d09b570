/*
 * Drives the appliance screens through Robolectric against the test database and server set up by
 * PruebaApp. Each test prepares the equipment, loads order 1001, takes department 101 and adds a
 * room. It then opens ot_pruebas, ot_artefacto or ot_artefacto_co with the extras those screens
 * read. Started intents are caught with shadowOf and either opened with abrir(Intent) or answered
 * with receiveResult, which delivers the result a closing child screen would send. Assertions read
 * back through db() the colours, CO totals, defect codes and seal numbers the screens store.
 */
package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalrarel.ingas.classes.Artefacto;
import com.zalrarel.ingas.list.ItemList;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * An appliance of a department's room (ot_artefacto) and its CO measurement (ot_artefacto_co),
 * both opened from the department's tests (ot_pruebas). Also the steps TiroTest and FotoTest share.
 */
public class ArtefactoTest extends PruebaApp
{
    /** Saves a new appliance in ot_artefacto: spinner positions of room and appliance name. */
    static int artefacto(int idDepartamento, int recinto, int nombre)
    {
        ot_artefacto a = abrir(ot_artefacto.class, "idOT", 1001, "idDepartamento", idDepartamento);
        seleccionar(a, R.id.spnRecinto, recinto);
        seleccionar(a, R.id.spnArtefacto, nombre);
        pulsar(a, "Guardar");
        // obtenerArtefactoUltimo gives the id the next appliance would get, so subtracting 1
        // yields the one this save stored.
        return db().obtenerArtefactoUltimo() - 1;
    }

    /** Opens the screen a started intent names, with that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T abrir(Intent i) throws ClassNotFoundException
    {
        // The target class comes from the intent's component name, so one helper opens whatever
        // screen was requested. setup() takes the activity through create, start and resume, with
        // this intent as its extras.
        T a = (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        idle();
        return a;
    }

    private static void co(Activity a, String encendido, String apagado)
    {
        // Both chronometer finish fields get 5, so only the two CO readings vary between tests.
        escribir(a, R.id.txtEncCronFin, "5");
        escribir(a, R.id.txtEncCronCo, encendido);
        escribir(a, R.id.txtApaCronFin, "5");
        escribir(a, R.id.txtApaCronCo, apagado);
    }

    @Test
    public void agregaYEditaUnArtefactoDesdeLasPruebas() throws Exception
    {
        prepararEquipo();
        cargarOT(1001);
        int d = depto("101").getIdDepartamento();
        recinto(d, 6, "");

        ot_pruebas p = abrir(ot_pruebas.class, "idOT", 1001, "idDepartamento", d);
        // The add button on the tests screen requests ot_artefacto. The test catches that intent
        // instead of letting it run.
        p.findViewById(R.id.fabArt).performClick();
        Intent pedido = shadowOf(p).getNextStartedActivity();
        ot_artefacto a = abrir(pedido);
        seleccionar(a, R.id.spnRecinto, 1);
        seleccionar(a, R.id.spnArtefacto, 2);
        // Choosing appliance position 2 fills the type field with B without any typing.
        assertEquals("B", texto(a, R.id.txtTipo));
        escribir(a, R.id.txtModelo, "X-1");
        pulsar(a, "Guardar");

        Intent checks = shadowOf(a).getNextStartedActivity();
        assertEquals(ot_prueba_checks.class.getName(), checks.getComponent().getClassName());
        // A new appliance is followed by its checks, test type 5 with nuevo 1. The appliance
        // screen closes once they return OK.
        assertEquals(5, checks.getIntExtra("idTipoPrueba", 0));
        assertEquals(1, checks.getIntExtra("nuevo", 0));
        Artefacto artefacto = db().obtenerArtefacto(checks.getIntExtra("id", 0));
        assertEquals("X-1", artefacto.getModelo());
        assertEquals(2, artefacto.getArtefactoTiro());
        shadowOf(a).receiveResult(checks, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());

        // Returning OK to ot_pruebas reloads its lists: the new appliance shows, and the draft
        // list holds a single entry.
        shadowOf(p).receiveResult(pedido, Activity.RESULT_OK, null);
        ListView lista = p.findViewById(R.id.listViewArtefactos);
        assertEquals("Calefont", ((ItemList) lista.getItemAtPosition(0)).getContenido());
        assertEquals(1, ((ListView) p.findViewById(R.id.listViewTiros)).getCount());

        shadowOf(lista).performItemClick(0);
        a = abrir(shadowOf(p).getNextStartedActivity());
        // An existing appliance can't change its name, and saving it sends nuevo 0.
        assertFalse(a.findViewById(R.id.spnArtefacto).isEnabled());
        assertEquals("X-1", texto(a, R.id.txtModelo));
        escribir(a, R.id.txtModelo, "X-2");
        pulsar(a, "Guardar");
        assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("nuevo", 1));
        assertEquals("X-2", db().obtenerArtefacto(artefacto.getIdArtefacto()).getModelo());
        // A type typed by hand is saved too; reopening by id shows A.
        escribir(a, R.id.txtTipo, "A");
        pulsar(a, "Guardar");
        a = abrir(ot_artefacto.class, "idOT", 1001, "idDepartamento", d, "id", artefacto.getIdArtefacto());
        assertEquals("A", texto(a, R.id.txtTipo));
    }

    @Test
    public void rechazaUnArtefactoSinRecintoYUnaEstufaPoneRojoElRecinto()
    {
        prepararEquipo();
        cargarOT(1001);
        int d = depto("101").getIdDepartamento();
        int r = recinto(d, 6, "");

        ot_artefacto a = abrir(ot_artefacto.class, "idOT", 1001, "idDepartamento", d);
        // Without a room the save is refused and no appliance is stored.
        seleccionar(a, R.id.spnArtefacto, 4);
        pulsar(a, "Guardar");
        assertEquals("Debe seleccionar Recinto y Artefacto", mensaje());
        assertEquals(0, db().obtenerArtefactos(0, false, false, true, false).size());

        seleccionar(a, R.id.spnRecinto, 1);
        pulsar(a, "Guardar");
        // With room position 1, the same appliance position 4 goes to test type 4 and turns the
        // room's seal Rojo.
        assertEquals(4, shadowOf(a).getNextStartedActivity().getIntExtra("idTipoPrueba", 0));
        assertEquals("Rojo", db().obtenerRecinto(r).getColorSello());
    }

    @Test
    public void registraElCODeUnArtefactoDesdeSuListaSinCambiarElTiroDelOtro() throws Exception
    {
        prepararEquipo();
        cargarOT(1001);
        int d = depto("101").getIdDepartamento();
        recinto(d, 6, "");
        int id = artefacto(d, 1, 1);
        // Two appliances in the same room. The CO list below ends with a single entry, and the
        // first one is the one measured.
        int calefont = artefacto(d, 1, 2);

        ot_pruebas p = abrir(ot_pruebas.class, "idOT", 1001, "idDepartamento", d);
        ListView lista = p.findViewById(R.id.listViewArtefactosCO);
        shadowOf(lista).performItemClick(0);
        Intent pedido = shadowOf(p).getNextStartedActivity();
        ot_artefacto_co c = abrir(pedido);
        assertEquals("Cocina", ((Spinner) c.findViewById(R.id.spnArtefacto)).getSelectedItem());
        co(c, "40", "12");
        // With 40 lit and 12 off, the detail shows 28.
        assertEquals("28", texto(c, R.id.txtDetalleCO));
        pulsar(c, "Guardar");
        assertTrue(c.isFinishing());

        Artefacto artefacto = db().obtenerArtefacto(id);
        assertEquals("28", artefacto.getCoTotal());
        assertEquals("Amarillo", artefacto.getColorSelloCO());
        assertEquals(410, db().obtenerPruebaChecks(id, 14).get(0).getIdDefecto());
        // Saving CO for the first appliance leaves the other's artefactoTiro at 2.
        assertEquals(2, db().obtenerArtefacto(calefont).getArtefactoTiro());
        shadowOf(p).receiveResult(pedido, Activity.RESULT_OK, null);
        assertEquals("OBSERVACIONES", ((ItemList) lista.getItemAtPosition(0)).getIconoEstado());
        assertEquals(1, lista.getCount());
        assertEquals(1, ((ListView) p.findViewById(R.id.listViewTiros)).getCount());
    }

    @Test
    public void elCOPideTodosLosDatosYFolioCuandoEsRojo()
    {
        prepararEquipo();
        cargarOT(1001);
        int d = depto("101").getIdDepartamento();
        recinto(d, 6, "");
        int id = artefacto(d, 1, 1);

        ot_artefacto_co c = abrir(ot_artefacto_co.class, "idOT", 1001, "idDepartamento", d, "id", id);
        pulsar(c, "Guardar");
        assertEquals("Debe ingresar todos los datos", mensaje());
        assertFalse(c.isFinishing());

        // 60 lit and 0 off gives a Rojo result, which also needs a folio DC. Until one is given
        // nothing is saved, and the folio row shows.
        co(c, "60", "0");
        pulsar(c, "Guardar");
        assertEquals("Debe ingresar folio DC", mensaje());
        assertFalse(c.isFinishing());
        assertEquals("", db().obtenerArtefacto(id).getColorSelloCO());

        assertEquals(View.VISIBLE, c.findViewById(R.id.tableRow10).getVisibility());
        escribir(c, R.id.txtFolioDC, "DC-9");
        pulsar(c, "Guardar");
        assertTrue(c.isFinishing());
        assertEquals("Rojo", db().obtenerArtefacto(id).getColorSelloCO());
        // The folio is stored as the department's seal number, and check 14 gets defect 411
        // instead of the 410 of the Amarillo case.
        assertEquals("DC-9", db().obtenerDepartamentoPH(d).getNumSello());
        assertEquals(411, db().obtenerPruebaChecks(id, 14).get(0).getIdDefecto());
    }
}
