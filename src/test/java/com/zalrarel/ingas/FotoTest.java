/*
 * Exercises the photo screen ot_foto with a camera faked through Robolectric's shadow package
 * manager. instalarCamara registers an activity that answers the image-capture intent, fotografiar
 * taps the camera button and returns the intent it started, and each test feeds back a result
 * whose "data" extra holds a bitmap. The first test reaches the screen from the ot_pruebas menu
 * and follows one photo from capture to file, database row, list thumbnail and deletion. The
 * second test shows that with no camera nothing is started, and that a cancelled capture, or a
 * Pictures folder that cannot be written, stores no photo.
 */
package com.zalrarel.ingas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarel.ingas.list.ItemList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The photos of a department (ot_foto), opened from its tests' menu: taken with the device's
 * camera, listed and deleted.
 */
public class FotoTest extends PruebaApp
{
    /** A camera app on the device, answering MediaStore.ACTION_IMAGE_CAPTURE. */
    private static void instalarCamara() throws Exception
    {
        // The package and class names are arbitrary; only the filter registered on them makes the
        // capture intent resolve.
        ComponentName camara = new ComponentName("com.camara", "com.camara.Captura");
        IntentFilter filtro = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // The default category is added because an implicit intent passed to startActivity
        // resolves only to activities whose filter declares CATEGORY_DEFAULT.
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camara);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camara, filtro);
    }

    /** Taps the camera button; the screen's own permission request is left out. */
    private static Intent fotografiar(ot_foto f)
    {
        while (shadowOf(f).getNextStartedActivity() != null);
        // Intents already started are drained first, so the value returned is the one this click
        // started, or null when nothing was launched.
        f.findViewById(R.id.fab).performClick();
        return shadowOf(f).getNextStartedActivity();
    }

    @Test
    public void tomaListaYBorraUnaFotoDelDepartamento() throws Exception
    {
        prepararEquipo();
        cargarOT(1001);
        int d = depto("101").getIdDepartamento();
        instalarCamara();

        ot_pruebas p = abrir(ot_pruebas.class, "idOT", 1001, "idDepartamento", d);
        shadowOf(p).clickMenuItem(R.id.accion_foto);
        // The photo screen is built from the intent that the menu item started, so it runs with
        // the extras that ot_pruebas passes.
        ot_foto f = ArtefactoTest.abrir(shadowOf(p).getNextStartedActivity());
        assertEquals("OT: 1001 - DPTO: 101 / Fotos", ((TextView) f.findViewById(R.id.txtTitulo)).getText().toString());

        Intent camara = fotografiar(f);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        // With no output location set, a capture app returns a small bitmap in the "data" extra,
        // so an 8x6 bitmap stands in for the taken picture; idle lets the screen store it and
        // refresh its list.
        shadowOf(f).receiveResult(camara, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
        idle();

        ListView lista = f.findViewById(R.id.listView);
        assertEquals(1, lista.getCount());
        // The row's action holds the file name, which starts with the order and department and
        // must exist in the public Pictures folder.
        String nombre = ((ItemList) lista.getItemAtPosition(0)).getAccion();
        assertTrue(nombre, nombre.startsWith("OT_1001_DPTO_101_"));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), nombre).exists());
        // The same query, with the department id and photo type 2, is repeated after the deletion
        // to show that the row is gone.
        assertEquals(1, db().obtenerFotos(d, 2, 0, true).size());
        assertNotNull(((ImageView) lista.getChildAt(0).findViewById(R.id.imagen)).getDrawable());

        // The delete button inside the list row opens the confirmation checked next.
        lista.getChildAt(0).findViewById(R.id.btnEliminar).performClick();
        idle();
        assertEquals("¿Esta seguro de eliminar la Foto?", mensaje());
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, lista.getCount());
        assertEquals(0, db().obtenerFotos(d, 2, 0, true).size());
    }

    @Test
    public void sinCamaraOCanceladaNoGuardaFoto() throws Exception
    {
        prepararEquipo();
        cargarOT(1001);
        int d = depto("101").getIdDepartamento();

        // Opened directly, the screen gets the department id as idPrueba together with idTipoFoto
        // 2, matching the query used in the checks.
        ot_foto f = abrir(ot_foto.class, "idOT", 1001, "idPrueba", d, "idTipoFoto", 2);
        // No camera is registered yet, so the click starts no activity.
        assertNull(fotografiar(f));

        instalarCamara();
        // A cancelled result carries no data, and neither the list nor the database gains a photo.
        shadowOf(f).receiveResult(fotografiar(f), Activity.RESULT_CANCELED, null);
        assertEquals(0, ((ListView) f.findViewById(R.id.listView)).getCount());
        assertEquals(0, db().obtenerFotos(d, 2, 0, true).size());

        // A photo whose file cannot be written (Pictures is a folder of /proc here) is not registered.
        File fotos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        fotos.delete();
        // createSymbolicLink fails if the path still exists, so the delete above has to remove the
        // folder first.
        Files.createSymbolicLink(fotos.toPath(), Paths.get("/proc/self"));
        shadowOf(f).receiveResult(fotografiar(f), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
        // Only the database is checked here; no message is asserted for the failed write.
        assertEquals(0, db().obtenerFotos(d, 2, 0, true).size());
    }
}
