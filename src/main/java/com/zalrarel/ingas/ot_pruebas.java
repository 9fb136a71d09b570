/*
 * Activity for recording one department's gas tests. The PH tab captures pressure readings, and
 * the recinto, artefact, CO and flue (tiro) tabs list records that the user opens or deletes.
 * onCreate wires text watchers into a chain: each pair of pressure parts sums into its total,
 * equilibrium minus final gives the network drop, and either drop above 7 unlocks the folio field
 * through ValidaFuga. CargarPH and the Cargar list loaders pull their data from
 * OrdenTrabajoDbHelper. onActivityResult reloads whichever list a child screen may have changed,
 * selected by request code. onGuardarPHClick derives the seal colour from the two drops and stores
 * everything before the defects screen opens.
 */
package com.zalrarel.ingas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.adapter.Adapter_CustomList;
import com.zalrarel.ingas.classes.Artefacto;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.Foto;
import com.zalrarel.ingas.classes.NombreArtefacto;
import com.zalrarel.ingas.classes.NombreRecinto;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.classes.PuntoConexion;
import com.zalrarel.ingas.classes.Recinto;
import com.zalrarel.ingas.classes.SINO;
import com.zalrarel.ingas.list.ItemList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tab order is PH=0, REC=1, ART=2, CO=3, TIRO=4. The request codes used with
 * startActivityForResult are 1 recinto, 2 artefact, 3 CO, 4 defects and 5 tiro, and
 * onActivityResult relies on that numbering.
 */
public class ot_pruebas extends AppCompatActivity {

    /**
     * Tab container; its current index is copied into tipoPantalla on every tab change.
     */
    TabHost host;

    /**
     * Both ids arrive as intent extras and default to 0 when absent. They are forwarded unchanged
     * to every child screen this activity opens.
     */
    int idOT;
    int idDepartamento;

    /**
     * Connection point chosen in spnPtoConexion, or 0 for the blank first entry. onGuardarPHClick
     * treats 0 as "no test taken" and offers the defects screen instead of saving.
     */
    int idPuntoConexion = 0;
    /**
     * Parallel to the connection-point spinner: entry k holds the id shown at spinner position k,
     * and entry 0 is 0 for the blank row.
     */
    int[] idPuntosConexion;
    /**
     * Names shown by spnVerificacionDetector, filled from index 0. Spinner position 0 is a blank
     * row, so the name at spinner position p sits at index p-1. CargarPH adds 1 when mapping a
     * stored name back to a position.
     */
    String[] idSINO;
    /**
     * Index of the visible tab. onEliminarClick uses it to decide which list the pressed delete
     * icon belongs to.
     */
    int tipoPantalla = 0;
    /**
     * Test type forwarded to ot_prueba_defectos. The save call also passes a literal 2 as its last
     * argument.
     */
    int idTipoPrueba = 2;


