/*
 * Edits one duct record of a work order across four tabs: duct data, wind clearance, cap
 * dimensions and a list of descents. onCreate fills the spinners from OrdenTrabajoDbHelper and
 * registers text watchers that recompute derived fields and compliance labels as the user types.
 * When an id arrives in the intent, it then loads the stored record, so those watchers run on the
 * loaded values. Each tab's save handler rewrites the whole record through agregarConducto,
 * copying the other tabs' columns from the stored row. Descents open ot_conducto_descenso, the
 * list reloads on return, and back navigation goes to ot_prueba_checks.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.adapter.Adapter_CustomList;
import com.zalrarel.ingas.classes.Conducto;
import com.zalrarel.ingas.classes.ConductoDescenso;
import com.zalrarel.ingas.classes.Material;
import com.zalrarel.ingas.classes.NombreArtefacto;
import com.zalrarel.ingas.classes.Norma;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.classes.SINO;
import com.zalrarel.ingas.classes.TipoDescarga;
import com.zalrarel.ingas.list.ItemList;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the ids and lookup arrays shared by onCreate, the loaders and the save handlers. Most
 * other views are looked up again by id inside each method; only the cap tab fields are kept as
 * members.
 */
public class ot_conducto extends Activity {
	
   /**
    * Tab container; the tab change listener reads it to repaint the indicators.
    */
   TabHost host;

   /**
    * Work order id from the "idOT" extra, passed on to every child screen and used by obtenerOrden
    * when saving.
    */
   int idOT;
   /**
    * Stored duct id, where 0 means no row has been saved yet. The first save on any tab replaces
    * it with the value from obtenerConductoUltimo. That unlocks the descent button and makes later
    * saves look up that id and copy the stored row.
    */
   int idConducto;
   /**
    * Artefact id for the chosen spinner row, or 0 while the blank first row is selected;
    * onGuardarConductoClick refuses to save while it is 0.
    */
   int idNombreArtefacto;
   /**
    * Material id for the chosen spinner row, or 0 for the blank row; it is saved as is, with no
    * check.
    */
   int idMaterial;
   /**
    * Fixed test-type value handed to ot_prueba_checks on back navigation.
    */
   int idTipoPrueba = 6; 
   /**
    * Index equals spinner position: slot 0 stays 0 for the blank row and ids start at slot 1, so a
    * lookup by position needs no offset.
    */
   int[] idNombresArtefactos;
   int[] idMateriales;
   /**
    * The three name arrays (idNormas, idSINO, idTipoDescargas) are filled from slot 0, one behind
    * the spinner, whose first row is blank. The loaders therefore add 1 to the matched index to
    * get the position, and the last slot stays null.
    */
   String[] idNormas;
   String[] idSINO;
   String[] idTipoDescargas;
   /**
    * 1 when the screen opened without a stored duct, and set to 0 in onCreate when an id arrived;
    * it is passed to ot_prueba_checks and saving does not change it.
    */
   int nuevo = 1;
   
   /**
    * Kept as members because CalculaEstado, CargarSombrerete and onGuardarSombrereteClick all use
    * them outside onCreate. Med fields hold typed measurements, Cal fields the expected value
    * derived from A (and B), and Estado fields show Cumple or No Cumple.
    */
   EditText txtSombrereteA;
   EditText txtSombrereteB;
   EditText txtNumeroAletas;
   EditText txtPorcError;
   EditText txtABMed;
   EditText txtABCal;
   EditText txtABEstado;
   EditText txt2AMed;
   EditText txt2ACal;
   EditText txt2AEstado;
   EditText txtA2Med;
   EditText txtA2Cal;
   EditText txtA2Estado;
   EditText txt03AMed;
   EditText txt03ACal;
   EditText txt03AEstado;
   EditText txt05AMed;
   EditText txt05ACal;
   EditText txt05AEstado;
   EditText txt25AMed;
   EditText txt25ACal;
   EditText txt25AEstado;
   EditText txtA225AMed;
   EditText txtA225ACal;
   EditText txtA225AEstado;

