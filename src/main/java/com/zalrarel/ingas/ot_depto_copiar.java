/*
 * Lists every department of the work order passed in the idOT extra and lets the user duplicate
 * one of them. getListData reads the order, its departments, their recintos and artefactos, and
 * builds one ItemList per department showing recinto and artefacto counts and a status icon taken
 * from the seal color. onCopiarClick finds the tapped row, asks for confirmation and then inserts
 * a new department, its recintos, their volumes and their artefactos, in that order, before
 * reloading the list. The idOT field is set once in onCreate and read by both the loader and the
 * list items.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.adapter.Adapter_CustomList;
import com.zalrarel.ingas.classes.Artefacto;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.classes.Recinto;
import com.zalrarel.ingas.classes.VolumenRecinto;
import com.zalrarel.ingas.list.ItemList;

import java.util.ArrayList;
import java.util.List;

public class ot_depto_copiar extends Activity {
    /**
     * Work order id from the launching intent; both the header and every list item take it from
     * here.
     */
    int idOT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_depto_copiar);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Obtenemos el Id de la Orden de Trabajo
        Intent myIntent = getIntent();
        // A missing extra gives 0, so the header shows "OT: 0" and the lookup is made for order 0.
        idOT = myIntent.getIntExtra("idOT", 0);

        TextView cabecera0 = (TextView)findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT + " / Copiar");

        CargarDepartamentos();
        // The list is filled synchronously by the call above, so the progress bar is hidden only
        // once all department, recinto and artefacto queries have finished.
        findViewById(R.id.barraprogreso).setVisibility(View.INVISIBLE);
    }

    /**
     * Sets a brand new adapter on each call, so calling it again after a copy replaces the whole
     * list, including the new department.
     */
    private void CargarDepartamentos() {

        //Set the Data to the List
        ArrayList deptoArray = getListData();
        ListView lv1 = (ListView) findViewById(R.id.listViewMain);
        lv1.setAdapter(new Adapter_CustomList(this, deptoArray));
    }

    //Get the Data to be shown
    private ArrayList getListData() {
        // Kept outside the try so that whatever was added before a failure is still returned.
        ArrayList<ItemList> results = new ArrayList<>();

        // Any exception ends the load early, so the list holds only the departments built before
        // it and may be empty.
        //Obtenemos los datos de la Base de Datos
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        try {

            // obtenemos orden de trabajo
            OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);

            // obtenemos departamentos
            List<DepartamentoPH> dptos = db.obtenerDepartamentosPH(ordenTrabajo.getIdOrdenTrabajo(), null);

            // obtenemos la lista de recintos de cada departamentos
            for (final DepartamentoPH dpto : dptos) {

                // Reset for each department, so the footer counts only that department's
                // artefactos, summed across all of its recintos.
                int cantidadArtefactos = 0;

                List<Recinto> recintos = db.obtenerRecintos(dpto.getIdDepartamento());
                for (Recinto recinto : recintos) {
                    // Uses the same filter flags as the copy in onCopiarClick, so the footer count
                    // matches the number of artefactos a copy would duplicate.
                    List<Artefacto> artefactos = db.obtenerArtefactos(recinto.getIdRecinto(), false, false, true, false);
                    cantidadArtefactos = cantidadArtefactos + artefactos.size();
                }

                // The item keeps the department id for onCopiarClick; its icon key comes from the
                // seal color by exact match: Verde gives OK, SM-Rojo gives SM, Rojo gives NOOK,
                // Amarillo gives OBSERVACIONES, and any other text, such as "verde", gives
                // PENDIENTE.
                ItemList itemList = new ItemList();
                itemList.setIdDepartamento(dpto.getIdDepartamento());
                itemList.setIdOT(idOT);
                itemList.setCabecera("DEPARTAMENTO: " + dpto.getNumero());
                itemList.setContenido("Recintos: " + recintos.size());
                itemList.setPie("Artefactos: " + cantidadArtefactos);

                // Color del Sello
                if (dpto.getColorSello().equals("Verde"))
                    itemList.setIconoEstado("OK");
                else if (dpto.getColorSello().equals("SM-Rojo"))
                    itemList.setIconoEstado("SM");
                else if (dpto.getColorSello().equals("Rojo"))
                    itemList.setIconoEstado("NOOK");
                else if (dpto.getColorSello().equals("Amarillo"))
                    itemList.setIconoEstado("OBSERVACIONES");
                else
                    itemList.setIconoEstado("PENDIENTE");

                // Marks the row for the copy action rather than opening the department.
                itemList.setAccion("COPIAR");
                results.add(itemList);
            }
        } catch (Exception e) {
        }
        // Reached both after a full load and after an exception, because the catch above does
        // nothing and lets execution continue.
        db.close();
        return results;
    }

    /**
     * Acts only when the clicked view is the copy icon; clicks from any other view are ignored.
     */
    public void onCopiarClick(View v) {
        if (v.getId() == R.id.icono_copiar) {
            ListView lv1 = (ListView) findViewById(R.id.listViewMain);
            // The row is found through the icon's parent, so the icon must sit directly inside the
            // row's RelativeLayout or the cast fails.
            final int position = lv1.getPositionForView((RelativeLayout) v.getParent());
            final ItemList itemList = (ItemList) lv1.getAdapter().getItem(position);
            // Copied into a final local so the dialog listener can still read it after this method
            // has returned.
            final int idDepartamento = itemList.getIdDepartamento();

            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("¿Está seguro de copiar el Departamento?");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setPositiveButton("SI",
                    new DialogInterface.OnClickListener() {
                        // The new department gets id obtenerDepartamentoPHUltimo() and keeps only
                        // the order id, OT number, line and operator of the source, with "_XXX"
                        // added to its number (for example "101" becomes "101_XXX"). All other
                        // values are blank, zero or the literal PENDIENTE, so measurements and
                        // seal data are not carried over.
                        public void onClick(DialogInterface dialog, int which) {

                            //Copiar
                            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

                            // Obtenemos el Departamento que se pretende copiar
                            DepartamentoPH departamento = db.obtenerDepartamentoPH(idDepartamento);

                            // Agregamos el Departamento
                            db.agregarDepartamentoPH(db.obtenerDepartamentoPHUltimo(), departamento.getIdOrdenTrabajo(), departamento.getNumOt(), departamento.getNumero() + "_XXX", departamento.getLinea(), departamento.getIdPersonaOperador(),
                                    "", "", "", "",
                                    "", "", "", 0,
                                    0, 0, 0, "",
                                    "", 0, 0, 0,
                                    0, 0, 0, 0,
                                    0, 0, "", "",
                                    "", "", "", "",
                                    0, "", "",
                                    "", "PENDIENTE",
                                    "", "",
                                    0, 0,
                                    0, 0);

                            // Obtenemos la lista de recintos del Departamento
                            List<Recinto> recintos = db.obtenerRecintos(idDepartamento);
                            // Each copied recinto is linked to obtenerDepartamentoPHUltimo() - 1,
                            // read after the department insert, so the link reaches the new
                            // department only if that value advanced by exactly one.
                            for (Recinto recinto : recintos) {

                                // Guardamos el Recinto
                                db.agregarRecinto(db.obtenerRecintoUltimo(), db.obtenerDepartamentoPHUltimo() - 1, recinto.getIdNombreRecinto(), recinto.getVolumenNorma(),
                                        recinto.getReqSuperior(), recinto.getReqExterior(), recinto.getReqInferior(), recinto.getReqIndirecta(),
                                        recinto.getRealSuperior(), recinto.getRealExterior(), recinto.getRealInferior(), recinto.getRealIndirecta(),
                                        recinto.getABSuperior(), recinto.getABExterior(), recinto.getABInferior(), recinto.getABIndirecta(),
                                        recinto.getIdUbicacionSuperior(), recinto.getIdUbicacionInferior(), recinto.getIdUbicacionIndirecta(),
                                        recinto.getIdTipoSuperior(), recinto.getIdTipoInferior(), recinto.getIdTipoIndirecta(),
                                        recinto.getAlturaSuperior(), recinto.getAlturaExterior(), recinto.getAlturaInferior(), recinto.getAlturaIndirecta(),
                                        recinto.getIdPisoInferior(), recinto.getIdPisoIndirecta(),
                                        "", "", 0);

                                // Obtenemos la lista de volumen de recintos
                                List<VolumenRecinto> volumenesRecinto = db.obtenerVolumenRecinto(recinto.getIdRecinto());
                                // Volumes are inserted right after their recinto and linked to
                                // obtenerRecintoUltimo() - 1, so this order of inserts must be
                                // kept for each volume to attach to the recinto just copied.
                                for (VolumenRecinto volumen : volumenesRecinto) {

                                    // Agregamos el Volumen Recinto
                                    db.agregarVolumenRecinto(db.obtenerVolumenRecintoUltimo(), db.obtenerRecintoUltimo() - 1, volumen.getCorrelativo(), volumen.getTipo(),
                                            volumen.getAlto(), volumen.getLargo(), volumen.getAncho(), volumen.getSubTotal());
                                }

                                // Obtenemos la lista de artefactos
                                List<Artefacto> artefactos = db.obtenerArtefactos(recinto.getIdRecinto(), false, false, true, false);
                                // Artefactos are read from the source recinto but attached to the
                                // latest recinto id minus one; the copy keeps name, type, brand,
                                // model, certification and power and blanks the remaining fields.
                                for (Artefacto artefacto : artefactos) {

                                    // Obtenemos la informacion del tiro
                                    int artefactoTiro = 0;
                                    // The tiro value is 0 by default, 1 when Co_2 has text, and 2
                                    // when the type is "B" and CoTiro has text, which overrides
                                    // the 1. Example: type "B", Co_2 "5", CoTiro "" gives 1.
                                    if (!artefacto.getCo_2().isEmpty()) artefactoTiro = 1;
                                    if (artefacto.getTipo().equals("B") && !artefacto.getCoTiro().isEmpty())
                                        artefactoTiro = 2;

                                    // Agregamos el artefacto
                                    db.agregarArtefacto(db.obtenerArtefactoUltimo(), db.obtenerRecintoUltimo() - 1, artefacto.getIdNombreArtefacto(), artefacto.getTipo(),
                                            artefacto.getIdMarcaArtefacto(), artefacto.getModelo(), "", artefacto.getCertificacion(),
                                            artefacto.getPotencia(), 0, "", "", "",
                                            0, "", "", 0, "",
                                            "", "", "", "", "", 0, "", "",
                                            "", "", "", "", "", "",
                                            0, "", "", "", "",
                                            "", "", "", "", "",
                                            0, 0, "", "", "",
                                            "", "", artefactoTiro, 0, "");
                                }
                            }

                            db.close();
                            // Called after the helper is closed; it opens its own helper and
                            // rebuilds the list so the new department shows up.
                            CargarDepartamentos();
                        }
                    });
            message.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining only closes the dialog; nothing is written to the
                            // database.
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = message.create();
            alert.show();
        }
    }
}
