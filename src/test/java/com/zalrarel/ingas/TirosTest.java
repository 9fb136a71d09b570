package com.zalrarel.ingas;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalrarel.ingas.classes.Tiro;
import com.zalrarel.ingas.list.ItemList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

/**
 * The order's draught settings (ot_tiro_config) and its draught list (ot_tiros), which sends the
 * finished departments with their rooms and draughts to the server.
 */
public class TirosTest extends PruebaApp
{
    /** The server stand-in's own answer to a question of the app. */
    private static JSONObject preguntar(String consulta) throws Exception
    {
        try (InputStream in = new URL("http://localhost:8089/ingas/api.php?url=" + consulta).openStream())
        {
            return new JSONArray(new String(in.readAllBytes(), UTF_8)).getJSONObject(0);
        }
    }

    @Test
    public void configuraLosTirosYLosEnviaAlServidor() throws Exception
    {
        prepararEquipo();
        cargarOT(1001);
        recintoConTiro(db().obtenerDepartamentoPH(1001, "101").getIdDepartamento());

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

        ot_tiros t = abrir(ot_tiros.class, "idOT", 1001);
        ListView lista = t.findViewById(R.id.listViewTiros);
        assertEquals(1, lista.getCount());
        assertEquals("DEPARTAMENTO: 101", ((ItemList) lista.getItemAtPosition(0)).getCabecera());

        t.findViewById(R.id.fabSincronizar).performClick();
        idle();
        assertEquals("¿Esta seguro que desea sincronizar?", mensaje());
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Sincronizacion Exitosa", mensaje());
        assertEquals(2, db().obtenerOrden(1001).getEstadoCarga());

        // The server now holds department 101 with its seal, and the draught in its room; 102 is
        // still pending and was not sent.
        JSONObject depto = preguntar("existe_departamento&idordentrabajo=1001&numero=101");
        assertEquals(5001, depto.getInt("existe"));
        assertEquals("Verde", depto.getString("colorSello"));
        assertEquals(0, preguntar("existe_departamento&idordentrabajo=1001&numero=102").getInt("existe"));
        assertEquals(1, preguntar("existe_artefacto2&numeroOT=1001&numeroDpto=101&idNombreRecinto=1&idNombreArtefacto=2")
                .getInt("idArtefacto"));
    }
}