   /**
    * Builds tabs, spinners and watchers first and loads stored data last, so loading text into the
    * fields fires the watchers and fills every derived field. The helper opened here serves only
    * the lookup lists and is closed before the loaders open their own.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.ot_conducto);
      // Keeps the display awake while this screen is in front.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      
      Intent myIntent = getIntent();
      // Both extras default to 0 when missing; an idConducto of 0 selects the new-record path
      // further down.
      idOT = myIntent.getIntExtra("idOT", 0);
      idConducto = myIntent.getIntExtra("id", 0);

      OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

      TextView cabecera0 = (TextView)findViewById(R.id.txtCabecera0);
      cabecera0.setText("OT: " + idOT + " / Conducto");

      host = (TabHost)findViewById(R.id.tabHost);
      // setup() must run before tabs are added when the TabHost is found by id rather than hosted
      // in a TabActivity.
      host.setup();
     
      //tab 1
      TabHost.TabSpec spec;
      // Each spec ties a tag to a content view from the layout; the order of addTab calls gives
      // the indices that getCurrentTab returns.
      spec=host.newTabSpec("Conduc");
      spec.setContent(R.id.tabCond);
      spec.setIndicator("Condu");
      host.addTab(spec);
      
      //tab 2
      spec=host.newTabSpec("4 V");
      spec.setContent(R.id.tab4Vientos);
      spec.setIndicator("4 V");
      host.addTab(spec);

      //tab 3
      spec=host.newTabSpec("Sombr");
      spec.setContent(R.id.tabSombrerete);
      spec.setIndicator("Sombr");
      host.addTab(spec);

      // Paints the initially selected tab, since the change listener only runs on later switches.
      host.getTabWidget().getChildAt(host.getCurrentTab()).setBackgroundColor(Color.rgb(11, 151, 146));
    	

      // On every switch all indicators are reset to white and only the current one gets the
      // highlight colour, so exactly one tab is highlighted.
      host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
         for(int i=0;i<host.getTabWidget().getChildCount();i++)
         {
             host.getTabWidget().getChildAt(i).setBackgroundColor(Color.WHITE);
         }
         host.getTabWidget().getChildAt(host.getCurrentTab()).setBackgroundColor(Color.rgb(11, 151, 146)); // selected tab color
        }
      });

     //tab 4
     spec=host.newTabSpec("Descs");
     // The fourth tab is added after the listener is set; the listener reads getChildCount when it
     // runs, so it covers this tab too.
     spec.setContent(R.id.tabDuctos);
     spec.setIndicator("Descs");
     host.addTab(spec);

     // -------------- Spnner Normas --------------
     int i = 0;
     // Every spinner below follows one pattern: a blank first row, then one row per database
     // entry, plus a parallel array mapping spinner position to stored value.
     List<Norma> listaNormas = db.obtenerNormas();
     ArrayList<String> listaNorma = new ArrayList<String>();
     // The blank row lets the spinner show no choice; if it stays selected, an empty string is
     // what gets saved for this column.
     listaNorma.add("");
     idNormas = new String[listaNormas.size()+1];
     for(Norma norma : listaNormas){
    	listaNorma.add(norma.getNombre());
    	// For example, with two norms X and Y the rows are "", X, Y and idNormas is X, Y, null, so
    	// spinner position 2 matches idNormas[1].
    	idNormas[i] = norma.getNombre();
        i++;
     }     
     Spinner spnNorma = (Spinner) findViewById(R.id.spnNorma);
     ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaNorma);
     spnNorma.setAdapter(adapter);

     // -------------- Spnner Tipo Descarga --------------
     i = 0;
     List<TipoDescarga> listaTipoDescargas = db.obtenerTipoDescarga();
     ArrayList<String> listaTipoDescarga = new ArrayList<String>();
     listaTipoDescarga.add("");
     // Filled the same way as idNormas, one slot behind the spinner positions.
     idTipoDescargas = new String[listaTipoDescargas.size()+1];
     for(TipoDescarga tipoDescarga : listaTipoDescargas){
    	listaTipoDescarga.add(tipoDescarga.getNombre());
    	idTipoDescargas[i] = tipoDescarga.getNombre();
        i++;
     }     
     Spinner spnTipo = (Spinner) findViewById(R.id.spnTipo);
     adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaTipoDescarga);
     spnTipo.setAdapter(adapter);
     
     // -------------- Spnner Tipo Artefacto --------------
     i = 1;
     // Artefact names are requested with the argument "B". Ids rather than names are kept,
     // starting at slot 1, so slot 0 stays 0 for the blank row.
     List<NombreArtefacto> listaNombreArtefactos = db.obtenerNombreArtefacto("B");
     ArrayList<String> listaNombreArtefacto = new ArrayList<String>();
     listaNombreArtefacto.add("");
     idNombresArtefactos = new int[listaNombreArtefactos.size()+1];
     for(NombreArtefacto nombreArtefacto : listaNombreArtefactos){
    	listaNombreArtefacto.add(nombreArtefacto.getNombre());
    	idNombresArtefactos[i] = nombreArtefacto.getIdNombreArtefacto();
        i++;
     }     
     Spinner spnTipoArtefacto = (Spinner) findViewById(R.id.spnTipoArtefacto);
     spnTipoArtefacto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
   	  @Override
   	   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
   	    // Direct index, because the id array is aligned with spinner rows; selecting the blank row
   	    // sets 0. Android also calls this for the initial selection, so the field follows a
   	    // selection set by CargarConducto.
   	    idNombreArtefacto = idNombresArtefactos[position];
   	  }
   	  @Override
   	  public void onNothingSelected(AdapterView<?> arg0) {
   	  }
     });
     adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaNombreArtefacto);
     spnTipoArtefacto.setAdapter(adapter);

     // -------------- Spnner Cenicero --------------
     i = 0;
     // Choices from obtenerSINO, stored as names like the norms.
     List<SINO> listaSINO = db.obtenerSINO();
     ArrayList<String> listaCenicero = new ArrayList<String>();
     listaCenicero.add("");
     idSINO = new String[listaSINO.size()+1];
     for(SINO sino : listaSINO){
    	listaCenicero.add(sino.getNombre());
    	idSINO[i] = sino.getNombre();
        i++;
     }     
     Spinner spnCenicero = (Spinner) findViewById(R.id.spnCenicero);
     adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaCenicero);
     spnCenicero.setAdapter(adapter);

     // -------------- Spnner Material --------------
     i = 1;
     // Material ids start at slot 1 like the artefact ids, so position 0 maps to 0.
     List<Material> listaMateriales = db.obtenerMaterial();
     ArrayList<String> listaMaterial = new ArrayList<String>();
     listaMaterial.add("");
     idMateriales = new int[listaMateriales.size()+1];
     for(Material material : listaMateriales){
    	 listaMaterial.add(material.getNombre());
    	 idMateriales[i] = material.getIdMaterial();
         i++;
     }     
     Spinner spnMaterial = (Spinner) findViewById(R.id.spnMaterial);
     spnMaterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
    	  @Override
    	   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    	    // Same aligned lookup as the artefact spinner; the blank row yields 0.
    	    idMaterial = idMateriales[position];
    	  }
    	  @Override
    	  public void onNothingSelected(AdapterView<?> arg0) {
    	  }
     });
     adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaMaterial);
     spnMaterial.setAdapter(adapter);
     
     //------------------------------
     //txtPotTotal = Cantidad * Art:Piso * Pot:Art:Real
     //------------------------------
     final EditText txtCantidad = (EditText) findViewById(R.id.txtCantidad);
     // Each of the three factor watchers reads all three fields and writes their product to
     // txtPotTotal, so a change in any factor refreshes the total. Empty or non-integer text
     // counts as 0, so one empty factor makes the total 0; for example, 2, 3 and 1500 give 9000.
     final EditText txtArtPiso = (EditText) findViewById(R.id.txtArtPiso);
     final EditText txtPotArtReal = (EditText) findViewById(R.id.txtPotArtReal);
     final EditText txtPotTotal = (EditText) findViewById(R.id.txtPotTotal);
     txtCantidad.addTextChangedListener(new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count){
           int Cantidad = 0;
           int ArtPiso = 0;
           int PotArtReal = 0;
            try {
   	     		Cantidad = Integer.parseInt(txtCantidad.getText().toString());
   	     	} catch(NumberFormatException exception) {}
            try {
 		     		ArtPiso = Integer.parseInt(txtArtPiso.getText().toString());
 		     	} catch(NumberFormatException exception) {}
            try {
   	     		PotArtReal = Integer.parseInt(txtPotArtReal.getText().toString());
   	     	} catch(NumberFormatException exception) {}
            // Recomputed from the current texts rather than from s, because the other two factors
            // are needed as well.
            int total = Cantidad * ArtPiso * PotArtReal;
            txtPotTotal.setText(String.valueOf(total));
         }
         @Override
         public void afterTextChanged(Editable s) {}
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
     });
     txtArtPiso.addTextChangedListener(new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count){
           int Cantidad = 0;
           int ArtPiso = 0;
           int PotArtReal = 0;
            try {
   	     		Cantidad = Integer.parseInt(txtCantidad.getText().toString());
   	     	} catch(NumberFormatException exception) {}
            try {
 		     		ArtPiso = Integer.parseInt(txtArtPiso.getText().toString());
 		     	} catch(NumberFormatException exception) {}
            try {
   	     		PotArtReal = Integer.parseInt(txtPotArtReal.getText().toString());
   	     	} catch(NumberFormatException exception) {}
            int total = Cantidad * ArtPiso * PotArtReal;
            txtPotTotal.setText(String.valueOf(total));
         }
         @Override
         public void afterTextChanged(Editable s) {}
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
     });
     txtPotArtReal.addTextChangedListener(new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count){
           int Cantidad = 0;
           int ArtPiso = 0;
           int PotArtReal = 0;
            try {
   	     		Cantidad = Integer.parseInt(txtCantidad.getText().toString());
   	     	} catch(NumberFormatException exception) {}
            try {
 		     		ArtPiso = Integer.parseInt(txtArtPiso.getText().toString());
 		     	} catch(NumberFormatException exception) {}
            try {
   	     		PotArtReal = Integer.parseInt(txtPotArtReal.getText().toString());
   	     	} catch(NumberFormatException exception) {}
            int total = Cantidad * ArtPiso * PotArtReal;
            txtPotTotal.setText(String.valueOf(total));
         }
         @Override
         public void afterTextChanged(Editable s) {}
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
     });

      //------------------------------
      //SeccionMed = Largo * Ancho
      //------------------------------
      //RelacionLados = Largo / Ancho
      //------------------------------
      final EditText txtLargo = (EditText) findViewById(R.id.txtLargo);
      // The Largo and Ancho watchers both write txtSeccionMed and txtRelacion. Writing
      // txtSeccionMed fires its own watcher, which refreshes txtDimensionado and
      // txtConductoEstado, so one keystroke in Largo or Ancho updates all four fields.
      final EditText txtAncho = (EditText) findViewById(R.id.txtAncho);
      final EditText txtSeccionMed = (EditText) findViewById(R.id.txtSeccionMed);
      final EditText txtSeccionRequisito = (EditText) findViewById(R.id.txtSeccionRequisito);
      final EditText txtRelacion = (EditText) findViewById(R.id.txtRelacion);
      final EditText txtDimensionado = (EditText) findViewById(R.id.txtDimensionado);
      final EditText txtConductoEstado = (EditText) findViewById(R.id.txtConductoEstado);
      txtLargo.addTextChangedListener(new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count){
            double Largo = 0;
            double Ancho = 0;
            try {
    	     		Largo = Double.parseDouble(txtLargo.getText().toString());
    	     	} catch(NumberFormatException exception) {}
             try {
  		     		Ancho = Double.parseDouble(txtAncho.getText().toString());
  		     	} catch(NumberFormatException exception) {}
             // Area is shown as a whole number with DecimalFormat's default half-even rounding: 30
             // by 20 gives "600", and 12.25 by 2 (24.5) gives "24".
             double total = Largo * Ancho;
             DecimalFormat f = new DecimalFormat("##");
             txtSeccionMed.setText(f.format(total));
             // A zero or unparsable width gives a ratio of 0 instead of a division by zero, and
             // ValidaConducto does not treat 0 as green.
             if (Ancho == 0)
            	 total = 0;
             else
            	 total = Largo / Ancho;
             // Always two decimals with a point, whatever the device's locale, because
             // ValidaConducto later parses this text with Double.parseDouble. 30 / 20 gives
             // "1.50". Values under 1 lose the leading digit, so 0.75 shows as ".75".
             f = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));
             txtRelacion.setText(f.format(total));
          }
          @Override
          public void afterTextChanged(Editable s) {}
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
      });
      txtAncho.addTextChangedListener(new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count){
            double Largo = 0;
            double Ancho = 0;
            try {
    	     		Largo = Double.parseDouble(txtLargo.getText().toString());
    	     	} catch(NumberFormatException exception) {}
             try {
  		     		Ancho = Double.parseDouble(txtAncho.getText().toString());
  		     	} catch(NumberFormatException exception) {}
             double total = Largo * Ancho;
             DecimalFormat f = new DecimalFormat("##");
             txtSeccionMed.setText(f.format(total));
             if (Ancho == 0)
            	 total = 0;
             else
            	 total = Largo / Ancho;
             // Same US-locale format as the Largo watcher, so both writers of txtRelacion produce
             // text that parses the same way.
             f = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));
             txtRelacion.setText(f.format(total));
          }
          @Override
          public void afterTextChanged(Editable s) {}
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
      });
      // Percentage deviation of measured area from required area. For example, 600 measured
      // against 560 required gives about 7.1, shown as "7", and is Cumple since it lies strictly
      // between -10 and 10. With the required area empty or 0 the deviation stays 0, which also
      // shows Cumple.
      txtSeccionMed.addTextChangedListener(new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count){
            double total = 0;
            double SeccionMed = 0;
            double SeccionRequisito = 0;
            try {
    	     		SeccionMed = Double.parseDouble(txtSeccionMed.getText().toString());
    	     	} catch(NumberFormatException exception) {}
             try {
  		     		SeccionRequisito = Double.parseDouble(txtSeccionRequisito.getText().toString());
  		     	} catch(NumberFormatException exception) {}
             // Keeps the division away from a zero or negative requirement.
             if (SeccionRequisito > 0){
                total = ((SeccionMed - SeccionRequisito) / SeccionRequisito) * 100;   //'formula para porcentaje
             }
             DecimalFormat f = new DecimalFormat("##");
             // Open interval: a deviation of exactly 10 or -10 percent is No Cumple.
             if (total > -10 && total < 10)
            	 txtConductoEstado.setText("Cumple"); 
             else
            	 txtConductoEstado.setText("No Cumple");
             // Also rounded by "##", so -9.6 is displayed as "-10" while the label beside it says
             // Cumple.
             txtDimensionado.setText(f.format(total));
          }
          @Override
          public void afterTextChanged(Editable s) {}
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
      });
      // Same calculation as the txtSeccionMed watcher, run when the required area is edited
      // instead.
      txtSeccionRequisito.addTextChangedListener(new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count){
            double total = 0;
            double SeccionMed = 0;
            double SeccionRequisito = 0;
            try {
    	     		SeccionMed = Double.parseDouble(txtSeccionMed.getText().toString());
    	     	} catch(NumberFormatException exception) {}
             try {
  		     		SeccionRequisito = Double.parseDouble(txtSeccionRequisito.getText().toString());
  		     	} catch(NumberFormatException exception) {}
             if (SeccionRequisito > 0){
                total = ((SeccionMed - SeccionRequisito) / SeccionRequisito) * 100;   //'formula para porcentaje
             }
             DecimalFormat f = new DecimalFormat("##");
             if (total > -10 && total < 10)
            	 txtConductoEstado.setText("Cumple"); 
             else
            	 txtConductoEstado.setText("No Cumple");
            txtDimensionado.setText(f.format(total));
          }
          @Override
          public void afterTextChanged(Editable s) {}
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
      });
      
      //------------------------------
      //4Vientos
      //AlturaMinima = AlturaMuroProximo - DistanciaMuroDucto
      //------------------------------
      final EditText txtAlturaMuroProximo = (EditText) findViewById(R.id.txtAlturaMuroProximo);
      final EditText txtDistanciaMuroDucto = (EditText) findViewById(R.id.txtDistanciaMuroDucto);
      final EditText txtAlturaConducto = (EditText) findViewById(R.id.txtAlturaConducto);
      final EditText txtAlturaMinima = (EditText) findViewById(R.id.txtAlturaMinima);
      final EditText txtEstado4Vientos = (EditText) findViewById(R.id.txtEstado4Vientos);
      // Each wind watcher reads all three inputs, so editing any of them refreshes the minimum
      // height and the status.
      txtAlturaMuroProximo.addTextChangedListener(new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count){
            int AlturaMuroProximo = 0;
            int DistanciaMuroDucto = 0;
            int AlturaConducto = 0;
            try {
    	     		AlturaMuroProximo = Integer.parseInt(txtAlturaMuroProximo.getText().toString());
    	     	} catch(NumberFormatException exception) {}
             try {
  		     		DistanciaMuroDucto = Integer.parseInt(txtDistanciaMuroDucto.getText().toString());
  		     	} catch(NumberFormatException exception) {}
             try {
  		     		AlturaConducto = Integer.parseInt(txtAlturaConducto.getText().toString());
  		     	} catch(NumberFormatException exception) {}
             // Minimum height is wall height minus wall distance: 300 and 100 give 200, and a duct
             // height of 250 then gives Cumple.
             int total = AlturaMuroProximo - DistanciaMuroDucto;
             txtAlturaMinima.setText(String.valueOf(total));
             // Inclusive comparison; with all three fields empty both sides are 0 and the status
             // reads Cumple.
             if (AlturaConducto >= total)
            	 txtEstado4Vientos.setText("Cumple");
             else
            	 txtEstado4Vientos.setText("No Cumple");
          }
          @Override
          public void afterTextChanged(Editable s) {}
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
       });
      txtDistanciaMuroDucto.addTextChangedListener(new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count){
            int AlturaMuroProximo = 0;
            int DistanciaMuroDucto = 0;
            int AlturaConducto = 0;
            try {
    	     		AlturaMuroProximo = Integer.parseInt(txtAlturaMuroProximo.getText().toString());
    	     	} catch(NumberFormatException exception) {}
             try {
  		     		DistanciaMuroDucto = Integer.parseInt(txtDistanciaMuroDucto.getText().toString());
  		     	} catch(NumberFormatException exception) {}
             try {
  		     		AlturaConducto = Integer.parseInt(txtAlturaConducto.getText().toString());
  		     	} catch(NumberFormatException exception) {}
             int total = AlturaMuroProximo - DistanciaMuroDucto;
             txtAlturaMinima.setText(String.valueOf(total));
             if (AlturaConducto >= total)
            	 txtEstado4Vientos.setText("Cumple");
             else
            	 txtEstado4Vientos.setText("No Cumple");
          }
          @Override
          public void afterTextChanged(Editable s) {}
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
       });
      txtAlturaConducto.addTextChangedListener(new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count){
            int AlturaMuroProximo = 0;
            int DistanciaMuroDucto = 0;
            int AlturaConducto = 0;
            try {
    	     		AlturaMuroProximo = Integer.parseInt(txtAlturaMuroProximo.getText().toString());
    	     	} catch(NumberFormatException exception) {}
             try {
  		     		DistanciaMuroDucto = Integer.parseInt(txtDistanciaMuroDucto.getText().toString());
  		     	} catch(NumberFormatException exception) {}
             try {
  		     		AlturaConducto = Integer.parseInt(txtAlturaConducto.getText().toString());
  		     	} catch(NumberFormatException exception) {}
             int total = AlturaMuroProximo - DistanciaMuroDucto;
             txtAlturaMinima.setText(String.valueOf(total));
             if (AlturaConducto >= total)
            	 txtEstado4Vientos.setText("Cumple");
             else
            	 txtEstado4Vientos.setText("No Cumple");
          }
          @Override
          public void afterTextChanged(Editable s) {}
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
       });
      txtAlturaMuroProximo.addTextChangedListener(new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count){
            int AlturaMuroProximo = 0;
            int DistanciaMuroDucto = 0;
            int AlturaConducto = 0;
            try {
    	     		AlturaMuroProximo = Integer.parseInt(txtAlturaMuroProximo.getText().toString());
    	     	} catch(NumberFormatException exception) {}
             try {
  		     		DistanciaMuroDucto = Integer.parseInt(txtDistanciaMuroDucto.getText().toString());
  		     	} catch(NumberFormatException exception) {}
             try {
  		     		AlturaConducto = Integer.parseInt(txtAlturaConducto.getText().toString());
  		     	} catch(NumberFormatException exception) {}
             int total = AlturaMuroProximo - DistanciaMuroDucto;
             txtAlturaMinima.setText(String.valueOf(total));
             if (AlturaConducto >= total)
            	 txtEstado4Vientos.setText("Cumple");
             else
            	 txtEstado4Vientos.setText("No Cumple");
          }
          @Override
          public void afterTextChanged(Editable s) {}
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
       });
      txtDistanciaMuroDucto.addTextChangedListener(new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count){
            int AlturaMuroProximo = 0;
            int DistanciaMuroDucto = 0;
            int AlturaConducto = 0;
            try {
    	     		AlturaMuroProximo = Integer.parseInt(txtAlturaMuroProximo.getText().toString());
    	     	} catch(NumberFormatException exception) {}
             try {
  		     		DistanciaMuroDucto = Integer.parseInt(txtDistanciaMuroDucto.getText().toString());
  		     	} catch(NumberFormatException exception) {}
             try {
  		     		AlturaConducto = Integer.parseInt(txtAlturaConducto.getText().toString());
  		     	} catch(NumberFormatException exception) {}
             int total = AlturaMuroProximo - DistanciaMuroDucto;
             txtAlturaMinima.setText(String.valueOf(total));
             if (AlturaConducto >= total)
            	 txtEstado4Vientos.setText("Cumple");
             else
            	 txtEstado4Vientos.setText("No Cumple");
          }
          @Override
          public void afterTextChanged(Editable s) {}
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
       });

      //------------------------------
      //Sombrerete
      //------------------------------

      txtSombrereteA = (EditText) findViewById(R.id.txtSombrereteA);
      txtSombrereteB = (EditText) findViewById(R.id.txtSombrereteB);
      txtNumeroAletas = (EditText) findViewById(R.id.txtNumeroAletas);
      txtPorcError = (EditText) findViewById(R.id.txtPorcError);
      txtABMed = (EditText) findViewById(R.id.txtABMed);
      txtABCal = (EditText) findViewById(R.id.txtABCal);
      txtABEstado = (EditText) findViewById(R.id.txtABEstado);
      txt2AMed = (EditText) findViewById(R.id.txt2AMed);
      txt2ACal = (EditText) findViewById(R.id.txt2ACal);
      txt2AEstado = (EditText) findViewById(R.id.txt2AEstado);
      txtA2Med = (EditText) findViewById(R.id.txtA2Med);
      txtA2Cal = (EditText) findViewById(R.id.txtA2Cal);
      txtA2Estado = (EditText) findViewById(R.id.txtA2Estado);
      txt03AMed = (EditText) findViewById(R.id.txt03AMed);
      txt03ACal = (EditText) findViewById(R.id.txt03ACal);
      txt03AEstado = (EditText) findViewById(R.id.txt03AEstado);
      txt05AMed = (EditText) findViewById(R.id.txt05AMed);
      txt05ACal = (EditText) findViewById(R.id.txt05ACal);
      txt05AEstado = (EditText) findViewById(R.id.txt05AEstado);
      txt25AMed = (EditText) findViewById(R.id.txt25AMed);
      txt25ACal = (EditText) findViewById(R.id.txt25ACal);
      txt25AEstado = (EditText) findViewById(R.id.txt25AEstado);
      txtA225AMed = (EditText) findViewById(R.id.txtA225AMed);
      txtA225ACal = (EditText) findViewById(R.id.txtA225ACal);
      txtA225AEstado = (EditText) findViewById(R.id.txtA225AEstado);

      // Every cap parameter and measurement field triggers CalculaEstado, which recomputes all Cal
      // and Estado fields at once. txtNumeroAletas gets no watcher; its value only reaches the
      // database.
      txtSombrereteA.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
          CalculaEstado();
        }
        @Override
        public void afterTextChanged(Editable s) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
      });
      txtSombrereteB.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
          CalculaEstado();
        }
        @Override
        public void afterTextChanged(Editable s) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
      });
      txtPorcError.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
          CalculaEstado();
        }
        @Override
        public void afterTextChanged(Editable s) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
      });

      txtABMed.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
          CalculaEstado();
        }
        @Override
        public void afterTextChanged(Editable s) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
      });
      txt2AMed.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
          CalculaEstado();
        }
        @Override
        public void afterTextChanged(Editable s) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
      });
      txtA2Med.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
          CalculaEstado();
        }
        @Override
        public void afterTextChanged(Editable s) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
      });
      txt03AMed.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
          CalculaEstado();
        }
        @Override
        public void afterTextChanged(Editable s) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
      });
      txt05AMed.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
          CalculaEstado();
        }
        @Override
        public void afterTextChanged(Editable s) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
      });
      txt25AMed.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
          CalculaEstado();
        }
        @Override
        public void afterTextChanged(Editable s) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
      });
      txtA225AMed.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
          CalculaEstado();
        }
        @Override
        public void afterTextChanged(Editable s) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
      });
     
      FloatingActionButton fabDuctos = (FloatingActionButton)findViewById(R.id.fabDuctos);
			fabDuctos.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	// Descents need a saved duct id, so until the first save this button only
			    	// shows a dialog.
			    	if (idConducto == 0){
				       	 AlertDialog.Builder message = new AlertDialog.Builder(ot_conducto.this);
				         message.setMessage("Debe registrar antes Conductos");
				         message.setCancelable(true);
				         message.setTitle(getResources().getString(R.string.app_name));
				         message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    		   public void onClick(DialogInterface dialog,int id) {
				        	   dialog.cancel();
				           }
	        	         });
				         AlertDialog alert = message.create();
				         alert.show();
			    	}
			    	else
			    	{
				    	// The new-descent editor gets the work order and this duct's id.
				    	Intent i = new Intent(ot_conducto.this, ot_conducto_descenso.class);
				    	i.putExtra("idOT", idOT);
				    	i.putExtra("idConducto", idConducto);
				    	// An id of 0 is sent for a new descent; the list click handler sends the
				    	// row's own id instead.
				    	i.putExtra("id", 0);
				    	// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the editor in
				    	// the task instead of stacking another one.
				    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				      // Request code 1 marks a new descent; onActivityResult reloads the list for
				      // both 1 and 2.
				      startActivityForResult(i, 1);
			    	}
			    }
			});

			//tamaño de imagenes
			ImageView imgConducto01 = (ImageView)findViewById(R.id.imgConducto01);
			// Layout params are in pixels, so the images are 500 by 500 pixels whatever the screen
			// density.
			imgConducto01.getLayoutParams().width = 500;
			imgConducto01.getLayoutParams().height = 500;
			ImageView imgConducto02 = (ImageView)findViewById(R.id.imgConducto02);
			imgConducto02.getLayoutParams().width = 500;
			imgConducto02.getLayoutParams().height = 500;
			
			// Closed here because each loader and save handler opens its own helper.
			db.close();

			// Loading runs only after every watcher is registered, so the loaded texts pass
			// through them and the derived fields match the stored inputs.
			if (idConducto>0){
				nuevo = 0;
				CargarConducto();
				Cargar4Vientos();
				CargarSombrerete();
				CargarDescensos();
			}

			//barra de progreso OFF
  	  findViewById(R.id.barraprogreso).setVisibility(View.INVISIBLE);
  }
  
  /**
   * Computes the expected size of each cap dimension from A (or A+B for the AB row). It checks
   * each measured value against that size with a symmetric tolerance of txtPorcError percent. Any
   * empty or non-numeric field counts as 0.
   */
  private void CalculaEstado(){
      double sombrereteA = 0;
      double sombrereteB = 0;
      double error = 0;
      double vABMed = 0;
      double v2AMed = 0;
      double vA2Med = 0;
      double v03AMed = 0;
      double v05AMed = 0;
      double v25AMed = 0;
      double v225AMed = 0;
      try {
         	sombrereteA = Double.parseDouble(txtSombrereteA.getText().toString());
         } catch(NumberFormatException exception) {}
      try {
       	 sombrereteB = Double.parseDouble(txtSombrereteB.getText().toString());
       } catch(NumberFormatException exception) {}
      try {
       	 error = Double.parseDouble(txtPorcError.getText().toString());
       } catch(NumberFormatException exception) {}
      try {
         	vABMed = Double.parseDouble(txtABMed.getText().toString());
         } catch(NumberFormatException exception) {}
      try {
          v2AMed = Double.parseDouble(txt2AMed.getText().toString());
         } catch(NumberFormatException exception) {}
      try {
           vA2Med = Double.parseDouble(txtA2Med.getText().toString());
         } catch(NumberFormatException exception) {}
      try {
           v03AMed = Double.parseDouble(txt03AMed.getText().toString());
         } catch(NumberFormatException exception) {}
      try {
           v05AMed = Double.parseDouble(txt05AMed.getText().toString());
         } catch(NumberFormatException exception) {}
      try {
           v25AMed = Double.parseDouble(txt25AMed.getText().toString());
         } catch(NumberFormatException exception) {}
      try {
           v225AMed = Double.parseDouble(txtA225AMed.getText().toString());
         } catch(NumberFormatException exception) {}
      
      // Cal fields use the default locale and are only displayed, never parsed back. Values under
      // 1 lose their leading digit, so A of 1 shows ".30" for 0.3A.
      DecimalFormat f = new DecimalFormat("##.00");
      txtABCal.setText(f.format((sombrereteA + sombrereteB)));
      txt2ACal.setText(f.format((sombrereteA * 2)));
      txtA2Cal.setText(f.format((sombrereteA / 2)));
      txt03ACal.setText(f.format((sombrereteA * 0.3)));
      txt05ACal.setText(f.format((sombrereteA * 0.5)));
      txt25ACal.setText(f.format((sombrereteA * 2.5)));
      txtA225ACal.setText(f.format((sombrereteA / 2) + (sombrereteA * 2.5)));

      // With A 20, B 10 and error 10, desde is 0.9 and hasta is 1.1. AB is then expected at 30.00
      // and accepted from 27 to 33, 2A at 40.00 from 36 to 44, and A/2 plus 2.5A at 60.00 from 54
      // to 66. A negative error makes desde exceed hasta, so only rows whose expected value is 0
      // can pass.
      double desde = 1 - (error / 100);
      double hasta = 1 + (error / 100);
      
      // Both bounds are inclusive, unlike the duct-area check. With every field empty the expected
      // and measured values are all 0, so every row shows Cumple.
      if (((sombrereteA + sombrereteB) * desde) <= vABMed && vABMed <= ((sombrereteA + sombrereteB)*hasta))
     	 txtABEstado.setText("Cumple"); 
      else
     	 txtABEstado.setText("No Cumple");

      if (((sombrereteA * 2) * desde) <= v2AMed && v2AMed <= ((sombrereteA * 2)*hasta))
      	 txt2AEstado.setText("Cumple"); 
       else
      	txt2AEstado.setText("No Cumple");

      if (((sombrereteA / 2) * desde) <= vA2Med && vA2Med <= ((sombrereteA / 2) * hasta))
         txtA2Estado.setText("Cumple"); 
      else
         txtA2Estado.setText("No Cumple");
 
      if (((sombrereteA * 0.3) * desde) <= v03AMed && v03AMed <= ((0.3 * sombrereteA) * hasta))
         txt03AEstado.setText("Cumple"); 
      else
         txt03AEstado.setText("No Cumple");

      if (((sombrereteA * 0.5) * desde) <= v05AMed && v05AMed <= ((0.5 * sombrereteA) * hasta))
         txt05AEstado.setText("Cumple"); 
      else
         txt05AEstado.setText("No Cumple");

      if (((sombrereteA * 2.5) * desde) <= v25AMed && v25AMed <= ((sombrereteA * 2.5) * hasta))
          txt25AEstado.setText("Cumple"); 
       else
          txt25AEstado.setText("No Cumple");

      if ((((sombrereteA / 2) + (sombrereteA * 2.5)) * desde) <= v225AMed && v225AMed <= (((sombrereteA / 2) + (sombrereteA * 2.5)) * hasta))
           txtA225AEstado.setText("Cumple"); 
        else
           txtA225AEstado.setText("No Cumple");
  }
  
