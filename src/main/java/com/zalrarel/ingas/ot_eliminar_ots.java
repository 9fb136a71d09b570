/*
 * Lists every stored work order and deletes them one at a time or all together. cargarOTs rebuilds
 * the list through getListData, which turns each order into a row with itemOT. That helper looks
 * up the order's inspection and then the inspection's installation, so both lookups must succeed
 * for a row to appear. After any confirmed deletion the list is reloaded, and when no orders
 * remain, getListData leaves the screen.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.adapter.Adapter_CustomList;
import com.zalrarel.ingas.classes.Inspeccion;
import com.zalrarel.ingas.classes.Instalacion;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.list.ItemList;

import java.util.ArrayList;
import java.util.List;

public class ot_eliminar_ots extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_eliminar_ots);

        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar mTopToolbar = (Toolbar) findViewById(R.id.barra_ots_eliminar);
        setSupportActionBar(mTopToolbar);

        //Sacar titulo
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        cargarOTs();

        findViewById(R.id.barraprogreso).setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ots_eliminar, menu);
        // Returning true shows the menu that holds the delete-all action.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.accion_eliminar) {
            // A confirmation comes first; orders are removed only when the user taps SI.
            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("¿Esta seguro de eliminar TODAS las OTs?");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setPositiveButton("SI", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                    // Each stored order is deleted by its own id, with one borrarOrdenTrabajoTodos
                    // call per order.
                    List<OrdenTrabajo> ordenes = db.obtenerOrdenes();
                    for (OrdenTrabajo ordenTrabajo : ordenes) {
                        db.borrarOrdenTrabajoTodos(ordenTrabajo.getIdOrdenTrabajo());
                    }
                    db.close();

                    // If no orders remain, this reload makes getListData call onBackPressed, which
                    // closes the screen. The toast uses the application context, so it still shows
                    // after the activity goes.
                    cargarOTs();

                    Toast.makeText(getApplicationContext(), "OTs eliminadas exitosamente", Toast.LENGTH_SHORT).show();
                }
            });
            message.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            message.create().show();
        }

        // The super result is returned even after the action has been handled.
        return super.onOptionsItemSelected(item);
    }

    private void cargarOTs() {
        ArrayList otArray = getListData();
        final ListView lv1 = findViewById(R.id.listViewMain);
        lv1.setAdapter(new Adapter_CustomList(this, otArray));
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
            }
        });
    }

    private ArrayList getListData() {
        ArrayList<ItemList> results = new ArrayList<ItemList>();

        // Any exception is swallowed, for example one from a failed inspection or installation
        // lookup in itemOT. The rows built before it are still returned.
        try {
            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
            List<OrdenTrabajo> ordenes = db.obtenerOrdenes();

            // With no orders, the activity goes back right away. The method still runs to the end
            // and hands an empty list to the adapter.
            if (ordenes.size() == 0)
                super.onBackPressed();

            for (OrdenTrabajo orden : ordenes) {
                ItemList itemList = itemOT(db, orden);
                itemList.setAccion("BORRAR");
                results.add(itemList);
            }

            db.close();
        } catch (Exception e) {

        }

        return results;
    }

    /**
     * Builds the row of one OT, without its action; ot_ots lists the orders with the same rows.
     */
    static ItemList itemOT(OrdenTrabajoDbHelper db, OrdenTrabajo orden) {
        ItemList itemList = new ItemList();
        // The order id is stored as the row id, which onEliminarClick reads back to know which
        // order to delete.
        itemList.setId(orden.getIdOrdenTrabajo());
        Inspeccion inspeccion = db.obtenerInspeccion(orden.getIdInspeccion());
        Instalacion instalacion = db.obtenerInstalacion(inspeccion.getIdInstalacion());
        itemList.setContenido(String.valueOf(instalacion.getDireccion()));

        // Orders whose getEsInspeccion is not 1 get the "[R] " prefix. For example, number 42
        // gives "[R] OT: 42  (" followed by getNombreFantasia() and ")".
        if (orden.getEsInspeccion() == 1)
            itemList.setCabecera("OT: " + orden.getNumero() + "  (" + instalacion.getNombreFantasia() + ")");
        else
            itemList.setCabecera("[R] OT: " + orden.getNumero() + "  (" + instalacion.getNombreFantasia() + ")");

        // The footer joins the date and the start time with one space.
        itemList.setPie(orden.getFecha() + " " + orden.getHoraInicio());

        // The status icon follows the inspection's seal colour, not a value on the order. Unknown
        // colours show PENDIENTE.
        if (inspeccion.getColorSello().equals("Verde"))
            itemList.setIconoEstado("OK");
        else if (inspeccion.getColorSello().equals("SM-Rojo"))
            itemList.setIconoEstado("SM");
        else if (inspeccion.getColorSello().equals("Rojo"))
            itemList.setIconoEstado("NOOK");
        else if (inspeccion.getColorSello().equals("Amarillo"))
            itemList.setIconoEstado("OBSERVACIONES");
        else
            itemList.setIconoEstado("PENDIENTE");

        return itemList;
    }

    /**
     * The clicked icon's parent must be the row's RelativeLayout. Its list position gives the row,
     * whose id is the order id, captured before the dialog opens.
     */
    public void onEliminarClick(View v) {
        if (v.getId() == R.id.icono_delete) {
            ListView lv1 = findViewById(R.id.listViewMain);
            final int position = lv1.getPositionForView((RelativeLayout) v.getParent());
            final int idOT = ((ItemList) lv1.getAdapter().getItem(position)).getId();

            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("¿Esta seguro de eliminar la OT?");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setPositiveButton("SI", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                    // The order is deleted by id, the list is reloaded, and then the toast shows.
                    // If this was the last order, the reload also closes the screen.
                    db.borrarOrdenTrabajoTodos(idOT);
                    db.close();

                    cargarOTs();

                    Toast.makeText(getApplicationContext(), "OT eliminada exitosamente", Toast.LENGTH_SHORT).show();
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
