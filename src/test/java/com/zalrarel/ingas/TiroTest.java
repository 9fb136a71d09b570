package com.zalrarel.ingas;

import static com.zalrarel.ingas.ArtefactoTest.artefacto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalrarel.ingas.classes.Artefacto;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.list.ItemList;

import org.junit.Test;

/**
 * A draught of an appliance (ot_tiro), opened from a department's tests (ot_pruebas) and from the
 * order's draught list (ot_tiros).
 */
public class TiroTest extends PruebaApp
{
    /** The order's draught equipment, saved in ot_tiro_config. */
    private static void configurar()
    {
        ot_tiro_config t = abrir(ot_tiro_config.class, "idOT", 1001);
        escribir(t, R.id.txtCoCorregido, "1");
        escribir(t, R.id.txtPACorregido, "1");
        pulsar(t, "Guardar");
    }

    static void medir(Activity t, String maximo, String co)
    {
        for (int campo : new int[]{R.id.txtMaxMed1, R.id.txtMaxMed2, R.id.txtMaxMed3, R.id.txtMinMed1, R.id.txtMinMed2, R.id.txtMinMed3})
            escribir(t, campo, "-3");
        escribir(t, R.id.txtMaxMed2, maximo);
        for (int campo : new int[]{R.id.txtCCMed1, R.id.txtCCMed2, R.id.txtCCMed3})
            escribir(t, campo, "100");
        escribir(t, R.id.txtCO, co);
    }

    @Test
    public void registraElTiroDesdeLasPruebasYLoEditaDesdeLaListaDeTiros() throws Exception
    {
        prepararEquipo();
        cargarOT(1001);
        configurar();
        int d = depto("101").getIdDepartamento();
        recinto(d, 6, "");
        int id = artefacto(d, 1, 2);

        ot_pruebas p = abrir(ot_pruebas.class, "idOT", 1001, "idDepartamento", d);
        ListView tiros = p.findViewById(R.id.listViewTiros);
        shadowOf(tiros).performItemClick(0);
        Intent pedido = shadowOf(p).getNextStartedActivity();
        assertEquals(0, pedido.getIntExtra("idFormato", -1));
        ot_tiro t = ArtefactoTest.abrir(pedido);
        assertEquals("101", texto(t, R.id.txtDepto));
        assertFalse(t.findViewById(R.id.txtDepto).isEnabled());
        medir(t, "-2", "10");
        assertEquals("-2", texto(t, R.id.txtMaxMedInf));
        pulsar(t, "Guardar");
        assertTrue(t.isFinishing());

        Artefacto artefacto = db().obtenerArtefacto(id);
        assertEquals("-2", artefacto.getTiro());
        assertEquals("10", artefacto.getCoTiro());
        assertEquals("Verde", artefacto.getColorSelloTiro());
        assertEquals(1, artefacto.getIdEquipoTiro());
        assertEquals(0, artefacto.getIdSombrerete());
        shadowOf(p).receiveResult(pedido, Activity.RESULT_OK, null);
        assertEquals("OK", ((ItemList) tiros.getItemAtPosition(0)).getIconoEstado());

        ot_tiros lista = abrir(ot_tiros.class, "idOT", 1001);
        tiros = lista.findViewById(R.id.listViewTiros);
        assertEquals("DEPARTAMENTO: 101", ((ItemList) tiros.getItemAtPosition(0)).getCabecera());
        shadowOf(tiros).performItemClick(0);
        pedido = shadowOf(lista).getNextStartedActivity();
        assertEquals(1, pedido.getIntExtra("idFormato", -1));
        t = ArtefactoTest.abrir(pedido);
        assertEquals("10", texto(t, R.id.txtCO));
        escribir(t, R.id.txtMaxMed2, "0");
        pulsar(t, "Guardar");
        artefacto = db().obtenerArtefacto(id);
        assertEquals("Amarillo", artefacto.getColorSelloTiro());
        assertEquals(712, db().obtenerPruebaChecks(id, 15).get(0).getIdDefecto());
    }

    @Test
    public void unTiroNuevoPideLosDatosCreaSuDepartamentoYPideFolioConCOAlto()
    {
        prepararEquipo();
        cargarOT(1001);
        configurar();

        ot_tiros lista = abrir(ot_tiros.class, "idOT", 1001);
        lista.findViewById(R.id.fab).performClick();
        Intent pedido = shadowOf(lista).getNextStartedActivity();
        assertEquals(2, pedido.getIntExtra("idFormato", -1));
        ot_tiro t = abrir(ot_tiro.class, "idOT", 1001, "idFormato", 2);
        pulsar(t, "Guardar");
        assertEquals("Debe registrar todos los datos para guardar (TMin opcional)", mensaje());

        escribir(t, R.id.txtDepto, "301");
        medir(t, "-2", "60");
        assertEquals(View.VISIBLE, t.findViewById(R.id.tableRow11extra).getVisibility());
        pulsar(t, "Guardar");
        assertEquals("Debe ingresar folio DC", mensaje());
        assertEquals(null, db().obtenerDepartamentoPH(1001, "301"));

        escribir(t, R.id.txtFolioDC, "DC-7");
        pulsar(t, "Guardar");
        assertTrue(t.isFinishing());
        DepartamentoPH nuevo = db().obtenerDepartamentoPH(1001, "301");
        assertEquals("Rojo", nuevo.getColorSelloDpto());
        ListView tiros = abrir(ot_tiros.class, "idOT", 1001).findViewById(R.id.listViewTiros);
        assertEquals("NOOK", ((ItemList) tiros.getItemAtPosition(0)).getIconoEstado());
    }
}
