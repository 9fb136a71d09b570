package com.zalrarel.ingas.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalrarel.ingas.R;
import com.zalrarel.ingas.list.ItemList;

import java.io.File;
import java.util.ArrayList;

/**
 * Binds the photos of ot_foto into adapter_image. Each ItemList carries in accion the file name
 * of its picture in the public Pictures folder, where ot_foto saved it. The row's btnEliminar
 * calls onEliminarClick of the hosting activity.
 */
public class Adapter_CustomImage extends BaseAdapter {

    private final ArrayList<ItemList> listData;
    private final LayoutInflater layoutInflater;

    public Adapter_CustomImage(Context aContext, ArrayList<ItemList> listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(aContext);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_image, null);
        }

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), listData.get(position).getAccion());
        ImageView imagen = (ImageView) convertView.findViewById(R.id.imagen);
        imagen.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));

        return convertView;
    }
}
