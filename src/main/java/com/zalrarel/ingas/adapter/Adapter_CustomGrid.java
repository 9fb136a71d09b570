/*
 * Binds a list of ItemVolumenList rows to a grid-style adapter view, inflating
 * R.layout.adapter_grid_custom for each position. The caller's ArrayList is kept by reference, so
 * additions or removals show up once the owning view is refreshed. getView reads the item at the
 * position several times, shows its two ids as text, picks one of four marker views from getTipo,
 * and shows a delete icon for any nonzero tipo.
 */
package com.zalrarel.ingas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarel.ingas.R;
import com.zalrarel.ingas.list.ItemVolumenList;

import java.util.ArrayList;

public class Adapter_CustomGrid extends BaseAdapter {

    private final ArrayList<ItemVolumenList> listData;
    private final LayoutInflater layoutInflater;

    public Adapter_CustomGrid(Context context, ArrayList<ItemVolumenList> listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions are plain list indexes, so a position outside 0 to size minus one throws from
        // ArrayList.get.
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names a slot rather than an item and changes when
        // the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Adapter_CustomGrid.ViewHolder holder;

        // A new row is inflated on every call and the passed convertView is overwritten, so
        // nothing shown for an earlier row can carry over into this one.
        convertView = layoutInflater.inflate(R.layout.adapter_grid_custom, null);
        holder = new Adapter_CustomGrid.ViewHolder();
        holder.txtIdRecinto = (TextView) convertView.findViewById(R.id.txtIdRecinto);
        holder.txtId = (TextView) convertView.findViewById(R.id.txtId);
        holder.txtCuadradoSuma = (TextView) convertView.findViewById(R.id.txtCuadradoSuma);
        holder.txtCuadradoResta = (TextView) convertView.findViewById(R.id.txtCuadradoResta);
        holder.txtTrianguloSuma = (TextView) convertView.findViewById(R.id.txtTrianguloSuma);
        holder.txtTrianguloResta = (TextView) convertView.findViewById(R.id.txtTrianguloResta);
        holder.txtAlto = (TextView) convertView.findViewById(R.id.txtAlto);
        holder.txtLargo = (TextView) convertView.findViewById(R.id.txtLargo);
        holder.txtAncho = (TextView) convertView.findViewById(R.id.txtAncho);
        holder.txtSubtotal = (TextView) convertView.findViewById(R.id.txtSubtotal);
        holder.icono_delete = (ImageView) convertView.findViewById(R.id.icono_delete);


        // String.valueOf turns the ids into text; handing an int straight to setText would instead
        // look up a string resource with that number.
        holder.txtIdRecinto.setText(String.valueOf(listData.get(position).getIdRecinto()));
        holder.txtId.setText(String.valueOf(listData.get(position).getId()));

        //Ocultar el icono del tacho cuando el tipo es cero:
        holder.icono_delete.setVisibility(View.INVISIBLE);
        // The icon starts INVISIBLE, which keeps its space, and turns visible for any tipo whose
        // absolute value is above zero; for example -0.5 gives 0.5, so the icon shows, while 0
        // leaves it hidden.
        if (Math.abs(listData.get(position).getTipo()) > 0) {
            holder.icono_delete.setVisibility(View.VISIBLE);
        }

        // Exactly one of four marker views is shown for a tipo of 1, -1, 0.5 or -0.5, and the
        // other three are set to GONE so they take no room. Because the four values differ, at
        // most one of these separate ifs matches. Any other tipo runs none of them, and the
        // markers keep the visibility from the freshly inflated layout.
        if (listData.get(position).getTipo() == 1) {
            holder.txtCuadradoSuma.setVisibility(View.VISIBLE);
            holder.txtCuadradoResta.setVisibility(View.GONE);
            holder.txtTrianguloSuma.setVisibility(View.GONE);
            holder.txtTrianguloResta.setVisibility(View.GONE);
        }
        if (listData.get(position).getTipo() == -1) {
            holder.txtCuadradoSuma.setVisibility(View.GONE);
            holder.txtCuadradoResta.setVisibility(View.VISIBLE);
            holder.txtTrianguloSuma.setVisibility(View.GONE);
            holder.txtTrianguloResta.setVisibility(View.GONE);
        }

        if (listData.get(position).getTipo() == 0.5) {
            holder.txtCuadradoSuma.setVisibility(View.GONE);
            holder.txtCuadradoResta.setVisibility(View.GONE);
            holder.txtTrianguloSuma.setVisibility(View.VISIBLE);
            holder.txtTrianguloResta.setVisibility(View.GONE);
        }
        if (listData.get(position).getTipo() == -0.5) {
            holder.txtCuadradoSuma.setVisibility(View.GONE);
            holder.txtCuadradoResta.setVisibility(View.GONE);
            holder.txtTrianguloSuma.setVisibility(View.GONE);
            holder.txtTrianguloResta.setVisibility(View.VISIBLE);
        }

        // findViewById returns null when the layout has no view with that id, so each of these
        // four fields is written only if it exists; the getter results go directly to setText.
        if (holder.txtAlto != null)
            holder.txtAlto.setText(listData.get(position).getAlto());
        if (holder.txtLargo != null)
            holder.txtLargo.setText(listData.get(position).getLargo());
        if (holder.txtAncho != null)
            holder.txtAncho.setText(listData.get(position).getAncho());
        if (holder.txtSubtotal != null)
            holder.txtSubtotal.setText(listData.get(position).getSubtotal());

        return convertView;
    }

    /**
     * Holds the child views looked up for one row; here a fresh holder is built on every call and
     * is not attached to the view.
     */
    static class ViewHolder {
        TextView txtIdRecinto;
        TextView txtId;
        TextView txtCuadradoSuma;
        TextView txtCuadradoResta;
        TextView txtTrianguloSuma;
        TextView txtTrianguloResta;
        TextView txtAlto;
        TextView txtLargo;
        TextView txtAncho;
        TextView txtSubtotal;
        ImageView icono_delete;
    }
}
