/*
 * Fills a list with one row per ClassVoteEntity showing the poster's avatar, name, add time, class
 * name, open or ended state, vote title, a total-selections line and a nested ListView of options.
 * getView reuses each row through a CLassVoteViewHolder kept as the view's tag, then rebinds every
 * field from mDatas at that position. Avatars load through BitmapUtils, and the loaded bitmap is
 * replaced with a rounded copy. The options list gets a compact CLassVotetDetailsAdapter. The row
 * button starts CLassVoteDetailsActivity for a result with request code 100, so the hosting
 * Activity gets the outcome in onActivityResult.
 */
package com.android.hht.superparent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hht.superparent.CLassVoteDetailsActivity;
import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.ClassVoteDetailsEntity;
import com.android.hht.superparent.entity.ClassVoteEntity;
import com.android.hht.superproject.g.CommonUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.Serializable;
import java.util.List;

public class CLassVoteAdapter extends BaseAdapter
{
    private LayoutInflater layout;

    /**
     * getView casts each element to ClassVoteEntity, so any other element type throws
     * ClassCastException. A null list is handled only by getCount.
     */
    List mDatas;

    /**
     * Kept as an Activity rather than a Context because the button handler calls
     * startActivityForResult on it.
     */
    Activity mContext;

    public CLassVoteAdapter(Activity context, List datas)
    {
        this.layout = LayoutInflater.from(context);
        this.mDatas = datas;
        this.mContext = context;
    }

    @Override
    public int getCount()
    {
        // A null list shows as an empty list, so getView is never asked for a row.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // There is no null or range check here, unlike getCount. A position outside the list
        // throws IndexOutOfBoundsException.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        CLassVoteViewHolder holder = null;
        // A view is inflated only when none is recycled. A recycled view still shows the previous
        // row's data until each field below is rebound.
        if (convertView == null)
        {

            holder = new CLassVoteViewHolder();

            // The parent passed is null, so the parent does not apply the item root's layout
            // attributes.
            convertView = layout.inflate(R.layout.item_classvote, null);

            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.item_classvote_avatar);

            holder.addTime = (TextView) convertView
                    .findViewById(R.id.item_classvote_addtime);

            holder.classname = (TextView) convertView
                    .findViewById(R.id.item_classvote_classname);

            holder.state = (TextView) convertView
                    .findViewById(R.id.item_classvote_state);

            holder.voteTitle = (TextView) convertView
                    .findViewById(R.id.item_classvote_jytitle);

            holder.totalVoteCount = (TextView) convertView
                    .findViewById(R.id.item_classvote_countvotebycur);

            holder.voterName = (TextView) convertView
                    .findViewById(R.id.item_classvote_voterName);

            holder.detailsItemLayout = (ListView) convertView
                    .findViewById(R.id.item_classvote_Details_layout);

            holder.commite = (Button) convertView
                    .findViewById(R.id.item_classvote_vote_commite);

            convertView.setTag(holder);
        }
        else
        {
            holder = (CLassVoteViewHolder) convertView.getTag();
        }

        // A new BitmapUtils is created on every getView call.
        BitmapUtils bu = new BitmapUtils(mContext);

        // With an empty or null avatar URL no load starts. The default head is set explicitly so a
        // recycled row does not keep another row's avatar.
        if (!TextUtils.isEmpty(((ClassVoteEntity) mDatas.get(position))
                .getAvatar()))
        {

            bu.display(holder.avatar, ((ClassVoteEntity) mDatas.get(position))
                    .getAvatar(), new BitmapLoadCallBack<View>() {

                @Override
                public void onLoadCompleted(View container, String uri,
                                            Bitmap bitmap, BitmapDisplayConfig config,
                                            BitmapLoadFrom from)
                {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // The shorter side is used so the derived radius fits both dimensions.
                    int length = w < h ? w : h;

                    // Half the shorter side of the loaded bitmap: a 120x80 bitmap gives 40. This
                    // value and the bitmap go to CommonUtils.toRoundCorner, and its result replaces the image.
                    length = length / 2;
                    ((ImageView) container).setImageBitmap(CommonUtils.toRoundCorner(bitmap,
                            length));

                }

                @Override
                public void onLoadFailed(View container, String uri,
                                         Drawable drawable)
                {

                }

            });

        }
        else
        {
            holder.avatar.setImageResource(R.drawable.light_head_img);
        }

        // The listener is attached again on every bind. The click then uses the position captured
        // by this call, not the position the recycled view was built for.
        holder.commite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                Intent in = new Intent(mContext,
                        CLassVoteDetailsActivity.class);
                String voteId = ((ClassVoteEntity) mDatas.get(position))
                        .getVoteID();

                // The whole entity is cast to Serializable for the extra, so the element class
                // must implement Serializable or the cast throws.
                in.putExtra("ClassVoteEntity", (Serializable) mDatas
                        .get(position));

                in.putExtra("Maxselect", ((ClassVoteEntity) mDatas
                        .get(position)).getV_maxselect());

                in.putExtra("type", "vote");

                // Request code 100 is the value the hosting Activity's onActivityResult must
                // check.
                mContext.startActivityForResult(in, 100);

            }
        });

        holder.voterName.setText(((ClassVoteEntity) mDatas.get(position))
                .getVoterName());
        holder.addTime.setText(((ClassVoteEntity) mDatas.get(position))
                .getAddTime());
        holder.classname.setText(((ClassVoteEntity) mDatas.get(position))
                .getClassName());

        // "0".equals also accepts a null state, which falls into the open branch. State "0" gives
        // the ended text with the count label in red. An open vote already voted on gets the same
        // red count label. An open vote not yet voted on gets the showdata label in green.
        if ("0".equals(((ClassVoteEntity) mDatas.get(position)).getVoteState()))
        {
            holder.state.setText(R.string.classvote_end);
            holder.state.setBackgroundResource(R.drawable.classvote_item_giveup);
            holder.commite.setText(R.string.classvote_item_count);
            holder.commite.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        else
        {
            holder.state.setText(R.string.classvote_have_begin);
            holder.state.setBackgroundResource(R.drawable.classvote_item_commite);
            if (((ClassVoteEntity) mDatas.get(position)).isVote())
            {
                holder.commite
                        .setText(R.string.classvote_item_count);
                holder.commite.setTextColor(mContext.getResources().getColor(R.color.red));
            }
            else
            {
                holder.commite.setText(R.string.classvote_item_showdata);
                holder.commite.setTextColor(mContext.getResources().getColor(
                        R.color.green));
            }

        }
        holder.voteTitle.setText(((ClassVoteEntity) mDatas.get(position))
                .getVoteTitle());

        // The total comes from the first option's getAllSelectionsCount. getClassVoterDetails must
        // hold at least one element, or get(0) throws.
        String countVoteByCur = ((ClassVoteDetailsEntity) ((ClassVoteEntity) mDatas
                .get(position)).getClassVoterDetails().get(0))
                .getAllSelectionsCount();

        // The count is passed as a String argument to the format resource.
        holder.totalVoteCount.setText(String.format(mContext.getResources()
                .getString(R.string.classvote_jyitem_countbycur), countVoteByCur));

        // Passing true puts the nested adapter in compact mode: at most three options and no
        // checkboxes. A new adapter is built on every bind.
        CLassVotetDetailsAdapter ca = new CLassVotetDetailsAdapter(mContext,
                ((ClassVoteEntity) mDatas.get(position))
                        .getClassVoterDetails(), true);

        holder.detailsItemLayout.setAdapter(ca);
        return convertView;
    }
}
