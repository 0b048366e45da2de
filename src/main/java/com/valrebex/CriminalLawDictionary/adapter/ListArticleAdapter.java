/*
 * Feeds a RecyclerView with a mixed list of article rows and Google native ads, kept together in
 * one List<Object> whose element type decides each row kind. Callers pass their list to the
 * constructor, may append items with setList and ads with setAd, then call TampilkanDataMix to
 * splice ads in and refresh the view. getItemViewType tells ads from articles by instanceof,
 * onCreateViewHolder picks the matching layout, and onBindViewHolder fills it. Article rows
 * animate through ItemAnimation at most once per position, and taps reach an ItemClickListener
 * with their position in the mixed list.
 */
package com.valrebex.CriminalLawDictionary.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrebex.CriminalLawDictionary.AdViewHolder;
import com.valrebex.CriminalLawDictionary.R;
import com.valrebex.CriminalLawDictionary.config.ItemAnimation;
import com.valrebex.CriminalLawDictionary.module.ItemListview;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.jsoup.Jsoup;

public class ListArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds both ItemListview and NativeAd entries; the constructor replaces this default with the
     * caller's own list, so inserts and clears here change that list too.
     */
    private List<Object> mData = Collections.emptyList();
    private ItemClickListener mClickListener;
    private final Context mContext;
    Typeface type1;
    Typeface type2;

    /**
     * Highest position animated so far; rows at or below it are bound again without animating, for
     * example when scrolling back up.
     */
    private int lastPosition = -1;
    /**
     * Stays true until the first scroll state change, so only rows bound before the user scrolls
     * get their position passed to ItemAnimation.
     */
    private boolean on_attach = true;
    private int animation_type = 3;
    public static final int NATIVE_DARI = 0;
    private static final int NOT_ad = 1;
    private static final int IS_AD = 0;
    public static final int BOTTOM_UP = 1;
    /**
     * Spacing between ad slots in TampilkanDataMix; static and not final, so every instance of
     * this adapter shares it.
     */
    static int BARIS_IKLAN = 5;

    /**
     * Pool that TampilkanDataMix draws from at random, so the same ad may fill several slots.
     */
    private final ArrayList<NativeAd> ads = new ArrayList<>();

    // inserts a native ad at the top and after every BARIS_IKLAN items
    public void TampilkanDataMix() {
        if (mData.size() == 0) {
            return;
        }

        // With no ads the list stays as it is but the view is still refreshed, so setAd has to run
        // first for any ad to appear.
        if (ads.size() != 0) {
            List<Object> newData = new ArrayList<>();
            int arr = 0;
            for (int i = 0; i < mData.size(); i++) {
                if (i == 0) {
                    int random = new Random().nextInt(ads.size());
                    NativeAd nativeAd = ads.get(random);
                    newData.add(nativeAd);
                }
                // arr holds the index of the last ad slot, so this fires at i = 5, 10, 15 and so
                // on; 12 items become ad, items 0-4, ad, items 5-9, ad, items 10-11, 15 entries in
                // all.
                if (arr + BARIS_IKLAN == i) {
                    arr += BARIS_IKLAN;
                    int  random = new Random().nextInt(ads.size());
                    NativeAd nativeAd = ads.get(random);
                    newData.add(nativeAd);
                }
                newData.add(mData.get(i));
            }
            // Rewrites the list in place instead of swapping the reference, because mData is the
            // caller's list.
            mData.clear();
            mData.addAll(newData);
        }
        notifyDataSetChanged();
    }

    // data is passed into the constructor
    public ListArticleAdapter(Context context, List<Object> data, int animation_type) {
        this.mContext = context;
        LayoutInflater.from(context);
        this.mData = data;
        // Both faces are loaded here, before any view holder exists, because MenuItemViewHolder
        // applies them in its constructor.
        this.type1 = Typeface.createFromAsset(mContext.getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        this.type2 = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Bold.ttf");
        this.animation_type = animation_type;
    }

    public void setList(List<ItemListview> list) {
        // Appends without notifying the RecyclerView; TampilkanDataMix issues the refresh.
        this.mData.addAll(list);
    }

    public void setAd(List<NativeAd> list) {
        this.ads.addAll(list);
    }


    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType ==  NATIVE_DARI) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.template_native_list_item_artikel, parent, false);
            return new AdViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_recyclerview, parent, false);

        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) ==  NATIVE_DARI) {
            NativeAd nativeAd = (NativeAd) mData.get(position);
            ((AdViewHolder) holder).setNativeAd(nativeAd);
        }else{
            MenuItemViewHolder itemHolder = (MenuItemViewHolder) holder;
            String pkgName = mContext.getPackageName();
            // The icon is a drawable name resolved at runtime; getIdentifier returns 0 when no
            // drawable has that name and getDrawable then throws, so every icon must match a
            // drawable in the app package.
            String uri = "@drawable/" + ((ItemListview) mData.get(position)).getIcon();
            int imageResource = this.mContext.getResources().getIdentifier(uri, null, pkgName);
            Drawable res = this.mContext.getResources().getDrawable(imageResource);
            itemHolder.img.setImageDrawable(res);
            itemHolder.title.setText(((ItemListview) mData.get(position)).getTitle().trim());

            // strip HTML markup for the plain-text preview
            itemHolder.desc.setText(Jsoup.parse(((ItemListview) mData.get(position)).getText()).body().text());

            setAnimation(itemHolder.itemView, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setAnimation(View view, int position) {
        // Only positions beyond lastPosition animate: with lastPosition 7, binding row 4 again
        // does nothing while row 8 animates and becomes the new mark.
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return this.mData.size();
    }

    // convenience method for getting data at click position
    public Object getItem(int id) {
        // id is a position in the mixed list, so the result may be a NativeAd rather than an
        // ItemListview.
        return this.mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // Anything that is not a NativeAd is treated as an article row.
        if (mData.get(position) instanceof NativeAd)
            return NATIVE_DARI;
        else return NOT_ad;
    }

    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img;
        public TextView title;
        public TextView desc;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            this.img = itemView.findViewById(R.id.imageView1);
            this.title = itemView.findViewById(R.id.textView1);
            this.title.setTypeface(type2);
            this.desc = itemView.findViewById(R.id.description);
            this.desc.setTypeface(type2);
            TextView textView2 = itemView.findViewById(R.id.textView2);
            textView2.setTypeface(type1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition counts the inserted ad rows, so the listener receives a
            // mixed-list position that matches getItem.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
