/*
 * Drives the two copy screens end to end against the app's database. Order 1001 is loaded,
 * department 101 gets a room through recintoConTiro, and meter 7 is added; each record is then
 * copied through its row icon and a confirmation dialog. After the positive answer the assertions
 * read both the rebuilt list rows and the stored records. The department is copied before the
 * meter, and each screen is opened with the order id.
 */
package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.ListView;

import com.zalrarel.ingas.classes.Artefacto;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.Medidor;
import com.zalrarel.ingas.classes.Recinto;
import com.zalrarel.ingas.list.ItemList;

import org.junit.Test;

import java.util.List;

/**
 * Copying a department with its rooms and appliances (ot_depto_copiar) and copying meters
 * (ot_medidor_copiar).
 */
public class CopiarTest extends PruebaApp
{
    @Test
    public void copiaUnDepartamentoConRecintosYArtefactosYUnMedidor()
    {
        prepararEquipo();
        cargarOT(1001);
        // recintoConTiro is given the id of department "101" in order 1001, so that department
        // must already exist once cargarOT has run.
        recintoConTiro(db().obtenerDepartamentoPH(1001, "101").getIdDepartamento());
        db().agregarMedidor(7, 1001, "M-1", 2, 1, 0, 0, 0, 0, 0, 0, "", "", "", "Shaft norte", "Cumple", "", 0);

        ot_depto_copiar d = abrir(ot_depto_copiar.class, "idOT", 1001);
        ListView lista = d.findViewById(R.id.listViewMain);
        // Row 0 is department 101, and its footer shows one appliance before copying; the copied
        // row must show the same count.
        assertEquals("Artefactos: 1", ((ItemList) lista.getItemAtPosition(0)).getPie());
        tocarIcono(lista, 0, R.id.icono_copiar);
        assertEquals("¿Está seguro de copiar el Departamento?", mensaje());
        responder(DialogInterface.BUTTON_POSITIVE);
        // The list grows from four rows to five, so the copy is added at index 4, after the
        // order's existing departments.
        assertEquals(5, lista.getCount());
        ItemList fila = (ItemList) lista.getItemAtPosition(4);
        // The copy's number is the source number with "_XXX" appended, and the stored copy is
        // looked up by that same number just below.
        assertEquals("DEPARTAMENTO: 101_XXX", fila.getCabecera());
        assertEquals("Recintos: 1", fila.getContenido());
        assertEquals("Artefactos: 1", fila.getPie());

        // The copy starts pending, its draught appliance keeps its kind and drops its readings.
        DepartamentoPH copia = db().obtenerDepartamentoPH(1001, "101_XXX");
        assertEquals("PENDIENTE", copia.getColorSelloDpto());
        Recinto recinto = db().obtenerRecintos(copia.getIdDepartamento()).get(0);
        // Only the first appliance of the copy's first room is read: its kind stays "B" while its
        // first draught reading comes back as the empty string.
        Artefacto artefacto = db().obtenerArtefactos(recinto.getIdRecinto(), false, true, false, false).get(0);
        assertEquals("B", artefacto.getTipo());
        assertEquals("", artefacto.getTiro1());

        ot_medidor_copiar m = abrir(ot_medidor_copiar.class, "idOT", 1001);
        lista = m.findViewById(R.id.listViewMain);
        tocarIcono(lista, 0, R.id.icono_copiar);
        assertEquals("¿Está seguro de copiar el Medidor?", mensaje());
        responder(DialogInterface.BUTTON_POSITIVE);
        // The list goes from one meter to two, and the copy is both the second row and the second
        // stored meter. It keeps the source's observation and its meter count of 2.
        assertEquals(2, lista.getCount());
        assertEquals("MEDIDOR: M-1_XXX", ((ItemList) lista.getItemAtPosition(1)).getCabecera());
        List<Medidor> medidores = db().obtenerMedidores(1001);
        assertEquals("Shaft norte", medidores.get(1).getObservacion());
        assertEquals(2, medidores.get(1).getNumMedidores());
    }
}
