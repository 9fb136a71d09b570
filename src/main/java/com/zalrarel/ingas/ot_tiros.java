/*
 * Lists, for one work order, the artefacts that obtenerArtefactos returns for each tiro recinto of
 * each department, and uploads the order's departments, recintos and tiros to a REST API. onCreate
 * reads the order id from the launching intent, loads the order from SQLite and fills the list
 * through CargarTiros, whose rows come from getListaArtefactos. Tapping a row or the add button
 * opens ot_tiro. Deleting a row removes it locally and rebuilds the list, and onRestart relaunches
 * the screen so edits made elsewhere show up. After a confirmation, the sync button runs
 * Sincronizar, which sends departments, then recintos, then tiros, and writes the returned server
 * ids into SQLite. The activity's error fields are shared with that task: it clears them, sets
 * them on failure and reads them to choose the closing message.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.adapter.Adapter_CustomList;
import com.zalrarel.ingas.classes.Artefacto;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.Foto;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.classes.Recinto;
import com.zalrarel.ingas.global._Global;
import com.zalrarel.ingas.list.ItemList;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ot_tiros extends Activity {

    /**
     * Local id of the work order, taken from the "idOT" intent extra and 0 when that extra is
     * absent; it is passed on to ot_tiro and used for every local lookup and for the final state
     * update.
     */
    int idOT;
    /**
     * Loaded once in onCreate; Sincronizar reads its norma, its id and its numero from this field.
     */
    OrdenTrabajo ordenTrabajo;
    /**
     * Cleared in onPreExecute, set by any failing sync step and read in onPostExecute. A later
     * failure overwrites the table and detail, so the dialog shows only the last failure, while
     * the flag stays true.
     */
    boolean errorSincronizar = false;
    String errorSincronizarTabla = "";
    String errorSincronizarDetalle = "";
    /**
     * Stays 0 until a sync has loaded the department count, which onProgressUpdate applies as the
     * bar maximum on each update.
     */
    int total_departamentos = 0;
    String pantalla = "Sincronizacion";

    /**
     * Sets up the screen in one pass: it loads the order, wires both buttons, writes the header
     * and fills the list. The order has to be loaded here, before any sync can start, because
     * Sincronizar reads ordenTrabajo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_tiros);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //EVITA QUE LA PANTALLA SE APAGUE

        //INICIALIZO VARIABLES DE CLASES
        idOT = getIntent().getIntExtra("idOT", 0);
        // Each database use opens a short-lived helper and closes it right after, instead of
        // keeping one open for the life of the activity.
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        ordenTrabajo = db.obtenerOrden(idOT);
        db.close();

        // Opens ot_tiro for this order with idFormato 2 and no department or artefact extras,
        // whereas a list row opens it with idFormato 1 and the ids of that row.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), ot_tiro.class);
                i.putExtra("idOT", idOT);
                i.putExtra("idFormato", 2);
                startActivity(i);
            }
        });

        // The sync starts only after the user answers SI; NO just dismisses the question.
        FloatingActionButton fabSincronizar = (FloatingActionButton) findViewById(R.id.fabSincronizar);
        fabSincronizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder message = new AlertDialog.Builder(ot_tiros.this);
                message.setMessage("¿Esta seguro que desea sincronizar?");
                message.setTitle(getResources().getString(R.string.app_name));
                message.setPositiveButton("SI",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // An AsyncTask instance can be executed only once, so each
                                // confirmation builds a new Sincronizar, which runs its network
                                // work off the main thread.
                                new Sincronizar().execute();
                            }
                        });

                message.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                message.create().show();



            }
        });

        // The header shows the local order id, for example "OT: 15 / Tiros".
        TextView cabecera0 = (TextView) findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT + " / " + "Tiros");
        // The list is built synchronously on the main thread, so the layout's progress bar is
        // hidden only after the rows are filled.
        CargarTiros();

        findViewById(R.id.barraprogreso).setVisibility(View.INVISIBLE);

    }

    /**
     * Each time the activity comes back after being stopped, for example on return from ot_tiro,
     * it finishes and starts again with the same intent. onCreate then reloads the order and the
     * list instead of showing stale rows, and the idOT extra carries over through getIntent().
     */
    protected void onRestart(){
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    /**
     * Sets a fresh adapter and click listener on every call, which is how a delete refreshes the
     * rows.
     */
    private void CargarTiros() {

        ArrayList tiroArray = getListaArtefactos();

        ListView lv1 = (ListView) findViewById(R.id.listViewTiros);

        lv1.setAdapter(new Adapter_CustomList(this,tiroArray));
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {

                // Each row carries the ids the editor needs, so it receives the order, department
                // and artefact of the tapped row.
                Intent i = new Intent(ot_tiros.this, ot_tiro.class);
                i.putExtra("idOT", ((ItemList) parent.getAdapter().getItem(position)).getIdOT());
                i.putExtra("idDepartamento",((ItemList)parent.getAdapter().getItem(position)).getIdDepartamento());
                i.putExtra("idArtefacto",((ItemList)parent.getAdapter().getItem(position)).getId());
                i.putExtra("idFormato", 1);
                startActivity(i);
            }
        });


    }

    /**
     * Builds one ItemList per artefact by walking the order's departments, then each department's
     * tiro recintos, then their artefacts, so the rows of one department sit together. Any
     * exception stops the walk and the rows gathered so far are returned, so the list can come out
     * partial or empty instead of the screen failing.
     */
    private ArrayList getListaArtefactos() {
        ArrayList results = new ArrayList<ItemList>();

        try {
            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
            OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);

            List<DepartamentoPH> departamentoPHs = db.obtenerDepartamentosPH(ordenTrabajo.getIdOrdenTrabajo(), null);

            for (DepartamentoPH depto : departamentoPHs) {

                // The list uses obtenerRecintosTiro, whereas the sync sends every recinto from
                // obtenerRecintos.
                List<Recinto> recintos = db.obtenerRecintosTiro(depto.getIdDepartamento());

                for (Recinto recinto : recintos) {
                    // Uses the same four flags as the artefact query in Sincronizar.
                    List<Artefacto> artefactos = db.obtenerArtefactos(recinto.getIdRecinto(), false, true, false, false);

                    for (Artefacto artefacto : artefactos) {

                        ItemList itemList = new ItemList();

                        itemList.setIdOT(idOT);
                        itemList.setId(artefacto.getIdArtefacto());
                        itemList.setIdDepartamento(depto.getIdDepartamento());

                        db.obtenerNombreArtefacto(artefacto.getIdNombreArtefacto());
                        // Every artefact row repeats its department's header, for example
                        // "DEPARTAMENTO: 302".
                        itemList.setCabecera("DEPARTAMENTO: " + depto.getNumero());

                        // The colour matches are exact and case-sensitive, so "verde" or an empty
                        // colour shows as PENDIENTE. A null colour throws on equals and ends the
                        // walk through the catch below.
                        if(artefacto.getColorSelloTiro().equals("Verde")) {
                            itemList.setIconoEstado("OK");
                        } else if (artefacto.getColorSelloTiro().equals("SM-Rojo")) {
                            itemList.setIconoEstado("SM");
                        } else if (artefacto.getColorSelloTiro().equals("Rojo")) {
                            itemList.setIconoEstado("NOOK");
                        } else if (artefacto.getColorSelloTiro().equals("Amarillo")) {
                            itemList.setIconoEstado("OBSERVACIONES");
                        } else {
                            itemList.setIconoEstado("PENDIENTE");
                        }

                        itemList.setAccion("BORRAR");

                        results.add(itemList);
                    }
                }
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;

    }

    /**
     * Handles a tap on a row's delete icon. The row is found from the icon's parent, so the icon
     * must sit directly inside the row's RelativeLayout or the cast throws. The id read is the
     * row's artefact id, and that is what borrarTiro receives.
     */
    public void onEliminarClick(View v) {

        // Any other view passed in is ignored.
        if (v.getId() == R.id.icono_delete)
        {
            ListView lv1 = (ListView) findViewById(R.id.listViewTiros);
            final int position = lv1.getPositionForView((RelativeLayout) v.getParent());
            // Read before the dialog opens and captured as final, so the confirm handler deletes
            // the row that was tapped.
            final int id = ((ItemList) lv1.getAdapter().getItem(position)).getId();
            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("¿Esta seguro de eliminar el Tiro?");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setPositiveButton("SI",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                            db.borrarTiro(id);
                            db.close();

                            // Rebuilding from the database makes the deleted row disappear from
                            // the list.
                            CargarTiros();

                        }
                    });

            message.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            message.create().show();

        }
    }

    /**
     * Uploads every department of the order with a final seal colour, then its recintos, then each
     * tiro artefact. It writes the server ids back into SQLite. Each network step repeats while the
     * server answers with a non-successful status; a failed request or an unparseable reply ends
     * that step with an error, so without connectivity the sync stops and reports it.
     */
    private class Sincronizar extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        int contador = 0;
        /**
         * Loop flag shared by every retry loop in doInBackground. Each step clears it before its
         * loop, and it is set only once the server has answered with a successful status and the
         * reply has been parsed.
         */
        boolean pasa = false;

        /**
         * Runs on the main thread before doInBackground, so the error fields are cleared before
         * any background step can set them.
         */
        @Override
        protected void onPreExecute() {

            //SETEO VARIABLES DE ERROR PARA SINCRONIZAR
            errorSincronizar = false;
            errorSincronizarTabla = "";
            errorSincronizarDetalle = "";

            progressDialog = new ProgressDialog(ot_tiros.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(getResources().getString(R.string.app_name));
            progressDialog.setMessage("Cargando Tiros. Por favor espere...");
            // On the first sync total_departamentos is still 0; onProgressUpdate replaces this
            // maximum with the real count on its first call.
            progressDialog.setMax(total_departamentos);
            progressDialog.setProgress(0);
            // Back and outside taps cannot close the dialog, so it stays up until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();


        }

        /**
         * A retry loop passes a network or parse failure on to the handler around it, which marks
         * the sync as failed, as do exceptions from SQLite reads or other code outside the loops.
         */
        @Override
        protected String doInBackground(String... f_url) {
            // Nothing assigns result, so onPostExecute always receives null and relies on the
            // error fields instead.
            String result = null;

            //API REST
            OkHttpClient client = new OkHttpClient();
            // Reassigned at every request, so each finally block disconnects only the last
            // connection opened before it runs.
            HttpURLConnection urlConnection = null;
            // This local, not the task's contador field, counts the departments for the progress
            // bar.
            int contador = 0;

            try {
                this.pasa = false;

                // Each case label falls through to default, which sets pasa, so one pass that gets
                // through getNormaCaldera ends the loop and no request is made for the order
                // itself.
                while (!this.pasa) {
                    try {
                        //NINGUNA NORMA REQUIERE ENVIO PREVIO DE LA ORDEN
                        switch (ordenTrabajo.getNormaCaldera()) {
                            case "Procolo PC-29":
                            case "UNE 60601":
                            case "DS 66":
                            default:
                                this.pasa = true;
                                break;
                        }
                    } catch (Exception e) {
                        // The exception is not rethrown, so the loop tries the switch again.
                        this.pasa = false;
                    }
                }
            } catch (Exception e) {
                // Reached only if code outside the inner try throws, because the inner catch
                // absorbs every exception from the switch.
                errorSincronizar = true;
                errorSincronizarTabla = "Orden Trabajo";
                errorSincronizarDetalle = e.getClass().getName();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            int contadorDepartamentos = 1;

            //CARGO DATOS DE LA BASE SQLITE
            OrdenTrabajoDbHelper db;

            try {

                Context context = getApplicationContext();
                db = new OrdenTrabajoDbHelper(context);
                // Every department of the order is loaded, but only those with one of four seal
                // colours are uploaded. The count includes all of them, so the bar can reach its
                // maximum.
                List<DepartamentoPH> deptos = db.obtenerDepartamentosPH(ordenTrabajo.getIdOrdenTrabajo(), null);
                total_departamentos = deptos.size();
                // Declared outside the department loop and used as the parent id of the recintos:
                // the server id that existe_departamento answers, or the one the send returns.
                int idDepartamento = 0;

                for (DepartamentoPH dpto : deptos) {
                    contador++;
                    // Progress advances for every department, skipped ones included, and code 2
                    // selects the departments message. For example, the third of five departments
                    // sets the bar to 3 of 5.
                    this.publishProgress(contador, 2);

                    int existeDepto = 0;

                    // A department whose colour is none of these four, such as an empty one, falls
                    // to default, so neither it nor its recintos and artefacts are sent. The match
                    // is case-sensitive.
                    switch (dpto.getColorSelloDpto()) {
                        case "Verde":
                        case "Amarillo":
                        case "Rojo":
                        case "SM-Rojo":
                            this.pasa = false;

                            while (!this.pasa) {
                                try {
                                    //CONSULTO SI EXISTE
                                    client = new OkHttpClient();
                                    // Connection retries are off for this existence check only;
                                    // the send and all later requests turn them on.
                                    client.setRetryOnConnectionFailure(false);

                                    // The department is looked up by order id and department
                                    // number; only the number is URL-encoded.
                                    String url_depto_ot = _Global.getUrlAPI() + "?url=existe_departamento&idordentrabajo=" + dpto.getIdOrdenTrabajo() + "&numero=" + URLEncoder.encode(String.valueOf(dpto.getNumero()), "UTF-8");
                                    URL url = new URL(url_depto_ot);
                                    // The connection from the factory is kept only so the finally
                                    // blocks can disconnect it; the request itself goes through
                                    // client.newCall.
                                    urlConnection = new OkUrlFactory(client).open(url);

                                    Request request = new Request.Builder().url(url).build();
                                    Response responses = client.newCall(request).execute();

                                    // A non-successful status leaves pasa false, and the same
                                    // request is sent again with no pause and no limit.
                                    if (responses.isSuccessful()) {
                                        String id_departamento = responses.body().string();

                                        // The reply must be a JSON array whose first object holds
                                        // an integer "existe"; an empty array or a missing key
                                        // throws.
                                        JSONArray jArray = new JSONArray(id_departamento);
                                        JSONObject jObject = jArray.getJSONObject(0);
                                        // 0 means the department is absent. Any other value is
                                        // used below as the department's id for its recintos.
                                        existeDepto = jObject.getInt("existe");
                                        this.pasa = true;
                                    }

                                } catch (Exception e) {
                                    this.pasa = false;
                                    throw e;
                                }
                            }

                            // Cleared again so that the send loop runs when the department is
                            // absent.
                            this.pasa = false;
                            idDepartamento = existeDepto;

                            //EL DEPARTAMENTO SOLO SE ENVIA SI NO EXISTE
                            if (existeDepto == 0) {
                                while (!this.pasa) {
                                    try {
                                        client = new OkHttpClient();
                                        client.setRetryOnConnectionFailure(true);

                                        //ENVIO LOS DEPARTAMENTOS
                                        String url_departamento_ph = _Global.getUrlAPI() + "?url=enviar_departamento&idDepartamento=" + dpto.getIdDepartamentoBD() + "&idordentrabajo=" + dpto.getIdOrdenTrabajo() + "&numOt=" + dpto.getNumOt() + "&numero=" + URLEncoder.encode(String.valueOf(dpto.getNumero()), "UTF-8") + "&linea=" + dpto.getLinea() + "&idPersonaOperador=" + db.obtenerPersonal().getIdPersona() + "&nombreMorador=" + URLEncoder.encode(dpto.getNombreMorador(), "UTF-8") + "&rutMorador=" + URLEncoder.encode(dpto.getRutMorador(), "UTF-8") + "&fonoMorador=" + dpto.getFonoMorador() + "&emailMorador=" + URLEncoder.encode(dpto.getEmailMorador(), "UTF-8") + "&observacionDepartamento=" + Uri.encode(dpto.getObservacionDepartamento()) + "&colorSello=" + dpto.getColorSelloDpto() + "&numSello=" + URLEncoder.encode(String.valueOf(dpto.getNumSello().equals("") ? "NULL" : dpto.getNumSello()), "UTF-8") + "&idEquipoManometro=" + dpto.getIdEquipoManometro() + "&idEquipoCronometro=" + dpto.getIdEquipoCronometro() + "&idEquipoFuga=" + dpto.getIdEquipoFuga() + "&idEquipoCombustion=" + dpto.getIdEquipoCombustion() + "&idPuntoConexion=" + (dpto.getIdPuntoConexion() == 0 ? "NULL" : dpto.getIdPuntoConexion()) + "&cronometroInicio=" + dpto.getCronometroInicio() + "&cronometroTermino=" + dpto.getCronometroTermino() + "&presionInicial=" + (dpto.getPresionInicial() == 0 ? "NULL" : dpto.getPresionInicial()) + "&presionEquilibrio=" + (dpto.getPresionEquilibrio() == 0 ? "NULL" : dpto.getPresionEquilibrio()) + "&presionFinal=" + (dpto.getPresionFinal() == 0 ? "NULL" : dpto.getPresionFinal()) + "&caidaRed=" + URLEncoder.encode(String.valueOf(dpto.getCaidaRed().equals("") ? "NULL" : dpto.getCaidaRed()), "UTF-8") + "&caidaArtefacto=" + URLEncoder.encode(String.valueOf(dpto.getCaidaArtefacto().equals("") ? "NULL" : dpto.getCaidaArtefacto()), "UTF-8") + "&gasificacion=" + dpto.getGasificacion() + "&verificacionDetector=" + dpto.getVerificacionDetector() + "&observaciones=" + URLEncoder.encode(dpto.getObservaciones(), "UTF-8") + "&idNoRealiza=" + dpto.getIdNoRealiza() + "&fecha=" + dpto.getFecha() + "&horaSalida=" + dpto.getHoraSalida() + "&duracion=" + dpto.getDuracion() + "&diametro=" + (dpto.getDiametro().equals("") ? "NULL" : dpto.getDiametro()) + "&largo=" + (dpto.getLargo() == 0 ? "NULL" : dpto.getLargo());

                                        // In the query built above, an empty numSello, caidaRed,
                                        // caidaArtefacto or diametro goes out as the literal NULL,
                                        // and so does a zero idPuntoConexion, presion value or
                                        // largo. The resident's text fields are URL-encoded,
                                        // observacionDepartamento goes through Uri.encode, and the
                                        // other values are appended as they are. idPersonaOperador
                                        // comes from the local personnel record on each attempt.
                                        URL url = new URL(url_departamento_ph);
                                        urlConnection = new OkUrlFactory(client).open(url);

                                        Request request = new Request.Builder().url(url).build();
                                        Response responses = client.newCall(request).execute();

                                        // Cleared before the reply is read, so a non-successful
                                        // status does not leave the earlier existe value in place
                                        // while the loop repeats.
                                        idDepartamento = 0;

                                        if (responses.isSuccessful()) {
                                            String id_departamento = responses.body().string();

                                            JSONArray jArray1 = new JSONArray(id_departamento);
                                            JSONObject jObject1 = jArray1.getJSONObject(0);
                                            String idDepartamentoBD = jObject1.getString("id");

                                            // An empty or non-numeric id throws here, which ends
                                            // the sync with an error.
                                            idDepartamento = Integer.parseInt(idDepartamentoBD);

                                            if (!idDepartamentoBD.isEmpty()) {
                                                // For a reply of [{"id":"57"}], the department, its
                                                // DEPARTAMENTO photos and its check of type 2 are
                                                // all pointed at server id 57, keyed by the local
                                                // department id. An id of 0 skips these updates, yet
                                                // pasa is still set and the recintos are then sent
                                                // with idDepartamento 0.
                                                if (idDepartamento > 0) {
                                                    //ACTUALIZO LOS DATOS DE ID DEPARTAMENTO BD
                                                    db.actualizarDepartamentoPH(dpto.getIdDepartamento(), idDepartamento);

                                                    //ACTUALIZO FOTO DE DEPARTAMENTO PH
                                                    db.actualizarFoto(dpto.getIdDepartamento(), idDepartamento, Foto.EnumIdTipoFoto.DEPARTAMENTO.getValue());

                                                    //ACTUALIZO EL CHECK 02
                                                    db.actualizarPruebaCheck(dpto.getIdDepartamento(), 2, idDepartamento);

                                                }
                                            }
                                            this.pasa = true;
                                        }

                                    } catch (Exception e) {
                                        this.pasa = false;
                                        throw e;
                                    }
                                }
                            }

                            // Declared outside the recinto loop, so the value set for one recinto,
                            // either from its own reply or from an artefact lookup, is the one its
                            // artefacts send.
                            int idRecinto = 0;

                            try {
                                // A failure in any recinto request lands in the Recintos handler
                                // below. That skips the remaining recintos of this department, but
                                // the outer loop continues with the next department.
                                List<Recinto> recintos = db.obtenerRecintos(dpto.getIdDepartamento());

                                for (Recinto recinto : recintos) {
                                    this.pasa = false;

                                    //ENVIAR EL RECINTO Y REGRESAR EL ID
                                    while (!this.pasa) {
                                        try {
                                            client = new OkHttpClient();
                                            client.setRetryOnConnectionFailure(true);

                                            //ENVIO LOS RECINTOS
                                            String url_recinto = _Global.getUrlAPI() + "?url=enviar_recinto&idRecinto=" + recinto.getIdRecintoBD() + "&idDepartamento=" + idDepartamento + "&idNombreRecinto=" + recinto.getIdNombreRecinto() + "&volumenNorma=" + recinto.getVolumenNorma() + "&reqSuperior=" + (recinto.getReqSuperior().equals("") ? "NULL" : recinto.getReqSuperior()) + "&reqExterior=" + (recinto.getReqExterior().equals("") ? "NULL" : recinto.getReqExterior()) + "&reqInferior=" + (recinto.getReqInferior().equals("") ? "NULL" : recinto.getReqInferior()) + "&reqIndirecta=" + (recinto.getReqIndirecta().equals("") ? "NULL" : recinto.getReqIndirecta()) + "&areaSuperior=" + (recinto.getRealSuperior().equals("") ? "NULL" : recinto.getRealSuperior()) + "&areaExterior=" + (recinto.getRealExterior().equals("") ? "NULL" : recinto.getRealExterior()) + "&areaInferior=" + (recinto.getRealInferior().equals("") ? "NULL" : recinto.getRealInferior()) + "&areaIndirecta=" + (recinto.getRealIndirecta().equals("") ? "NULL" : recinto.getRealIndirecta()) + "&alturaSuperior=" + (recinto.getAlturaSuperior().equals("") ? "NULL" : recinto.getAlturaSuperior()) + "&alturaExterior=" + (recinto.getAlturaExterior().equals("") ? "NULL" : recinto.getAlturaExterior()) + "&alturaInferior=" + (recinto.getAlturaInferior().equals("") ? "NULL" : recinto.getAlturaInferior()) + "&alturaIndirecta=" + (recinto.getAlturaIndirecta().equals("") ? "NULL" : recinto.getAlturaIndirecta()) + "&realSuperior=" + (recinto.getABSuperior().equals("") ? "NULL" : recinto.getABSuperior()) + "&realExterior=" + (recinto.getABExterior().equals("") ? "NULL" : recinto.getABExterior()) + "&realInferior=" + (recinto.getABInferior().equals("") ? "NULL" : recinto.getABInferior()) + "&realIndirecta=" + (recinto.getABIndirecta().equals("") ? "NULL" : recinto.getABIndirecta()) + "&idUbicacionSuperior=" + (recinto.getIdUbicacionSuperior() == 0 ? "NULL" : recinto.getIdUbicacionSuperior()) + "&idTipoSuperior=" + (recinto.getIdTipoSuperior() == 0 ? "NULL" : recinto.getIdTipoSuperior()) + "&idUbicacionInferior=" + (recinto.getIdUbicacionInferior() == 0 ? "NULL" : recinto.getIdUbicacionInferior()) + "&idTipoInferior=" + (recinto.getIdTipoInferior() == 0 ? "NULL" : recinto.getIdTipoInferior()) + "&idPisoInferior=" + (recinto.getIdPisoInferior() == 0 ? "NULL" : recinto.getIdPisoInferior()) + "&idUbicacionIndirecta=" + (recinto.getIdUbicacionIndirecta() == 0 ? "NULL" : recinto.getIdUbicacionIndirecta()) + "&idTipoIndirecta=" + (recinto.getIdTipoIndirecta() == 0 ? "NULL" : recinto.getIdTipoIndirecta()) + "&idPisoIndirecta=" + (recinto.getIdPisoIndirecta() == 0 ? "NULL" : recinto.getIdPisoIndirecta());

                                            // In the query built above, empty text values and zero
                                            // ids go out as NULL, and the names differ from the
                                            // getters: areaX carries getRealX and realX carries
                                            // getABX for Superior, Exterior, Inferior and
                                            // Indirecta, while reqX and alturaX match their
                                            // getters. idRecinto sends the stored server id, and
                                            // idDepartamento sends the parent id resolved above.
                                            URL url = new URL(url_recinto);
                                            urlConnection = new OkUrlFactory(client).open(url);

                                            Request request = new Request.Builder().url(url).build();
                                            Response responses = client.newCall(request).execute();

                                            // Cleared at each attempt, so a non-successful status
                                            // never leaves the previous recinto's id in place.
                                            idRecinto = 0;

                                            if (responses.isSuccessful()) {
                                                String id_recinto = responses.body().string();

                                                JSONArray jArray = new JSONArray(id_recinto);
                                                JSONObject jObject = jArray.getJSONObject(0);
                                                String idRecintoBD = jObject.getString("id");

                                                // As with the department, an empty or non-numeric id
                                                // throws. An id of 0 is accepted without local
                                                // updates, and the artefacts then send idRecinto 0
                                                // unless the artefact lookup supplies one.
                                                idRecinto = Integer.parseInt(idRecintoBD);

                                                if (!idRecintoBD.isEmpty()) {
                                                    if (idRecinto > 0) {

                                                        //ACTUALIZO LOS DATOS DE ID RECINTO BD
                                                        db.actualizarRecinto(recinto.getIdRecinto(), idRecinto);

                                                        //ACTUALIZO EL ID RECINTO BD DE LOS DETALLES DEL RECINTO
                                                        db.actualizarPruebaCheck(recinto.getIdRecinto(), 3, idRecinto);
                                                        // These check types are keyed by the recinto's local
                                                        // id, and each receives the new server id.
                                                        db.actualizarPruebaCheck(recinto.getIdRecinto(), 7, idRecinto);
                                                        db.actualizarPruebaCheck(recinto.getIdRecinto(), 9, idRecinto);
                                                        db.actualizarPruebaCheck(recinto.getIdRecinto(), 10, idRecinto);
                                                        db.actualizarPruebaCheck(recinto.getIdRecinto(), 11, idRecinto);
                                                        db.actualizarPruebaCheck(recinto.getIdRecinto(), 12, idRecinto);

                                                    }
                                                }

                                                this.pasa = true;
                                            }

                                        } catch (Exception e) {
                                            this.pasa = false;
                                            throw e;
                                        }
                                    }

                                    // A failure in any artefact step lands in the Tiros handler.
                                    // That drops the remaining artefacts of this recinto, and the
                                    // loop moves on to the next recinto.
                                    try {
                                        List<Artefacto> artefactos = db.obtenerArtefactos(recinto.getIdRecinto(), false, true, false, false);
                                        for (Artefacto artefacto : artefactos) {
                                            this.pasa = false;

                                            // Each attempt starts again from the defaults below
                                            // and repeats all three requests. Only the status of
                                            // enviar_tiro decides whether another round runs, so a
                                            // lookup with a non-successful status still lets the
                                            // tiro be sent with its defaults.
                                            while (!this.pasa) {

                                                // Defaults used when a lookup finds nothing:
                                                // artefact id "0", department id 0 and green on both
                                                // sides.
                                                String idArtefactoFinal = "0";
                                                String colorSelloFinalArtefacto = "Verde";
                                                String colorResultadoDepartamento = "Verde";
                                                int idDepartamentoFinal = 0;

                                                try {
                                                    client = new OkHttpClient();
                                                    client.setRetryOnConnectionFailure(true);

                                                    //CONSULTO SI EXISTE EL ARTEFACTO
                                                    String url_existe_artefacto2 = _Global.getUrlAPI() + "?url=existe_artefacto2&numeroOT=" + ordenTrabajo.getNumero() + "&numeroDpto=" + URLEncoder.encode(String.valueOf(dpto.getNumero()), "UTF-8") + "&idNombreRecinto=" + recinto.getIdNombreRecinto() + "&idNombreArtefacto=" + artefacto.getIdNombreArtefacto();
                                                    URL url_existe_artefacto2a = new URL(url_existe_artefacto2);
                                                    urlConnection = new OkUrlFactory(client).open(url_existe_artefacto2a);
                                                    Request request = new Request.Builder().url(url_existe_artefacto2a).build();
                                                    Response responses = client.newCall(request).execute();
                                                    if (responses.isSuccessful()) {
                                                        String respuestaA = responses.body().string();
                                                        JSONArray jArray = new JSONArray(respuestaA);
                                                        JSONObject jObject = jArray.getJSONObject(0);
                                                        // An idArtefacto of 0 or more replaces the default,
                                                        // and the reply's idRecinto replaces the recinto id
                                                        // for this and later artefacts of the same recinto;
                                                        // a negative value keeps both.
                                                        if (jObject.getInt("idArtefacto") >= 0) {
                                                            idArtefactoFinal = String.valueOf(jObject.getInt("idArtefacto"));
                                                            idRecinto = jObject.getInt("idRecinto");
                                                        }
                                                    }

                                                    //OBTENGO EL ID Y EL COLOR DEL SELLO DEL DEPARTAMENTO
                                                    client = new OkHttpClient();
                                                    client.setRetryOnConnectionFailure(true);

                                                    // The department is looked up again on every
                                                    // artefact attempt to get the server's id and
                                                    // colorSello.
                                                    String url_depto_ot2 = _Global.getUrlAPI() + "?url=existe_departamento&idordentrabajo=" + dpto.getIdOrdenTrabajo() + "&numero=" + URLEncoder.encode(String.valueOf(dpto.getNumero()), "UTF-8");
                                                    URL url = new URL(url_depto_ot2);
                                                    urlConnection = new OkUrlFactory(client).open(url);
                                                    Request request2 = new Request.Builder().url(url).build();
                                                    Response responses2 = client.newCall(request2).execute();

                                                    if (responses2.isSuccessful()) {
                                                        String respuestaA = responses2.body().string();
                                                        JSONArray jArray = new JSONArray(respuestaA);
                                                        JSONObject jObject = jArray.getJSONObject(0);
                                                        // Only a positive existe replaces the defaults, so
                                                        // an unknown department sends idDepartamentoFinal 0
                                                        // and a green department colour.
                                                        if (jObject.getInt("existe") > 0) {
                                                            idDepartamentoFinal = jObject.getInt("existe");
                                                            colorResultadoDepartamento = jObject.getString("colorSello");
                                                        }
                                                    }

                                                    //EL COLOR FINAL ES EL MAS GRAVE ENTRE EL ARTEFACTO Y EL DEPARTAMENTO
                                                    if (artefacto.getColorSelloArtefacto().equals("Rojo") || colorResultadoDepartamento.contains("Rojo")) {
                                                        // Red wins over yellow, and yellow wins over green.
                                                        // The department side uses contains, so "SM-Rojo"
                                                        // counts as red there, while the artefact side needs
                                                        // an exact "Rojo". For example, artefact Amarillo
                                                        // with department SM-Rojo gives Rojo, and artefact
                                                        // SM-Rojo with department Verde gives Verde.
                                                        colorSelloFinalArtefacto = "Rojo";
                                                    } else {
                                                        if (artefacto.getColorSelloArtefacto().equals("Amarillo") || colorResultadoDepartamento.contains("Amarillo")) {
                                                            colorSelloFinalArtefacto = "Amarillo";
                                                        }
                                                    }

                                                    client = new OkHttpClient();
                                                    client.setRetryOnConnectionFailure(true);

                                                    //ENVIO DE TIRO
                                                    String url_artefacto = _Global.getUrlAPI() + "?url=enviar_tiro&idArtefacto=" + idArtefactoFinal + "&idRecinto=" + idRecinto + "&idNombreArtefacto=" + artefacto.getIdNombreArtefacto() +
                                                            "&idEquipoCo=" + (artefacto.getIdEquipoCo() == 0 ? "NULL" : artefacto.getIdEquipoCo()) +
                                                            "&idEquipoTiro=" + (artefacto.getIdEquipoTiro() == 0 ? "NULL" : artefacto.getIdEquipoTiro()) + "&tiro=" + (artefacto.getTiro().equals("") ? "NULL" : artefacto.getTiro()) +
                                                            "&coCorregido=" + (artefacto.getCoCorregido().equals("") ? "NULL" : artefacto.getCoCorregido()) +
                                                            "&CoCorregido1=" + (artefacto.getCoCorregido1().equals("") ? "NULL" : artefacto.getCoCorregido1()) +
                                                            "&CoCorregido2=" + (artefacto.getCoCorregido2().equals("") ? "NULL" : artefacto.getCoCorregido2()) +
                                                            "&CoCorregido3=" + (artefacto.getCoCorregido3().equals("") ? "NULL" : artefacto.getCoCorregido3()) +
                                                            "&tiro1=" + (artefacto.getTiro1().equals("") ? "NULL" : artefacto.getTiro1()) +
                                                            "&tiro2=" + (artefacto.getTiro2().equals("") ? "NULL" : artefacto.getTiro2()) +
                                                            "&tiro3=" + (artefacto.getTiro3().equals("") ? "NULL" : artefacto.getTiro3()) +
                                                            "&coTiro=" + (artefacto.getCoTiro().equals("") ? "NULL" : artefacto.getCoTiro()) +
                                                            "&tipoDescarga=" + (artefacto.getTipoDescarga().equals("") ? "NULL" : URLEncoder.encode(String.valueOf(artefacto.getTipoDescarga()), "UTF-8")) +
                                                            "&tiroMin1=" + (artefacto.getTiroMin1().equals("") ? "NULL" : artefacto.getTiroMin1()) +
                                                            "&tiroMin2=" + (artefacto.getTiroMin2().equals("") ? "NULL" : artefacto.getTiroMin2()) +
                                                            "&tiroMin3=" + (artefacto.getTiroMin3().equals("") ? "NULL" : artefacto.getTiroMin3()) +
                                                            "&idDepartamentoFinal=" + idDepartamentoFinal + "&colorSelloFinal=" + colorSelloFinalArtefacto;

                                                    // In the query built above, empty measurements and
                                                    // zero equipment ids go out as NULL, and only
                                                    // tipoDescarga is URL-encoded. The artefact and
                                                    // recinto ids come from the lookup when it found
                                                    // them, and idDepartamentoFinal and colorSelloFinal
                                                    // carry the merged result.
                                                    URL url_a = new URL(url_artefacto);
                                                    urlConnection = new OkUrlFactory(client).open(url_a);
                                                    Request requesta = new Request.Builder().url(url_a).build();
                                                    Response respuesta = client.newCall(requesta).execute();

                                                    if (respuesta.isSuccessful()) {
                                                        String idArtefacto = respuesta.body().string();
                                                        JSONArray jArray2 = new JSONArray(idArtefacto);
                                                        JSONObject jObject2 = jArray2.getJSONObject(0);
                                                        idArtefacto = jObject2.getString("id");
                                                        // parseInt runs before the emptiness check, so an
                                                        // empty id throws and the Tiros handler ends this
                                                        // recinto's artefacts.
                                                        int id_artefacto = Integer.parseInt(idArtefacto);
                                                        if (!idArtefacto.isEmpty() && id_artefacto > 0) {
                                                            //ACTUALIZO EL ID BD ARTEFACTO
                                                            db.actualizarArtefacto(artefacto.getIdArtefacto(), id_artefacto);
                                                            //ACTUALIZO LOS CHECKS DEL ARTEFACTO
                                                            db.actualizarPruebaCheck(artefacto.getIdArtefacto(), 4, id_artefacto);
                                                            // Checks of types 4 and 5 are keyed by the local
                                                            // artefact id and are pointed at the new server id.
                                                            db.actualizarPruebaCheck(artefacto.getIdArtefacto(), 5, id_artefacto);

                                                        }

                                                        // Set after any successful status, even when the
                                                        // returned id is 0 and nothing is updated locally.
                                                        this.pasa = true;
                                                    }

                                                } catch (Exception e) {
                                                    this.pasa = false;
                                                    throw e;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Only the exception's class name is kept for the dialog,
                                        // for example java.net.UnknownHostException.
                                        errorSincronizar = true;
                                        errorSincronizarTabla = "Tiros";
                                        errorSincronizarDetalle = e.getClass().getName();
                                    } finally {
                                        if (urlConnection != null) {
                                            urlConnection.disconnect();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // After this handler, the case still breaks normally and the outer
                                // loop goes on to the next department.
                                errorSincronizar = true;
                                errorSincronizarTabla = "Recintos";
                                errorSincronizarDetalle = e.getClass().getName();
                            } finally {
                                if (urlConnection != null) {
                                    urlConnection.disconnect();
                                }
                            }

                            contadorDepartamentos++;
                            break;

                        // For a department with any other colour, the progress update already made
                        // is the only work done.
                        default:
                            break;
                    }
                }

                // Closed only once every department has been handled.
                db.close();

            } catch (Exception e) {
                // A failure outside the recinto handlers, such as a failed department request,
                // lands here. It stops the whole loop, and the database is not closed on that path.
                errorSincronizar = true;
                errorSincronizarTabla = "Departamentos";
                errorSincronizarDetalle = e.getClass().getName();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }


            return result;
        }

        @Override
        protected void onProgressUpdate(final Integer[] progress) {
            // progress[0] is the bar position among the order's total_departamentos and
            // progress[1] chooses the text: 1, 2 or 3. Any other code keeps the current message.
            progressDialog.setMax(total_departamentos);
            // For example, (3, 2) with five departments shows 3 of 5 and the departments message;
            // doInBackground publishes only code 2.
            progressDialog.setProgress(progress[0]);
            switch (progress[1])
            {
                case 1:
                    progressDialog.setMessage("Cargando Medidores...");
                    break;

                case 2:
                    progressDialog.setMessage("Cargando Departamentos...");
                    break;

                case 3:
                    progressDialog.setMessage("Cargando Conductos...");
                    break;

            }
        }

        /**
         * Runs on the main thread after doInBackground returns, whichever step failed, and reports
         * from the error fields.
         */
        @Override
        protected void onPostExecute(String s) {

            AlertDialog.Builder message = new AlertDialog.Builder(ot_tiros.this);
            message.setCancelable(true);

            message.setTitle(getResources().getString(R.string.app_name));
            message.setNeutralButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            // On failure the order's load state is left unchanged.
            if (errorSincronizar == true) {
                message.setIcon(R.mipmap.ic_error);
                message.setMessage("Error al Sincronizar" + "\n\n" + "Tabla: " + errorSincronizarTabla + "\nMensaje: " + errorSincronizarDetalle);
                message.create().show();
            } else {
                //ACTUALIZO ESTADO DE LA ORDEN DE TRABAJO
                OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                // Load state 2 is written only when no step recorded an error.
                db.actualizarOrdenTrabajoEstadoCarga(idOT, 2);
                db.close();

                message.setIcon(R.mipmap.ic_approve);
                message.setMessage("Sincronizacion Exitosa");
                message.create().show();
            }

            super.onPostExecute(s);
            // The progress dialog is dismissed last, after the result dialog has been shown.
            progressDialog.dismiss();

        }


    }

}
