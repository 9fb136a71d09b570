/*
 * Exercises the department form ot_depto against order 1001 as loaded by cargarOT, which the later
 * counts show holds four departments, among them 101, 102 and 201. The form is opened with
 * idDepartamento 0 for a new record or with a stored id for an edit. Each test fills fields,
 * presses a button by its label, and then checks the toast, the message dialog, whether the form
 * is finishing, and the stored DepartamentoPH. Saving normalises the number and the resident's
 * name, stamps the date and entry time, and refuses an empty or duplicate number. The "sin
 * morador" path asks for confirmation, changes the seal colour and deletes the department's rooms.
 * The time test moves the default time zone and restores it in a finally block.
 */
package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.zalrarel.ingas.classes.DepartamentoPH;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Recording a department of an order in ot_depto: new, edited and "sin morador", and the numbers
 * it refuses.
 */
public class DepartamentoTest extends PruebaApp
{
    @Test
    public void registraUnDepartamentoNuevoYLuegoLoEdita()
    {
        prepararEquipo();
        cargarOT(1001);

        ot_depto d = abrir(ot_depto.class, "idOT", 1001, "idDepartamento", 0);
        // The date field shows today as dd/MM/yyyy, while the stored date checked below is
        // yyyy/MM/dd.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), texto(d, R.id.txtFecha));
        // The entry time shown on opening is kept so it can be compared with the stored
        // chronometer start and with the field after reopening.
        String entrada = texto(d, R.id.txtHoraEntrada);
        assertFalse(texto(d, R.id.txtOperador).isEmpty());
        // "3 b/1" is stored as "3-B-1": the letter is upper-cased and the space and the slash both
        // become hyphens.
        escribir(d, R.id.txtDepto, "3 b/1");
        ((Spinner) d.findViewById(R.id.spnLinea)).setSelection(2);
        escribir(d, R.id.txtNombreMorador, "MARIA SOTO");
        escribir(d, R.id.txtFonoMorador, "912345678");
        pulsar(d, "Guardar");

        // A successful save shows this toast and finishes the activity.
        assertEquals("Departamento Almacenado exitosamente", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isFinishing());
        DepartamentoPH nuevo = depto("3-B-1");
        assertEquals(3, nuevo.getLinea());
        // "MARIA SOTO" comes back as "Maria Soto", so the name is stored with only each word's
        // first letter in capitals.
        assertEquals("Maria Soto", nuevo.getNombreMorador());
        assertEquals(entrada, nuevo.getCronometroInicio());
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), nuevo.getFecha());
        // A newly stored department starts with the seal colour "PENDIENTE".
        assertEquals("PENDIENTE", nuevo.getColorSelloDpto());

        // Opened again, it shows what was stored; a change is kept under the same id.
        d = abrir(ot_depto.class, "idOT", 1001, "idDepartamento", nuevo.getIdDepartamento());
        assertEquals("3-B-1", texto(d, R.id.txtDepto));
        assertEquals("3", ((Spinner) d.findViewById(R.id.spnLinea)).getSelectedItem());
        assertEquals("Maria Soto", texto(d, R.id.txtNombreMorador));
        assertEquals(entrada, texto(d, R.id.txtHoraEntrada));
        escribir(d, R.id.txtEmailMorador, "msoto@correo.cl");
        pulsar(d, "Guardar");
        assertEquals("msoto@correo.cl", db().obtenerDepartamentoPH(nuevo.getIdDepartamento()).getEmailMorador());
        // The four departments from the loaded order plus the new one make five; an edit that
        // inserted a second row would make six.
        assertEquals(5, db().obtenerDepartamentosPH(nuevo.getIdOrdenTrabajo(), null).size());
    }

    @Test
    public void sinMoradorMarcaElSelloYBorraLoInspeccionado()
    {
        prepararEquipo();
        cargarOT(1001);
        DepartamentoPH d101 = depto("101");
        int idRecinto = db().obtenerRecintoUltimo();
        // A single room is added to 101, with the id from obtenerRecintoUltimo, so that the
        // deletion on a confirmed "sin morador" save can be seen.
        db().agregarRecinto(idRecinto, d101.getIdDepartamento(), 1, "", "", "", "", "", "", "", "", "", "", "", "", "", 0, 0, 0, 0, 0,
                0, "", "", "", "", 0, 0, "Verde", "", 0);

        ot_depto d = abrir(ot_depto.class, "idOT", 1001, "idDepartamento", d101.getIdDepartamento());
        assertEquals("Ana Rojas", texto(d, R.id.txtNombreMorador));
        // Ticking the box fills the observations field with a visit note that begins "Sin Morador
        // en visita el ".
        d.findViewById(R.id.chkSinMorador).performClick();
        assertTrue(texto(d, R.id.txtObservacionesSM).startsWith("Sin Morador en visita el "));
        pulsar(d, "Guardar");

        // Asked first; NO leaves everything as it is.
        assertTrue(mensaje().startsWith("¿Es SIN MORADOR el Departamento?"));
        responder(DialogInterface.BUTTON_NEGATIVE);
        // The negative answer stores nothing, so the seal stays PENDIENTE.
        assertEquals("PENDIENTE", depto("101").getColorSelloDpto());
        // A save refused for its number deletes nothing.
        escribir(d, R.id.txtDepto, "");
        pulsar(d, "Guardar");
        // The question comes before the number check, and the empty-number message appears only
        // after a positive answer; the room count of 1 shows that nothing was deleted.
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Debe ingresar número departamento", mensaje());
        assertEquals(1, db().obtenerRecintos(d101.getIdDepartamento()).size());
        escribir(d, R.id.txtDepto, "101");
        pulsar(d, "Guardar");
        responder(DialogInterface.BUTTON_POSITIVE);

        DepartamentoPH sm = depto("101");
        // With a valid number and a positive answer, the seal becomes "SM-Rojo", the visit note is
        // stored as the gas-leak observation, and every room of the department is removed.
        assertEquals("SM-Rojo", sm.getColorSelloDpto());
        assertTrue(sm.getObservacionFugaGas().startsWith("Sin Morador en visita el "));
        assertEquals(0, db().obtenerRecintos(sm.getIdDepartamento()).size());

        // Opened again, the box shows it.
        d = abrir(ot_depto.class, "idOT", 1001, "idDepartamento", sm.getIdDepartamento());
        // The box's checked state is rebuilt from the stored record.
        assertTrue(((CheckBox) d.findViewById(R.id.chkSinMorador)).isChecked());
    }

    @Test
    public void anotaEntradaYSalidaConLaHoraDelDia()
    {
        prepararEquipo();
        cargarOT(1001);
        // Three in the afternoon, wherever the machine is.
        TimeZone zona = TimeZone.getDefault();
        // For example, at 09h UTC the offset is (15 - 9 + 24) % 24 = 6, which gives "GMT+6". At
        // 20h UTC it is (15 - 20 + 24) % 24 = 19; since that is above 11 it becomes 19 - 24 = -5,
        // which gives "GMT-5". Either way, local time is around 15h.
        int desfase = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (desfase > 11 ? desfase - 24 : "+" + desfase)));
        try {
            // Both verify screens are run in turn, and each creates its own department numbered
            // from its upper-cased simple class name, so the two records never collide.
            for (Class<? extends Activity> verificar : Arrays.asList(ot_depto_verificar.class, ot_depto_verificar_v2.class)) {
                ot_depto d = abrir(ot_depto.class, "idOT", 1001, "idDepartamento", 0);
                String numero = verificar.getSimpleName().toUpperCase();
                escribir(d, R.id.txtDepto, numero);
                pulsar(d, "Guardar");
                // The times are compared as text: a 24-hour reading near 15 sorts above "12",
                // whereas a 12-hour "03" would not.
                assertTrue(depto(numero).getCronometroInicio().compareTo("12") > 0);

                // Pressing back on the verify screen asks a question, and the positive answer
                // records the exit time on the department.
                abrir(verificar, "idOT", 1001, "idDepartamento", depto(numero).getIdDepartamento()).onBackPressed();
                responder(DialogInterface.BUTTON_POSITIVE);
                assertTrue(depto(numero).getHoraSalida().compareTo("12") > 0);
                // Entry and exit are recorded moments apart in this test, and the stored duration
                // is the text "0".
                assertEquals("0", depto(numero).getDuracion());
            }
        } finally {
            // The machine's own zone is restored even if an assertion fails, so that later tests
            // run unaffected.
            TimeZone.setDefault(zona);
        }
    }

    @Test
    public void rechazaSinNumeroOConUnNumeroDeLaOrden()
    {
        prepararEquipo();
        cargarOT(1001);

        ot_depto d = abrir(ot_depto.class, "idOT", 1001, "idDepartamento", 0);
        pulsar(d, "Guardar");
        // An empty number is refused with its own message before any duplicate check takes place.
        assertEquals("Debe ingresar número departamento", mensaje());
        escribir(d, R.id.txtDepto, "102");
        pulsar(d, "Guardar");
        // "102" already belongs to the order, so the save is refused and the form stays open.
        assertEquals("El número de Departamento ya existe", mensaje());
        assertFalse(d.isFinishing());

        // An edited department may keep its own number but not take another one's.
        d = abrir(ot_depto.class, "idOT", 1001, "idDepartamento", depto("101").getIdDepartamento());
        // Taking another department's number is refused, while keeping its own number "101" is
        // accepted, so the duplicate check leaves out the record being edited.
        escribir(d, R.id.txtDepto, "201");
        pulsar(d, "Guardar");
        assertEquals("El número de Departamento ya existe", mensaje());
        escribir(d, R.id.txtDepto, "101");
        pulsar(d, "Guardar");
        assertTrue(d.isFinishing());
        // The count is still four, so the accepted edit updated the record in place.
        assertEquals(4, db().obtenerDepartamentosPH(depto("101").getIdOrdenTrabajo(), null).size());

        // A new number is compared as it is stored, and Volver leaves a new department unstored.
        d = abrir(ot_depto.class, "idOT", 1001, "idDepartamento", 0);
        escribir(d, R.id.txtDepto, "14 c/2");
        pulsar(d, "Guardar");
        d = abrir(ot_depto.class, "idOT", 1001, "idDepartamento", 0);
        escribir(d, R.id.txtDepto, "14-c 2");
        pulsar(d, "Guardar");
        // "14-c 2" normalises to the stored "14-C-2", so the duplicate check compares normalised
        // numbers rather than the typed text.
        assertEquals("El número de Departamento ya existe", mensaje());
        assertFalse(d.isFinishing());
        escribir(d, R.id.txtDepto, "15");
        pulsar(d, "Volver");
        assertTrue(d.isFinishing());
        // The count of five is the four loaded departments plus 14-C-2; the "15" that was typed
        // before Volver was never stored.
        assertEquals(5, db().obtenerDepartamentosPH(depto("101").getIdOrdenTrabajo(), null).size());
        assertEquals("14-C-2", depto("14-C-2").getNumero());
    }
}
