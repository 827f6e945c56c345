/*
 * Shows SelectProfileBean names as a tappable list, with a check icon on selected entries. Tapping
 * changes the selected flag on the beans themselves and redraws the list. When selectMode is 1
 * only one entry can be selected; any other value lets each entry toggle on its own. Selection
 * lives in the caller's list, so the activity reads the result from there.
 */
package com.nj.imeetu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.imeetu.R;
import com.nj.imeetu.activity.SelectProfileActivity;
import com.nj.imeetu.bean.SelectProfileBean;

import java.util.List;

/**
 * 选择对接信息列表adapter
 *
 */
public class SelectProfileAdapter extends ArrayAdapter<Object> {
    /**
     * Used only as the context for inflating rows.
     */
    private SelectProfileActivity activity;
    private List<SelectProfileBean> dataList;
    /**
     * A value of 1 means single choice; any other value means multiple choice.
     */
    private int selectMode;
    
    public SelectProfileAdapter(SelectProfileActivity activity, 
            List<SelectProfileBean> dataList, 
            int selectMode) {
        super(activity, 0);
        this.activity = activity;
        this.dataList = dataList;
        this.selectMode = selectMode;
    }
    
    @Override
    public int getCount() {
        // dataList must not be null here, since there is no null check.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getPosition(Object item) {
        return super.getPosition(item);
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.select_profile_item, null);
            holder = new ViewHolder();
            holder.ivItemBG = (ImageView)convertView.findViewById(R.id.ivItemBG);
            holder.tvName = (TextView)convertView.findViewById(R.id.tvName);
            holder.ivSelectedIcon = (ImageView)convertView.findViewById(R.id.ivSelectedIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        } 
        
        // The background follows the row's position: the first row gets the top piece, the last
        // the bottom piece, and the rest the middle piece. With one item, position 0 takes the top
        // piece and never the bottom one; with two items, 0 is top and 1 is bottom.
        if (position == 0) {
            holder.ivItemBG.setBackgroundResource(R.drawable.item_bg_top);
        } else if (position == (dataList.size() - 1)) {
            holder.ivItemBG.setBackgroundResource(R.drawable.item_bg_bottom);
        } else {
            holder.ivItemBG.setBackgroundResource(R.drawable.item_bg_medium);
        }
        
        SelectProfileBean bean = dataList.get(position);
        holder.tvName.setText(bean.getName());
        
        // Both branches set visibility because recycled rows keep the previous state. INVISIBLE
        // keeps the icon's space so names stay aligned.
        if (bean.isSelected()) {
            holder.ivSelectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelectedIcon.setVisibility(View.INVISIBLE);
        }
        
        // Rebuilt on each bind so the captured position matches the bean shown now.
        holder.ivItemBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择项
                selectItemAction(position);
            }
        });
        
        return convertView;
    }

    /**
     * 选择项
     * @param position 被点击的位置
     */
    private void selectItemAction(int position) {
        
        // In single mode, all flags are cleared and then the tapped one is set, so tapping an
        // already selected entry keeps it selected. Multi mode flips only the tapped entry.
        if (selectMode == 1) {
            //单选
            for (SelectProfileBean bean : dataList) {
                bean.setSelected(false);
            }
            
            SelectProfileBean bean = dataList.get(position);
            bean.setSelected(true);
            
            // Redraws every visible row, since more than one check icon may have changed.
            this.notifyDataSetChanged();
        } else {
            //多选
            SelectProfileBean bean = dataList.get(position);
            boolean flag = bean.isSelected();
            bean.setSelected(!flag);
            
            this.notifyDataSetChanged();
        }
    }

    /**
     * Caches the three child views so each recycled row skips findViewById.
     */
    static class ViewHolder {
       public ImageView ivItemBG,
                        ivSelectedIcon;
       
       public TextView tvName;
    }

}