    /**
     * Swatch painted by CargarPH from the stored PH seal colour.
     */
    View colorSelloPH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_pruebas);
        // Keeps the display on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar mToolBar = (Toolbar) findViewById(R.id.barra_depto);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Intent myIntent = getIntent();
        // A missing extra yields 0, which is then used as the department id for every database
        // lookup below.
        this.idOT = myIntent.getIntExtra("idOT", 0);
        this.idDepartamento = myIntent.getIntExtra("idDepartamento", 0);

        //ABRIR BD Y OBTENER DATOS DEPARTAMENTO
        final OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        // This snapshot is taken once. The connection-point listener and the floating buttons keep
        // reading it, so later saves are not reflected in it.
        final DepartamentoPH departamento = db.obtenerDepartamentoPH(this.idDepartamento);

        TextView cabecera0 = findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT + " / DPTO: " + departamento.getNumero());

        colorSelloPH = findViewById(R.id.colorSelloPH);

        final EditText txtPresionIni = findViewById(R.id.txtPresionIni);
        final EditText txtPresionIni1 = findViewById(R.id.txtPresionIni1);
        final EditText txtPresionIni2 = findViewById(R.id.txtPresionIni2);

        final EditText txtPresionEq = findViewById(R.id.txtPresionEq);
        final EditText txtPresionEq1 = findViewById(R.id.txtPresionEq1);
        final EditText txtPresionEq2 = findViewById(R.id.txtPresionEq2);

        final EditText txtTiempo = findViewById(R.id.txtTiempo);

        final EditText txtPresionFinal = findViewById(R.id.txtPresionFinal);
        final EditText txtPresionFinal1 = findViewById(R.id.txtPresionFinal1);
        final EditText txtPresionFinal2 = findViewById(R.id.txtPresionFinal2);

        final EditText txtObservaciones = findViewById(R.id.txtObservaciones);

        final EditText txtFugaRed = findViewById(R.id.txtFugaRed);
        final EditText txtFugaArt = findViewById(R.id.txtFugaArt);

        final EditText txtFolioDC = findViewById(R.id.txtFolioDC);
        final Spinner spnVerificacionDetector = findViewById(R.id.spnVerificacionDetector);
        final EditText txtDiametro = findViewById(R.id.txtDiametro);
        final EditText txtLargo = findViewById(R.id.txtLargo);

        // The totals, drops and detail fields start locked. The spinner listener unlocks the
        // editable parts once a connection point other than the blank entry is chosen.
        // txtPresionIni, txtPresionEq, txtPresionFinal and txtFugaRed stay locked and are filled
        // only by the watchers.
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

        //CALCULO PRESIÓN
        txtPresionIni1.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Reads both initial parts again on every keystroke and writes their sum into the
            // locked total. Example: "12" and "8" give 20.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Empty or non-numeric text, including values beyond int range, leaves the part at
                // 0. A half-typed or blank field therefore still yields a total.
                int presion1 = 0;
                int presion2 = 0;

                try {
                    presion1 = Integer.parseInt(txtPresionIni1.getText().toString());
                } catch (NumberFormatException ex) {
                }

                try {
                    presion2 = Integer.parseInt(txtPresionIni2.getText().toString());
                } catch (NumberFormatException ex) {
                }

                // Writing the total fires no further watcher, because the initial-pressure total
                // is not observed.
                int presioinTotal = presion1 + presion2;

                txtPresionIni.setText(String.valueOf(presioinTotal));
            }
        });

        txtPresionIni2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Same summation as the txtPresionIni1 watcher. Both halves need a watcher so that
            // editing either one refreshes the total.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                int presion1 = 0;
                int presion2 = 0;

                try {
                    presion1 = Integer.parseInt(txtPresionIni1.getText().toString());
                } catch (NumberFormatException ex) {
                }

                try {
                    presion2 = Integer.parseInt(txtPresionIni2.getText().toString());
                } catch (NumberFormatException ex) {
                }

                int presioinTotal = presion1 + presion2;

                txtPresionIni.setText(String.valueOf(presioinTotal));
            }
        });

        //CALCULO PRESIÓN EQUILIBRIO
        txtPresionEq1.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Sums the two equilibrium parts into txtPresionEq. That text change then fires the
            // txtPresionEq watcher, which recomputes the network drop.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                int presion1 = 0;
                int presion2 = 0;

                try {
                    presion1 = Integer.parseInt(txtPresionEq1.getText().toString());
                } catch (NumberFormatException ex) {
                }

                try {
                    presion2 = Integer.parseInt(txtPresionEq2.getText().toString());
                } catch (NumberFormatException ex) {
                }

                int presioinTotal = presion1 + presion2;

                txtPresionEq.setText(String.valueOf(presioinTotal));
            }
        });

        txtPresionEq2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Mirror of the txtPresionEq1 watcher, so editing either equilibrium part updates the
            // total and then the drop.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                int presion1 = 0;
                int presion2 = 0;

                try {
                    presion1 = Integer.parseInt(txtPresionEq1.getText().toString());
                } catch (NumberFormatException ex) {
                }

                try {
                    presion2 = Integer.parseInt(txtPresionEq2.getText().toString());
                } catch (NumberFormatException ex) {
                }

                int presioinTotal = presion1 + presion2;

                txtPresionEq.setText(String.valueOf(presioinTotal));
            }
        });

        //CALCULO PRESIÓN FINAL
        txtPresionFinal1.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Sums the final parts into txtPresionFinal, which in turn triggers the drop
            // recalculation on that field.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                int presion1 = 0;
                int presion2 = 0;

                try {
                    presion1 = Integer.parseInt(txtPresionFinal1.getText().toString());
                } catch (NumberFormatException ex) {
                }

                try {
                    presion2 = Integer.parseInt(txtPresionFinal2.getText().toString());
                } catch (NumberFormatException ex) {
                }

                int presioinTotal = presion1 + presion2;

                txtPresionFinal.setText(String.valueOf(presioinTotal));
            }
        });

        txtPresionFinal2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Mirror of the txtPresionFinal1 watcher for the second final part.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                int presion1 = 0;
                int presion2 = 0;

                try {
                    presion1 = Integer.parseInt(txtPresionFinal1.getText().toString());
                } catch (NumberFormatException ex) {
                }

                try {
                    presion2 = Integer.parseInt(txtPresionFinal2.getText().toString());
                } catch (NumberFormatException ex) {
                }

                int presioinTotal = presion1 + presion2;

                txtPresionFinal.setText(String.valueOf(presioinTotal));
            }
        });

        //TOLERANCIAS
        txtPresionEq.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Network drop = equilibrium total minus final total, written to txtFugaRed. Example:
            // equilibrium 25 and final 18 give 7.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                int presion1 = 0;
                int presion2 = 0;

                try {
                    presion1 = Integer.parseInt(txtPresionEq.getText().toString());
                } catch (NumberFormatException ex) {
                }

                try {
                    presion2 = Integer.parseInt(txtPresionFinal.getText().toString());
                } catch (NumberFormatException ex) {
                }

                // The result can be negative when the final pressure exceeds equilibrium, e.g. 18
                // - 25 = -7. No clamping happens here.
                int presioinTotal = presion1 - presion2;

                txtFugaRed.setText(String.valueOf(presioinTotal));

            }
        });

        txtPresionFinal.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Same subtraction as the txtPresionEq watcher, so a change to either total refreshes
            // the drop.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                int presion1 = 0;
                int presion2 = 0;

                try {
                    presion1 = Integer.parseInt(txtPresionEq.getText().toString());
                } catch (NumberFormatException ex) {
                }

                try {
                    presion2 = Integer.parseInt(txtPresionFinal.getText().toString());
                } catch (NumberFormatException ex) {
                }

                int presioinTotal = presion1 - presion2;

                txtFugaRed.setText(String.valueOf(presioinTotal));

            }
        });

        txtFugaRed.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Each drop change re-decides whether the folio field is editable.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                ValidaFuga();
            }
        });

        txtFugaArt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // The artefact drop is typed by the user. Like the network drop, it feeds the folio
            // rule in ValidaFuga.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                ValidaFuga();
            }
        });

        ///////////////////////////
        // MANEJO DE LAS PESTAÑAS
        ///////////////////////////

        host = (TabHost) findViewById(R.id.tabHost);
        // setup() is needed because the TabHost is found in a layout rather than provided by a
        // TabActivity. Tabs added before it would fail.
        host.setup();
        //Tab for PH
        TabHost.TabSpec spec = host.newTabSpec("PH");
        spec.setContent(R.id.tabPH);
        spec.setIndicator("PH");
        host.addTab(spec);
        //Tab for REC
        spec = host.newTabSpec("REC");
        spec.setContent(R.id.tabREC);
        spec.setIndicator("REC");
        host.addTab(spec);
        //Tab for ART
        spec = host.newTabSpec("ART");
        spec.setContent(R.id.tabART);
        spec.setIndicator("ART");
        host.addTab(spec);

        // Only the initially selected tab gets the highlight colour here. The change listener
        // repaints all tabs afterwards.
        View v = host.getTabWidget().getChildAt(host.getCurrentTab());
        v.setBackgroundColor(Color.rgb(11, 151, 146));

        host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {

                // Resets every tab indicator to white, then paints the newly current one. The CO
                // and TIRO tabs, added after this listener is set, are covered too, because the
                // loop counts the tab widget's children at the moment of each change.
                tipoPantalla = host.getCurrentTab();

                for (int i = 0; i < host.getTabWidget().getChildCount(); i++) {
                    host.getTabWidget().getChildAt(i)
                            .setBackgroundColor(Color.WHITE); // unselected
                }

                host.getTabWidget()
                        .getChildAt(host.getCurrentTab())
                        .setBackgroundColor(Color.rgb(11, 151, 146)); // selected
            }
        });

        //Tab for CO
        TabHost.TabSpec specCO = host.newTabSpec("CO");
        // The CO and TIRO tabs take indices 3 and 4. onEliminarClick has no branch for index 3.
        specCO.setContent(R.id.tabCO);
        specCO.setIndicator("CO");
        host.addTab(specCO);

        //Tab for TIRO
        TabHost.TabSpec specTiro = host.newTabSpec("TIRO");
        specTiro.setContent(R.id.tabTIRO);
        specTiro.setIndicator("TIRO");
        host.addTab(specTiro);

        // Opens a new recinto form (no "id" extra) with request code 1.
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), ot_recinto.class);
                i.putExtra("idOT", idOT);
                i.putExtra("idDepartamento", idDepartamento);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(i, 1);
                // This reload runs right after launching the form, before the form returns. The
                // reload that shows the new recinto happens in onActivityResult for request 1.
                CargarRecintos();

            }
        });

        //BOTON FLOTANTE ARTEFACTOS
        FloatingActionButton fabArt = findViewById(R.id.fabArt);
        fabArt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // An artefact needs a recinto to belong to, so the form opens only when the
                // department has at least one recinto. Otherwise a notice dialog is shown.
                if (db.obtenerRecintos(departamento.getIdDepartamento()).size() == 0) {
                    AlertDialog.Builder message = new AlertDialog.Builder(ot_pruebas.this);
                    message.setMessage("No se han definido recintos");
                    message.setCancelable(true);
                    message.setTitle(getResources().getString(R.string.app_name));
                    message.setNeutralButton("OK", new AlertDialog.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }

                    });
                    message.create().show();

                } else {
                    Intent i = new Intent(getApplicationContext(), ot_artefacto.class);
                    i.putExtra("idOT", idOT);
                    i.putExtra("idDepartamento", idDepartamento);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(i, 2);
                }
            }
        });

        //BOTON FLOTANTE CO's

        final FloatingActionButton fabCOs = findViewById(R.id.fabCos);
        fabCOs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Counts artefacts across every recinto using the same query flags as the artefact
                // list. The CO form opens only when both recintos and artefacts exist.
                int cantidadArtefactos = 0;

                List<Recinto> recintos = db.obtenerRecintos(departamento.getIdDepartamento());

                for (Recinto recinto : recintos) {

                    List<Artefacto> artefactosRecinto = db.obtenerArtefactos(recinto.getIdRecinto(), true, false, false, false);
                    cantidadArtefactos += artefactosRecinto.size();
                }

                if ((db.obtenerRecintos(departamento.getIdDepartamento()).size() == 0) || cantidadArtefactos == 0) {
                    AlertDialog.Builder message = new AlertDialog.Builder(ot_pruebas.this);
                    message.setMessage("No se han definido recintos y/o artefactos");
                    message.setCancelable(true);
                    message.setTitle(getResources().getString(R.string.app_name));
                    message.setNeutralButton("OK", new AlertDialog.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }

                    });
                    message.create().show();

                } else {
                    Intent i = new Intent(getApplicationContext(), ot_artefacto_co.class);
                    i.putExtra("idOT", idOT);
                    i.putExtra("idDepartamento", idDepartamento);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(i, 3);
                }
            }
        });

        // The CO button is hidden. INVISIBLE still reserves its space in the layout, but it cannot
        // be pressed.
        fabCOs.setVisibility(View.INVISIBLE);

        //CARGAR PUNTOS DE CONEXION
        List<PuntoConexion> listaPuntoConexiones = db.obtenerPuntosConexion();
        List<String> listaPuntoConexion = new ArrayList<String>();
        int i = 0;

        // Position 0 is a blank entry mapped to id 0. Every real connection point therefore sits
        // one slot later in both the label list and idPuntosConexion. Example: with two points
        // from the database the array has 3 slots, [0, id1, id2].
        listaPuntoConexion.add("");
        idPuntosConexion = new int[listaPuntoConexiones.size() + 1];
        idPuntosConexion[i] = 0;
        i++;

        for (PuntoConexion puntoConexion : listaPuntoConexiones) {
            listaPuntoConexion.add(puntoConexion.getNombre());
            idPuntosConexion[i] = puntoConexion.getIdPuntoConexion();
            i++;
        }

        //CARGANDO SPINNER DE PUNTOS DE CONEXION
        final Spinner spnPtoConexion = findViewById(R.id.spnPtoConexion);
        // Translates the spinner position into the stored connection-point id. Selections made by
        // CargarPH through setSelection also reach this listener, so its unlock and clear logic
        // applies to restored values too.
        spnPtoConexion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                //obteniendo el ID del punto de conexion de la posicion seleccionada.
                idPuntoConexion = idPuntosConexion[i];

                // A warning is shown when a real point is chosen while the department's stored
                // initial pressure is 0. The value comes from the snapshot loaded in onCreate.
                if (idPuntoConexion > 0 && departamento.getPresionInicial() == 0) {
                    AlertDialog.Builder message = new AlertDialog.Builder(ot_pruebas.this);
                    message.setMessage("Se deben abrir las llaves de paso de los artefactos");
                    message.setCancelable(true);
                    message.setTitle(getResources().getString(R.string.app_name));
                    message.setNeutralButton("OK", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    message.create().show();
                }


                // Unlocks the part fields and detail fields. The totals and txtFugaRed stay locked
                // because the watchers fill them.
                if (idPuntoConexion > 0) {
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

                } else {

                    // Choosing the blank entry wipes the totals, time, observations, drops and
                    // folio. Clearing txtFugaRed and txtFugaArt fires ValidaFuga, which sees 0 for
                    // both. The part fields keep their text and are only locked.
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

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The adapter order matches listaPuntoConexion, so positions line up with
        // idPuntosConexion.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaPuntoConexion);
        spnPtoConexion.setAdapter(adapter);

        //CARGAR SI/NO
        List<SINO> listaSINO = db.obtenerSINO();
        List<String> listaVerificacion = new ArrayList<String>();
        int indiceSino = 0;

        listaVerificacion.add("");

        // Sized one larger than the list. The final slot stays null because filling starts at
        // index 0.
        idSINO = new String[listaSINO.size() + 1];

        for (SINO sino : listaSINO) {
            listaVerificacion.add(sino.getNombre());
            idSINO[indiceSino] = sino.getNombre();
            indiceSino++;
        }

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaVerificacion);
        spnVerificacionDetector.setAdapter(adapter);

        // Fallback text for the time field when no end time is stored: the current clock time in
        // 12-hour "hh:mm:ss" form, e.g. 14:05:09 shows as "02:05:09".
        Date hora = new Date();
        DateFormat formatoHora = new SimpleDateFormat("hh:mm:ss");

        if (! departamento.getCronometroTermino().isEmpty()) {
            txtTiempo.setText(String.valueOf(departamento.getCronometroTermino()));
        } else {
            txtTiempo.setText(formatoHora.format(hora));
        }

        // The helper is closed before the loaders run. Each loader opens its own helper.
        db.close();

        // CargarPH needs idPuntosConexion and idSINO, which are built above. It must therefore run
        // after both arrays are filled.
        CargarPH();
        CargarRecintos();
        CargarArtefactos();
        CargarArtefactosCO();
        CargarTiros();

        // Hidden once all tabs are loaded.
        View barraProgreso = findViewById(R.id.barraprogreso);
        barraProgreso.setVisibility(View.INVISIBLE);

    }

    /**
     * The folio field is editable only when the network drop or the artefact drop exceeds 7.
     * Unparseable text counts as 0. Example: drops 7 and 7 keep it locked, drops 8 and 0 unlock
     * it.
     */
    private void ValidaFuga() {

        int fugaRed = 0;
        int fugaArt = 0;

        final EditText txtFugaRed = findViewById(R.id.txtFugaRed);
        final EditText txtFugaArt = findViewById(R.id.txtFugaArt);
        final EditText txtFolioDC = findViewById(R.id.txtFolioDC);

        try{
            fugaArt = Integer.parseInt(txtFugaArt.getText().toString());
        }catch(NumberFormatException ex){ }

        try{
            fugaRed = Integer.parseInt(txtFugaRed.getText().toString());
        }catch(NumberFormatException ex){ }

        txtFolioDC.setEnabled((fugaRed > 7 || fugaArt > 7));
    }

    ///////////////////
    // MENU
    ///////////////////

    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the department menu, whose photo action is handled in onOptionsItemSelected.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_dpto, menu);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // The photo action opens ot_foto for this department. Other menu items fall through to the
        // default handling.
        if (item.getItemId() == R.id.accion_foto) {

            Intent intent = new Intent(this, ot_foto.class);

            intent.putExtra("idOT", this.idOT);
            // The department id is passed under the key "idPrueba", together with the DEPARTAMENTO
            // photo type.
            intent.putExtra("idPrueba", this.idDepartamento);
            intent.putExtra("idTipoFoto", Foto.EnumIdTipoFoto.DEPARTAMENTO.getValue());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    ///////////////////
    // CARGAR PH
    ///////////////////

    private void CargarPH() {

        // The folio starts locked here. The text assignments below then decide whether it ends up
        // editable.
        final EditText txtFolioDC = findViewById(R.id.txtFolioDC);
        txtFolioDC.setEnabled(false);

        final OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        // Everything is skipped when no PH row exists for this department. Only the helper is
        // closed in that case.
        DepartamentoPH departamentoPH = db.obtenerDepartamentoPH(this.idDepartamento);

        if (departamentoPH != null) {

            final Spinner spnPtoConexion = findViewById(R.id.spnPtoConexion);

            final EditText txtPresionIni = findViewById(R.id.txtPresionIni);
            final EditText txtPresionIni1 = findViewById(R.id.txtPresionIni1);
            final EditText txtPresionIni2 = findViewById(R.id.txtPresionIni2);

            final EditText txtPresionEq = findViewById(R.id.txtPresionEq);
            final EditText txtPresionEq1 = findViewById(R.id.txtPresionEq1);
            final EditText txtPresionEq2 = findViewById(R.id.txtPresionEq2);

            final EditText txtPresionFinal = findViewById(R.id.txtPresionFinal);
            final EditText txtPresionFinal1 = findViewById(R.id.txtPresionFinal1);
            final EditText txtPresionFinal2 = findViewById(R.id.txtPresionFinal2);

            final EditText txtCronometroTermino = findViewById(R.id.txtTiempo);
            final EditText txtFugaRed = findViewById(R.id.txtFugaRed);
            final EditText txtFugaArt = findViewById(R.id.txtFugaArt);
            final EditText txtObservaciones = findViewById(R.id.txtObservaciones);

            final Spinner spnVerificacionDetector = findViewById(R.id.spnVerificacionDetector);

            final EditText txtDiametro = findViewById(R.id.txtDiametro);
            final EditText txtLargo = findViewById(R.id.txtLargo);

            // Finds the spinner position of the stored connection point. An id not found in
            // idPuntosConexion leaves position 0, the blank entry, which clears and locks the
            // fields through the spinner listener.
            int position = 0;
            for (int i = 0; i < this.idPuntosConexion.length; i++) {
                if (departamentoPH.getIdPuntoConexion() == this.idPuntosConexion[i]) {
                    position = i;
                    break;
                }
            }
            spnPtoConexion.setSelection(position);

            // When parts exist, the total is written first and then the parts. The part watchers
            // then overwrite the total with part1 + part2. Example: stored parts 20 and 5 always
            // show 25.
            if (departamentoPH.getPresionInicial1() > 0 || departamentoPH.getPresionInicial2() > 0) {
                txtPresionIni.setText(String.valueOf(departamentoPH.getPresionInicial()));
                txtPresionIni1.setText(String.valueOf(departamentoPH.getPresionInicial1()));
                txtPresionIni2.setText(String.valueOf(departamentoPH.getPresionInicial2()));

            } else if (departamentoPH.getPresionInicial() > 0){
                // Rows with only a total put that total into the first part. The watcher then
                // shows it as the total too, e.g. 30 in part 1 and an empty part 2 give 30.
                txtPresionIni1.setText(String.valueOf(departamentoPH.getPresionInicial()));
            }

            if (departamentoPH.getPresionEquilibrio1() > 0 || departamentoPH.getPresionEquilibrio2() > 0) {
                txtPresionEq.setText(String.valueOf(departamentoPH.getPresionEquilibrio()));
                txtPresionEq1.setText(String.valueOf(departamentoPH.getPresionEquilibrio1()));
                txtPresionEq2.setText(String.valueOf(departamentoPH.getPresionEquilibrio2()));

            } else if (departamentoPH.getPresionEquilibrio() > 0){
                txtPresionEq1.setText(String.valueOf(departamentoPH.getPresionEquilibrio()));
            }

            if (departamentoPH.getPresionFinal1() > 0 || departamentoPH.getPresionFinal2() > 0) {
                txtPresionFinal.setText(String.valueOf(departamentoPH.getPresionFinal()));
                txtPresionFinal1.setText(String.valueOf(departamentoPH.getPresionFinal1()));
                txtPresionFinal2.setText(String.valueOf(departamentoPH.getPresionFinal2()));

            } else if (departamentoPH.getPresionFinal() > 0) {
                txtPresionFinal1.setText(String.valueOf(departamentoPH.getPresionFinal()));
            }

            Date hora1 = new Date();
            DateFormat formatoHora1 = new SimpleDateFormat("hh:mm:ss");

            // The stored end time is read as a clock value, and only its minutes are shown.
            // Example: "00:12:00" is parsed as 1900/01/01 00:12:00, giving 12. This replaces the
            // clock text that onCreate put into the field.
            if (departamentoPH.getCronometroTermino().length() > 0) {

                //SE calcula el tiempo en minutos
                Date date1 = new Date("1900/01/01 " + departamentoPH.getCronometroTermino());
                int minutos = date1.getMinutes();
                txtCronometroTermino.setText(String.valueOf(minutos));
            }

            // Recomputes the network drop from the stored totals, e.g. 25 - 18 = 7. When both
            // totals are 0 the field is emptied.
            if (departamentoPH.getPresionEquilibrio() > 0 || departamentoPH.getPresionFinal() > 0) {
                txtFugaRed.setText(String.valueOf(departamentoPH.getPresionEquilibrio() - departamentoPH.getPresionFinal()));
            } else {
                txtFugaRed.setText("");
            }

            // The folio is unlocked for any positive stored drop. Setting txtFugaArt on the next
            // step fires its watcher, so ValidaFuga re-applies the above-7 rule after this.
            if (departamentoPH.getPresionEquilibrio() - departamentoPH.getPresionFinal() > 0) {
                txtFolioDC.setEnabled(true);
            }

            txtFugaArt.setText(String.valueOf(departamentoPH.getCaidaArtefacto()));

            if (departamentoPH.getDiametro().length() > 0) {
                txtDiametro.setText(departamentoPH.getDiametro());
            }

            if (departamentoPH.getLargo() > 0) {
                txtLargo.setText(String.valueOf(departamentoPH.getLargo()));
            }

            txtObservaciones.setText(String.valueOf(departamentoPH.getObservaciones()));
            txtFolioDC.setText(String.valueOf(departamentoPH.getNumSello()));

            // Maps the stored detector verification name back to a spinner position. A match at
            // idSINO[i] means position i+1 because of the blank first row. No match selects the
            // blank row.
            position = 0;
            for (int i = 0; i < this.idSINO.length; i++) {
                if (departamentoPH.getVerificacionDetector().equals(this.idSINO[i])) {
                    position = i + 1;
                    break;
                }
            }

            spnVerificacionDetector.setSelection(position);

            // Paints the swatch from the stored seal colour. "Rojo" and "Rojo-SM" both show red,
            // and any other value, including an empty one, shows white.
            switch (departamentoPH.getColorSello()) {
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

        db.close();
    }

    ///////////////////
    // CARGAR RECINTOS
    ///////////////////

    private void CargarRecintos() {

        // Rebuilds the recinto list from the database each time it is called, so it can be used
        // after any change.
        ArrayList recintoArray = getListaRecintos();

        ListView lv1 =  findViewById(R.id.listViewRecintos);
        lv1.setAdapter(new Adapter_CustomList(this, recintoArray));
        // Opens an existing recinto: the "id" extra is the recinto id held by the tapped ItemList.
        // Request code 1 triggers a reload on return.
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View viewClicked,
                                    int position, long id) {
                Intent i = new Intent(ot_pruebas.this, ot_recinto.class);
                i.putExtra("idOT", idOT);
                i.putExtra("idDepartamento", idDepartamento);
                i.putExtra("id", ((ItemList) parent.getAdapter().getItem(position)).getId());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(i, 1);
            }
        });
    }

    /////////////////////
    // CARGAR ARTEFACTOS
    ///////////////////

    private void CargarArtefactos() {

        // Artefact tab: the artefact seal colour drives each row's status icon.
        ArrayList artefactoArray = getListaArtefactos(true, false, false, false);

        ListView lv1 = (ListView) findViewById(R.id.listViewArtefactos);
        lv1.setAdapter(new Adapter_CustomList(this, artefactoArray));
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View viewClicked,
                                    int position, long id) {
                Intent i = new Intent(ot_pruebas.this, ot_artefacto.class);
                i.putExtra("idOT", idOT);
                i.putExtra("idDepartamento", idDepartamento);
                i.putExtra("id", ((ItemList) parent.getAdapter().getItem(position)).getId());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(i, 2);
            }
        });
    }

    ///////////////////
    // CARGAR ARTEFACTOS CO
    ///////////////////

    private void CargarArtefactosCO() {

        // CO tab: the CO seal colour drives the icon, and rows get the "NADA" action instead of
        // "BORRAR".
        ArrayList artefactoArray = getListaArtefactos(false, true, false, false);

        ListView lv1 = (ListView) findViewById(R.id.listViewArtefactosCO);
        lv1.setAdapter(new Adapter_CustomList(this, artefactoArray));
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View viewClicked,
                                    int position, long id) {

                //ABRIR BD Y OBTENER DATOS ARTEFACTO
                final OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                // The artefact is read again from the database to check its type. Artefacts of
                // type "NA" do not open the CO form.
                final Artefacto artefacto = db.obtenerArtefacto(((ItemList) parent.getAdapter().getItem(position)).getId());

                if (artefacto != null) {
                    if (!artefacto.getTipo().equals("NA")) {
                        Intent i = new Intent(ot_pruebas.this, ot_artefacto_co.class);
                        i.putExtra("idOT", idOT);
                        i.putExtra("idDepartamento", idDepartamento);
                        i.putExtra("id", ((ItemList) parent.getAdapter().getItem(position)).getId());
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(i, 3);
                    }
                }

                db.close();
            }
        });
    }

    ///////////////////
    // CARGAR Tiros
    ///////////////////

    private void CargarTiros() {

        // Tiro tab: the tiro seal colour drives each row's icon.
        ArrayList artefactoArray = getListaArtefactos(false, false, true, false);

        ListView lv1 = (ListView) findViewById(R.id.listViewTiros);
        lv1.setAdapter(new Adapter_CustomList(this, artefactoArray));
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View viewClicked,
                                    int position, long id) {

                //ABRIR BD Y OBTENER DATOS ARTEFACTO
                final OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                final Artefacto artefacto = db.obtenerArtefacto(((ItemList) parent.getAdapter().getItem(position)).getId());

                if (artefacto != null) {

                    // Opens the tiro form for the tapped artefact with format 0. A null lookup
                    // opens nothing.
                    Intent i = new Intent(ot_pruebas.this, ot_tiro.class);
                    i.putExtra("idOT", idOT);
                    i.putExtra("idDepartamento", idDepartamento);
                    i.putExtra("idArtefacto", ((ItemList) parent.getAdapter().getItem(position)).getId());
                    i.putExtra("idFormato", 0);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(i, 5);
                }

                db.close();
            }
        });
    }

    ///////////////////
    // OBTENER RECINTOS
    ///////////////////

    private ArrayList getListaRecintos() {

        // Any exception while reading stops the loop, is printed, and returns the rows built so
        // far. A partial or empty list is shown in that case.
        ArrayList<ItemList> results = new ArrayList<ItemList>();

        try {

            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
            List<Recinto> recintos = db.obtenerRecintos(this.idDepartamento);

            for (Recinto recinto : recintos) {

                ItemList itemList = new ItemList();

                itemList.setId(recinto.getIdRecinto());
                itemList.setIdDepartamento(recinto.getIdDepartamento());

                // The display name and the volume subtotal each take a separate query per recinto.
                NombreRecinto nombreRecinto = db.obtenerNombreRecinto(recinto.getIdNombreRecinto());
                itemList.setCabecera(nombreRecinto.getNombre());

                com.zalrarel.ingas.classes.VolumenRecintoTotal volumenRecinto = db.obtenerVolumenRecintoSubTotal(recinto.getIdRecinto());
                itemList.setContenido("Volumen: " + volumenRecinto.getTotal());

                // Maps the recinto seal colour to a status icon key: "Verde" → OK, "SM-Rojo" → SM,
                // "Rojo" → NOOK, "Amarillo" → OBSERVACIONES, anything else → PENDIENTE.
                if (recinto.getColorSello().equals("Verde")) {
                    itemList.setIconoEstado("OK");
                } else if (recinto.getColorSello().equals("SM-Rojo")) {
                    itemList.setIconoEstado("SM");
                } else if (recinto.getColorSello().equals("Rojo")) {
                    itemList.setIconoEstado("NOOK");
                } else if (recinto.getColorSello().equals("Amarillo")) {
                    itemList.setIconoEstado("OBSERVACIONES");
                } else {
                    itemList.setIconoEstado("PENDIENTE");
                }

                // Every recinto row carries the delete action. onEliminarClick resolves which row
                // was pressed.
                itemList.setAccion("BORRAR");
                results.add(itemList);
            }

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }

    ///////////////////
    // OBTENER ARTEFACTOS
    ///////////////////

    private ArrayList getListaArtefactos(boolean esArtefacto, boolean esCO, boolean esTiro, boolean todos) {

        // Walks every recinto of the department and queries its artefacts. Each row's header is
        // the recinto name, its body the artefact name, and its footer the type.
        ArrayList<ItemList> results = new ArrayList<ItemList>();

        try {

            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
            List<Recinto> recintos = db.obtenerRecintos(this.idDepartamento);
            String colorSello;

            for (Recinto recinto : recintos) {

                List<Artefacto> artefactos = db.obtenerArtefactos(recinto.getIdRecinto(), esCO, esTiro, todos, false);

                for (Artefacto artefacto : artefactos) {
                    ItemList itemList = new ItemList();

                    itemList.setId(artefacto.getIdArtefacto());
                    itemList.setIdDepartamento(recinto.getIdDepartamento());

                    NombreArtefacto nombreArtefacto = db.obtenerNombreArtefacto(artefacto.getIdNombreArtefacto());
                    NombreRecinto nombreRecinto = db.obtenerNombreRecinto(recinto.getIdNombreRecinto());

                    itemList.setCabecera(nombreRecinto.getNombre());
                    itemList.setContenido(nombreArtefacto.getNombre());
                    itemList.setPie("Tipo: " + artefacto.getTipo());

                    // Each flag picks a different seal colour field with the same icon mapping. If
                    // several flags were true, the last matching block would win.
                    if (esArtefacto) {
                        colorSello = artefacto.getColorSelloArtefacto();

                        if (colorSello.equals("Verde")) {
                            itemList.setIconoEstado("OK");
                        } else if (colorSello.equals("SM-Rojo")) {
                            itemList.setIconoEstado("SM");
                        } else if (colorSello.equals("Rojo")) {
                            itemList.setIconoEstado("NOOK");
                        } else if (colorSello.equals("Amarillo")) {
                            itemList.setIconoEstado("OBSERVACIONES");
                        } else {
                            itemList.setIconoEstado("PENDIENTE");
                        }
                    }

                    if (esCO) {
                        colorSello = artefacto.getColorSelloCO();

                        if (colorSello.equals("Verde")) {
                            itemList.setIconoEstado("OK");
                        } else if (colorSello.equals("SM-Rojo")) {
                            itemList.setIconoEstado("SM");
                        } else if (colorSello.equals("Rojo")) {
                            itemList.setIconoEstado("NOOK");
                        } else if (colorSello.equals("Amarillo")) {
                            itemList.setIconoEstado("OBSERVACIONES");
                        } else {
                            itemList.setIconoEstado("PENDIENTE");
                        }
                    }

                    if (esTiro) {
                        colorSello = artefacto.getColorSelloTiro();

                        if (colorSello.equals("Verde")) {
                            itemList.setIconoEstado("OK");
                        } else if (colorSello.equals("SM-Rojo")) {
                            itemList.setIconoEstado("SM");
                        } else if (colorSello.equals("Rojo")) {
                            itemList.setIconoEstado("NOOK");
                        } else if (colorSello.equals("Amarillo")) {
                            itemList.setIconoEstado("OBSERVACIONES");
                        } else {
                            itemList.setIconoEstado("PENDIENTE");
                        }
                    }

                    // CO rows get "NADA", and all other rows, artefact and tiro alike, get
                    // "BORRAR".
                    if (esCO) {
                        itemList.setAccion("NADA");
                    } else {
                        itemList.setAccion("BORRAR");
                    }

                    results.add(itemList);
                }

            }

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }

    ///////////////////
    // GUARDAR PH
    ///////////////////

    public void onGuardarPHClick(View v) {

        // Without a connection point nothing is saved. The user is only asked whether to go to the
        // defects screen.
        if (this.idPuntoConexion == 0) {
            AlertDialog.Builder message = new AlertDialog.Builder(ot_pruebas.this);
            message.setMessage("¿Desea ingresar defectos?");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setPositiveButton("SI", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Opening the defects screen with request code 4 makes onActivityResult reload
                    // the PH tab on return.
                    Intent intent = new Intent(ot_pruebas.this, ot_prueba_defectos.class);

                    intent.putExtra("idOT", idOT);
                    intent.putExtra("idDepartamento", idDepartamento);
                    intent.putExtra("idTipoPrueba", idTipoPrueba);
                    startActivityForResult(intent, 4);
                }
            });

            message.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            message.create().show();

        } else {

            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

            final EditText txtPresionIni = findViewById(R.id.txtPresionIni);
            final EditText txtPresionIni1 = findViewById(R.id.txtPresionIni1);
            final EditText txtPresionIni2 = findViewById(R.id.txtPresionIni2);

            final EditText txtPresionEq = findViewById(R.id.txtPresionEq);
            final EditText txtPresionEq1 = findViewById(R.id.txtPresionEq1);
            final EditText txtPresionEq2 = findViewById(R.id.txtPresionEq2);

            final EditText txtPresionFinal = findViewById(R.id.txtPresionFinal);
            final EditText txtPresionFinal1 = findViewById(R.id.txtPresionFinal1);
            final EditText txtPresionFinal2 = findViewById(R.id.txtPresionFinal2);

            final EditText txtCronometroTermino = findViewById(R.id.txtTiempo);
            final EditText txtFugaRed = findViewById(R.id.txtFugaRed);
            final EditText txtFugaArt = findViewById(R.id.txtFugaArt);
            final EditText txtFolioDC = findViewById(R.id.txtFolioDC);

            final EditText txtDiametro = findViewById(R.id.txtDiametro);
            final EditText txtLargo = findViewById(R.id.txtLargo);

            final EditText txtObservaciones = findViewById(R.id.txtObservaciones);
            final Spinner spnVerificacionDetector = findViewById(R.id.spnVerificacionDetector);

            // The equipment ids stored in the app preferences are saved with the test. Any unset
            // id becomes 0.
            SharedPreferences settings = getSharedPreferences("prefName", MODE_PRIVATE);
            int idEquipoManometro = settings.getInt("idEquipoManometro", 0);
            int idEquipoDetectorFuga = settings.getInt("idEquipoDetectorFuga", 0);
            int idEquipoCO = settings.getInt("idEquipoCO", 0);

            // The existing row supplies every field this screen does not edit, so the save call
            // carries them through unchanged.
            DepartamentoPH departamentoPH = db.obtenerDepartamentoPH(this.idDepartamento);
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

            String fugaRedS = "";
            String fugaArtS = "";

            String numSelloS = "";

            int largo = 0;

            // Each pressure value that fails to parse is saved as 0. The totals are read from
            // their own fields rather than recomputed from the parts.
            try {
                presionInicial = Integer.parseInt(txtPresionIni.getText().toString());
            } catch (NumberFormatException ex) {
            }

            try {
                presionInicial1 = Integer.parseInt(txtPresionIni1.getText().toString());
            } catch (NumberFormatException ex) {
            }

            try {
                presionInicial2 = Integer.parseInt(txtPresionIni2.getText().toString());
            } catch (NumberFormatException ex) {
            }

            try {
                presionEquilibrio = Integer.parseInt(txtPresionEq.getText().toString());
            } catch (NumberFormatException ex) {
            }

            try {
                presionEquilibrio1 = Integer.parseInt(txtPresionEq1.getText().toString());
            } catch (NumberFormatException ex) {
            }

            try {
                presionEquilibrio2 = Integer.parseInt(txtPresionEq2.getText().toString());
            } catch (NumberFormatException ex) {
            }

            try {
                presionFinal = Integer.parseInt(txtPresionFinal.getText().toString());
            } catch (NumberFormatException ex) {
            }

            try {
                presionFinal1 = Integer.parseInt(txtPresionFinal1.getText().toString());
            } catch (NumberFormatException ex) {
            }

            try {
                presionFinal2 = Integer.parseInt(txtPresionFinal2.getText().toString());
            } catch (NumberFormatException ex) {
            }

            // The S strings stay "" when a field is empty or non-numeric, which stores "not
            // measured" rather than 0. Parsing and printing back also normalises the text, e.g.
            // "07" becomes "7".
            if (txtFugaRed.getText().length() > 0) {

                try {
                    fugaRed = Integer.parseInt(txtFugaRed.getText().toString());
                } catch (NumberFormatException ex) {
                }

                try {
                    fugaRedS = String.valueOf(Integer.parseInt(txtFugaRed.getText().toString()));
                } catch (NumberFormatException ex) {
                }
            }

            if (txtFugaArt.getText().length() > 0) {

                try {
                    fugaArt = Integer.parseInt(txtFugaArt.getText().toString());
                } catch (NumberFormatException ex) {
                }

                try {
                    fugaArtS = String.valueOf(Integer.parseInt(txtFugaArt.getText().toString()));
                } catch (NumberFormatException ex) {
                }
            }

            // The folio is kept only when it parses as an int, so leading zeros are dropped
            // ("0123" → "123") and non-numeric text becomes "".
            if (txtFolioDC.getText().length() > 0) {

                try{
                    numSelloS = String.valueOf(Integer.parseInt(txtFolioDC.getText().toString()));
                }catch(NumberFormatException ex) {
                }

            }

            // A length that fails to parse is saved as 0.
            try {
                largo = Integer.parseInt(txtLargo.getText().toString());
            } catch (NumberFormatException ex) {
            }

            // A drop above 7 requires a folio. The check looks at raw text length, so any
            // non-empty folio passes here even if numSelloS ended up "".
            if ((fugaRed > 7 || fugaArt > 7) && txtFolioDC.getText().toString().length() == 0 ) {

                AlertDialog.Builder message = new AlertDialog.Builder(ot_pruebas.this);
                message.setMessage("Debe ingresar Folio");
                message.setCancelable(true);
                message.setTitle(getResources().getString(R.string.app_name));
                message.setNeutralButton("OK", new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }

                });
                message.create().show();
                db.close();

            } else {

                DateFormat formatoFecha1 = new SimpleDateFormat("yyyy/MM/dd");
                Date fecha = new Date();

                String colorSello = "";

                // Seal colour from the two drops: both 0 → Verde; either drop above 7 → Rojo;
                // otherwise a drop in 1..7 with the other at most 7 → Amarillo. Example: 3 and 0
                // give Amarillo, 8 and 0 give Rojo. With a negative drop and the other 0, e.g. -3
                // and 0, no branch matches and the colour stays "".
                if (fugaRed == 0 && fugaArt == 0) {
                    colorSello = "Verde";
                } else if ((fugaRed <= 7 && fugaRed > 0 && fugaArt <= 7) || (fugaArt <= 7 && fugaArt > 0 && fugaRed <= 7)) {
                    colorSello = "Amarillo";
                } else if ((fugaRed > 7 && fugaArt <= 7) || (fugaRed > 7 && fugaArt > 7) || (fugaRed <= 7 && fugaArt > 7)) {
                    colorSello = "Rojo";
                }

                DateFormat formatoFecha2 = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
                DateFormat formatoHora = new SimpleDateFormat("mm:ss");

                // The time field holds minutes. One digit is zero-padded and two digits are used
                // as is. Any other length, including the "hh:mm:ss" clock text from onCreate,
                // becomes "00".
                String minutos = "00";

                if ((txtCronometroTermino.getText().length() == 1)) {
                    minutos = "0" + txtCronometroTermino.getText().toString();
                }

                if ((txtCronometroTermino.getText().length() == 2)) {
                    minutos = txtCronometroTermino.getText().toString();
                }

                // Builds an "hh:mm:ss" duration from the minutes. Example: "5" → "05" → 1900/01/01
                // 00:05:00, formatted as "1900/01/01 12:05:00" by the 12-hour pattern. Reparsed
                // and formatted as "mm:ss" this gives "05:00", so tiempo2 is "00:05:00". CargarPH
                // later reads this back as 5 minutes.
                String tiempo1 = formatoFecha2.format(new Date("1900/01/01 00:" + minutos + ":00"));
                String tiempo2 = "00:" + formatoHora.format(new Date(tiempo1));

                // Writes the department test row. The person id comes from obtenerPersonal, the
                // date is today as yyyy/MM/dd, and the detector verification is the spinner's
                // current text, which is "" for the blank row.
                db.agregarDepartamentoPH(this.idDepartamento,
                        ordenTrabajo.getIdOrdenTrabajo(),
                        this.idOT,
                        departamentoPH.getNumero(),
                        departamentoPH.getLinea(),
                        db.obtenerPersonal().getIdPersona(),
                        departamentoPH.getNombreMorador(),
                        departamentoPH.getRutMorador(),
                        departamentoPH.getFonoMorador(),
                        departamentoPH.getEmailMorador(),
                        departamentoPH.getObservacionDepartamento(),
                        colorSello,
                        numSelloS,
                        idEquipoManometro,
                        idEquipoCO,
                        idEquipoDetectorFuga,
                        this.idPuntoConexion,
                        departamentoPH.getCronometroInicio(),
                        tiempo2,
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
                        "",
                        txtObservaciones.getText().toString(),
                        departamentoPH.getIdNoRealiza(),
                        formatoFecha1.format(fecha),
                        departamentoPH.getHoraSalida(),
                        departamentoPH.getDuracion(),
                        departamentoPH.getColorSelloDpto(),
                        departamentoPH.getCodigoNormaTiro(),
                        txtDiametro.getText().toString(),
                        largo,
                        departamentoPH.getIdDepartamentoBD(),
                        departamentoPH.getTransferido(),
                        2
                );


                db.close();

                // The defects screen opens after every successful save. Its return (request 4)
                // reloads the PH tab.
                Intent intent = new Intent(ot_pruebas.this, ot_prueba_defectos.class);
                intent.putExtra("idOT", idOT);
                intent.putExtra("idDepartamento", idDepartamento);
                intent.putExtra("idTipoPrueba", idTipoPrueba);
                startActivityForResult(intent, 4);

            }

        }
    }

    ///////////////////
    // ELIMINAR
    ///////////////////

    public void onEliminarClick(View v) {

        // Each list row's delete icon calls this handler. The row is found from the icon's parent
        // layout, and the current tab decides which list is searched.
        if (v.getId() == R.id.icono_delete) {

            // Recinto tab (index 1).
            if (this.tipoPantalla == 1) {

                //Recintos
                ListView lv1 = (ListView) findViewById(R.id.listViewRecintos);
                // getPositionForView maps the row view back to its adapter position. This assumes
                // the icon's direct parent is the row's RelativeLayout.
                int position = lv1.getPositionForView((RelativeLayout) v.getParent());

                final int id = ((ItemList) lv1.getAdapter().getItem(position)).getId();

                AlertDialog.Builder message = new AlertDialog.Builder(this);
                message.setMessage("¿Esta seguro de eliminar el Recinto?");
                message.setTitle(getResources().getString(R.string.app_name));
                message.setPositiveButton("SI", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

                        // After deleting a recinto, the artefact and tiro lists are reloaded too,
                        // because every list is built from this department's recintos.
                        db.borrarRecinto(id);

                        db.close();

                        // REFRESCAR EL LISTADO
                        CargarRecintos();
                        CargarArtefactos();
                        CargarArtefactosCO();
                        CargarTiros();

                        Toast.makeText(getApplicationContext(), "Recinto Eliminado Exitosamente", Toast.LENGTH_SHORT).show();
                    }

                });

                message.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });

                message.create().show();
            }

            // Artefact tab (index 2). After deletion the artefact, CO and tiro lists are reloaded,
            // since all three show artefacts.
            if (this.tipoPantalla == 2) {

                //Artefactos
                ListView lv1 = (ListView) findViewById(R.id.listViewArtefactos);
                int position = lv1.getPositionForView((RelativeLayout) v.getParent());

                final int id = ((ItemList) lv1.getAdapter().getItem(position)).getId();

                AlertDialog.Builder message = new AlertDialog.Builder(this);
                message.setMessage("¿Esta seguro de eliminar el Artefacto?");
                message.setTitle(getResources().getString(R.string.app_name));
                message.setPositiveButton("SI", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

                        db.borrarArtefacto(id);

                        db.close();

                        // REFRESCAR EL LISTADO
                        CargarArtefactos();
                        CargarArtefactosCO();
                        CargarTiros();

                        Toast.makeText(getApplicationContext(), "Artefacto Eliminado Exitosamente", Toast.LENGTH_SHORT).show();
                    }

                });

                message.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });

                message.create().show();
            }

            // Tiro tab (index 4). The CO tab (index 3) has no branch, so pressing a delete icon
            // there does nothing.
            if (this.tipoPantalla == 4) {

                //Tiros
                ListView lv1 = (ListView) findViewById(R.id.listViewTiros);
                int position = lv1.getPositionForView((RelativeLayout) v.getParent());

                final int id = ((ItemList) lv1.getAdapter().getItem(position)).getId();

                AlertDialog.Builder message = new AlertDialog.Builder(this);
                message.setMessage("¿Esta seguro de eliminar el Tiro?");
                message.setTitle(getResources().getString(R.string.app_name));
                message.setPositiveButton("SI", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

                        // Deletes by the artefact id the tiro row carries.
                        db.borrarTiro(id);

                        db.close();

                        // REFRESCAR EL LISTADO
                        CargarArtefactos();
                        CargarArtefactosCO();
                        CargarTiros();

                        Toast.makeText(getApplicationContext(), "Tiro Eliminado Exitosamente", Toast.LENGTH_SHORT).show();
                    }

                });

                message.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });

                message.create().show();
            }

        }
    }

    ///////////////////
    // ONACTIVITYRESULT
    ///////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so each reload and toast also happens when the child screen
        // is left without saving.
        if (requestCode == 1) {
            CargarRecintos();
            Toast.makeText(getApplicationContext(), "Recindo Almacenado Exitosamente", Toast.LENGTH_SHORT).show();
        }

        // A new or edited artefact can show up in the artefact, CO and tiro lists, so all of them
        // are reloaded along with the recintos.
        if (requestCode == 2) {
            CargarRecintos();
            CargarArtefactos();
            CargarArtefactosCO();
            CargarTiros();
            Toast.makeText(getApplicationContext(), "Artefacto Almacenado Exitosamente", Toast.LENGTH_SHORT).show();
        }

        if (requestCode == 3) {
            //CARGAR CO
            CargarArtefactosCO();
            Toast.makeText(getApplicationContext(), "CO Almacenado Exitosamente", Toast.LENGTH_SHORT).show();
        }

        // Reloading the PH tab restores the values and swatch as stored after the defects step.
        if (requestCode == 4) {
            //CARGAR PH
            CargarPH();
            Toast.makeText(getApplicationContext(), "PH Almacenado Exitosamente", Toast.LENGTH_SHORT).show();
        }

        if (requestCode == 5) {
            //CARGAR Tiros
            CargarTiros();
            Toast.makeText(getApplicationContext(), "Tiro Almacenado Exitosamente", Toast.LENGTH_SHORT).show();
        }

    }

    ///////////////////
    // VOLVER A LA ORDEN DE TRABAJO
    ///////////////////

    public void onBackPressed() {

        // Before leaving, the department's seal colour is recomputed in the database from its
        // stored results.
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        OrdenTrabajo orden = db.obtenerOrden(this.idOT);

        db.actualizarColorSelloPorDepartamento(this.idDepartamento);
        db.close();

        Intent i = new Intent(this, ot_depto_verificar_v2.class);
        i.putExtra("idOT", this.idOT);
        i.putExtra("idDepartamento", this.idDepartamento);
        // NO_HISTORY keeps the verification screen off the back stack. finish() then removes this
        // screen too, and the default back handling is not called.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);

        finish();
    }

    public void onVolverClick(View v) {
        // These two navigation handlers do not finish this activity. CLEAR_TOP returns to an
        // existing instance of the target if one is on the stack.
        Intent i = new Intent(this, ot_depto.class);
        i.putExtra("idOT", idOT);
        i.putExtra("idDepartamento", idDepartamento);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    public void onVolverMedidoresClick(View v) {
        // Opens the meters screen for the same order and department.
        Intent i = new Intent(this, ot_medidores.class);
        i.putExtra("idOT", idOT);
        i.putExtra("idDepartamento", this.idDepartamento);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
}
