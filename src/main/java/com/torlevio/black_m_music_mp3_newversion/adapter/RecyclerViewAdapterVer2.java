/*
 * Feeds a RecyclerView with a list of ContentEntity rows and NativeExpressAdView objects, choosing
 * each row's type by position rather than by the item's class. A position is an ad slot when it
 * divides evenly by Constant.ITEMS_PER_AD, but only when the list is longer than
 * Constant.MAX_ITEM_SHOW_LISTNATIVE. onCreateViewHolder and onBindViewHolder both apply that size
 * check before using the position rule. In banner mode every row is a content row regardless of
 * position.
 */
package com.torlevio.black_m_music_mp3_newversion.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.torlevio.black_m_music_mp3_newversion.R;
import com.torlevio.black_m_music_mp3_newversion.entity.ContentEntity;
import com.torlevio.black_m_music_mp3_newversion.util.Constant;

import java.util.List;

public class RecyclerViewAdapterVer2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private final Context mContext;
    /**
     * Held by reference. Binding casts by position, so the caller must place a NativeExpressAdView
     * at each active ad slot and a ContentEntity everywhere else.
     */
    private final List<Object> mRecyclerViewItems;
    private View.OnClickListener clickListener;

    public RecyclerViewAdapterVer2(Context context, List<Object> recyclerViewItems, View.OnClickListener clickListener) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always an ad slot. For example, if ITEMS_PER_AD were 5, positions 0, 5 and
        // 10 would be ads and positions 1 to 4 content.
        return (position % Constant.ITEMS_PER_AD == 0) ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Banner mode ignores both viewType and the size check, so every holder is a content row
        // with the click listener.
        if ( Constant.ADS_TYPE == Constant.ADS_BANNER) {

            View menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.menu_item_container, viewGroup, false);
            menuItemLayoutView.setOnClickListener(clickListener);
            viewHolder = new MenuItemViewHolder(menuItemLayoutView);

        } else {

            // Ads are only mixed in when the list is longer than the configured limit
            switch ((mRecyclerViewItems.size() > Constant.MAX_ITEM_SHOW_LISTNATIVE) ? viewType : MENU_ITEM_VIEW_TYPE) {
                // The default label shares the ad branch, so any type other than
                // MENU_ITEM_VIEW_TYPE gets the ad container.
                case NATIVE_EXPRESS_AD_VIEW_TYPE:
                default:
                    View nativeExpressLayoutView = LayoutInflater.from(
                            viewGroup.getContext()).inflate(R.layout.native_express_ad_container,
                            viewGroup, false);
                    viewHolder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
                    break;
                case MENU_ITEM_VIEW_TYPE:
                    View menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                            R.layout.menu_item_container, viewGroup, false);
                    menuItemLayoutView.setOnClickListener(clickListener);
                    viewHolder = new MenuItemViewHolder(menuItemLayoutView);
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if ( Constant.ADS_TYPE == Constant.ADS_BANNER) {

            // These casts require every item to be a ContentEntity in banner mode.
            MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) viewHolder;
            ContentEntity menuItem = (ContentEntity) mRecyclerViewItems.get(position);

            menuItemHolder.nameContent.setText(menuItem.getName().toString());
            menuItemHolder.categoryContent.setText(menuItem.getCategory().toString());
            menuItemHolder.iconContent.setImageResource(menuItem.getResIcon());

        } else {

            // At bind time the same limit applies. For lists at or under it, every position,
            // including multiples of ITEMS_PER_AD, is bound as a ContentEntity row.
            int viewType = (mRecyclerViewItems.size() > Constant.MAX_ITEM_SHOW_LISTNATIVE)? getItemViewType(position) : MENU_ITEM_VIEW_TYPE;

            switch (viewType) {
                case NATIVE_EXPRESS_AD_VIEW_TYPE:
                default:

                    NativeExpressAdViewHolder nativeExpressHolder =
                            (NativeExpressAdViewHolder) viewHolder;
                    NativeExpressAdView adView =
                            (NativeExpressAdView) mRecyclerViewItems.get(position);
                    ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
                    // The NativeExpressAdViewHolder recycled by the RecyclerView may be a
                    // different instance than the one used previously for this position.
                    // Clear the NativeExpressAdViewHolder of any subviews in case it has a
                    // different AdView associated with it, and make sure the AdView for this
                    // position doesn't already have a parent of a different recycled
                    // NativeExpressAdViewHolder.
                    if (adCardView.getChildCount() > 0) {
                        adCardView.removeAllViews();
                    }
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    // Add the Native Express ad to the native express ad view.
                    adCardView.addView(adView);

                    break;
                case MENU_ITEM_VIEW_TYPE:

                    // Content rows show the entity's name, category and icon resource. The holder
                    // was built with the click listener attached.
                    MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) viewHolder;
                    ContentEntity menuItem = (ContentEntity) mRecyclerViewItems.get(position);

                    menuItemHolder.nameContent.setText(menuItem.getName().toString());
                    menuItemHolder.categoryContent.setText(menuItem.getCategory().toString());
                    menuItemHolder.iconContent.setImageResource(menuItem.getResIcon());

            }

        }
    }

    /**
     * The menu item view holder.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconContent;
        private TextView nameContent;
        private TextView categoryContent;

        MenuItemViewHolder(View view) {
            super(view);

            // The child views are looked up once per holder and reused on each rebind.
            iconContent = (ImageView) view.findViewById(R.id.ivIconContent);
            nameContent = (TextView) view.findViewById(R.id.tvContenName);
            categoryContent = (TextView) view.findViewById(R.id.tvContenName_category);

        }
    }

    /**
     * The {@link NativeExpressAdView} view holder.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds only the ad container; the ad view is attached to it at bind time.
         */
        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }
}
