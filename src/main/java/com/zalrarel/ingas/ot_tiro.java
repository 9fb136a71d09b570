/*
 * Screen for entering the tiro measurements of one artefacto in a work order, either a new
 * artefacto or one whose id arrives in the intent. onCreate reads the ids from the intent and
 * fills the recinto-name, artefacto-name and discharge-type spinners from OrdenTrabajoDbHelper. It
 * then attaches text watchers and finally calls CargarTiro, which writes stored values into the
 * fields. Each watcher calls CalcularMaximo, which puts the largest of three readings into a
 * summary field, or shows or hides the DC folio row around a CO of 50. onAgregarClick validates
 * the form, derives a seal colour and norm code, finds or creates the department, recinto and
 * artefacto rows, replaces the artefacto's check row and leaves the screen. Methods that open
 * their own OrdenTrabajoDbHelper close it before returning.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.Artefacto;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.NombreArtefacto;
import com.zalrarel.ingas.classes.NombreRecinto;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.classes.Recinto;
import com.zalrarel.ingas.classes.TipoDescarga;
import com.zalrarel.ingas.classes.Tiro;

import java.util.ArrayList;
import java.util.List;

public class ot_tiro extends Activity {
	/**
	 * idOT, idDepartamento, idFormato and idArtefacto come from intent extras and are 0 when the
	 * extra is absent; an idArtefacto above 0 puts the screen in edit mode for that artefacto.
	 */
	int idOT;
	int idArtefacto;
	int idRecinto;
	int idDepartamento;
	int idFormato;
	Spinner spnNombreArtefacto;
	/**
	 * Parallel to the artefacto spinner: position i in the spinner holds the name whose id is
	 * idNombresArtefactos[i], so the listener can turn a position into an id.
	 */
	int[] idNombresArtefactos;
	Spinner spnNombreRecinto;
	int[] idNombresRecintos;
	Spinner spnTipoDescarga;
	String[] idTipoDescargas;
	/**
	 * Loaded once per work order in onCreate; onAgregarClick takes the CO and tiro equipment ids
	 * from it for every artefacto it writes.
	 */
	Tiro tiro;
	/**
	 * Updated only by the spinner listeners and read in onAgregarClick to find or create the
	 * recinto and artefacto rows.
	 */
	int idNombreArtefacto;
	int idNombreRecinto;
	/**
	 * Last CO value parsed by CalcularMaximo case 4.
	 */
	int totalCo;
	/**
	 * Test type under which onAgregarClick deletes and re-adds the artefacto's check row.
	 */
	int idTipoPrueba = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ot_tiro);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent myIntent = getIntent();
		idOT = myIntent.getIntExtra("idOT", 0);
		idDepartamento = myIntent.getIntExtra("idDepartamento", 0);
		idFormato = myIntent.getIntExtra("idFormato", 0);
		idArtefacto = myIntent.getIntExtra("idArtefacto", 0);

		OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
		
		// Kept in a field because onAgregarClick needs its equipment ids long after this helper is
		// closed.
		tiro = db.obtenerTiro(idOT);
		
		TextView cabecera0 = (TextView) findViewById(R.id.txtCabecera0);
	    cabecera0.setText("OT: " + idOT + " / Tiros");

		ArrayList<String> listaNombreRecinto = new ArrayList<String>();
		ArrayList<String> listaNombreArtefacto = new ArrayList<String>();

		// Edit mode offers only the artefacto's own recinto and artefacto names, each as a single
		// spinner entry; a missing name row becomes "Sin definir" with id 0.
		if (idArtefacto > 0) {
			Artefacto artefacto = db.obtenerArtefacto(idArtefacto);
			Recinto recinto = db.obtenerRecinto(artefacto.getIdRecinto());
			
			idRecinto = artefacto.getIdRecinto();

			idNombresRecintos = new int[1];
			idNombresArtefactos = new int[1];

			NombreRecinto nombreRecinto = db.obtenerNombreRecinto(recinto.getIdNombreRecinto());
			if(nombreRecinto==null){
				listaNombreRecinto.add("Sin definir");
				idNombresRecintos[0] = 0;
			}else{
				listaNombreRecinto.add(nombreRecinto.getNombre());
				idNombresRecintos[0] = nombreRecinto.getIdNombreRecinto();
			} 

			NombreArtefacto nombreArtefacto = db.obtenerNombreArtefacto(artefacto.getIdNombreArtefacto());
			if(nombreArtefacto==null){
				listaNombreArtefacto.add("Sin definir");
				idNombresArtefactos[0] = 0;
			}else{
				listaNombreArtefacto.add(nombreArtefacto.getNombre());
				idNombresArtefactos[0] = nombreArtefacto.getIdNombreArtefacto();
			} 
			
		} else {

			// New mode: position 0 is always "Sin definir" with id 0, followed by every stored
			// name. For stored ids 7 and 9 the arrays become labels ["Sin definir", A, B] and ids
			// [0, 7, 9].
			List<NombreRecinto> listaNombreRecintos = db.obtenerNombreRecinto();
			listaNombreRecinto.add("Sin definir");
			int i = 0;
			idNombresRecintos = new int[listaNombreRecintos.size() + 1];
			idNombresRecintos[i] = 0;
			i++;
			for (NombreRecinto nombreRecinto : listaNombreRecintos) {
				listaNombreRecinto.add(nombreRecinto.getNombre());
				idNombresRecintos[i] = nombreRecinto.getIdNombreRecinto();
				i++;
			}

			// Only names filtered by "B" are offered; "B" is also the type written when
			// onAgregarClick creates a new artefacto.
			List<NombreArtefacto> listaNombreArtefactos = db.obtenerNombreArtefacto("B");
			i = 0;
			listaNombreArtefacto.add("Sin definir");
			idNombresArtefactos = new int[listaNombreArtefactos.size() + 1];
			idNombresArtefactos[i] = 0;
			i++;
			for (NombreArtefacto nombreArtefacto : listaNombreArtefactos) {
				listaNombreArtefacto.add(nombreArtefacto.getNombre());
				idNombresArtefactos[i] = nombreArtefacto.getIdNombreArtefacto();
				i++;
			}

		}

		spnNombreRecinto = (Spinner) findViewById(R.id.spnNombreRecinto);
        spnNombreRecinto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Maps the chosen position to its id, e.g. position 2 with ids [0, 7, 9] sets
                // idNombreRecinto to 9.
                idNombreRecinto = idNombresRecintos[arg2];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaNombreRecinto);
		// Both spinners are enabled only for a new tiro, whose full lists are offered; for an
		// existing artefact their selection comes only from CargarTiro.
		spnNombreRecinto.setEnabled(idArtefacto <= 0);
		spnNombreRecinto.setAdapter(adapter);
		
		spnNombreArtefacto = (Spinner) findViewById(R.id.spnNombreArtefacto);
        spnNombreArtefacto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
            	idNombreArtefacto = idNombresArtefactos[arg2];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaNombreArtefacto);
		spnNombreArtefacto.setEnabled(idArtefacto <= 0);
		spnNombreArtefacto.setAdapter(adapter);

		EditText txtMaxMed1 = (EditText) findViewById(R.id.txtMaxMed1);
		EditText txtMaxMed2 = (EditText) findViewById(R.id.txtMaxMed2);
		EditText txtMaxMed3 = (EditText) findViewById(R.id.txtMaxMed3);
		EditText txtMinMed1 = (EditText) findViewById(R.id.txtMinMed1);
		EditText txtMinMed2 = (EditText) findViewById(R.id.txtMinMed2);
		EditText txtMinMed3 = (EditText) findViewById(R.id.txtMinMed3);
		EditText txtCCMed1 = (EditText) findViewById(R.id.txtCCMed1);
		EditText txtCCMed2 = (EditText) findViewById(R.id.txtCCMed2);
		EditText txtCCMed3 = (EditText) findViewById(R.id.txtCCMed3);
		EditText txtCo = (EditText) findViewById(R.id.txtCO);

		// Each watcher passes its group to CalcularMaximo: 1 for the max readings, 2 for the min
		// readings, 3 for the CC readings and 4 for CO. onTextChanged fires on every keystroke and
		// also on programmatic setText, such as the calls in CargarTiro.
		txtMaxMed1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CalcularMaximo(1);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		txtMaxMed2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CalcularMaximo(1);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		txtMaxMed3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CalcularMaximo(1);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		txtMinMed1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CalcularMaximo(2);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		txtMinMed2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CalcularMaximo(2);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		txtMinMed3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CalcularMaximo(2);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		txtCCMed1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CalcularMaximo(3);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		txtCCMed2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CalcularMaximo(3);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		txtCCMed3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CalcularMaximo(3);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Reset before the CO watcher exists, so a new tiro starts below the folio threshold of
		// 50.
		totalCo = 0;
		txtCo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CalcularMaximo(4);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The first spinner entry is blank, so a new artefacto starts with no discharge type;
		// onAgregarClick stores the selected label text itself, not an id.
		List<TipoDescarga> listaTipoDescargas = db.obtenerTipoDescarga();
		ArrayList<String> listaTipoDescarga = new ArrayList<String>();
		int i = 0;
		listaTipoDescarga.add("");
		idTipoDescargas = new String[listaTipoDescargas.size() + 1];
		for (TipoDescarga tipoDescarga : listaTipoDescargas) {
			listaTipoDescarga.add(tipoDescarga.getNombre());
			idTipoDescargas[i] = tipoDescarga.getNombre();
			i++;
		}

		spnTipoDescarga = (Spinner) findViewById(R.id.spnTipoDescarga);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaTipoDescarga);
		spnTipoDescarga.setAdapter(adapter);

		// Must run after all watchers are attached, because the values it writes trigger them and
		// fill the summary fields and folio row.
		CargarTiro();
		
		// CargarTiro opens and closes its own helper, so this one can only be closed after the
		// spinners are filled.
		db.close();
	}

	/**
	 * Recomputes one summary field from the three readings of the group given by idTipoCalculo (1
	 * max, 2 min, 3 CC), or for 4 toggles the DC folio row from the CO value. The views are looked
	 * up on each call, so it works the same from any watcher.
	 */
	private void CalcularMaximo(int idTipoCalculo) {
		EditText txtMaxMed1 = (EditText) findViewById(R.id.txtMaxMed1);
		EditText txtMaxMed2 = (EditText) findViewById(R.id.txtMaxMed2);
		EditText txtMaxMed3 = (EditText) findViewById(R.id.txtMaxMed3);
		EditText txtMaxMedInf = (EditText) findViewById(R.id.txtMaxMedInf);

		EditText txtMinMed1 = (EditText) findViewById(R.id.txtMinMed1);
		EditText txtMinMed2 = (EditText) findViewById(R.id.txtMinMed2);
		EditText txtMinMed3 = (EditText) findViewById(R.id.txtMinMed3);
		EditText txtMinMedInf = (EditText) findViewById(R.id.txtMinMedInf);

		EditText txtCCMed1 = (EditText) findViewById(R.id.txtCCMed1);
		EditText txtCCMed2 = (EditText) findViewById(R.id.txtCCMed2);
		EditText txtCCMed3 = (EditText) findViewById(R.id.txtCCMed3);
		EditText txtCCMedInf = (EditText) findViewById(R.id.txtCCMedInf);

		EditText txtCo = (EditText) findViewById(R.id.txtCO);
		
		int med1 = 0;
		int med2 = 0;
		int med3 = 0;
		int maximo = 0;

		// An empty or non-numeric reading stays 0, so readings 3, -2 and empty give 3, and -5, -3
		// and empty give 0 rather than -3.
		if (idTipoCalculo == 1) {
			try {
				med1 = Integer.parseInt((txtMaxMed1.getText().toString()));
			} catch (NumberFormatException e) {
			}
			try {
				med2 = Integer.parseInt((txtMaxMed2.getText().toString()));
			} catch (NumberFormatException e) {
			}
			try {
				med3 = Integer.parseInt((txtMaxMed3.getText().toString()));
			} catch (NumberFormatException e) {
			}

			// The three branches pick the first reading that is not below the other two, so ties
			// resolve to the earliest one and some branch always matches.
			if (med1 >= med2 && med1 >= med3) {
				maximo = med1;
			}else if (med2 >= med1 && med2 >= med3) {
				maximo = med2;
			}else if (med3 >= med2 && med3 >= med1) {
				maximo = med3;
			}
			
			txtMaxMedInf.setText(String.valueOf(maximo));
		}
		
		if (idTipoCalculo == 2) {
			try {
				med1 = Integer.parseInt((txtMinMed1.getText().toString()));
			} catch (NumberFormatException e) {
			}
			try {
				med2 = Integer.parseInt((txtMinMed2.getText().toString()));
			} catch (NumberFormatException e) {
			}
			try {
				med3 = Integer.parseInt((txtMinMed3.getText().toString()));
			} catch (NumberFormatException e) {
			}

			if (med1 >= med2 && med1 >= med3) {
				maximo = med1;
			}else if (med2 >= med1 && med2 >= med3) {
				maximo = med2;
			}else if (med3 >= med2 && med3 >= med1) {
				maximo = med3;
			}
			
			txtMinMedInf.setText(String.valueOf(maximo));
		}

		
		if (idTipoCalculo == 3) {
			try {
				med1 = Integer.parseInt((txtCCMed1.getText().toString()));
			} catch (NumberFormatException e) {
			}
			try {
				med2 = Integer.parseInt((txtCCMed2.getText().toString()));
			} catch (NumberFormatException e) {
			}
			try {
				med3 = Integer.parseInt((txtCCMed3.getText().toString()));
			} catch (NumberFormatException e) {
			}

			if (med1 >= med2 && med1 >= med3) {
				maximo = med1;
			}else if (med2 >= med1 && med2 >= med3) {
				maximo = med2;
			}else if (med3 >= med2 && med3 >= med1) {
				maximo = med3;
			}
			
			txtCCMedInf.setText(String.valueOf(maximo));
		}
		
		// Above 50 the folio row is shown and, when the department is known and has a non-empty
		// seal number, that number is prefilled; at 50 or below the row is hidden and its folio
		// cleared.
		if (idTipoCalculo == 4) {
			OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
			try {
				// A failed parse leaves totalCo at its previous value, so clearing a field that
				// held 60 keeps the row visible.
				totalCo = Integer.parseInt((txtCo.getText().toString()));
			} catch (NumberFormatException e) {
			}	
			if (totalCo > 50) {
				DepartamentoPH depto = db.obtenerDepartamentoPH(idDepartamento);
				
				TableRow tableRow11 = (TableRow) findViewById(R.id.tableRow11extra);
				tableRow11.setVisibility(View.VISIBLE);

				EditText txtFolioDC = (EditText) findViewById(R.id.txtFolioDC);

				// Checking idDepartamento first skips reading the department's seal number when no
				// department id came with the intent.
				if (idDepartamento > 0 && !depto.getNumSello().equals("")) {
					txtFolioDC.setText(depto.getNumSello());
				}

			} else {
				TableRow tableRow11 = (TableRow) findViewById(R.id.tableRow11extra);
				tableRow11.setVisibility(View.GONE);
				EditText txtFolioDC = (EditText) findViewById(R.id.txtFolioDC);
				txtFolioDC.setText("");
			}
			db.close();
		}

	}

	/**
	 * Fills the form from the stored artefacto in edit mode and shows the department number when
	 * one is known. Its setText calls trigger the watchers, which fill the summary fields exactly
	 * as typing would.
	 */
	private void CargarTiro() {

		OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
		
		DepartamentoPH depto = db.obtenerDepartamentoPH(idDepartamento);

		Artefacto artefacto = null;

		if (idArtefacto > 0) {
			artefacto = db.obtenerArtefacto(idArtefacto);
			Recinto recinto = db.obtenerRecinto(artefacto.getIdRecinto());

			int position = 0;

			// Linear search for the stored name id among the spinner ids; if it is not found,
			// position 0 is kept.
			for (int i = 0; i < idNombresRecintos.length; i++) {
				if (recinto.getIdNombreRecinto() == idNombresRecintos[i]) {
					position = i;
					break;
				}
			}
			spnNombreRecinto.setSelection(position);

			position = 0;

			for (int i = 0; i < idNombresArtefactos.length; i++) {
				if (artefacto.getIdNombreArtefacto() == idNombresArtefactos[i]) {
					position = i;
					break;
				}
			}
			spnNombreArtefacto.setSelection(position);

		}

		// A department passed in the intent is shown by its number and locked, so onAgregarClick
		// resolves it back by that same number.
		if (idDepartamento > 0) {
			EditText txtDepto = (EditText) findViewById(R.id.txtDepto);
			txtDepto.setText(depto.getNumero());
			txtDepto.setEnabled(false);
		}

		if (idArtefacto > 0) {
			EditText txtMaxMed1 = (EditText) findViewById(R.id.txtMaxMed1);
			EditText txtMaxMed2 = (EditText) findViewById(R.id.txtMaxMed2);
			EditText txtMaxMed3 = (EditText) findViewById(R.id.txtMaxMed3);

			EditText txtMinMed1 = (EditText) findViewById(R.id.txtMinMed1);
			EditText txtMinMed2 = (EditText) findViewById(R.id.txtMinMed2);
			EditText txtMinMed3 = (EditText) findViewById(R.id.txtMinMed3);

			EditText txtCCMed1 = (EditText) findViewById(R.id.txtCCMed1);
			EditText txtCCMed2 = (EditText) findViewById(R.id.txtCCMed2);
			EditText txtCCMed3 = (EditText) findViewById(R.id.txtCCMed3);

			EditText txtCO = (EditText) findViewById(R.id.txtCO);

			txtMaxMed1.setText(String.valueOf(artefacto.getTiro1()));
			txtMaxMed2.setText(String.valueOf(artefacto.getTiro2()));
			txtMaxMed3.setText(String.valueOf(artefacto.getTiro3()));

			txtMinMed1.setText(String.valueOf(artefacto.getTiroMin1()));
			txtMinMed2.setText(String.valueOf(artefacto.getTiroMin2()));
			txtMinMed3.setText(String.valueOf(artefacto.getTiroMin3()));

			txtCCMed1.setText(String.valueOf(artefacto.getCoCorregido1()));
			txtCCMed2.setText(String.valueOf(artefacto.getCoCorregido2()));
			txtCCMed3.setText(String.valueOf(artefacto.getCoCorregido3()));

			txtCO.setText(String.valueOf(artefacto.getCoTiro()));
	
			// The stored discharge type is located by matching its text against the adapter's
			// labels.
			spnTipoDescarga.setSelection(((ArrayAdapter<String>)spnTipoDescarga.getAdapter()).getPosition(artefacto.getTipoDescarga()));
			
			// Repeats the 50 threshold of CalcularMaximo case 4 so the folio row state matches the
			// loaded CO value; a non-numeric stored CO counts as 0.
			int co = 0;
			try {
				co = Integer.parseInt((artefacto.getCoTiro()));
			} catch (NumberFormatException e) {
			}
			if (co > 50) {
				TableRow tableRow11 = (TableRow) findViewById(R.id.tableRow11extra);
				tableRow11.setVisibility(View.VISIBLE);

				EditText txtFolioDC = (EditText) findViewById(R.id.txtFolioDC);

				if (!depto.getNumSello().equals("")) {
					txtFolioDC.setText(depto.getNumSello());
				}

			} else {
				TableRow tableRow11 = (TableRow) findViewById(R.id.tableRow11extra);
				tableRow11.setVisibility(View.GONE);
				EditText txtFolioDC = (EditText) findViewById(R.id.txtFolioDC);
				txtFolioDC.setText("");
			}

		}
		
		db.close();

	}

	/**
	 * Save button handler. It validates the form, computes colorSello and codigoNorma from the
	 * summary fields, and requires a folio when CO exceeds 50. It then resolves or creates the
	 * department, recinto and artefacto, writes the artefacto, refreshes the department seal
	 * colour, replaces the check row and returns to the previous screen.
	 */
	public void onAgregarClick(View v) {

		OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

		EditText txtDepto = (EditText) findViewById(R.id.txtDepto);

		EditText txtMaxMed1 = (EditText) findViewById(R.id.txtMaxMed1);
		EditText txtMaxMed2 = (EditText) findViewById(R.id.txtMaxMed2);
		EditText txtMaxMed3 = (EditText) findViewById(R.id.txtMaxMed3);
		EditText txtMaxMedInf = (EditText) findViewById(R.id.txtMaxMedInf);

		EditText txtMinMed1 = (EditText) findViewById(R.id.txtMinMed1);
		EditText txtMinMed2 = (EditText) findViewById(R.id.txtMinMed2);
		EditText txtMinMed3 = (EditText) findViewById(R.id.txtMinMed3);
		EditText txtMinMedInf = (EditText) findViewById(R.id.txtMinMedInf);

		EditText txtCCMed1 = (EditText) findViewById(R.id.txtCCMed1);
		EditText txtCCMed2 = (EditText) findViewById(R.id.txtCCMed2);
		EditText txtCCMed3 = (EditText) findViewById(R.id.txtCCMed3);
		EditText txtCCMedInf = (EditText) findViewById(R.id.txtCCMedInf);

		EditText txtCO = (EditText) findViewById(R.id.txtCO);

		// The TMin measurements are optional
		if (txtDepto.getText().toString().isEmpty() ||
				txtMaxMed1.getText().toString().isEmpty() ||
				txtMaxMed2.getText().toString().isEmpty() ||
			    txtMaxMed3.getText().toString().isEmpty() ||
			    txtCCMed1.getText().toString().isEmpty() ||
			    txtCCMed2.getText().toString().isEmpty() ||
			    txtCCMed3.getText().toString().isEmpty() ||
			    txtCO.getText().toString().isEmpty()) {

			AlertDialog.Builder message = new AlertDialog.Builder(this);
			message.setMessage("Debe registrar todos los datos para guardar (TMin opcional)");
			message.setCancelable(true);
			message.setTitle(getResources().getString(R.string.app_name));
			message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			message.create().show();
			db.close();
			return;
		}

		// The equipment ids from preferences (0 when unset) are used only if a new department row
		// has to be created below.
		SharedPreferences settings = getSharedPreferences("prefName", MODE_PRIVATE);
        int idEquipoManometro = settings.getInt("idEquipoManometro", 0);
        int idEquipoDetectorFuga = settings.getInt("idEquipoDetectorFuga", 0);
        int idEquipoCO = settings.getInt("idEquipoCO", 0);
		
		OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);
		String codigoNorma = "";
		int maxMedInf = 0;
		int minMedInf = 0;
		int CCMedInf = 0;
		int coAmb = 0;
		
		// The summary fields were filled by CalcularMaximo; any value that does not parse counts
		// as 0.
		try {
			maxMedInf = Integer.parseInt(txtMaxMedInf.getText().toString());
		} catch (NumberFormatException e) {
		}
		try {
			minMedInf = Integer.parseInt(txtMinMedInf.getText().toString());
		} catch (NumberFormatException e) {
		}
		try {
			CCMedInf = Integer.parseInt(txtCCMedInf.getText().toString());
		} catch (NumberFormatException e) {
		}
		try {
			coAmb = Integer.parseInt(txtCO.getText().toString());
		} catch (NumberFormatException e) {
		}		

		// CO above 50 gives "Rojo". Otherwise a max of -1 or less with CC of 400 or less gives
		// "Verde", or "Amarillo" when CO is 15 to 50; any other case gives "Amarillo". E.g. max
		// -2, CC 300, CO 10 gives "Verde".
		String colorSello;
		
		if (coAmb > 50){
			colorSello = "Rojo";
		} else if (maxMedInf <= -1 && CCMedInf <= 400) {
			if (coAmb >= 15 && coAmb <= 50){
				colorSello = "Amarillo";
			} else{
				colorSello = "Verde";
			}
		}else {
			colorSello = "Amarillo";
		}
		
		// This block can overwrite the colour chosen above. Unless both max and min are -1 or
		// less, the code is "712" with "Amarillo". With both at -1 or less, CC 400 to 1000 gives
		// "711" and above 1000 gives "710", both "Amarillo", and otherwise the earlier colour and
		// an empty code remain. E.g. max -2, min -3, CC 400 gives "711" and "Amarillo".
		if ((maxMedInf <= -1) && (minMedInf <= -1)) {
			if (minMedInf > -1) {
				codigoNorma = "712";
				colorSello = "Amarillo";
			} else if (CCMedInf >= 400 && CCMedInf <= 1000) {
				codigoNorma = "711";
				colorSello = "Amarillo";
			} else if (CCMedInf > 1000) {
				codigoNorma = "710";
				colorSello = "Amarillo";
			}
		} else {
			codigoNorma = "712";
			colorSello = "Amarillo";
		}
		
		EditText txtFolioDC = (EditText) findViewById(R.id.txtFolioDC);
		// A CO above 50 cannot be saved without a folio; the dialog path also closes the helper
		// and nothing is written.
		if (coAmb > 50 && txtFolioDC.getText().length() == 0) {
			AlertDialog.Builder message = new AlertDialog.Builder(this);
			message.setMessage("Debe ingresar folio DC");
			message.setTitle(getResources().getString(R.string.app_name));
			message.setCancelable(true);
			message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			message.create().show();
			db.close();
		} else {

			String numSello = txtFolioDC.getText().toString();

			// The department is matched by the work order's id and the typed number, not by the id
			// received in the intent.
			DepartamentoPH departamentoPH = db.obtenerDepartamentoPH(ordenTrabajo.getIdOrdenTrabajo(), txtDepto
					.getText().toString());

			// The local variable hides the field, so the intent's department id stays unchanged.
			int idDepartamento;

			if (departamentoPH == null) {

				// A new department takes the id returned by obtenerDepartamentoPHUltimo; most of
				// its columns are written empty or 0, apart from the work order, number, person
				// and equipment ids.
				idDepartamento = db.obtenerDepartamentoPHUltimo();

				db.agregarDepartamentoPH(idDepartamento,
										 ordenTrabajo.getIdOrdenTrabajo(),
										 idOT,
										 txtDepto.getText().toString(),
										 0,
										 db.obtenerPersonal().getIdPersona(),
										 "",
									     "",
										 "",
										 "",
										 "",
										 "",
										 "",
										 idEquipoManometro,
										 idEquipoCO,
									     idEquipoDetectorFuga,
										 0,
										 null,
									     "",
										 0,
									     0,
										 0,
										 0,
										 0,
										 0,
										 0,
										 0,
										 0,
									     "",
									     "",
									     "",
										 "",
										 "",
										 "",
										0,
										"",
										"",
										"",
										"",
										"",
										"",
										0,
										0,
										0,
										0);

			} else {
				idDepartamento = departamentoPH.getIdDepartamento();
			}

			// The folio goes to the department just resolved by its typed number, existing or new.
			db.actualizarDepartamentoFolioDC(idDepartamento, numSello);

			// With idRecinto 0, the lookup relies on the department and the selected recinto name
			// id; when it finds nothing, a new recinto gets its id from obtenerRecintoUltimo.
			int idRecinto = 0;
			Recinto recinto = db.obtenerRecinto(idRecinto, idDepartamento, idNombreRecinto);
			if (recinto == null) {
				idRecinto = db.obtenerRecintoUltimo();
				db.agregarRecinto(idRecinto, idDepartamento, idNombreRecinto, "", "", "", "", "", "", "", "", "", "",
						"", "", "",0,0,0,0,0,0,"","","","",0,0,"","",0);
			} else {
				idRecinto = recinto.getIdRecinto();
			}

			
			String tiro1 = "";
			String tiro2 = "";
			String tiro3 = "";
			String tiro4 = "";

			String tiroMin1 = "";
			String tiroMin2 = "";
			String tiroMin3 = "";

			String tiroCorregido1 = "";
			String tiroCorregido2 = "";
			String tiroCorregido3 = "";
			String tiroCorregido4 = "";

			String co = "";

			// Each reading is re-serialised through Integer.parseInt, so "007" is stored as "7",
			// and text that does not parse is stored as an empty string.
			if (txtMaxMed1.getText().length() > 0) {
				try {
					tiro1 = String.valueOf(Integer.parseInt(txtMaxMed1.getText().toString()));
				} catch (NumberFormatException e) {
				}
			}
			if (txtMaxMed2.getText().length() > 0) {
				try {
					tiro2 = String.valueOf(Integer.parseInt(txtMaxMed2.getText().toString()));
				} catch (NumberFormatException e) {
				}
			}
			if (txtMaxMed3.getText().length() > 0) {
				try {
					tiro3 = String.valueOf(Integer.parseInt(txtMaxMed3.getText().toString()));
				} catch (NumberFormatException e) {
				}
			}
			if (txtMaxMedInf.getText().length() > 0) {
				try {
					tiro4 = String.valueOf(Integer.parseInt(txtMaxMedInf.getText().toString()));
				} catch (NumberFormatException e) {
				}
			}

			if (txtMinMed1.getText().length() > 0) {
				try {
					tiroMin1 = String.valueOf(Integer.parseInt(txtMinMed1.getText().toString()));
				} catch (NumberFormatException e) {
				}
			}
			if (txtMinMed2.getText().length() > 0) {
				try {
					tiroMin2 = String.valueOf(Integer.parseInt(txtMinMed2.getText().toString()));
				} catch (NumberFormatException e) {
				}
			}
			if (txtMinMed3.getText().length() > 0) {
				try {
					tiroMin3 = String.valueOf(Integer.parseInt(txtMinMed3.getText().toString()));
				} catch (NumberFormatException e) {
				}
			}

			if (txtCCMed1.getText().length() > 0) {
				try {
					tiroCorregido1 = String.valueOf(Integer.parseInt(txtCCMed1.getText().toString()));
				} catch (NumberFormatException e) {
				}
			}
			if (txtCCMed2.getText().length() > 0) {
				try {
					tiroCorregido2 = String.valueOf(Integer.parseInt(txtCCMed2.getText().toString()));
				} catch (NumberFormatException e) {
				}
			}
			if (txtCCMed3.getText().length() > 0) {
				try {
					tiroCorregido3 = String.valueOf(Integer.parseInt(txtCCMed3.getText().toString()));
				} catch (NumberFormatException e) {
				}
			}
			if (txtCCMedInf.getText().length() > 0) {
				try {
					tiroCorregido4 = String.valueOf(Integer.parseInt(txtCCMedInf.getText().toString()));
				} catch (NumberFormatException e) {
				}
			}

			if (txtCO.getText().length() > 0) {
				try {
					co = String.valueOf(Integer.parseInt(txtCO.getText().toString()));
				} catch (NumberFormatException e) {
				}
			}

			// The artefacto is matched by recinto and selected name id, so the idArtefacto from
			// the intent is replaced by whatever row this finds or creates.
			idArtefacto = 0;
			Artefacto artefacto = db.obtenerArtefacto(0, idRecinto, idNombreArtefacto);
			if (artefacto != null) {
				idArtefacto = artefacto.getIdArtefacto();
				// For an existing artefacto, the stored values are passed back unchanged except
				// the equipment ids, the readings, CO, discharge type, norm code and seal colour;
				// the constant 2 is written in both branches.
				db.agregarArtefacto(idArtefacto, idRecinto, idNombreArtefacto, artefacto.getTipo(),
						artefacto.getIdMarcaArtefacto(), artefacto.getModelo(), artefacto.getSerie(),
						artefacto.getCertificacion(),
						
						artefacto.getPotencia(), tiro.getIdEquipoCO(), artefacto.getCronometroInicio(),
						artefacto.getCronometroTermino(), artefacto.getCo(),

						artefacto.getIdMaterial(), artefacto.getDiametro(), artefacto.getEspesor(),
						artefacto.getIdSombrerete(), artefacto.getDistanciaAlero(), artefacto.getDistanciaNPT(),
						artefacto.getDistanciaVano(), artefacto.getDistanciaEntreConductos(),
						artefacto.getDistanciaMuro(), artefacto.getCruceMaterialCombustible(),

						tiro.getIdEquipoTiro(), tiro4, tiroCorregido4, 
						
						tiroCorregido1, tiroCorregido2,	tiroCorregido3,

						tiro1, tiro2, tiro3,

						artefacto.getIdEquipoCoArtefacto(), artefacto.getCronometroInicio2(),
						artefacto.getCronometroTermino2(), artefacto.getCo_2(), artefacto.getCoTotal(), co,
						
						spnTipoDescarga.getSelectedItem().toString(),
						tiroMin1, tiroMin2, tiroMin3,

						artefacto.getTiroCorregido(), artefacto.getCoCorregidoCorregido(),

						artefacto.getObservacionDescarga(), artefacto.getColorSelloArtefacto(), codigoNorma,

						artefacto.getColorSelloCO(), artefacto.getCodigoNormaCO(),
						2,
						artefacto.getIdArtefactoBD(),
						colorSello
						);

			} else {

				// A new artefacto gets its id from obtenerArtefactoUltimo, type "B", and empty or
				// 0 for every field this screen does not edit.
				idArtefacto = db.obtenerArtefactoUltimo();

				db.agregarArtefacto(idArtefacto, idRecinto, idNombreArtefacto, "B",
						0, "", "", "",
						"", tiro.getIdEquipoCO(), "", "", "",
						0, "", "", 0,
						"", "", "", "", "",
						"",	tiro.getIdEquipoTiro(), tiro4, tiroCorregido4,
						tiroCorregido1, tiroCorregido2, tiroCorregido3,
						tiro1, tiro2, tiro3,
						0, "", "", "",
						"", co, 
						spnTipoDescarga.getSelectedItem().toString(),
						tiroMin1, tiroMin2, tiroMin3,
						0, 0, "", "",codigoNorma,
						"", "", 
						2,
						0,
						colorSello
						);
			}

			// Runs after the artefacto write so the department colour is recomputed from the
			// artefacto's new colorSello.
			db.actualizarColorSelloPorDepartamento(idDepartamento);

			// Existing check rows for this artefacto and idTipoPrueba are removed before the new
			// one, if any, is added. A row is added only when a norm code was set, e.g. "711"
			// becomes defect id 711.
			db.borrarPruebaCheck(idArtefacto, idTipoPrueba);

			int idDefecto = 0;
			if (!codigoNorma.equals("")) {
				try {
					idDefecto = Integer.parseInt(codigoNorma);
				} catch (NumberFormatException e) {
				}
				db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idArtefacto, idTipoPrueba, ordenTrabajo.getIdOrdenTrabajo(), 
						1, idDefecto, 0, 0, 0, 0);
			}
			
			db.close();

			// Leaves the screen only after every write and the helper close; the validation and
			// folio paths above stay on the form.
			super.onBackPressed();
		}
	}


}
