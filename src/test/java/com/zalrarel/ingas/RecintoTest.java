/*
 * Runs a room of department 101 through ot_recinto and the screens it opens: volumes in
 * ot_recinto_vol, defects in ot_recinto_check, and the standard's checks in ot_prueba_checks.
 * nuevoRecinto does the setup once per test and keeps the department's id in a field before
 * opening ot_recinto for a new room. volumen adds one measured volume, and guardar picks a room
 * name and saves. Child screens are opened directly with the extras the parent's intent carries.
 * Their closing is simulated by delivering RESULT_CANCELED on the kept intent, which makes the
 * parent reread what they stored.
 */
package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalrarel.ingas.classes.PruebaCheck;
import com.zalrarel.ingas.classes.Recinto;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A room of a department in ot_recinto: its volumes (ot_recinto_vol), ventilation required against
 * real, and its defects (ot_recinto_check).
 */
public class RecintoTest extends PruebaApp
{
    /**
     * Zero until the first nuevoRecinto of a test. JUnit creates a new instance for each test
     * method, so the setup runs once per test.
     */
    int idDepartamento;

    /** ot_recinto for a new room of department 101, as ot_pruebas' button opens it. */
    ot_recinto nuevoRecinto()
    {
        // Later calls skip setup and reuse the loaded order and its department.
        if (idDepartamento == 0)
        {
            prepararEquipo();
            cargarOT(1001);
            idDepartamento = depto("101").getIdDepartamento();
        }
        // With no id extra, ot_recinto starts a new room.
        return abrir(ot_recinto.class, "idOT", 1001, "idDepartamento", idDepartamento);
    }

    static void volumen(ot_recinto_vol v, String alto, String largo, String ancho)
    {
        // The subtotal is height times length times width divided by 1,000,000. For example,
        // 200·300·250 gives 15.0 and 100·100·100 adds 1.0.
        escribir(v, R.id.txtAltop, alto);
        escribir(v, R.id.txtLargop, largo);
        escribir(v, R.id.txtAnchop, ancho);
        pulsar(v, "Agregar");
    }

    /** Names the room (position in the catalogue list) and saves it; returns what opened next. */
    static Intent guardar(ot_recinto r, int nombre)
    {
        ((Spinner) r.findViewById(R.id.spnNombreRecinto)).setSelection(nombre);
        // The name's selection listener runs on the looper, so idle is needed before saving.
        idle();
        pulsar(r, "Guardar");
        // Null when a guard dialog stopped the save and no screen started.
        return shadowOf(r).getNextStartedActivity();
    }

    // On the default 320x470dp screen the volume list has no room left; a common phone size.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void registraVolumenesVentilacionYDefectos()
    {
        ot_recinto r = nuevoRecinto();
        pulsar(r, "Volumen");
        // The intent is kept so the volume screen's closing can be delivered back to r.
        Intent aVolumen = shadowOf(r).getNextStartedActivity();
        assertEquals(ot_recinto_vol.class.getName(), aVolumen.getComponent().getClassName());

        // An id of 0 opens the volumes of a room not yet stored.
        ot_recinto_vol v = abrir(ot_recinto_vol.class, "idOT", 1001, "idDepartamento", idDepartamento, "id", 0);
        volumen(v, "200", "300", "250");
        assertEquals("15.0", texto(v, R.id.txtSubTotal1));
        volumen(v, "100", "100", "100");
        // The running total goes from 15.0 to 16.0. Deleting row 0, the first volume, leaves 1.0
        // and one row.
        assertEquals("16.0", texto(v, R.id.txtSubTotal1));
        ListView lista = v.findViewById(R.id.listViewVolumenes);
        idle();
        lista.getChildAt(0).findViewById(R.id.icono_delete).performClick();
        assertEquals("¿Esta seguro de eliminar el Volumen?", mensaje());
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, lista.getCount());
        assertEquals("1.0", texto(v, R.id.txtSubTotal1));
        // The returned result makes ot_recinto reread the measured total.
        shadowOf(r).receiveResult(aVolumen, Activity.RESULT_CANCELED, null);
        assertEquals("1.0", texto(r, R.id.txtVolMed));

