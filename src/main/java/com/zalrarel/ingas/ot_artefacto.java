/*
 * Android screen for adding an artefacto to a departamento's recinto within a work order, or
 * editing one when an id arrives in the launching intent. onCreate reads the order and
 * departamento ids, fills three spinners (recinto, artefacto name, marca) from
 * OrdenTrabajoDbHelper, and keeps a parallel id array per spinner so each listener turns a
 * position into a database id held in a field. For an existing artefacto, CargarArtefacto then
 * preselects those spinners and fills the text fields. onAgregarClick validates the form, saves
 * the row, may update the recinto, and opens ot_prueba_checks with a test code chosen by the tipo
 * text; onActivityResult closes this screen when that screen returns.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.Artefacto;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.MarcaArtefacto;
import com.zalrarel.ingas.classes.NombreArtefacto;
import com.zalrarel.ingas.classes.NombreRecinto;
import com.zalrarel.ingas.classes.Recinto;

import java.util.ArrayList;
import java.util.List;

public class ot_artefacto extends Activity{

    /**
     * Work order id from the "idOT" extra; it is shown in the header and passed on to
     * ot_prueba_checks.
     */
    int idOT;
    int idDepartamento;
    /**
     * Id of the artefacto being edited, from the "id" extra; 0 means a new one. onAgregarClick
     * replaces 0 with a fresh id, so after the first save the screen behaves as an edit.
     */
    int idArtefacto;
    /**
     * The ids below are set by the spinner listeners; 0 stands for the blank first entry and is
     * rejected by onAgregarClick, except idMarcaArtefacto, which may stay 0.
     */
    int idRecinto;
    int idNombreArtefacto;
    int idMarcaArtefacto;

    /**
     * Each array runs parallel to its spinner's labels: index 0 holds 0 for the blank label, and
     * index n holds the id of the n-th row from the database.
     */
    int[] idRecintos;
    int[] idNombresArtefactos;
    int[] idMarcasArtefactos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_artefacto);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent myIntent = getIntent();
        idOT = myIntent.getIntExtra("idOT",0);
        idDepartamento = myIntent.getIntExtra("idDepartamento",0);
        // A missing "id" extra gives 0, which selects the new-artefacto path in onAgregarClick.
        idArtefacto = myIntent.getIntExtra("id",0);

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        DepartamentoPH departamento = db.obtenerDepartamentoPH(idDepartamento);

        TextView cabecera0 = findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT + " / DPTO: " + departamento.getNumero());

        // Builds labels and ids together. For example, recintos with ids 7 and 9 give labels ["",
        // nameA, nameB] and idRecintos [0, 7, 9], so choosing position 2 sets idRecinto to 9.
        List<Recinto> listaRecintos = db.obtenerRecintos(idDepartamento);
        ArrayList<String> listaRecinto = new ArrayList<String>();
        int i = 0;
        listaRecinto.add("");
        idRecintos = new int[listaRecintos.size() + 1];
        idRecintos[i] = 0;
        i++;
        for (Recinto recinto : listaRecintos){
            // Recinto rows hold only a name id, so each label needs a second lookup.
            NombreRecinto nombreRecinto = db.obtenerNombreRecinto(recinto.getIdNombreRecinto());
            listaRecinto.add(nombreRecinto.getNombre());
            idRecintos[i] = recinto.getIdRecinto();
            i++;
        }
        Spinner spnRecinto = findViewById(R.id.spnRecinto);
        spnRecinto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes idRecintos directly, which is only correct while the array and
                // the adapter list are built in the same order.
                idRecinto = idRecintos[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,listaRecinto);
        spnRecinto.setAdapter(adapter);

        final EditText txtTipo = findViewById(R.id.txtTipo);

        List<NombreArtefacto> listaNombreArtefactos = db.obtenerNombreArtefacto();
        ArrayList<String> listaNombreArtefacto = new ArrayList<String>();
        i = 0;
        listaNombreArtefacto.add("");
        idNombresArtefactos = new int[listaNombreArtefactos.size() + 1];
        idNombresArtefactos[i] = 0;
        i++;
        for (NombreArtefacto nombreArtefacto : listaNombreArtefactos){
            listaNombreArtefacto.add(nombreArtefacto.getNombre());
            idNombresArtefactos[i] = nombreArtefacto.getIdNombreArtefacto();
            i++;
        }
        Spinner spnArtefacto = findViewById(R.id.spnArtefacto);
        spnArtefacto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idNombreArtefacto = idNombresArtefactos[position];
                // Locked when an artefact is edited: the field keeps its stored type.
                if (!parent.isEnabled()) return;
                // The type field is cleared first, so an artefacto name with no stored tipo (null
                // or the text "null") leaves it empty; that empty value then fails the check in
                // onAgregarClick.
                txtTipo.setText("");
                NombreArtefacto nombreArtefacto = db.obtenerNombreArtefacto(idNombreArtefacto);
                if (nombreArtefacto != null) {
                    if (nombreArtefacto.getTipo() != null && !nombreArtefacto.getTipo().equals("null")) {
                        txtTipo.setText(nombreArtefacto.getTipo());
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,listaNombreArtefacto);
        spnArtefacto.setAdapter(adapter1);

        List<MarcaArtefacto> listaMarcasArtefactos = db.obtenerMarcaArtefacto();
        ArrayList<String> listaMarcaArtefacto = new ArrayList<String>();
        i = 0;
        listaMarcaArtefacto.add("");
        idMarcasArtefactos = new int[listaMarcasArtefactos.size() + 1];
        idMarcasArtefactos[i] = 0;
        i++;
        for (MarcaArtefacto marcaArtefacto : listaMarcasArtefactos){
            listaMarcaArtefacto.add(marcaArtefacto.getNombre());
            idMarcasArtefactos[i] = marcaArtefacto.getIdMarcaArtefacto();
            i++;
        }
        Spinner spnMarca = findViewById(R.id.spnMarca);
        spnMarca.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idMarcaArtefacto = idMarcasArtefactos[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,listaMarcaArtefacto);
        spnMarca.setAdapter(adapter2);

        db.close();
        // CargarArtefacto must run after all three id arrays are filled, because it searches them
        // to find spinner positions.
        if(idArtefacto>0)
        {
            CargarArtefacto();
        }
    }

    /**
     * Loads the stored artefacto and shows it in the form. Each spinner position comes from a
     * linear search of its id array; an id that is not found leaves k at 0, the blank entry. The
     * recinto and artefacto spinners are disabled so those two choices cannot change while
     * editing. The tipo is set directly from the stored row.
     */
    private void CargarArtefacto() {
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        Artefacto artefacto = db.obtenerArtefacto(idArtefacto);
        if (artefacto != null){
            Spinner spnRecinto = findViewById(R.id.spnRecinto);
            Spinner spnArtefacto = findViewById(R.id.spnArtefacto);
            EditText txtTipo = findViewById(R.id.txtTipo);
            Spinner spnMarca = findViewById(R.id.spnMarca);
            EditText txtModelo = findViewById(R.id.txtModelo);
            EditText txtSerie = findViewById(R.id.txtSerie);
            EditText txtPotencia = findViewById(R.id.txtPotencia);
            EditText txtCertificacion = findViewById(R.id.txtCertificacion);

            int k = 0;
            for (int i = 0; i < idRecintos.length; i++){
                if(artefacto.getIdRecinto() == idRecintos[i])
                {
                    k = i;
                    break;
                }
            }
            // Selecting a position also runs that spinner's listener, which is how idRecinto,
            // idNombreArtefacto and idMarcaArtefacto get the stored values.
            spnRecinto.setSelection(k);
            spnRecinto.setEnabled(false);

            k = 0;
            for (int i = 0; i < idNombresArtefactos.length; i++){
                if(artefacto.getIdNombreArtefacto() == idNombresArtefactos[i])
                {
                    k = i;
                    break;
                }
            }
            spnArtefacto.setSelection(k);
            spnArtefacto.setEnabled(false);
            txtTipo.setText(artefacto.getTipo());

            k = 0;
            for (int i = 0; i < idMarcasArtefactos.length; i++){
                if(artefacto.getIdMarcaArtefacto() == idMarcasArtefactos[i])
                {
                    k = i;
                    break;
                }
            }
            spnMarca.setSelection(k);
            txtModelo.setText(artefacto.getModelo());
            txtSerie.setText(artefacto.getSerie());
            txtPotencia.setText(artefacto.getPotencia());
            txtCertificacion.setText(artefacto.getCertificacion());
        }
        db.close();
    }

    /**
     * Save handler for the form button. It either shows a message and stops, or writes the
     * artefacto and opens the test screen matching the tipo text.
     */
    public void onAgregarClick(View v){

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        Spinner spnRecinto = findViewById(R.id.spnRecinto);
        EditText txtTipo = findViewById(R.id.txtTipo);
        EditText txtModelo = findViewById(R.id.txtModelo);
        EditText txtSerie = findViewById(R.id.txtSerie);
        EditText txtPotencia = findViewById(R.id.txtPotencia);
        EditText txtCertificacion = findViewById(R.id.txtCertificacion);

        // The tipo must be non-empty as well, even though the message names only recinto and
        // artefacto.
        if(idRecinto == 0 || idNombreArtefacto == 0 || txtTipo.getText().toString().isEmpty()){
            AlertDialog.Builder message = new AlertDialog.Builder(ot_artefacto.this);
            message.setMessage("Debe seleccionar Recinto y Artefacto");
            message.setCancelable(true);
            message.setTitle(getResources().getString(R.string.app_name));
            message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = message.create();
            alert.show();
        }else if(idArtefacto != 0 && (idArtefacto <= 0 || db.obtenerArtefacto(idArtefacto,idRecinto,idNombreArtefacto) != null)){
            AlertDialog.Builder message = new AlertDialog.Builder(ot_artefacto.this);
            message.setMessage("Este Artefacto ya existe");
            message.setCancelable(true);
            message.setTitle(getResources().getString(R.string.app_name));
            message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = message.create();
            alert.show();
        }else{
            // nuevo is passed to the next screen as 1 for an insert and 0 for an edit.
            int nuevo = 1;
            int artefactoTiro = 0;
            // New path: the id from obtenerArtefactoUltimo is stored in the field so the intents
            // below and any later tap use it. artefactoTiro follows the tipo: "NA" gives 0, "B"
            // gives 2, and any other text such as "A" gives 1. All measurement arguments start as
            // 0 or empty strings.
            if(idArtefacto == 0){
                idArtefacto = db.obtenerArtefactoUltimo();
                if (!txtTipo.getText().toString().equals("NA")){
                    artefactoTiro = 1;
                }
                if (txtTipo.getText().toString().equals("B")){
                    artefactoTiro = 2;
                }
                db.agregarArtefacto(idArtefacto, idRecinto, idNombreArtefacto, txtTipo.getText().toString(), idMarcaArtefacto, txtModelo.getText().toString(), txtSerie.getText().toString(), txtCertificacion.getText().toString(), txtPotencia.getText().toString(), 0,
                        "", "", "",
                        0, "", "", 0, "", "", "", "", "", "", 0,
                        "", "", "", "", "", "", "", "", 0, "", "", "", "", "", "", "", "", "", 0, 0,
                        "", "", "", "", "", artefactoTiro, 0, "");
            }else{
                // Edit path: the recinto comes from the stored row, not the spinner, and every
                // other measurement field is copied from the stored row, so only the form fields
                // change.
                nuevo = 0;
                Artefacto artefactoOriginal = db.obtenerArtefacto(idArtefacto);
                db.agregarArtefacto(idArtefacto,artefactoOriginal.getIdRecinto(), idNombreArtefacto, txtTipo.getText().toString(), idMarcaArtefacto, txtModelo.getText().toString(),
                        txtSerie.getText().toString(), txtCertificacion.getText().toString(), txtPotencia.getText().toString(),artefactoOriginal.getIdEquipoCo(),artefactoOriginal.getCronometroInicio(),
                        artefactoOriginal.getCronometroTermino(),artefactoOriginal.getCo(),artefactoOriginal.getIdMaterial(),artefactoOriginal.getDiametro(),artefactoOriginal.getEspesor(),
                        artefactoOriginal.getIdSombrerete(),artefactoOriginal.getDistanciaAlero(),artefactoOriginal.getDistanciaNPT(),artefactoOriginal.getDistanciaVano(),
                        artefactoOriginal.getDistanciaEntreConductos(),artefactoOriginal.getDistanciaMuro(),artefactoOriginal.getCruceMaterialCombustible(),artefactoOriginal.getIdEquipoTiro(),
                        artefactoOriginal.getTiro(),artefactoOriginal.getCoCorregido(),artefactoOriginal.getCoCorregido1(),artefactoOriginal.getCoCorregido2(),artefactoOriginal.getCoCorregido3(),
                        artefactoOriginal.getTiro1(),artefactoOriginal.getTiro2(),artefactoOriginal.getTiro3(),artefactoOriginal.getIdEquipoCoArtefacto(),artefactoOriginal.getCronometroInicio2(),
                        artefactoOriginal.getCronometroTermino2(),artefactoOriginal.getCo_2(),artefactoOriginal.getCoTotal(),artefactoOriginal.getCoTiro(),artefactoOriginal.getTipoDescarga(),
                        artefactoOriginal.getTiroMin1(),artefactoOriginal.getTiroMin2(),artefactoOriginal.getTiroMin3(),artefactoOriginal.getTiroCorregido(),artefactoOriginal.getCoCorregidoCorregido(),
                        artefactoOriginal.getObservacionDescarga(),artefactoOriginal.getColorSelloArtefacto(),artefactoOriginal.getCodigoNormaArtefacto(),
                        artefactoOriginal.getColorSelloCO(),artefactoOriginal.getCodigoNormaCO(),artefactoOriginal.getArtefactoTiro(),artefactoOriginal.getIdArtefactoBD(),
                        artefactoOriginal.getColorSelloTiro());
            }
            // The chosen name is found by scanning the full list. When its name contains "Estufa",
            // the recinto is written again with its own values except that the argument before its
            // norma code becomes "Rojo".
            List<NombreArtefacto> listaNombreArtefactos = db.obtenerNombreArtefacto();
            for (NombreArtefacto nombreArtefacto : listaNombreArtefactos) {
                if (idNombreArtefacto == nombreArtefacto.getIdNombreArtefacto()) {
                    if (nombreArtefacto.getNombre().contains("Estufa")){
                        Recinto recinto = db.obtenerRecinto(idRecinto);
                        if (recinto != null){
                            db.agregarRecinto(recinto.getIdRecinto(),recinto.getIdDepartamento(),recinto.getIdNombreRecinto(),recinto.getVolumenNorma(),recinto.getReqSuperior(),recinto.getReqExterior(),recinto.getReqInferior(),recinto.getReqIndirecta(),
                                    recinto.getRealSuperior(),recinto.getRealExterior(),recinto.getRealInferior(),recinto.getRealIndirecta(),recinto.getABSuperior(),recinto.getABExterior(),recinto.getABInferior(),recinto.getABIndirecta(),recinto.getIdUbicacionSuperior(),
                                    recinto.getIdUbicacionInferior(),recinto.getIdUbicacionIndirecta(),recinto.getIdTipoSuperior(),recinto.getIdTipoInferior(),recinto.getIdTipoIndirecta(),recinto.getAlturaSuperior(),recinto.getAlturaExterior(),recinto.getAlturaInferior(),
                                    recinto.getAlturaIndirecta(),recinto.getIdPisoInferior(),recinto.getIdPisoIndirecta(),"Rojo",recinto.getCodigoNorma(),recinto.getIdRecintoBD());
                        }
                    }
                }
            }
            db.close();
            // The tipo text picks the test code sent as idTipoPrueba: "A" gives 4, "B", "C" or
            // "BF" give 5, and "NA" gives 8. Any other text saves the artefacto but opens no
            // screen, so this one stays open.
            if (txtTipo.getText().toString().equals("A")) {
                Intent i = new Intent(this, ot_prueba_checks.class);
                i.putExtra("idOT", idOT);
                i.putExtra("id", idArtefacto);
                i.putExtra("idTipoPrueba", 4);
                i.putExtra("nuevo", nuevo);
                // CLEAR_TOP with SINGLE_TOP reuses an ot_prueba_checks already in the back stack
                // instead of stacking a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(i, 1);
            }
            if (txtTipo.getText().toString().equals("B") || txtTipo.getText().toString().equals("C") || txtTipo.getText().toString().equals("BF")) {
                Intent i = new Intent(this, ot_prueba_checks.class);
                i.putExtra("idOT", idOT);
                i.putExtra("id", idArtefacto);
                i.putExtra("idTipoPrueba", 5);
                i.putExtra("nuevo", nuevo);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(i, 1);
            }
            if (txtTipo.getText().toString().equals("NA")) {
                Intent i = new Intent(this, ot_prueba_checks.class);
                i.putExtra("idOT", idOT);
                i.putExtra("id", idArtefacto);
                i.putExtra("idTipoPrueba", 8);
                i.putExtra("nuevo", nuevo);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(i, 1);
            }
        }
        db.close();
    }

    /**
     * Any result from ot_prueba_checks, whatever its code or data, closes this screen by running
     * the back action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onBackPressed();
    }
}