  /**
   * Fills the duct tab from the stored row and leaves the screen unchanged when obtenerConducto
   * gives null. Spinner positions are found by matching stored names or ids against the lookup
   * arrays, falling back to the blank row when nothing matches.
   */
  private void CargarConducto(){
	 OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
    Conducto conducto = db.obtenerConducto(idConducto);
    int position;
    if (conducto != null){ 

  	  EditText txtLinea = (EditText) findViewById(R.id.txtLinea);
  	  Spinner spnTipo = (Spinner) findViewById(R.id.spnTipo);
      position = 0;
      for (int i=0;i<this.idTipoDescargas.length;i++){
      	// Name arrays sit one behind the spinner, hence i+1: a stored type found at
      	// idTipoDescargas[0] selects row 1.
      	if (conducto.getTipo().toString().equals(this.idTipoDescargas[i])){
      		position = i+1;
      		break;
      	}
      }
      spnTipo.setSelection(position);
  	  EditText txtDeptosConectados = (EditText) findViewById(R.id.txtDeptosConectados);
  	  EditText txtCantidad = (EditText) findViewById(R.id.txtCantidad);
  	  CheckBox chkProtocolo78 = (CheckBox) findViewById(R.id.chkProtocolo78);
  	  EditText txtArtPiso = (EditText) findViewById(R.id.txtArtPiso);
  	  Spinner spnNorma = (Spinner) findViewById(R.id.spnNorma);
      position = 0;
      for (int i=0;i<this.idNormas.length;i++){
      	if (conducto.getNorma().toString().equals(this.idNormas[i])){
      		position = i+1;
      		break;
      	}
      }
      spnNorma.setSelection(position);
 
      Spinner spnTipoArtefacto = (Spinner) findViewById(R.id.spnTipoArtefacto);
      position = 0;
      for (int i=0;i<this.idNombresArtefactos.length;i++){
      	// Id arrays are aligned with spinner rows, so the index is the position; a stored id of 0
      	// matches slot 0, the blank row.
      	if (conducto.getIdTipoArtefacto()==idNombresArtefactos[i]){
      		position = i;
      		break;
      	}
      }
      // setSelection leads to onItemSelected, which sets idNombreArtefacto; that lets a loaded
      // duct be saved without picking the artefact again.
      spnTipoArtefacto.setSelection(position);
      
  	  EditText txtPotArtReal = (EditText) findViewById(R.id.txtPotArtReal);
  	  EditText txtSeccionRequisito = (EditText) findViewById(R.id.txtSeccionRequisito);
  	  EditText txtAncho = (EditText) findViewById(R.id.txtAncho);
  	  EditText txtLargo = (EditText) findViewById(R.id.txtLargo);
  	  EditText txtAberturaTiro = (EditText) findViewById(R.id.txtAberturaTiro);
  	  Spinner spnCenicero = (Spinner) findViewById(R.id.spnCenicero);
      position = 0;
      for (int i=0;i<this.idSINO.length;i++){
      	if (conducto.getCenicero().toString().equals(this.idSINO[i])){
      		position = i+1;
      		break;
      	}
      }
      spnCenicero.setSelection(position);
  	  EditText txtEspesor = (EditText) findViewById(R.id.txtEspesor);
  	  Spinner spnMaterial = (Spinner) findViewById(R.id.spnMaterial);
      position = 0;
      for (int i=0;i<this.idMateriales.length;i++){
      	if (conducto.getIdMaterial()==idMateriales[i]){
      		position = i;
      		break;
      	}
      }
      spnMaterial.setSelection(position);
  	  EditText txtConductoEstado = (EditText) findViewById(R.id.txtConductoEstado);
  	  
  	  // Setting these texts fires the watchers, so the total power, area, ratio and deviation are
  	  // recomputed from the stored inputs.
  	  txtLinea.setText(String.valueOf(conducto.getLinea()));
  	  txtDeptosConectados.setText(String.valueOf(conducto.getDeptosConectados()));
  	  chkProtocolo78.setChecked((conducto.getProtocolo78() == 1));
       txtCantidad.setText(String.valueOf(conducto.getCantidad()));
       txtArtPiso.setText(String.valueOf(conducto.getArtPorPiso()));
       txtPotArtReal.setText(String.valueOf(conducto.getPotenciaReal()));
       txtSeccionRequisito.setText(String.valueOf(conducto.getSeccReq()));
       txtAncho.setText(String.valueOf(conducto.getAncho()));
       txtLargo.setText(String.valueOf(conducto.getLargo()));
       txtAberturaTiro.setText(String.valueOf(conducto.getAberturaTN()));
       txtEspesor.setText(String.valueOf(conducto.getEspesorDucto()));
       // Written last, so the stored status replaces the one the area watcher has just computed
       // from the loaded values.
       txtConductoEstado.setText(String.valueOf(conducto.getEstadoConducto()));
     
    }
    db.close();
  }
  
