/*
 * Sizes a GridView so its columns sit side by side at fixed dp widths, converting dp to pixels
 * with the screen density from getDensity.
 */
package com.nj.imeetu.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * @describe GridView工具类
 */
public class GridViewUtil {
    /**
     * 将GridView的总宽度设置，和列数量，item间距，左右 ，个数绑定
     * 
     * @param gridView
     * @param num
     *            列数
     * @param itemWidth
     *            item的宽度,dp
     * @param itemSpace
     *            item的空隙,dp
     */
    public static void setGridViewWidth(Context mContext, GridView gridView, int num, 
            int itemWidth, int itemSpace) {
        float density = getDensity(mContext);
        // Each column counts its width plus one spacing: 4 columns of 80 dp with 10 dp gaps at
        // density 2 give (80+10)*4*2 = 720 px.
        int totalW = (int) ((itemWidth + itemSpace) * num * density);
        // LinearLayout parameters require the grid's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalW, LinearLayout.LayoutParams.MATCH_PARENT);

        gridView.setLayoutParams(params);
        gridView.setColumnWidth((int) (itemWidth * density));
        gridView.setHorizontalSpacing((int) (itemSpace * density));
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(num);
    }
    
    
    public static float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
    }
}
