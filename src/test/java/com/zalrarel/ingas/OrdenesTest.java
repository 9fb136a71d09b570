/*
 * Drives the order screens through the shared steps of PruebaApp. Each test first sets up company,
 * login and catalogues with prepararEquipo, then loads orders through ot_cargar from the server
 * PruebaApp starts, and checks what reached the database through db(). The first test covers a
 * fresh load, a repeated load that asks before replacing, and a repeated load with no network. The
 * second covers an unknown number and an empty one. The third opens ot_ots and follows each action
 * of a row's menu to the screen it starts.
 */
package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.list.ItemList;

import org.junit.Test;

import java.util.List;

/**
 * Loading an order (ot_cargar) and the list of loaded orders (ot_ots) with its actions.
 */
public class OrdenesTest extends PruebaApp
{
    @Test
    public void cargaUnaOTConSusDepartamentosPendientes()
    {
        prepararEquipo();
        ot_cargar c = cargarOT(1001);

        // A successful load finishes ot_cargar, so isFinishing is the first sign that the order
        // was stored.
        assertTrue(c.isFinishing());
        OrdenTrabajo orden = db().obtenerOrden(1001);
        assertEquals("Procolo PC-29", orden.getNormaCaldera());
        // The second argument filters departments by state; with this filter all four departments
        // of order 1001 come back, the first being number 101 with server id 5001.
        List<DepartamentoPH> deptos = db().obtenerDepartamentosPH(orden.getIdOrdenTrabajo(), "PENDIENTES (GRIS)");
        assertEquals(4, deptos.size());
        assertEquals("101", deptos.get(0).getNumero());
        assertEquals(5001, deptos.get(0).getIdDepartamentoBD());

        // Loading it again replaces the local copy.
        c = cargarOT(1001);
        // The second load finds the order already stored and asks first; the positive answer
        // downloads it again.
        assertTrue(mensaje().startsWith("Esta OT ya existe"));
        responder(DialogInterface.BUTTON_POSITIVE);
        // A null filter counts every department. There are still four, and only one order exists,
        // so the replaced copy was not left beside the new one.
        assertEquals(4, db().obtenerDepartamentosPH(db().obtenerOrden(1001).getIdOrdenTrabajo(), null).size());
        assertEquals(1, db().obtenerOrdenes().size());

        // Offline, confirming keeps the local copy, as it could not be downloaded again.
        c = abrir(ot_cargar.class);
        // The screen is opened with abrir rather than cargarOT so the network can be removed
        // before the button is pressed.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        escribir(c, R.id.txtOT, "1001");
        pulsar(c, "Cargar");
        responder(DialogInterface.BUTTON_POSITIVE);
        // Still four departments, so the stored order survived the confirmation.
        assertEquals(4, db().obtenerDepartamentosPH(db().obtenerOrden(1001).getIdOrdenTrabajo(), null).size());
    }

    @Test
    public void rechazaUnaOTDesconocidaOVacia()
    {
        prepararEquipo();
        // The server does not know 4242; the dialog names the number and nothing is stored for it.
        ot_cargar c = cargarOT(4242);
        assertEquals("No existe la OT 4242", mensaje());
        assertNull(db().obtenerOrden(4242));

        // The same screen is reused, and an empty field is refused with its own message.
        escribir(c, R.id.txtOT, "");
        pulsar(c, "Cargar");
        assertEquals("Debe ingresar número OT", mensaje());
    }

    @Test
    public void laListaMuestraLasOTsYAbreSusPantallas()
    {
        ot_configuracion_equipos e = prepararEquipo();
        cargarOT(1001);
        cargarOT(1002);

        // Both loaded orders are listed, and row 1 holds order 1002, the second one loaded.
        ot_ots ots = abrir(ot_ots.class);
        ListView lista = ots.findViewById(R.id.listViewMain);
        assertEquals(2, lista.getCount());
        ItemList fila = (ItemList) lista.getItemAtPosition(1);
        assertEquals("[R] OT: 1002  (Condominio El Roble)", fila.getCabecera());

        // The row menu's items in order; item k must start the screen at index k.
        Class[] pantallas = {ot_medidores.class, ot_tiro_config.class, ot_deptos_eliminar.class, ot_deptos_color_eliminar.class, ot_depto_copiar.class};
        for (int accion = 0; accion < pantallas.length; accion++)
        {
            // Each pass taps row 1 again because choosing an item closes the menu. The started
            // intent must name the screen and carry the order number 1002 as idOT.
            shadowOf(lista).performItemClick(1);
            idle();
            shadowOf(dialogo()).clickOnItem(accion);
            idle();
            android.content.Intent i = shadowOf(ots).getNextStartedActivity();
            assertEquals(pantallas[accion].getName(), i.getComponent().getClassName());
            assertEquals(1002, i.getIntExtra("idOT", 0));
        }

        // The buttons below the list open the screens for loading and for deleting orders.
        pulsar(ots, "Cargar OT");
        assertEquals(ot_cargar.class.getName(), siguiente(ots));
        pulsar(ots, "Eliminar OTs");
        assertEquals(ot_eliminar_ots.class.getName(), siguiente(ots));
    }
}
