/*
 * Feeds a RecyclerView with a mixed list of ContentEntity rows and NativeExpressAdView objects,
 * and filters the content rows by name. Each position's view type comes from the runtime class of
 * its item. onCreateViewHolder builds a matching holder, and onBindViewHolder either fills in text
 * and icon or moves the ad view into the holder's container. When Constant.ADS_TYPE equals
 * ADS_BANNER, both methods skip the type check and treat every row as content. filter rewrites the
 * caller's list in place from stored lists, reports the result through FilterActionVer2, then
 * signals a full redraw.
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
import com.torlevio.black_m_music_mp3_newversion.util.FilterActionVer2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecyclerViewAdapterVer1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private final Context mContext;
    /**
     * The caller's list, held by reference. filter clears and refills it, so the caller's list
     * changes too.
     */
    private final List<Object> mRecyclerViewItems;
    private ArrayList<Object> masterAllContent;
    private boolean isCategoryMoreThanOne;
    private ArrayList<Object> backupAllContent;
    private ArrayList<Object> searchableContent;
    private FilterActionVer2 filterAction;
    private View.OnClickListener clickListener;

    public RecyclerViewAdapterVer1(Context context, List<Object> recyclerViewItems, View.OnClickListener clickListener, boolean categoryMoreOne, ArrayList<Object> backUpAllContent, FilterActionVer2 filterAction) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
        this.clickListener = clickListener;
        // A copy of the starting items, ads included. An empty query in multi-category mode
        // restores the list from it.
        masterAllContent = new ArrayList<Object>(recyclerViewItems);
        isCategoryMoreThanOne = categoryMoreOne;
        backupAllContent = backUpAllContent;
        searchableContent = new ArrayList<Object>();
        this.filterAction = filterAction;

        // Non-empty queries search the backup list when several categories are shown, and the
        // starting items otherwise.
        if(isCategoryMoreThanOne)
            searchableContent.addAll(backupAllContent);
        else
            searchableContent.addAll(recyclerViewItems);
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the item, not its index, so ads can sit wherever the caller placed
        // them in the list.
        return (mRecyclerViewItems.get(position) instanceof NativeExpressAdView) ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // In banner mode every holder is a menu item with the click listener, whatever viewType
        // says.
        if ( Constant.ADS_TYPE == Constant.ADS_BANNER) {

            View menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.menu_item_container, viewGroup, false);
            menuItemLayoutView.setOnClickListener(clickListener);
            viewHolder = new MenuItemViewHolder(menuItemLayoutView);

        } else {

            switch (viewType) {
                // The default label shares the ad branch, so any view type other than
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
                    // Only content rows get the click listener; ad containers do not.
                    menuItemLayoutView.setOnClickListener(clickListener);
                    viewHolder = new MenuItemViewHolder(menuItemLayoutView);
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if ( Constant.ADS_TYPE == Constant.ADS_BANNER) {

            // These casts require every item to be a ContentEntity in banner mode. An ad object at
            // this position would throw ClassCastException.
            MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) viewHolder;
            ContentEntity menuItem = (ContentEntity) mRecyclerViewItems.get(position);

            menuItemHolder.nameContent.setText(menuItem.getName().toString());
            menuItemHolder.categoryContent.setText(menuItem.getCategory().toString());
            menuItemHolder.iconContent.setImageResource(menuItem.getResIcon());

        } else {

            // The type is recomputed from the item with the same rule onCreateViewHolder received,
            // so the holder cast below matches the holder built for this type.
            int viewType = getItemViewType(position);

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

                    MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) viewHolder;
                    ContentEntity menuItem = (ContentEntity) mRecyclerViewItems.get(position);

                    menuItemHolder.nameContent.setText(menuItem.getName().toString());
                    menuItemHolder.categoryContent.setText(menuItem.getCategory().toString());
                    menuItemHolder.iconContent.setImageResource(menuItem.getResIcon());

            }

        }
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mRecyclerViewItems.clear();
        // An empty query restores the copy in the multi-category case and the backup list in the
        // single-category case. Both cases report MODE_FILTER_NOQUERY.
        if (charText.length() == 0) {
            if(isCategoryMoreThanOne)
                mRecyclerViewItems.addAll(masterAllContent);
            else
                mRecyclerViewItems.addAll(backupAllContent);

            filterAction.doFilter(Constant.MODE_FILTER_NOQUERY);
            filterAction.setCurrentListContent(mRecyclerViewItems);
        }
        else {
            // Only ContentEntity items are tested, so ad objects drop out of any non-empty result.
            // For example, the query "Lo" becomes "lo" and keeps a name like "Hello".
            for (Object item : searchableContent) {
                if(item instanceof ContentEntity) {
                    ContentEntity content = (ContentEntity) item;
                    if (content.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        mRecyclerViewItems.add(item);
                        // The listener is called once per match with the growing list. With no
                        // match it is not called at all.
                        filterAction.doFilter(Constant.MODE_FILTER_ANYQUERY);
                        filterAction.setCurrentListContent(mRecyclerViewItems);
                    }
                }
            }
        }
        // A full data-set change is signalled because any position, and its view type, may have
        // shifted.
        notifyDataSetChanged();
    }

    /**
     * The menu item view holder.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconContent;
        private TextView nameContent;
        private TextView categoryContent;

        /**
         * The child views are looked up once per holder and reused on each rebind.
         */
        MenuItemViewHolder(View view) {
            super(view);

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
         * Holds only the ad container; onBindViewHolder adds the ad view into it.
         */
        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }
}
