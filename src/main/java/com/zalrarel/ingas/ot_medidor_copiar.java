/*
 * Lists the meters of one work order, each row offering a copy action, and duplicates a meter once
 * the user confirms. onCreate reads the order number and builds the list through getListData,
 * which turns each stored meter into a row with itemMedidor. It hides the progress bar only after
 * this synchronous load. onCopiarClick finds the row of the pressed icon, asks for confirmation,
 * inserts a copy with _XXX appended to the name, and rebuilds the list.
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
import com.zalrarel.ingas.classes.Medidor;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.list.ItemList;

import java.util.ArrayList;
import java.util.List;

public class ot_medidor_copiar extends Activity{

    int idOT;
    int idMedidor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_medidor_copiar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent myIntent = getIntent();
        this.idOT = myIntent.getIntExtra("idOT", 0);

        TextView cabecera0 = (TextView) findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: "+this.idOT +" / Shaft Medidores");

        this.cargarMedidores();

        findViewById(R.id.barraprogreso).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onRestart() {
        // Returning to this screen finishes it and starts it again with the same intent, so the
        // list is rebuilt from the database.
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    /**
     * Sets a fresh adapter on each call, which is how a copy appears right after it is saved.
     */
    private void cargarMedidores(){
        ArrayList medidorArray = getListData();
        final ListView lv1 = (ListView) findViewById(R.id.listViewMain);
        lv1.setAdapter(new Adapter_CustomList(this, medidorArray));
    }

    private ArrayList getListData() {

        ArrayList<ItemList> results = new ArrayList<ItemList>();
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        // Any exception, including one from the order lookup, is swallowed and leaves the rows
        // built so far, possibly none; the helper is closed in either case.
        try{
            OrdenTrabajo ordenTrabajo = db.obtenerOrden(this.idOT);
            List<Medidor> medidores = db.obtenerMedidores(ordenTrabajo.getIdOrdenTrabajo());

            for (Medidor medidor : medidores){
                ItemList itemList = itemMedidor(medidor, this.idOT);
                itemList.setAccion("COPIAR");
                results.add(itemList);
            }
        }catch (Exception e){

        }
        db.close();

        return results;
    }

    /**
     * Builds the row of one meter, without its action; ot_medidores lists the meters with the
     * same rows.
     */
    static ItemList itemMedidor(Medidor medidor, int idOT) {
        ItemList itemList = new ItemList();
        // The row id is the meter id, which onCopiarClick reads back to choose what to copy; the
        // footer shows the same id.
        itemList.setId(medidor.getIdMedidor());
        itemList.setIdOT(idOT);
        itemList.setCabecera("MEDIDOR: "+ medidor.getMedidor());
        itemList.setContenido(String.valueOf(medidor.getObservacion()));
        itemList.setPie(String.valueOf(medidor.getIdMedidor()));
        // Any status other than the two exact texts, including an empty one, shows the pending
        // icon.
        if (medidor.getEstado().equals("Cumple")){
            itemList.setIconoEstado("OK");
        }else if(medidor.getEstado().equals("No Cumple")){
            itemList.setIconoEstado("NOOK");
        }else{
            itemList.setIconoEstado("PENDIENTE");
        }
        return itemList;
    }

    public void onCopiarClick(View v){
        if (v.getId() == R.id.icono_copiar) {

            final ListView lv1 = (ListView) findViewById(R.id.listViewMain);

            // The icon's parent is taken as the row layout, so getPositionForView gives that row's
            // list position.
            final int position = lv1.getPositionForView((RelativeLayout) v.getParent());

            final ItemList item = (ItemList) lv1.getAdapter().getItem(position);
            // Captured before the dialog so the confirmed copy uses the row the user tapped.
            final int idMedidor = item.getId();

            final AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("¿Está seguro de copiar el Medidor?");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

                    Medidor medidor = db.obtenerMedidor(idMedidor);

                    // The copy gets a new id from obtenerMedidorUltimo and 0 as the last argument.
                    // It keeps the order, measurements, status and stored code; no checks are
                    // created for it here.
                    db.agregarMedidor(db.obtenerMedidorUltimo(), medidor.getIdOrdenTrabajo()
                            , medidor.getMedidor()+"_XXX"
                            , medidor.getNumMedidores()
                            , medidor.getPiso()
                            , medidor.getVenInfReq()
                            , medidor.getVenSupReq()
                            , medidor.getVenIndReq()
                            , medidor.getVenInfMed()
                            , medidor.getVenSupMed()
                            , medidor.getVenIndMed()
                            , medidor.getVenInfMediciones()
                            , medidor.getVenSupMediciones()
                            , medidor.getVenIndMediciones()
                            , medidor.getObservacion()
                            , medidor.getEstado()
                            , medidor.getCodigoNorma()
                            , 0);

                    db.close();

                    cargarMedidores();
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
