/*
 * Downloads a work order (OT) by its typed number from the API and stores it, together with its
 * installation, inspection and departments, in the local database. onCreate fills the norm
 * spinner. onCargarClick checks the input and looks up a local order with the parsed number; if
 * one exists, it asks before deleting it and downloading again, and otherwise it starts CargarOT
 * when the network is up. CargarOT reads the chosen norm on the UI thread, downloads and inserts
 * everything in the background, reports progress through the fields totalDepartamentos and
 * cargados, then closes the screen or shows the error.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.global._Global;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ot_cargar extends Activity {

	/**
	 * Shared by the delete confirmation and CargarOT, and reassigned by each, so it always refers
	 * to the dialog opened last.
	 */
	ProgressDialog progressDialog;
    /**
     * Written in doInBackground and read in onProgressUpdate to size the progress bar.
     */
    int totalDepartamentos=0;
	
	/**
	 * Kept as typed, for the API query and the messages, while the local lookup uses the parsed
	 * int.
	 */
	String numeroOT;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ot_cargar);
		
		// Keeps the screen on while this window is visible, so it does not turn off during a long
		// download.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Spinner spnNorma = (Spinner)findViewById(R.id.spnNorma);
		
	
		// The text of the selected entry is later stored with the downloaded order as its norm.
		ArrayAdapter<CharSequence> adapTipo=ArrayAdapter.createFromResource(this, R.array.TipoNorma, android.R.layout.simple_spinner_item);
		adapTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnNorma.setAdapter(adapTipo);
				
	}
	
	public void onCargarClick(View v) {
		
		EditText txtOT=(EditText)findViewById(R.id.txtOT);
		
		// Only a truly empty field is rejected; a field of spaces passes and then parses to 0.
		if (txtOT.getText().toString().isEmpty()) {
			AlertDialog.Builder message = new AlertDialog.Builder(this);
			message.setMessage("Debe ingresar número OT");
			message.setCancelable(true);
			message.setTitle(getResources().getString(R.string.app_name));
			message.setNeutralButton("OK", null);
			message.create().show();
			return;
		}
		
		numeroOT=txtOT.getText().toString();
		
		int numeroOrden=0;
		
		// A non-numeric entry falls back to order number 0
		try {
			// Values beyond int range, such as "3000000000", also throw here and leave 0.
			numeroOrden=Integer.parseInt(numeroOT);
		}catch(NumberFormatException e) {
			
		}
		
		
		OrdenTrabajoDbHelper db=new OrdenTrabajoDbHelper(getApplicationContext());
		
		// Final because the SI listener below uses it after this method has returned.
		final OrdenTrabajo ordenTrabajo=db.obtenerOrden(numeroOrden);
		
		if (ordenTrabajo!=null) {
			
			AlertDialog.Builder message = new AlertDialog.Builder(this);
			message.setMessage("Esta OT ya existe. Se eliminará la versión local y se descargará nuevamente, ¿Desea continuar?");
			message.setTitle(getResources().getString(R.string.app_name));
			message.setPositiveButton("SI", new DialogInterface.OnClickListener()  {
		           public void onClick(DialogInterface dialog, int id) {
		        	    // Offline the local order is kept, as it could not be downloaded again.
		        	    if(_Global.isNetworkConnected(getBaseContext())){
		        	    	// The deletion runs on the UI thread between show and cancel, and it
		        	    	// finishes before CargarOT is started.
		        	    	progressDialog = ProgressDialog.show(ot_cargar.this, "", "Borrando Orden de Trabajo\nPor favor espere...", true);
		        	    	progressDialog.show();

		        	    	OrdenTrabajoDbHelper db=new OrdenTrabajoDbHelper(getApplicationContext());

		        	    	db.borrarOrdenTrabajoTodos(ordenTrabajo.getIdOrdenTrabajo());
		        	    	db.close();

		        	    	progressDialog.cancel();

		        	    	new CargarOT().execute();
		        	    }
		           }
		       });
			
			message.setNegativeButton("NO", new DialogInterface.OnClickListener()  {
		           public void onClick(DialogInterface dialog, int id) {
		               dialog.dismiss();
		           }
		       });
			
			message.create().show();
			
		} else {
			// Without a connection nothing is downloaded and no message is shown.
			if(_Global.isNetworkConnected(this)){
				new CargarOT().execute();
			}
		}
		
		// The SI listener opens its own helper, because the click comes after this one is closed.
		db.close();

	}
	
	private void Volver() {
		// Uses the base Activity back behaviour, which closes this screen after a successful load.
		super.onBackPressed();
	}
	
	/**
	 * Background download: onPreExecute captures the UI state, doInBackground returns "" on
	 * success or an error text, and onPostExecute branches on that text.
	 */
	private class CargarOT extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ot_cargar.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        
			// Set progress dialog title
			progressDialog.setTitle(getResources().getString(R.string.app_name));
	        // Set progress dialog message
	        progressDialog.setMessage("Cargando Departamentos. Por favor espere...");
	        progressDialog.setProgress(0);
	        // Set cancelable false for progress dialog
	        progressDialog.setCancelable(false);
	        progressDialog.setCanceledOnTouchOutside(false);
	        // Show progress dialog
	        
	        progressDialog.show();
	        
	        // Read here because views must be touched on the UI thread; doInBackground only uses
	        // the stored string.
	        norma = ((Spinner)findViewById(R.id.spnNorma)).getSelectedItem().toString();
		}
		
		String norma;
		/**
		 * Count of departments inserted so far; together with totalDepartamentos it drives the
		 * bar.
		 */
		int cargados = 0;
		
		// Reads a whole answer of the API, its lines joined without separator.
		private String descargar(String direccion) throws Exception {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(direccion).openConnection();
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String responseText = "";
				String line;
				while ((line = br.readLine()) != null) {
					responseText += line;
				}
				br.close();
				return responseText;
			} finally {
				// Runs even when reading throws, so the connection is released on failure too.
				urlConnection.disconnect();
			}
		}
		
		// Downloads the order with its inspection and installation, then its departments, each
		// stored as a pending one. The chosen norm becomes the order's normaCaldera.
		@Override
		protected String doInBackground(Void... params) {
			try {
				// The typed number is URL-encoded because it is free text; an empty array means
				// the server has no such OT.
				JSONArray jOrden = new JSONArray(descargar(_Global.getUrlAPI() + "?url=descargar_ot&numeroOT=" + URLEncoder.encode(numeroOT, "UTF-8")));
				if (jOrden.length() == 0) {
					return "No existe la OT " + numeroOT;
				}
				// Only the first element is used, even if the server returns several.
				JSONObject o = jOrden.getJSONObject(0);
				int idOrdenTrabajo = o.getInt("idOrdenTrabajo");
				int numero = o.getInt("numero");
				JSONArray jDepartamentos = new JSONArray(descargar(_Global.getUrlAPI() + "?url=descargar_departamentos&idordentrabajo=" + idOrdenTrabajo));
				// Set before any insert, so every progress update already knows the total.
				totalDepartamentos = jDepartamentos.length();
				
				OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
				// Required ids use getInt, which throws when they are missing and ends in the
				// catch message; optional fields fall back to "" or 0.
				db.agregarInstalacion(o.getInt("idInstalacion"), o.optString("codigoInstalacion"), o.optString("nombreFantasia"), o.optString("direccion"),
						o.optInt("terminacion"), o.optInt("idComuna"), o.optString("fonoEdificio"), o.optString("rut"), o.optInt("idTipoInstalacion"),
						o.optInt("numPisos"), o.optInt("numDepartamentos"), o.optInt("numArtefactoPiso"), o.optInt("numConductos"),
						o.optInt("numArtefactosConducto"), o.optInt("idConstructora"));
				// The inspection carries idInstalacion and the order carries idInspeccion,
				// matching the insert order.
				db.agregarInspeccion(o.getInt("idInspeccion"), o.getInt("idInstalacion"), o.optString("codigoInspeccion"), o.optString("gas"),
						o.optString("colorSello"), o.optInt("numOtReinspeccion"));
				db.agregarOrdenTrabajo(idOrdenTrabajo, o.getInt("idInspeccion"), numero, o.optString("numeroSec"), o.optInt("idPersonaInspector"),
						o.optInt("idTipoOT"), o.optString("fecha"), o.optString("horaInicio"), o.optString("horaTermino"), o.optInt("numeroOperadores"),
						o.optString("observacion"), o.optString("estado"), o.optString("horaInicioReal"), o.optString("horaTerminoReal"),
						o.optInt("numeroOperadorReal"), o.optString("normaEmpleada"), o.optString("tipoTuberia"), o.optInt("idPuntoConexion"),
						o.optString("planosRevisados"), o.optInt("plazoReparar"), o.optInt("plazoCliente"), o.optInt("plazoSec"),
						o.optInt("plazoSec_1"), o.optString("fecFinalizado"), o.optInt("idOperadorTiro"), o.optInt("EsInspeccion"), norma, 0);
				
				// Every department is assigned to the person returned by obtenerPersonal.
				int idPersonaOperador = db.obtenerPersonal().getIdPersona();
				for (int i = 0; i < totalDepartamentos; i++) {
					JSONObject d = jDepartamentos.getJSONObject(i);
					// obtenerDepartamentoPHUltimo is queried again on each pass, after the
					// previous insert; each department is stored with state PENDIENTE and its
					// server idDepartamento.
					db.agregarDepartamentoPH(db.obtenerDepartamentoPHUltimo(), idOrdenTrabajo, numero, d.getString("numero"), d.getInt("linea"), idPersonaOperador,
							d.optString("nombreMorador"), d.optString("rutMorador"), d.optString("fonoMorador"), d.optString("emailMorador"),
							"", "", "", 0,
							0, 0, 0, "",
							"", 0, 0, 0,
							0, 0, 0, 0,
							0, 0, "", "",
							"", "", "", "",
							0, "", "",
							"", "PENDIENTE",
							"", "",
							0, d.getInt("idDepartamento"),
							0, 0);
					// For example, with 12 departments, after the fifth insert the bar shows 5 of
					// 12.
					cargados++;
					publishProgress();
				}
				db.close();
				return "";
			} catch (Exception e) {
				// Network, JSON and database errors all collapse into the same generic message.
				e.printStackTrace();
				return "No se pudo cargar la OT " + numeroOT;
			}
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			// The maximum is set here because the dialog is created before the department count is
			// known.
			progressDialog.setMax(totalDepartamentos);
			progressDialog.setProgress(cargados);
		}
		
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// An empty result is the success signal from doInBackground.
			if (result.isEmpty()) {
				Toast.makeText(getApplicationContext(), "OT " + numeroOT + " cargada", Toast.LENGTH_SHORT).show();
				Volver();
			} else {
				AlertDialog.Builder message = new AlertDialog.Builder(ot_cargar.this);
				message.setMessage(result);
				message.setCancelable(true);
				message.setIcon(R.mipmap.ic_error);
				message.setTitle(getResources().getString(R.string.app_name));
				message.setNeutralButton("OK", null);
				message.create().show();
			}
		}
	}

}
