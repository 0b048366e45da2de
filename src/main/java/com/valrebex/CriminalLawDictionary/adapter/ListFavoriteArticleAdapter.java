/*
 * Feeds the favorite articles to a ListView. It reuses recycled row views and fills each one with
 * the article's drawable icon, its trimmed title, and its HTML reduced to plain text by Jsoup.
 * getItemId returns the article's database id, so the ListView reports that id as the row id. Rows
 * animate in only the first time their position is shown, which lastPosition tracks.
 */
package com.valrebex.CriminalLawDictionary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrebex.CriminalLawDictionary.R;
import com.valrebex.CriminalLawDictionary.config.ItemAnimation;
import com.valrebex.CriminalLawDictionary.module.ItemListview;

import org.jsoup.Jsoup;

import java.util.List;

/**
 * ListView adapter of the favorite articles: icon, title and plain-text description per row.
 */
public class ListFavoriteArticleAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ItemListview> mData;
    private final int animation_type;
    /**
     * Highest position animated so far; it starts at -1 so that position 0 animates.
     */
    private int lastPosition = -1;

    public ListFavoriteArticleAdapter(Context context, List<ItemListview> data, int animation_type) {
        this.mContext = context;
        this.mData = data;
        this.animation_type = animation_type;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView has no recycled row to give; a reused row still shows
        // old content, so every field below is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_view_recyclerview, parent, false);
        }
        ItemListview item = mData.get(position);
        // Looks the icon up by name: an icon value x becomes "@drawable/x". An unknown name gives
        // 0, and setImageResource then shows no image.
        int imageResource = mContext.getResources().getIdentifier("@drawable/" + item.getIcon(), null, mContext.getPackageName());
        ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(imageResource);
        ((TextView) convertView.findViewById(R.id.textView1)).setText(item.getTitle().trim());
        // strip HTML markup for the plain-text preview
        ((TextView) convertView.findViewById(R.id.description)).setText(Jsoup.parse(item.getText()).body().text());
        // Example: the first showing binds 0, 1 and 2 and animates each; scrolling back to 1 finds
        // 1 not above 2 and skips the animation.
        if (position > lastPosition) {
            // ItemAnimation delays the start by position times 100 ms, so row 5 waits 500 ms.
            ItemAnimation.animate(convertView, position, animation_type);
            lastPosition = position;
        }
        return convertView;
    }
}
