/*
 * Checks ot_pruebas, the inspection screen of a department, and ot_depto_verificar_v2, the
 * verification screen it ends in. The helpers at the top write appliances straight into the
 * database, read list items, and tap rows or floating buttons, returning the intent each tap
 * started or null. Each test builds a department's contents that way and opens the screen with the
 * order number and the department's local id. It then compares row texts and status icons, the
 * extras of each started screen, the messages of guard dialogs, and what a confirmed deletion
 * leaves in the list and in the database.
 */
package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.list.ItemList;

import org.junit.Test;

/**
 * Inspecting a department in ot_pruebas: its lists, the forms they open, deleting a row, defects
 * and photos, and the verification on leaving (ot_depto_verificar_v2).
 */
public class PruebasTest extends PruebaApp
{
    /** An appliance of the room, stored as ot_artefacto stores it (artefactoTiro 1 for A, 2 for B). */
    static int artefacto(int idRecinto, int idNombreArtefacto, String tipo, int artefactoTiro, String colorSello, String colorSelloCO,
                         String colorSelloTiro)
    {
        // The id is read before inserting and passed to agregarArtefacto, so the caller gets the
        // id of the stored row.
        OrdenTrabajoDbHelper db = db();
        int id = db.obtenerArtefactoUltimo();
        // Only the room, the name, the type, the three seal colours and the draught flag vary;
        // every other field is blank or zero.
        db.agregarArtefacto(id, idRecinto, idNombreArtefacto, tipo, 0, "", "", "", "", 0, "", "", "", 0, "", "", 0, "", "", "", "", "",
                "", 0, "", "", "", "", "", "", "", "", 0, "", "", "", "", "", "", "", "", "", 0, 0, "", colorSello, "", colorSelloCO, "",
                artefactoTiro, 0, colorSelloTiro);
        return id;
    }

    static ItemList fila(Activity a, int lista, int posicion)
    {
        // Reads the adapter's item rather than a row view, so it works for rows that are not laid
        // out yet.
        return (ItemList) ((ListView) a.findViewById(lista)).getItemAtPosition(posicion);
    }

