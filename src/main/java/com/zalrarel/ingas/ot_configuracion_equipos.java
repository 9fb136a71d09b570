/*
 * Lets the user choose, from the devices in the local database, which one is used for each of five
 * measurements, and refills the local lookup tables from the server. onCreate reads the last
 * choices from the "prefName" preferences and fills five spinners from one shared list of device
 * codes that starts with a blank entry. It starts CargarParametros when any of the 15 lookup
 * tables is empty and a network is present. Each spinner listener turns the shown position into a
 * device id through the parallel idEquipos array, and onContinuarClick checks, saves and uses
 * those ids. CargarParametros downloads the tables one after another on a background thread,
 * replaces each table's rows, and then rebuilds the spinners from the refreshed database.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.Equipo;
import com.zalrarel.ingas.global._Global;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the five chosen device ids in fields that the spinner listeners write and onContinuarClick
 * reads. The inner download task reaches the same fields and lists through the outer instance, and
 * replaces equiposLista and idEquipos when it finishes.
 */
public class ot_configuracion_equipos extends Activity {

    /**
     * Id of the device chosen in the Manometro spinner. 0 is the id paired with the blank first
     * entry, so it means nothing is chosen. onContinuarClick refuses to go on while this id,
     * idEquipoDetectorFuga or idEquipoCO is 0.
     */
    int idEquipoManometro;
    int idEquipoDetectorFuga;
    int idEquipoCO;
    /**
     * The Combustion and Tiro ids may stay 0: onContinuarClick does not check them and saves
     * whatever they hold.
     */
    int idEquipoCombustion;
    int idEquipoTiro;

