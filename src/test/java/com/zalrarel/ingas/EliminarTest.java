/*
 * Covers three deletion screens over orders loaded with cargarOT. The first test deletes a single
 * order and then all orders; the second deletes pending departments, then departments filtered by
 * seal colour. Every deletion starts from a row icon or a menu item and is followed by a
 * confirmation answered positively, after which both the list and the database are checked. The
 * second test first sets one department to Verde and another to Rojo, so the pending screen and
 * the colour screen each see a different subset.
 */
package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.list.ItemList;

import org.junit.Test;

import java.util.List;

/**
 * Deleting orders (ot_eliminar_ots), pending departments (ot_deptos_eliminar) and departments by
 * seal colour (ot_deptos_color_eliminar).
 */
public class EliminarTest extends PruebaApp
{
    @Test
    public void eliminaUnaOTYLuegoTodas()
    {
        prepararEquipo();
        cargarOT(1001);
        cargarOT(1002);

        ot_eliminar_ots e = abrir(ot_eliminar_ots.class);
        ListView lista = e.findViewById(R.id.listViewMain);
        // One row is shown for each loaded order.
        assertEquals(2, lista.getCount());
        tocarIcono(lista, 0, R.id.icono_delete);
        assertEquals("¿Esta seguro de eliminar la OT?", mensaje());
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, lista.getCount());
        assertNull(db().obtenerOrden(1001));
        // Deleting an order also removes its departments.
        assertTrue(db().obtenerDepartamentosPH(1001, null).isEmpty());

        shadowOf(e).clickMenuItem(R.id.accion_eliminar);
        responder(DialogInterface.BUTTON_POSITIVE);
        assertTrue(db().obtenerOrdenes().isEmpty());
        // The menu deletes every order and then finishes the screen.
        assertTrue(e.isFinishing());
    }

    @Test
    public void eliminaDepartamentosPendientesYPorColor()
    {
        prepararEquipo();
        cargarOT(1001);
        List<DepartamentoPH> deptos = db().obtenerDepartamentosPH(1001, null);
        db().actualizarDepartamentoPHColorSello(deptos.get(0).getIdDepartamento(), "Verde");
        db().actualizarDepartamentoPHColorSello(deptos.get(1).getIdDepartamento(), "Rojo");

        ot_deptos_eliminar p = abrir(ot_deptos_eliminar.class, "idOT", 1001);
        ListView lista = p.findViewById(R.id.listViewMain);
        // Of the order's four departments, the two given a colour are no longer pending, which
        // leaves two rows.
        assertEquals(2, lista.getCount());
        tocarIcono(lista, 0, R.id.icono_delete);
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, lista.getCount());
        // Once the first pending row is deleted, 202 is the only pending department left.
        assertEquals("DEPARTAMENTO: 202", ((ItemList) lista.getItemAtPosition(0)).getCabecera());
        shadowOf(p).clickMenuItem(R.id.accion_eliminar_todos);
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, lista.getCount());
        // Delete-all removes only the pending departments; the Verde and Rojo ones remain.
        assertEquals(2, db().obtenerDepartamentosPH(1001, null).size());

        ot_deptos_color_eliminar c = abrir(ot_deptos_color_eliminar.class, "idOT", 1001);
        lista = c.findViewById(R.id.listViewMain);
        // The list stays empty until a state is chosen in the spinner.
        assertEquals(0, lista.getCount());
        ((Spinner) c.findViewById(R.id.spnEstado)).setSelection(3);
        // idle lets the spinner's selection listener run, which reloads both the list and the
        // per-colour count label.
        idle();
        assertEquals(1, lista.getCount());
        assertEquals("1 Departamentos", ((TextView) c.findViewById(R.id.lblColorRojo)).getText().toString());
        tocarIcono(lista, 0, R.id.icono_delete);
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, lista.getCount());
        List<DepartamentoPH> quedan = db().obtenerDepartamentosPH(1001, null);
        assertEquals(1, quedan.size());
        // Deleting the single Rojo row leaves only the Verde department.
        assertEquals("Verde", quedan.get(0).getColorSelloDpto());
    }
}