        // Upper ventilation below what is required, lower one missing, exterior enough.
        escribir(r, R.id.txtVolReq, "20");
        // Upper real 60 against 100 required and lower real 0 against 100 fall short, while
        // exterior real equals required. The test expects two defects of type 3 and a yellow seal.
        escribir(r, R.id.txtReqSup, "100");
        escribir(r, R.id.txtRealSup, "60");
        escribir(r, R.id.txtReqInf, "100");
        escribir(r, R.id.txtRealInf, "0");
        escribir(r, R.id.txtReqExt, "50");
        escribir(r, R.id.txtRealExt, "50");
        ((Spinner) r.findViewById(R.id.spnUbicSup)).setSelection(1);
        // Name position 1 is stored as name id 6, Cocina Comercial. Saving opens the defects
        // screen with the new room's id as id.
        Intent aChecks = guardar(r, 1);

        assertEquals(ot_recinto_check.class.getName(), aChecks.getComponent().getClassName());
        int idRecinto = aChecks.getIntExtra("id", 0);
        Recinto recinto = db().obtenerRecinto(idRecinto);
        assertEquals(6, recinto.getIdNombreRecinto());
        assertEquals("Amarillo", recinto.getColorSello());
        assertEquals("60", recinto.getRealSuperior());
        assertEquals(1, recinto.getIdUbicacionSuperior());
        assertEquals(1, db().obtenerVolumenRecinto(idRecinto).size());
        List<PruebaCheck> defectos = db().obtenerPruebaChecks(idRecinto, 3);
        assertEquals(2, defectos.size());
        assertEquals(217, defectos.get(0).getIdDefecto());
        assertEquals(211, defectos.get(1).getIdDefecto());

