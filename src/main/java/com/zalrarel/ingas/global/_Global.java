/*
 * Holds process-wide static settings, which start empty, at 0 or at COMERCIAL and change only
 * through the setters. It also offers stateless helpers that turn color labels or codes into short
 * names, check for an active network and report free storage in whole megabytes.
 */
package com.zalrarel.ingas.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;

public class _Global {

    private static int idEmpresa = 0;
    private static String codigoEmpresa = "";
    private static String rutUsuario = "";
    private static String hostAPI = "";
    private static String urlAPI = "";
    private static String urlAPILogin = "";
    private static String destino = "COMERCIAL";

    public static int getIdEmpresa() {
        return idEmpresa;
    }

    public static void setIdEmpresa(int idEmpresa) {
        _Global.idEmpresa = idEmpresa;
    }

    public static String getRutUsuario() {
        return rutUsuario;
    }

    public static void setRutUsuario(String rutUsuario) {
        _Global.rutUsuario = rutUsuario;
    }

    public static String getHostAPI() {
        return hostAPI;
    }

    public static void setHostAPI(String hostAPI) {
        _Global.hostAPI = hostAPI;
    }

    public static String getUrlAPI() {
        return urlAPI;
    }

    public static String getUrlAPILogin() {
        return urlAPILogin;
    }

    public static void setUrlAPI(String urlAPI) {
        _Global.urlAPI = urlAPI;
    }

    public static void setUrlAPILogin(String urlAPILogin) {
        _Global.urlAPILogin = urlAPILogin;
    }

    public static String getDestino() {
        return destino;
    }

    public static void setDestino(String destino) {
        _Global.destino = destino;
    }

    public static String getCodigoEmpresa() {
        return codigoEmpresa;
    }

    public static void setCodigoEmpresa(String codigoEmpresa) {
        _Global.codigoEmpresa = codigoEmpresa;
    }

    /**
     * Matches the whole label exactly and case-sensitively, and at most one branch can match. For
     * example, "APROBADOS (VERDE)" gives "Verde", while an unlisted or lowercase label gives an
     * empty string. A null argument throws NullPointerException.
     */
    public static String getColorSello(String colorSello){

        String res = "";

        if (colorSello.equals("PENDIENTES (GRIS)")){
            res = "PENDIENTE";
        }

        if (colorSello.equals("APROBADOS (VERDE)")){
            res = "Verde";
        }

        if (colorSello.equals("CON OBSERVACIONES (AMARILLO)")){
            res = "Amarillo";
        }

        if (colorSello.equals("RECHAZADOS (ROJO)")){
            res = "Rojo";
        }

        if (colorSello.equals("SIN MORADORES (ROJO)")){
            res = "SM-Rojo";
        }

        return res;
    }

    /**
     * Counts any active network as connected; it does not test whether the API host can be
     * reached.
     */
    public static boolean isNetworkConnected(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    public static String getColorSelloDefecto(String colorSello){

        String res = "";

        // An empty string, V and O all map to Verde, A and R map to Amarillo and Rojo, and any
        // other code gives an empty string. Null throws.
        if ((colorSello.equals("")) || (colorSello.equals("V")) || (colorSello.equals("O"))){
            res = "Verde";
        }

        if (colorSello.equals("A")){
            res = "Amarillo";
        }

        if (colorSello.equals("R")){
            res = "Rojo";
        }

        return res;
    }

    public static long getAvailableSpaceExternalInMB() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Multiplying as long values avoids overflow. For example, 1,000,000 blocks of 4096 bytes
        // give 4,096,000,000 bytes, which divided by 1,048,576 truncates to 3906 MB.
        long bytesAvailable = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        return bytesAvailable / (1024 * 1024);
    }

    /**
     * Uses the same calculation, but on the data partition.
     */
    public static long getAvailableSpaceInternalInMB() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        return bytesAvailable / (1024 * 1024);
    }


}
