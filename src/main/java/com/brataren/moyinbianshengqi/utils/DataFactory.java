/*
 * Builds the two fixed home page item lists: 13 sound backgrounds and 7 voice filters. Each list
 * pairs an icon resource with a title by array index.
 */
package com.brataren.moyinbianshengqi.utils;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.bean.home.ItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：构造首页数据
 */
public class DataFactory {

    public static List<ItemBean> getSoundBgData() {
        List<ItemBean> list = new ArrayList<>();
        // title and icon are matched by index and the loop runs to title.length, so icon needs at
        // least as many entries or an ArrayIndexOutOfBoundsException follows; extra icons are
        // ignored.
        String[] title = {"海边","风声","新年","惊讶","恐怖","雷雨","梦乡","水滴","课堂","浴室","火车","工地","运动会"};
        Integer[]  icon = { R.mipmap.bg_sound1,R.mipmap.bg_sound2,R.mipmap.bg_sound3,R.mipmap.bg_sound4,R.mipmap.bg_sound5,R.mipmap.bg_sound6,R.mipmap.bg_sound7,R.mipmap.bg_sound8,R.mipmap.bg_sound9,R.mipmap.bg_sound10,R.mipmap.bg_sound11,R.mipmap.bg_sound12,R.mipmap.bg_sound13};
        for (int i = 0; i < title.length; i++) {
            list.add(new ItemBean(icon[i],title[i]));
        }
        return list;
    }

    public static List<ItemBean> getSoundFilterData() {
        List<ItemBean> list = new ArrayList<>();
        String[] title = {"原声","萝莉","大叔","惊悚","空灵","搞怪","慢吞吞"};
        // Position 0, 原声, uses the app logo as its icon; the other six use sound_filter2 to
        // sound_filter7 in order.
        Integer[]  icon = { R.mipmap.ic_logo,R.mipmap.sound_filter2,R.mipmap.sound_filter3,R.mipmap.sound_filter4,R.mipmap.sound_filter5,R.mipmap.sound_filter6,R.mipmap.sound_filter7};
        for (int i = 0; i < title.length; i++) {
            list.add(new ItemBean(icon[i],title[i]));
        }
        return list;
    }
}
