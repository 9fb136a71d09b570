/*
 * Holds a material's integer id and its name, both set by the constructor and read through
 * getters.
 */
package com.zalrarel.ingas.classes;

public class Material {

    int idMaterial;
    String nombre;

    public Material(int idMaterial, String nombre) {
        this.idMaterial = idMaterial;
        this.nombre = nombre;
    }

    public int getIdMaterial() { return idMaterial; }
    public String getNombre() { return nombre; }
}
