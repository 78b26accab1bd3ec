/*
 * Shows a list of MemberInfo entries as rows, each with a round image button and the member's user
 * name. The constructor also configures the shared ImageLoader singleton. refreshMemberData swaps
 * the backing list.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.avsdk.MemberInfo;
import com.android.hht.superparent.view.CircularImageButton;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

/**
 * 成员列表适配器
 *
 */
public class MemberListAdapter extends BaseAdapter {

    Context context;
    List list;

    private static final String TAG = MemberListAdapter.class.getSimpleName();

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public MemberListAdapter(Context context, List list) {
        this.list = list;
        this.context = context;


        // Global loader setup: worker threads two steps below normal priority, one size per image
        // in the memory cache, MD5-based disc cache file names, newest tasks first, and debug
        // logging on.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_member, null);
            holder.icon = (CircularImageButton) convertView.findViewById(R.id.setting_img_headportrait);
            holder.text = (TextView) convertView.findViewById(R.id.relationmember_root);
            // Set once per inflated row, so recycled rows keep it.
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MemberInfo memberInfo = (MemberInfo) list.get(position);
        // Keeps the icon from taking clicks or focus, so taps and focus go to the list row
        // instead.
        holder.icon.setClickable(false);
        holder.icon.setFocusable(false);

        // This is the same view as holder.text, found again by id. Appending an empty string makes
        // a null user name show as the text null.
        TextView memverAll = (TextView) convertView.findViewById(R.id.relationmember_root);
        memverAll.setText(memberInfo.getUserName() + "");
        return convertView;
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged for the rows to change.
     */
    public void refreshMemberData(List list){
        this.list = list;
    }

    /**
     * ViewHolder
     */
    static class ViewHolder {
        public CircularImageButton icon;
        public TextView text;
    }
}
