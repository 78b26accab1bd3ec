/*
 * Binds MyDownloadEntity items to download rows showing a picture, its name, size, source and
 * date, plus a download button. Rows are recycled through a ViewHolder kept in each row's tag, so
 * views are looked up only when a row is first inflated.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.MyDownloadEntity;

import java.util.List;

/*
 * 我的下载页面adapter
 */
public class MyDownloadAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater layoutInflater;
    private List lists;


    public MyDownloadAdapter(Context context, List list) {
        this.context = context;
        this.lists = list;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.activity_my_download_list, null);
            holder = new ViewHolder();
            holder.picture = (ImageView) convertView.findViewById(R.id.picture);
            holder.picture_name = (TextView) convertView.findViewById(R.id.picture_name);
            holder.picture_size = (TextView) convertView.findViewById(R.id.picture_size);
            holder.come_from = (TextView) convertView.findViewById(R.id.come_from);
            holder.date_time = (TextView) convertView.findViewById(R.id.date_time);
            holder.whether_to_download = (Button) convertView.findViewById(R.id.whether_to_download);
            // Attached once per inflated row, so it is not tied to any position. A click only
            // shows a short toast.
            holder.whether_to_download.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"下载",Toast.LENGTH_SHORT).show();

                }
            });
            convertView.setTag(holder);
        } else {
         holder = (ViewHolder)convertView.getTag();
        }
        MyDownloadEntity entity = (MyDownloadEntity)lists.get(position);
        // A null entry leaves a recycled row showing whatever it held before.
        if(entity != null){
            // The picture is a drawable resource id, set as the image view's background rather
            // than its image.
            holder.picture.setBackgroundResource(entity.getPicture());
            holder.picture_name.setText(entity.getPicture_name());
            holder.picture_size.setText(entity.getPicture_size());
            holder.come_from.setText(entity.getCome_from());
            holder.date_time.setText(entity.getDate_time());
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView picture;
        TextView picture_name;
        TextView picture_size;
        TextView come_from;
        TextView date_time;
        Button whether_to_download;
    }
}
