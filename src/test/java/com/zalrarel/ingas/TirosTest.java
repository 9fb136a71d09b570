package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalrarel.ingas.classes.Tiro;
import com.zalrarel.ingas.list.ItemList;

import org.junit.Test;

/**
 * The order's draught settings (ot_tiro_config) and its draught list (ot_tiros), which sends the
 * finished departments with their rooms and draughts to the server.
 */
public class TirosTest extends PruebaApp
{
    /** A new draught from ot_tiros' button: department typed, room and appliance chosen in the lists. */
    private static void tiro(ot_tiros t, String depto, int recinto, int artefacto, String co, String folio) throws Exception
    {
        t.findViewById(R.id.fab).performClick();
        ot_tiro n = ArtefactoTest.abrir(shadowOf(t).getNextStartedActivity());
        escribir(n, R.id.txtDepto, depto);
        assertTrue(n.findViewById(R.id.spnNombreRecinto).isEnabled());
        assertTrue(n.findViewById(R.id.spnNombreArtefacto).isEnabled());
        seleccionar(n, R.id.spnNombreRecinto, recinto);
        seleccionar(n, R.id.spnNombreArtefacto, artefacto);
        TiroTest.medir(n, "-2", co);
        escribir(n, R.id.txtFolioDC, folio);
        pulsar(n, "Guardar");
        assertTrue(n.isFinishing());
    }

    @Test
    public void configuraLosTirosLosRegistraYLosEnviaAlServidor() throws Exception
    {
        prepararEquipo();
        cargarOT(1001);

        ot_tiro_config c = abrir(ot_tiro_config.class, "idOT", 1001);
        Spinner equipoTiro = c.findViewById(R.id.spnEquipoTiro);
        assertEquals(5, equipoTiro.getCount());
        equipoTiro.setSelection(4);
        ((Spinner) c.findViewById(R.id.spnEquipoCO)).setSelection(2);
        idle();
        escribir(c, R.id.txtCoCorregido, "8");
        escribir(c, R.id.txtPACorregido, "1013");
        pulsar(c, "Guardar");
        assertEquals(ot_tiros.class.getName(), siguiente(c));
        Tiro tiro = db().obtenerTiro(1001);
        assertEquals(5, tiro.getIdEquipoTiro());
        assertEquals(3, tiro.getIdEquipoCO());
        assertEquals(1013.0, tiro.getPaCorregido(), 0);

        // Two draughts of department 101 in different rooms, the second with a high CO and its folio.
        ot_tiros t = abrir(ot_tiros.class, "idOT", 1001);
        tiro(t, "101", 1, 1, "10", "");
        tiro(t, "101", 2, 2, "60", "DC-5");
        t = abrir(ot_tiros.class, "idOT", 1001);
        ListView lista = t.findViewById(R.id.listViewTiros);
        assertEquals(2, lista.getCount());
        assertEquals("DEPARTAMENTO: 101", ((ItemList) lista.getItemAtPosition(1)).getCabecera());
        assertEquals("DC-5", depto("101").getNumSello());

        // Sent twice, the server keeps department 101 (server id 5001) with its folio, and its
        // rooms and draughts under it; 102 is still pending and was not sent.
        for (int vez = 0; vez < 2; vez++)
        {
            t.findViewById(R.id.fabSincronizar).performClick();
            idle();
            assertEquals("¿Esta seguro que desea sincronizar?", mensaje());
            responder(DialogInterface.BUTTON_POSITIVE);
            assertEquals("Sincronizacion Exitosa", mensaje());
            assertEquals(2, db().obtenerOrden(1001).getEstadoCarga());

            assertEquals("DC-5", servidor.donde("departamentos", "idDepartamento", "5001").get(0).get("numSello"));
            assertEquals("Rojo", servidor.donde("departamentos", "idDepartamento", "5001").get(0).get("colorSello"));
            assertEquals("", servidor.donde("departamentos", "numero", "102").get(0).getOrDefault("colorSello", ""));
            assertEquals(2, servidor.donde("recintosEnviados", "idDepartamento", "5001").size());
            assertEquals(2, servidor.donde("tiros", "idDepartamentoFinal", "5001").size());
        }

        // Without the server the sync ends and says so.
        servidor.stop();
        t.findViewById(R.id.fabSincronizar).performClick();
        idle();
        terminando(() -> responder(DialogInterface.BUTTON_POSITIVE));
        assertTrue(mensaje().startsWith("Error al Sincronizar"));
    }
}
