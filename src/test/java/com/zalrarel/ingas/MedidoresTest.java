/*
 * Covers the order screen ot_medidores, which lists the order's departments, meters and ducts in
 * three ListViews and opens the matching screen when a row is tapped. It also covers the duct
 * descent form, whose saved rows appear in the ot_conducto list. The helper conducto stores a duct
 * with a given id in order 1001, and tocar clicks a row, lets queued work run and returns the next
 * started intent. The second test saves a descent, reopens it through the row id from the duct's
 * list, and edits it in place.
 */
package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalrarel.ingas.classes.ConductoDescenso;
import com.zalrarel.ingas.list.ItemList;

import org.junit.Test;

/**
 * The screen of one order (ot_medidores) and the form of a duct's descent (ot_conducto_descenso).
 */
public class MedidoresTest extends PruebaApp
{
    private static void conducto(int idConducto)
    {
        // Only the duct's id and its order 1001 are read back by these tests; the rest of the
        // arguments fill the stored columns.
        db().agregarConducto(idConducto, 1001, 0, "L1", "Colectivo", "", 0, 0, "", 0, 0, 0, 0, 0, 0, "", 0, 0, "", 0, 0, 0, "",
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", "Verde", 0, 0);
    }

    private static Intent tocar(ot_medidores m, int lista, int fila)
    {
        shadowOf((ListView) m.findViewById(lista)).performItemClick(fila);
        // idle runs the work posted by the click before the started intent is read.
        idle();
        return shadowOf(m).getNextStartedActivity();
    }

    @Test
    public void listaYAbreMedidoresDepartamentosYConductosDeLaOT()
    {
        prepararEquipo();
        cargarOT(1001);
        db().agregarMedidor(7, 1001, "M-1", 1, 1, 0, 0, 0, 0, 0, 0, "", "", "", "", "Cumple", "", 0);
        conducto(3);

        ot_medidores m = abrir(ot_medidores.class, "idOT", 1001);
        ListView departamentos = m.findViewById(R.id.listViewDepartamentos);
        assertEquals(4, departamentos.getCount());
        assertEquals("PENDIENTE", ((ItemList) departamentos.getItemAtPosition(0)).getIconoEstado());
        // Departments just loaded show the PENDIENTE icon, while the meter stored with state
        // "Cumple" shows "OK".
        assertEquals("OK", ((ItemList) ((ListView) m.findViewById(R.id.listViewMedidores)).getItemAtPosition(0)).getIconoEstado());

        Intent i = tocar(m, R.id.listViewMedidores, 0);
        assertEquals(ot_medidor.class.getName(), i.getComponent().getClassName());
        // A meter row opens ot_medidor with that meter's stored id, 7.
        assertEquals(7, i.getIntExtra("id", 0));

        // A department row starts nothing directly; it shows a dialog, and that dialog's first
        // item opens ot_pruebas with the order id and the tapped row's department id.
        assertEquals(null, tocar(m, R.id.listViewDepartamentos, 1));
        shadowOf(dialogo()).clickOnItem(0);
        i = shadowOf(m).getNextStartedActivity();
        assertEquals(ot_pruebas.class.getName(), i.getComponent().getClassName());
        assertEquals(1001, i.getIntExtra("idOT", 0));
        assertEquals(((ItemList) departamentos.getItemAtPosition(1)).getIdDepartamento(), i.getIntExtra("idDepartamento", 0));

        i = tocar(m, R.id.listViewConductos, 0);
        assertEquals(ot_conducto.class.getName(), i.getComponent().getClassName());
        // A duct row opens ot_conducto with the duct's id, 3.
        assertEquals(3, i.getIntExtra("id", 0));

        pulsar(m, "Copiar");
        // The Copiar button leads to the meter copy screen.
        assertEquals(ot_medidor_copiar.class.getName(), siguiente(m));
    }

    @Test
    public void guardaYEditaUnDescensoQueElConductoLista()
    {
        prepararEquipo();
        cargarOT(1001);
        conducto(3);

        ot_conducto_descenso d = abrir(ot_conducto_descenso.class, "idOT", 1001, "idConducto", 3, "id", 0);
        escribir(d, R.id.txtMetros, "2.5");
        escribir(d, R.id.txtDucto, "D-1");
        ((Spinner) d.findViewById(R.id.spnDefecto)).setSelection(1);
        pulsar(d, "Guardar");
        assertTrue(d.isFinishing());

        ListView descensos = abrir(ot_conducto.class, "idOT", 1001, "id", 3).findViewById(R.id.listViewDescensos);
        ItemList fila = (ItemList) descensos.getItemAtPosition(0);
        // The metres typed as "2.5" appear in the row header, and the duct name appears in its
        // content.
        assertEquals("DESCENSO: 2.5", fila.getCabecera());
        assertEquals("DUCTO: D-1", fila.getContenido());

        d = abrir(ot_conducto_descenso.class, "idOT", 1001, "idConducto", 3, "id", fila.getId());
        assertEquals("D-1", ((android.widget.EditText) d.findViewById(R.id.txtDucto)).getText().toString());
        assertEquals(1, ((Spinner) d.findViewById(R.id.spnDefecto)).getSelectedItemPosition());
        escribir(d, R.id.txtMetros, "3");
        pulsar(d, "Guardar");

        ConductoDescenso descenso = db().obtenerConductoDescenso(fila.getId());
        assertEquals(3.0, descenso.getMetros(), 0);
        // Duct 3 still has one descent, so saving with the row's id updated it, and the metres now
        // read 3.0.
        assertEquals(1, db().obtenerConductosDescensos(3).size());
        assertTrue(descenso.getIdDefecto() > 0);
    }
}
