/*
 * Tests the duct screen ot_conducto. It covers saving a duct, the guard that asks for a saved duct
 * before descents, the descent list with its delete, and how the seal colour follows the measures.
 * Each tab ends with its own Guardar button, pressed through guardar. Descents are written
 * straight into the database and the list is refreshed by returning a result, so
 * ot_conducto_descenso itself is not opened here.
 */
package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import com.zalrarel.ingas.classes.Conducto;
import com.zalrarel.ingas.list.ItemList;

import org.junit.Test;

import java.util.Locale;

/**
 * A duct of an order (ot_conducto), opened with the order's number and the duct's id (0 = new),
 * with its descents listed and deleted.
 */
public class ConductoTest extends PruebaApp
{
    /** Taps the Guardar button at the foot of a tab. */
    private static void guardar(Activity a, int pestana)
    {
        // Expects each tab to hold one container whose last child is the Guardar button. A view
        // added after that button would be pressed instead.
        ViewGroup contenido = (ViewGroup) ((ViewGroup) a.findViewById(pestana)).getChildAt(0);
        contenido.getChildAt(contenido.getChildCount() - 1).performClick();
        idle();
    }

    @Test
    public void guardaUnConductoYListaYBorraSusDescensos()
    {
        prepararEquipo();
        cargarOT(1001);

        ot_conducto c = abrir(ot_conducto.class, "idOT", 1001, "id", 0);
        seleccionar(c, R.id.spnTipo, 2);
        seleccionar(c, R.id.spnTipoArtefacto, 1);
        escribir(c, R.id.txtLinea, "L1");
        escribir(c, R.id.txtSeccionRequisito, "600");
        escribir(c, R.id.txtLargo, "30");
        escribir(c, R.id.txtAncho, "20");
        guardar(c, R.id.tabCond);

        // obtenerConductoUltimo returns the id the next duct gets, so minus 1 is the duct just
        // saved.
        int id = db().obtenerConductoUltimo() - 1;
        Conducto conducto = db().obtenerConducto(id);
        assertEquals(1001, conducto.getIdOrdenTrabajo());
        assertEquals("Colectivo", conducto.getTipo());
        assertEquals("Cumple", conducto.getEstadoConducto());
        assertEquals("Verde", conducto.getColorSello());

        c.findViewById(R.id.fabDuctos).performClick();
        Intent descenso = shadowOf(c).getNextStartedActivity();
        assertEquals(ot_conducto_descenso.class.getName(), descenso.getComponent().getClassName());
        assertEquals(id, descenso.getIntExtra("idConducto", 0));
        // A descent requested from the duct screen opens as new, with id 0 and the duct's id.
        assertEquals(0, descenso.getIntExtra("id", -1));
        // The next free descent id from obtenerConductoDescensoUltimo numbers each row, as
        // ot_conducto_descenso does for a new one.
        db().agregarConductoDescenso(db().obtenerConductoDescensoUltimo(), id, 2.5, "D-1", 0, "", 0);
        db().agregarConductoDescenso(db().obtenerConductoDescensoUltimo(), id, 4, "D-2", 0, "", 0);
        // Returning a result makes the duct screen reload its descents.
        shadowOf(c).receiveResult(descenso, Activity.RESULT_OK, null);

        ((TabHost) c.findViewById(R.id.tabHost)).setCurrentTab(3);
        idle();
        ListView lista = c.findViewById(R.id.listViewDescensos);
        assertEquals(2, lista.getCount());
        assertEquals("DESCENSO: 2.5", ((ItemList) lista.getItemAtPosition(0)).getCabecera());
        // Deleting asks first. Only the positive button removes the row, from both the list and
        // the database.
        lista.getChildAt(0).findViewById(R.id.icono_delete).performClick();
        idle();
        assertEquals("¿Esta seguro de eliminar el Descenso?", mensaje());
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, lista.getCount());
        assertEquals("DUCTO: D-2", ((ItemList) lista.getItemAtPosition(0)).getContenido());
        assertEquals(1, db().obtenerConductosDescensos(id).size());

        // Back from a saved duct opens its checks, test type 6.
        c.onBackPressed();
        Intent checks = shadowOf(c).getNextStartedActivity();
        assertEquals(ot_prueba_checks.class.getName(), checks.getComponent().getClassName());
        assertEquals(id, checks.getIntExtra("id", 0));
        assertEquals(6, checks.getIntExtra("idTipoPrueba", 0));
    }

    @Test
    public void pideTipoDeArtefactoYConductoAntesDeDescensosYSuSelloSigueLasMedidas()
    {
        prepararEquipo();
        cargarOT(1001);
        // A Spanish device writes decimals with a comma; the ratio is still read back.
        Locale.setDefault(new Locale("es", "CL"));

        ot_conducto c = abrir(ot_conducto.class, "idOT", 1001, "id", 0);
        c.findViewById(R.id.fabDuctos).performClick();
        idle();
        // An unsaved new duct can't take descents. Saving it without an appliance type stores
        // nothing, so the next id is still 1.
        assertEquals("Debe registrar antes Conductos", mensaje());
        assertNull(shadowOf(c).getNextStartedActivity());
        guardar(c, R.id.tabCond);
        assertEquals("Se Debe seleccionar Tipo Artefacto", mensaje());
        assertEquals(1, db().obtenerConductoUltimo());

        seleccionar(c, R.id.spnTipoArtefacto, 1);
        escribir(c, R.id.txtLargo, "40");
        escribir(c, R.id.txtAncho, "20");
        escribir(c, R.id.txtAlturaMuroProximo, "300");
        escribir(c, R.id.txtDistanciaMuroDucto, "100");
        escribir(c, R.id.txtAlturaConducto, "250");
        guardar(c, R.id.tabCond);
        guardar(c, R.id.tab4Vientos);

        c = abrir(ot_conducto.class, "idOT", 1001, "id", 1);
        assertEquals("Amarillo", db().obtenerConducto(1).getColorSello());
        // Largo 40 over ancho 20 shows as ratio 2.00.
        assertEquals("2.00", texto(c, R.id.txtRelacion));
        assertEquals("200", texto(c, R.id.txtAlturaMinima));

        // Lowering the duct height to 150 turns the seal Rojo. A shorter length of 30 then brings
        // it back to Verde.
        escribir(c, R.id.txtAlturaConducto, "150");
        guardar(c, R.id.tab4Vientos);
        assertEquals("Rojo", db().obtenerConducto(1).getColorSello());
        escribir(c, R.id.txtLargo, "30");
        guardar(c, R.id.tab4Vientos);
        assertEquals("Verde", db().obtenerConducto(1).getColorSello());
    }
}
