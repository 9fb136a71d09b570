package com.zalrarel.ingas.SQL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.Medidor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrdenTrabajoDbHelperTest {

    private OrdenTrabajoDbHelper db;

    @Before
    public void setUp() {
        db = new OrdenTrabajoDbHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void idSiguienteYReemplazoPorId() {
        assertEquals(1, db.obtenerMedidorUltimo());
        medidor(5, 1, "M-1", "con fuga");
        assertEquals(6, db.obtenerMedidorUltimo());

        medidor(5, 1, "M-2", null);
        List<Medidor> medidores = db.obtenerMedidores(1);
        assertEquals(1, medidores.size());
        assertEquals("M-2", medidores.get(0).getMedidor());
        assertEquals("", medidores.get(0).getObservacion());
        assertNull(db.obtenerMedidor(6));
    }

    @Test
    public void sigueFuncionandoTrasClose() {
        db.close();
        db.agregarNorma(1, "NCh 2", 1);
        db.close();
        assertEquals(1, db.obtenerNormas().size());
    }

    @Test
    public void filtroPorColorDeSello() {
        departamento(1, 10, "Verde");
        departamento(2, 10, "PENDIENTE");
        departamento(3, 10, "");
        departamento(4, 10, "Rojo");
        departamento(5, 11, "PENDIENTE");

        assertEquals(Arrays.asList(1), ids(db.obtenerDepartamentosPH(10, "APROBADOS (VERDE)")));
        assertEquals(Arrays.asList(2, 3), ids(db.obtenerDepartamentosPH(10, "PENDIENTES (GRIS)")));
        assertEquals(Arrays.asList(1, 2, 3, 4), ids(db.obtenerDepartamentosPH(10, null)));

        db.borrarDepartamentosPH(10, "PENDIENTES (GRIS)");
        assertEquals(Arrays.asList(1, 4), ids(db.obtenerDepartamentosPH(10, null)));
        assertEquals(Arrays.asList(5), ids(db.obtenerDepartamentosPH(11, null)));
    }

    @Test
    public void borrarOrdenConTodasSusFilas() {
        for (int k = 1; k <= 2; k++) {
            db.agregarInstalacion(k, "", "Edificio " + k, "Calle " + k, 0, 0, "", "", 0, 0, 0, 0, 0, 0, 0);
            db.agregarInspeccion(k, k, "", "", "", 0);
            db.agregarOrdenTrabajo(k, k, 100 + k, "", 0, 0, "", "", "", 0, "", "", "", "", 0, "", "", 0, "", 0, 0, 0, 0, "", 0, 1, "", 0);
            departamento(k, k, "");
            db.agregarRecinto(k, k, 1, "", "", "", "", "", "", "", "", "", "", "", "", "", 0, 0, 0, 0, 0, 0, "", "", "", "", 0, 0, "", "", 0);
            db.agregarVolumenRecinto(k, k, 1, 1.0, 2, 3, 4, 24);
            db.agregarArtefacto(k, k, 1, "A", 0, "", "", "", "", 0, "", "", "", 0, "", "", 0, "", "", "", "", "", "", 0,
                    "", "", "", "", "", "", "", "", 0, "", "", "", "", "", "", "", "", "", 0, 0, "", "", "", "", "", 1, 0, "");
            db.agregarPruebaCheck(10 * k + 1, k, 2, k, 0, 101, 0, 0, 0, 0);
            db.agregarPruebaCheck(10 * k + 2, k, 3, k, 0, 101, 0, 0, 0, 0);
            db.agregarPruebaCheck(10 * k + 3, k, 4, k, 0, 101, 0, 0, 0, 0);
            medidor(k, k, "M", "");
            db.agregarConducto(k, k, 0, "", "", "", 0, 0, "", 0, 0, 0, 0, 0, 0, "", 0, 0, "", 0, 0, 0, "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", "", 0, 0);
            db.agregarConductoDescenso(k, k, 1.5, "", 0, "", 0);
            db.agregarTiro(100 + k, 1, 2, 0, 0);
            db.agregarFoto(k, k, 0, 2, "foto.jpeg", 0);
        }

        db.borrarOrdenTrabajoTodos(1);

        assertEquals(0, filas(1));
        assertEquals(17, filas(2));
    }

    // Rows of order k, built above with ids k and number 100 + k
    private int filas(int k) {
        int n = 0;
        for (Object fila : new Object[]{db.obtenerOrden(100 + k), db.obtenerInspeccion(k), db.obtenerInstalacion(k),
                db.obtenerDepartamentoPH(k), db.obtenerRecinto(k), db.obtenerArtefacto(k), db.obtenerMedidor(k), db.obtenerConducto(k),
                db.obtenerConductoDescenso(k), db.obtenerTiro(100 + k)})
            n += fila == null ? 0 : 1;
        return n + db.obtenerVolumenRecinto(k).size() + db.obtenerPruebaChecks(k, 2).size() + db.obtenerPruebaChecks(k, 3).size()
                + db.obtenerPruebaChecks(k, 4).size() + db.obtenerFotos(k, 2, 0, true).size() + db.obtenerMedidores(k).size()
                + db.obtenerConductos(k).size();
    }

    private void medidor(int idMedidor, int idOrdenTrabajo, String medidor, String observacion) {
        db.agregarMedidor(idMedidor, idOrdenTrabajo, medidor, 1, 1, 0, 0, 0, 0, 0, 0, "", "", "", observacion, "", "", 0);
    }

    private void departamento(int idDepartamento, int idOrdenTrabajo, String colorSelloDpto) {
        db.agregarDepartamentoPH(idDepartamento, idOrdenTrabajo, 100 + idOrdenTrabajo, "10" + idDepartamento, 1, 1, "", "", "", "", "",
                "", "", 0, 0, 0, 0, "", "", 0, 0, 0, 0, 0, 0, 0, 0, 0, "", "", "", "", "", "", 0, "", "", "", colorSelloDpto, "", "", 0, 0, 0, 1);
    }

    private static List<Integer> ids(List<DepartamentoPH> departamentos) {
        List<Integer> ids = new ArrayList<>();
        for (DepartamentoPH departamento : departamentos)
            ids.add(departamento.getIdDepartamento());
        return ids;
    }
}
