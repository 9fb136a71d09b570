/*
 * Edits one department record of a work order. onCreate reads the order id and department id from
 * the launching intent, fills the line spinner and the operator name, and then either loads the
 * stored record through CargarDepartamento or, for id 0, stamps the current date and entry time.
 * The save button runs onAgregarClick, which asks for confirmation when the no-resident box is
 * checked and then calls Guardar; Guardar rejects an empty or repeated number, inserts or
 * overwrites the record and goes back. The back button runs onVolverClick, which overwrites an
 * existing record without those checks and finishes. All methods share the db helper field, and
 * Guardar sets the idDepartamento field when it inserts.
 */
package com.zalrarel.ingas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.classes.Recinto;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

public class ot_depto extends AppCompatActivity {
    /**
     * idDepartamento 0 marks a department that is not stored yet. It selects the insert path in
     * Guardar and the skip in onVolverClick, and it turns into the new id once Guardar inserts.
     */
    int idOT, idDepartamento;
    EditText txtNombreMorador, txtOperador, txtFecha, txtHoraEntrada, txtHoraSalida;
    Spinner spnLinea;
    /**
     * Reassigned to the current time in onCreate and Guardar before each read, so its initial
     * value is not used.
     */
    Date fecha = new Date();
    /**
     * formatoFecha1 is the display pattern and formatoFecha2 the stored one, so a day shown as
     * dd/MM/yyyy is saved year first, as yyyy/MM/dd.
     */
    DateFormat formatoFecha1 = new SimpleDateFormat("dd/MM/yyyy");
    DateFormat formatoFecha2 = new SimpleDateFormat("yyyy/MM/dd");
    DateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");
    /**
     * Created once in onCreate and reused by every method below. Each method calls close() on it
     * before returning, and later events go through the same instance.
     */
    OrdenTrabajoDbHelper db = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_depto);

        // Permanece despierta la pantalla
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        Intent myIntent = getIntent(); // gets the previously created intent
        // A missing extra yields 0, so an intent without idDepartamento opens the form for a new
        // department.
        idOT =  myIntent.getIntExtra("idOT", 0);
        idDepartamento =  myIntent.getIntExtra("idDepartamento", 0);

        db = new OrdenTrabajoDbHelper(getApplicationContext());
        TextView cabecera0 = (TextView) findViewById(R.id.txtCabecera0);
        // The header shows the order id, for example "OT: 15 / Departamento" for idOT 15.
        cabecera0.setText("OT: " + idOT + " / Departamento");

        ArrayList<String> lineasLista = new ArrayList<String>();
        // Fills the spinner with every integer from lineas_minimo to lineas_maximo inclusive, as
        // text. With 1 and 4 the items are "1" to "4". Both resources must parse as integers, or
        // parseInt throws NumberFormatException.
        for (int i = Integer.parseInt(getResources().getString(R.string.lineas_minimo)); i <= Integer.parseInt(getResources().getString(R.string.lineas_maximo)); i++) {
            lineasLista.add(String.valueOf(i));
        }
        spnLinea = (Spinner) findViewById(R.id.spnLinea);
        spnLinea.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, lineasLista));

        txtNombreMorador = (EditText) findViewById(R.id.txtNombreMorador);
        txtOperador = (EditText) findViewById(R.id.txtOperador);
        txtFecha = (EditText) findViewById(R.id.txtFecha);
        txtHoraEntrada = (EditText) findViewById(R.id.txtHoraEntrada);
        txtHoraSalida = (EditText) findViewById(R.id.txtHoraSalida);

        // capitalizeFully lowercases each word and then uppercases its first letter, so "JUAN
        // PEREZ" is shown as "Juan Perez".
        txtOperador.setText(WordUtils.capitalizeFully(db.obtenerPersonal().getNombre() + " " + db.obtenerPersonal().getApellido()));

        db.close();

        // Stored departments are loaded. New ones get today's date in display format and the
        // current time as entry time, and Guardar later stores that entry time.
        if (idDepartamento > 0) {
            CargarDepartamento();
        } else {
            fecha = new Date();
            txtFecha.setText(formatoFecha1.format(fecha));
            txtHoraEntrada.setText(formatoHora.format(fecha));
        }

    }

    /**
     * Copies the stored record for idDepartamento into the form. When the lookup returns null,
     * every field stays as the layout left it.
     */
    private void CargarDepartamento() {
        DepartamentoPH departamento = db.obtenerDepartamentoPH(idDepartamento);

        if(departamento != null){
            // These locals shadow the fields of the same name, but they look up the same views by
            // id.
            EditText txtDepto = (EditText) findViewById(R.id.txtDepto);
            Spinner spnLinea = (Spinner) findViewById(R.id.spnLinea);
            CheckBox chkSinMorador = (CheckBox) findViewById(R.id.chkSinMorador);
            EditText txtRutMorador = (EditText) findViewById(R.id.txtRutMorador);
            EditText txtNombreMorador = (EditText) findViewById(R.id.txtNombreMorador);
            EditText txtFonoMorador = (EditText) findViewById(R.id.txtFonoMorador);
            EditText txtEmailMorador = (EditText) findViewById(R.id.txtEmailMorador);
            EditText txtObservaciones = (EditText) findViewById(R.id.txtObservaciones);
            EditText txtObservacionesSM = (EditText) findViewById(R.id.txtObservacionesSM);
            EditText txtFecha = (EditText) findViewById(R.id.txtFecha);
            EditText txtHoraEntrada = (EditText) findViewById(R.id.txtHoraEntrada);
            EditText txtHoraSalida = (EditText) findViewById(R.id.txtHoraSalida);
            EditText txtDuracion = (EditText) findViewById(R.id.txtDuracion);

            // Each text field is set only when the stored value is non-empty, so an empty value
            // leaves the layout's text in place.
            if(departamento.getNumero().length()>0)
                txtDepto.setText(departamento.getNumero());

            // The spinner items are strings, so the stored line number is converted to text and
            // matched against the adapter's items to find its position.
            spnLinea.setSelection(((ArrayAdapter<String>) spnLinea.getAdapter()).getPosition(String.valueOf(departamento.getLinea())));

            // The box mirrors the stored status exactly: only "SM-Rojo" checks it, and any other
            // status leaves it unchecked.
            chkSinMorador.setChecked(false);
            if(departamento.getColorSelloDpto().equals("SM-Rojo"))
                chkSinMorador.setChecked(true);

            if(departamento.getRutMorador().length()>0)
                txtRutMorador.setText(departamento.getRutMorador());

            if(departamento.getNombreMorador().length()>0)
                txtNombreMorador.setText(String.valueOf(departamento.getNombreMorador()));

            if(departamento.getFonoMorador().length()>0)
                txtFonoMorador.setText(String.valueOf(departamento.getFonoMorador()));

            if(departamento.getEmailMorador().length()>0)
                txtEmailMorador.setText(String.valueOf(departamento.getEmailMorador()));

            if(departamento.getObservacionDepartamento().length()>0)
                txtObservaciones.setText(String.valueOf(departamento.getObservacionDepartamento()));

            if(departamento.getObservacionFugaGas().length()>0)
                txtObservacionesSM.setText(String.valueOf(departamento.getObservacionFugaGas()));

            // Date(String) parses the stored text. Any exception is swallowed, which leaves the
            // date field unchanged.
            try {  txtFecha.setText(formatoFecha1.format(new Date(departamento.getFecha()))); } catch (Exception e) { }

            // The entry time shown is the stored cronometroInicio, the same value that onCreate's
            // current time became when the department was first inserted.
            txtHoraEntrada.setText(departamento.getCronometroInicio());
            txtHoraSalida.setText(departamento.getHoraSalida());
            txtDuracion.setText(departamento.getDuracion());
        }
        db.close();
    }

    /**
     * Saves through Guardar. A checked no-resident box is destructive, so it runs only after the
     * user picks SI in a dialog; NO just closes the dialog and saves nothing.
     */
    public void onAgregarClick(View v) {
        CheckBox chkSinMorador = (CheckBox) findViewById(R.id.chkSinMorador);
        if(chkSinMorador.isChecked()){
            // Si cambia a Sin Morador entonces borrar todo
            db.obtenerDepartamentoPH(idDepartamento);

            AlertDialog.Builder mensaje = new AlertDialog.Builder(ot_depto.this);
            mensaje.setMessage("¿Es SIN MORADOR el Departamento?\n\nSe eliminará toda la información asociada a este departamento.");
            // The HTML builds a two-color title, with "Sin Morador" in black and "Advertencia" in
            // red.
            mensaje.setTitle(Html.fromHtml("<font color='#000000'><b>Sin Morador </b></font><font color='#FF0000'><b>Advertencia</b></font>", Html.FROM_HTML_MODE_LEGACY));
            mensaje.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Guardar(true);
                }
            });
            mensaje.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { }
            });
            mensaje.create().show();
        }else {
            Guardar(false);
        }
    }
    /**
     * Inserts or overwrites the department after validating its number. On update, the seal,
     * readings, times and stored date are copied unchanged from the stored record, so only the
     * form fields, the equipment ids, the status and the validation value are replaced. A true
     * sinMorador marks the record "SM-Rojo" and, after a successful save, deletes its dependent
     * data.
     */
    private void Guardar(Boolean sinMorador) {
        EditText txtDepto = (EditText) findViewById(R.id.txtDepto);
        Spinner spnLinea = (Spinner) findViewById(R.id.spnLinea);
        EditText txtRutMorador = (EditText) findViewById(R.id.txtRutMorador);
        EditText txtNombreMorador = (EditText) findViewById(R.id.txtNombreMorador);
        EditText txtFonoMorador = (EditText) findViewById(R.id.txtFonoMorador);
        EditText txtEmailMorador = (EditText) findViewById(R.id.txtEmailMorador);
        EditText txtObservaciones = (EditText) findViewById(R.id.txtObservaciones);
        EditText txtObservacionesSM = (EditText) findViewById(R.id.txtObservacionesSM);
        SharedPreferences settings = getSharedPreferences("prefName", MODE_PRIVATE);
        // The equipment ids come from the private "prefName" preferences, default to 0 when never
        // stored, and are written into both new and updated records.
        int idEquipoManometro = settings.getInt("idEquipoManometro", 0);
        int idEquipoDetectorFuga = settings.getInt("idEquipoDetectorFuga", 0);
        int idEquipoCO = settings.getInt("idEquipoCO", 0);
        // Read before any branch, but only the update path uses it.
        DepartamentoPH departamentoPH = db.obtenerDepartamentoPH(idDepartamento);
        OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);

        // New records start as "PENDIENTE". Updates may replace this value with the stored status
        // further down.
        String colorSelloDepto = "PENDIENTE";

        if(sinMorador){
            colorSelloDepto = "SM-Rojo";
        }

        // exito stays false when either validation fails. That skips the toast, going back and the
        // deletion below.
        boolean exito = false;
        if (txtDepto.getText().toString().length() == 0) {
            AlertDialog.Builder message = new AlertDialog.Builder(ot_depto.this);
            message.setMessage("Debe ingresar número departamento");
            message.setCancelable(true);
            message.setTitle(getResources().getString(R.string.app_name));
            message.setNeutralButton("OK", null);
            message.create().show();
        }
        else {
            String nombreMorador = txtNombreMorador.getText().toString();
            nombreMorador = WordUtils.capitalizeFully(nombreMorador);
            // Only new numbers are normalized: "/" and spaces become "-" and letters are
            // uppercased, so "4 b/2" is looked up and stored as "4-B-2". Updates look up and store
            // the number as typed. The lookup's result feeds both checks below.
            String numero = txtDepto.getText().toString();
            if (idDepartamento == 0)
                numero = numero.replace("/", "-").replace(" ", "-").replace(" ", "-").toUpperCase();
            // The lookup is scoped to the order's getIdOrdenTrabajo().
            List<DepartamentoPH> deptosRepetido = db.obtenerDepartamentosPH_PorNumero(ordenTrabajo.getIdOrdenTrabajo(), numero);
            boolean existeDepto = false;
            // For an update, the record's own row is skipped, and only another department whose
            // number equals the typed text exactly counts as a repeat. Editing department 7 to
            // "12" while department 9 holds "12" is rejected, while a match on department 7 alone
            // is ignored.
            if (idDepartamento > 0) {
                for (DepartamentoPH depto : deptosRepetido) {
                    if(idDepartamento != depto.getIdDepartamento()) {
                        if(depto.getNumero().equals(txtDepto.getText().toString()))
                            existeDepto = true;
                    }
                }
            }

            // For a new department, any result from the lookup counts as a repeat.
            if ((idDepartamento == 0 && deptosRepetido.size() > 0) || existeDepto) {
                AlertDialog.Builder message = new AlertDialog.Builder(ot_depto.this);
                message.setMessage("El número de Departamento ya existe");
                message.setCancelable(true);
                message.setTitle(getResources().getString(R.string.app_name));
                message.setNeutralButton("OK", null);
                message.create().show();
            }
            else {
                String fechaBD = "";
                // The stored date of a new record comes from the clock at save time; the date
                // field on screen is not read.
                fecha = new Date();
                try {
                    fechaBD = formatoFecha2.format(fecha);
                } catch (Exception e) {
                }

                if (idDepartamento == 0) {
                    // The id comes from obtenerDepartamentoPHUltimo and is kept in the field, so
                    // the deletion below and any later save in this activity use it.
                    idDepartamento = db.obtenerDepartamentoPHUltimo();
                    // The new record takes the entry time from the form, the save date and the
                    // chosen status. Seal, readings and the other test values start as "" or 0,
                    // and the last argument, validation, is 0.
                    db.agregarDepartamentoPH(idDepartamento, ordenTrabajo.getIdOrdenTrabajo(), idOT, numero, Integer.parseInt(spnLinea.getSelectedItem().toString()), db.obtenerPersonal().getIdPersona(), nombreMorador, txtRutMorador.getText().toString(), txtFonoMorador.getText().toString(), txtEmailMorador.getText().toString(), txtObservaciones.getText().toString(), "", "", idEquipoManometro, idEquipoCO, idEquipoDetectorFuga, 0, txtHoraEntrada.getText().toString(), "", 0, 0, 0, 0, 0, 0, 0, 0, 0, "", "", "", "", txtObservacionesSM.getText().toString(), "", 0, fechaBD, "", "", colorSelloDepto,"",  "", 0,  0, 0, 0);
                    exito = true;
                } else {
                    // Updates take their validation value from the database, unlike onVolverClick,
                    // which derives it from the connection point.
                    int validacion = db.validarDepartamentoConPH(idDepartamento);

                    if (colorSelloDepto.equals("SM-Rojo")) {
                        db.agregarDepartamentoPH(idDepartamento, ordenTrabajo.getIdOrdenTrabajo(), idOT, txtDepto.getText().toString(), Integer.parseInt(spnLinea.getSelectedItem().toString()), db.obtenerPersonal().getIdPersona(), nombreMorador, txtRutMorador.getText().toString(), txtFonoMorador.getText().toString(), txtEmailMorador.getText().toString(), txtObservaciones.getText().toString(), departamentoPH.getColorSello(), departamentoPH.getNumSello(), idEquipoManometro, idEquipoCO, idEquipoDetectorFuga, departamentoPH.getIdPuntoConexion(), departamentoPH.getCronometroInicio(), departamentoPH.getCronometroTermino(), departamentoPH.getPresionInicial(), departamentoPH.getPresionInicial1(), departamentoPH.getPresionInicial2(), departamentoPH.getPresionEquilibrio(), departamentoPH.getPresionEquilibrio1(), departamentoPH.getPresionEquilibrio2(), departamentoPH.getPresionFinal(), departamentoPH.getPresionFinal1(), departamentoPH.getPresionFinal2(), departamentoPH.getCaidaRed(), departamentoPH.getCaidaArtefacto(), departamentoPH.getGasificacion(), departamentoPH.getVerificacionDetector(), txtObservacionesSM.getText().toString(),  departamentoPH.getObservaciones(), departamentoPH.getIdNoRealiza(), departamentoPH.getFecha(), departamentoPH.getHoraSalida(), departamentoPH.getDuracion(), colorSelloDepto, departamentoPH.getCodigoNormaTiro(),  departamentoPH.getDiametro(),  departamentoPH.getLargo(), departamentoPH.getIdDepartamentoBD(), departamentoPH.getTransferido(), validacion);
                    } else {
                        // An unchecked box keeps the stored status, unless that status was
                        // "SM-Rojo", which falls back to "PENDIENTE". Stored "SM-Rojo" plus
                        // unchecked saves "PENDIENTE", while any other stored status is saved as
                        // it was.
                        if(!departamentoPH.getColorSelloDpto().equals("SM-Rojo")){
                            colorSelloDepto = departamentoPH.getColorSelloDpto();
                        }
                        db.agregarDepartamentoPH(idDepartamento, ordenTrabajo.getIdOrdenTrabajo(), idOT, txtDepto.getText().toString(), Integer.parseInt(spnLinea.getSelectedItem().toString()), db.obtenerPersonal().getIdPersona(), nombreMorador, txtRutMorador.getText().toString(), txtFonoMorador.getText().toString(), txtEmailMorador.getText().toString(), txtObservaciones.getText().toString(), departamentoPH.getColorSello(), departamentoPH.getNumSello(), idEquipoManometro, idEquipoCO, idEquipoDetectorFuga, departamentoPH.getIdPuntoConexion(), departamentoPH.getCronometroInicio(), departamentoPH.getCronometroTermino(), departamentoPH.getPresionInicial(), departamentoPH.getPresionInicial1(), departamentoPH.getPresionInicial2(), departamentoPH.getPresionEquilibrio(), departamentoPH.getPresionEquilibrio1(), departamentoPH.getPresionEquilibrio2(), departamentoPH.getPresionFinal(), departamentoPH.getPresionFinal1(), departamentoPH.getPresionFinal2(), departamentoPH.getCaidaRed(), departamentoPH.getCaidaArtefacto(), departamentoPH.getGasificacion(), departamentoPH.getVerificacionDetector(), txtObservacionesSM.getText().toString(),  departamentoPH.getObservaciones(), departamentoPH.getIdNoRealiza(), departamentoPH.getFecha(), departamentoPH.getHoraSalida(), departamentoPH.getDuracion(), colorSelloDepto,  departamentoPH.getCodigoNormaTiro(),  departamentoPH.getDiametro(),  departamentoPH.getLargo(), departamentoPH.getIdDepartamentoBD(), departamentoPH.getTransferido(), validacion);
                    }
                    exito = true;
                }
            }
            if (exito) {
                Toast.makeText(getApplicationContext(), "Departamento Almacenado exitosamente", Toast.LENGTH_SHORT).show();
                // onBackPressed returns normally, so the rest of this method, including the
                // deletion and close(), still runs.
                super.onBackPressed();
            }
        }
        // Children go before parents: the artefactos of each recinto, then the recintos, then the
        // PH test data of the department. This runs after a successful save, so a new department
        // uses the id assigned there.
        if(sinMorador && exito) {
            //Si cambio a Sin Morador se borran artefactos, recintos y pruebas del departamento
            List<Recinto> recintos = db.obtenerRecintos(idDepartamento);
            for (Recinto recinto1: recintos) {
                db.borrarArtefactos(recinto1.getIdRecinto());
            }
            db.borrarRecintos(idDepartamento);
            db.borrarPHDepartamento(idDepartamento);
        }
        // Reached on every path, including the validation failures, so the helper is closed after
        // each call.
        db.close();
    }

    /**
     * Writes the current fields over the stored record without the duplicate-number check, then
     * always finishes, including when the number is empty or the department is new (not stored
     * yet) and nothing was written.
     */
    public void onVolverClick(View v) {
        EditText txtDepto = (EditText) findViewById(R.id.txtDepto);
        Spinner spnLinea = (Spinner) findViewById(R.id.spnLinea);
        CheckBox chkSinMorador = (CheckBox) findViewById(R.id.chkSinMorador);
        EditText txtRutMorador = (EditText) findViewById(R.id.txtRutMorador);
        EditText txtNombreMorador = (EditText) findViewById(R.id.txtNombreMorador);
        EditText txtFonoMorador = (EditText) findViewById(R.id.txtFonoMorador);
        EditText txtEmailMorador = (EditText) findViewById(R.id.txtEmailMorador);
        EditText txtObservaciones = (EditText) findViewById(R.id.txtObservaciones);
        EditText txtObservacionesSM = (EditText) findViewById(R.id.txtObservacionesSM);
        SharedPreferences settings = getSharedPreferences("prefName", MODE_PRIVATE);
        int idEquipoManometro = settings.getInt("idEquipoManometro", 0);
        int idEquipoDetectorFuga = settings.getInt("idEquipoDetectorFuga", 0);
        int idEquipoCO = settings.getInt("idEquipoCO", 0);
        DepartamentoPH departamentoPH = db.obtenerDepartamentoPH(idDepartamento);
        OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);

        String colorSelloDepto = "PENDIENTE";

        // The box is read directly here, with no confirmation dialog, and unlike Guardar this path
        // deletes no recintos, artefactos or PH data.
        if(chkSinMorador.isChecked()){
            colorSelloDepto = "SM-Rojo";
        }

        if (txtDepto.getText().toString().length() == 0) {
            AlertDialog.Builder message= new AlertDialog.Builder(ot_depto.this);
            message.setMessage("Debe ingresar número departamento");
            message.setCancelable(true);
            message.setTitle(getResources().getString(R.string.app_name));
            message.setNeutralButton("OK", null);
            message.create().show();
        }
        else if (idDepartamento > 0) {
            String nombreMorador = txtNombreMorador.getText().toString();
            nombreMorador = WordUtils.capitalizeFully(nombreMorador);
            // Validation is 2 when the stored record has a connection point (id above 0) and 1
            // otherwise.
            int validacion =1;

            if(departamentoPH.getIdPuntoConexion() > 0)
                validacion = 2;

            if(colorSelloDepto.equals("SM-Rojo")) {
                db.agregarDepartamentoPH(idDepartamento, ordenTrabajo.getIdOrdenTrabajo() , idOT, txtDepto.getText().toString(), Integer.parseInt(spnLinea.getSelectedItem().toString()), db.obtenerPersonal().getIdPersona(), nombreMorador, txtRutMorador.getText().toString(), txtFonoMorador.getText().toString(), txtEmailMorador.getText().toString(), txtObservaciones.getText().toString(), departamentoPH.getColorSello(), departamentoPH.getNumSello(), idEquipoManometro, idEquipoCO, idEquipoDetectorFuga, departamentoPH.getIdPuntoConexion(), departamentoPH.getCronometroInicio(), departamentoPH.getCronometroTermino(), departamentoPH.getPresionInicial(), departamentoPH.getPresionInicial1(), departamentoPH.getPresionInicial2(), departamentoPH .getPresionEquilibrio(), departamentoPH.getPresionEquilibrio1(), departamentoPH.getPresionEquilibrio2(), departamentoPH.getPresionFinal(), departamentoPH.getPresionFinal1(), departamentoPH.getPresionFinal2(), departamentoPH.getCaidaRed(), departamentoPH.getCaidaArtefacto(), departamentoPH.getGasificacion(), departamentoPH.getVerificacionDetector(), txtObservacionesSM.getText().toString(), departamentoPH.getObservaciones(), departamentoPH.getIdNoRealiza(), departamentoPH.getFecha(), departamentoPH.getHoraSalida(), departamentoPH.getDuracion(), colorSelloDepto, departamentoPH.getCodigoNormaTiro(), departamentoPH.getDiametro(), departamentoPH.getLargo(), departamentoPH.getIdDepartamentoBD(), departamentoPH.getTransferido(), validacion);
            }
            else {
                // Same status rule as in Guardar: a stored "SM-Rojo" becomes "PENDIENTE" when
                // unchecked, and any other stored status is kept.
                if(!departamentoPH.getColorSelloDpto().equals("SM-Rojo")){
                    colorSelloDepto = departamentoPH.getColorSelloDpto();
                }
                db.agregarDepartamentoPH(idDepartamento, ordenTrabajo.getIdOrdenTrabajo() , idOT, txtDepto.getText().toString(), Integer.parseInt(spnLinea.getSelectedItem().toString()), db.obtenerPersonal().getIdPersona(), nombreMorador, txtRutMorador.getText().toString(), txtFonoMorador.getText().toString(), txtEmailMorador.getText().toString(), txtObservaciones.getText().toString(), departamentoPH.getColorSello(), departamentoPH.getNumSello(), idEquipoManometro, idEquipoCO, idEquipoDetectorFuga, departamentoPH.getIdPuntoConexion(), departamentoPH.getCronometroInicio(), departamentoPH.getCronometroTermino(), departamentoPH.getPresionInicial(), departamentoPH.getPresionInicial1(), departamentoPH.getPresionInicial2(), departamentoPH .getPresionEquilibrio(), departamentoPH.getPresionEquilibrio1(), departamentoPH.getPresionEquilibrio2(), departamentoPH.getPresionFinal(), departamentoPH.getPresionFinal1(), departamentoPH.getPresionFinal2(), departamentoPH.getCaidaRed(), departamentoPH.getCaidaArtefacto(), departamentoPH.getGasificacion(), departamentoPH.getVerificacionDetector(), txtObservacionesSM.getText().toString(), departamentoPH.getObservaciones(), departamentoPH.getIdNoRealiza(), departamentoPH.getFecha(), departamentoPH.getHoraSalida(), departamentoPH.getDuracion(), colorSelloDepto, departamentoPH.getCodigoNormaTiro(), departamentoPH.getDiametro(), departamentoPH.getLargo(), departamentoPH.getIdDepartamentoBD(), departamentoPH.getTransferido(), validacion);
            }
        }
        db.close();
        // Runs after the empty-number alert too, so that alert is shown while the activity is
        // closing.
        finish();
    }

    /**
     * Checking stamps the observation with the current date and time, as "Sin Morador en visita el
     * yyyy/MM/dd a las HH:mm:ss". Unchecking clears the field, which drops anything typed there.
     */
    public void onClickCheck(View v) {
        CheckBox chkSinMorador = (CheckBox) findViewById(R.id.chkSinMorador);
        EditText txtObservacionesSM = (EditText) findViewById(R.id.txtObservacionesSM);
        if(chkSinMorador.isChecked()){
            String fechaBD = "", horaEntrada = "";
            Date fecha = new Date();
            // These patterns match formatoFecha2 and formatoHora, so the stamp uses the same date
            // order as the stored date.
            DateFormat formatoFecha = new SimpleDateFormat("yyyy/MM/dd");
            DateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");

            try {
                fechaBD = formatoFecha.format(fecha);
            } catch (Exception e) {
            }
            try {
                horaEntrada = formatoHora.format(fecha);
            } catch (Exception e) {
            }
            // The stamp overwrites whatever was typed in the field, and Guardar and onVolverClick
            // store this text as the record's observation.
            txtObservacionesSM.setText("Sin Morador en visita el " + fechaBD + " a las " + horaEntrada);
        }else{
            txtObservacionesSM.setText("");
        }
    }

}