  /**
   * Fills the three wind inputs. Their watchers then recompute the minimum height and status, so
   * the stored Estado4Vientos is never put on screen directly.
   */
  private void Cargar4Vientos(){
	 OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
    Conducto conducto = db.obtenerConducto(idConducto);
    if (conducto != null){ 

	  EditText txtAlturaMuroProximo = (EditText) findViewById(R.id.txtAlturaMuroProximo);
	  EditText txtDistanciaMuroDucto = (EditText) findViewById(R.id.txtDistanciaMuroDucto);
	  EditText txtAlturaConducto = (EditText) findViewById(R.id.txtAlturaConducto);
	
     txtAlturaMuroProximo.setText(String.valueOf(conducto.getAlturaMuroProximo()));
     txtDistanciaMuroDucto.setText(String.valueOf(conducto.getDistanciaMuroDucto()));
     txtAlturaConducto.setText(String.valueOf(conducto.getAlturaConducto()));
   
  }
  db.close();
  }

  /**
   * Each setText fires CalculaEstado, so once the last measurement is set, the Cal and Estado
   * fields reflect all loaded values. The stored cap status itself is not displayed.
   */
  private void CargarSombrerete(){
	 OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
    Conducto conducto = db.obtenerConducto(idConducto);
    if (conducto != null){ 

     txtSombrereteA.setText(String.valueOf(conducto.getSombrereteA()));
     txtSombrereteB.setText(String.valueOf(conducto.getSombrereteB()));
     txtNumeroAletas.setText(String.valueOf(conducto.getNroAletas()));
     txtPorcError.setText(String.valueOf(conducto.getPorcError()));
     txtABMed.setText(String.valueOf(conducto.getTapaSombrereteAB()));
     txt2AMed.setText(String.valueOf(conducto.getTapaSombrerete2A()));
     txtA2Med.setText(String.valueOf(conducto.getTapaSombrereteA2()));
     txt03AMed.setText(String.valueOf(conducto.getAletas03A()));
     txt05AMed.setText(String.valueOf(conducto.getAletas05A()));
     txt25AMed.setText(String.valueOf(conducto.getAlturaSombrerete25A()));
     txtA225AMed.setText(String.valueOf(conducto.getAlturaSombrereteA2()));

    }
    db.close();
  }

