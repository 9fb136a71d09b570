/*
 * Drives the meter form ot_medidor for order 1001. The helper medidor fills every field: the name,
 * the floor and count spinners, and the required, measured and measurement boxes for each of the
 * three ventilations. A valid save stores the Medidor, derives its state and norm code from the
 * required and measured values, and starts ot_prueba_checks with the meter's id, test type 1 and a
 * flag telling whether the meter was new. An incomplete form, or a name the order already has, is
 * refused with a message and starts nothing.
 */
package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.zalrarel.ingas.classes.Medidor;

import org.junit.Test;

/**
 * A meter of an order (ot_medidor), opened with the order's number and the meter's id (0 = new).
 */
public class MedidorTest extends PruebaApp
{
    /**
     * Every case is picked with just two strings: the same value goes into all three required
     * boxes and another into all three measured boxes, while "10x10" fills each measurement box.
     */
    private static ot_medidor medidor(int id, String nombre, String requerida, String medida)
    {
        ot_medidor m = abrir(ot_medidor.class, "idOT", 1001, "id", id);
        escribir(m, R.id.txtMedidor, nombre);
        // Spinner positions 2 and 4 are stored as floor 2 and four meters, as the assertions after
        // the first save show.
        seleccionar(m, R.id.spnPiso, 2);
        seleccionar(m, R.id.spnMedidores, 4);
        for (int campo : new int[]{R.id.txtVenInfReq, R.id.txtVenSupReq, R.id.txtVenIndReq})
            escribir(m, campo, requerida);
        for (int campo : new int[]{R.id.txtVenInfMed, R.id.txtVenSupMed, R.id.txtVenIndMed})
            escribir(m, campo, medida);
        for (int campo : new int[]{R.id.txtVenInfMediciones, R.id.txtVenSupMediciones, R.id.txtVenIndMediciones})
            escribir(m, campo, "10x10");
        return m;
    }

    @Test
    public void guardaYEditaUnMedidor()
    {
        prepararEquipo();
        cargarOT(1001);

        ot_medidor m = medidor(0, "M-1", "2", "2");
        pulsar(m, "Guardar");
        Intent checks = shadowOf(m).getNextStartedActivity();
        assertEquals(ot_prueba_checks.class.getName(), checks.getComponent().getClassName());
        assertEquals(1, checks.getIntExtra("idTipoPrueba", 0));
        // nuevo is 1 after an insert and 0 after an edit, as the edit below checks.
        assertEquals(1, checks.getIntExtra("nuevo", 0));
        int id = checks.getIntExtra("id", 0);
        Medidor medidor = db().obtenerMedidor(id);
        assertEquals("M-1", medidor.getMedidor());
        assertEquals(2, medidor.getPiso());
        assertEquals(4, medidor.getNumMedidores());
        // A required value of 2 and a measured value of 2 on every ventilation gives "Cumple".
        assertEquals("Cumple", medidor.getEstado());
        assertEquals(1, db().obtenerMedidores(1001).size());

        m = abrir(ot_medidor.class, "idOT", 1001, "id", id);
        assertEquals("M-1", texto(m, R.id.txtMedidor));
        assertEquals("2", ((Spinner) m.findViewById(R.id.spnPiso)).getSelectedItem());
        // Setting the upper measured value to 1, below its required 2, turns the state to "No
        // Cumple"; the stored norm code then equals the defect id of the first type-1 check saved
        // for the meter.
        escribir(m, R.id.txtVenSupMed, "1");
        // A count that is not a whole number is taken as 0, as the state rule takes it.
        escribir(m, R.id.txtVenIndReq, "1.5");
        pulsar(m, "Guardar");
        assertEquals(0, shadowOf(m).getNextStartedActivity().getIntExtra("nuevo", 1));
        medidor = db().obtenerMedidor(id);
        assertEquals("No Cumple", medidor.getEstado());
        assertEquals("1217", medidor.getCodigoNorma());
        // "1.5" is stored as 0 in the required count.
        assertEquals(0, medidor.getVenIndReq());
        assertEquals(1217, db().obtenerPruebaChecks(id, 1).get(0).getIdDefecto());
        // Still one meter, so the edit updated the existing record in place.
        assertEquals(1, db().obtenerMedidores(1001).size());
    }

    @Test
    public void rechazaUnMedidorIncompletoORepetidoYAnotaLasVentilacionesFaltantes() throws Exception
    {
        prepararEquipo();
        cargarOT(1001);

        ot_medidor m = medidor(0, "M-1", "2", "2");
        // Clearing a single measurement box is enough for the save to be refused.
        escribir(m, R.id.txtVenIndMediciones, "");
        pulsar(m, "Guardar");
        assertEquals("Debe registrar todos los campos", mensaje());

        // A measured value of 0 against a required 2 on all three ventilations gives "No Cumple"
        // with a different code and one check per ventilation, three in all.
        m = medidor(0, "M-1", "2", "0");
        pulsar(m, "Guardar");
        // The stored meter's id is read as one less than obtenerMedidorUltimo() after this insert.
        int id = db().obtenerMedidorUltimo() - 1;
        assertEquals("No Cumple", db().obtenerMedidor(id).getEstado());
        assertEquals("1212", db().obtenerMedidor(id).getCodigoNorma());
        assertEquals(3, db().obtenerPruebaChecks(id, 1).size());
        // The checks screen that follows keeps them when it is saved.
        pulsar(ArtefactoTest.abrir(shadowOf(m).getNextStartedActivity()), "Guardar");
        // After the checks screen is saved, the same three checks are found again through the
        // three-argument query with 100.
        assertEquals(3, db().obtenerPruebaChecks(id, 1, 100).size());

        m = medidor(0, "M-1", "2", "2");
        pulsar(m, "Guardar");
        // The name "M-1" is already used in order 1001, so the save is refused before any checks
        // screen starts and the meter count stays at one.
        assertEquals("El medidor ya existe en esta OT", mensaje());
        assertEquals(null, shadowOf(m).getNextStartedActivity());
        assertEquals(1, db().obtenerMedidores(1001).size());
    }
}
