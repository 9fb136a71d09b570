/*
 * Mutable holder for one row of volume data: two integer ids, a numeric tipo and four texts, each
 * read and replaced through plain getters and setters with no checks.
 */
package com.zalrarel.ingas.list;

/**
 * One row of Adapter_CustomGrid: a volume of a room, with its dimensions as shown.
 */
public class ItemVolumenList {

    int id;
    int idRecinto;
    double tipo;
    /**
     * The dimensions are kept as text, so nothing here parses them or does arithmetic on them.
     */
    String alto = "";
    String largo = "";
    String ancho = "";
    /**
     * Subtotal is stored as given; changing alto, largo or ancho does not update it.
     */
    String subtotal = "";

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getIdRecinto() { return idRecinto; }
    public void setIdRecinto(int idRecinto) { this.idRecinto = idRecinto; }
    public double getTipo() { return tipo; }
    public void setTipo(double tipo) { this.tipo = tipo; }
    public String getAlto() { return alto; }
    public void setAlto(String alto) { this.alto = alto; }
    public String getLargo() { return largo; }
    public void setLargo(String largo) { this.largo = largo; }
    public String getAncho() { return ancho; }
    public void setAncho(String ancho) { this.ancho = ancho; }
    public String getSubtotal() { return subtotal; }
    public void setSubtotal(String subtotal) { this.subtotal = subtotal; }
}