  /**
   * Rebuilds the list adapter from the database on every call, which is how deletions and returns
   * from the editor show up. Tapping a row opens the descent editor with that descent's id under
   * request code 2.
   */
  private void CargarDescensos(){
		
		ArrayList<ItemList> descensoArray = getListaDescensos();
		ListView lv1 = (ListView) findViewById(R.id.listViewDescensos);
		lv1.setAdapter(new Adapter_CustomList(this, descensoArray));
  		
		lv1.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
	  		//Se Abre la actividad en modo edición		
    		Intent i = new Intent(ot_conducto.this, ot_conducto_descenso.class);
    		i.putExtra("idOT", idOT);
    		i.putExtra("idConducto", idConducto);
    		// The id is read from the adapter item rather than derived from the position, so it
    		// matches whatever order the list has.
    		i.putExtra("id", ((ItemList)parent.getAdapter().getItem(position)).getId());
    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		   startActivityForResult(i, 2);
	    }
	  });
  }  
  
  /**
   * Turns each stored descent of idConducto into a list row showing its metres and duct. Any
   * exception is printed and the rows gathered so far are returned, which may be none.
   */
  private ArrayList getListaDescensos(){
	  
		ArrayList<ItemList> results = new ArrayList<ItemList>();

		try {
			//Se Obtienen los datos SQLite
			OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
			List<ConductoDescenso> descensos = db.obtenerConductosDescensos(idConducto);
			
      		for (ConductoDescenso descenso : descensos){
			 ItemList itemList = new ItemList();
	    	 itemList.setId(descenso.getIdConductoDescenso());
	    	 // The duct id is carried in the setIdDepartamento slot of ItemList.
	    	 itemList.setIdDepartamento(descenso.getIdConducto());
 	       itemList.setCabecera("DESCENSO: " + descenso.getMetros());
 	       itemList.setContenido("DUCTO: " + descenso.getDucto());
 	       itemList.setIconoEstado("NADA");
 	       itemList.setAccion("BORRAR");
			 results.add(itemList);
	        }
      		db.close();
      		
      } catch(Exception e){
       e.printStackTrace();
		}
       
		return results;
	}
  
  /**
   * Saves the duct tab. After requiring an artefact, it parses the inputs and computes the seal
   * colour from the wind fields currently on screen. It then writes the full record, keeping the
   * stored wind and cap columns when a row exists, or zeros and empty strings when none does.
   */
  public void onGuardarConductoClick(View v){
	  OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
    // The order is fetched only to pass its getIdOrdenTrabajo into the record.
    OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);

    Spinner spnTipo = (Spinner) findViewById(R.id.spnTipo);
    EditText txtLinea = (EditText) findViewById(R.id.txtLinea);
    EditText txtDeptosConectados = (EditText) findViewById(R.id.txtDeptosConectados);
    EditText txtCantidad = (EditText) findViewById(R.id.txtCantidad);
    EditText txtArtPiso = (EditText) findViewById(R.id.txtArtPiso);
    EditText txtSeccionRequisito = (EditText) findViewById(R.id.txtSeccionRequisito);
    Spinner spnNorma = (Spinner) findViewById(R.id.spnNorma);
    EditText txtPotArtReal = (EditText) findViewById(R.id.txtPotArtReal);
    EditText txtAncho = (EditText) findViewById(R.id.txtAncho);
    EditText txtLargo = (EditText) findViewById(R.id.txtLargo);
    EditText txtAberturaTiro = (EditText) findViewById(R.id.txtAberturaTiro);
    Spinner spnCenicero = (Spinner) findViewById(R.id.spnCenicero);
    EditText txtEspesor = (EditText) findViewById(R.id.txtEspesor);
    EditText txtRelacion = (EditText) findViewById(R.id.txtRelacion);
    EditText txtConductoEstado = (EditText) findViewById(R.id.txtConductoEstado);
    CheckBox chkProtocolo78 = (CheckBox) findViewById(R.id.chkProtocolo78);

    // The artefact is the only required choice; every other field falls back to 0 or an empty
    // string.
    if (idNombreArtefacto == 0){
    	 AlertDialog.Builder message = new AlertDialog.Builder(this);
         message.setMessage("Se Debe seleccionar Tipo Artefacto");
         message.setCancelable(true);
         message.setTitle(getResources().getString(R.string.app_name));
         message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
 		   public void onClick(DialogInterface dialog,int id) {
 		      dialog.cancel();
 		      }
         });
         AlertDialog alert = message.create();
         alert.show();
         
        return;
    }

    int cantidad = 0;
    int artPiso = 0;
    int potArtReal = 0;
    int seccReq = 0;
    double ancho = 0;
    double largo = 0;
    int aberturaTiro = 0;
    double espesor = 0;
    int protocolo78 = 0;
    // Stored as 1 or 0; a checked box also makes ValidaConducto return Verde without looking at
    // any measurement.
    if (chkProtocolo78.isChecked()) protocolo78 = 1;

    // A number that fails to parse, including an empty field, is saved as 0. seccReq and
    // aberturaTiro are integers, so text such as "12.5" also becomes 0.
    try {
    	 cantidad = Integer.parseInt(txtCantidad.getText().toString());
    } catch(NumberFormatException exception) {}
    try {
    	 artPiso = Integer.parseInt(txtArtPiso.getText().toString());
    } catch(NumberFormatException exception) {}
    try {
    	 potArtReal = Integer.parseInt(txtPotArtReal.getText().toString());
    } catch(NumberFormatException exception) {}
    try {
    	 seccReq = Integer.parseInt(txtSeccionRequisito.getText().toString());
    } catch(NumberFormatException exception) {}
    try {
    	 ancho = Double.parseDouble(txtAncho.getText().toString());
    } catch(NumberFormatException exception) {}
    try {
    	 largo = Double.parseDouble(txtLargo.getText().toString());
    } catch(NumberFormatException exception) {}
    try {
    	 aberturaTiro = Integer.parseInt(txtAberturaTiro.getText().toString());
    } catch(NumberFormatException exception) {}
    try {
   	 espesor = Double.parseDouble(txtEspesor.getText().toString());
    } catch(NumberFormatException exception) {}

    // Taken as shown on screen, so it is either the value from the area watcher or the one loaded
    // from the database; it is not recomputed here.
    String estadoConducto = txtConductoEstado.getText().toString();
    // Reads the ratio and wind fields on screen, including values edited on the wind tab but not
    // yet saved there.
    String colorSello = ValidaConducto(protocolo78);
    
    Conducto conducto = db.obtenerConducto(idConducto);
    // No stored row: the id is taken from obtenerConductoUltimo and written back to idConducto, so
    // later saves on any tab and the descent button use it. Wind and cap columns are written as
    // zeros and empty strings.
    if (conducto == null){
       idConducto = db.obtenerConductoUltimo();
    	db.agregarConducto(idConducto, ordenTrabajo.getIdOrdenTrabajo(), 0, txtLinea.getText().toString(), spnTipo.getSelectedItem().toString(), txtDeptosConectados.getText().toString(), 
    		           cantidad, artPiso, spnNorma.getSelectedItem().toString(), idNombreArtefacto, potArtReal, seccReq, ancho, largo, aberturaTiro, spnCenicero.getSelectedItem().toString(), 
    		           espesor, idMaterial, estadoConducto, 0, 0, 0, "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", colorSello, 0, protocolo78);
    }
    else{
    	// Existing row: duct columns come from the screen, while every wind and cap column and
    	// getIdConductoBD are copied from the stored row, so this save leaves them as they were.
    	db.agregarConducto(idConducto, ordenTrabajo.getIdOrdenTrabajo(), 0, txtLinea.getText().toString(), spnTipo.getSelectedItem().toString(), txtDeptosConectados.getText().toString(), 
		           cantidad, artPiso, spnNorma.getSelectedItem().toString(), idNombreArtefacto, potArtReal, seccReq, ancho, largo, aberturaTiro, spnCenicero.getSelectedItem().toString(), 
		           espesor, idMaterial, estadoConducto, conducto.getAlturaMuroProximo(), conducto.getDistanciaMuroDucto(), conducto.getAlturaConducto(), conducto.getEstado4Vientos(), conducto.getSombrereteA(), 
		           conducto.getSombrereteB(), conducto.getNroAletas(), conducto.getPorcError(), conducto.getTapaSombrereteAB(), conducto.getTapaSombrerete2A(), conducto.getTapaSombrereteA2(), conducto.getAletas03A(), 
		           conducto.getAletas05A(), conducto.getAlturaSombrerete25A(), conducto.getAlturaSombrereteA2(), conducto.getEstadoSombrerete(), colorSello, conducto.getIdConductoBD(), protocolo78);
    }
    db.close();
    
    Toast.makeText(getApplicationContext(), "Conducto Almacenado Exitosamente", Toast.LENGTH_SHORT).show();

  }
  
  /**
   * Saves the wind tab the same way: wind columns come from the screen, and every other column
   * comes from the stored row or from defaults.
   */
  public void onGuardarVientosClick(View v){
	  OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
    OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);
    
    EditText txtAlturaMuroProximo = (EditText) findViewById(R.id.txtAlturaMuroProximo);
    EditText txtDistanciaMuroDucto = (EditText) findViewById(R.id.txtDistanciaMuroDucto);
    EditText txtAlturaConducto = (EditText) findViewById(R.id.txtAlturaConducto);
    // The status written is the text produced by the wind watchers.
    EditText txtEstado4Vientos = (EditText) findViewById(R.id.txtEstado4Vientos);
    EditText txtAlturaMinima = (EditText) findViewById(R.id.txtAlturaMinima);
    
    int alturaMuroProximo = 0;
    int distanciaMuroDucto = 0;
    int alturaConducto = 0;
    int alturaMinima = 0;

    try {
    	 alturaMuroProximo = Integer.parseInt(txtAlturaMuroProximo.getText().toString());
    } catch(NumberFormatException exception) {}
    try {
    	 distanciaMuroDucto = Integer.parseInt(txtDistanciaMuroDucto.getText().toString());
    } catch(NumberFormatException exception) {}
    try {
    	 alturaConducto = Integer.parseInt(txtAlturaConducto.getText().toString());
    } catch(NumberFormatException exception) {}
    try {
    	 alturaMinima = Integer.parseInt(txtAlturaMinima.getText().toString());
    } catch(NumberFormatException exception) {}
  
    Conducto conducto = db.obtenerConducto(idConducto);
    // Uses the stored protocolo78, or 0 for a new row, so an unsaved change to the duct-tab
    // checkbox has no effect here.
    String colorSello = ValidaConducto(conducto == null ? 0 : conducto.getProtocolo78());
    if (conducto == null){
       idConducto = db.obtenerConductoUltimo();
    	// A new row carries only wind data, with protocolo78 0 and an empty cap status.
    	db.agregarConducto(idConducto, ordenTrabajo.getIdOrdenTrabajo(), 0, "", "", "", 0, 0, "", 0, 0, 0, 0, 0, 0, "", 0, 0, "",
    			             alturaMuroProximo, distanciaMuroDucto, alturaConducto, txtEstado4Vientos.getText().toString(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", colorSello, 0, 0);
    }
    else{
    	db.agregarConducto(idConducto, ordenTrabajo.getIdOrdenTrabajo(), 0, conducto.getLinea(), conducto.getTipo(), conducto.getDeptosConectados(), 
	 			             conducto.getCantidad(), conducto.getArtPorPiso(), conducto.getNorma(), conducto.getIdTipoArtefacto(), conducto.getPotenciaReal(), conducto.getSeccReq(), 
	 			             conducto.getAncho(), conducto.getLargo(), conducto.getAberturaTN(), conducto.getCenicero(), conducto.getEspesorDucto(), conducto.getIdMaterial(), conducto.getEstadoConducto(), 
		 			         alturaMuroProximo, distanciaMuroDucto, alturaConducto, txtEstado4Vientos.getText().toString(), 
	  			             conducto.getSombrereteA(), conducto.getSombrereteB(), conducto.getNroAletas(), conducto.getPorcError(), conducto.getTapaSombrereteAB(), conducto.getTapaSombrerete2A(), conducto.getTapaSombrereteA2(),
		 			         conducto.getAletas03A(), conducto.getAletas05A(), conducto.getAlturaSombrerete25A(), conducto.getAlturaSombrereteA2(), conducto.getEstadoSombrerete(), colorSello, conducto.getIdConductoBD(), conducto.getProtocolo78());
    }
    db.close();

    Toast.makeText(getApplicationContext(), "4Vientos Almacenado Exitosamente", Toast.LENGTH_SHORT).show();

  }
  
  /**
   * Saves the cap tab. Unlike the other two handlers it does not compute a seal colour: a new row
   * gets an empty colour and cap status. An existing row keeps its stored colour and stored cap
   * status, so the Estado fields on screen are not written.
   */
  public void onGuardarSombrereteClick(View v){

	  OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
	  OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);

	  double sombrereteA = 0;
    double sombrereteB = 0;
    int nroAletas = 0;
    double porcError = 0;
    double vABMed = 0;
    double v2AMed = 0;
    double vA2Med = 0;
    double v03AMed = 0;
    double v05AMed = 0;
    double v25AMed = 0;
    double v225AMed = 0;
    try {
      	 sombrereteA = Double.parseDouble(txtSombrereteA.getText().toString());
         } catch(NumberFormatException exception) {}
    try {
       	 sombrereteB = Double.parseDouble(txtSombrereteB.getText().toString());
       } catch(NumberFormatException exception) {}
    try {
         // The fin count is parsed as an integer; it has no watcher and is only used here.
         nroAletas = Integer.parseInt(txtNumeroAletas.getText().toString());
      } catch(NumberFormatException exception) {}
    try {
       	 porcError = Double.parseDouble(txtPorcError.getText().toString());
       } catch(NumberFormatException exception){}
    try {
        vABMed = Double.parseDouble(txtABMed.getText().toString());
         } catch(NumberFormatException exception) {}
    try {
          v2AMed = Double.parseDouble(txt2AMed.getText().toString());
         } catch(NumberFormatException exception) {}
    try {
           vA2Med = Double.parseDouble(txtA2Med.getText().toString());
         } catch(NumberFormatException exception) {}
    try {
           v03AMed = Double.parseDouble(txt03AMed.getText().toString());
         } catch(NumberFormatException exception) {}
    try {
           v05AMed = Double.parseDouble(txt05AMed.getText().toString());
         } catch(NumberFormatException exception) {}
    try {
           v25AMed = Double.parseDouble(txt25AMed.getText().toString());
         } catch(NumberFormatException exception) {}
    try {
           v225AMed = Double.parseDouble(txtA225AMed.getText().toString());
         } catch(NumberFormatException exception) {}
         
    // Same lookup-then-write branching as the other save handlers; the cap values replace only the
    // cap columns.
    Conducto conducto = db.obtenerConducto(idConducto);
    if (conducto == null){
       idConducto = db.obtenerConductoUltimo();
    	db.agregarConducto(idConducto, ordenTrabajo.getIdOrdenTrabajo(), 0, "", "", "", 0, 0, "", 0, 0, 0, 0, 0, 0, "", 0, 0, "",
   			                0, 0, 0, "", sombrereteA, sombrereteB, nroAletas, porcError, vABMed, v2AMed, vA2Med,
		 			         v03AMed, v05AMed, v25AMed, v225AMed, "", "", 0, 0);
    }
    else{
    	db.agregarConducto(idConducto, ordenTrabajo.getIdOrdenTrabajo(), 0, conducto.getLinea(), conducto.getTipo(), conducto.getDeptosConectados(), 
	 			             conducto.getCantidad(), conducto.getArtPorPiso(), conducto.getNorma(), conducto.getIdTipoArtefacto(), conducto.getPotenciaReal(), conducto.getSeccReq(), 
	 			             conducto.getAncho(), conducto.getLargo(), conducto.getAberturaTN(), conducto.getCenicero(), conducto.getEspesorDucto(), conducto.getIdMaterial(), conducto.getEstadoConducto(), 
	 			             conducto.getAlturaMuroProximo(), conducto.getDistanciaMuroDucto(), conducto.getAlturaConducto(), conducto.getEstado4Vientos(), 
	 			             sombrereteA, sombrereteB, nroAletas, porcError, vABMed, v2AMed, vA2Med, v03AMed, v05AMed, v25AMed, v225AMed, conducto.getEstadoSombrerete(), conducto.getColorSello(), conducto.getIdConductoBD(), conducto.getProtocolo78());
    }
    db.close();
    
    Toast.makeText(getApplicationContext(), "Sombrerete Almacenado Exitosamente", Toast.LENGTH_SHORT).show();

  }

  /**
   * Deletes a descent after a confirmation dialog and reacts only to the delete icon. The row
   * position comes from the icon's parent view, and the descent id from the adapter item at that
   * position, both captured before the dialog opens.
   */
  public void onEliminarClick(View v){  
	 if (v.getId() == R.id.icono_delete) {
		 ListView lv1 = (ListView) findViewById(R.id.listViewDescensos);
		 // The cast requires the icon's direct parent to be a RelativeLayout inside the list row.
		 final int position = lv1.getPositionForView((RelativeLayout)v.getParent());
		 final int id = ((ItemList)lv1.getAdapter().getItem(position)).getId();
		  
    	 AlertDialog.Builder message = new AlertDialog.Builder(ot_conducto.this);
         message.setMessage("¿Esta seguro de eliminar el Descenso?");
         message.setTitle(getResources().getString(R.string.app_name));
         message.setPositiveButton("SI", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog,int which) {
				OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
		       	db.borrarConductoDescenso(id);
				db.close();
				// Reloads the list so the deleted row disappears.
				CargarDescensos();
		      }
              });
         message.setNegativeButton("NO", new DialogInterface.OnClickListener() {
  		   public void onClick(DialogInterface dialog,int which) {
  		      dialog.dismiss();
  		      }
          });
         AlertDialog alert = message.create();
         alert.show();
    }
  }
  
  /**
   * Derives the seal colour from the side ratio and wind fields on screen; the duct and wind save
   * handlers store the returned string.
   */
  private String ValidaConducto(int protocolo78){

  	  EditText txtRelacion = (EditText) findViewById(R.id.txtRelacion);
      EditText txtAlturaMuroProximo = (EditText) findViewById(R.id.txtAlturaMuroProximo);
      EditText txtDistanciaMuroDucto = (EditText) findViewById(R.id.txtDistanciaMuroDucto);
      EditText txtAlturaConducto = (EditText) findViewById(R.id.txtAlturaConducto);
  	  String colorSello = "Verde"; 

  	  //no aplica si es Protocolo 78 (se considera valor verde por defecto)
  	  if (protocolo78==0){

  	  	  double rLados = 0;
  	  	  int AlturaConducto = 0;
  	  	  int AlturaMuroProximo = 0;
  	  	  int DistanciaMuroDucto = 0;

          try {
   	     		AlturaConducto = Integer.parseInt(txtAlturaConducto.getText().toString());
   	     	} catch(NumberFormatException exception) {}
           try {
             AlturaMuroProximo = Integer.parseInt(txtAlturaMuroProximo.getText().toString());
 		     	} catch(NumberFormatException exception) {}
           try {
             DistanciaMuroDucto = Integer.parseInt(txtDistanciaMuroDucto.getText().toString());
 		     	} catch(NumberFormatException exception) {}
           try {
        	       rLados = Double.parseDouble(txtRelacion.getText().toString());
           } catch(NumberFormatException exception) {}
         
           // With wall height 300 and distance 100 the minimum is 200. A ratio of 2.00 with duct
           // height 250 then gives Amarillo, and the same ratio with height 150 or 0 gives Rojo.
           int total = AlturaMuroProximo - DistanciaMuroDucto;

           // Green when the side ratio is above 0 and at most 1.5; 30 by 20 gives 1.50 and stays
           // green. Otherwise yellow if the duct height is positive and at least the minimum
           // height, and red if neither holds.
           if (rLados > 0 && rLados <= 1.5 && txtRelacion.length()>0)
          	 colorSello = "Verde";
           else
        	   if (AlturaConducto >= total && AlturaConducto > 0)
        		   colorSello = "Amarillo";
        	   else
        		   colorSello = "Rojo";
  	  }
  	   
     return colorSello; 
     
  }  

  /**
   * Both request codes reload the descent list whatever resultCode the editor returns, so a
   * cancelled edit also triggers a reload.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1 || requestCode == 2) {
      	//Actualiza listado
      	CargarDescensos();
    }
  }
  
  /**
   * Instead of the default behaviour, opens ot_prueba_checks with the work order, duct id, test
   * type and nuevo flag. CLEAR_TOP brings an existing instance forward and removes activities
   * above it.
   */
  @Override
  public void onBackPressed() {
		Intent i = new Intent(this, ot_prueba_checks.class);
		i.putExtra("idOT", idOT);
		i.putExtra("id", idConducto);
		i.putExtra("idTipoPrueba", idTipoPrueba);
		i.putExtra("nuevo", nuevo);
   	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
		// Ends this screen as well, covering the case where ot_prueba_checks was not already in
		// the task.
		finish();
  }
  
}
