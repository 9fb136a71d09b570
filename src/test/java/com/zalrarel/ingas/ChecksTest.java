/*
 * Tests the checks screen for test type 5 of one appliance and the description screen that follows
 * it. abrirChecks builds the order, room and type B appliance on its first call in each test. It
 * then opens ot_prueba_checks with the caller's nuevo, so a second call reopens the same
 * appliance. Widgets are found by the numeric ids the screen gives them: check box 5, defect field
 * 10006, and box 1000005, whose answer is stored as not applicable. Each test saves, then reads
 * answers and seal colours back through db().
 */
package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.Artefacto;
import com.zalrarel.ingas.classes.PruebaCheck;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The checks of a test in ot_prueba_checks (here the B test of an appliance, checks 5 and 6) and
 * the appliance's description in ot_artefacto_check_desc.
 */
public class ChecksTest extends PruebaApp
{
    /**
     * Stays 0 until abrirChecks builds the data. JUnit creates a new instance for each test, so
     * every test starts from 0.
     */
    int idArtefacto;

    /** An order with a type B appliance in a room of department 101; opens its B checks. */
    ot_prueba_checks abrirChecks(int nuevo)
    {
        if (idArtefacto == 0)
        {
            prepararEquipo();
            cargarOT(1001);
            int idRecinto = recinto(depto("101").getIdDepartamento(), 6, "");
            idArtefacto = PruebasTest.artefacto(idRecinto, 7, "B", 2, "", "", "");
        }
        // nuevo 1 opens the checks as fresh; 0 reopens them showing the stored answers.
        return abrir(ot_prueba_checks.class, "idOT", 1001, "id", idArtefacto, "idTipoPrueba", 5, "nuevo", nuevo);
    }

    Artefacto artefacto()
    {
        return db().obtenerArtefacto(idArtefacto);
    }

    @Test
    public void guardaRespuestasYCodigosYElSelloQueResulta()
    {
        ot_prueba_checks c = abrirChecks(1);
        assertEquals("OT: 1001 / Recinto Check Artefacto B", ((TextView) c.findViewById(R.id.txtCabecera0)).getText().toString());
        assertEquals("Caldera industrial", ((TextView) c.findViewById(R.id.txtPruebaNombre)).getText().toString());
        ((CheckBox) c.findViewById(5)).setChecked(true);
        escribir(c, 10006, "502");
        // Saving stores one answer, for check 6 with code 502, turns the appliance Amarillo and
        // moves on to ot_artefacto_check_desc for the same id.
        pulsar(c, "Guardar");

        assertEquals("Checks almacenado exitosamente", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());
        Intent i = shadowOf(c).getNextStartedActivity();
        assertEquals(ot_artefacto_check_desc.class.getName(), i.getComponent().getClassName());
        assertEquals(idArtefacto, i.getIntExtra("id", 0));
        List<PruebaCheck> respuestas = db().obtenerPruebaChecks(idArtefacto, 5);
        assertEquals(1, respuestas.size());
        assertEquals(6, respuestas.get(0).getIdCheck());
        assertEquals(502, respuestas.get(0).getIdDefecto());
        assertEquals("Amarillo", artefacto().getColorSelloArtefacto());

        // Opened again, the answers show.
        c = abrirChecks(0);
        assertTrue(((CheckBox) c.findViewById(5)).isChecked());
        assertFalse(((CheckBox) c.findViewById(6)).isChecked());
        assertEquals("502", ((EditText) c.findViewById(10006)).getText().toString());

        // The description that follows.
        ot_artefacto_check_desc desc = abrir(ot_artefacto_check_desc.class, "idOT", 1001, "id", idArtefacto);
        assertEquals("Cocina Comercial", ((TextView) desc.findViewById(R.id.txtRecinto)).getText().toString());
        ((Spinner) desc.findViewById(R.id.spnMaterial)).setSelection(2);
        escribir(desc, R.id.txtDiametro, "10");
        // Material position 2 and diameter 10 are stored as material 2 and "10.0". The Amarillo
        // colour set by the checks stays.
        pulsar(desc, "Guardar");
        assertTrue(desc.isFinishing());
        assertEquals(2, artefacto().getIdMaterial());
        assertEquals("10.0", artefacto().getDiametro());
        assertEquals("Amarillo", artefacto().getColorSelloArtefacto());
    }

    @Test
    public void rechazaCodigosDeOtraFamiliaYGuardaNoAplica()
    {
        ot_prueba_checks c = abrirChecks(1);
        ((CheckBox) c.findViewById(1000005)).setChecked(true);
        escribir(c, 10006, "101");
        // Code 101 is refused with a message naming the defect and the check, and the screen stays
        // open. Leaving with back then warns of invalid codes.
        pulsar(c, "Guardar");
        assertEquals("El código de Defecto 1 del Check 2 no existe", mensaje());
        assertFalse(c.isFinishing());
        c.onBackPressed();
        assertTrue(mensaje().startsWith("Hay códigos de Defectos inválidos"));

        // With 501 the save goes through: two answers, the first marked not applicable, and the
        // appliance turns Rojo.
        escribir(c, 10006, "501");
        pulsar(c, "Guardar");
        assertTrue(c.isFinishing());
        List<PruebaCheck> respuestas = db().obtenerPruebaChecks(idArtefacto, 5);
        assertEquals(2, respuestas.size());
        assertEquals(1, respuestas.get(0).getNoAplica());
        assertEquals("Rojo", artefacto().getColorSelloArtefacto());
    }

    @Test
    public void laDescripcionPideFolioTrasUnDefectoQueCierraElArtefacto()
    {
        abrirChecks(1);
        OrdenTrabajoDbHelper db = db();
        // Stores defect 855 for check 5 straight into the database, without the checks screen.
        db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idArtefacto, 5, db.obtenerOrden(1001).getIdOrdenTrabajo(), 5, 855, 0, 0, 0, 0);

        ot_artefacto_check_desc desc = abrir(ot_artefacto_check_desc.class, "idOT", 1001, "id", idArtefacto);
        // That defect makes the description ask for a folio DC, which becomes department 101's
        // seal number.
        assertEquals(View.VISIBLE, desc.findViewById(R.id.layoutTitulo7extra).getVisibility());
        pulsar(desc, "Guardar");
        assertEquals("Debe ingresar folio DC", mensaje());
        assertFalse(desc.isFinishing());
        escribir(desc, R.id.txtFolioDC, "77");
        pulsar(desc, "Guardar");
        assertTrue(desc.isFinishing());
        assertEquals("77", depto("101").getNumSello());
    }
}