    /**
     * Spinner texts: a blank first entry, then each code from obtenerEquipo("Funcionando") with
     * every '-' turned into a space, so a code "MAN-01" is listed as "MAN 01". All five spinner
     * adapters are built on the same list object.
     */
    ArrayList<String> equiposLista;
    /**
     * Parallel to equiposLista: idEquipos[k] is the device id of entry k, and idEquipos[0] is 0
     * for the blank entry, so its length is the device count plus one. Listeners turn a position
     * into an id by indexing it, so it is rebuilt together with equiposLista every time.
     */
    int[] idEquipos;
    /**
     * These buttons pick the destino. onContinuarClick copies the choice into _Global, and the
     * Recintos download reads the same buttons from the layout to decide which rows to keep.
     */
    RadioButton rdDestinoTodos;
    RadioButton rdDestinoHabitacional;
    RadioButton rdDestinoComercial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.ot_configuracion_equipos);
        // An exception anywhere in this setup is caught and shown as a long toast. Everything
        // after the failing step is skipped, so some spinners may be left without an adapter or a
        // listener.
        try {
            rdDestinoTodos = (RadioButton) findViewById(R.id.rdDestinoTodos);
            rdDestinoHabitacional = (RadioButton) findViewById(R.id.rdDestinoHabitacional);
            rdDestinoComercial = (RadioButton) findViewById(R.id.rdDestinoComercial);

            // Keeps the display awake while this screen is shown, including during a long
            // parameter download.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // The keys read here must match the ones written in onContinuarClick.
            SharedPreferences settings = getSharedPreferences("prefName", MODE_PRIVATE);
            // Each device is saved twice, as its id and as the spinner text it was shown with.
            // Missing keys give 0 and "", the same values as the blank entry. The id read here
            // lasts only until the spinner reports a selection, when its listener overwrites it
            // from idEquipos.
            idEquipoManometro = settings.getInt("idEquipoManometro", 0);
            String equipoManometro = settings.getString("equipoManometro", "");
            idEquipoDetectorFuga = settings.getInt("idEquipoDetectorFuga", 0);
            String equipoDetectorFuga = settings.getString("equipoDetectorFuga", "");
            idEquipoCO = settings.getInt("idEquipoCO", 0);
            String equipoCO = settings.getString("equipoCO", "");
            idEquipoCombustion = settings.getInt("idEquipoCombustion", 0);
            String equipoCombustion = settings.getString("equipoCombustion", "");
            idEquipoTiro = settings.getInt("idEquipoTiro", 0);
            String equipoTiro = settings.getString("equipoTiro", "");

            // Counts the rows of each of the 15 lookup tables. onContinuarClick takes the same 15
            // counts, and CargarParametros downloads the same 15 tables, so a table added or
            // removed must be changed in all three places.
            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
            int numerosNormas = db.obtenerNormas().size();
            int numerosArtefactos = db.obtenerNombreArtefacto().size();
            int numerosClases = db.obtenerClase().size();
            int numerosDefectos = db.obtenerDefectos(null, null).size();
            int numerosEquipos = db.obtenerEquipo("Funcionando").size();
            int numeroMaterial = db.obtenerMaterial().size();
            int numerosMarcaArtefacto = db.obtenerMarcaArtefacto().size();
            int numerosPisoVentilacion = db.obtenerPisoVentilacion().size();
            int numerosPuntosConexion = db.obtenerPuntosConexion().size();
            int numerosRecintos = db.obtenerNombreRecinto().size();
            int numerosSombrerete = db.obtenerSombrerete().size();
            int numerosTipoVentilacion = db.obtenerTipoVentilacion().size();
            int numerosUbicacionFuga = db.obtenerUbicacionFuga().size();
            int numerosUbicacionVentilacion = db.obtenerUbicacionVentilacion().size();
            int numerosChecks = db.obtenerChecks().size();
            db.close();
            // If even one table is empty, the whole set is downloaded again, not only the empty
            // table. Without a network nothing happens here, and the user learns of it only when
            // Continuar lists the empty tables.
            if (numerosNormas == 0 ||
                    numerosArtefactos == 0 ||
                    numerosClases == 0 ||
                    numerosDefectos == 0 ||
                    numerosEquipos == 0 ||
                    numeroMaterial == 0 ||
                    numerosMarcaArtefacto == 0 ||
                    numerosPisoVentilacion == 0 ||
                    numerosPuntosConexion == 0 ||
                    numerosRecintos == 0 ||
                    numerosSombrerete == 0 ||
                    numerosTipoVentilacion == 0 ||
                    numerosUbicacionFuga == 0 ||
                    numerosUbicacionVentilacion == 0 ||
                    numerosChecks == 0) {
                if (_Global.isNetworkConnected(this)) {
                    // The task runs in the background and finishes after onCreate returns. The
                    // spinners below are first built from the current database and then rebuilt by
                    // onPostExecute when the download ends.
                    new CargarParametros().execute();
                }
            }

            // Trace with two devices coded "A-1" (id 7) and "B-2" (id 9): equiposLista becomes "",
            // "A 1", "B 2" and idEquipos becomes 0, 7, 9. Choosing position 2 in any spinner then
            // sets that spinner's id to 9.
            List<Equipo> equipos = db.obtenerEquipo("Funcionando");
            equiposLista = new ArrayList<String>();
            // One slot more than there are devices, for the blank entry. i always points to the
            // next free slot, so both containers grow in step.
            idEquipos = new int[equipos.size() + 1];
            int i = 0;
            equiposLista.add("");
            idEquipos[i++] = 0;
            for (Equipo equipo : equipos) {
                // Dashes are replaced only in the shown text. This replaced text is what
                // onContinuarClick saves and what the setSelection lookups below search for, so
                // saved values match these entries and not the raw codes.
                equiposLista.add(equipo.getCodigo().replace("-", " "));
                idEquipos[i++] = equipo.getIdEquipo();
            }

            Spinner spinner1 = (Spinner) findViewById(R.id.spnEquipoManometro);
            Spinner spinner2 = (Spinner) findViewById(R.id.spnEquipoDetectorFuga);
            Spinner spinner3 = (Spinner) findViewById(R.id.spnEquipoCO);
            Spinner spinner4 = (Spinner) findViewById(R.id.spnEquipoCombustion);
            Spinner spinner5 = (Spinner) findViewById(R.id.spnEquipoTiro);

            // Each spinner gets its own adapter over the shared equiposLista. Its listener reads
            // the idEquipos field when it fires, so position k always gives the id of entry k in
            // the arrays held at that moment.
            final Spinner spnEquipoManometro = (Spinner) findViewById(R.id.spnEquipoManometro);
            spnEquipoManometro.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, equiposLista));
            spnEquipoManometro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Fires for a user pick and also for the selection restored below once the
                    // spinner is laid out, which replaces the id read from preferences.
                    idEquipoManometro = idEquipos[i];
                }

                // Nothing to do here; the id keeps its last value.
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Same wiring as the Manometro spinner, writing idEquipoDetectorFuga, which is one of
            // the three devices onContinuarClick requires.
            final Spinner spnEquipoDetectorFuga = (Spinner) findViewById(R.id.spnEquipoDetectorFuga);
            spnEquipoDetectorFuga.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, equiposLista));
            spnEquipoDetectorFuga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    idEquipoDetectorFuga = idEquipos[i];
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Same wiring, writing idEquipoCO, the third required device.
            final Spinner spnEquipoCO = (Spinner) findViewById(R.id.spnEquipoCO);
            spnEquipoCO.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, equiposLista));
            spnEquipoCO.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    idEquipoCO = idEquipos[i];
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Same wiring, writing idEquipoCombustion. This device is optional, so a blank choice
            // still lets the user continue.
            final Spinner spnEquipoCombustion = (Spinner) findViewById(R.id.spnEquipoCombustion);
            spnEquipoCombustion.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, equiposLista));
            spnEquipoCombustion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    idEquipoCombustion = idEquipos[i];
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Same wiring, writing idEquipoTiro, which is also optional.
            final Spinner spnEquipoTiro = (Spinner) findViewById(R.id.spnEquipoTiro);
            spnEquipoTiro.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, equiposLista));
            spnEquipoTiro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    idEquipoTiro = idEquipos[i];
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Restores each saved choice by looking up its saved text. ArrayAdapter.getPosition
            // returns the index of the equal string, or -1 when the text is no longer in the list,
            // for example when the device has been removed or no longer comes back from
            // obtenerEquipo("Funcionando"). On a first run the saved text is "", found at position
            // 0, the blank entry.
            spnEquipoManometro.setSelection(((ArrayAdapter<String>) spnEquipoManometro.getAdapter()).getPosition(equipoManometro));
            spnEquipoDetectorFuga.setSelection(((ArrayAdapter<String>) spnEquipoDetectorFuga.getAdapter()).getPosition(equipoDetectorFuga));
            spnEquipoCO.setSelection(((ArrayAdapter<String>) spnEquipoCO.getAdapter()).getPosition(equipoCO));
            spnEquipoCombustion.setSelection(((ArrayAdapter<String>) spnEquipoCombustion.getAdapter()).getPosition(equipoCombustion));
            // The position is looked up through the Combustion adapter. Every adapter wraps the
            // same equiposLista, so the index is the one the Tiro adapter would give.
            spnEquipoTiro.setSelection(((ArrayAdapter<String>) spnEquipoCombustion.getAdapter()).getPosition(equipoTiro));

            db.close();
        } catch (Exception ex) {
            // The error is only shown, not logged, and the screen stays open in whatever state the
            // setup reached.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handler for the Continuar button. The steps run in a fixed order: set the destino, check the
     * three required devices, save all five choices, then count the tables. Because of this order,
     * the choices are kept even when the table check blocks navigation.
     */
    public void onContinuarClick(View v) {
        try {
            SharedPreferences preferences = getSharedPreferences("prefName", MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            // The spinners are looked up again to read the text each one shows, which is saved
            // next to its id.
            Spinner spnEquipoManometro = (Spinner) findViewById(R.id.spnEquipoManometro);
            Spinner spnEquipoDetectorFuga = (Spinner) findViewById(R.id.spnEquipoDetectorFuga);
            Spinner spnEquipoCO = (Spinner) findViewById(R.id.spnEquipoCO);
            Spinner spnEquipoCombustion = (Spinner) findViewById(R.id.spnEquipoCombustion);
            Spinner spnEquipoTiro = (Spinner) findViewById(R.id.spnEquipoTiro);


            if (rdDestinoTodos.isChecked()) _Global.setDestino("");
            if (rdDestinoHabitacional.isChecked()) _Global.setDestino("HABITACIONAL");
            if (rdDestinoComercial.isChecked()) _Global.setDestino("COMERCIAL");

            // 0 is the id of the blank entry, so this catches any of the three required spinners
            // left blank. On this path nothing is saved and the user stays on the screen.
            if (idEquipoManometro == 0 || idEquipoDetectorFuga == 0 || idEquipoCO == 0) {
                AlertDialog.Builder message = new AlertDialog.Builder(this);
                message.setMessage("Los equipos asociados a Manómetro, Detector de Fuga y CO Ambiente son obligatorios para continuar.");
                message.setCancelable(true);
                message.setTitle(getResources().getString(R.string.app_name));
                // The only button closes the dialog. setCancelable(true) also lets the back key
                // close it.
                message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert_answer = message.create();
                alert_answer.show();
            } else {
                // Ids and texts are saved in pairs under the keys that onCreate and onPostExecute
                // read. apply() writes to disk asynchronously, but later reads through the same
                // preferences see the new values at once.
                edit.putInt("idEquipoManometro", idEquipoManometro);
                edit.putString("equipoManometro", spnEquipoManometro.getSelectedItem().toString());
                edit.putInt("idEquipoDetectorFuga", idEquipoDetectorFuga);
                edit.putString("equipoDetectorFuga", spnEquipoDetectorFuga.getSelectedItem().toString());
                edit.putInt("idEquipoCO", idEquipoCO);
                edit.putString("equipoCO", spnEquipoCO.getSelectedItem().toString());
                edit.putInt("idEquipoCombustion", idEquipoCombustion);
                edit.putString("equipoCombustion", spnEquipoCombustion.getSelectedItem().toString());
                edit.putInt("idEquipoTiro", idEquipoTiro);
                edit.putString("equipoTiro", spnEquipoTiro.getSelectedItem().toString());
                edit.apply();

                // Recounts the same 15 tables as onCreate, because a download may have run, or
                // failed partway, since the screen opened.
                OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                int numerosNormas = db.obtenerNormas().size();
                int numerosArtefactos = db.obtenerNombreArtefacto().size();
                int numerosClases = db.obtenerClase().size();
                int numerosDefectos = db.obtenerDefectos(null, null).size();
                int numerosEquipos = db.obtenerEquipo("Funcionando").size();
                int numeroMaterial = db.obtenerMaterial().size();
                int numerosMarcaArtefacto = db.obtenerMarcaArtefacto().size();
                int numerosPisoVentilacion = db.obtenerPisoVentilacion().size();
                int numerosPuntosConexion = db.obtenerPuntosConexion().size();
                int numerosRecintos = db.obtenerNombreRecinto().size();
                int numerosSombrerete = db.obtenerSombrerete().size();
                int numerosTipoVentilacion = db.obtenerTipoVentilacion().size();
                int numerosUbicacionFuga = db.obtenerUbicacionFuga().size();
                int numerosUbicacionVentilacion = db.obtenerUbicacionVentilacion().size();
                int numerosChecks = db.obtenerChecks().size();
                db.close();
                if (numerosNormas == 0 ||
                        numerosArtefactos == 0 ||
                        numerosClases == 0 ||
                        numerosDefectos == 0 ||
                        numerosEquipos == 0 ||
                        numeroMaterial == 0 ||
                        numerosMarcaArtefacto == 0 ||
                        numerosPisoVentilacion == 0 ||
                        numerosPuntosConexion == 0 ||
                        numerosRecintos == 0 ||
                        numerosSombrerete == 0 ||
                        numerosTipoVentilacion == 0 ||
                        numerosUbicacionFuga == 0 ||
                        numerosUbicacionVentilacion == 0 ||
                        numerosChecks == 0) {
                    // Builds one line per empty table, each prefixed by a newline so the list
                    // starts below the message text. With only Normas and Checks empty, the dialog
                    // shows the message and then "Normas" and "Checks" on their own lines, always
                    // in this fixed order.
                    StringBuilder sb = new StringBuilder();
                    if (numerosNormas == 0) {
                        sb.append("\n");
                        sb.append("Normas");
                    }
                    if (numerosArtefactos == 0) {
                        sb.append("\n");
                        sb.append("Artefactos");
                    }
                    if (numerosClases == 0) {
                        sb.append("\n");
                        sb.append("Clases");
                    }
                    if (numerosDefectos == 0) {
                        sb.append("\n");
                        sb.append("Defectos");
                    }
                    if (numerosEquipos == 0) {
                        sb.append("\n");
                        sb.append("Equipos");
                    }
                    if (numeroMaterial == 0) {
                        sb.append("\n");
                        sb.append("Materiales");
                    }
                    if (numerosMarcaArtefacto == 0) {
                        sb.append("\n");
                        sb.append("Marca Artefactos");
                    }
                    if (numerosPisoVentilacion == 0) {
                        sb.append("\n");
                        sb.append("Pisos Ventilación");
                    }
                    if (numerosPuntosConexion == 0) {
                        sb.append("\n");
                        sb.append("Puntos de Conexión");
                    }
                    if (numerosRecintos == 0) {
                        sb.append("\n");
                        sb.append("Recintos");
                    }
                    if (numerosSombrerete == 0) {
                        sb.append("\n");
                        sb.append("Sombreretes");
                    }
                    if (numerosTipoVentilacion == 0) {
                        sb.append("\n");
                        sb.append("Tipos de Ventilación");
                    }
                    if (numerosUbicacionFuga == 0) {
                        sb.append("\n");
                        sb.append("Ubicaciones Fuga");
                    }
                    if (numerosUbicacionVentilacion == 0) {
                        sb.append("\n");
                        sb.append("Ubicaciones de Ventilación");
                    }
                    if (numerosChecks == 0) {
                        sb.append("\n");
                        sb.append("Checks");
                    }

                    // The dialog only informs the user; reloading is left to the Recargar button.
                    AlertDialog.Builder message = new AlertDialog.Builder(this);
                    message.setMessage("Debe recargar parámetros de sistema para continuar:" + sb);
                    message.setCancelable(true);
                    message.setTitle(getResources().getString(R.string.app_name));
                    message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert_answer = message.create();
                    alert_answer.show();
                } else if (v.getId() == R.id.btnContinuar) {
                    // ot_ots is started on top of this screen. This activity is not finished, so
                    // back returns here.
                    Intent i = new Intent(this, ot_ots.class);
                    startActivity(i);

                }
            }
        } catch (Exception ex) {
            // An exception before apply() leaves the preferences unchanged; one after it keeps the
            // saved choices but skips the navigation.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Handler for the reload button. It starts a fresh download of all 15 tables when the view is
     * btnRecargar and a network is reported. With no network the click does nothing and shows
     * nothing.
     */
    public void onRecargarClick(View v) {
        if (v.getId() == R.id.btnRecargar) {
            if (_Global.isNetworkConnected(this)) {
                // A new task is created for each run, because an AsyncTask instance can be
                // executed only once. Two quick clicks create two tasks, each with its own
                // progress dialog.
                new CargarParametros().execute();
            }
        }
    }

    /**
     * Downloads the 15 lookup tables from the API, one request per table in a fixed order, on a
     * background thread, then rebuilds the five spinners on the UI thread. The result is null on
     * success or an error text when a table failed. Progress values are the 1-based table numbers.
     */
    private class CargarParametros extends AsyncTask<String, Integer, String> {
        /**
         * Created in onPreExecute and dismissed at the end of onPostExecute.
         */
        ProgressDialog progressDialog;
        /**
         * Starts at 0 for each task instance, so a second run starts again at 0.
         */
        int contador=0;

        /**
         * Runs on the UI thread before doInBackground, so the dialog is visible before the first
         * request starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ot_configuracion_equipos.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog.setTitle(getResources().getString(R.string.app_name));
            progressDialog.setMessage("Cargando Parámetros. Por favor espere...");

            // 15 matches the number of downloads, so each published contador value moves the bar
            // one step. A table added to doInBackground needs this maximum raised with it.
            progressDialog.setMax(15);
            progressDialog.setProgress(0);
            progressDialog.show();

        }
        /**
         * Runs off the UI thread. The 15 blocks run in order, and a block that fails returns the
         * error text at once, so the blocks after it do not run.
         */
        @Override
        protected String doInBackground(String... args) {
            try {
                URL url;
                HttpURLConnection urlConnection = null;
                // ok is reset to false before each table and set to true once a non-blank body has
                // arrived for it.
                boolean ok;
                // contador drives the progress bar and the message in onProgressUpdate. It rises
                // from 1 to 15 over the 15 downloads and is published before each one.
                contador++;
                publishProgress(contador);

                //DESCARGA NORMAS
                ok = false;
                // Only a blank body repeats a request. Any exception ends the task with an error
                // message, which onPostExecute shows in place of the success toast.
                while (!ok) {
                    try {
                        // Each request is a GET to the base API address with a url query parameter
                        // naming the table. Only that parameter differs between the blocks.
                        url = new URL(_Global.getUrlAPI() + "?url=descargar_normas");
                        urlConnection = (HttpURLConnection) url.openConnection();
                        // getInputStream throws for an HTTP error status, and the catch turns that
                        // into the error result instead of a retry.
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        InputStreamReader isReader = new InputStreamReader(in);
                        BufferedReader br = new BufferedReader(isReader);
                        String responseText = "";
                        String line="";
                        // readLine drops the line breaks, so the lines are joined without them.
                        // The JSON still parses, because whitespace between JSON tokens carries no
                        // meaning.
                        while ((line = br.readLine()) != null) {
                            responseText+=line;
                        }
                        in.close();
                        // A blank body retries the same request. continue still runs the finally
                        // block, so the connection is closed before the next attempt.
                        if (responseText.trim().isEmpty()) continue;
                        // The table is cleared before it is parsed, so an exception from here on
                        // (bad JSON, a missing key, a failed insert) leaves it as far as it got:
                        // emptied by borrarNorma or partly filled. Every block below uses the same
                        // order.
                        ok = true;

                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        db.borrarNorma();
                        // The body must be a JSON array of objects. Each object needs idNorma,
                        // nombre and activo. getInt accepts a number or a numeric string and
                        // throws otherwise, and a missing key also throws.
                        JSONArray jArray = new JSONArray(responseText);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            // Adds one row per array element, in array order. An empty array
                            // leaves the table empty, and the next count in onCreate or
                            // onContinuarClick reports it as missing.
                            db.agregarNorma(jObject.getInt("idNorma"),
                                    jObject.getString("nombre"),jObject.getInt("activo"));
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Returning here skips every later table. Those tables keep their previous
                        // rows, while this one may be empty or only partly filled.
                        return "No se pudieron cargar los parámetros";
                    } finally {
                        if (urlConnection != null) {
                            // The finally runs on success, on a blank-body retry and on the error
                            // return alike.
                            urlConnection.disconnect();
                        }
                    }
                }

                //DESCARGA ARTEFACTOS
                contador++;
                // contador is 2 here, so the dialog shows "Cargando Artefactos..." while this
                // request runs.
                publishProgress(contador);
                ok = false;
                while (!ok) {
                    try {
                        url = new URL(_Global.getUrlAPI() + "?url=descargar_artefactos");
                        urlConnection = (HttpURLConnection) url.openConnection();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        InputStreamReader isReader = new InputStreamReader(in);
                        BufferedReader br = new BufferedReader(isReader);
                        String responseText = "";
                        String line="";
                        while ((line = br.readLine()) != null) {
                            responseText+=line;
                        }
                        in.close();
                        if (responseText.trim().isEmpty()) continue;
                        ok = true;
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        db.borrarNombreArtefacto();
                        JSONArray jArray = new JSONArray(responseText);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            // Artefacto rows carry a destino value, but unlike Recintos every row
                            // is stored, whatever destino button is checked.
                            db.agregarNombreArtefacto(jObject.getInt("idNombreArtefacto"),
                                    jObject.getString("nombre"),
                                    jObject.getString("nombreCapturador"),
                                    jObject.getString("tipo"),
                                    jObject.getString("destino"),
                                    jObject.getInt("cantidad"));
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "No se pudieron cargar los parámetros";
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

                //DESCARGA CLASES
                contador++;
                // contador is 3 here, for Clases.
                publishProgress(contador);
                ok = false;
                while (!ok) {
                    try {
                        url = new URL(_Global.getUrlAPI() + "?url=descargar_clases");
                        urlConnection = (HttpURLConnection) url.openConnection();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        InputStreamReader isReader = new InputStreamReader(in);
                        BufferedReader br = new BufferedReader(isReader);
                        String responseText = "";
                        String line="";
                        while ((line = br.readLine()) != null) {
                            responseText+=line;
                        }
                        in.close();
                        if (responseText.trim().isEmpty()) continue;
                        ok = true;
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        db.borrarClase();
                        JSONArray jArray = new JSONArray(responseText);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            // Clases keep only an id and a nombre. A single object missing either
                            // key ends the task after the table has been cleared.
                            db.agregarClase(
                                    jObject.getInt("idClase"),
                                    jObject.getString("nombre"));
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "No se pudieron cargar los parámetros";
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

                //BORRAR DEFECTOS
                //OBTIENE LOS DEFECTOS
                contador++;
                // contador is 4 here, for Defectos. The counts in this class read this table back
                // through obtenerDefectos(null, null).
                publishProgress(contador);
                ok = false;
                while (!ok) {
                    try {

                        url = new URL(_Global.getUrlAPI() + "?url=descargar_defectos");
                        urlConnection = (HttpURLConnection) url.openConnection();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        InputStreamReader isReader = new InputStreamReader(in);
                        BufferedReader br = new BufferedReader(isReader);
                        String responseText = "";
                        String line="";
                        while ((line = br.readLine()) != null) {
                            responseText+=line;
                        }
                        in.close();
                        if (responseText.trim().isEmpty()) continue;
                        ok = true;
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        db.borrarDefecto();
                        JSONArray jArray = new JSONArray(responseText);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            // All five text fields are read with getString, which throws when a
                            // key is absent. One object without inviar, for example, ends the task
                            // with the error result.
                            db.agregarDefecto(
                                    jObject.getInt("idDefecto"),
                                    jObject.getString("descripcion"),
                                    jObject.getString("prueba"),
                                    jObject.getString("tipo"),
                                    jObject.getString("color"),
                                    jObject.getString("inviar")
                            );

                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "No se pudieron cargar los parámetros";
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

                //BORRAR EQUIPOS
                contador++;
                // contador is 5 here, for Equipos, the table the five spinners are built from.
                publishProgress(contador);
                ok = false;
                while (!ok) {
                    try {
                        url = new URL(_Global.getUrlAPI() + "?url=descargar_equipos");
                        urlConnection = (HttpURLConnection) url.openConnection();

                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                        InputStreamReader isReader = new InputStreamReader(in);
                        BufferedReader br = new BufferedReader(isReader);
                        String responseText = "";
                        String line="";
                        while ((line = br.readLine()) != null) {
                            responseText+=line;
                        }
                        in.close();
                        if (responseText.trim().isEmpty()) continue;
                        ok = true;
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        // Stores every device, whatever its estado. The spinner lists pass
                        // "Funcionando" to obtenerEquipo, so a device stored here may not appear
                        // on screen.
                        db.borrarEquipo();


                        // This block lists every downloaded device in its own equiposLista and
                        // idEquipos, with no blank first entry and no estado filter, so the
                        // spinners' listeners keep indexing the screen's arrays. onPostExecute
                        // rebuilds those from the database before the spinners get new adapters.
                        ArrayList<String> equiposLista = new ArrayList<String>();
                        JSONArray jArray = new JSONArray(responseText);
                        int[] idEquipos = new int[jArray.length()];
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            equiposLista.add(jObject.getString("codigo"));
                            idEquipos[i] = jObject.getInt("idEquipo");
                            // The stored code keeps its dashes; only the spinner text turns them
                            // into spaces.
                            db.agregarEquipo(
                                    jObject.getInt("idEquipo"),
                                    jObject.getString("codigo"),
                                    jObject.getString("estado"),
                                    jObject.getString("categoria"));
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "No se pudieron cargar los parámetros";

                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

                //DESCARGA MATERIAL
                contador++;
                // contador is 6 here, for Material.
                publishProgress(contador);
                ok = false;
                while (!ok) {
                    try {
                        url = new URL(_Global.getUrlAPI() + "?url=descargar_material");
                        urlConnection = (HttpURLConnection) url.openConnection();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        InputStreamReader isReader = new InputStreamReader(in);
                        BufferedReader br = new BufferedReader(isReader);
                        String responseText = "";
                        String line="";
                        while ((line = br.readLine()) != null) {
                            responseText+=line;
                        }
                        in.close();
                        if (responseText.trim().isEmpty()) continue;
                        ok = true;
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        db.borrarMaterial();
                        JSONArray jArray = new JSONArray(responseText);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            db.agregarMaterial(
                                    jObject.getInt("idMaterial"),
                                    jObject.getString("nombre"));
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "No se pudieron cargar los parámetros";

                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

                //DESCARGA MARCA ARTEFACTO
                contador++;
                // contador is 7 here, for Marca Artefacto.
                publishProgress(contador);
                ok = false;
                while (!ok) {
                    try {
                        url = new URL(_Global.getUrlAPI() + "?url=descargar_marcaartefacto");
                        urlConnection = (HttpURLConnection) url.openConnection();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        InputStreamReader isReader = new InputStreamReader(in);
                        BufferedReader br = new BufferedReader(isReader);
                        String responseText = "";
                        String line="";
                        while ((line = br.readLine()) != null) {
                            responseText+=line;
                        }
                        in.close();
                        if (responseText.trim().isEmpty()) continue;
                        ok = true;
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        db.borrarMarcaArtefacto();
                        JSONArray jArray = new JSONArray(responseText);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            db.agregarMarcaArtefacto(
                                    jObject.getInt("idMarcaArtefacto"),
                                    jObject.getString("nombre"));
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "No se pudieron cargar los parámetros";

                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

                //DESCARGA PISO VENTILACION
                contador++;
                // contador is 8 here, for Piso Ventilación.
                publishProgress(contador);
                ok = false;
                while (!ok) {
                    try {
                        url = new URL(_Global.getUrlAPI() + "?url=descargar_pisoventilacion");
                        urlConnection = (HttpURLConnection) url.openConnection();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        InputStreamReader isReader = new InputStreamReader(in);
                        BufferedReader br = new BufferedReader(isReader);
                        String responseText = "";
                        String line="";
                        while ((line = br.readLine()) != null) {
                            responseText+=line;
                        }
                        in.close();
                        if (responseText.trim().isEmpty()) continue;
                        ok = true;
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        db.borrarPisoVentilacion();
                        JSONArray jArray = new JSONArray(responseText);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            db.agregarPisoVentilacion(
                                    jObject.getInt("idPisoVentilacion"),
                                    jObject.getString("nombre"));
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "No se pudieron cargar los parámetros";

                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

                //DESCARGA PUNTOS CONEXIÓN
                contador++;
                // contador is 9 here, for Puntos Conexión. The clear call is borrarPuntoConexion,
                // singular, while the count call is obtenerPuntosConexion.
                publishProgress(contador);
                ok = false;
                while (!ok) {
                    try {
                        url = new URL(_Global.getUrlAPI() + "?url=descargar_puntosconexion");
                        urlConnection = (HttpURLConnection) url.openConnection();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        InputStreamReader isReader = new InputStreamReader(in);
                        BufferedReader br = new BufferedReader(isReader);
                        String responseText = "";
                        String line="";
                        while ((line = br.readLine()) != null) {
                            responseText+=line;
                        }
                        in.close();
                        if (responseText.trim().isEmpty()) continue;
                        ok = true;
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        db.borrarPuntoConexion();
                        JSONArray jArray = new JSONArray(responseText);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            db.agregarPuntoConexion(
                                    jObject.getInt("idPuntoConexion"),
                                    jObject.getString("nombre"));
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "No se pudieron cargar los parámetros";
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

                //DESCARGA RECINTOS
                RadioButton rdDestinoTodos = (RadioButton) findViewById(R.id.rdDestinoTodos);
                RadioButton rdDestinoComercial = (RadioButton) findViewById(R.id.rdDestinoComercial);
                RadioButton rdDestinoHabitacional = (RadioButton) findViewById(R.id.rdDestinoHabitacional);

                contador++;
                // contador is 10 here, for Recintos.
                publishProgress(contador);
                ok = false;
                while (!ok) {
                    try {
                        url = new URL(_Global.getUrlAPI() + "?url=descargar_recintos");
                        urlConnection = (HttpURLConnection) url.openConnection();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        InputStreamReader isReader = new InputStreamReader(in);
                        BufferedReader br = new BufferedReader(isReader);
                        String responseText = "";
                        String line="";
                        while ((line = br.readLine()) != null) {
                            responseText+=line;
                        }
                        in.close();
                        if (responseText.trim().isEmpty()) continue;
                        ok = true;
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        db.borrarNombreRecinto();
                        JSONArray jArray = new JSONArray(responseText);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            if(rdDestinoTodos.isChecked() ||
                                    (rdDestinoComercial.isChecked() && jObject.getString("destino").trim().equalsIgnoreCase("COMERCIAL")) ||
                                    (rdDestinoHabitacional.isChecked() && jObject.getString("destino").trim().equalsIgnoreCase("HABITACIONAL"))) {
                                // The id key here is idnombreRecinto, with a lowercase n, unlike
                                // the id keys of the other tables.
                                db.agregarNombreRecinto(
                                        jObject.getInt("idnombreRecinto"),
                                        jObject.getString("nombre"),
                                        jObject.getString("nombreCapturador"),
                                        jObject.getString("destino"),
                                        jObject.getInt("cantidad"));
                            }
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "No se pudieron cargar los parámetros";
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

                //DESCARGA SOMBRERETE
                contador++;
                // contador is 11 here, for Sombrerete.
                publishProgress(contador);
                ok = false;
                while (!ok) {
                    try {
                        url = new URL(_Global.getUrlAPI() + "?url=descargar_sombrerete");
                        urlConnection = (HttpURLConnection) url.openConnection();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        InputStreamReader isReader = new InputStreamReader(in);
                        BufferedReader br = new BufferedReader(isReader);
                        String responseText = "";
                        String line="";
                        while ((line = br.readLine()) != null) {
                            responseText+=line;
                        }
                        in.close();
                        if (responseText.trim().isEmpty()) continue;
                        ok = true;
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        db.borrarSombrerete();
                        JSONArray jArray = new JSONArray(responseText);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            db.agregarSombrerete(
                                    jObject.getInt("idSombrerete"),
                                    jObject.getString("nombre"));
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "No se pudieron cargar los parámetros";
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

                //DESCARGA TIPO VENTILACION
                contador++;
                // contador is 12 here, for Tipo Ventilación.
                publishProgress(contador);
                ok = false;
                while (!ok) {
                    try {
                        url = new URL(_Global.getUrlAPI() + "?url=descargar_tipoventilacion");
                        urlConnection = (HttpURLConnection) url.openConnection();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        InputStreamReader isReader = new InputStreamReader(in);
                        BufferedReader br = new BufferedReader(isReader);
                        String responseText = "";
                        String line="";
                        while ((line = br.readLine()) != null) {
                            responseText+=line;
                        }
                        in.close();
                        if (responseText.trim().isEmpty()) continue;
                        ok = true;
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        db.borrarTipoVentilacion();
                        JSONArray jArray = new JSONArray(responseText);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            db.agregarTipoVentilacion(
                                    jObject.getInt("idTipoVentilacion"),
                                    jObject.getString("nombre"));
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "No se pudieron cargar los parámetros";
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

                //DESCARGA UBICACION FUGA
                contador++;
                // contador is 13 here, for Ubicación Fuga.
                publishProgress(contador);
                ok = false;
                while (!ok) {
                    try {
                        url = new URL(_Global.getUrlAPI() + "?url=descargar_ubicacionfuga");
                        urlConnection = (HttpURLConnection) url.openConnection();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        InputStreamReader isReader = new InputStreamReader(in);
                        BufferedReader br = new BufferedReader(isReader);
                        String responseText = "";
                        String line="";
                        while ((line = br.readLine()) != null) {
                            responseText+=line;
                        }
                        in.close();
                        if (responseText.trim().isEmpty()) continue;
                        ok = true;
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        db.borrarUbicacionFuga();
                        JSONArray jArray = new JSONArray(responseText);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            // This table reads its text from the key ubicacion, not nombre as most
                            // tables do.
                            db.agregarUbicacionFuga(
                                    jObject.getInt("idUbicacionFuga"),
                                    jObject.getString("ubicacion"));
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "No se pudieron cargar los parámetros";
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

                //DESCARGA UBICACION VENTILACION
                contador++;
                // contador is 14 here, for Ubicación Ventilación.
                publishProgress(contador);
                ok = false;
                while (!ok) {
                    try {
                        url = new URL(_Global.getUrlAPI() + "?url=descargar_ubicacionventilacion");
                        urlConnection = (HttpURLConnection) url.openConnection();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        InputStreamReader isReader = new InputStreamReader(in);
                        BufferedReader br = new BufferedReader(isReader);
                        String responseText = "";
                        String line="";
                        while ((line = br.readLine()) != null) {
                            responseText+=line;
                        }
                        in.close();
                        if (responseText.trim().isEmpty()) continue;
                        ok = true;
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        db.borrarUbicacionVentilacion();
                        JSONArray jArray = new JSONArray(responseText);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            db.agregarUbicacionVentilacion(
                                    jObject.getInt("idUbicacionVentilacion"),
                                    jObject.getString("nombre"));
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "No se pudieron cargar los parámetros";
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }

                //DESCARGA CHECKS
                contador++;
                // contador reaches 15 here, the dialog maximum, so the bar is full while Checks is
                // still loading.
                publishProgress(contador);
                ok = false;
                while (!ok) {
                    try {
                        url = new URL(_Global.getUrlAPI() + "?url=descargar_checks");
                        urlConnection = (HttpURLConnection) url.openConnection();
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        InputStreamReader isReader = new InputStreamReader(in);
                        BufferedReader br = new BufferedReader(isReader);
                        String responseText = "";
                        String line="";
                        while ((line = br.readLine()) != null) {
                            responseText+=line;
                        }
                        in.close();
                        if (responseText.trim().isEmpty()) continue;
                        ok = true;
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        db.borrarCheck();
                        JSONArray jArray = new JSONArray(responseText);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            // Each check has one text field and five integers: idCheck, tipo,
                            // orden, bloqueado and activo are all read with getInt, so a
                            // non-numeric value in any of them ends the task.
                            db.agregarCheck(
                                    jObject.getInt("idCheck"),
                                    jObject.getString("descripcion"),
                                    jObject.getInt("tipo"),
                                    jObject.getInt("orden"),
                                    jObject.getInt("bloqueado"),
                                    jObject.getInt("activo")
                                    );
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "No se pudieron cargar los parámetros";
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }


            } catch (Exception e) {

            }
            // The outer catch swallows anything the per-table blocks did not catch. The result is
            // null unless a block returned its error. onPostExecute runs either way and rebuilds
            // the spinners from whatever the database now holds.
            return null;
        }

        /**
         * Runs on the UI thread once for each publishProgress call from doInBackground.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is contador, from 1 to 15, shown directly against the maximum of 15.
            progressDialog.setProgress(values[0]);
            // The text names the table about to load, whose contador value is one above its case.
            // Normas, the first, has no case and keeps the first message on screen.
            switch (values[0] - 1) {
                // Trace: contador 5 gives case 4, "Cargando Equipos...", published just before the
                // fifth download, Equipos.
                case 1:
                    progressDialog.setMessage("Cargando Artefactos...");
                    break;
                case 2:
                    progressDialog.setMessage("Cargando Clases...");
                    break;
                case 3:
                    progressDialog.setMessage("Cargando Defectos...");
                    break;
                case 4:
                    progressDialog.setMessage("Cargando Equipos...");
                    break;
                case 5:
                    progressDialog.setMessage("Cargando Material...");
                    break;
                case 6:
                    progressDialog.setMessage("Cargando Marca Artefactos...");
                    break;
                case 7:
                    progressDialog.setMessage("Cargando Piso Ventilación...");
                    break;
                case 8:
                    progressDialog.setMessage("Cargando Puntos Conexión...");
                    break;
                case 9:
                    progressDialog.setMessage("Cargando Recintos...");
                    break;
                case 10:
                    progressDialog.setMessage("Cargando Sombreretes...");
                    break;
                case 11:
                    progressDialog.setMessage("Cargando Tipo Ventilación...");
                    break;
                case 12:
                    progressDialog.setMessage("Cargando Ubicación Fuga...");
                    break;
                case 13:
                    progressDialog.setMessage("Cargando Ubicación Ventilación...");
                    break;
                case 14:
                    progressDialog.setMessage("Cargando Checks...");
                    break;
            }
        }


        @Override
        protected void onPostExecute(String error) {
            try {
                // Runs on the UI thread after doInBackground returns, whether the result is null
                // or an error text, so the spinners are rebuilt even after a failed download.
                super.onPostExecute(error);

                OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                // Rebuilds equiposLista and idEquipos the same way onCreate does, replacing the
                // activity's fields, so new devices appear and each position lines up with its id
                // again.
                List<Equipo> equipos = db.obtenerEquipo("Funcionando");
                equiposLista = new ArrayList<String>();
                idEquipos = new int[equipos.size() + 1];
                int i = 0;
                equiposLista.add("");
                idEquipos[i++] = 0;
                for (Equipo equipo : equipos) {
                    equiposLista.add(equipo.getCodigo().replace("-", " "));
                    idEquipos[i++] = equipo.getIdEquipo();
                }

                // Selections are restored from the saved texts, not from the current spinner
                // positions. A pick made on screen but not yet saved through Continuar is replaced
                // by the last saved one.
                SharedPreferences settings = getSharedPreferences("prefName", MODE_PRIVATE);

                final Spinner spnEquipoManometro = (Spinner) findViewById(R.id.spnEquipoManometro);
                // A new adapter replaces the old one, then the saved text is selected, then a new
                // listener replaces the one from onCreate. When the spinner reports the restored
                // position, this listener sets idEquipoManometro from the new idEquipos.
                spnEquipoManometro.setAdapter(new ArrayAdapter<String>(ot_configuracion_equipos.this, android.R.layout.simple_spinner_dropdown_item, equiposLista));
                String savedValue = settings.getString("equipoManometro", "");
                // Only this spinner gets a minimum height, given in pixels.
                spnEquipoManometro.setMinimumHeight(10);
                spnEquipoManometro.setSelection(((ArrayAdapter<String>) spnEquipoManometro.getAdapter()).getPosition(savedValue));
                spnEquipoManometro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        idEquipoManometro = idEquipos[arg2];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                // Same steps for the Detector Fuga spinner, restoring from the equipoDetectorFuga
                // key.
                final Spinner spnEquipoDetectorFuga = (Spinner) findViewById(R.id.spnEquipoDetectorFuga);
                spnEquipoDetectorFuga.setAdapter(new ArrayAdapter<String>(ot_configuracion_equipos.this, android.R.layout.simple_spinner_dropdown_item, equiposLista));
                savedValue = settings.getString("equipoDetectorFuga", "");
                spnEquipoDetectorFuga.setSelection(((ArrayAdapter<String>) spnEquipoDetectorFuga.getAdapter()).getPosition(savedValue));
                spnEquipoDetectorFuga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        idEquipoDetectorFuga = idEquipos[arg2];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                // Same steps for the CO spinner, restoring from the equipoCO key.
                final Spinner spnEquipoCO = (Spinner) findViewById(R.id.spnEquipoCO);
                spnEquipoCO.setAdapter(new ArrayAdapter<String>(ot_configuracion_equipos.this, android.R.layout.simple_spinner_dropdown_item, equiposLista));
                savedValue = settings.getString("equipoCO", "");
                spnEquipoCO.setSelection(((ArrayAdapter<String>) spnEquipoCO.getAdapter()).getPosition(savedValue));
                spnEquipoCO.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        idEquipoCO = idEquipos[arg2];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                // Same steps for the Combustion spinner, restoring from the equipoCombustion key.
                final Spinner spnEquipoCombustion = (Spinner) findViewById(R.id.spnEquipoCombustion);
                spnEquipoCombustion.setAdapter(new ArrayAdapter<String>(ot_configuracion_equipos.this, android.R.layout.simple_spinner_dropdown_item, equiposLista));
                savedValue = settings.getString("equipoCombustion", "");
                spnEquipoCombustion.setSelection(((ArrayAdapter<String>) spnEquipoCombustion.getAdapter()).getPosition(savedValue));
                spnEquipoCombustion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        idEquipoCombustion = idEquipos[arg2];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                final Spinner spnEquipoTiro = (Spinner) findViewById(R.id.spnEquipoTiro);
                // Unlike onCreate, the Tiro spinner looks up its saved text through its own
                // adapter.
                spnEquipoTiro.setAdapter(new ArrayAdapter<String>(ot_configuracion_equipos.this, android.R.layout.simple_spinner_dropdown_item, equiposLista));
                savedValue = settings.getString("equipoTiro", "");
                spnEquipoTiro.setSelection(((ArrayAdapter<String>) spnEquipoTiro.getAdapter()).getPosition(savedValue));
                spnEquipoTiro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        idEquipoTiro = idEquipos[arg2];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                // The dialog is closed only after all five spinners have been rebuilt.
                progressDialog.dismiss();

                // A null result gives the success text, and any other result is shown as is. An
                // exception swallowed by the outer catch in doInBackground also returns null, so
                // it too shows the success text.
                Toast.makeText(ot_configuracion_equipos.this, error == null ? "Parámetros cargados exitosamente" : error, Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                // A failure while rebuilding is shown as the exception message in a long toast.
                Toast.makeText(ot_configuracion_equipos.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
