/*
 * Lets the user attach defects to one room of a work order and decides where to go on leaving.
 * onCreate loads the order, the room and its name, then fills the header and a spinner of the
 * defects that obtenerDefectos returns for "R", and CargarDefectos lists the room's stored checks
 * through getListData. onAgregarClick stores the chosen defect under test type 3 and passes the
 * room to validarRecinto, while onEliminarClick deletes a row after confirmation. Leaving by the
 * save button or the back key opens ot_prueba_checks for a room whose name contains CALDERA, and
 * the return from that screen closes this one; other rooms close directly.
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
import com.zalrarel.ingas.classes.Defecto;
import com.zalrarel.ingas.classes.NombreRecinto;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.classes.PruebaCheck;
import com.zalrarel.ingas.classes.Recinto;
import com.zalrarel.ingas.list.ItemList;

import java.util.ArrayList;
import java.util.List;

public class ot_recinto_check extends Activity {

    /**
     * idTipoPrueba is fixed at 3, so every check this screen reads, adds or deletes is filed under
     * type 3. nuevo is only forwarded to ot_prueba_checks.
     */
    int idOT, idTipoPrueba = 3, idDefecto, nuevo = 0, idRecinto;
    int[] idDefectos;

    /**
     * Kept as fields because the leave handlers read the shown room name and the order's boiler
     * standard long after onCreate.
     */
    TextView txtRecinto;
    OrdenTrabajo ordenTrabajo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_recinto_check);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent myIntent = getIntent();
        idOT = myIntent.getIntExtra("idOT", 0);
        // The room id arrives in the "id" extra and keys every check lookup on this screen.
        idRecinto = myIntent.getIntExtra("id", 0);
        nuevo = myIntent.getIntExtra("nuevo", 0);

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        ordenTrabajo = db.obtenerOrden(idOT);

        Recinto recinto = db.obtenerRecinto(idRecinto);

        NombreRecinto nombreRecinto = db.obtenerNombreRecinto(recinto.getIdNombreRecinto());

        TextView cabecera0 = (TextView) findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT + " / Recinto Check");

        txtRecinto = (TextView) findViewById(R.id.txtRecinto);
        txtRecinto.setText(nombreRecinto.getNombre());

        List<Defecto> listaDefectos = db.obtenerDefectos("R", null);
        ArrayList<String> listaDefecto = new ArrayList<String>();
        int i =0;
        // Labels and ids are filled in the same loop, so a spinner position indexes the matching
        // id in idDefectos.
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
                // After layout the spinner reports its first item, so idDefecto starts as the
                // first catalogue id. It stays 0 if the catalogue is empty.
                idDefecto = idDefectos[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spnCodigoDefecto.setAdapter(new ArrayAdapter<String>(this,R.layout.adapter_dropdown,listaDefecto));

        // Closed before CargarDefectos, which opens its own helper.
        db.close();

        CargarDefectos();
    }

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
     * Builds rows only for checks with a positive defect id. The department field carries the room
     * id that onEliminarClick uses as the delete key. On an exception the stack trace is printed
     * and the rows built so far are returned.
     */
    private ArrayList getListData(){

        ArrayList<ItemList> results = new ArrayList<>();

        try {
            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
            List<PruebaCheck> checks = db.obtenerPruebaChecks(idRecinto, idTipoPrueba);
            for (PruebaCheck check : checks)
            {
                if (check.getIdDefecto() > 0) {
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
            }

            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return results;

    }

    /**
     * Runs for any view bound to it, with no check of the view id.
     */
    public void onAgregarClick(View v){

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        // A check is matched by room id, type 3, check id 0 and defect id; a null result means the
        // defect is not yet recorded for this room.
        PruebaCheck pruebaCheck = db.obtenerPruebaCheck(idRecinto, idTipoPrueba, 0, idDefecto);
        if (pruebaCheck == null) {
            db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idRecinto, idTipoPrueba, ordenTrabajo.getIdOrdenTrabajo(), 0, idDefecto, 0, 0, 0, 0);
        } else if (db.obtenerPruebaCheck(idRecinto, idTipoPrueba, 0, idDefecto) == null) {
            db.agregarPruebaCheck(pruebaCheck.getIdPruebaCheck(), pruebaCheck.getIdPrueba(), pruebaCheck.getIdTipoPrueba(),
                    pruebaCheck.getIdOrdenTrabajo(), pruebaCheck.getIdCheck(), idDefecto, 0, 0, 0, pruebaCheck.getIdPruebaBD());
        } else {
            // Reached when the defect is already recorded; a dismissable notice is shown instead
            // of adding.
            AlertDialog.Builder message = new AlertDialog.Builder(ot_recinto_check.this);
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

        // Re-read after the insert so that validarRecinto receives the room's current row.
        Recinto recinto = db.obtenerRecinto(idRecinto);
        db.validarRecinto(recinto);

        db.close();

        CargarDefectos();

    }

    /**
     * Routes the same way as onBackPressed. For example, "Sala Caldera" becomes "SALA CALDERA",
     * which contains CALDERA, and an order standard of "UNE 60601" opens ot_prueba_checks with
     * type 10.
     */
    public void onGuardarClick(View v){
        String nombreRecinto = txtRecinto.getText().toString().trim().toUpperCase();
        if (nombreRecinto.contains("CALDERA")) {
            // The boiler standard of the order decides which check list is shown next
            int idTipoPruebaCheck = 7;
            // The default is 7 when the standard matches none of the cases. The results 7, 9, 10
            // and 11 are the room types whose seal colour ot_prueba_defectos updates.
            switch (ordenTrabajo.getNormaCaldera()){
                case "Procolo PC-29":
                    idTipoPruebaCheck = 9;
                    break;
                case "UNE 60601":
                    idTipoPruebaCheck = 10;
                    break;
                case "DS 66":
                    idTipoPruebaCheck = 11;
                    break;
            }

            Intent i = new Intent(this, ot_prueba_checks.class);
            i.putExtra("idOT", idOT);
            i.putExtra("id", idRecinto);
            i.putExtra("idTipoPrueba", idTipoPruebaCheck);
            i.putExtra("nuevo", nuevo);
            startActivityForResult(i, 1);
        } else {
            // super is called rather than the overridden onBackPressed, which would run this
            // routing again.
            super.onBackPressed();
        }
    }

    public void onEliminarClick(View v){
        if (v.getId()==R.id.icono_delete){
            final ListView lv1 = (ListView) findViewById(R.id.listViewMain);
            int position = lv1.getPositionForView((RelativeLayout)v.getParent());
            // The department field of the row holds the room id that getListData stored.
            final int idRecinto = ((ItemList) lv1.getAdapter().getItem(position)).getIdDepartamento();
            final int idDefecto = ((ItemList) lv1.getAdapter().getItem(position)).getId();

            AlertDialog.Builder message = new AlertDialog.Builder(ot_recinto_check.this);

            message.setMessage("¿Esta seguro de eliminar el Defecto?");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setPositiveButton("SI",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

                    db.borrarPruebaCheck(idRecinto, idTipoPrueba, idDefecto);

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

    /**
     * Repeats the save routing so that the back key cannot leave a boiler room without passing
     * through its check list.
     */
    @Override
    public void onBackPressed() {
        String nombreRecinto = txtRecinto.getText().toString().trim().toUpperCase();
        if (nombreRecinto.contains("CALDERA")) {
            int idTipoPruebaCheck = 7;
            switch (ordenTrabajo.getNormaCaldera()){
                case "Procolo PC-29":
                    idTipoPruebaCheck = 9;
                    break;
                case "UNE 60601":
                    idTipoPruebaCheck = 10;
                    break;
                case "DS 66":
                    idTipoPruebaCheck = 11;
                    break;
            }

            Intent i = new Intent(this, ot_prueba_checks.class);
            i.putExtra("idOT", idOT);
            i.putExtra("id", idRecinto);
            i.putExtra("idTipoPrueba", idTipoPruebaCheck);
            i.putExtra("nuevo", nuevo);
            startActivityForResult(i, 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Any return from request 1 closes this screen, whatever resultCode is. It goes through
        // super so the boiler routing is not started again.
        if (requestCode == 1) {
            super.onBackPressed();
        }
    }

}
