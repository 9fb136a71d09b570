/*
 * Exercises the pressure test of department 101 of order 1001 and the defects it leads to. abrirPH
 * does the shared setup and opens ot_ph with the extras ot_medidores passes. elegirPunto picks
 * connection point 1, whose selection raises a dialog that is checked at once. The first test
 * saves a reading, follows the started intent to ot_prueba_defectos, adds and deletes a defect,
 * and watches the seal colours change. The second test checks the required fields, and the third
 * adds a defect to a room whose id matches no department.
 */
package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrarel.ingas.classes.DepartamentoPH;

import org.junit.Test;

/**
 * The PH test of a department in ot_ph and its defects in ot_prueba_defectos.
 */
public class PHTest extends PruebaApp
{
    /** ot_ph of department 101 of order 1001, as ot_medidores opens it. */
    static ot_ph abrirPH()
    {
        // Each call runs the full setup and loads the order before opening the screen.
        prepararEquipo();
        cargarOT(1001);
        // ot_ph takes the department's local id as idDepartamento, not its number "101".
        return abrir(ot_ph.class, "idOT", 1001, "idDepartamento", depto("101").getIdDepartamento());
    }

    static void elegirPunto(ot_ph ph)
    {
        ((Spinner) ph.findViewById(R.id.spnPtoConexion)).setSelection(1);
        // The selection listener posts to the main looper, so the dialog it shows can be read only
        // after idle.
        idle();
        assertEquals("Se deben abrir las llaves de paso de los artefactos", mensaje());
    }

    static int color(Activity a, int id)
    {
        // Works only where the view's background is a ColorDrawable; any other background makes
        // the cast throw.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void registraLaPruebaYSusDefectos()
    {
        ot_ph ph = abrirPH();
        elegirPunto(ph);
        // Equalised 40 and final 35 give the expected network drop of 5, which is 40 minus 35. It
        // is shown in txtFugaRed before anything is saved.
        escribir(ph, R.id.txtPresionIni1, "50");
        escribir(ph, R.id.txtPresionEq1, "40");
        escribir(ph, R.id.txtPresionFinal1, "35");
        escribir(ph, R.id.txtTiempo, "10");
        escribir(ph, R.id.txtFugaArt, "0");
        ((Spinner) ph.findViewById(R.id.spnVerificacionDetector)).setSelection(1);
        assertEquals("5", ((TextView) ph.findViewById(R.id.txtFugaRed)).getText().toString());
        pulsar(ph, "Guardar");

        // With that drop the seal is Amarillo. The time of 10 is stored as 00:10:00, and the
        // detector answer for position 1 is stored as SI.
        DepartamentoPH d = depto("101");
        assertEquals("Amarillo", d.getColorSello());
        assertEquals(1, d.getIdPuntoConexion());
        assertEquals(50, d.getPresionInicial());
        assertEquals("5", d.getCaidaRed());
        assertEquals("00:10:00", d.getCronometroTermino());
        assertEquals("SI", d.getVerificacionDetector());
        // Saving starts the defects screen with test type 2. The intent is kept so the result can
        // be delivered back to ot_ph later.
        Intent i = shadowOf(ph).getNextStartedActivity();
        assertEquals(ot_prueba_defectos.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("idTipoPrueba", 0));

        // The defects screen, as ot_ph opens it: a red defect makes the PH red.
        ot_prueba_defectos defectos = abrir(ot_prueba_defectos.class, "idOT", 1001, "idDepartamento", d.getIdDepartamento(),
                "idTipoPrueba", 2);
        // The header joins the order number and the test name, and the point field shows the
        // chosen connection point.
        assertEquals("OT: 1001 / PH Check", ((TextView) defectos.findViewById(R.id.txtCabecera0)).getText().toString());
        assertEquals("Medidor", ((TextView) defectos.findViewById(R.id.txtPuntoConexion)).getText().toString());
        // One red defect turns the department's seal Rojo as soon as it is added.
        pulsar(defectos, "Agregar");
        ListView lista = defectos.findViewById(R.id.listViewMain);
        assertEquals(1, lista.getCount());
        assertEquals("Fuga en red interior", ((com.zalrarel.ingas.list.ItemList) lista.getItemAtPosition(0)).getContenido());
        assertEquals("Rojo", depto("101").getColorSello());
        // Adding the same defect a second time is refused.
        pulsar(defectos, "Agregar");
        assertEquals("El Defecto ya existe", mensaje());

        // Delivering the result makes ot_ph reread the seal, now painted Color.RED. Leaving then
        // carries it to the department-level seal.
        shadowOf(ph).receiveResult(i, Activity.RESULT_CANCELED, null);
        assertEquals(Color.RED, color(ph, R.id.colorSelloPH));
        ph.onBackPressed();
        assertEquals("Rojo", depto("101").getColorSelloDpto());

        // List rows are laid out only after the looper runs, so getChildAt(0) needs this idle.
        idle();
        lista.getChildAt(0).findViewById(R.id.icono_delete).performClick();
        assertEquals("¿Esta seguro de eliminar el Defecto?", mensaje());
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, lista.getCount());
    }

    @Test
    public void exigePuntoDeConexionYFolioSobreSieteDeFuga()
    {
        ot_ph ph = abrirPH();
        // With no connection point chosen, the save stops at that check first.
        pulsar(ph, "Guardar");
        assertEquals("Debe seleccionar Punto de Conexión", mensaje());

        elegirPunto(ph);
        // A drop of 40 minus 32, which is 8, is over seven, so a folio is demanded and no screen
        // opens until one is given.
        escribir(ph, R.id.txtPresionEq1, "40");
        escribir(ph, R.id.txtPresionFinal1, "32");
        pulsar(ph, "Guardar");
        assertEquals("Debe ingresar Folio", mensaje());
        assertNull(shadowOf(ph).getNextStartedActivity());
        // The folio "0042" is stored as "42", losing its leading zeros, and the seal is Rojo.
        escribir(ph, R.id.txtFolioDC, "0042");
        pulsar(ph, "Guardar");
        DepartamentoPH d = depto("101");
        assertEquals("Rojo", d.getColorSello());
        assertEquals("42", d.getNumSello());
    }

    @Test
    public void losDefectosDeUnRecintoColoreanElRecinto()
    {
        prepararEquipo();
        cargarOT(1001);
        // Departments have ids 1 to 4, so the fifth room's id names none.
        int sala = 0;
        // Every call stores a new room and returns its id, so after the loop sala holds the fifth
        // room's id.
        for (int k = 0; k < 5; k++) sala = recinto(depto("101").getIdDepartamento(), 6, "");
        // A stored check whose defect the catalogue lacks.
        db().agregarPruebaCheck(db().obtenerPruebaCheckUltimo(), sala, 7, db().obtenerOrden(1001).getIdOrdenTrabajo(), 0, 999, 0, 0, 0, 0);
        // The room's id is passed as idDepartamento, and the test type 7 matches the stored check.
        ot_prueba_defectos defectos = abrir(ot_prueba_defectos.class, "idOT", 1001, "idDepartamento", sala, "idTipoPrueba", 7);
        pulsar(defectos, "Agregar");
        // The red defect colours the room's own seal, read through obtenerRecinto, rather than a
        // department's.
        assertEquals("Rojo", db().obtenerRecinto(sala).getColorSello());
    }
}
