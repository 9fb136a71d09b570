/*
 * Shows and edits the defect list of one test within a work order. onCreate reads the order id,
 * test id and test type from the launching Intent. It fills the header, the connection point and a
 * spinner of the defects that obtenerDefectos returns for "P", then CargarDefectos rebuilds the
 * list from the stored checks through getListData. onAgregarClick stores the spinner's defect as a
 * check, recomputes the seal colour from all stored defects and writes it into the parent record
 * chosen by the test type, while onEliminarClick deletes a row after confirmation. Each handler
 * opens its own helper, closes it and then reloads the list.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.adapter.Adapter_CustomList;
import com.zalrarel.ingas.classes.Artefacto;
import com.zalrarel.ingas.classes.Defecto;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.classes.PruebaCheck;
import com.zalrarel.ingas.classes.PuntoConexion;
import com.zalrarel.ingas.classes.Recinto;
import com.zalrarel.ingas.global._Global;
import com.zalrarel.ingas.list.ItemList;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects the extras idOT, idDepartamento (read as the test id) and idTipoPrueba; an absent extra
 * defaults to 0.
 */
public class ot_prueba_defectos extends Activity {

    /**
     * idPrueba is the id of the tested record and keys every check lookup. Type 2 reads it as a
     * department, types 4 and 5 as an appliance, and types 7, 9, 10 and 11 as a room. idDefecto is
     * the spinner's current choice.
     */
    int idOT, idPrueba, idTipoPrueba, idDefecto;
    /**
     * Catalogue defect ids in spinner order, so a spinner position indexes straight into this
     * array.
     */
    int[] idDefectos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_ph_check);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent myIntent = getIntent();
        idOT = myIntent.getIntExtra("idOT", 0);
        // The department extra is reused as the generic test id, which the department, appliance
        // and room lookups below all take.
        idPrueba = myIntent.getIntExtra("idDepartamento", 0);
        idTipoPrueba = myIntent.getIntExtra("idTipoPrueba", 0);

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        // Only a PH (type 2) is keyed by a department; any other type gets an empty one, whose
        // connection point is 0.
        DepartamentoPH departamentoPH = idTipoPrueba == 2 ? db.obtenerDepartamentoPH(idPrueba) : new DepartamentoPH();

        TextView cabecera0 = (TextView) findViewById(R.id.txtCabecera0);


        // A type without a case leaves the header as the layout defines it.
        switch (idTipoPrueba) {
            case 2:
                cabecera0.setText("OT: " + idOT + " / PH Check");
                break;
            case 3:
                cabecera0.setText("OT: " + idOT + " / Recinto Check");
                break;
        }

        // Looked up even when the id is 0; the name is only shown for a positive id, so the result
        // for 0 is never read.
        PuntoConexion puntoConexion = db.obtenerPuntoConexion(departamentoPH.getIdPuntoConexion());

        TextView txtPuntoConexion = (TextView) findViewById(R.id.txtPuntoConexion);
        if (departamentoPH.getIdPuntoConexion() > 0) {
            txtPuntoConexion.setText(puntoConexion.getNombre());
        }


        List<Defecto> listaDefectos = db.obtenerDefectos("P", null);
        ArrayList<String> listaDefecto = new ArrayList<String>();
        int i =0;
        // Labels and ids are filled in the same loop, so index i in listaDefecto and in idDefectos
        // names the same defect. For example, defect 12 with description "Desc" at index 0 gives
        // the label "12-Desc" and idDefectos[0] = 12.
        idDefectos = new int[listaDefectos.size()];
        for (Defecto defecto : listaDefectos)
        {
            listaDefecto.add(defecto.getIdDefecto() + "-" + defecto.getDescripcion());
            idDefectos[i] = defecto.getIdDefecto();
            i++;
        }

        Spinner spnCodigoDefecto = (Spinner) findViewById(R.id.spnCodigoDefecto);
        spnCodigoDefecto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An Android spinner reports its initial selection after layout, so idDefecto
                // starts as the first catalogue id and only changes when the user picks another.
                // With an empty catalogue the listener never fires and idDefecto stays 0.
                idDefecto = idDefectos[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spnCodigoDefecto.setAdapter(new ArrayAdapter(this,R.layout.adapter_dropdown,listaDefecto));

        // Closed before CargarDefectos, which opens its own helper inside getListData.
        db.close();

        CargarDefectos();
    }

    /**
     * Replaces the list adapter with a fresh one on every call, so each handler shows the current
     * database state by calling it after its write.
     */
    private void CargarDefectos(){
        //here we will receive the ArrayList from the getListData() method
        ArrayList defectoArray = getListData();
        //Get reference to ListView holder
        ListView lv1 = (ListView) findViewById(R.id.listViewMain);
        lv1.setAdapter(new Adapter_CustomList(this, defectoArray));
        lv1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Turns every stored check of this test into a row, with no filter on the defect id. The
     * header is the defect id and the body is the catalogue description when one exists. The row
     * id and the department field carry the defect id and the test id, which onEliminarClick reads
     * back. Any exception is printed and the rows built so far are returned.
     */
    private ArrayList getListData(){

        ArrayList<ItemList> results = new ArrayList<>();

        try {
            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
            List<PruebaCheck> checks = db.obtenerPruebaChecks(idPrueba, idTipoPrueba);
            for (PruebaCheck check : checks)
            {
                ItemList itemList = new ItemList();
                itemList.setIdOT(check.getIdOrdenTrabajo());
                itemList.setIdDepartamento(check.getIdPrueba());
                itemList.setId(check.getIdDefecto());
                itemList.setCabecera(String.valueOf(check.getIdDefecto()));
                Defecto defecto = db.obtenerDefecto(check.getIdDefecto());
                if (defecto != null) {
                    itemList.setContenido(defecto.getDescripcion());
                }
                itemList.setPie("");
                itemList.setIconoEstado("NADA");
                itemList.setAccion("BORRAR");
                results.add(itemList);
            }

            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return results;
    }

    /**
     * Bound from the layout; it acts only when the clicked view is btnAgregar.
     */
    public void onAgregarClick(View v){

        if (v.getId()==R.id.btnAgregar){
            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

            OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);

            // A check is matched by test id, type, check id 0 and defect id. A new one is added
            // only when that lookup returns null, with the value of obtenerPruebaCheckUltimo as
            // the first argument and the order's id as the order.
            if (db.obtenerPruebaCheck(idPrueba, idTipoPrueba, 0, idDefecto) == null) {
                db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idPrueba, idTipoPrueba, ordenTrabajo.getIdOrdenTrabajo(), 0, idDefecto, 0,
                        0, 0, 0);
            } else {
                // On a duplicate nothing is added and a notice is shown, but the colour recompute
                // and parent update below still run.
                AlertDialog.Builder message = new AlertDialog.Builder(ot_prueba_defectos.this);
                message.setMessage("El Defecto ya existe");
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
            }


            // The most severe colour among the registered defects becomes the seal colour
            String colorDefecto = "Verde";
            List<PruebaCheck> pruebasCheck = db.obtenerPruebaChecks(idPrueba, idTipoPrueba);
            for (PruebaCheck pruebaCheck : pruebasCheck) {
                // Checks with defect id 0 do not affect the colour.
                if (pruebaCheck.getIdDefecto() > 0) {
                    Defecto defecto = db.obtenerDefecto(pruebaCheck.getIdDefecto());
                    // Any mapped value other than "Rojo" or "Amarillo" leaves the current colour, and
                    // so does a defect id with no catalogue entry. Example: defects mapping to
                    // Amarillo, Verde and Rojo give Rojo; Verde and Amarillo give Amarillo; no
                    // defects give Verde.
                    String colorDefectoTmp = defecto == null ? "" : _Global.getColorSelloDefecto(defecto.getColor());
                    if (colorDefectoTmp.equals("Rojo")) {
                        colorDefecto = colorDefectoTmp;
                        break;
                    } else if (colorDefectoTmp.equals("Amarillo") && colorDefecto.equals("Verde")) {
                        colorDefecto = colorDefectoTmp;
                    }
                }
            }

            // The PH row is written back with its own stored values. Only the person id, taken
            // from obtenerPersonal, and the recomputed seal colour come from this screen.
            if (idTipoPrueba == 2) {
                DepartamentoPH departamentoPH = db.obtenerDepartamentoPH(idPrueba);
                db.agregarDepartamentoPH(departamentoPH.getIdDepartamento(), departamentoPH.getIdOrdenTrabajo(), departamentoPH.getNumOt(),
                        departamentoPH.getNumero(), departamentoPH.getLinea(), db.obtenerPersonal().getIdPersona(),
                        departamentoPH.getNombreMorador(), departamentoPH.getRutMorador(), departamentoPH.getFonoMorador(),
                        departamentoPH.getEmailMorador(), departamentoPH.getObservacionDepartamento(),
                        colorDefecto, departamentoPH.getNumSello(), departamentoPH.getIdEquipoManometro(),
                        departamentoPH.getIdEquipoCronometro(), departamentoPH.getIdEquipoFuga(), departamentoPH.getIdPuntoConexion(),
                        departamentoPH.getCronometroInicio(), departamentoPH.getCronometroTermino(), departamentoPH.getPresionInicial(),
                        departamentoPH.getPresionInicial1(), departamentoPH.getPresionInicial2(), departamentoPH.getPresionEquilibrio(),
                        departamentoPH.getPresionEquilibrio1(), departamentoPH.getPresionEquilibrio2(), departamentoPH.getPresionFinal(),
                        departamentoPH.getPresionFinal1(), departamentoPH.getPresionFinal2(), departamentoPH.getCaidaRed(),
                        departamentoPH.getCaidaArtefacto(), departamentoPH.getGasificacion(), departamentoPH.getVerificacionDetector(),
                        departamentoPH.getObservacionFugaGas(), departamentoPH.getObservaciones(), departamentoPH.getIdNoRealiza(),
                        departamentoPH.getFecha(), departamentoPH.getHoraSalida(), departamentoPH.getDuracion(),
                        departamentoPH.getColorSelloDpto(), departamentoPH.getCodigoNormaTiro(), departamentoPH.getDiametro(),
                        departamentoPH.getLargo(), departamentoPH.getIdDepartamentoBD(), departamentoPH.getTransferido(),
                        departamentoPH.getDepartamentoPH());
            }

            // Appliance tests write the appliance back the same way, changing only the seal
            // colour. Types outside 2, 4, 5, 7, 9, 10 and 11 update no parent record.
            if (idTipoPrueba==4 || idTipoPrueba==5) {
                Artefacto artefacto = db.obtenerArtefacto(idPrueba);

                db.agregarArtefacto(artefacto.getIdArtefacto(), artefacto.getIdRecinto(), artefacto.getIdNombreArtefacto(), artefacto.getTipo(),
                        artefacto.getIdMarcaArtefacto(), artefacto.getModelo(), artefacto.getSerie(), artefacto.getCertificacion(),
                        artefacto.getPotencia(), artefacto.getIdEquipoCo(), artefacto.getCronometroInicio(), artefacto.getCronometroTermino(),
                        artefacto.getCo(), artefacto.getIdMaterial(), artefacto.getDiametro(), artefacto.getEspesor(), artefacto.getIdSombrerete(),
                        artefacto.getDistanciaAlero(), artefacto.getDistanciaNPT(), artefacto.getDistanciaVano(), artefacto.getDistanciaEntreConductos(),
                        artefacto.getDistanciaMuro(), artefacto.getCruceMaterialCombustible(), artefacto.getIdEquipoTiro(),
                        artefacto.getTiro(), artefacto.getCoCorregido(), artefacto.getCoCorregido1(), artefacto.getCoCorregido2(),
                        artefacto.getCoCorregido3(), artefacto.getTiro1(), artefacto.getTiro2(), artefacto.getTiro3(),
                        artefacto.getIdEquipoCoArtefacto(), artefacto.getCronometroInicio2(), artefacto.getCronometroTermino2(),
                        artefacto.getCo_2(), artefacto.getCoTotal(), artefacto.getCoTiro(), artefacto.getTipoDescarga(),
                        artefacto.getTiroMin1(), artefacto.getTiroMin2(), artefacto.getTiroMin3(), artefacto.getTiroCorregido(),
                        artefacto.getCoCorregidoCorregido(), artefacto.getObservacionDescarga(), colorDefecto, artefacto.getCodigoNormaArtefacto(),
                        artefacto.getColorSelloCO(), artefacto.getCodigoNormaCO(), artefacto.getArtefactoTiro(), artefacto.getIdArtefactoBD(),
                        artefacto.getColorSelloTiro());
            }

            // Room test types write the room back with its stored values and the recomputed seal
            // colour.
            if (idTipoPrueba==7 || idTipoPrueba==9 || idTipoPrueba==10 || idTipoPrueba==11) {
                Recinto recinto = db.obtenerRecinto(idPrueba);
                db.agregarRecinto(recinto.getIdRecinto(), recinto.getIdDepartamento(), recinto.getIdNombreRecinto(), recinto.getVolumenNorma(),
                        recinto.getReqSuperior(), recinto.getReqExterior(), recinto.getReqInferior(), recinto.getReqIndirecta(),
                        recinto.getRealSuperior(), recinto.getRealExterior(), recinto.getRealInferior(), recinto.getRealIndirecta(),
                        recinto.getABSuperior(), recinto.getABExterior(), recinto.getABInferior(), recinto.getABIndirecta(),
                        recinto.getIdUbicacionSuperior(), recinto.getIdUbicacionInferior(), recinto.getIdUbicacionIndirecta(),
                        recinto.getIdTipoSuperior(), recinto.getIdTipoInferior(), recinto.getIdTipoIndirecta(), recinto.getAlturaSuperior(),
                        recinto.getAlturaExterior(), recinto.getAlturaInferior(), recinto.getAlturaIndirecta(), recinto.getIdPisoInferior(),
                        recinto.getIdPisoIndirecta(), colorDefecto, recinto.getCodigoNorma(), recinto.getIdRecintoBD());
            }

            db.close();

            // Reload so that a newly added defect appears in the list.
            CargarDefectos();
        }
    }

    /**
     * Called from a row's delete icon. The icon's parent is the row layout, whose list position
     * locates the ItemList behind it.
     */
    public void onEliminarClick(View v){
        if (v.getId()==R.id.icono_delete){
            final ListView lv1 = (ListView) findViewById(R.id.listViewMain);
            int position = lv1.getPositionForView((RelativeLayout)v.getParent());
            // getIdDepartamento returns the test id that getListData stored, which the delete
            // needs as its key.
            final int idDepartamento = ((ItemList) lv1.getAdapter().getItem(position)).getIdDepartamento();
            final int idDefecto = ((ItemList) lv1.getAdapter().getItem(position)).getId();

            AlertDialog.Builder message = new AlertDialog.Builder(ot_prueba_defectos.this);

            message.setMessage("¿Esta seguro de eliminar el Defecto?");
            message.setTitle(getResources().getString(R.string.app_name));
            // The delete runs only on SI. It is keyed by test id, this screen's type and defect
            // id, and the list reloads afterwards.
            message.setPositiveButton("SI",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

                    db.borrarPruebaCheck(idDepartamento, idTipoPrueba, idDefecto);

                    db.close();

                    CargarDefectos();
                }
            });
            message.setNegativeButton("NO",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = message.create();
            alert.show();
        }
    }

}
