/*
 * Shows the photos stored for one work order, or for one of its departments, and lets the user add
 * or delete them. The intent extras idOT, idPrueba and idTipoFoto set the title, select which
 * photos getListData loads, and form the file name of each new photo. The floating button launches
 * the device camera. onActivityResult writes the returned bitmap as a JPEG into the public
 * Pictures directory and records it in the database. Each database step opens its own
 * OrdenTrabajoDbHelper and closes it, and the list is rebuilt after every add or delete.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.adapter.Adapter_CustomImage;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.Foto;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.list.ItemList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ot_foto extends Activity
{
    /**
     * Passed to startActivityForResult and checked again in onActivityResult so that only the
     * camera's result is handled.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    ImageView imageView;
    Spinner spnLinea;
    /**
     * The three ids come from the launching intent and are 0 when the extra is absent.
     */
    int idOT;
    int idPrueba;
    int idTipoFoto;
    Uri image;
    String mCameraFileName;

    protected void askPermissions()
    {
        String[] permissions = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        int requestCode = 200;
        requestPermissions(permissions, requestCode);
    }

    /**
     * Returns true only on API levels above 30 (Android 11), so on 30 and below onCreate requests
     * nothing.
     */
    protected boolean shouldAskPermissions()
    {
        return(Build.VERSION.SDK_INT > Build.VERSION_CODES.R);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ot_foto);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestPermissions is asynchronous, so the rest of onCreate runs without waiting for the
        // user's answer.
        if (shouldAskPermissions())
        {
            askPermissions();
        }

        Intent myIntent = getIntent(); // ########## Gets the calling intent
        idOT = myIntent.getIntExtra("idOT", 0); // ## Retrieves passed value
        idPrueba = myIntent.getIntExtra("idPrueba", 0); // ## Retrieves passed value
        idTipoFoto = myIntent.getIntExtra("idTipoFoto", 0); // ## Retrieves passed value

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        TextView txtTitulo = (TextView) findViewById(R.id.txtTitulo);

        String titulo = "OT: " + idOT;

        // Only type 2 adds the department, for example idOT 15 with department "101" gives "OT: 15
        // - DPTO: 101 / Fotos", while any other type gives "OT: 15 / Fotos".
        switch (idTipoFoto)
        {
            case 2:
                DepartamentoPH departamentoPH = db.obtenerDepartamentoPH(idPrueba);
                titulo = titulo + " - DPTO: " + departamentoPH.getNumero();
                break;
        }

        titulo = titulo + " / Fotos";

        txtTitulo.setText(titulo);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app can handle ACTION_IMAGE_CAPTURE, the button silently does nothing.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null)
                {
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        });
        // This helper is closed before CargarFotos, which opens its own.
        db.close();
        CargarFotos();
    }

    /**
     * Builds a new adapter on each call, so the ListView always shows the current query result in
     * place of the old rows.
     */
    private void CargarFotos()
    {
        ArrayList<ItemList> otFoto = getListData();
        final ListView lv = (ListView) findViewById(R.id.listView);
        lv.setAdapter(new Adapter_CustomImage(this, otFoto));
    }

    /**
     * Turns each Foto into an ItemList row with the photo id, the order id, empty text fields and
     * status "OK", with the stored file name carried in the accion field. If an exception occurs,
     * the rows added so far are returned.
     */
    private ArrayList getListData()
    {
        ArrayList<ItemList> results = new ArrayList<ItemList>();


        try
        {

            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

            List<Foto> fotos = db.obtenerFotos(idPrueba, idTipoFoto, 0, true);

            for (Foto foto : fotos)
            {
                ItemList itemList = new ItemList();
                itemList.setId(foto.getIdFoto());
                itemList.setIdOT(idOT);
                itemList.setCabecera("");
                itemList.setContenido("");
                itemList.setPie("");
                itemList.setIconoEstado("OK");
                itemList.setAccion(foto.getFoto());
                results.add(itemList);
            }

            db.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        return results;
    }

    /**
     * Shared click handler for the delete button in each row. The row position comes from the
     * button's parent RelativeLayout, so the button must sit directly inside that row layout.
     */
    public void onEliminarClick(View v)
    {
        if (v.getId() == R.id.btnEliminar)
        {
            final ListView lv1 = (ListView) findViewById(R.id.listView);
            final int position = lv1.getPositionForView((RelativeLayout) v.getParent());
            ListAdapter listAdapter = lv1.getAdapter();
            ItemList item = (ItemList) listAdapter.getItem(position);
            final int idFoto = item.getId();

            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("¿Esta seguro de eliminar la Foto?");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setPositiveButton("SI", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // Runs only after "SI" is confirmed, then reloads the list so the deleted row
                    // disappears.
                    OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                    db.borrarFoto(idFoto);
                    db.close();
                    CargarFotos();
                }
            });
            message.setNegativeButton("NO", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = message.create();
            alert.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled capture or any other request code is ignored.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK)
        {
            // With no output URI set on the capture intent, the camera returns a small bitmap in
            // the "data" extra.
            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
            OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);
            DateFormat fechaFormato = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date();
            Random rand = new Random();
            // n falls in 1 to 99999 and is added to the name to make collisions less likely.
            int n = rand.nextInt(99999) + 1;
            // The same idFoto is used in the file name and in the database row, so the two stay
            // linked.
            int idFoto = db.obtenerFotoUltimo();
            String foto = "OT_" + ordenTrabajo.getNumero();

            switch (idTipoFoto)
            {
                case 1:
                    break;
                case 2:
                    DepartamentoPH departamentoPH = db.obtenerDepartamentoPH(idPrueba);
                    foto = foto + "_DPTO_" + departamentoPH.getNumero().replace("/", "-").replace(" ", "-").replace(" ", "-").toUpperCase();
                    break;
            }
            // For example order 1234, type 2, department "B/12", n 4821 and idFoto 7 give
            // "OT_1234_DPTO_B-12_" + yyyyMMdd + "_4821_7.jpeg".
            foto = foto + "_" + fechaFormato.format(date) + "_" + n + "_" + idFoto + ".jpeg";

            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Create imageDir
            File file = new File(path, foto);
            // Creates the Pictures directory if it is missing, before the stream opens the file.
            path.mkdirs();
            try {
                FileOutputStream out = new FileOutputStream(file);
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

                // The row is added only after the file is written; an IOException skips the
                // insert.
                db.agregarFoto(idFoto, idPrueba, 0, idTipoFoto, foto, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }

            db.close();

            CargarFotos();
        }
    }
}
