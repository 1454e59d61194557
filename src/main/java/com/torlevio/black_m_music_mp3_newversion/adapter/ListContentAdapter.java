/*
 * Shows a list of ContentEntity rows in an AdapterView and filters them by name in place. The
 * constructor stores four lists: the display list, a snapshot of its starting contents, a backup
 * list from the caller, and a search pool chosen by the category flag. getView fills a row from
 * the current display list. filter rebuilds that same list, either from the pool or, on an empty
 * query, from a stored list. It then reports the mode and the new list to the FilterAction and
 * asks the view to redraw.
 */
package com.torlevio.black_m_music_mp3_newversion.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevio.black_m_music_mp3_newversion.R;
import com.torlevio.black_m_music_mp3_newversion.entity.ContentEntity;
import com.torlevio.black_m_music_mp3_newversion.util.Constant;
import com.torlevio.black_m_music_mp3_newversion.util.FilterAction;

import java.util.ArrayList;
import java.util.Locale;

public class ListContentAdapter extends ArrayAdapter<ContentEntity> {

   private int row;
   /**
    * The display list is also the one passed to the superclass. filter clears and refills it, and
    * getView reads rows straight from it.
    */
   private ArrayList<ContentEntity> allContents;
   private Activity activity;
   private ContentEntity objContent;
   /**
    * A copy made at construction, so the clear in filter does not empty it.
    */
   private ArrayList<ContentEntity> masterAllContent;
   private boolean isCategoryMoreThanOne;
   private ArrayList<ContentEntity> backupAllContent;
   /**
    * The pool that non-empty queries search. It holds the backup list when more than one category
    * is shown, and the starting display list otherwise.
    */
   private ArrayList<ContentEntity> searchableContent;
   
   private FilterAction filterAction;

   public ListContentAdapter(Activity act, int resource, ArrayList<ContentEntity> arrayList, int columnWidth, boolean categoryMoreOne, ArrayList<ContentEntity> backUpAllContent, FilterAction filterAction) {
      super(act, resource, arrayList);
      activity = act;
      row = resource;
      allContents = arrayList;
      masterAllContent = new ArrayList<ContentEntity>(allContents);
      isCategoryMoreThanOne = categoryMoreOne;
      backupAllContent = backUpAllContent;
      searchableContent = new ArrayList<ContentEntity>();
      this.filterAction = filterAction;
      
      if(isCategoryMoreThanOne)
         searchableContent.addAll(backupAllContent);
      else
         searchableContent.addAll(allContents);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      ViewHolder holder = null;

      if (view == null) {
         LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         view = inflater.inflate(row, null);

         holder = new ViewHolder();
         view.setTag(holder);
      } else {
         holder = (ViewHolder) view.getTag();
      }

      // A position past the current size returns the view unbound instead of throwing. For
      // example, position 3 with 3 items fails 3 + 1 <= 3.
      if ((allContents != null) && (position + 1 <= allContents.size())) {
         objContent = allContents.get(position);
         holder.iconContent = (ImageView) view.findViewById(R.id.ivIconContent);
         holder.nameContent = (TextView) view.findViewById(R.id.tvContenName);
         holder.categoryContent = (TextView) view.findViewById(R.id.tvContenName_category);

         holder.nameContent.setText(objContent.getName().toString());
         holder.categoryContent.setText(objContent.getCategory().toString());
         holder.iconContent.setImageResource(objContent.getResIcon());
      }
      return view;
   }

   public class ViewHolder {
      public ImageView iconContent;
      public TextView nameContent;
      public TextView categoryContent;
   }
   
   // Filter Class
   public void filter(String charText) {
       // Lower-casing both sides with the default locale makes the match case-insensitive. The
       // list is cleared first, so every path rebuilds it from scratch.
       charText = charText.toLowerCase(Locale.getDefault());
       allContents.clear();
       if (charText.length() == 0) {
           if(isCategoryMoreThanOne)
               allContents.addAll(masterAllContent);
           else
               allContents.addAll(backupAllContent);

           filterAction.doFilter(Constant.MODE_FILTER_NOQUERY);
           filterAction.setCurrentListContent(allContents);
       } 
       else {
           // Matches are appended in pool order, and the listener gets the mode and the list after
           // each match. If nothing matches, the listener is not called and the list stays empty.
           for (ContentEntity content : searchableContent) {
               if (content.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
            	   allContents.add(content);
            	   filterAction.doFilter(Constant.MODE_FILTER_ANYQUERY);
            	   filterAction.setCurrentListContent(allContents);
               }
           }
       }
       notifyDataSetChanged();
   }
}
