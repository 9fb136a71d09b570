/*
 * Records a pressure test ("PH") for one department of a work order, chosen by the idOT and
 * idDepartamento intent extras. onCreate loads the department record and builds the
 * connection-point and detector-verification spinners, each with a blank first entry. It wires
 * text watchers so each pair of partial pressures sums into its read-only total, and equilibrium
 * minus final becomes the network leak. CargarPH fills the form from the stored record, and
 * ValidaFuga enables the seal folio field whenever either leak is above 7. onGuardarPHClick checks
 * the input, derives a seal color and finish time, saves through OrdenTrabajoDbHelper and opens
 * the defects screen; when it returns, onActivityResult reloads the form, and going back calls a
 * seal-color update for the department.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.classes.PuntoConexion;
import com.zalrarel.ingas.classes.SINO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fields hold the state shared by the listeners, CargarPH and the save handler. Each method that
 * touches the database opens its own OrdenTrabajoDbHelper and closes it on every path shown before
 * it returns.
 */
public class ot_ph extends Activity {

    /**
     * idOT and idDepartamento come from the intent extras. idPuntoConexion is the id behind the
     * current connection-point selection: it is 0 while the blank entry is chosen, and saving is
     * refused while it is 0.
     */
    int idOT, idPuntoConexion = 0, idDepartamento;
    /**
     * Its background shows the stored seal color, set at the end of CargarPH.
     */
    View colorSelloPH;
    /**
     * Connection-point ids indexed by spinner position, with index 0 as the blank entry (id 0);
     * for example, points with ids 5 and 9 give [0, 5, 9].
     */
    int[] idPuntosConexion;
    /**
     * Verification option names, shifted one place against the spinner because the spinner has a
     * blank first entry. idSINO[j] is spinner position j+1, and the last slot is never filled.
     */
    String[] idSINO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_ph);
        // Keeps the screen on while the test is timed and readings are typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent myIntent = getIntent();
        // Both ids default to 0 when the extra is missing.
        idOT = myIntent.getIntExtra("idOT", 0);
        idDepartamento = myIntent.getIntExtra("idDepartamento", 0);

        //region Instancia Base de datos
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        // The connection-point listener captures this record, so its initial-pressure check uses
        // the values read here, not the ones CargarPH reloads after a save.
        DepartamentoPH departamento = db.obtenerDepartamentoPH(idDepartamento);
        //endregion

        //region Instancia y valida controles
        TextView cabecera0 = (TextView) findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT + " / DPTO: " + departamento.getNumero());
        colorSelloPH = findViewById(R.id.colorSelloPH);
        EditText txtPresionIni = (EditText) findViewById(R.id.txtPresionIni);
        final EditText txtPresionIni1 = (EditText) findViewById(R.id.txtPresionIni1);
        final EditText txtPresionIni2 = (EditText) findViewById(R.id.txtPresionIni2);
        EditText txtPresionEq = (EditText) findViewById(R.id.txtPresionEq);
        final EditText txtPresionEq1 = (EditText) findViewById(R.id.txtPresionEq1);
        final EditText txtPresionEq2 = (EditText) findViewById(R.id.txtPresionEq2);
        EditText txtTiempo = (EditText) findViewById(R.id.txtTiempo);
        EditText txtPresionFinal = (EditText) findViewById(R.id.txtPresionFinal);
        final EditText txtPresionFinal1 = (EditText) findViewById(R.id.txtPresionFinal1);
        final EditText txtPresionFinal2 = (EditText) findViewById(R.id.txtPresionFinal2);
        final EditText txtObservaciones = (EditText) findViewById(R.id.txtObservaciones);
        final EditText txtFugaRed = (EditText) findViewById(R.id.txtFugaRed);
        EditText txtFugaArt = (EditText) findViewById(R.id.txtFugaArt);
        final EditText txtFolioDC = (EditText) findViewById(R.id.txtFolioDC);
        final Spinner spnVerificacionDetector = (Spinner) findViewById(R.id.spnVerificacionDetector);
        final EditText txtDiametro = (EditText) findViewById(R.id.txtDiametro);
        final EditText txtLargo = (EditText) findViewById(R.id.txtLargo);
        //endregion

        //region Deshabilita campos
        txtPresionIni.setEnabled(false);
        txtPresionEq.setEnabled(false);
        txtTiempo.setEnabled(false);
        txtPresionFinal.setEnabled(false);
        txtObservaciones.setEnabled(false);
        txtFugaRed.setEnabled(false);
        txtFugaArt.setEnabled(false);
        txtFolioDC.setEnabled(false);
        spnVerificacionDetector.setEnabled(false);
        txtDiametro.setEnabled(false);
        txtLargo.setEnabled(false);
        //endregion

        //region textChanged de Presion Inicial 1
        txtPresionIni1.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Recomputes the initial total from both parts on every edit. A part that is empty or
            // not an integer counts as 0, so "12" and "" give 12. The second part has a matching
            // watcher, so the total stays current whichever field changes.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int num1 = 0;
                int num2 = 0;
                try { num1 = Integer.parseInt(txtPresionIni1.getText().toString()); } catch (NumberFormatException nfe) {}
                try { num2 = Integer.parseInt(txtPresionIni2.getText().toString()); } catch (NumberFormatException nfe) {}
                int result = num1 + num2;
                EditText txtPresionIni = findViewById(R.id.txtPresionIni);
                txtPresionIni.setText(String.valueOf(result));
            }
        });
        //endregion

        //region textChanged de Presion Inicial 2
        txtPresionIni2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Same sum as the first part's watcher, so that editing the second part also refreshes
            // the total.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                int num1 = 0;
                int num2 = 0;
                try { num1 = Integer.parseInt(txtPresionIni1.getText().toString()); } catch (NumberFormatException nfe) {}
                try { num2 = Integer.parseInt(txtPresionIni2.getText().toString()); } catch (NumberFormatException nfe) {}
                int result = num1 + num2;
                EditText txtPresionIni = findViewById(R.id.txtPresionIni);
                txtPresionIni.setText(String.valueOf(result));
            }
        });
        //endregion

        //region textChanged de Presion Equilibrio 1
        txtPresionEq1.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Equilibrium total = Eq1 + Eq2, with non-integer text read as 0. Writing the total
            // fires the equilibrium watcher, which recomputes the network leak.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                int num1 = 0;
                int num2 = 0;
                try { num1 = Integer.parseInt(txtPresionEq1.getText().toString()); } catch (NumberFormatException nfe) {}
                try { num2 = Integer.parseInt(txtPresionEq2.getText().toString()); } catch (NumberFormatException nfe) {}
                int result = num1 + num2;
                EditText txtPresionEq = findViewById(R.id.txtPresionEq);
                txtPresionEq.setText(String.valueOf(result));
            }
        });
        //endregion

        //region textChanged de Presion Equilibrio 2
        txtPresionEq2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Mirror of the first equilibrium watcher, so that either part keeps the total
            // current.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                int num1 = 0;
                int num2 = 0;
                try { num1 = Integer.parseInt(txtPresionEq1.getText().toString()); } catch (NumberFormatException nfe) {}
                try { num2 = Integer.parseInt(txtPresionEq2.getText().toString()); } catch (NumberFormatException nfe) {}
                int result = num1 + num2;
                EditText txtPresionEq = findViewById(R.id.txtPresionEq);
                txtPresionEq.setText(String.valueOf(result));
            }
        });
        //endregion

        //region textChanged de Presion Final 1
        txtPresionFinal1.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Final total = Final1 + Final2. Writing it fires the final-pressure watcher, so the
            // network leak follows.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                int num1 = 0;
                int num2 = 0;
                try { num1 = Integer.parseInt(txtPresionFinal1.getText().toString()); } catch (NumberFormatException nfe) {}
                try { num2 = Integer.parseInt(txtPresionFinal2.getText().toString()); } catch (NumberFormatException nfe) {}
                int result = num1 + num2;
                EditText txtPresionFinal = findViewById(R.id.txtPresionFinal);
                txtPresionFinal.setText(String.valueOf(result));
            }
        });
        //endregion

        //region textChanged de Presion Final 2
        txtPresionFinal2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Mirror of the first final-pressure watcher for the second part.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                int num1 = 0;
                int num2 = 0;
                try { num1 = Integer.parseInt(txtPresionFinal1.getText().toString()); } catch (NumberFormatException nfe) {}
                try { num2 = Integer.parseInt(txtPresionFinal2.getText().toString()); } catch (NumberFormatException nfe) {}
                int result = num1 + num2;
                EditText txtPresionFinal = findViewById(R.id.txtPresionFinal);
                txtPresionFinal.setText(String.valueOf(result));
            }
        });
        //endregion

        //region textChanged de Fuga de Red
        txtPresionEq.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Network leak = equilibrium total minus final total; for example, 30 and 22 give 8.
            // An empty total counts as 0 and the result can be negative. Writing the leak fires
            // its own watcher, which re-runs ValidaFuga.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                int num1 = 0;
                int num2 = 0;
                try { num1 = Integer.parseInt(txtPresionEq.getText().toString()); } catch (NumberFormatException nfe) {}
                try { num2 = Integer.parseInt(txtPresionFinal.getText().toString()); } catch (NumberFormatException nfe) {}
                int result = num1 - num2;
                EditText txtFugaRed = findViewById(R.id.txtFugaRed);
                txtFugaRed.setText(String.valueOf(result));
            }
        });

        txtPresionFinal.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Same subtraction when the final total changes, so the leak reflects whichever total
            // was written last.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                int num1 = 0;
                int num2 = 0;
                try { num1 = Integer.parseInt(txtPresionEq.getText().toString()); } catch (NumberFormatException nfe) {}
                try { num2 = Integer.parseInt(txtPresionFinal.getText().toString()); } catch (NumberFormatException nfe) {}
                int result = num1 - num2;
                EditText txtFugaRed = findViewById(R.id.txtFugaRed);
                txtFugaRed.setText(String.valueOf(result));
            }
        });
        //endregion

        //region textChanged de Fuga Red y Fuga Artefacto
        txtFugaRed.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any change to the network leak re-evaluates whether a folio is required.
                ValidaFuga();
            }
        });

        txtFugaArt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The appliance leak is typed by the user, unlike the network leak, and triggers
                // the same folio check.
                ValidaFuga();
            }
        });
        //endregion

        //region Genera lista Puntos de Conexion
        List<PuntoConexion> listaPuntoConexiones = db.obtenerPuntosConexion();
        ArrayList<String> listaPuntoConexion = new ArrayList<String>();
        int i = 0;
        // A blank first entry with id 0 lets the spinner represent "no connection point", which is
        // what idPuntoConexion == 0 means everywhere else.
        listaPuntoConexion.add("");
        idPuntosConexion = new int[listaPuntoConexiones.size() + 1];
        idPuntosConexion[i] = 0;
        i = 1;
        // Each point adds its name and its id at the same index, keeping names and ids aligned
        // with spinner positions.
        for (PuntoConexion puntoConexion : listaPuntoConexiones) {
            listaPuntoConexion.add(puntoConexion.getNombre());
            idPuntosConexion[i] = puntoConexion.getIdPuntoConexion();
            i++;
        }
        final Spinner spnPtoConexion = (Spinner) findViewById(R.id.spnPtoConexion);

        spnPtoConexion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the spinner position and is used directly as an index into
                // idPuntosConexion.
                idPuntoConexion = idPuntosConexion[arg2];

                // Picking a real point while the initially loaded record has initial pressure 0
                // shows a reminder dialog. The dialog only informs; it does not block the
                // selection.
                if(idPuntoConexion > 0 && departamento.getPresionInicial() == 0) {
                    AlertDialog.Builder mensaje = new AlertDialog.Builder(ot_ph.this);
                    mensaje.setMessage("Se deben abrir las llaves de paso de los artefactos");
                    mensaje.setCancelable(true);
                    mensaje.setTitle(getResources().getString(R.string.app_name));
                    mensaje.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        //region Evento OK
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                        //endregion
                    });

                    AlertDialog alert11 = mensaje.create();
                    alert11.show();
                }

                // Enables every user input. The totals and the network leak stay disabled because
                // watchers fill them.
                if(idPuntoConexion > 0){
                    txtPresionIni1.setEnabled(true);
                    txtPresionIni2.setEnabled(true);
                    txtPresionEq1.setEnabled(true);
                    txtPresionEq2.setEnabled(true);
                    txtTiempo.setEnabled(true);
                    txtPresionFinal1.setEnabled(true);
                    txtPresionFinal2.setEnabled(true);
                    txtObservaciones.setEnabled(true);
                    txtFugaArt.setEnabled(true);
                    txtFolioDC.setEnabled(true);
                    spnVerificacionDetector.setEnabled(true);
                    txtDiametro.setEnabled(true);
                    txtLargo.setEnabled(true);
                }else{
                    // Choosing the blank entry clears the totals and main fields and disables the
                    // inputs. The network leak is cleared after the equilibrium and final totals,
                    // because clearing those runs the leak watcher, which would otherwise leave
                    // "0" in it.
                    txtPresionIni.setText("");
                    txtPresionEq.setText("");
                    txtTiempo.setText("");
                    txtPresionFinal.setText("");
                    txtObservaciones.setText("");
                    txtFugaRed.setText("");
                    txtFugaArt.setText("");
                    txtFolioDC.setText("");

                    txtPresionIni1.setEnabled(false);
                    txtPresionIni2.setEnabled(false);
                    txtPresionEq1.setEnabled(false);
                    txtPresionEq2.setEnabled(false);
                    txtTiempo.setEnabled(false);
                    txtPresionFinal1.setEnabled(false);
                    txtPresionFinal2.setEnabled(false);
                    txtObservaciones.setEnabled(false);
                    txtFugaRed.setEnabled(false);
                    txtFugaArt.setEnabled(false);
                    txtFolioDC.setEnabled(false);
                    spnVerificacionDetector.setEnabled(false);
                    txtDiametro.setEnabled(false);
                    txtLargo.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { /* nada */}

        });

        // The adapter supplies the names built above; position i shows the point whose id is
        // idPuntosConexion[i].
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaPuntoConexion);
        spnPtoConexion.setAdapter(adapter);
        //endregion

        //region Genera lista Si No
        List<SINO> listaSINO = db.obtenerSINO();
        ArrayList<String> istaVerificacion = new ArrayList<String>();
        // A blank first entry means no answer is preselected. idSINO keeps only the names, offset
        // by one from the spinner positions.
        istaVerificacion.add("");
        i = 0;
        idSINO = new String[listaSINO.size()+1];
        for (SINO sino: listaSINO){
            istaVerificacion.add(sino.getNombre());
            // Names rather than ids are stored, because CargarPH matches the stored value by name
            // and the save handler sends the selected text.
            idSINO[i] = sino.getNombre();
            i++;
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, istaVerificacion);
        spnVerificacionDetector.setAdapter(adapter);
        //endregion

        //region Obtiene tiempo actual
        Date hora = new Date();
        // "hh" is a 12-hour clock, so the default text is a time of day such as "03:45:10".
        // CargarPH replaces it with a minute count when a finish time is stored.
        DateFormat dfhh = new SimpleDateFormat("hh:mm:ss");
        //endregion
        //region Valida si se tiene hora termino
        if(!departamento.getCronometroTermino().isEmpty())
            txtTiempo.setText(String.valueOf(departamento.getCronometroTermino()));
        else
            txtTiempo.setText(dfhh.format(hora));
        //endregion

        db.close();
        // Must run after both spinners have adapters and both id arrays are built, because it
        // selects positions through idPuntosConexion and idSINO. The helper above is already
        // closed; CargarPH opens its own.
        CargarPH();

        //region Esconde Barra Progreso
        View barraprogreso = findViewById(R.id.barraprogreso);
        // The progress bar is hidden only once loading is complete.
        barraprogreso.setVisibility(View.INVISIBLE);
        //endregion
    }

    //region Carga PH
    private void CargarPH(){
        //region Instancia y valida controles
        EditText txtFolioDC = (EditText) findViewById(R.id.txtFolioDC);
        // The folio starts disabled. ValidaFuga, near the end, decides its final state.
        txtFolioDC.setEnabled(false);
        //endregion

        //region Obtiene instancia a base de datos
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        // Re-read from the database on each call, so reloading after the defects screen shows the
        // values just saved.
        DepartamentoPH departamentoPH = db.obtenerDepartamentoPH(idDepartamento);
        //endregion

        //region Instancia y valida controles
        if (departamentoPH != null) {
            final Spinner spnPtoConexion = (Spinner) findViewById(R.id.spnPtoConexion);
            EditText txtPresionIni = (EditText) findViewById(R.id.txtPresionIni);
            EditText txtPresionIni1 = (EditText) findViewById(R.id.txtPresionIni1);
            EditText txtPresionIni2 = (EditText) findViewById(R.id.txtPresionIni2);
            EditText txtPresionEq = (EditText) findViewById(R.id.txtPresionEq);
            EditText txtPresionEq1 = (EditText) findViewById(R.id.txtPresionEq1);
            EditText txtPresionEq2 = (EditText) findViewById(R.id.txtPresionEq2);
            EditText txtPresionFinal = (EditText) findViewById(R.id.txtPresionFinal);
            EditText txtPresionFinal1 = (EditText) findViewById(R.id.txtPresionFinal1);
            EditText txtPresionFinal2 = (EditText) findViewById(R.id.txtPresionFinal2);
            EditText txtTiempo = (EditText) findViewById(R.id.txtTiempo);
            EditText txtFugaRed = (EditText) findViewById(R.id.txtFugaRed);
            EditText txtFugaArt = (EditText) findViewById(R.id.txtFugaArt);
            EditText txtObservaciones = (EditText) findViewById(R.id.txtObservaciones);
            Spinner spnVerificacionDetector = (Spinner) findViewById(R.id.spnVerificacionDetector);
            EditText txtDiametro = (EditText) findViewById(R.id.txtDiametro);
            EditText txtLargo = (EditText) findViewById(R.id.txtLargo);
            //endregion

            //region Carga Punto de Conexion
            int position = 0;
            int i;
            // Linear search for the stored id. If the id is not found, or is 0, position stays 0
            // (the blank entry); stored id 9 with [0, 5, 9] gives position 2.
            for (i = 0; i < idPuntosConexion.length; i++) {
                if(departamentoPH.getIdPuntoConexion() == idPuntosConexion[i]){
                    position = i;
                    break;
                }
            }
            // A change of selection reaches the listener set in onCreate. That listener enables
            // the inputs, or at position 0 clears and disables them.
            spnPtoConexion.setSelection(position);
            //endregion

            //region Carga Presion Inicial
            if(departamentoPH.getPresionInicial1() > 0 || departamentoPH.getPresionInicial2() > 0) {
                // When partial readings exist, the total and both parts are written. Each part
                // write runs its watcher, which recomputes the total from the parts, so the shown
                // total ends as part 1 + part 2.
                txtPresionIni.setText(String.valueOf(departamentoPH.getPresionInicial()));
                txtPresionIni1.setText(String.valueOf(departamentoPH.getPresionInicial1()));
                txtPresionIni2.setText(String.valueOf(departamentoPH.getPresionInicial2()));
            }
            else {
                // A record with only a total puts it into the first part, and that part's watcher
                // copies it back to the total; stored 20 gives part 1 "20", part 2 empty, total
                // 20.
                if(departamentoPH.getPresionInicial() > 0)
                    txtPresionIni1.setText(String.valueOf(departamentoPH.getPresionInicial()));
            }
            //endregion

            //region Carga Presion Equilibrio
            if(departamentoPH.getPresionEquilibrio1() > 0 || departamentoPH.getPresionEquilibrio2() > 0) {
                // Same loading rule as the initial pressure; the watchers then rebuild the
                // equilibrium total and the network leak.
                txtPresionEq.setText(String.valueOf(departamentoPH.getPresionEquilibrio()));
                txtPresionEq1.setText(String.valueOf(departamentoPH.getPresionEquilibrio1()));
                txtPresionEq2.setText(String.valueOf(departamentoPH.getPresionEquilibrio2()));
            }
            else {
                // Total-only equilibrium goes into the first part, and its watcher derives the
                // total.
                if(departamentoPH.getPresionEquilibrio() > 0)
                    txtPresionEq1.setText(String.valueOf(departamentoPH.getPresionEquilibrio()));
            }
            //endregion

            //region Carga Presion Final
            if(departamentoPH.getPresionFinal1() > 0 || departamentoPH.getPresionFinal2() > 0) {
                // Same loading rule for the final pressure; its watcher also refreshes the network
                // leak.
                txtPresionFinal.setText(String.valueOf(departamentoPH.getPresionFinal()));
                txtPresionFinal1.setText(String.valueOf(departamentoPH.getPresionFinal1()));
                txtPresionFinal2.setText(String.valueOf(departamentoPH.getPresionFinal2()));
            }
            else {
                // Total-only final pressure goes into the first part, and its watcher derives the
                // total.
                if(departamentoPH.getPresionFinal() > 0)
                    txtPresionFinal1.setText(String.valueOf(departamentoPH.getPresionFinal()));
            }
            //endregion

            //region Carga Tiempo
            Date hora = new Date();
            DateFormat dfhh = new SimpleDateFormat("hh:mm:ss");
            // Only when a finish time is stored: it is parsed as a time on a fixed date and only
            // its minutes are shown. For example, "00:12:00" becomes "12", the short form
            // onGuardarPHClick turns back into a time.
            if(departamentoPH.getCronometroTermino().length() > 0) {
                Date horaFinTime = new Date("1900/01/01 " + departamentoPH.getCronometroTermino());
                txtTiempo.setText(String.valueOf(horaFinTime.getMinutes()));
            }
            //endregion

            //region Carga Fuga Red
            if(departamentoPH.getPresionEquilibrio() > 0 || departamentoPH.getPresionFinal() > 0)
                txtFugaRed.setText(String.valueOf(departamentoPH.getPresionEquilibrio()-departamentoPH.getPresionFinal()));
            else
                txtFugaRed.setText("");
            //endregion

            //region Carga Fuga Artefacto
            if((departamentoPH.getPresionEquilibrio() - departamentoPH.getPresionFinal()) > 0)
                txtFolioDC.setEnabled(true);
            // Writing the appliance leak runs its watcher, so ValidaFuga replaces the folio enable
            // set just above with its own rule: either leak above 7. The network leak written just
            // before is stored equilibrium minus stored final, or empty when both are 0.
            txtFugaArt.setText((String.valueOf(departamentoPH.getCaidaArtefacto())));
            //endregion

            //region Carga Diametro
            if(departamentoPH.getDiametro().length() > 0)
                txtDiametro.setText(departamentoPH.getDiametro());
            //endregion

            //region Carga Largo
            if(departamentoPH.getLargo() > 0)
                txtLargo.setText(String.valueOf(departamentoPH.getLargo()));
            //endregion

            //region Carga Observaciones
            txtObservaciones.setText(String.valueOf(departamentoPH.getObservaciones()));
            //endregion

            //region Carga Verificacion Detectores
            int j;
            // The spinner position is index + 1 because of the blank entry. Names ["Si", "No"]
            // with stored "No" give j = 1 and position 2; no match leaves the blank entry
            // selected.
            int positionVerificacion = 0;
            for (j = 0; j < idSINO.length; j++) {
                if(departamentoPH.getVerificacionDetector().equals(idSINO[j])){
                    positionVerificacion = j+1;
                    break;
                }
            }
            spnVerificacionDetector.setSelection(positionVerificacion);
            //endregion

            switch (departamentoPH.getColorSello()) {
                // Stored seal names map to view colors. "Rojo" and "Rojo-SM" both show red, and
                // any other value shows white.
                case "Verde":
                    colorSelloPH.setBackgroundColor(Color.GREEN);
                    break;
                case "Amarillo":
                    colorSelloPH.setBackgroundColor(Color.YELLOW);
                    break;
                case "Rojo":
                case "Rojo-SM":
                    colorSelloPH.setBackgroundColor(Color.RED);
                    break;
                default:
                    colorSelloPH.setBackgroundColor(Color.WHITE);
                    break;
            }
        }
        //endregion

        ValidaFuga();

        // The folio text is loaded only when ValidaFuga left the field enabled, that is, when a
        // leak is above 7; equilibrium 30 and final 20 give leak 10, so the stored seal number
        // appears.
        if(txtFolioDC.isEnabled())
            txtFolioDC.setText(String.valueOf(departamentoPH.getNumSello()));

        db.close();
    }
    //endregion

    //region ValidaFuga
    private void ValidaFuga() {
        // Both leaks default to 0 when the text is empty or not an integer: "" or "-" count as 0,
        // while "-3" counts as -3.
        int fugaRed = 0;
        int fugaArt = 0;

        EditText txtFugaRed = (EditText)findViewById(R.id.txtFugaRed);
        EditText txtFugaArt = (EditText)findViewById(R.id.txtFugaArt);
        EditText txtFolioDC = (EditText)findViewById(R.id.txtFolioDC);

        try { fugaArt = Integer.parseInt(txtFugaArt.getText().toString()); } catch (NumberFormatException nfe) {}
        try { fugaRed = Integer.parseInt(txtFugaRed.getText().toString()); } catch (NumberFormatException nfe) {}

        // The threshold is strict: a leak of exactly 7 leaves the folio disabled and 8 enables it.
        // onGuardarPHClick applies the same limit when it requires a folio.
        if(fugaRed > 7 || fugaArt > 7)
            txtFolioDC.setEnabled(true);
        else
            txtFolioDC.setEnabled(false);
    }
    //endregion

    //region Evento OnClick de Boton Guardar PH
    public void onGuardarPHClick(View v) {

        // Saving needs a chosen connection point. This check returns before any database access.
        if(idPuntoConexion == 0){
            AlertDialog.Builder mensaje = new AlertDialog.Builder(ot_ph.this);
            mensaje.setMessage("Debe seleccionar Punto de Conexi\u00f3n");
            mensaje.setCancelable(true);
            mensaje.setTitle(getResources().getString(R.string.app_name));
            mensaje.setIcon(R.mipmap.ic_error);
            mensaje.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                //region Evento OK
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
                //endregion
            });

            AlertDialog alert11 = mensaje.create();
            alert11.show();
            return;
        }

        //region Obtiene instancia a base de datos
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        //endregion

        //region Declara controles
        EditText txtPresionIni = (EditText) findViewById(R.id.txtPresionIni);
        EditText txtPresionIni1 = (EditText) findViewById(R.id.txtPresionIni1);
        EditText txtPresionIni2 = (EditText) findViewById(R.id.txtPresionIni2);
        EditText txtPresionEq = (EditText) findViewById(R.id.txtPresionEq);
        EditText txtPresionEq1 = (EditText) findViewById(R.id.txtPresionEq1);
        EditText txtPresionEq2 = (EditText) findViewById(R.id.txtPresionEq2);
        EditText txtPresionFinal = (EditText) findViewById(R.id.txtPresionFinal);
        EditText txtPresionFinal1 = (EditText) findViewById(R.id.txtPresionFinal1);
        EditText txtPresionFinal2 = (EditText) findViewById(R.id.txtPresionFinal2);
        EditText txtTiempo = (EditText) findViewById(R.id.txtTiempo);
        EditText txtFugaRed = (EditText) findViewById(R.id.txtFugaRed);
        EditText txtFugaArt = (EditText) findViewById(R.id.txtFugaArt);
        EditText txtFolioDC = (EditText) findViewById(R.id.txtFolioDC);
        EditText txtDiametro = (EditText)findViewById(R.id.txtDiametro);
        EditText txtLargo = (EditText)findViewById(R.id.txtLargo);
        EditText txtObservaciones = (EditText)findViewById(R.id.txtObservaciones);
        Spinner spnVerificacionDetector = (Spinner) findViewById(R.id.spnVerificacionDetector);
        //endregion

        //region Obtiene valor de preferencias
        SharedPreferences settings = getSharedPreferences("prefName", MODE_PRIVATE);
        // Equipment ids are read from the "prefName" preferences and are 0 when unset.
        int idEquipoManometro = settings.getInt("idEquipoManometro",0);
        int idEquipoDetectorFuga = settings.getInt("idEquipoDetectorFuga",0);
        int idEquipoCO = settings.getInt("idEquipoCO",0);
        //endregion

        DepartamentoPH departamentoPH = db.obtenerDepartamentoPH(idDepartamento);
        OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);
        int presionInicial = 0;
        int presionInicial1 = 0;
        int presionInicial2 = 0;
        int presionEquilibrio = 0;
        int presionEquilibrio1 = 0;
        int presionEquilibrio2 = 0;
        int presionFinal = 0;
        int presionFinal1 = 0;
        int presionFinal2 = 0;
        int fugaRed = 0;
        int fugaArt = 0;
        String fugaRedS = "", fugaArtS = "", numSelloS = "";
        int largo = 0;

        //region Obtiene valores TextBox
        try { presionInicial = Integer.parseInt(txtPresionIni.getText().toString()); } catch (NumberFormatException nfe) {}
        try { presionInicial1 = Integer.parseInt(txtPresionIni1.getText().toString()); } catch (NumberFormatException nfe) {}
        try { presionInicial2 = Integer.parseInt(txtPresionIni2.getText().toString()); } catch (NumberFormatException nfe) {}
        try { presionEquilibrio = Integer.parseInt(txtPresionEq.getText().toString()); } catch (NumberFormatException nfe) {}
        try { presionEquilibrio1 = Integer.parseInt(txtPresionEq1.getText().toString()); } catch (NumberFormatException nfe) {}
        try { presionEquilibrio2 = Integer.parseInt(txtPresionEq2.getText().toString()); } catch (NumberFormatException nfe) {}
        try { presionFinal = Integer.parseInt(txtPresionFinal.getText().toString()); } catch (NumberFormatException nfe) {}
        try { presionFinal1 = Integer.parseInt(txtPresionFinal1.getText().toString()); } catch (NumberFormatException nfe) {}
        try { presionFinal2 = Integer.parseInt(txtPresionFinal2.getText().toString()); } catch (NumberFormatException nfe) {}

        // The string forms normalize numeric text, so "07" is saved as "7". Empty or non-numeric
        // text stays "", while the int stays 0 for the checks below.
        if(txtFugaRed.getText().length() > 0) {
            try {
                fugaRed = Integer.parseInt(txtFugaRed.getText().toString());
            } catch (NumberFormatException nfe) {
            }
            try {
                fugaRedS = String.valueOf(Integer.parseInt(txtFugaRed.getText().toString()));
            } catch (NumberFormatException nfe) {
            }
        }
        if(txtFugaArt.getText().length() > 0) {
            try {
                fugaArt = Integer.parseInt(txtFugaArt.getText().toString());
            } catch (NumberFormatException nfe) {
            }
            try {
                fugaArtS = String.valueOf(Integer.parseInt(txtFugaArt.getText().toString()));
            } catch (NumberFormatException nfe) {}
        }
        // The folio is saved only when it parses as an integer; "A12" is saved as "".
        if(txtFolioDC.getText().length() > 0) {
            try {
                Integer.parseInt(txtFolioDC.getText().toString());
            } catch (NumberFormatException nfe) {
            }
            try {
                numSelloS = String.valueOf(Integer.parseInt(txtFolioDC.getText().toString()));
            } catch (NumberFormatException nfe) {}
        }
        // The length defaults to 0 when empty or not an integer.
        try {
            largo = Integer.parseInt(txtLargo.getText().toString());
        } catch (NumberFormatException nfe) {}
        //endregion

        //region Valida si es necesario folio
        if (((fugaRed > 7) || (fugaArt > 7)) && txtFolioDC.getText().toString().length() == 0) {
            AlertDialog.Builder mensaje = new AlertDialog.Builder(ot_ph.this);
            mensaje.setMessage("Debe ingresar Folio");
            mensaje.setCancelable(true);
            mensaje.setTitle(getResources().getString(R.string.app_name));
            mensaje.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                //region Evento OK
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
                //endregion
            });

            AlertDialog alert11 = mensaje.create();
            alert11.show();
            // This branch closes the helper and saves nothing, leaving the form as it is.
            db.close();
        } else {
            //region Calcula Color de Sello
            DateFormat dfd = new SimpleDateFormat("yyyy/MM/dd");
            Date hoy = new Date();
            String colorSello = "";

            // Worked cases: leaks 0 and 0 give Verde, 5 and 0 give Amarillo, and 8 with anything
            // gives Rojo. A negative leak with no positive one, such as -2 and 0, matches no
            // branch, so colorSello is saved as "".
            if (fugaRed == 0 && fugaArt == 0)
                colorSello = "Verde";
            else if (((fugaRed <= 7) && (fugaRed > 0) && (fugaArt <= 7)) || ((fugaArt <= 7) && (fugaArt > 0) && (fugaRed <= 7)))
                colorSello = "Amarillo";
            else if (((fugaRed > 7) && (fugaArt <= 7)) || ((fugaRed > 7) && (fugaArt > 7)) || ((fugaRed <= 7) && (fugaArt > 7)))
                colorSello = "Rojo";
            //endregion

            DateFormat dfhh = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
            // The minutes in txtTiempo become horaFin "00:MM:00". One or two characters are padded
            // to two digits; any other length uses "00". "5" gives "00:05:00", while the
            // eight-character clock text from onCreate gives "00:00:00". Passing through the
            // 12-hour "hh" format turns hour 0 into 12, but the mm:ss output then drops the hour.
            DateFormat dfmm = new SimpleDateFormat("mm:ss");
            String t = "00";
            if(txtTiempo.getText().length() == 1)
                t = "0" + txtTiempo.getText().toString();
            if(txtTiempo.getText().length() == 2)
                t = txtTiempo.getText().toString();
            Date horaFinTime = new Date("1900/01/01 00:" + t + ":00");
            String horaFin = dfhh.format(horaFinTime);
            horaFin = "00:" + dfmm.format(new Date(horaFin));

            // Writes the whole department record in one call. It mixes form values, preference
            // equipment ids and stored fields; the person id comes from db.obtenerPersonal(), and
            // the date is today in yyyy/MM/dd.
            db.agregarDepartamentoPH(idDepartamento, ordenTrabajo.getIdOrdenTrabajo(),
                    idOT,
                    departamentoPH.getNumero(),
                    departamentoPH.getLinea(),
                    db.obtenerPersonal().getIdPersona(),
                    departamentoPH.getNombreMorador(),
                    departamentoPH.getRutMorador(),
                    departamentoPH.getFonoMorador(),
                    departamentoPH.getEmailMorador(),
                    departamentoPH.getObservacionDepartamento(),
                    colorSello, numSelloS,
                    idEquipoManometro,
                    idEquipoCO,
                    idEquipoDetectorFuga,
                    idPuntoConexion,
                    departamentoPH.getCronometroInicio(),
                    horaFin,
                    presionInicial,
                    presionInicial1,
                    presionInicial2,
                    presionEquilibrio,
                    presionEquilibrio1,
                    presionEquilibrio2,
                    presionFinal,
                    presionFinal1,
                    presionFinal2,
                    fugaRedS,
                    fugaArtS,
                    departamentoPH.getGasificacion(),
                    spnVerificacionDetector.getSelectedItem().toString(),
                    departamentoPH.getObservacionFugaGas(),
                    txtObservaciones.getText().toString(),
                    departamentoPH.getIdNoRealiza(),
                    dfd.format(hoy),
                    departamentoPH.getHoraSalida(),
                    departamentoPH.getDuracion(),
                    departamentoPH.getColorSelloDpto(),
                    departamentoPH.getCodigoNormaTiro(),
                    txtDiametro.getText().toString(),
                    largo,
                    departamentoPH.getIdDepartamentoBD(),
                    departamentoPH.getTransferido(),
                    2);
            // The helper is closed before the next screen starts.
            db.close();
            // Request code 4 is matched in onActivityResult, which reloads the form after the
            // defects screen.
            if(idPuntoConexion > 0){
                final int TOMAR_PRUEBA_DEFECTOS = 4;
                Intent intent = new Intent(this, ot_prueba_defectos.class);
                intent.putExtra("idOT", idOT);
                intent.putExtra("idDepartamento", idDepartamento);
                intent.putExtra("idTipoPrueba", 2); // PH
                startActivityForResult(intent, TOMAR_PRUEBA_DEFECTOS);
            }else
                Toast.makeText(getApplicationContext(), "PH Almacenado Exitosamente", Toast.LENGTH_SHORT).show();
        }
        //endregion
    }
    //endregion

    //region Evento OnActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from the database whatever the resultCode, and then shows the saved message.
        if(requestCode == 4){
            CargarPH();
            Toast.makeText(getApplicationContext(), "PH Almacenado Exitosamente", Toast.LENGTH_SHORT).show();
        }
    }
    //endregion

    //region Evento OnBackPressed
    @Override
    public void onBackPressed(){
        // Calls actualizarColorSelloPorDepartamento for this department on its own helper before
        // the normal back handling finishes the activity.
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        db.actualizarColorSelloPorDepartamento(idDepartamento);
        db.close();
        super.onBackPressed();
    }
    //endregion
}
