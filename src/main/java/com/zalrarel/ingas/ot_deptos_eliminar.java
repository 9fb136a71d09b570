/*
 * Lists the departments of one work order that match the "PENDIENTES (GRIS)" filter, and deletes
 * them singly or all at once. onCreate reads the order id from the intent and calls
 * cargarDepartamentos, which rebuilds the list from getListData. Both deletion paths confirm with
 * a dialog, write to the database, then call cargarDepartamentos again so the list shows the
 * result. itemDepartamento is static, so each row depends only on its arguments and not on this
 * activity's state.
 */
package com.zalrarel.ingas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.adapter.Adapter_CustomList;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.list.ItemList;

import java.util.ArrayList;
import java.util.List;

public class ot_deptos_eliminar extends AppCompatActivity {
    /**
     * The order id comes from the intent and is 0 when absent. Every load and the delete-all
     * action read it.
     */
    int idOT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_deptos_eliminar);

        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar mTopToolbar = (Toolbar) findViewById(R.id.barra_dptos_eliminar);
        setSupportActionBar(mTopToolbar);

        //Sacar titulo
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        idOT = getIntent().getIntExtra("idOT", 0);
        TextView cabecera0 = (TextView) findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT + " / Eliminar");

        cargarDepartamentos();

        findViewById(R.id.barraprogreso).setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dptos_eliminar, menu);
        // Returning true makes the inflated menu, with its delete-all action, visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.accion_eliminar_todos) {
            // Only the SI button deletes. The dialog is asynchronous, so this method returns
            // before the user answers.
            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("¿Esta seguro de eliminar todos los departamentos?");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setPositiveButton("SI", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                    // The order is fetched again when the user confirms. Its id, together with the
                    // same filter string getListData uses, selects the departments to delete.
                    OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);
                    db.borrarDepartamentosPH(ordenTrabajo.getIdOrdenTrabajo(), "PENDIENTES (GRIS)");
                    db.close();

                    // The reload queries the same filter that was just passed to the delete.
                    cargarDepartamentos();
                }
            });
            message.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            message.create().show();
        }

        // The super result is returned even when the action was handled here.
        return super.onOptionsItemSelected(item);
    }

    private void cargarDepartamentos() {
        ArrayList deptoArray = getListData();
        final ListView lv1 = (ListView) findViewById(R.id.listViewMain);
        lv1.setAdapter(new Adapter_CustomList(this, deptoArray));
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
            }
        });
    }

    private ArrayList getListData() {
        ArrayList<ItemList> results = new ArrayList<ItemList>();

        try {
            // Any exception inside this block is swallowed silently, with no message. The rows
            // added before it are still returned, and an empty list simply shows no departments.
            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
            OrdenTrabajo ordenTrabajo = db.obtenerOrden(this.idOT);
            List<DepartamentoPH> dptos = db.obtenerDepartamentosPH(ordenTrabajo.getIdOrdenTrabajo(), "PENDIENTES (GRIS)");
            for (DepartamentoPH dpto : dptos) {
                // Each row comes from the shared builder; only the BORRAR action is set by this
                // screen.
                ItemList itemList = itemDepartamento(dpto, this.idOT);
                itemList.setAccion("BORRAR");
                results.add(itemList);
            }

            db.close();
        } catch (Exception e) {

        }

        return results;
    }

    /**
     * Builds the row of one department, without its action; ot_medidores lists the departments
     * with the same rows.
     */
    static ItemList itemDepartamento(DepartamentoPH dpto, int idOT) {
        ItemList itemList = new ItemList();
        itemList.setIdDepartamento(dpto.getIdDepartamento());
        itemList.setIdOT(idOT);
        itemList.setCabecera("DEPARTAMENTO: " + dpto.getNumero());
        // A null observation shows "Sin Obs.", while an empty one is shown as an empty string.
        itemList.setContenido(dpto.getObservacionDepartamento() == null ? "Sin Obs." : String.valueOf(dpto.getObservacionDepartamento()));
        itemList.setPie(String.valueOf(dpto.getColorSello()));

        // The mapping covers every colour, as ot_medidores lists them all. Any unknown value
        // gets the PENDIENTE icon.
        if (dpto.getColorSelloDpto().equals("Verde"))
            itemList.setIconoEstado("OK");
        else if (dpto.getColorSelloDpto().equals("SM-Rojo"))
            itemList.setIconoEstado("SM");
        else if (dpto.getColorSelloDpto().equals("Rojo"))
            itemList.setIconoEstado("NOOK");
        else if (dpto.getColorSelloDpto().equals("Amarillo"))
            itemList.setIconoEstado("OBSERVACIONES");
        else
            itemList.setIconoEstado("PENDIENTE");

        return itemList;
    }

    /**
     * The clicked delete icon's parent must be the row's RelativeLayout. Its list position gives
     * the row, and the row's department id is captured before the dialog opens.
     */
    public void onEliminarClick(View v) {
        if (v.getId() == R.id.icono_delete) {
            ListView lv1 = (ListView) findViewById(R.id.listViewMain);
            final int position = lv1.getPositionForView((RelativeLayout) v.getParent());
            final int idDepartamento = ((ItemList) lv1.getAdapter().getItem(position)).getIdDepartamento();

            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("¿Esta seguro de eliminar el Departamento?");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setPositiveButton("SI", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                    // Deletion is by department id alone. The reload then shows the pending
                    // departments that remain.
                    db.borrarDepartamentoPH(idDepartamento);
                    db.close();

                    cargarDepartamentos();
                }
            });
            message.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            message.create().show();
        }
    }
}