        // Its defects: the ones found, one added from the list, one deleted.
        ot_recinto_check rc = abrir(ot_recinto_check.class, "idOT", 1001, "id", idRecinto, "nuevo", 1);
        // The header shows the name of the room passed as id.
        assertEquals("Cocina Comercial", texto(rc, R.id.txtRecinto));
        ListView lrc = rc.findViewById(R.id.listViewMain);
        assertEquals(2, lrc.getCount());
        // One defect added from the list makes three, and a repeat is refused. Deleting row 0
        // after confirming brings the count back to two.
        pulsar(rc, "Agregar");
        assertEquals(3, lrc.getCount());
        pulsar(rc, "Agregar");
        assertEquals("El Defecto ya existe", mensaje());
        idle();
        lrc.getChildAt(0).findViewById(R.id.icono_delete).performClick();
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, lrc.getCount());
        pulsar(rc, "Guardar");
        // Saving finishes the defects screen, and delivering its result to ot_recinto finishes
        // that screen too.
        assertTrue(rc.isFinishing());

        shadowOf(r).receiveResult(aChecks, Activity.RESULT_CANCELED, null);
        assertTrue(r.isFinishing());

        // Opened again from its row, it shows what was stored.
        r = abrir(ot_recinto.class, "idOT", 1001, "idDepartamento", idDepartamento, "id", idRecinto);
        // Opening with the room's id reloads its name, its requirements and its measured total.
        assertEquals("Cocina Comercial", ((Spinner) r.findViewById(R.id.spnNombreRecinto)).getSelectedItem());
        assertEquals("100", texto(r, R.id.txtReqSup));
        assertEquals("1.0", texto(r, R.id.txtVolMed));
    }

    @Test
    public void copiaLosVolumenesDeOtroRecintoElegido()
    {
        ot_recinto r = nuevoRecinto();
        // A room of another department first, so that no room's id is its position in the list.
        recinto(depto("102").getIdDepartamento(), 7, "");
        // The first room gets one volume of 15.0 and is saved as Cocina Comercial.
        pulsar(r, "Volumen");
        Intent aVolumen = shadowOf(r).getNextStartedActivity();
        volumen(abrir(ot_recinto_vol.class, "idOT", 1001, "idDepartamento", idDepartamento, "id", 0), "200", "300", "250");
        shadowOf(r).receiveResult(aVolumen, Activity.RESULT_CANCELED, null);
        guardar(r, 1);

        // The second new room lists the first room by name in its volume spinner. Choosing it
        // copies the volumes, so the total is 15.0 here and stored for the new room.
        r = nuevoRecinto();
        assertEquals("Cocina Comercial", ((Spinner) r.findViewById(R.id.spnVolumenes)).getItemAtPosition(1));
        seleccionar(r, R.id.spnVolumenes, 1);
        assertEquals("15.0", texto(r, R.id.txtVolMed));
        // Saved under name position 2, because a repeated name would be refused.
        int idRecinto = guardar(r, 2).getIntExtra("id", 0);
        assertEquals(15.0, db().obtenerVolumenRecinto(idRecinto).get(0).getSubTotal(), 0);
    }

    @Test
    public void rechazaSinNombreOConUnNombreRepetido()
    {
        ot_recinto r = nuevoRecinto();
        // A save with no name chosen is refused.
        pulsar(r, "Guardar");
        assertEquals("Debe seleccionar Recinto", mensaje());
        guardar(r, 1);

        r = nuevoRecinto();
        // The repeated name is refused before any screen opens, and only the first room is stored.
        assertEquals(null, guardar(r, 1));
        assertEquals("Este Recinto ya existe", mensaje());
        assertEquals(1, db().obtenerRecintos(idDepartamento).size());
    }

    @Test
    public void salaDeCalderaYRecintoDeMedidorSiguenASusChecks()
    {
        // A boiler room goes on to the checks of the order's standard (Procolo PC-29: type 9).
        ot_recinto r = nuevoRecinto();
        // Name position 2 is the boiler room. After its defects are saved, the defects screen
        // starts ot_prueba_checks itself, and returning from there finishes it.
        Intent aChecks = guardar(r, 2);
        ot_recinto_check rc = abrir(ot_recinto_check.class, "idOT", 1001, "id", aChecks.getIntExtra("id", 0), "nuevo", 1);
        pulsar(rc, "Guardar");
        Intent i = shadowOf(rc).getNextStartedActivity();
        assertEquals(ot_prueba_checks.class.getName(), i.getComponent().getClassName());
        assertEquals(9, i.getIntExtra("idTipoPrueba", 0));
        shadowOf(rc).receiveResult(i, Activity.RESULT_CANCELED, null);
        assertTrue(rc.isFinishing());

        // Opened with the extras rc passed: the room's id, type 9 and nuevo.
        ot_prueba_checks c = abrir(ot_prueba_checks.class, "idOT", 1001, "id", aChecks.getIntExtra("id", 0), "idTipoPrueba", 9,
                "nuevo", 1);
        assertEquals("OT: 1001 / Recinto Check Caldera - Procolo PC-29", texto(c, R.id.txtCabecera0));
        // The check fields are found by these numeric ids; the two answers leave the room's seal
        // Rojo.
        escribir(c, 10013, "901");
        escribir(c, 10014, "902");
        pulsar(c, "Guardar");
        assertEquals("Rojo", db().obtenerRecinto(aChecks.getIntExtra("id", 0)).getColorSello());

        // A meter room goes on to the meter checks (type 12) once its defects are done.
        r = nuevoRecinto();
        // Name position 3 behaves differently: ot_recinto, not the defects screen, starts the type
        // 12 checks once the defects screen returns.
        aChecks = guardar(r, 3);
        shadowOf(r).receiveResult(aChecks, Activity.RESULT_CANCELED, null);
        i = shadowOf(r).getNextStartedActivity();
        assertEquals(ot_prueba_checks.class.getName(), i.getComponent().getClassName());
        assertEquals(12, i.getIntExtra("idTipoPrueba", 0));
    }
}
