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

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.global._Global;

public class ot_cargar extends Activity {

	/**
	 * Shared by the delete step and CargarOT, which each replace it with a new dialog.
	 */
	ProgressDialog progressDialog;
    int totalDepartamentos=0;
	
	String numeroOT;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ot_cargar);
		
		// Keeps the screen on while an order is deleted or loaded.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Spinner spnNorma = (Spinner)findViewById(R.id.spnNorma);
		
	
		ArrayAdapter<CharSequence> adapTipo=ArrayAdapter.createFromResource(this, R.array.TipoNorma, android.R.layout.simple_spinner_item);
		adapTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnNorma.setAdapter(adapTipo);
				
	}
	
	public void onCargarClick(View v) {
		
		EditText txtOT=(EditText)findViewById(R.id.txtOT);
		
		// Only an empty field is rejected; a blank or non-numeric entry passes and is treated as
		// order 0.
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
			// Integer.parseInt also throws for values outside the int range, so an overlong number
			// is looked up as order 0 as well.
			numeroOrden=Integer.parseInt(numeroOT);
		}catch(NumberFormatException e) {
			
		}
		
		
		OrdenTrabajoDbHelper db=new OrdenTrabajoDbHelper(getApplicationContext());
		
		// Declared final so the confirmation listener can read its id.
		final OrdenTrabajo ordenTrabajo=db.obtenerOrden(numeroOrden);
		
		if (ordenTrabajo!=null) {
			
			AlertDialog.Builder message = new AlertDialog.Builder(this);
			message.setMessage("Esta OT ya existe. Se eliminará la versión local y se descargará nuevamente, ¿Desea continuar?");
			message.setTitle(getResources().getString(R.string.app_name));
			message.setPositiveButton("SI", new DialogInterface.OnClickListener()  {
		           public void onClick(DialogInterface dialog, int id) {
		        	    progressDialog = ProgressDialog.show(ot_cargar.this, "", "Borrando Orden de Trabajo\nPor favor espere...", true);
		        	    progressDialog.show();
		        	    
		        	    // The outer helper is closed before this button can be pressed, so the
		        	    // delete opens its own.
		        	    OrdenTrabajoDbHelper db=new OrdenTrabajoDbHelper(getApplicationContext());
		        	    
		        	    db.borrarOrdenTrabajoTodos(ordenTrabajo.getIdOrdenTrabajo());
		        	    db.close();
		        	    
		        	    progressDialog.cancel();

		    			// The delete runs before the network check, so confirming while offline
		    			// removes the local order without downloading it again.
		    			if(_Global.isNetworkConnected(getBaseContext())){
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
			if(_Global.isNetworkConnected(this)){
				new CargarOT().execute();
			}
		}
		
		db.close();

	}
	
	private void Volver() {
		super.onBackPressed();
	}
	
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
	        // Taps outside the dialog must not close it while loading.
	        progressDialog.setCanceledOnTouchOutside(false);
	        // Show progress dialog
	        
	        progressDialog.show();
		}
		
	}

}