    /** Taps a row of a list and returns what it opened. */
    static Intent tocar(Activity a, int lista, int posicion)
    {
        // performItemClick runs the list's listener; the result is null when the tap started no
        // screen.
        shadowOf((ListView) a.findViewById(lista)).performItemClick(posicion);
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent flotante(Activity a, int id)
    {
        // The result is null when a guard dialog stopped the button, which
        // pideRecintosAntesDeArtefactosYArtefactosAntesDeCO relies on.
        a.findViewById(id).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void muestraLoInspeccionadoYAbreCadaFormulario()
    {
        prepararEquipo();
        cargarOT(1001);
        DepartamentoPH d = depto("101");
        // Room name 6 is green and name 8 yellow. The first appliance is a type A with draught
        // flag 1, a red seal and a yellow CO seal. The second is a type B with flag 2 and a green
        // draught seal.
        int cocina = recinto(d.getIdDepartamento(), 6, "Verde");
        int medidor = recinto(d.getIdDepartamento(), 8, "Amarillo");
        int cocinaIndustrial = artefacto(cocina, 6, "A", 1, "Rojo", "Amarillo", "");
        int caldera = artefacto(medidor, 7, "B", 2, "", "", "Verde");
        // A single volume with subtotal 15.0 gives the kitchen row its "Volumen: 15.0".
        db().agregarVolumenRecinto(1, cocina, 1, 1.0, 200, 300, 250, 15.0);

        ot_pruebas p = abrir(ot_pruebas.class, "idOT", 1001, "idDepartamento", d.getIdDepartamento());
        assertEquals("OT: 1001 / DPTO: 101", ((TextView) p.findViewById(R.id.txtCabecera0)).getText().toString());
        assertEquals("Cocina Comercial", fila(p, R.id.listViewRecintos, 0).getCabecera());
        assertEquals("Volumen: 15.0", fila(p, R.id.listViewRecintos, 0).getContenido());
        // Icons follow the seal colour: Verde shows OK, Amarillo shows OBSERVACIONES and Rojo
        // shows NOOK, as the four rows below confirm.
        assertEquals("OK", fila(p, R.id.listViewRecintos, 0).getIconoEstado());
        assertEquals("OBSERVACIONES", fila(p, R.id.listViewRecintos, 1).getIconoEstado());
        // Both appliances are listed. Only the type A one appears in the CO list, and only the one
        // with draught flag 2 appears in the draught list.
        assertEquals(2, ((ListView) p.findViewById(R.id.listViewArtefactos)).getCount());
        assertEquals("Cocina industrial", fila(p, R.id.listViewArtefactos, 0).getContenido());
        assertEquals("NOOK", fila(p, R.id.listViewArtefactos, 0).getIconoEstado());
        assertEquals(1, ((ListView) p.findViewById(R.id.listViewArtefactosCO)).getCount());
        assertEquals("OBSERVACIONES", fila(p, R.id.listViewArtefactosCO, 0).getIconoEstado());
        assertEquals(1, ((ListView) p.findViewById(R.id.listViewTiros)).getCount());
        assertEquals("Caldera industrial", fila(p, R.id.listViewTiros, 0).getContenido());

        // The add button opens ot_recinto with idOT and idDepartamento. Tapping a row instead
        // passes the room's own id as id; row 1 is the meter room, the second one stored.
        Intent i = flotante(p, R.id.fab);
        assertEquals(ot_recinto.class.getName(), i.getComponent().getClassName());
        assertEquals(1001, i.getIntExtra("idOT", 0));
        assertEquals(d.getIdDepartamento(), i.getIntExtra("idDepartamento", 0));
        assertEquals(medidor, tocar(p, R.id.listViewRecintos, 1).getIntExtra("id", 0));
        assertEquals(ot_artefacto.class.getName(), flotante(p, R.id.fabArt).getComponent().getClassName());
        i = tocar(p, R.id.listViewArtefactos, 0);
        assertEquals(ot_artefacto.class.getName(), i.getComponent().getClassName());
        assertEquals(cocinaIndustrial, i.getIntExtra("id", 0));
        assertEquals(ot_artefacto_co.class.getName(), flotante(p, R.id.fabCos).getComponent().getClassName());
        assertEquals(cocinaIndustrial, tocar(p, R.id.listViewArtefactosCO, 0).getIntExtra("id", 0));
        i = tocar(p, R.id.listViewTiros, 0);
        assertEquals(ot_tiro.class.getName(), i.getComponent().getClassName());
        assertEquals(caldera, i.getIntExtra("idArtefacto", 0));

        // Photos from the menu, defects from the PH tab.
        shadowOf(p).clickMenuItem(R.id.accion_foto);
        // The photo screen gets the department's id as idPrueba and photo type 2.
        i = shadowOf(p).getNextStartedActivity();
        assertEquals(ot_foto.class.getName(), i.getComponent().getClassName());
        assertEquals(d.getIdDepartamento(), i.getIntExtra("idPrueba", 0));
        assertEquals(2, i.getIntExtra("idTipoFoto", 0));
        // Saving on the PH tab asks about defects; yes opens ot_prueba_defectos with test type 2,
        // the type ot_ph also uses.
        pulsar(p, "Guardar");
        assertEquals("¿Desea ingresar defectos?", mensaje());
        responder(DialogInterface.BUTTON_POSITIVE);
        i = shadowOf(p).getNextStartedActivity();
        assertEquals(ot_prueba_defectos.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("idTipoPrueba", 0));

        // These buttons open the department's data and its meters.
        pulsar(p, "Departamento");
        assertEquals(ot_depto.class.getName(), siguiente(p));
        pulsar(p, "Medidores");
        assertEquals(ot_medidores.class.getName(), siguiente(p));

        // Leaving goes through the verification.
        p.onBackPressed();
        // Back finishes ot_pruebas and starts the verification with the department's id.
        idle();
        assertTrue(p.isFinishing());
        i = shadowOf(p).getNextStartedActivity();
        assertEquals(ot_depto_verificar_v2.class.getName(), i.getComponent().getClassName());
        assertEquals(d.getIdDepartamento(), i.getIntExtra("idDepartamento", 0));
        // with the department's seal raised to its worst part
        assertEquals("Rojo", depto("101").getColorSelloDpto());
    }

    @Test
    public void laVerificacionMuestraLoQueFaltaYVuelveAlDepartamentoOALaInspeccion()
    {
        prepararEquipo();
        cargarOT(1001);
        DepartamentoPH d = depto("101");
        // Two green rooms with no volumes. Each room appears as its name followed by its missing
        // items, and every line ends in a newline.
        recinto(d.getIdDepartamento(), 6, "Verde");
        recinto(d.getIdDepartamento(), 7, "Verde");

        ot_depto_verificar_v2 v = abrir(ot_depto_verificar_v2.class, "idOT", 1001, "idDepartamento", d.getIdDepartamento());
        // With no leak defect recorded, the PH section asks for one.
        assertEquals("Debe registrar algun defecto fuga.\n", ((TextView) v.findViewById(R.id.txtPH)).getText().toString());
        String falta = "Debe registrar Volumen Medido.\nDebe registrar Volumen Requisito.\n";
        assertEquals("Cocina Comercial\n" + falta + "Sala Caldera Comercial\n" + falta, texto(v, R.id.txtRecinto));

        // Back asks first. The negative answer returns to ot_pruebas for the same department.
        v.onBackPressed();
        assertEquals("¿Está seguro de salir del Departamento?", mensaje());
        responder(DialogInterface.BUTTON_NEGATIVE);
        Intent i = shadowOf(v).getNextStartedActivity();
        assertEquals(ot_pruebas.class.getName(), i.getComponent().getClassName());
        assertEquals(d.getIdDepartamento(), i.getIntExtra("idDepartamento", 0));

        v.onBackPressed();
        // The positive answer goes to ot_depto and stamps the exit time on the department.
        responder(DialogInterface.BUTTON_POSITIVE);
        i = shadowOf(v).getNextStartedActivity();
        assertEquals(ot_depto.class.getName(), i.getComponent().getClassName());
        assertEquals(d.getIdDepartamento(), i.getIntExtra("idDepartamento", 0));
        // The stamped time is not empty, and ot_depto shows it unchanged.
        String salida = depto("101").getHoraSalida();
        assertTrue(salida.length() > 0);
        ot_depto depto = abrir(ot_depto.class, "idOT", 1001, "idDepartamento", d.getIdDepartamento());
        assertEquals(salida, texto(depto, R.id.txtHoraSalida));
    }

    @Test
    public void pideRecintosAntesDeArtefactosYArtefactosAntesDeCO()
    {
        prepararEquipo();
        cargarOT(1001);
        DepartamentoPH d = depto("101");
        ot_pruebas p = abrir(ot_pruebas.class, "idOT", 1001, "idDepartamento", d.getIdDepartamento());
        // With no rooms, the appliance button shows only a message.
        flotante(p, R.id.fabArt);
        assertEquals("No se han definido recintos", mensaje());
        // A room is added behind the open screen, yet the CO button still refuses because there
        // are no appliances, so no screen starts.
        recinto(d.getIdDepartamento(), 6, "");
        assertEquals(null, flotante(p, R.id.fabCos));
        assertEquals("No se han definido recintos y/o artefactos", mensaje());
    }

    @Test
    public void borraUnaFilaTrasConfirmar()
    {
        prepararEquipo();
        cargarOT(1001);
        DepartamentoPH d = depto("101");
        int cocina = recinto(d.getIdDepartamento(), 6, "Verde");
        artefacto(cocina, 6, "A", 1, "", "", "");
        artefacto(cocina, 7, "B", 2, "", "", "");

        ot_pruebas p = abrir(ot_pruebas.class, "idOT", 1001, "idDepartamento", d.getIdDepartamento());
        ((TabHost) p.findViewById(R.id.tabHost)).setCurrentTab(2);
        // The appliance list's rows can be reached with getChildAt only after its tab is shown and
        // the looper has run.
        idle();
        ListView lista = p.findViewById(R.id.listViewArtefactos);
        // Row 1, the type B appliance, is deleted after confirming; the type A one stays.
        lista.getChildAt(1).findViewById(R.id.icono_delete).performClick();
        assertEquals("¿Esta seguro de eliminar el Artefacto?", mensaje());
        responder(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, lista.getCount());
        assertEquals("Cocina industrial", fila(p, R.id.listViewArtefactos, 0).getContenido());
        // The deletion reaches the database, where obtenerArtefactos with these flags finds one
        // appliance left.
        assertEquals(1, db().obtenerArtefactos(cocina, false, false, true, false).size());
    }
}
